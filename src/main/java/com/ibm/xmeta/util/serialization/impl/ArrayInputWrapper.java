/*
 * Reads big-endian numbers and byte-counted strings from an in-memory array. Each read advances
 * the single cursor pos_, which getCurrentPosition reports and getInputStream starts from. Reads
 * do no bounds checking of their own, so reading past the end raises
 * ArrayIndexOutOfBoundsException. A null array marks a wrapper with no content. The block number
 * and section type are only stored and returned, and close has nothing to release.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

class ArrayInputWrapper implements EObjectSerialization.InputWrapper {
    
    private byte sectionType_;
    private int blockNum_;
    private byte [] binary_;
    private int pos_;
    
    public ArrayInputWrapper(int blockNum, byte sectionType, byte [] binary) {
        this.blockNum_ = blockNum;
        this.sectionType_ = sectionType;
        this.binary_ = binary;
        this.pos_ = 0;
    }

    public byte readByte() {
        return binary_[pos_++];
    }

    public char readChar() {
        byte b1 = binary_[pos_++];
        byte b2 = binary_[pos_++];
        // Masking strips the sign extension of each byte: bytes 0xFF, 0x01 give 0xFF01, not a
        // negative value.
        return (char)(((b1 << 8) & 0xFF00) | (b2 & 0xFF));
    }

    public short readShort() {
        byte b1 = binary_[pos_++];
        byte b2 = binary_[pos_++];
        return (short)(((b1 << 8) & 0xFF00) | (b2 & 0xFF));
    }

    public int readInt() {
        byte b1 = binary_[pos_++];
        byte b2 = binary_[pos_++];
        byte b3 = binary_[pos_++];
        byte b4 = binary_[pos_++];
        return ((b1 << 24) & 0xFF000000) | ((b2 << 16) & 0xFF0000) | ((b3 << 8) & 0xFF00) | (b4 & 0xFF);
    }

    public long readLong() {
        // b1 to b4 are longs so their shifts by 32 to 56 happen in 64 bits; b5 to b8 stay bytes
        // shifted as ints, and the long masks drop the sign bits that widening adds.
        long b1 = binary_[pos_++];
        long b2 = binary_[pos_++];
        long b3 = binary_[pos_++];
        long b4 = binary_[pos_++];
        byte b5 = binary_[pos_++];
        byte b6 = binary_[pos_++];
        byte b7 = binary_[pos_++];
        byte b8 = binary_[pos_++];
        long l = ((b1 << 56) & 0xFF00000000000000L) | 
                 ((b2 << 48) & 0xFF000000000000L) | 
                 ((b3 << 40) & 0xFF0000000000L) |
                 ((b4 << 32) & 0xFF00000000L) |
                 ((b5 << 24) & 0xFF000000L) |
                 ((b6 << 16) & 0xFF0000L) |
                 ((b7 << 8) & 0xFF00L) |
                 (b8 & 0xFFL);
        return l;
    }

    public String readStringAscii(int numBytes) {
        try {
            String str = new String(binary_, pos_, numBytes, "US-ASCII");
            pos_ += numBytes;
            return str;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public String readStringStandard(int numBytes) {
        try {
            String str = new String(binary_, pos_, numBytes, "UTF-8");
            // The cursor moves by bytes consumed, which for multi-byte UTF-8 text is more than the
            // character count.
            pos_ += numBytes;
            return str;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public InputStream getInputStream() {
        if (binary_ == null) {
            return null;
        }
        // The stream covers only the unread bytes, and reading it does not advance pos_.
        return new ByteArrayInputStream(binary_, pos_, binary_.length-pos_);
    }
    
    public int getCurrentPosition() {
        return pos_;
    }

    public int getBlockNumber() {
        return blockNum_;
    }

    public byte getSectionType() {
        return sectionType_;
    }

    public boolean hasContent() {
        return (binary_ != null);
    }

    public void close() {
    }

}
