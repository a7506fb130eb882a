package com.melreza.xmeta.exception.data;

import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * The class represents the exception that occurs when a lower bound is violated.
 * 
 * 
 */
public class LowerBoundViolationException extends ConstraintViolationException
{
	/**
	 * Generated serial version uid.
	 */
	private static final long serialVersionUID = 5938734525535410694L;
	
	/**
	 * The logger for this class.
	 */
	private static final Logger logger_ = Logger.getLogger(LowerBoundViolationException.class.getName());
	
	/**
	 * The EObject with a lower bound violation.
	 */
	private final transient EObject eObject_;
	
	/**
	 * The feature with a lower bound violation.
	 */
	private final String featureName_;
	
	/**
	 * The rid of the object which the lower bound exception was thrown.
	 */
	private String objectRid_ = null;
	
	/**
	 * The eClass of the object which the lower bound exception was thrown.
	 */
	private String objectEClass_ = null;

	/**
	 * The nsuri of the object which the lower bound exception was thrown.
	 */
	private String objectNsuri_ = null;
	
	/**
	 * Constructor.
	 * @param eObject The EObject.
	 * @param featureName The violated feature name.
	 */
	public LowerBoundViolationException(EObject eObject, String featureName)
	{
		// If getRid fails, the rid, EClass name and nsURI all stay null, because the later two are
		// assigned after it. The failure is logged, and the exception is still built.
		eObject_ = eObject;
		featureName_ = featureName;		
		try
		{			
			//Get the rid, eClass and nsuri of the offending object
			objectRid_ = XMetaUtils.getRid(eObject);
			// eObject must be non-null to reach these lines.
			objectEClass_ = eObject.eClass().getName();
			objectNsuri_ = eObject.eClass().getEPackage().getNsURI();
		}
		catch (InvalidUsageException e)
		{
			logger_.log(Level.SEVERE, "Could not get Rid of eObject " + eObject, e);
		}		
	}

	/**
	 * Get the feature name
	 * @return The feature name.
	 */
	public String getFeatureName()
	{
		return featureName_;
	}

	/**
	 * Get the EObject.
	 * @return The EObject.
	 */
	public EObject getEObject()
	{
		// eObject_ is transient, so this returns null after deserialization, while the rid, EClass
		// and nsURI strings remain.
		return eObject_;
	}

	@Override
	protected String getMessageFormat()
	{
		// {0} is the EObject itself as text, not its rid.
		return "A lower bound was violated for the feature \"{1}\" on EObject {0}";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = {
			eObject_,
			featureName_
		};
		return args;
	}
	
	/**
	 * null when the rid lookup in the constructor failed.
	 */
	public String getObjectRid()
	{
		return objectRid_;
	}
	
	public String getObjectEClass()
	{
		return objectEClass_;
	}
	
	public String getObjectNsuri()
	{
		return objectNsuri_;
	}
}
