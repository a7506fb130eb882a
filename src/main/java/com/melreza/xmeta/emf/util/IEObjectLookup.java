package com.melreza.xmeta.emf.util;

import org.eclipse.emf.ecore.EObject;

/**
 * Finds an existing EObject by the nsURI of its package and its identifier.
 */
public interface IEObjectLookup {

	/**
	 * @param nsUri the nsURI of the object's package
	 * @param idUri the identifier (RID) of the object
	 * @return the object, or null if none is known
	 * @throws EObjectLookupException if the lookup fails
	 */
	EObject lookup(String nsUri, String idUri) throws EObjectLookupException;
}
