package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.util.serialization.exception.SerializationException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Interface for an object capable of finding previously-deserialized EObjects
 */
public interface IDeserializeEObjectLookup {

    /**
     * Obtain the EObject from a previously-deserialized state, or from a repository.
     * 
     * @param obj_type Serialized object type code (full or proxy)
     * @param objNumber Serialized order of object - basically whatever order this lookup wants to attribute to the object
     * @param model EPackage for the object
     * @param eclass EClass for the object
     * @param uri URI of the proxy, only non-null for proxy types
     * @param rid RID of the full object, for both full and proxy
     * @return EObject corresponding to the arguments, or null if not found
     */
    public EObject getEObject(byte obj_type, int objNumber, EPackage model, EClass eclass, String uri, String rid)
        throws SerializationException;
}
