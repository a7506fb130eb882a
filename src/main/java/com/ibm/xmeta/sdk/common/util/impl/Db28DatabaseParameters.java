package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Class that represents Database Parameters for the Db2 version 8 (8.1, etc)
 * data servers.
 */
public class Db28DatabaseParameters extends AbstractDatabaseParameters {

	private static final long serialVersionUID = 5876030519029567877L;

	/**
	 * default constructor.
	 */
    public Db28DatabaseParameters() {
        super();
    }

    /**
     * return the maximum length of table names in the target data source
     */
    public int getMaximumTableNameLength() {
        // Db2 version 8 limits differ by kind: 128 for tables and views, 30 for columns, 18 for
        // keys and indexes. Each getter is overridden, so getMaximumIdentifierLength is never
        // used.
        return 128;
    }

    /**
     * return the maximum length of view names in the target data source
     */
    public int getMaximumViewNameLength() {
    	return 128;
    }

    /**
     * return the maximum length of column names in the target data source
     */
    public int getMaximumColumnNameLength() {
        return 30;
    }

    /**
     * return the maximum length of key names in the target data source
     */
    public int getMaximumKeyNameLength() {
        return 18;
    }

    /**
     * return the maximum length of index names in the target data source
     */
    public int getMaximumIndexNameLength() {
        return 18;
    }

    /**
     * return the given identifier name, modified to remove any target-data
     * source illegal characters (or characters not allowed in a specific
     * position)
     */
    protected String validateIdentifier(String identifier) {
        // Same leading-underscore stripping as Cloudscape, with the same precondition: non-null
        // and not all underscores.
        while (identifier.charAt(0) == '_') {
            identifier = identifier.substring(1);
        }
        return identifier;
    }

    /**
     * return the maximum length of a small unique index/constraint in the
     * target data source
     */
    public int getMaximumSmallUniqueConstraintSize() {
        return 900;
    }

    /**
     * return the size for a particular type in the target data source
     */
    public long getByteSizeForDataType(int jdbcType, int length) {

        // Types not listed fall to the superclass, which logs and returns 0.
        long ret = 0;

        switch (jdbcType) {
        case Types.BIGINT:
            ret = 10;
            break;
        case Types.TINYINT:
        case Types.SMALLINT:
            ret = 4;
            break;
        case Types.INTEGER:
            ret = 6;
            break;
        case Types.REAL:
            ret = 6;
            break;
        case Types.DOUBLE:
            ret = 10;
            break;
        case Types.VARCHAR:
            // VARCHAR(64) gives 69; a negative length counts as the 255 of the type string.
            ret = (length < 0 ? DEFAULT_STRING_LENGTH : length) + 5;
            break;
        case Types.CHAR:
            ret = 4;
            break;
        case Types.LONGVARBINARY:
            ret = 281;
            break;
        case Types.BIT:
            ret = 4;
            break;
        case Types.CLOB:
            ret = 281;
            break;
        default:
            ret = super.getByteSizeForDataType(jdbcType, length);
            break;
        }
        return ret;
    }

    /**
     * return the type definition to use for the given jdbc data type in the
     * target data source
     */
    public String getStringForDataType(int jdbcType, int length) {
        // Types not set here, including CHAR, use the superclass mapping.
        String ret = null;
        switch (jdbcType) {
        case Types.BIT:
            ret = "SMALLINT"; //$NON-NLS-1$
            break;
        case Types.TINYINT:
            ret = "SMALLINT"; //$NON-NLS-1$
            break;
        case Types.LONGVARBINARY:
            ret = "BLOB(1G)"; //$NON-NLS-1$
            break;
        case Types.CLOB:
            ret = "CLOB(1G)"; //$NON-NLS-1$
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
        return 8128;
    }

    public String getExecuteStatementsSeparately() {
        return "Y"; //$NON-NLS-1$
    }

    public String getCommitEachStatement() {
        return "Y"; //$NON-NLS-1$
    }

    /**
     * return the SQLCODE that indicates that a table was missing or did not
     * exist
     */
    public int getDropMissingTableSQLCode() {
        // Missing tables are recognized by SQLCODE only. The SqlState list is null, so callers
        // must handle a null array.
        return -204;
    }
    
    /**
     * return the SQLState that indicates that a table was missing or did not
     * exist
     */
    public String[] getDropMissingTableSqlState() {
        return null;
    }

    /**
     * return whether or not two data types are compatible.
     */
    public boolean isCompatibleDataType(String type1, String type2) {
        // Case and spaces are ignored, so "Small Int" becomes "smallint". Arguments must be
        // non-null. Parameterized names are compared as text, so "varchar(10)" and "varchar(20)"
        // do not match.
        String datatype1 = type1.toLowerCase().replaceAll(" ", "");
        String datatype2 = type2.toLowerCase().replaceAll(" ", "");

        // Widening from type1 to type2 only. smallint to integer is true, integer to smallint is
        // false. char/varchar and graphic/vargraphic match both ways.
        if (datatype1.equals(datatype2)) {
            return true;
        } else if (datatype1.equals("smallint")) { //$NON-NLS-1$
            if (datatype2.equals("integer") || datatype2.equals("bigint")
                    || datatype2.equals("decimal") || datatype2.equals("real")
                    || datatype2.equals("double")) {
                return true;
            }
        } else if (datatype1.equals("integer")) { //$NON-NLS-1$
            if (datatype2.equals("bigint") || datatype2.equals("decimal")
                    || datatype2.equals("double")) {
                return true;
            }
        } else if (datatype1.equals("bigint")) { //$NON-NLS-1$
            if (datatype2.equals("decimal")) {
                return true;
            }
        } else if (datatype1.equals("real")) { //$NON-NLS-1$
            if (datatype2.equals("double")) {
                return true;
            }
        } else if (datatype1.equals("char")) { //$NON-NLS-1$
            if (datatype2.equals("varchar")) {
                return true;
            }
        } else if (datatype1.equals("varchar")) { //$NON-NLS-1$
            if (datatype2.equals("char")) {
                return true;
            }
        } else if (datatype1.equals("graphic")) { //$NON-NLS-1$
            if (datatype2.equals("vargraphic")) {
                return true;
            }
        } else if (datatype1.equals("vargraphic")) { //$NON-NLS-1$
            if (datatype2.equals("graphic")) {
                return true;
            }
        }
        return false;
    }
}
