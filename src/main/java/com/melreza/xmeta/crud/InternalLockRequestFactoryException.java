package com.melreza.xmeta.crud;

/**
 * <b>EXTERNAL CLASS. </b>
 * <p>
 * This exception is thrown if an internal lock request
 * cannot be generated based on client specified eObjects
 * to lock.
 * </p>
 */
public class InternalLockRequestFactoryException extends Exception {

    /**
     * Constructs an InternalLockRequestFactoryException with the specified cause.
     * 
     * @param cause The cause of the InternalLockRequestFactoryException.
     */
    public InternalLockRequestFactoryException(Throwable cause) {
        // Only wraps a cause, so the detail message is the cause's toString().
        super(cause);
    }
}
