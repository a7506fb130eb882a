package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Class that represents Database Parameters for the z/OS Db2 version 8 (8.1, etc)
 * data servers.
 */
public class Db28zOSDatabaseParameters extends Db28DatabaseParameters {

	private static final long serialVersionUID = -2066977624937700560L;

	/**
	 * default constructor.
	 */
    public Db28zOSDatabaseParameters() {
        super();
    }

    /**
     * return the maximum length of small unique index/constraint in the target data source
     * This value (-1) means there is no limit on the length of small unique constraints
     */
    public int getMaximumSmallUniqueConstraintSize(){
    	// Replaces the 900 limit inherited from Db28DatabaseParameters.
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
            // Only BIGINT differs on z/OS. Every other type uses the Db2 version 8 mapping.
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
    	// The only override of the abstract false default besides the other z/OS classes.
    	return true;
    }

    /**
     * return whether or not two data types are compatible.
     */
    public boolean isCompatibleDataType(String type1, String type2) {
        // The z/OS list uses "float" instead of "real" and "double", and decimal matches smallint
        // and integer in both directions. bigint matches only itself.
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
