package com.melreza.xmeta.exception.data;

/**
 * This exception occurs when an object does not exist.
 * 
 * 
 */
public class ObjectDoesNotExistException extends DataAccessException
{
	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = -8311822340009390313L;
	
	/**
	 * The RID of the object that does not exist.
	 */
	private String rid_;
	
	/**
	 * Constructor.
	 * @param rid The RID of the object that does not exist.
	 */
	public ObjectDoesNotExistException(String rid)
	{
		// Stored as given. Unlike ObjectNotFoundException, this carries no nsURI and is not a lock
		// failure.
		rid_ = rid;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = {
			rid_
		};
		return args;
	}

	/**
	 * Get the RID of the object.
	 * @return The RID.
	 */
	public String getRid()
	{
		return rid_;
	}
	
	@Override
	protected String getMessageFormat()
	{
		return "The object with RID \"{0}\" does not exist.";
	}
	
}
