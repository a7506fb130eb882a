/*
 * Reports that a transaction is already active. The message is a fixed string with no
 * placeholders, so getMessageArgs has nothing to supply and returns null.
 */
package com.melreza.xmeta.exception.usage;

public class AlreadyInTransactionException extends InvalidStateException {
	private static final long serialVersionUID = 1883683156016033334L;

	public AlreadyInTransactionException() { super(); }
	public AlreadyInTransactionException(Throwable cause) { super(cause); }
	@Override protected String getMessageFormat() {
		return "A transaction is already active";
	}

	@Override
	protected Object[] getMessageArgs() {
		return null;
	}
}
