/*
 * Reports that a transaction has been aborted, using a fixed message with no arguments.
 */
package com.melreza.xmeta.exception.usage;

public class TransactionAbortedException
	extends InvalidStateException
{
	private static final long serialVersionUID = 2584692635365908762L;

	public TransactionAbortedException() {
	}
	
	public TransactionAbortedException(Throwable cause) {
		super(cause);
	}
	
	protected String getMessageFormat() {
		return "The transaction has been aborted";
	}

	protected Object[] getMessageArgs() {
		return null;
	}

}
