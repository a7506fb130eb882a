package com.melreza.xmeta.exception.data;

/**
 * This exception is thrown to indicate that there are duplicate objects
 * 
 *
 */
public class DuplicateIdentityException extends DataAccessException
{

	private static final long	serialVersionUID	= 328786275316363439L;
	protected final String className_;
	protected final String identityString_;
	protected final String importedRid_;
    protected final String [] existingRids_;
    
	/**
	 * DuplicateIdentityException
	 * @param className
	 * @param identityString
	 * @param importedRid
	 * @param existingRids
	 */
	public DuplicateIdentityException(String className,
			String identityString,
            String importedRid,
            String [] existingRids)	{
        className_ = className;
        identityString_ = identityString;
        importedRid_ = importedRid;
        existingRids_ = existingRids;
    }
	
	/**
	 * DuplicateIdentityException
	 * @param className
	 * @param identityString
	 * @param importedRid
	 * @param existingRids
	 * @param cause
	 */
	public DuplicateIdentityException(String className,
			String identityString,
            String importedRid,
            String [] existingRids,
			Throwable cause)	{
		super(cause);
        className_ = className;
        identityString_ = identityString;
        importedRid_ = importedRid;
        existingRids_ = existingRids;
    }

	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat()	{
		return existingRids_.length + " matches found for object of type \"{0}\" "
			+ "with identity \"{1}\".";
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs()	{
		return new Object[] {className_, identityString_};
	}
	/**
	 * getIdentityString
	 * @return
	 */
	public String getIdentityString()	{
		return identityString_;
	}
    
	/**
	 * className
	 * @return
	 */
	public String className()	{
		return className_;
	}
	
	/**
	 * getImportedRid
	 * @return
	 */
	public String getImportedRid()	{
		return importedRid_;
	}
	
	/**
	 * getExistingRids
	 * @return
	 */
	public String [] getExistingRids()	{
		return existingRids_;
	}
}
