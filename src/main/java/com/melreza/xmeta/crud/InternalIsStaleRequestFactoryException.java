package com.melreza.xmeta.crud;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;

import org.eclipse.emf.ecore.EObject;

/**
 * 
 * <b>EXTERNAL CLASS</b>
 * <p>
 * This exception is thrown when an unexpected exception is
 * thrown while generating an internal isStale requests based on client
 * specified eObjects to lock where doing an isStale check.
 * </p>
 */
public class InternalIsStaleRequestFactoryException extends Exception {
    
    /**
     * RID of the object the failure concerns. It is resolved once in the constructor, so getRid()
     * only returns the stored value and cannot fail.
     */
    private String rid_;
    
    /**
     * Constructs an InternalIsStaleRequestFactoryException with the specified
     * <code>EObject</code> being operated on when the exception occurred.
     * 
     * @param eObject The <code>EObject</code> being operated on when the exception occurred.
     * @param cause The cause of the exception.
     */
    public InternalIsStaleRequestFactoryException(EObject eObject, Exception cause) {
        super(cause);
        initializeRid(eObject);
    }

    /**
     * Constructs an InternalIsStaleRequestFactoryException with the specified
     * <code>EObject</code> being operated on when the exception occurred
     * and the specified detail message.
     * 
     * @param eObject The <code>EObject</code> being operated on when the exception occurred.
     * @param message The detail message.
     */
    public InternalIsStaleRequestFactoryException(EObject eObject, String message) {
        super(message);
        initializeRid(eObject);
    }

    /**
     * Returns the RID of the <code> EObject</code> being operated on at the time of exception.
     * 
     * @return The RID of the <code> EObject</code> being operated on at the time of exception.
     */
    public String getRid() {
        return rid_;
    }
    
    /**
     * Shared by both constructors. An object without an ID attribute still produces this
     * exception, carrying the literal "UNKNOWN" instead of a RID. A missing ID therefore never
     * stops the exception from being built.
     */
    private void initializeRid(EObject eObject) {
        try {
            rid_ = ECoreUtils.getEObjectId(eObject);
        } catch (IdAttributeNotFoundException e) {
            rid_ = "UNKNOWN";
        }
    }

}
