/*
 * Base for feature conversion strategies: it holds whether references are converted and encodes
 * that choice as the reference bit of the strategy type, which subclasses extend with
 * attribute-selection bits.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IFeatureConversionStrategy;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

public abstract class AbstractFeatureConversionStrategy implements IFeatureConversionStrategy {
  
  private boolean convertReferences_;

  protected AbstractFeatureConversionStrategy(boolean convertReferences) {
    convertReferences_ = convertReferences;
  }
  
  public boolean includeReferences() {
    return convertReferences_;
  }

  public int getConversionStrategyType() {
    return convertReferences_ ? SerializerUtil.FEATURE_CONVERT_REFERENCES : SerializerUtil.FEATURE_CONVERT_NO_REFERENCES;
  }
}
