package com.melreza.xmeta.exception.data;

/**
 * Thrown when the repository hits a capacity limitation.
 * 
 *
 */
public class InsufficientDatabaseStorageException extends DataAccessException	{
 
	private static final long	serialVersionUID	= 1166759989262131953L;

	/**
	 * Constructor
	 */
	public InsufficientDatabaseStorageException() {
		super();
	}
	
	/**
	 * Constructor
	 * @param message
	 */
	public InsufficientDatabaseStorageException(String message) {
		super(message);
	}
	
	/**
	 * Constructor
	 * @param cause
	 */
	public InsufficientDatabaseStorageException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor
	 * @param message
	 * @param cause
	 */
	public InsufficientDatabaseStorageException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * getMessageArgs
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs()	{
		return null;
	}

	/**
	 * getMessageFormat
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat()	{
		return "There is insufficient space in the database to complete the operation.";
	}

}
