package com.melreza.xmeta.exception.data;

import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * The class represents the exception that occurs when an upper bound is violated.
 * 
 * 
 */
public class UpperBoundViolationException extends ConstraintViolationException
{
	/**
	 * Generated serial version uid.
	 */
	private static final long serialVersionUID = -1661207933211464888L;

	/** 
	 * Default Logger.
	 */
	private static final Logger logger_ = Logger.getLogger(UpperBoundViolationException.class.getName());
	
	/**
	 * The EObject with the upper bound violation.
	 */
	private final transient EObject eObject_;
	
	/**
	 * The rid of the eobject with the upper bound violation
	 */
	private String rid_;
	
	/**
	 * The nsuri of the eobject with the upper bound violation
	 */
	private String nsUri_;
	
	/**
	 * The name of the class of the eobject with the upper bound violation
	 */
	private String className_;
	/**
	 * The name of the feature on the EObject with the upper bound violation.
	 */
	private final String featureName_;
	
	/**
	 * Constructor.
	 * @param eObject The EObject.
	 * @param featureName The feature name.
	 */
	public UpperBoundViolationException(EObject eObject, String featureName)
	{
		eObject_ = eObject;
		featureName_ = featureName;
		
		// getRid runs first, so if it throws, rid, nsURI and class name all stay null. The failure
		// is only logged, and the exception is still built.
		try
		{			
			//Get the rid, nsuri and class name of the offending object
			rid_ = XMetaUtils.getRid(eObject);
			nsUri_ = eObject.eClass().getEPackage().getNsURI();
			className_ = eObject.eClass().getName();
		}
		catch (InvalidUsageException e)
		{
			logger_.log(Level.SEVERE, "Could not get Rid of eObject " + eObject, e);
		}		
	}

	/**
	 * Get the feature name.
	 * @return The feature name.
	 */
	public String getFeatureName()
	{
		return featureName_;
	}

	/**
	 * Get the EObject
	 * @return The EObject with the upper bound violation.
	 */
	public EObject getEObject()
	{
		// eObject_ is transient, so this is null after deserialization. The rid, nsURI and class
		// name strings are kept.
		return eObject_;
	}
	
	/**
	 * Return the rid of the EObject
	 * @return the rid of the EObject
	 */
	public String getRid() 
	{
		return rid_;
	}
	
	/**
	 * Return the nsuri of the EObject
	 * @return the nsuri of the EObject
	 */
	public String getNsUri() 
	{
		return nsUri_;
	}
	
	/**
	 * Return the class name of the EObject
	 * @return the class name of the EObject
	 */
	public String getClassName() 
	{
		return className_;
	}
	
	@Override
	protected String getMessageFormat()
	{
		// The message uses only the string fields and the feature name, never eObject_. Any of
		// them may read null if the rid lookup failed.
		return "An upper bound was violated for the feature \"{1}\" on EObject with class name \"{0}\", nsUri = \"{2}\" and rid = \"{3}\"";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The array order differs from reading order: {0} class, {1} feature, {2} nsUri, {3} rid.
		Object[] args = {
			className_, featureName_, nsUri_, rid_
		};
		return args;
	}
}
