package com.ibm.xmeta.util.impl;

import com.ibm.xmeta.util.IEPackageLookup;

import org.eclipse.emf.ecore.EPackage;

/**
 * Finds packages in the global EMF package registry.
 */
public class DefaultEPackageLookup implements IEPackageLookup {

    /** The shared instance. */
    public static final DefaultEPackageLookup INSTANCE = new DefaultEPackageLookup();

    /**
     * @see com.ibm.xmeta.util.IEPackageLookup#getEPackage(java.lang.String)
     */
    public EPackage getEPackage(String nsUri) {
        return EPackage.Registry.INSTANCE.getEPackage(nsUri);
    }
}
