package com.melreza.xmeta.exception.data;

/**
 * The class represents the exception that occurs when a link point RID cannot be resolved.
 * 
 * 
 */
public class UnresolvedLinkPointException extends DataAccessException
{
	/**
	 * Generated serial UID.
	 */
	private static final long serialVersionUID = -5599324714197011452L;

	/**
	 * The class name.
	 */
	protected final String className_;
	
	/**
	 * The identity string.
	 */
	protected final String identityString_;
	
	/**
	 * The RID.
	 */
	protected final String rid_;
	
	/**
	 * Constructor.
	 * @param className The class name.
	 * @param identityString The identity string.
	 * @param rid The RID.
	 */
	public UnresolvedLinkPointException(String className, String identityString, String rid)
	{
		className_ = className;
		identityString_ = identityString;
		rid_ = rid;
	}
	
	/**
	 * Constructor.
	 * @param className The class name.
	 * @param identityString The identity string.
	 * @param rid The RID.
	 * @param cause The causing exception.
	 */
	public UnresolvedLinkPointException(String className, String identityString, String rid, Throwable cause)
	{
		super(cause);
		
		className_ = className;
		identityString_ = identityString;
		rid_ = rid;
	}
	
	@Override
	protected String getMessageFormat()
	{
		return "Link point for \"{0}\" of type \"{1}\" could not be resolved.";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = new Object[2];
		// The identity string wins whenever it is non-null, even if empty. The RID is shown only
		// when it is null, and the message never shows both.
		args[0] = (identityString_ == null ? rid_ : identityString_); 
		// The class name fills {1}, "of type", although it is the first constructor argument.
		args[1] = className_;
		return args;	
	}
	
	/**
	 * Get the identity string.
	 * @return The identity string.
	 */
	public String getIdentityString()
	{
		return identityString_;
	}
	
	/**
	 * Get the RID.
	 * @return The RID.
	 */
	public String getRid()
	{
		return rid_;
	}
	
	/**
	 * Get the class name.
	 * @return The class name.
	 */
	public String getClassName()
	{
		return className_;
	}

}
