package com.ibm.xmeta.sdk.common.util;

import java.io.Serializable;

/**
 * Target-database limits, type definitions and naming rules. The shown implementations may return
 * 0 from getDropMissingTableSQLCode, null from getDropMissingTableSqlState, and -1 from
 * getMaximumSmallUniqueConstraintSize to mean no limit.
 */
public interface IDatabaseParameters extends Serializable {
    /**
     * Returned as a "Y"/"N" string rather than a boolean. Every shown implementation returns "Y".
     */
    public String getExecuteStatementsSeparately();

    /**
     * A "Y"/"N" string. The abstract default is "N", and the Cloudscape and Db2 implementations
     * return "Y".
     */
    public String getCommitEachStatement();

    /**
     * return the maximum length of table names in the target data source
     */
    public int getMaximumTableNameLength();

    /**
     * return the maximum length of column names in the target data source
     */
    public int getMaximumColumnNameLength();

    /**
     * return the maximum length of index names in the target data source
     */
    public int getMaximumIndexNameLength();

    /**
     * return the maximum length of key names in the target data source
     */
    public int getMaximumKeyNameLength();

    /**
     * return the maximum number of bytes in a row in the target data source
     */
    public int getMaximumBytesPerRow();

    /**
     * return the maximum length of a VARCHAR in the target data source
     */
    public int getMaximumVarcharLength();

    /**
     * return the maximum length of a small unique index/constraint in the
     * target data source
     */
    public int getMaximumSmallUniqueConstraintSize();

    /**
     * return the size for a particular type in the target data source
     */
    public long getByteSizeForDataType(int jdbcType, int length);

    /**
     * return the type definition to use for the given jdbc data type in the
     * target data source
     */
    public String getStringForDataType(int jdbcType, int length);

    /**
     * return the type definition to use for an IsSet field in the target data
     * source
     */
    public String getIsSetFieldType();

    /**
     * return the type definition to use for an XMetaText field (i.e. a CLOB) in
     * the target data source
     */
    public String getXMetaTextFieldType();

    /**
     * return the type definition to use for an RID in the target data source
     */
    public String getRIDFieldType();

    /**
     * return the byte size of an RID in the target data source
     */
    public long getRIDFieldByteSize();

    /**
     * return the given table name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateTableName(String tableName);

    /**
     * return the given key name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateKeyName(String keyName);

    /**
     * return the given index name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateIndexName(String indexName);

    /**
     * return the given column name, modified to remove any target-data source
     * illegal characters (or characters not allowed in a specific position)
     */
    public String validateColumnName(String columnName);

    /**
     * return the SQLCODE that indicates that a table was missing or did not
     * exist
     */
    public int getDropMissingTableSQLCode();

    /**
     * return the SQLState that indicates that a table was missing or did not
     * exist
     */
    public String[] getDropMissingTableSqlState();

    /**
     * The abstract default reuses the generic identifier limit, while the Cloudscape and Db2
     * version 8 classes return 128.
     */
    public int getMaximumViewNameLength();

    /**
     * Only the z/OS implementations return true.
     */
    public boolean constraintsNeedIndexes();

    /**
     * Not symmetric in general. For Db2 version 8, ("smallint", "integer") is true but ("integer",
     * "smallint") is false.
     */
    public boolean isCompatibleDataType(String type1, String type2);
}
