package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Class that represents Data Server Parameters for the DB2 version 8 (8.1, etc)
 * data servers.
 */
public class Db28NlsDatabaseParameters extends Db28DatabaseParameters {

	private static final long serialVersionUID = -6319339607645865961L;

    /**
     * A fixed VARCHAR(64), not the VARGRAPHIC that the VARCHAR mapping below would give.
     */
    public String getRIDFieldType() {
        return "VARCHAR(64)";
    }

    /**
     * return the size for a particular type in the target data source
     */
    public long getByteSizeForDataType(int jdbcType, int length) {
        long ret = 0;

        switch (jdbcType) {
        case Types.VARCHAR:
            // Two bytes per character plus 5, so length 64 gives 133; a negative length counts as
            // the 255 of the VARGRAPHIC(255) defined for it.
            ret = 2 * (length < 0 ? DEFAULT_STRING_LENGTH : length) + 5;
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
        String ret = null;
        switch (jdbcType) {
        case Types.VARCHAR:
            if (length < 0) {
                // (VARCHAR, -1) gives "VARGRAPHIC(255)". All other types except CLOB use the Db2
                // version 8 mapping.
                length = DEFAULT_STRING_LENGTH;
            }
            ret = "VARGRAPHIC(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            break;
        case Types.CLOB:
            ret = "DBCLOB(512M)"; // DB2 CLOB field- managed heap space
            break;
        default:
            ret = super.getStringForDataType(jdbcType, length);
            break;
        }

        return ret;
    }
}
