package com.melreza.xmeta.exception.usage;

import com.melreza.xmeta.exception.XMetaException;

/**
 * Base class of the exceptions that report a wrong use of the API by its caller.
 */
public abstract class InvalidUsageException extends XMetaException
{

	private static final long	serialVersionUID	= 559241068L;

	/**
	 * InvalidUsageException
	 */
	public InvalidUsageException()	{
	}

	/**
	 * InvalidUsageException
	 * @param message
	 */
	public InvalidUsageException(String message) {
		super(message);
	}

	/**
	 * InvalidUsageException
	 * @param message
	 * @param cause
	 */
	public InvalidUsageException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * InvalidUsageException
	 * @param cause
	 */
	public InvalidUsageException(Throwable cause) {
		super(cause);
	}

}
