/*
 * Variant of MapToInt that matches keys by reference, overriding hash and isEq with
 * System.identityHashCode and ==, so equal but distinct objects stay separate keys.
 */
package com.ibm.xmeta.util.serialization.impl;

public class IdentityMapToInt extends MapToInt {

    public IdentityMapToInt(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }
    
    public IdentityMapToInt(int initialCapacity) {
        super(initialCapacity);
    }
    
    public IdentityMapToInt() {
    }

    @Override
    protected boolean isEq(Object o1, Object o2) {
        return o1 == o2;
    }

    @Override
    protected int hash(Object o) {
        return System.identityHashCode(o);
    }

}
