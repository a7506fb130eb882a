package com.melreza.xmeta.emf.util;

/**
 * This exception is thrown when the class of an EObject has no ID attribute.
 */
public class IdAttributeNotFoundException extends Exception {

	private static final long serialVersionUID = 17178326L;

	/**
	 * Constructs a IdAttributeNotFoundException with the specified message.
	 * 
	 * @param message The detail message.
	 */
	public IdAttributeNotFoundException(String message) {
		super(message);
	}
}
