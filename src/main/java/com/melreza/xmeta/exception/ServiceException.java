package com.melreza.xmeta.exception;

/**
 * Base class of the exceptions that report a failure of the repository service itself.
 */
public class ServiceException extends XMetaException
{

	private static final long	serialVersionUID	= 60813001L;

	/**
	 * ServiceException
	 */
	public ServiceException()	{
	}

	/**
	 * ServiceException
	 * @param message
	 */
	public ServiceException(String message) {
		super(message);
	}

	/**
	 * ServiceException
	 * @param message
	 * @param cause
	 */
	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * ServiceException
	 * @param cause
	 */
	public ServiceException(Throwable cause) {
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
