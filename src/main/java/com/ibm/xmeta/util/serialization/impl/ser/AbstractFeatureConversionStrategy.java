package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IFeatureConversionStrategy;

public abstract class AbstractFeatureConversionStrategy implements IFeatureConversionStrategy {
  
  private boolean convertReferences_;

  protected AbstractFeatureConversionStrategy(boolean convertReferences) {
    convertReferences_ = convertReferences;
  }
  
  public boolean includeReferences() {
    return convertReferences_;
  }

  public int getConversionStrategyType() {
    // The base type is 1 when references are converted and 0 otherwise.
    int type = convertReferences_ ? 1 : 0;
    return type;
  }
}
