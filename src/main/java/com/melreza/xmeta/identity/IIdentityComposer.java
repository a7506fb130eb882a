package com.melreza.xmeta.identity;

import org.eclipse.emf.ecore.EObject;

/**
 * Composes the identity string of an object from its identity attributes.
 */
public interface IIdentityComposer {

	/**
	 * @param eObject an object
	 * @return its identity, or null when its class names no identity attributes
	 */
	String composeIdentity(EObject eObject);
}
