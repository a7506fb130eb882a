package com.ibm.xmeta.sdk.common.util.impl;

/**
 * Database level parameters for Microsoft's SQL Server 2008
 */
public class MicrosoftSqlServer2008DatabaseParameters extends
		MicrosoftSqlServerDatabaseParameters {
	/**
	 * Adds no overrides; only fixes the version identifier of the serialized form.
	 */
	private static final long serialVersionUID = 2370565670387305527L;

}
