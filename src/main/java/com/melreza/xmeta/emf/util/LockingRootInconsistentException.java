package com.melreza.xmeta.emf.util;

/**
 * This exception is thrown when an object contained under a root of locking names another locking root.
 */
public class LockingRootInconsistentException extends Exception {

	private static final long serialVersionUID = 1573443421L;

	/**
	 * Constructs a LockingRootInconsistentException with the specified message.
	 * 
	 * @param message The detail message.
	 */
	public LockingRootInconsistentException(String message) {
		super(message);
	}
}
