/*
 * Reports a dependency problem between a package and another package, identified by their URIs. A
 * caller message, when given, replaces the default template. In both cases it is formatted with
 * the context URI as {0} and the dependency URI as {1}.
 */
package com.melreza.xmeta.exception.usage;

public class PackageDependencyException
	extends InvalidUsageException
{
	private static final long serialVersionUID = 7184035481099412833L;
	private final String message_;
	private final String contextPackageUri_;
	private final String packageDependencyUri_;
	
	public PackageDependencyException(String packageUri, String packageDependencyUri) {
		contextPackageUri_ = packageUri;
		packageDependencyUri_ = packageDependencyUri;
		// A null message_ makes getMessageFormat fall back to the default template.
		message_ = null;
	}
	
	public PackageDependencyException(String packageUri, String packageDependencyUri, Throwable cause) {
		super(cause);
		contextPackageUri_ = packageUri;
		packageDependencyUri_ = packageDependencyUri;
		message_ = null;
	}
	
	public PackageDependencyException(String packageUri, String packageDependencyUri, String message) {
		super(message);
		contextPackageUri_ = packageUri;
		packageDependencyUri_ = packageDependencyUri;
		// The caller's message becomes the format itself, so it may use {0} and {1} for the two
		// URIs.
		message_ = message;
	}
	
	public String getContextPackageUri() {
		return contextPackageUri_;
	}
	
	public String getPackageDependencyUri() {
		return packageDependencyUri_;
	}

	protected String getMessageFormat() {
		String message;
		if (message_ != null) {
			message = message_;
		}
		else {
			message = "An error occured while processing the package with URI \"{0}\" due to a dependency issue with the package \"{1}\"";
		}
		return message;
	}

	/**
	 * Order matters: the context package URI fills {0} and the dependency URI fills {1}.
	 */
	protected Object[] getMessageArgs() {
		Object[] args = new Object[] { contextPackageUri_,
					packageDependencyUri_ };
		return args;
	}

}
