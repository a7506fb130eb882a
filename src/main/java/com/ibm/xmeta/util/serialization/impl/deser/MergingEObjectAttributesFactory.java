/*
 * Narrows the merging factory so that deserialization applies object and attribute data only.
 * Every reference hook shown here, containment and plain, single and many, does nothing, and unset
 * references are reported as not to be applied, so no reference on any object is changed.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.melreza.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class MergingEObjectAttributesFactory extends MergingEObjectFactory {

    /**
     * Passes the lookup, both merge flags and the proxy resolver to the parent unchanged.
     */
    public MergingEObjectAttributesFactory(IDeserializeEObjectLookup objLookup, boolean mergeWithExisting,
            boolean mergeSysAttributes, IProxyResolver proxyResolver) {
        super(objLookup, mergeWithExisting, mergeSysAttributes, proxyResolver);
    }

    public void applyEContainerReferenceValue(byte serializedType, EObject container, EReference containingRef,
            EObject eobj, boolean eobjIsInflating) throws SerializationException {
        // No refs
    }

    public void applyReferenceValue(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref,
                                    EObject value) throws SerializationException {
        // No refs
    }

    public void applyReferenceValues(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref,
            List<EObject> values) throws SerializationException {
        // No refs
    }

    /**
     * Returning false means the caller skips applyUnsetReferences, which is itself empty here.
     */
    public boolean isApplyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating) 
        throws SerializationException {
        // No refs
        return false;
    }

    public void applyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating,
            Collection<String> setRefNames) throws SerializationException {
        // No refs
    }
}
