/*
 * Reports that no transaction is currently active. The message is a fixed string with no
 * placeholders, so getMessageArgs returns null.
 */
package com.melreza.xmeta.exception.usage;

public class NotInTransactionException extends InvalidStateException {
	private static final long serialVersionUID = -5438268613856038139L;

	public NotInTransactionException() { super(); }
	
	public NotInTransactionException(Throwable cause) { super(cause); }
	
    @Override
    protected String getMessageFormat() {
		return "There is no currently active transaction";
	}

	@Override 
    protected Object[] getMessageArgs() {
		return null;
	}
}
