/*
 * Maps string indices from the serialized stream to strings: 0 means null, negative indices come
 * from the predefined table, and positive ones are one-based into this pool.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.util.serialization.impl.PredefinedStrings;

public class StringPool {
  /**
   * Shared pool with no strings; only index 0 and negative indices work with it.
   */
  public static StringPool EMPTY = new StringPool(new String[0]); 
  
  private String[] strings_;
  
  public StringPool(String[] strings) {
    strings_ = strings;
  }
  
  public String getString(int idx) {
    if (idx == 0)
      return null;
    else if (idx < 0)
      return PredefinedStrings.getString(idx);
    else
      return strings_[idx - 1];
  }
}
