package com.melreza.xmeta.exception.data;

/**
 * This exception is thrown to indicate that a database deadlock has occurred.
 */
public class DatabaseDeadlockException extends DataAccessException
{

	private static final long	serialVersionUID	= 6205608765445123701L;

	/**
	 * DatabaseDeadlockException
	 */
	public DatabaseDeadlockException()	{
	}

	/**
	 * DatabaseDeadlockException
	 * @param cause
	 */
	public DatabaseDeadlockException(Throwable cause)	{
		super(cause);
	}


	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat() {
		return "A database deadlock has occurred";
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs() {
		return null;
	}

}
