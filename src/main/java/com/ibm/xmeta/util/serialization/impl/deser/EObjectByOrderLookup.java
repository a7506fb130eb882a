/*
 * Finds deserialized objects by their position in an ordered list of existing objects, and
 * reconciles each object's RID with the serialized one. An index outside the list gives null, so
 * the caller creates a new object. An object with no RID receives the serialized RID if that RID
 * is valid for it. An object whose RID differs keeps it only if that RID is invalid, in which case
 * the serialized RID is assigned.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.util.id.RIDUtils;
import com.ibm.xmeta.util.serialization.OrderedObjectList;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class EObjectByOrderLookup implements IDeserializeEObjectLookup {
    
    private static final Logger logger_ = Logger.getLogger(EObjectByOrderLookup.class.getName());

    private OrderedObjectList objects_;
    
    public EObjectByOrderLookup(OrderedObjectList objects) {
        objects_ = objects;
    }
    
    public EObject getEObject(byte objType, int objNumber, EPackage model, EClass eclass, 
            String uri, String rid) throws SerializationException {
        // Negative indexes or indexes at or beyond the list size mean the object is not in the
        // list.
        if (objNumber >= 0 && objNumber < objects_.getNumberObjects()) {
            EObject eobj = (EObject)objects_.getObject(objNumber);
            String existingRid = null;
            try {
                // A missing ID attribute is only logged; existingRid stays null and the object is
                // treated like one without a RID.
                existingRid = ECoreUtils.getEObjectId(eobj);
            } catch (IdAttributeNotFoundException iae) {
                logger_.log(Level.WARNING, "No RID attribute found for " + eobj, iae);
            }
            if (existingRid == null) {
                // Without an existing RID, the serialized RID must be valid for this object;
                // otherwise the lookup fails instead of assigning it.
                boolean isValid = RIDUtils.isValidRid(eobj, rid);
                if (!isValid) {
                    String msg = "New RID " + rid + " not valid for object " + objNumber + " " + eobj;
                    throw new InternalSerializationException(msg);
                } else
                    RIDUtils.assignRidToEObject(rid, eobj);
            } else if (!existingRid.equals(rid)) {
                String msg = "Existing RID " + existingRid + " different from serialized " + rid + " on lookup object " + eobj;
                // The existing RID is checked, not the serialized one: if the existing RID is
                // valid, the two values conflict and an exception is thrown, and if it is invalid,
                // it is replaced by the serialized RID.
                boolean isValid = RIDUtils.isValidRid(eobj, existingRid);
                if (isValid) // A valid existing RID that differs from the serialized one is an error
                    throw new InternalSerializationException(msg);
                msg += "; assigning serialized RID to object";
                logger_.fine(msg);
                RIDUtils.assignRidToEObject(rid, eobj);
            }
            return eobj;
        }
        return null;
    }
}
