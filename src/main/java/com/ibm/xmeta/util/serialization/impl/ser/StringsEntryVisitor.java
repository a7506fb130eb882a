/*
 * Fills a caller-supplied array from pooled string entries, placing each string at its 1-based
 * index minus one. The array needs at least as many slots as the pool has entries.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.MapToInt;

class StringsEntryVisitor implements MapToInt.IEntryVisitor {
    private String[] strArr_;

    public StringsEntryVisitor(String[] strArr) {
        strArr_ = strArr;
    }
    
    @Override
    public void processEntry(MapToInt.Entry entry) {
        String str = (String) entry.getObject();
        int idx = entry.getValue() - 1;
        
        strArr_[idx] = str;
        
    }
    
}
