package com.melreza.xmeta.exception.data;

import com.melreza.xmeta.exception.XMetaException;

/**
 * Base class of the exceptions that report a failure to read or write repository data.
 */
public abstract class DataAccessException extends XMetaException
{

	private static final long	serialVersionUID	= 997941631L;

	/**
	 * DataAccessException
	 */
	public DataAccessException()	{
	}

	/**
	 * DataAccessException
	 * @param message
	 */
	public DataAccessException(String message) {
		super(message);
	}

	/**
	 * DataAccessException
	 * @param message
	 * @param cause
	 */
	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * DataAccessException
	 * @param cause
	 */
	public DataAccessException(Throwable cause) {
		super(cause);
	}

}
