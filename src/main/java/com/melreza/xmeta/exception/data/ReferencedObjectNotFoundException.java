package com.melreza.xmeta.exception.data;

/**
 * The class represents the exception that occurs when a referenced object cannot be found in 
 * the persistent store for a particular rid/nsURI combination.
 * 
 *
 */
public class ReferencedObjectNotFoundException extends OptimisticLockException
{

	/**
	 * Serial Version UID = -355649188025226253L
	 */
	private static final long serialVersionUID = -355649188025226253L;
	
	/**
	 * The name of the user which last modified the object.
	 */
	private static String modifiedBy_ = "unknown";
	
	/**
	 * Constructor.
	 * @param rid The rid of the object that does not exist.
	 * @param nsURI The nsURI of the object that does not exist.
	 */
	public ReferencedObjectNotFoundException(String rid, String nsURI)
	{
		// Static for the same reason as in ObjectNotFoundException: instance fields cannot be
		// passed to super(...). getModifiedBy returns "unknown".
		super(rid, nsURI, modifiedBy_ );
	}	
	
	/**
	 * Constructor.
	 * @param rid The rid of the object that does not exist.
	 * @param nsURI The nsURI of the object that does not exist.
	 * @param cause The cause of the exception.
	 */
	public ReferencedObjectNotFoundException(String rid, String nsURI, Throwable cause)
	{
		super(rid, nsURI, modifiedBy_ , cause);
	}	
	
	@Override
	protected String getMessageFormat()
	{
		return "The referenced object with RID \"{0}\" and nsURI \"{1}\" does not exist in the database.";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// Only RID and nsURI are shown, because no modifying user is known for a missing
		// reference.
		Object[] args = {
			rid_, nsURI_ 
		};	
		return args;
	}

}
