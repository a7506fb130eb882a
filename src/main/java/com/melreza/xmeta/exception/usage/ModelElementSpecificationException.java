package com.melreza.xmeta.exception.usage;

/**
 * An exception to capture model element specification errors.
 */
public class ModelElementSpecificationException extends InvalidParameterException
{
    /**
     * For serialization
     */
    private static final long serialVersionUID = -522499491200551571L;

    /**
     * The EPackage namespace URI
     */
    protected final String packageNsUri_;

    /**
     * The EClass name
     */
    protected final String className_;

    /**
     * The feature name
     */
    protected final String featureName_;

    /**
     * Creates the exception instance containing information about the
     * specified error.
     *
     * @param packageNsUri the EPackage namespace URI
     * @param className the EClass name
     * @param featureName the feature name
     * @param message the error message
     */
    public ModelElementSpecificationException(String packageNsUri, 
    		String className, String featureName, String message)
    {
    	// The message is supplied by the caller. The namespace URI, class and feature names are
    	// kept only for the getters and are not inserted into the text.
    	super(message);
		packageNsUri_ = packageNsUri;
		className_ = className;		
		featureName_ = featureName;
    }


    /**
     * Creates the exception instance containing information about the
     * specified error.
     *
     * @param packageNsUri the EPackage namespace URI
     * @param className the EClass name
     * @param featureName the feature name
     * @param message the error message
     * @param cause the nested exception
     */
    public ModelElementSpecificationException(String packageNsUri, 
    		String className, String featureName, String message, Throwable cause)
    {
    	// Same as the constructor above but also passing the cause. No argument is checked for
    	// null.
    	super(message, cause);
		packageNsUri_ = packageNsUri;
		className_ = className;		
		featureName_ = featureName;
    }


    /**
     * @return the EPackage name space URI
     */
    public String getPackageNsUri()
    {
    	return packageNsUri_;
    }


    /**
     * @return the EClass name
     */
    public String getClassName()
    {
    	return className_;
    }


    /**
     * @return the feature name
     */
    public String getFeatureName()
    {
    	return featureName_;
    }
}
