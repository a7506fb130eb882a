package com.melreza.xmeta.util.id;

import org.eclipse.emf.ecore.EObject;

/**
 * Helpers for the repository identifiers (RIDs) of objects.
 */
public final class RIDUtils {

	private RIDUtils() {
	}

	/**
	 * Sets the ID attribute of an object.
	 * 
	 * @param rid the RID
	 * @param eObject an object whose class has an ID attribute
	 */
	public static void assignRidToEObject(String rid, EObject eObject) {
		eObject.eSet(eObject.eClass().getEIDAttribute(), rid);
	}

	/**
	 * @param eObject an object
	 * @param rid a RID
	 * @return whether the RID is non-empty and the object's class has an ID attribute to hold it
	 */
	public static boolean isValidRid(EObject eObject, String rid) {
		return rid != null && rid.length() > 0 && eObject.eClass().getEIDAttribute() != null;
	}
}
