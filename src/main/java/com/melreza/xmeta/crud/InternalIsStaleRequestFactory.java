package com.melreza.xmeta.crud;

import com.melreza.xmeta.cache.IClientCache;
import com.melreza.xmeta.exception.ServiceException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * This class is used to create InternalIsStaleRequests.  The requests
 * are created from a Collection<EObject> parameter passed to the
 * create method.
 * 
 *
 */
public class InternalIsStaleRequestFactory
{
	private IClientCache clientCache_;
	/**
	 * Replaced on every call, so it holds only the most recently built request.
	 */
	private InternalIsStaleRequest request_;
	
	public InternalIsStaleRequestFactory(IClientCache clientCache)
	{
		clientCache_ = clientCache;
	}
	
	/**
	 * This method will create and return an InternalIsStaleRequest.  Each
	 * eObject is first passed to the clientCache's checkPhantom and then
	 * added to the request.
	 */
	public InternalIsStaleRequest createInternalIsStaleRequest(Collection<EObject> eObjects, InternalIsStaleOptions options)
		throws ServiceException, InternalIsStaleRequestFactoryException
	{
		request_ = new InternalIsStaleRequest();
		
		for (EObject eObject : eObjects)
		{
			// Runs before each entry is built, in iteration order; any exception stops the loop
			// and no request is returned.
			clientCache_.checkPhantom(eObject);
			request_.addRequestEntry(eObject);
		}
		
		// Replaces the default options made by the request constructor, even when null is passed.
		request_.setInternalOptions(options);
		return request_;
	}

}
