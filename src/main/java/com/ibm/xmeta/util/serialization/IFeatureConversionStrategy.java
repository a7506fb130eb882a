package com.ibm.xmeta.util.serialization;

import org.eclipse.emf.ecore.EAttribute;

/**
 * Strategy for including attribute and references into serialization. 
 * <p>
 * NOTE!!! If the deserialization of produced binary data will use another 
 * attribute/references strategy, then inconsistent state may occur.
 */
public interface IFeatureConversionStrategy {
    
    /**
     * @param eattr attribute metadat
     * @return true to process this attribute value, false otherwise
     */
    public boolean includeAttribute(EAttribute eattr);
    
    /**
     * @return true to process references, false otherwise
     */
    public boolean includeReferences();
    
    /**
     * @return type of conversion for the consistency checking on deserialization
     */
    public int getConversionStrategyType();
}
