package com.melreza.xmeta.exception.data;

import com.melreza.xmeta.exception.XMetaException;

/**
 * The class represents the exception that occurs when invalid view mappings are used.
 * 
 * 
 */
public class InvalidViewMappingException extends XMetaException
{
	/**
	 * Default ctor.
	 */
	public InvalidViewMappingException()
	{
	}
	
	/**
	 * ctor with message.
	 * @param message The message text.
	 */
	public InvalidViewMappingException(String message)
	{
		// No message format is supplied, so only a message or cause given here describes the
		// failure.
		super(message);
	}

	/**
	 * ctor with message and throwable. 
	 * @param message The message.
	 * @param cause The CAUSE.
	 */
	public InvalidViewMappingException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * ctor with throwable.
	 * @param cause The CAUSE.
	 */
	public InvalidViewMappingException(Throwable cause)
	{
		super(cause);
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// null: this exception defines no format arguments.
		return null;
	}

	@Override
	protected String getMessageFormat()
	{
		return null;
	}

}
