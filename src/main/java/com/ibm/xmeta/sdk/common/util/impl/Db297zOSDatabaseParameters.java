package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Class that represents Database Parameters for the z/OS Db2 version 9.7 data servers.
 */
public class Db297zOSDatabaseParameters extends Db29DatabaseParameters {

	private static final long serialVersionUID = -2066977624937700560L;

	/**
	 * default constructor.
	 */
    public Db297zOSDatabaseParameters() {
        super();
    }

    /**
     * return the maximum length of small unique index/constraint in the target data source
     * This value (-1) means there is no limit on the length of small unique constraints
     */
    public int getMaximumSmallUniqueConstraintSize(){
    	// -1 means there is no limit on small unique constraints for this target.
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
            // Only BIGINT is mapped here, to DEC(19,0). All other types go to the superclass
            // mapping.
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
    	// Reports that constraints need indexes, as the other z/OS classes do.
    	return true;
    }
}
