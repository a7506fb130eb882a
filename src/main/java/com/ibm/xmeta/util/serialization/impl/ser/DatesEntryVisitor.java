/*
 * Writes each mapped date into a byte buffer as its time in milliseconds, at a slot chosen by the
 * entry's integer value.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.MapToInt;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.util.Date;

class DatesEntryVisitor implements MapToInt.IEntryVisitor {
  private byte[] buffer_;
  
  public DatesEntryVisitor(byte[] buf) {
    buffer_ = buf;
  }

  public void processEntry(MapToInt.Entry entry) {
    Date d = (Date) entry.getObject();
    // Each entry takes eight bytes, offset by 4: value 1 writes at 4, value 2 at 12, value 3 at
    // 20.
    int idx = (entry.getValue() * 8) - 4;
    SerializerUtil.writeLong(buffer_, idx, d.getTime());
  }
}
