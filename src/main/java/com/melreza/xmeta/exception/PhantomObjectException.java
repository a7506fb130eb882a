package com.melreza.xmeta.exception;

import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;

import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * This exception is thrown when initial creation of an object in the service
 * is successful but when map the object to a local object in memory the identity
 * is already mapped to a different object.
 */
public class PhantomObjectException extends ServiceException
{


	private static final long	serialVersionUID	= 3828030835527621445L;
	
	// This is "UNKNOWN" if there was an issue retrieving the identity
	private final String rid_;

	// This object exists in the cache now and has the RID
	private final transient EObject objectFromCache_;
	// This is the stack trace indicating where the object from the cache was created
	private final Exception objectFromCacheCreated_;

	private final transient EObject phantomObject_;
	// This is the stack trace indicating where the phantom object was created
	private final Exception phantomObjectCreated_;


	private transient Logger logger_ = Logger.getLogger(PhantomObjectException.class.getName());


	/**
	 * PhantomObjectException
	 * @param objectFromCache The object that exists in the cache at the time of the phantom
	 * @param phantomObject The phantom object that is dumped
	 */
	public PhantomObjectException(EObject objectFromCache, EObject phantomObject) {
		super();

		rid_ = getRid(objectFromCache);

		objectFromCache_ = objectFromCache;
		// See if this is an object the EStore knows about
		if (objectFromCache instanceof XMetaEStoreEObjectImpl) {
			objectFromCacheCreated_ = ( (XMetaEStoreEObjectImpl) objectFromCache ).getCreatedStack();
		} else {
			objectFromCacheCreated_ = null;
		}

		phantomObject_ = phantomObject;
		// See if this is an object the EStore knows about
		if (phantomObject instanceof XMetaEStoreEObjectImpl) {
			phantomObjectCreated_ = ( (XMetaEStoreEObjectImpl) phantomObject ).getCreatedStack();
		} else {
			phantomObjectCreated_ = null;
		}

		logPhantomInformation();
	}

	/**
	 * Logs where the phantom object and the cached object were created, if known.
	 */
	private void logPhantomInformation() {
		if (phantomObjectCreated_ != null) {
			logger_.severe("Phantom object was created here: "+phantomObjectCreated_);
			phantomObjectCreated_.printStackTrace();
		}
		if (objectFromCacheCreated_ != null) {
			logger_.severe("Object in cache was created here: "+objectFromCacheCreated_);
			objectFromCacheCreated_.printStackTrace();
		}
	}

	/**
	 * @param object
	 * @return the RID of the object, or "UNKNOWN" if it has no id attribute
	 */
	private String getRid(EObject object) {
		try {
			return ECoreUtils.getEObjectId(object);			
		} catch (IdAttributeNotFoundException infe) {
			return "UNKNOWN";
		}
	}

	/**
	 * getRid
	 * @return String
	 */
	public String getRid() {
		return rid_;
	}

	/**
	 * getObjectFromCache
	 * @return EObject
	 */
	public EObject getObjectFromCache()	{
		return objectFromCache_;
	}

	/**
	 * getObjectFromCacheCreated
	 * @return Exception
	 */
	public Exception getObjectFromCacheCreated() {
		return objectFromCacheCreated_;
	}

	/**
	 * getPhantomObject
	 * @return EObject
	 */
	public EObject getPhantomObject() {
		return phantomObject_;
	}

	/**
	 * getPhantomObjectCreated
	 * @return Exception
	 */
	public Exception getPhantomObjectCreated() {
		return phantomObjectCreated_;
	}
}
