/*
 * Maps 1-based indexes to Date values built from an array of millisecond times, with index 0
 * meaning null.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import java.util.Date;

public class DatePool {
   
    private long[] datesMs_;
    
    public DatePool(long[] datesMs) {
        datesMs_ = datesMs;
    }
    
    public Date getDate(int idx) {
        // Index 0 is reserved for null, so index 1 reads datesMs_[0].
        if (idx == 0) {
            return null;
        }
        long timeMs = datesMs_[idx-1];
        return new Date(timeMs);
    }
}
