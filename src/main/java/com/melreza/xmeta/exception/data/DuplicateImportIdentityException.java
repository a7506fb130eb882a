package com.melreza.xmeta.exception.data;

/**
 * Thrown when multiple import objects have the same identity.
 * 
 *
 */
public class DuplicateImportIdentityException extends DataAccessException
{

	private static final long	serialVersionUID	= 328786275316363439L;
	protected final String className_;
	protected final String identityString_;
    protected final String[] importedRids_;
    
	/**
	 * DuplicateImportIdentityException
	 * @param className
	 * @param identityString
	 * @param importedRids
	 */
	public DuplicateImportIdentityException(String className,
			String identityString,
            String[] importedRids)	{
        className_ = className;
        identityString_ = identityString;
        importedRids_ = importedRids;
    }
	
	/**
	 * DuplicateImportIdentityException
	 * @param className
	 * @param identityString
	 * @param importedRids
	 * @param cause
	 */
	public DuplicateImportIdentityException(String className,
			String identityString,
            String[] importedRids,
			Throwable cause)	{
		super(cause);
        className_ = className;
        identityString_ = identityString;
        importedRids_ = importedRids;
    }

	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat()	{
		return importedRids_.length + " imported objects of type \"{0}\" "
			+ "have the identity \"{1}\".";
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
	 * getImportedRids
	 * @return
	 */
	public String[] getImportedRids() {
		return importedRids_;
	}
}
