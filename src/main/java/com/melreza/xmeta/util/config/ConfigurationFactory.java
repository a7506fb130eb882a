/*
 * Provides an IConfiguration whose entries are JVM system properties, read afresh on each call.
 * The integer and boolean getters both go through getEntryAsString, so a missing key raises
 * EntryNotFoundException whatever type is asked for.
 */
package com.melreza.xmeta.util.config;

/**
 * Creates configurations.
 */
public final class ConfigurationFactory {

	/**
	 * The configuration over the JVM's system properties.
	 */
	private static final class SystemPropertiesConfiguration implements IConfiguration {

		public String getEntryAsString(String key) throws ConfigurationException {
			String value = System.getProperty(key);
			if (value == null) {
				throw new EntryNotFoundException("No configuration entry " + key);
			}
			return value;
		}

		public int getEntryAsInteger(String key) throws ConfigurationException {
			String value = getEntryAsString(key);
			try {
				// Surrounding whitespace is trimmed, so " 42 " gives 42, while "4.2" or an empty
				// value throws EntryValueFormatException.
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				throw new EntryValueFormatException("Configuration entry " + key + " is not an integer: " + value);
			}
		}

		public boolean getEntryAsBoolean(String key) throws ConfigurationException {
			String value = getEntryAsString(key);
			// Only the exact lowercase "true" or "false" is accepted. "TRUE" or "yes" throws,
			// where Boolean.parseBoolean alone would return false.
			if ("true".equals(value) || "false".equals(value)) {
				return Boolean.parseBoolean(value);
			}
			throw new EntryValueFormatException("Configuration entry " + key + " is not a boolean: " + value);
		}
	}

	private ConfigurationFactory() {
	}

	/**
	 * @return the configuration over the JVM's system properties
	 * @throws ConfigurationException if the configuration cannot be created
	 */
	public static IConfiguration createGlobalConfiguration() throws ConfigurationException {
		return new SystemPropertiesConfiguration();
	}
}
