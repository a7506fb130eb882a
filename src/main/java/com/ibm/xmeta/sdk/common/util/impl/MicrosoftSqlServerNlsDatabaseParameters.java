/*
 * Switches SQL Server string columns to national-character types, mapping VARCHAR to NVARCHAR and
 * CLOB to NTEXT. All other types use the non-NLS SQL Server mapping.
 */
package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

public class MicrosoftSqlServerNlsDatabaseParameters extends MicrosoftSqlServerDatabaseParameters {

    static final private long serialVersionUID = -3211948789327368546L;
    

    @Override
    public String getStringForDataType(int jdbcType, int length) {
        String ret = null;
        switch(jdbcType){
            case Types.VARCHAR: {
                // A negative length becomes DEFAULT_STRING_LENGTH. No upper cap is applied
                // afterwards.
                if (length < 0) {
                    length = DEFAULT_STRING_LENGTH;
                }
                ret = "NVARCHAR(" + length + ")";
                break;
            }
            case Types.CLOB: {
                ret = "NTEXT";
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
