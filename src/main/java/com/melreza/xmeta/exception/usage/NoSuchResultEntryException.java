/*
 * Usage exception that takes only a caller-supplied message and/or cause. Both message hooks
 * return null, so this class contributes no format text or arguments of its own.
 */
package com.melreza.xmeta.exception.usage;

public class NoSuchResultEntryException extends InvalidUsageException {
	private static final long serialVersionUID = -7000317576399789355L;

	public NoSuchResultEntryException() { super(); }
	public NoSuchResultEntryException(String message) { super(message); }
	public NoSuchResultEntryException(String message, Throwable cause) { super(message, cause); }
	public NoSuchResultEntryException(Throwable cause) { super(cause); }
	
	@Override protected String getMessageFormat() { return null; }
	@Override protected Object[] getMessageArgs() { return null; }
}
