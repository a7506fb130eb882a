/*
 * Holds one section's bytes together with its type byte and a compressed flag. The array reference
 * is stored as given, with no setters. getBinaryLength reports 0 when the array is null.
 */
package com.ibm.xmeta.util.serialization.impl;

public class SectionBinaryContent
{
    private byte[] binary_;
    private byte sectionType_;
    private boolean compressed_;
    
    
    public SectionBinaryContent(byte[] binary, byte sectionType, boolean compressed)
    {
        binary_ = binary;
        sectionType_ = sectionType;
        compressed_ = compressed;
    }
    
    public byte[] getBinary()
    {
        return binary_;
    }
    
    public int getBinaryLength()
    {
        return binary_ == null ? 0 : binary_.length;
    }
    
    public boolean isCompressed()
    {
        return compressed_;
    }
    
    public byte getSectionType()
    {
        return sectionType_;
    }
}
