/*
 * Holds miscellaneous deserialized Java values in one array, read by 1-based index and cast to the
 * type asked for.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.melreza.xmeta.proxy.ProxyStrategyOptions;

public class JVObjectPool {
   
    private Object[] objects_;
    
    public JVObjectPool(Object[] objects) {
        objects_ = objects;
    }
    
    public ProxyStrategyOptions getProxyStrategyOptions(int idx) {
        return (ProxyStrategyOptions)getObject(idx);
    }
    
    public byte[] getByteArray(int idx) {
        return (byte[])getObject(idx);
    }
    
    public Exception getException(int idx) {
        return (Exception)getObject(idx);
    }
    
    private Object getObject(int idx) {
        // Index 0 means null; each typed getter throws ClassCastException if the slot holds a
        // different type.
        if (idx == 0) {
            return null;
        }
        return objects_[idx-1];
    }
}
