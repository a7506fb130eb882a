package com.melreza.xmeta.exception.data;

/**
 * Base class of the exceptions that report a failure to lock repository data.
 */
public abstract class LockException extends DataAccessException
{

	private static final long	serialVersionUID	= 742155151L;

	/**
	 * LockException
	 */
	public LockException()	{
	}

	/**
	 * LockException
	 * @param cause
	 */
	public LockException(Throwable cause) {
		super(cause);
	}

}
