package com.melreza.xmeta.exception.usage;

/**
 * Base class of the exceptions that report a call made in a state that does not allow it.
 */
public abstract class InvalidStateException extends InvalidUsageException
{

	private static final long	serialVersionUID	= 1153567735L;

	/**
	 * InvalidStateException
	 */
	public InvalidStateException()	{
	}

	/**
	 * InvalidStateException
	 * @param cause
	 */
	public InvalidStateException(Throwable cause) {
		super(cause);
	}

}
