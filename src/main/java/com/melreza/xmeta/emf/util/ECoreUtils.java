package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Helpers for reading and changing EObjects without inflating proxies.
 */
public final class ECoreUtils {

	private ECoreUtils() {
	}

	/**
	 * @param eObject an object
	 * @return true only for a store-backed object whose store is a proxy (also while inflating)
	 */
	public static boolean isProxy(EObject eObject) {
		return eObject instanceof XMetaEStoreEObjectImpl && ((XMetaEStoreEObjectImpl) eObject).getXMetaEStore().isProxy();
	}

	/**
	 * @param eObject an object
	 * @return the value of the ID attribute of the object's class, null when unset
	 * @throws IdAttributeNotFoundException if the class has no ID attribute
	 */
	public static String getEObjectId(EObject eObject) throws IdAttributeNotFoundException {
		EAttribute idAttr = eObject.eClass().getEIDAttribute();
		if (idAttr == null) {
			throw new IdAttributeNotFoundException("Class " + eObject.eClass().getName() + " has no ID attribute");
		}
		Object id = eObject.eGet(idAttr, false);
		return id == null ? null : id.toString();
	}

	/**
	 * @param eObject an object
	 * @return the optimistic lock id, null when the class has none or it is unset
	 */
	public static Integer getEObjectLockId(EObject eObject) {
		return (Integer) getValueByName(eObject, XMetaBaseAttributes.OPTIMISTIC_LOCK_ID);
	}

	/**
	 * @param eObject an object
	 * @return the RID of the object's locking root, null when the class has none or it is unset
	 */
	public static String getLockingRootRid(EObject eObject) {
		return (String) getValueByName(eObject, "_xmeta_lockingRoot");
	}

	private static Object getValueByName(EObject eObject, String name) {
		EStructuralFeature feature = eObject.eClass().getEStructuralFeature(name);
		return feature == null ? null : eObject.eGet(feature, false);
	}

	/**
	 * @param qualifiedReference "Class.reference"
	 * @return the part before the last '.'
	 */
	public static String getClassName(String qualifiedReference) {
		return qualifiedReference.substring(0, qualifiedReference.lastIndexOf('.'));
	}

	/**
	 * @param qualifiedReference "Class.reference"
	 * @return the part after the last '.'
	 */
	public static String getReferenceName(String qualifiedReference) {
		return qualifiedReference.substring(qualifiedReference.lastIndexOf('.') + 1);
	}

	/**
	 * Unsets a many-valued reference of an object.
	 * 
	 * @param eObject the object
	 * @param ref the reference
	 * @param targets the current targets of the reference
	 */
	public static void unsetReferenceWithoutInflating(EObject eObject, EReference ref, List<EObject> targets) {
		eObject.eUnset(ref);
	}

	/**
	 * Unsets a single-valued reference of an object.
	 * 
	 * @param eObject the object
	 * @param ref the reference
	 * @param target the current target of the reference
	 */
	public static void unsetReferenceWithoutInflating(EObject eObject, EReference ref, EObject target) {
		eObject.eUnset(ref);
	}

	/**
	 * @param ref a reference
	 * @return the reference's XMeta annotation intermediateTable when present; otherwise whether
	 *         it is a many-valued non-containment reference
	 */
	public static boolean isIntermediateTable(EReference ref) {
		String annotated = XMetaAnnotationUtils.getAnnotationValue(ref, "intermediateTable");
		if (annotated != null) {
			return Boolean.parseBoolean(annotated);
		}
		return ref.isMany() && !ref.isContainment();
	}

	/**
	 * Converts a feature value into a form that can be Java-serialized: EObjects become their
	 * RIDs, collections new lists of converted elements, enumerators their literals.
	 * 
	 * @param value a value, may be null
	 * @return the serializable form
	 * @throws InvalidUsageException if the value is of a type that cannot be converted
	 */
	public static Object convertToSerializableForm(Object value) throws InvalidUsageException {
		if (value == null) {
			return null;
		}
		// checked first: the literals of dynamic enums are EObjects too
		if (value instanceof Enumerator) {
			return ((Enumerator) value).getLiteral();
		}
		if (value instanceof EObject) {
			try {
				return getEObjectId((EObject) value);
			} catch (IdAttributeNotFoundException e) {
				throw new InvalidParameterException(e.getMessage(), e);
			}
		}
		if (value instanceof Collection) {
			List<Object> converted = new ArrayList<Object>();
			for (Object element : (Collection<?>) value) {
				converted.add(convertToSerializableForm(element));
			}
			return converted;
		}
		if (value instanceof Serializable) {
			return value;
		}
		throw new InvalidParameterException("Value of " + value.getClass().getName() + " cannot be serialized");
	}

	/**
	 * @param eObject an object
	 * @param feature a feature of its class
	 * @return the value, without resolving proxies
	 * @throws InvalidUsageException declared for callers that read through a repository
	 */
	public static Object getFeatureValue(EObject eObject, EStructuralFeature feature) throws InvalidUsageException {
		return eObject.eGet(feature, false);
	}
}
