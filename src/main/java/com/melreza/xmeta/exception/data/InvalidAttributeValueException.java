package com.melreza.xmeta.exception.data;

import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.XMetaUtils;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Signals a value of the wrong type on an EAttribute. The EObject-based fields are transient, so
 * only the rid and the message text survive serialization.
 */
public class InvalidAttributeValueException extends DataAccessException 
{
	/**
	 * Generated serial version uid.
	 */
	private static final long serialVersionUID = -901805433486245610L;

	/**
	 * The object with the invalid value set on an attribute.
	 */
	private transient EObject source_;
	
	/**
	 * The attribute.
	 */
	private transient EAttribute attribute_;
	
	/**
	 * The expected type of the attribute value.
	 */
	private transient Class expectedAttributeType_;
	
	/**
	 * The invalid value.
	 */
	private transient Object invalidAttributeValue_;
	
	/**
	 * The rid of the source EObject.
	 */
	private String rid_;

	/**
	 * This classes error message.
	 */
	private String message_ = null;
	
	/**
	 * Constructor.
	 * @param source The EObject.
	 * @param eAttribute The EAttribute.
	 * @param expectedType The expected Class.
	 * @param invalidValue The Object that is the invalid value.
	 */
	public InvalidAttributeValueException(EObject source, EAttribute eAttribute, Class expectedType, Object invalidValue)
	{
		initSource(source);
		attribute_ = eAttribute;
		expectedAttributeType_ = expectedType;
		invalidAttributeValue_ = invalidValue;
		// Captured last, once every field the message arguments read is set. Stored in a
		// non-transient field so the text outlives serialization, unlike the source, attribute,
		// type and value.
		message_ = super.getMessage();
	}

	@Override
	public String getMessage()
	{
		// Returns the text fixed at construction, not one rebuilt from the current fields.
		return message_;
	}
	
	/**
	 * Initialise the source EObject.
	 * @param source The EObject.
	 */
	private void initSource(EObject source)
	{
		source_ = source;

		try
		{
			rid_ = XMetaUtils.getRid(source_);
		}
		catch(InvalidUsageException e)
		{
			// A failed rid lookup does not stop the exception being built. The rid becomes
			// "UNKNOWN: " plus the lookup's message.
			rid_ = "UNKNOWN: " + e.getMessage();
		}
	}
	
	/**
	 * Get the source EObject.
	 * @return The source.
	 */
	public EObject getSource()
	{
		return source_;
	}
	
	/**
	 * Get the EAttribute
	 * @return The EAttribute.
	 */
	public EAttribute getEAttribute()
	{
		return attribute_;
	}
	
	@Override
	protected String getMessageFormat()
	{
		String message = "Invalid value ({0}) for attribute {1} on {2}.{3} object with rid {4} - value type must be {5}";
		return message.toString();
	}

	@Override
	protected Object[] getMessageArgs()
	{
		EClass eClass = null;
		// With no source object, the class is taken from the attribute's containing class.
		// attribute_ must be non-null either way.
		if (source_ == null)
		{
			eClass = attribute_.getEContainingClass();
		}
		else
		{
			eClass = source_.eClass();
		}
		Object[] args = {
			invalidAttributeValue_, 
			attribute_.getName(),
			eClass.getEPackage().getName(), 
            eClass.getName(), 
            rid_, 
            expectedAttributeType_};
		return args;
	}


}
