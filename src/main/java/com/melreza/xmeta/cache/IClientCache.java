package com.melreza.xmeta.cache;

import com.melreza.xmeta.exception.ServiceException;

import org.eclipse.emf.ecore.EObject;

/**
 * The client's cache of repository objects.
 */
public interface IClientCache {

	/**
	 * @param eObject an object
	 * @throws ServiceException if the object is a phantom of a cached object with the same RID
	 */
	void checkPhantom(EObject eObject) throws ServiceException;
}
