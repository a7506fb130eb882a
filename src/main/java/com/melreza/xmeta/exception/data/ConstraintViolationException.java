package com.melreza.xmeta.exception.data;

/**
 * Base class of the exceptions that report data violating a constraint of the model or the database.
 */
public abstract class ConstraintViolationException extends DataAccessException
{

	private static final long	serialVersionUID	= 1324802710L;

	/**
	 * ConstraintViolationException
	 */
	public ConstraintViolationException()	{
	}

	/**
	 * ConstraintViolationException
	 * @param cause
	 */
	public ConstraintViolationException(Throwable cause) {
		super(cause);
	}

}
