package com.melreza.xmeta.crud;

import com.melreza.xmeta.util.config.ConfigurationException;
import com.melreza.xmeta.util.config.ConfigurationFactory;
import com.melreza.xmeta.util.config.EntryNotFoundException;
import com.melreza.xmeta.util.config.EntryValueFormatException;
import com.melreza.xmeta.util.config.IConfiguration;

import java.util.logging.Logger;

/**
 * This class manages the toggling of feature level save and update, read
 * from the config entries "FeatureLevelSave.enabled" and
 * "FeatureLevelUpdate.enabled".
 * 
 */
public class FeatureLevelUpdateConfiguration {

	private static final String FEATURE_LEVEL_UPDATE 				= "Feature Level Update";
	private static final String FEATURE_LEVEL_SAVE 					= "Feature Level Save";
	private static final String FLU_ENABLED_PROPERTY 				= "FeatureLevelUpdate.enabled";
	private static final String FLS_ENABLED_PROPERTY 				= "FeatureLevelSave.enabled";
	/**
	 * Created on first call to fluEnabled or flsEnabled and cleared by reset; all three are static
	 * synchronized, so the class lock guards it.
	 */
	private static FeatureLevelUpdateConfiguration instance_ 		= null;
	/**
	 * Both flags start false and keep that value whenever configuration cannot be read.
	 */
	private boolean fluEnabled_ 									= false; 
	private boolean flsEnabled_ 									= false; 
	private static final Logger logger_ 							= java.util.logging.Logger.getLogger(FeatureLevelUpdateConfiguration.class.getName());
	
	
	private FeatureLevelUpdateConfiguration()
	{
		IConfiguration config 		= null;
		
		try
		{
			// If this throws, neither property is read and both flags stay false; readProperty
			// handles its own lookup failures.
			config = ConfigurationFactory.createGlobalConfiguration();
			flsEnabled_ = readProperty(config, FLS_ENABLED_PROPERTY, flsEnabled_, FEATURE_LEVEL_SAVE); 
			fluEnabled_ = readProperty(config, FLU_ENABLED_PROPERTY, fluEnabled_, FEATURE_LEVEL_UPDATE); 
		}
		catch(ConfigurationException e)
		{
			logger_.severe("Error getting configuration.  Using default values for feature level configuration.");
		}

		// Save depends on update: save on with update off forces update on, so flsEnabled() true
		// always implies fluEnabled() true.
		if (flsEnabled_ && !fluEnabled_)
		{
			logger_.warning("Feature Level Save is enabled but Feature Level Update is disabled.  Enabling Feature Level Update");
			fluEnabled_ = true;
		}

		logPropertyValue(flsEnabled_, FEATURE_LEVEL_SAVE);
		logPropertyValue(fluEnabled_, FEATURE_LEVEL_UPDATE);
		
	}
	
	private void logPropertyValue(boolean value, String description)
	{
		String valueToShow = value ? "enabled" : "disabled"; 
		logger_.info(description + " is " + valueToShow);
	}
	
	/**
	 * Returns defaultValue when the entry is missing, malformed or unreadable; a missing entry is
	 * logged at fine, the other two at warning.
	 */
	private boolean readProperty(IConfiguration config, String property, boolean defaultValue, String description)
	{
		boolean newValue 				= false;
		String defaultValueToShow 		= defaultValue ? "enabled" : "disabled";
		
		try
		{
			newValue = config.getEntryAsBoolean(property);
		}
		catch (EntryNotFoundException e) 
		{
			logger_.fine("The property " + property + " was not found in configuration.  Setting " + description + " to default value of " + defaultValueToShow);
			newValue = defaultValue;
		}
		catch (EntryValueFormatException e) 
		{
			logger_.warning(property + " config entry is invalid.  Setting " + description + " to default value of " + defaultValueToShow);
			newValue = defaultValue;
		} 
		catch (ConfigurationException e) 
		{
			logger_.warning("ConfigurationException while getting value of property " + property + " .  Setting " + description + " to default value of " + defaultValueToShow);
			newValue = defaultValue;
		}
		
		return newValue;
	}
	
	/**
	 * This method tells whether or not feature level update is enabled.  This method is synchronized
	 * because it writes and reads the instance variable - instance_, but the method itself is not
	 * too computationally expensive.
	 * 
	 * @return boolean
	 */
	public synchronized static boolean fluEnabled()
	{
		if (instance_ == null)
			instance_ = new FeatureLevelUpdateConfiguration();
		
		return instance_.fluEnabled_;
	}

	/**
	 * This method tells whether or not feature level save (to generate updates) is enabled.  This method is 
	 * synchronized because it writes and reads the instance variable - instance_, but the method itself is
	 * not too computationally expensive.
	 * 
	 * @return boolean
	 */
	public synchronized static boolean flsEnabled()
	{
		if (instance_ == null)
			instance_ = new FeatureLevelUpdateConfiguration();
		
		return instance_.flsEnabled_;
	}
	
	/**
	 * Resets instance_ so that the next call to either fluEnabled or flsEnabled
	 * re-reads the configuration entries.
	 */
	public synchronized static void reset()
	{
		instance_ = null;
	}
}
