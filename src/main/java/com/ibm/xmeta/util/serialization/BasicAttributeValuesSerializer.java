/*
 * Writes an EObject's attribute values to a stream one at a time through
 * EObjectSerializer.convertAttribute and returns how many it wrote. It skips attributes that are
 * unset, the repository-ID attribute, transient attributes and any that the strategy excludes.
 */
package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.emf.util.XMetaBaseAttributes;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

// This class serializes objects in which each feature's 'unset' state, and 'set' value,
// is simply the value returned by EObject.eGet().
//
class BasicAttributeValuesSerializer implements
		EObjectSerializer.IAttributeValuesSerializer {

	public static final BasicAttributeValuesSerializer INSTANCE = new BasicAttributeValuesSerializer();
	
	public int convertAttributes(EObject eobj, SerializationContext context,
			OutputStream os, IFeatureConversionStrategy attrConv) throws SerializationException, IOException {
		int numAttributes = 0;
		EClass eclass = eobj.eClass();
		
    	// Null when the class has no such feature; then the identity check below skips nothing.
    	EAttribute ridAttribute = (EAttribute)eclass.getEStructuralFeature(XMetaBaseAttributes.REPOSITORY_ID);
		
		for (Iterator it = eclass.getEAllAttributes().iterator(); it.hasNext();) {
			EAttribute attr = (EAttribute)it.next();
			// Only unsettable attributes can be skipped as unset; all others are written with
			// their current value.
			if (attr.isUnsettable() && !eobj.eIsSet(attr))
				continue;
			// The repository ID attribute is excluded, even if unset
			if (ridAttribute==attr)
				continue;
			if (attr.isTransient())
				continue;
			
			if (!attrConv.includeAttribute(attr))
				continue;
			
			// The count rises only for attributes actually written, so the result equals the
			// number of convertAttribute calls.
			++numAttributes;
			Object attrValue = eobj.eGet(attr, false);
			EObjectSerializer.convertAttribute(attr, attrValue, context, os);
		}
		
		return numAttributes;
	}
}
