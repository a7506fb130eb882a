package com.melreza.xmeta.exception.usage;

/**
 * This exception is thrown when a parameter passed to the API is not valid.
 */
public class InvalidParameterException extends InvalidUsageException
{

	private static final long	serialVersionUID	= 1584695884L;

	/**
	 * InvalidParameterException
	 */
	public InvalidParameterException()	{
	}

	/**
	 * InvalidParameterException
	 * @param message
	 */
	public InvalidParameterException(String message) {
		super(message);
	}

	/**
	 * InvalidParameterException
	 * @param message
	 * @param cause
	 */
	public InvalidParameterException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * InvalidParameterException
	 * @param cause
	 */
	public InvalidParameterException(Throwable cause) {
		super(cause);
	}

	/**
	 * No format of its own: the message given to the constructor is used.
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat() {
		return null;
	}

	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs() {
		return null;
	}

}
