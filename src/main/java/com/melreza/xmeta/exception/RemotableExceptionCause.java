package com.melreza.xmeta.exception;

import java.io.Serializable;

/**
 * This is mostly a place holder in the Remotable exception handling for dealing with the scenario where an exception type
 * cannot be located on the receiving end.
 * 
 *
 */
public class RemotableExceptionCause extends RemotableException implements Serializable
{

	private static final long	serialVersionUID	= 844766333298207127L;
	private String origExceptionDescr_;

	/**
	 * @param t the original exception
	 */
	RemotableExceptionCause(Throwable t)	{
		super(t.getMessage(), t.getCause());
		origExceptionDescr_ = t.toString();
		setStackTrace(t.getStackTrace());
	}
	
	/**
	 * toString
	 * 
	 * @see java.lang.Throwable#toString()
	 */
	public String toString()	{
		return origExceptionDescr_;
	}

}
