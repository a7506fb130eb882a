package com.melreza.xmeta.util.config;

/**
 * This exception is thrown when the configuration has no entry for a key.
 */
public class EntryNotFoundException extends ConfigurationException {

	private static final long serialVersionUID = 604129133L;

	/**
	 * @param message the detail message
	 */
	public EntryNotFoundException(String message) {
		super(message);
	}
}
