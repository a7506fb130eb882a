/*
 * Adds nothing, so all behaviour comes from Oracle9iDatabaseParameters.
 */
package com.ibm.xmeta.sdk.common.util.impl;


public class Oracle10gDatabaseParameters extends Oracle9iDatabaseParameters {

    static final private long serialVersionUID = 8303584605196626518L;
    
}
