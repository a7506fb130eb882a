package com.ibm.xmeta.util.serialization;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

// This class provides access to EReference values for serializing
// objects in which each feature's "raw" (never-set) value is always
// whatever EObject.eGet() returns.
//
class BasicReferenceValuesAccessor implements
		EObjectSerializer.IReferenceValuesAccessor {

	public static final BasicReferenceValuesAccessor INSTANCE = new BasicReferenceValuesAccessor();
	
	/**
	 * eGet(ref) resolves proxies, unlike the attribute serializer, which passes resolve=false.
	 */
	public Object getNonContainerReferenceValue(EObject eobj, EReference ref) {
		return eobj.eGet(ref);
	}
}
