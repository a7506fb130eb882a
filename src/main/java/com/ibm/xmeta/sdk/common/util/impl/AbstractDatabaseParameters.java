package com.ibm.xmeta.sdk.common.util.impl;

import com.ibm.xmeta.sdk.common.util.IDatabaseParameters;

import java.sql.Types;

/**
 * Class that provides default implementations for the database parameters
 * methods.
 */
public abstract class AbstractDatabaseParameters implements IDatabaseParameters {

    /**
     * Used by the VARCHAR mapping when the caller passes a negative length.
     */
    protected static final int DEFAULT_STRING_LENGTH = 255;

    /**
     * default constructor
     */
    protected AbstractDatabaseParameters() {
        super();
    }

    /**
     * return the maximum length of table names in the target data source
     */
    public int getMaximumTableNameLength() {
        // All four identifier limits route through getMaximumIdentifierLength, so a subclass must
        // override either that or each getter.
        return getMaximumIdentifierLength();
    }

    /**
     * return the maximum length of column names in the target data source
     */
    public int getMaximumColumnNameLength() {
        return getMaximumIdentifierLength();
    }

    /**
     * return the maximum length of key names in the target data source
     */
    public int getMaximumKeyNameLength() {
        return getMaximumIdentifierLength();
    }

    /**
     * return the maximum length of index names in the target data source
     */
    public int getMaximumIndexNameLength() {
        return getMaximumIdentifierLength();
    }

    /**
     * return the maximum length of a generic database identifier name in the
     * target data source. (tables, columns, indexes, keys, etc)
     */
    protected int getMaximumIdentifierLength() {
        // Reached only when a subclass overrides neither this nor the individual getters. The -1
        // result is returned to callers as the limit.
        System.err.println("Abstract implementation of getMaximumIdentifierLength was called. This should never happen!");
        return -1;
    }

    /**
     * return the given table name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateTableName(String tableName) {
        return validateIdentifier(tableName);
    }

    /**
     * return the given key name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateKeyName(String keyName) {
        return validateIdentifier(keyName);
    }

    /**
     * return the given column name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateColumnName(String columnName) {
        return validateIdentifier(columnName);
    }

    /**
     * return the given index name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateIndexName(String indexName) {
        return validateIdentifier(indexName);
    }

    /**
     * return the given identifier name, modified to remove any target-data
     * source illegal characters (or characters not allowed in a specific
     * position)
     */
    protected String validateIdentifier(String identifier) {
        // The default keeps the identifier unchanged.
        return identifier;
    }

    /**
     * return the type definition to use for an IsSet field in the target data
     * source
     */
    public String getIsSetFieldType() {
        // Length is ignored for BIT by the default mapping.
        return getStringForDataType(Types.BIT, 0);
    }

    /**
     * return the type definition to use for an XMetaText field (i.e. a CLOB) in
     * the target data source
     */
    public String getXMetaTextFieldType() {
        // -1 stands for unbounded length. The default and Db2 version 8 mappings ignore length for
        // CLOB.
        return getStringForDataType(Types.CLOB, -1);
    }

    /**
     * return the type definition to use for an RID in the target data source
     */
    public String getRIDFieldType() {
        // Type and byte size both use 64 so they stay consistent. Db2 version 8 sizes this at 64 +
        // 5 = 69 bytes, and the Nls variant at 2 * 64 + 5 = 133.
        return getStringForDataType(Types.VARCHAR, 64);
    }

    /**
     * return the byte size of an RID in the target data source
     */
    public long getRIDFieldByteSize() {
        return getByteSizeForDataType(Types.VARCHAR, 64);
    }

    /**
     * return the maximum length of a small unique index/constraint in the
     * target data source
     */
    public int getMaximumSmallUniqueConstraintSize() {
        // -1 means anything goes
        return -1;
    }

    /**
     * return the size for a particular type in the target data source
     */
    public long getByteSizeForDataType(int jdbcType, int length) {
        // Unmapped types count as 0 bytes. Only the type code is logged.
        System.err.println("UNSUPPORTED_JDBC_TYPE=" + jdbcType);
        return 0;
    }

    /**
     * return the type definition to use for the given jdbc data type in the
     * target data source
     */
    public String getStringForDataType(int jdbcType, int length) {
        // Unmapped types yield this marker text instead of null or an exception. Subclasses fall
        // back here when their own mapping is null, so this method must never return null.
        String ret = "UNSUPPORTED_JDBC_TYPE=" + jdbcType; //$NON-NLS-1$
        switch (jdbcType) {
        case Types.BIGINT:
            ret = "BIGINT"; //$NON-NLS-1$
            break;
        case Types.CHAR:
        // CHAR shares the SMALLINT definition.
        case Types.SMALLINT:
            ret = "SMALLINT"; //$NON-NLS-1$
            break;
        case Types.TINYINT:
            ret = "TINYINT"; //$NON-NLS-1$
            break;
        case Types.INTEGER:
            ret = "INTEGER"; //$NON-NLS-1$
            break;
        case Types.BIT:
            ret = "BIT";
            break;
        case Types.VARCHAR:
            if (length < 0) {
                // (VARCHAR, -1) gives "VARCHAR(255)". A length of 0 stays "VARCHAR(0)".
                length = DEFAULT_STRING_LENGTH;
            }
            ret = "VARCHAR(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            break;
        case Types.CLOB:
            ret = "TEXT"; //$NON-NLS-1$
            break;
        case Types.REAL:
            ret = "REAL"; //$NON-NLS-1$
            break;
        case Types.DOUBLE:
            // Types.DOUBLE is written as FLOAT.
            ret = "FLOAT"; //$NON-NLS-1$
            break;
        case Types.LONGVARBINARY:
            ret = "LONGVARBINARY"; //$NON-NLS-1$
            break;
        default:
            System.err.println(ret);
            break;
        }

        return ret;
    }

    public String getExecuteStatementsSeparately() {
        return "Y";
    }

    public String getCommitEachStatement() {
        return "N";
    }

    /**
     * by default, use the same length as any other identifier
     */
    public int getMaximumViewNameLength() {
        return getMaximumIdentifierLength();
    }

    /**
     * default for whether or not constraints need indexes. Default is that they
     * do not.
     */
    public boolean constraintsNeedIndexes() {
        return false;
    }
}
