package com.ibm.xmeta.util.serialization.exception;

/**
 * No format or arguments are supplied; the only text is the message given to the superclass
 * constructor, optionally with a cause.
 */
public class InternalSerializationException extends SerializationException {

    private static final long serialVersionUID = -4153092710364825317L;

    public InternalSerializationException(String message) {
        super(message);
    }
    
    public InternalSerializationException(String message, Throwable cause) {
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
