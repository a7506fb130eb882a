package com.ibm.xmeta.sdk.common.util.impl;

/**
 * Class that represents Database Parameters for the Db2 version 9.7 data servers.
 */
public class Db297NlsDatabaseParameters extends Db29NlsDatabaseParameters {

	private static final long serialVersionUID = 2962259087549042925L;

    /**
     * return the SQLCODE that indicates that a table was missing or did not
     * exist
     */
    public int getDropMissingTableSQLCode() {
        // Missing tables are recognized by SQLCODE -204 only. The SqlState list is null.
        return -204;
    }
    
    /**
     * return the SQLState that indicates that a table was missing or did not
     * exist
     */
    public String[] getDropMissingTableSqlState() {
        return null;
    }
}
