package com.melreza.xmeta.emf.util;

/**
 * This exception is thrown when an EObject cannot be created for a class.
 */
public class EObjectFactoryException extends Exception {

	private static final long serialVersionUID = 619800731L;

	/**
	 * Constructs a EObjectFactoryException with the specified message.
	 * 
	 * @param message The detail message.
	 */
	public EObjectFactoryException(String message) {
		super(message);
	}
}
