package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Class that represents Data Server Parameters for the Cloudscape version 10
 * data servers.
 */
public class Cloudscape10DatabaseParameters extends AbstractDatabaseParameters {
    private static final long serialVersionUID = 1L;

    /**
     * default constructor.
     */
    public Cloudscape10DatabaseParameters() {
        super();
    }

    /**
     * return the maximum length of view names in the target data source
     */
    public int getMaximumViewNameLength() {
        // getMaximumIdentifierLength is not overridden, so these fixed 128 limits are what keep
        // the abstract -1 from being returned.
        return 128;
    }

    /**
     * return the maximum length of table names in the target data source
     */
    public int getMaximumTableNameLength() {
        return 128;
    }

    /**
     * return the maximum length of column names in the target data source
     */
    public int getMaximumColumnNameLength() {
        return 128;
    }

    /**
     * return the maximum length of key names in the target data source
     */
    public int getMaximumKeyNameLength() {
        return 128;
    }

    /**
     * return the maximum length of index names in the target data source
     */
    public int getMaximumIndexNameLength() {
        return 128;
    }

    /**
     * return the given identifier name, modified to remove any target-data
     * source illegal characters (or characters not allowed in a specific
     * position)
     */
    protected String validateIdentifier(String identifier) {
        // Strips every leading underscore, so "__abc" becomes "abc". The identifier must be
        // non-null and contain a character other than '_', or charAt fails.
        while (identifier.charAt(0) == '_') {
            identifier = identifier.substring(1);
        }
        return identifier;
    }

    /**
     * return the type definition to use for the given jdbc data type in the
     * target data source
     */
	public String getStringForDataType(int jdbcType, int length) {
        // null means the type is not mapped here and falls through to the superclass mapping.
        String ret = null;
        switch (jdbcType) {
        case Types.BIT:
        case Types.TINYINT:
            ret = "SMALLINT"; //$NON-NLS-1$
            break;
        case Types.NUMERIC:
            ret = "DECIMAL"; //$NON-NLS-1$
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            ret = "DOUBLE PRECISION"; //$NON-NLS-1$
            break;
        case Types.LONGVARBINARY:
        case Types.BLOB:
            ret = "BLOB(1G)"; // Cloudscape BLOB field- managed heap space //$NON-NLS-2$
            break;
        case Types.CLOB:
            ret = "CLOB(1G)"; // Cloudscape CLOB field- managed heap space
            // //$NON-NLS-2$
            break;
        case Types.VARBINARY:
            if (length < 0) {
                // (VARBINARY, -1) gives "VARCHAR(254) FOR BIT DATA".
                length = 254;
            }
            ret = "VARCHAR(" + length + ")" + " FOR BIT DATA"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            break;
        case Types.LONGVARCHAR:
            ret = "LONG VARCHAR"; //$NON-NLS-1$
            break;
        default:
            break;
        }

        if (ret == null) {
            ret = super.getStringForDataType(jdbcType, length);
        }

        return ret;
    }

    /**
     * return the maximum number of bytes in a row in the target data source
     */
    public int getMaximumBytesPerRow() {
        return 8138;
    }

    /**
     * return the maximum length of a VARCHAR in the target data source
     */
    public int getMaximumVarcharLength() {
        return 32672;
    }

    public String getExecuteStatementsSeparately() {
        return "Y";
    }

    public String getCommitEachStatement() {
        return "Y";
    }

    /**
     * return the SQLCODE that indicates that a table was missing or did not
     * exist
     */
    public int getDropMissingTableSQLCode() {
        // 0 here, so a missing table is recognized through the SqlState list below.
        return 0;
    }

    /**
     * return the SQLState that indicates that a table was missing or did not
     * exist
     */
    public String[] getDropMissingTableSqlState() {
        // A new array is built on each call, so a caller changing it affects no later call.
        String[] stringArrary = { "X0X05", "42Y55", "42X04" }; // NOI18N
        return stringArrary;
    }

    /**
     * return whether or not two data types are compatible.
     */
    public boolean isCompatibleDataType(String type1, String type2) {
        // Reports false for every pair, including identical names.
        return false;
    }
}
