/*
 * Conversion strategy that keeps every attribute; its type code is the base reference flag ORed
 * with the all-attributes flag.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import org.eclipse.emf.ecore.EAttribute;

public class ConversionStrategyAllAttributes extends AbstractFeatureConversionStrategy {

  public ConversionStrategyAllAttributes(boolean convertReferences) {
    super(convertReferences);
  }

  public boolean includeAttribute(EAttribute attr) {
    return true;
  }

  public int getConversionStrategyType() {
    // adds the bit of this strategy type to the base type
    return super.getConversionStrategyType() | SerializerUtil.FEATURE_CONVERT_ALL_ATTRIBUTES;
  }

}
