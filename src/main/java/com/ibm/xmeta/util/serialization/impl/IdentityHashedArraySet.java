package com.ibm.xmeta.util.serialization.impl;

/**
 * A slightly more specialized than HashedArraySet. Its methods to add, check if contains or
 * iterate over   it compares keys using == instead of equals().  
 *
 */
public class IdentityHashedArraySet extends HashedArraySet {

    public IdentityHashedArraySet(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public IdentityHashedArraySet(int initialCapacity) {
        super(initialCapacity);
    }

    public IdentityHashedArraySet() {
    }
    
    /**
     * Both overrides must change together: identity equality with identityHashCode. Equal but
     * distinct objects are stored separately.
     */
    @Override
    protected boolean isEq(Object o1, Object o2) {
        return o1 == o2;
    }

    @Override
    protected int hash(Object o) {
        return System.identityHashCode(o);
    }

}
