package com.melreza.xmeta.emf.util;

/**
 * This exception is thrown when an EObject lookup fails.
 */
public class EObjectLookupException extends Exception {

	private static final long serialVersionUID = 7489619L;

	/**
	 * Constructs a EObjectLookupException with the specified message.
	 * 
	 * @param message The detail message.
	 */
	public EObjectLookupException(String message) {
		super(message);
	}
}
