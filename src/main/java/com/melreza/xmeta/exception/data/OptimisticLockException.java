package com.melreza.xmeta.exception.data;

/**
 * This exception occurs when an object cannot be locked in the database because it has already been 
 * updated by another user or has been deleted. The exception enables the
 * caller to determine who updated the object.
 * 
 * 
 */
public class OptimisticLockException extends LockException
{
	/**
	 * Serial version UID = 8899627718569063259L.
	 */
	private static final long serialVersionUID = 8899627718569063259L;
	
	/**
	 * The RID of the object that was not locked because of an optimistic locking failure.
	 */
	protected final String rid_;
	
	/**
	 * The nsURI of the object that was not locked because of an optimistic locking failure.
	 */
	protected final String nsURI_;
	
	/**
	 * The user who modified the object after it was loaded.
	 */
	private final String modifiedBy_;
	
	/**
	 * Constructor.
	 * @param rid The RID of an object that has already been modified by another user.
	 * @param nsURI The NSURI of an object that has already been modified by another user.
	 * @param modifiedBy The user who modified the object.
	 */
	public OptimisticLockException(String rid, String nsURI, String modifiedBy)
	{
		// rid_ and nsURI_ are protected so subclasses can build their own messages from them.
		// modifiedBy_ is private, so a subclass field of the same name is a separate field.
		rid_ = rid;
		nsURI_ = nsURI;
		modifiedBy_ = modifiedBy;
	}
	
	/**
	 * Constructor.
	 * @param rid The RID of an object that has already been modified by another user.
	 * @param nsURI The NSURI of an object that has already been modified by another user.
	 * @param modifiedBy The user who modified the object.
	 * @param cause The cause of the exception.
	 */
	public OptimisticLockException(String rid, String nsURI, String modifiedBy, Throwable cause)
	{
		super(cause);
		
		rid_ = rid;
		nsURI_ = nsURI;
		modifiedBy_ = modifiedBy;
	}
	
	/**
	 * Get the user that modified the object. 
	 * @return The name of the user that modified the object.
	 */
	public String getModifiedBy()
	{
		return modifiedBy_;
	}

	/**
	 * Get the object RID.
	 * @return The object rid.
	 */
	public String getRid()
	{
		return rid_;
	}
	
	/** 
	 * Get the object NSURI.
	 * @return The object NSURI.
	 */
	public String getNsURI()
	{
		return nsURI_;
	}

	@Override
	protected String getMessageFormat()
	{
		// Argument order matters: {0} RID, {1} nsURI, {2} modifying user.
		return "The object you are trying to modify with RID \"{0}\" and nsURI \"{1}\" has been modified by another user ({2}).";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// Subclasses override this, and drop modifiedBy_ from their arguments.
		Object[] args = {
			rid_, nsURI_, modifiedBy_
		};
		return args;
	}
}
