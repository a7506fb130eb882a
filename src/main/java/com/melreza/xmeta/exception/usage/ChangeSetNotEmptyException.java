/*
 * Usage exception that takes only a caller-supplied message and/or cause. Both message hooks
 * return null, so this class contributes no format text or arguments of its own.
 */
package com.melreza.xmeta.exception.usage;

public class ChangeSetNotEmptyException extends InvalidUsageException {
	private static final long serialVersionUID = 3946015426281562509L;

	public ChangeSetNotEmptyException() { super(); }
	public ChangeSetNotEmptyException(String message) { super(message); }
	public ChangeSetNotEmptyException(String message, Throwable cause) { super(message, cause); }
	public ChangeSetNotEmptyException(Throwable cause) { super(cause); }
	
	@Override protected String getMessageFormat() { return null; }
	@Override protected Object[] getMessageArgs() { return null; }
}
