/*
 * Reports an object-creation failure that always carries a message and a cause, and returns null
 * from both message-format hooks, supplying no format or arguments.
 */
package com.ibm.xmeta.util.serialization.exception;

public class ObjectCreationException extends SerializationException {

    private static final long serialVersionUID = -354388903369666568L;

    public ObjectCreationException(String message, Throwable cause) {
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
