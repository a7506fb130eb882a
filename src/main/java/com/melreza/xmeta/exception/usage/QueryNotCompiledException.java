/*
 * Reports that a query is not compiled, using a fixed message with no placeholders.
 */
package com.melreza.xmeta.exception.usage;

public class QueryNotCompiledException
	extends InvalidStateException
{
	private static final long serialVersionUID = -3947928810468264203L;

	public QueryNotCompiledException() {
	}
	
	public QueryNotCompiledException(Throwable cause) {
		super(cause);
	}
	
	protected String getMessageFormat() {
		return "The query is not compiled";
	}

	protected Object[] getMessageArgs() {
		// Null is returned because the template has no placeholders to fill.
		return null;
	}

}
