package com.melreza.xmeta.exception.runtime;

/**
 * A runtime exception indicating that an EPackage with a given NsUri could not
 * be found.
 */
public class EPackageNotFoundRuntimeException extends RuntimeException {
    /**
     * For serialization
     */
    private static final long serialVersionUID = 1495923535815575868L;

    /**
     * The EPackage namespace URI
     */
    private String pkgNsUri_;

    /**
     * An exception indicating that an EPackage could not be found
     * 
     * @param pkgNsUri
     *            The EPackage namespace URI
     */
    public EPackageNotFoundRuntimeException(String pkgNsUri) {
        // The message must be built by a static helper because the superclass constructor call has
        // to come first and cannot read instance fields.
        super(getErrorMessage(pkgNsUri));
        pkgNsUri_ = pkgNsUri;
    }

    /**
     * An exception indicating that an EPackage could not be found
     * 
     * @param pkgNsUri
     *            The EPackage namespace URI
     * @param cause
     *            The nested exception
     */
    public EPackageNotFoundRuntimeException(String pkgNsUri, Exception cause) {
        super(getErrorMessage(pkgNsUri), cause);
        pkgNsUri_ = pkgNsUri;
    }

    /**
     * Get the EPackage namespace URI
     * 
     * @return The EPackage namespace URI
     */
    public String getPackageNsUri() {
        return pkgNsUri_;
    }

    /**
     * Create an error message
     * 
     * @param pkgNsUri
     *            The EPackage namespace URI
     * @return A suitable error message
     */
    private static String getErrorMessage(String pkgNsUri) {
        // A null URI is concatenated as the text "null", so building the message never fails.
        return "Package not found: " + pkgNsUri;
    }

}
