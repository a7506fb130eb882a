package com.melreza.xmeta.util.config;

/**
 * This exception is thrown when the configuration cannot be read.
 */
public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 658306303L;

	/**
	 * @param message the detail message
	 */
	public ConfigurationException(String message) {
		super(message);
	}
}
