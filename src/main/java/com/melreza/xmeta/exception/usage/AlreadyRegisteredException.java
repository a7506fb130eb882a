/*
 * Reports that a package URI is already registered. The URI is kept both for getPackageUri and as
 * the only argument of the message.
 */
package com.melreza.xmeta.exception.usage;

public class AlreadyRegisteredException extends InvalidStateException {
	private static final long serialVersionUID = -2424563677011842555L;

	private final String packageUri_;
	
	public AlreadyRegisteredException(String packageUri) {
		super();
		packageUri_ = packageUri;
	}
	
	public AlreadyRegisteredException(String packageUri, Throwable cause) {
		super(cause); 
		packageUri_ = packageUri;
	}
	
	public String getPackageUri() { return packageUri_; }
	
	@Override 
	protected String getMessageFormat() {
		return "The package with URI {0} is already registered.";
	}

	/**
	 * The single element fills {0}: for packageUri "pkgA" the text reads "The package with URI
	 * pkgA is already registered."
	 */
	@Override
	protected Object[] getMessageArgs() {
		return new Object[] { packageUri_ };
	}
}
