/*
 * Adds nothing, so all behaviour is inherited through Oracle10gDatabaseParameters.
 */
package com.ibm.xmeta.sdk.common.util.impl;


public class Oracle11gDatabaseParameters extends Oracle10gDatabaseParameters {

    static final private long serialVersionUID = 12312323L;
    
    
    
}
