package com.melreza.xmeta.emf.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Reads the locking annotations of an object's class and its supertypes.
 */
public final class XMetaClassAnnotationUtils {

	private XMetaClassAnnotationUtils() {
	}

	/**
	 * @param obj an object
	 * @return whether the object's class is a root of locking, that is, locking it locks its tree
	 */
	public static boolean isRootOfLocking(EObject obj) {
		return hasTrueAnnotation(obj.eClass(), "rootOfLocking");
	}

	/**
	 * @param obj an object
	 * @return whether the object's class is locked through the root of locking that contains it
	 */
	public static boolean isLockedByRoot(EObject obj) {
		return hasTrueAnnotation(obj.eClass(), "lockedByRoot");
	}

	private static boolean hasTrueAnnotation(EClass eclass, String key) {
		if ("true".equals(XMetaAnnotationUtils.getAnnotationValue(eclass, key))) {
			return true;
		}
		for (EClass superType : eclass.getEAllSuperTypes()) {
			if ("true".equals(XMetaAnnotationUtils.getAnnotationValue(superType, key))) {
				return true;
			}
		}
		return false;
	}
}
