package com.melreza.xmeta.exception.data;

/**
 * Base class of the exceptions that report a delete that violates a delete rule of the model.
 */
public abstract class DeleteRulesConstraintViolationException extends ConstraintViolationException
{

	private static final long	serialVersionUID	= 1924837348L;

	/**
	 * DeleteRulesConstraintViolationException
	 */
	public DeleteRulesConstraintViolationException()	{
	}

	/**
	 * DeleteRulesConstraintViolationException
	 * @param cause
	 */
	public DeleteRulesConstraintViolationException(Throwable cause) {
		super(cause);
	}

}
