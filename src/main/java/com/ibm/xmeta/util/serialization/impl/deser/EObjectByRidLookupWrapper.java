/*
 * Looks up previously stored objects through an IEObjectLookup, keyed by the package namespace URI
 * and an object key. Proxies are found by their proxy URI and full objects by their RID. A found
 * object whose EClass differs from the expected one is rejected as a type error.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.melreza.xmeta.emf.util.EObjectLookupException;
import com.melreza.xmeta.emf.util.IEObjectLookup;
import com.ibm.xmeta.util.serialization.exception.InternalDeserializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidTypeException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Default EObject lookup implementation using an IEObjectLookup object.
 */
public class EObjectByRidLookupWrapper implements IDeserializeEObjectLookup {
    
    private static final Logger logger_ = Logger.getLogger(EObjectByRidLookupWrapper.class.getName());

    private IEObjectLookup objLookup_;

    public EObjectByRidLookupWrapper(IEObjectLookup lookup) {
        objLookup_ = lookup;
    }

    /* (non-Javadoc)
     * @see com.ibm.xmeta.util.serialization.impl.deser.IDeserializeEObjectLookup#getEObject(byte, int, org.eclipse.emf.ecore.EPackage, org.eclipse.emf.ecore.EClass, java.lang.String, java.lang.String)
     */
    public EObject getEObject(byte objType, int objNumber, EPackage model, EClass eclass, 
            String proxyUri, String rid) throws SerializationException {
        String lookupUri;
        // For a proxy, only the proxy URI is used, so a proxy with a null URI is not found even
        // when its RID is set.
        if (objType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
            lookupUri = proxyUri;
        } else {
            lookupUri = rid;
        }
        EObject eobj = null;
        // A null key skips the lookup and returns null, which tells the caller that no existing
        // object was found.
        if (lookupUri != null) {
            try {
                eobj = objLookup_.lookup(model.getNsURI(), lookupUri);
            } catch (EObjectLookupException le) {
                // Lookup failures are wrapped with the key and namespace in the message and
                // rethrown as a deserialization error.
                throw new InternalDeserializationException("Error looking up " + lookupUri + " in " + model.getNsURI(), le);
            }
            if (eobj != null) {
                // EClass equality must be exact, so a stored object of a subclass or superclass of
                // the expected class is also rejected.
                if (!eobj.eClass().equals(eclass)) {
                    String msg = "Encountered objects of different type " + eclass + " and " + eobj.eClass() + " with same ID " + lookupUri;
                    logger_.severe(msg);
                    throw new InvalidTypeException(eclass.getName(), eobj.eClass().getName());
                }
            }
        }
        return eobj;
    }
}
