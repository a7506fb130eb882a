package com.ibm.xmeta.util.serialization.exception;

/**
 * This exception is thrown when serializing fails for an internal reason, such as an I/O error
 * on the buffers or an object whose RID does not match. The message given is used as it is.
 */
public class InternalSerializationException extends SerializationException {

    private static final long serialVersionUID = -4153092710364825317L;

    /**
     * InternalSerializationException
     * @param message
     */
    public InternalSerializationException(String message) {
        super(message);
    }
    
    /**
     * InternalSerializationException
     * @param message
     * @param cause
     */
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
