package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Class that represents Database Parameters for the z/OS Db2 version 8 (8.1, etc)
 * data servers.
 */
public class Db28zOSNlsDatabaseParameters extends Db28NlsDatabaseParameters {

	private static final long serialVersionUID = 2217997316931917335L;

	/**
	 * default constructor.
	 */
    public Db28zOSNlsDatabaseParameters() {
        super();
    }

    /**
     * Keeps the RID a plain VARCHAR(64) even though the inherited VARCHAR mapping gives
     * VARGRAPHIC.
     */
    public String getRIDFieldType() {
    	return "VARCHAR(64)";
    }
    
    /**
     * return the maximum length of small unique index/constraint in the target data source
     * This value (-1) means there is no limit on the length of small unique constraints
     */
    public int getMaximumSmallUniqueConstraintSize(){
    	// -1 means no limit, replacing the 900 inherited through Db28DatabaseParameters.
    	return -1;
    }

    /**
     * return the type definition to use for the given jdbc data type in the
     * target data source
     */
    public String getStringForDataType(int jdbcType, int length) {
        String ret = null;
        switch (jdbcType) {
        case Types.BIGINT:
            // BIGINT becomes DEC(19,0). Other types use the Nls mapping, so VARCHAR still gives
            // VARGRAPHIC and CLOB gives DBCLOB(512M).
            ret = "DEC(19,0)"; //$NON-NLS-1$
            break;
        default:
            return super.getStringForDataType(jdbcType, length);
        }
        
        return ret;
    }
    
    /**
     * return whether or not constraints needs indexes
     */
    public boolean constraintsNeedIndexes(){
    	// Constraints on this target are reported as needing indexes.
    	return true;
    }

    /**
     * return whether or not two data types are compatible.
     */
    public boolean isCompatibleDataType(String type1, String type2) {
        // Same one-directional z/OS rules as Db28zOSDatabaseParameters. For example, ("smallint",
        // "float") is true but ("float", "smallint") is false.
        String datatype1 = type1.toLowerCase().replaceAll(" ", "");
        String datatype2 = type2.toLowerCase().replaceAll(" ", "");

        if (datatype1.equals(datatype2)) {
            return true;
        } else if (datatype1.equals("smallint")) { //$NON-NLS-1$
            if (datatype2.equals("integer") || datatype2.equals("decimal")
                    || datatype2.equals("float")) {
                return true;
            }
        } else if (datatype1.equals("integer")) { //$NON-NLS-1$
            if (datatype2.equals("decimal")
                    || datatype2.equals("float")) {
                return true;
            }
        } else if (datatype1.equals("decimal")) { //$NON-NLS-1$
            if (datatype2.equals("smallint") || datatype2.equals("integer")
                    || datatype2.equals("float")) {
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
