package com.ibm.xmeta.util.serialization.exception;

import com.melreza.xmeta.exception.XMetaException;

/**
 * Base class of the exceptions thrown while serializing or deserializing
 * EObjects.
 */
public abstract class SerializationException extends XMetaException {

    private static final long serialVersionUID = -3408164981920476193L;

    /**
     * SerializationException
     */
    public SerializationException() {
        super();
    }

    /**
     * SerializationException
     * @param message
     */
    public SerializationException(String message) {
        super(message);
    }

    /**
     * SerializationException
     * @param message
     * @param cause
     */
    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * SerializationException
     * @param cause
     */
    public SerializationException(Throwable cause) {
        super(cause);
    }

}
