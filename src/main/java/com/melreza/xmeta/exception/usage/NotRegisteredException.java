/*
 * Reports that a package URI is not registered. The URI is kept for getPackageUri and as the only
 * message argument.
 */
package com.melreza.xmeta.exception.usage;

public class NotRegisteredException extends InvalidStateException {
	private static final long serialVersionUID = 6022244840195524178L;

	private final String packageUri_;
	
	public NotRegisteredException(String packageUri) {
		super();
		packageUri_ = packageUri;
	}
	
	public NotRegisteredException(String packageUri, Throwable cause) {
		super(cause); 
		packageUri_ = packageUri;
	}
	
	public String getPackageUri() { return packageUri_; }
	
	@Override 
	protected String getMessageFormat() {
		return "The package with URI \"{0}\" is not registered";
	}

	/**
	 * The element fills the quoted {0}: for packageUri "pkgA" the text reads: The package with URI
	 * "pkgA" is not registered.
	 */
	@Override
	protected Object[] getMessageArgs() {
		return new Object[] { packageUri_ };
	}
	

}
