package com.melreza.xmeta.util.config;

/**
 * This exception is thrown when a configuration entry is not of the requested type.
 */
public class EntryValueFormatException extends ConfigurationException {

	private static final long serialVersionUID = 1538035093L;

	/**
	 * @param message the detail message
	 */
	public EntryValueFormatException(String message) {
		super(message);
	}
}
