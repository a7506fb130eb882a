/*
 * Reports that the package with the given URI is not compiled. The URI fills placeholder {0} of a
 * fixed message template.
 */
package com.melreza.xmeta.exception.usage;

public class PackageNotCompiledException
	extends InvalidStateException
{
	private static final long serialVersionUID = 6559818038159236336L;
	private final String packageUri_;
	
	public PackageNotCompiledException(String packageUri) {
		packageUri_ = packageUri;
	}
	
	public PackageNotCompiledException(String packageUri, Throwable cause) {
		super(cause);
		packageUri_ = packageUri;
	}

	public String getPackageUri() {
		return packageUri_;
	}
	
	protected String getMessageFormat() {
		return "The package with URI \"{0}\" is not compiled.";
	}

	protected Object[] getMessageArgs() {
		return new Object[] { packageUri_ };
	}

}
