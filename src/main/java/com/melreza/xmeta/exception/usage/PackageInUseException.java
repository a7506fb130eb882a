/*
 * Reports that a package, identified by URI, is in use. An optional caller message replaces the
 * default template, and {0} in either one receives the package URI.
 */
package com.melreza.xmeta.exception.usage;

public class PackageInUseException
	extends InvalidUsageException
{
	private static final long serialVersionUID = 3189224745436487390L;
	private final String message_;
	private final String packageUri_;
	
	public PackageInUseException(String packageUri) {
		packageUri_ = packageUri;
		message_ = null;
	}
	
	public PackageInUseException(String packageUri, Throwable cause) {
		super(cause);
		packageUri_ = packageUri;
		message_ = null;
	}
	
	/**
	 * Only this constructor sets message_, so the other two always use the default template.
	 */
	public PackageInUseException(String packageUri, String message) {
		super(message);
		packageUri_ = packageUri;
		message_ = message;
	}
	
	public String getPackageUri() {
		return packageUri_;
	}

	protected String getMessageFormat() {
		String message;
		if (message_ != null) {
			message = message_;
		}
		else {
			message = "The package with URI \"{0}\" is in use";
		}
		return message;
	}

	protected Object[] getMessageArgs() {
		return new Object[] { packageUri_ };
	}

}
