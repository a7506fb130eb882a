/*
 * Signals a deserialization failure with a plain message and an optional cause; both
 * message-format hooks return null, so no format string or placeholder arguments are supplied.
 */
package com.ibm.xmeta.util.serialization.exception;

public class InternalDeserializationException extends SerializationException {

    private static final long serialVersionUID = 7037692982098700672L;

    public InternalDeserializationException(String message) {
        super(message);
    }
    
    public InternalDeserializationException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

    @Override
    protected String getMessageFormat() {
        return null;
    }

}
