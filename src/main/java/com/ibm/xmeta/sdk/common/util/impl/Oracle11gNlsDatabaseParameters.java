/*
 * Gives Oracle 11g national-character string columns: RID fields use VARCHAR(64), VARCHAR maps to
 * NVARCHAR2 capped at half the inherited varchar maximum, and CLOB maps to NCLOB. Other types go
 * to Oracle11gDatabaseParameters.
 */
package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

public class Oracle11gNlsDatabaseParameters extends Oracle11gDatabaseParameters {

    static final private long serialVersionUID = -2356224337167076L;

    @Override
    public String getRIDFieldType() {
        return "VARCHAR(64)";
    }

    @Override
    public String getStringForDataType(int jdbcType, int length) {
        String ret = null;
        switch(jdbcType){
            case Types.VARCHAR: {
                if (length < 0) {
                    length = DEFAULT_STRING_LENGTH;
                }
                // The halving uses integer division, so a maximum of 1001 caps at 500. A negative
                // length is defaulted first and then capped, so the default is limited as well.
                int maxLength = getMaximumVarcharLength() / 2;
                if (length > maxLength) {
                    length = maxLength;
                }
                ret = "NVARCHAR2(" + length + ")";
                break;
            }
            case Types.CLOB: {
                ret = "NCLOB";
                break;
            }
            default: {
                ret = super.getStringForDataType(jdbcType, length);
                break;
            }
        }
        return ret;
    }
}
