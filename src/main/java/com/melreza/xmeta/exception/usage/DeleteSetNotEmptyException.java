/*
 * Usage exception that takes only a caller-supplied message and/or cause. Both message hooks
 * return null, so this class contributes no format text or arguments of its own.
 */
package com.melreza.xmeta.exception.usage;

public class DeleteSetNotEmptyException extends InvalidUsageException {
	private static final long serialVersionUID = -6423289572502746259L;

	public DeleteSetNotEmptyException() { super(); }
	public DeleteSetNotEmptyException(String message) { super(message); }
	public DeleteSetNotEmptyException(String message, Throwable cause) { super(message, cause); }
	public DeleteSetNotEmptyException(Throwable cause) { super(cause); }
	
	@Override protected String getMessageFormat() { return null; }
	@Override protected Object[] getMessageArgs() { return null; }
	
}
