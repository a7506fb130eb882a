package com.melreza.xmeta.exception.usage;

/**
 * Exception to be thrown when it is not possible to update a particular item.
 */
public class UpdateNotAllowedException
	extends InvalidUsageException
{

	private static final long serialVersionUID = -8938493762662205388L;

	public UpdateNotAllowedException() {
		super();
	}
	
	public UpdateNotAllowedException(String message) {
		super(message);
	}
	
	public UpdateNotAllowedException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public UpdateNotAllowedException(Throwable cause) {
		super(cause);
	}

	/**
	 * No format of its own: both hooks return null, leaving only what the constructors pass to the
	 * superclass.
	 */
	protected String getMessageFormat() {
		return null;
	}

	protected Object[] getMessageArgs() {
		return null;
	}

}
