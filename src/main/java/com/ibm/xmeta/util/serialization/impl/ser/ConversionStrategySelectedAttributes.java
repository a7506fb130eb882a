/*
 * Conversion strategy that keeps only attributes whose names are in a fixed set; its type code is
 * the base reference flag ORed with the selective-attributes flag.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.melreza.xmeta.emf.util.XMetaBaseAttributes;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.emf.ecore.EAttribute;

public class ConversionStrategySelectedAttributes extends AbstractFeatureConversionStrategy {
  
  /**
   * Shared instance that skips references and keeps only the repository base attribute names.
   */
  public static final ConversionStrategySelectedAttributes BASE_ATTRIBUTES_CONVERT_ONLY = new ConversionStrategySelectedAttributes(false, XMetaBaseAttributes.XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES);
  
  private Collection<String> attrNames_;

  public ConversionStrategySelectedAttributes(boolean convertReferences, Collection<String> attrNames) {
    super(convertReferences);
    // The names are copied into a hash set, so lookups by name take constant time and later
    // changes to the caller's collection have no effect.
    attrNames_ = new HashSet<String>(attrNames);
  }
  
  /**
   * Matching uses the attribute name alone, so same-named attributes of different classes are all
   * included.
   */
  public boolean includeAttribute(EAttribute attr) {
    return attrNames_.contains(attr.getName());
  }

  public int getConversionStrategyType() {
    // adds the bit of this strategy type to the base type
    return super.getConversionStrategyType() | SerializerUtil.FEATURE_CONVERT_SELECTIVE_ATTRIBUTES;
  }
}
