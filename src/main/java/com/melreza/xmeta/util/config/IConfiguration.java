package com.melreza.xmeta.util.config;

/**
 * Typed access to configuration entries.
 */
public interface IConfiguration {

	/**
	 * @param key the entry key
	 * @return the entry's value
	 * @throws ConfigurationException EntryNotFoundException when there is no entry
	 */
	String getEntryAsString(String key) throws ConfigurationException;

	/**
	 * @param key the entry key
	 * @return the entry's value as an integer
	 * @throws ConfigurationException EntryNotFoundException when there is no entry,
	 *             EntryValueFormatException when the value is not an integer
	 */
	int getEntryAsInteger(String key) throws ConfigurationException;

	/**
	 * @param key the entry key
	 * @return the entry's value as a boolean
	 * @throws ConfigurationException EntryNotFoundException when there is no entry,
	 *             EntryValueFormatException when the value is not "true" or "false"
	 */
	boolean getEntryAsBoolean(String key) throws ConfigurationException;
}
