package com.melreza.xmeta.exception.usage;

/**
 * An Exception to indicate that a Repository Object's version string was specified, 
 * that does not conform to the xmeta version numbering guidelines.
 */
public class InvalidVersionStringFormatException extends InvalidParameterException {
    
	/**
	 * For serialization
	 */
	private static final long serialVersionUID = 1594366608799677559L;

    
	
	/**
	 * The version string that contained the error
	 */
	protected String versionString;
	
	
	/**
	 * Class Constructor.
	 * <p>
	 * Used to provide context to the Exception
	 * 
	 * @param versionString The version string that is invalid.
	 */
    public InvalidVersionStringFormatException( String versionString )
    {
    	// Delegates with a null cause, so both constructors build the same message.
    	this( versionString, null );
    }
    
	/**
	 * Class Constructor.
	 * <p>
	 * Used to provide context to the Exception
	 * 
	 * @param versionString The version string that is invalid.
	 * @param t The nested exception, may be null.
	 */
    public InvalidVersionStringFormatException( String versionString, Throwable t )
    {
		// The text is built inline because the superclass call must come first. A null version
		// string appears as "null". For 1.x it reads "The version string specified, 1.x, does not
		// conform".
		super("The version string specified, " + versionString + ", does not conform to the xmeta version numbering guidelines.", t);
		this.versionString = versionString;
    }
    
	/**
	 * Gets the invalid version string.
	 * 
	 * @return the invalid version string.
	 */
	public String getInvalidVersionString()
	{
		return versionString;
	}
}
