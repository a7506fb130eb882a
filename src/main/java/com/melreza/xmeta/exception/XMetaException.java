package com.melreza.xmeta.exception;

import java.text.MessageFormat;

/**
 * Base class for all XMeta exceptions.
 * Concrete subclasses of this class should implement getMessageFormat() and getMessageArgs() to
 * produce their exception message.
 * 
 *
 */
public abstract class XMetaException extends RemotableException
{

	/**
	 * Must be implemented by subclasses to provide the message format.
	 * See java.text.MessageFormat.format for more specific information about the syntax to use.
	 * 
	 * If you return null from this method and do not override getMessage(), this exception will
	 * look like all other java exceptions that do not override getMessage().
	 * @return	Pattern for MessageFormat.format.
	 */
	protected abstract String getMessageFormat();
	
	/**
	 * Must be implemented by subclasses to provide the arguments to the format
	 * pattern.
	 * @return	Object argments for MessageFormat.format(Object [])
	 */
	protected abstract Object [] getMessageArgs();


	/**
	 * XMetaException
	 */
	public XMetaException()	{
	}

	/**
	 * XMetaException
	 * @param message
	 */
	public XMetaException(String message) {
		super(message);
	}

	/**
	 * XMetaException
	 * @param message
	 * @param cause
	 */
	public XMetaException(String message, Throwable cause) {
		super(message, cause);
	}


	/**
	 * XMetaException
	 * @param cause
	 */
	public XMetaException(Throwable cause) {
		super(cause);
	}

	/**
	 * Returns the message for this exception.  If getMessageFormat() returns a 
	 * pattern, the message is produced from it and getMessageArgs(); otherwise 
	 * the message given to the constructor is returned.
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		String message;
		String messageFormat = getMessageFormat();
		if (null == messageFormat) {
			message = super.getMessage();
		} else {
			Object [] args = getMessageArgs();
			message = MessageFormat.format(messageFormat, args);
		}
		return message;
	}
	

	


}
