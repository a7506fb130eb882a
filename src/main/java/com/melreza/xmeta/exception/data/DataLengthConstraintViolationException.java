package com.melreza.xmeta.exception.data;

/**
 * This exception is used to indicate that a data length constraint was violated.
 * 
 *
 */
public class DataLengthConstraintViolationException extends ConstraintViolationException
{


	private static final long	serialVersionUID	= -5777192593870661796L;

	private final String rid_;
	private final String attributeName_;
	private final int valueLength_;
	private final int maximumLength_;
	private final Object value_;
	private final String displaysAttrName_;
	private final Object displaysAttrValue_;

	/**
	 * DataLengthConstraintViolationException
	 * @param rid
	 * @param attributeName
	 * @param valueLength
	 * @param maximumLength
	 * @param value
	 * @param displaysAttrName
	 * @param displaysAttrValue
	 */
	public DataLengthConstraintViolationException(String rid, String attributeName, int valueLength, int maximumLength, Object value,
			String displaysAttrName, Object displaysAttrValue) {
		super();
		rid_ = rid;
		attributeName_ = attributeName;
		valueLength_ = valueLength;
		maximumLength_ = maximumLength;
		value_ = value;
		displaysAttrName_ = displaysAttrName;
		displaysAttrValue_ = displaysAttrValue;
	}
	
	/**
	 * DataLengthConstraintViolationException
	 * @param rid
	 * @param attributeName
	 * @param valueLength
	 * @param maximumLength
	 * @param value
	 * @param displaysAttrName
	 * @param displaysAttrValue
	 * @param cause
	 */
	public DataLengthConstraintViolationException(String rid, String attributeName, int valueLength, int maximumLength, Object value,
			String displaysAttrName, Object displaysAttrValue, Throwable cause) {
		super(cause);
		rid_ = rid;
		attributeName_ = attributeName;
		valueLength_ = valueLength;
		maximumLength_ = maximumLength;
		value_ = value;
		displaysAttrName_ = displaysAttrName;
		displaysAttrValue_ = displaysAttrValue;
	}
	/**
	 * getFeatureName
	 * @return
	 */
	public String getFeatureName() {
		return attributeName_;
	}
	/**
	 * getMaximumLength
	 * @return
	 */
	public int getMaximumLength() {
		return maximumLength_;
	}
	/**
	 * getRid
	 * @return
	 */
	public String getRid() {
		return rid_;
	}
	/**
	 * getValueLength
	 * @return
	 */
	public int getValueLength() {
		return valueLength_;
	}
	
	/**
	 * getAttributeValue
	 * @return
	 */
	public Object getAttributeValue()	{
		return value_;
	}

	/**
	 * Returns the name of the displays attribute.
	 * @return	Displays attribute name.
	 */
	public Object getDisplaysAttrName() {
		return displaysAttrName_;
	}

	/**
	 * Returns the value of the displays attribute.
	 * @return	Displays attribute value.
	 */
	public Object getDisplaysAttrValue() {
		return displaysAttrValue_;
	}

	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat() {
		return "A data length constraint was violated on attribute \"{1}\". The maximum allowed length is {3}, but the length of the value is {2}. The value is \"{4}\". The RID of the object is \"{0}\". The displays attribute \"{5}\" has the value \"{6}\"";
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs() {
		Object [] args = {rid_, attributeName_,
				new Integer(valueLength_), new Integer(maximumLength_), value_,
				displaysAttrName_, displaysAttrValue_};
		return args;
	}

}
