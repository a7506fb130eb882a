/*
 * Defines a fixed set of three traversal kinds (full object, proxy only, discard) as a
 * serializable class with singleton constants. Equality and hashing use the ordinal, and
 * deserialization maps each instance back onto the shared constant.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class ReferenceTraversalType implements Serializable {
  private static final long serialVersionUID = 586254974965332754L;

  public static final ReferenceTraversalType FULL_OBJECT = new ReferenceTraversalType("Full_Object", 0);
  public static final ReferenceTraversalType PROXY_OBJECT = new ReferenceTraversalType("Proxy_Object", 1);
  public static final ReferenceTraversalType DISCARD = new ReferenceTraversalType("Discard", 2);
  
  private final int ordinal_;
  private final String name_;

  private ReferenceTraversalType(String name, int value) {
    name_ = name;
    ordinal_ = value;
  }

  public String toString() {
    return getName();
  }

  public String getName() {
    return name_;
  }
  
  public int getValue() { 
    return ordinal_;
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof ReferenceTraversalType) { 
      // Compares ordinals only, so a deserialized copy equals its constant even before readResolve
      // runs.
      return ordinal_ == ((ReferenceTraversalType) obj).ordinal_; 
    } else { 
      return false; 
    }
  }
  
  public int hashCode() { 
    return ordinal_;
  }
  
  // ordered by ordinal
  private static final ReferenceTraversalType[] VALUES = { FULL_OBJECT, PROXY_OBJECT, DISCARD };

  /**
   * Returns the shared constant so that == comparisons still work after deserialization; an
   * ordinal outside 0 to 2 throws.
   */
  private Object readResolve() throws ObjectStreamException {
    return VALUES[ordinal_];
  }

}
