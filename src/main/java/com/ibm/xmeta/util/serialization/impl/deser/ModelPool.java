/*
 * Resolves model indices from the serialized stream to the packages supplied at construction.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import org.eclipse.emf.ecore.EPackage;

public class ModelPool {
  private EPackage[] models_;
  
  public ModelPool(EPackage[] models) {
    models_ = models;
  }
  
  public EPackage getModel(int idx) {
    // Indices are one-based: index 1 returns the first model, and index 0 throws.
    return models_[idx - 1];
  }

}
