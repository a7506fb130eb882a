/*
 * Reports an invalid package. It keeps the package URI and an optional custom message that
 * replaces the default format text.
 */
package com.melreza.xmeta.exception.usage;

/**
 * An exception to capture invalid packages.
 */
public class InvalidPackageException extends InvalidUsageException {
	
	/**
     * For serialization
     */
    private static final long serialVersionUID = -2825486367375684803L;

    private final String packageUri_;
    
	/**
	 * Set only by the (String, String) constructor; the other constructors leave it null.
	 * getMessageFormat tests it to choose between the custom text and the default text.
	 */
	private final String message_;
	
	public InvalidPackageException(String packageUri) {
        packageUri_ = packageUri;
        message_ = null;
	}
	
	public InvalidPackageException(String packageUri, String message) {
	    super(message);
        packageUri_ = packageUri;
        message_ = message;
	}
	
	public InvalidPackageException(String packageUri, Throwable cause) {
        super(cause);
        packageUri_ = packageUri;
        message_ = null;
    }
	
    public String getPackageUri() { return packageUri_; }
    
    
	/**
	 * With message_ null and URI "pkgA", the default format is returned and {0} becomes "pkgA".
	 * With a custom message, that message is returned as the format and is still paired with the
	 * URI as its only argument.
	 */
	@Override
    protected String getMessageFormat() {
	    String message; 
	    if (message_ != null) {
	        message = message_;
	    } else {
    		message = "The package with URI \"{0}\" is not valid";
	    }
		return message;
	}

	@Override
    protected Object[] getMessageArgs() {
		return new Object[] {packageUri_};
	}
}
