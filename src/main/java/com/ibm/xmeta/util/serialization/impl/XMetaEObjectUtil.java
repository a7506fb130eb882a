/*
 * Finds the repository object ID (RID) of an EMF object. The fast path reads it from the object's
 * XMeta store: a proxy store holds the RID directly, while a full store keeps it as the raw value
 * of the RID attribute. Any object whose casts fail falls back to the generic ID lookup in
 * ECoreUtils.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Helper for retrieving object RIDs from EMF objects.
 */
public class XMetaEObjectUtil {

    private static final Logger logger_ = Logger.getLogger(XMetaEObjectUtil.class.getName());

    /**
     * Resolved once at class load from the base package singleton; both getRid and getRidAttribute
     * use this single attribute instance.
     */
    private static final EAttribute RID_ATTRIBUTE = XMetaBasePackagePackage.eINSTANCE.getXMetaRepositoryObject__xmeta_repos_object_id();

    static {
        logger_.fine("Obtained RID attribute: " + RID_ATTRIBUTE);
    }
    /**
     * Obtain the RID from a given EObject instance
     * 
     * @param eobj EObject
     * @return RID, unless no RID found in which case null is returned
     */
    public static String getRid(EObject eobj) {
        try {
            // Both casts, and the String cast of the raw value below, throw ClassCastException for
            // objects not backed by an XMetaEStoreImpl, which sends them to the fallback path.
            XMetaEStoreImpl estore = (XMetaEStoreImpl)((XMetaEStoreEObjectImpl)eobj).eStore();
            String rid;
            // A proxy store has no loaded attribute values, so its RID comes from the store itself
            // rather than from the attribute.
            if (estore.isProxy())
                rid = estore.getRid();
            else
                rid = (String)estore.getRawValue(RID_ATTRIBUTE);
            return rid;        
        } catch (ClassCastException cce) {
            // The cast failure is logged only at FINE because plain EMF objects are expected to
            // take this path.
            logger_.log(Level.FINE, "Cast error for " + eobj + "; using alternate RID getter", cce);
            String rid = null;
            try {
                // If the class has no ID attribute, the error is logged and rid stays null, so
                // callers get null rather than an exception.
                rid = ECoreUtils.getEObjectId(eobj);
            } catch (IdAttributeNotFoundException iae) {
                logger_.log(Level.SEVERE, "Error getting RID for " + eobj, iae);
            }
            return rid;
        }
    }
    
    public static EAttribute getRidAttribute() {
        return RID_ATTRIBUTE;
    }
}
