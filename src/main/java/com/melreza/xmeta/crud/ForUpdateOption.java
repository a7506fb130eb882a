/*
 * Serializable enumeration-style type with two shared instances, ALL and NONE. Each gets an
 * ordinal from a static counter in declaration order (ALL 0, NONE 1). readResolve swaps any
 * deserialized copy for the shared instance with that ordinal, so == comparisons keep working
 * after serialization.
 */
package com.melreza.xmeta.crud;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class ForUpdateOption implements Serializable
{
	private static final long serialVersionUID = -190014869229773231L;
	public static final ForUpdateOption ALL = new ForUpdateOption("All");
    public static final ForUpdateOption NONE = new ForUpdateOption("None");

    //
    // These fields are specifically initialized in this order
    //
    private static int nextOrdinal_ = 0;
    private final int ordinal_ = nextOrdinal_++;
    private final String name_;
    /**
     * Must be declared after ALL and NONE, because static initializers run in textual order;
     * declared earlier, the array would hold nulls.
     */
    private static final ForUpdateOption[] VALUES = {
    	ALL,
		NONE,
	};
    
	private ForUpdateOption(String name) {
        name_ = name;
    }

	public String toString() {
        return name_;
    }

	/**
	 * ordinal_ is serialized, so index 0 maps back to ALL and index 1 to NONE.
	 */
	private Object readResolve() throws ObjectStreamException {
		return VALUES[ordinal_];
	}
}
