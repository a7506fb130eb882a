package com.melreza.xmeta.exception.data;

/**
 * The class represents the exception that occurs when an object cannot be found in the persistent store
 * for a particular rid/nsURI combination.
 * 
 * 
 */
public class ObjectNotFoundException extends OptimisticLockException
{
	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 965891198137998457L;

	/**
	 * The name of the user which last modified the object.
	 */
	private static String modifiedBy_ = "unknown";
	
	/**
	 * Constructor.
	 * @param rid The rid of the object that does not exist.
	 * @param nsURI The nsURI of the object that does not exist.
	 */
	public ObjectNotFoundException(String rid, String nsURI)
	{
		// The user name must be static, because instance fields cannot be read in a super(...)
		// call. getModifiedBy therefore returns "unknown".
		super(rid, nsURI, modifiedBy_ );
	}
	
	/**
	 * Constructor.
	 * @param rid The rid of the object that does not exist.
	 * @param nsURI The nsURI of the object that does not exist.
	 * @param cause The cause of the exception.
	 */
	public ObjectNotFoundException(String rid, String nsURI, Throwable cause)
	{
		super(rid, nsURI, modifiedBy_ , cause);
	}

	@Override
	protected String getMessageFormat()
	{
		return "The object with RID \"{0}\" and nsURI \"{1}\" does not exist in the database.";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The modifying user is left out of the message, since none is known.
		Object[] args = {
			rid_, nsURI_ 
		};	
		return args;
	}
}
