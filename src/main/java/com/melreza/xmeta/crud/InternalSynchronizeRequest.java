/*
 * Collects synchronize request entries in a Vector together with one set of synchronize options
 * for all of them. Entries come from addInternalSynchronizeRequestEntry or are copied from a
 * collection at construction. getSynchronizeRequestEntries returns the live Vector, so changes
 * made through it alter the request.
 */
package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class InternalSynchronizeRequest implements Serializable {

    private static final long serialVersionUID = -7756633064621981094L;
    private Vector synchronizeRequestEntries_;
    private InternalSynchronizeOptions internalOptions_;

    public InternalSynchronizeRequest()
    {
        synchronizeRequestEntries_ = new Vector();
        internalOptions_ = new InternalSynchronizeOptions();
    }
    
    /**
     * The given options are stored as passed, with no null check, unlike the other constructors,
     * which create default options.
     */
    public InternalSynchronizeRequest(InternalSynchronizeOptions internalOptions)
    {
        synchronizeRequestEntries_ = new Vector();
        internalOptions_ = internalOptions;
    }

    /**
     * Copies the entries into a new Vector, so later changes to the caller's collection don't
     * reach the request; a null collection makes addAll throw.
     */
    public InternalSynchronizeRequest(Collection entries)
    {
        synchronizeRequestEntries_ = new Vector();
        internalOptions_ = new InternalSynchronizeOptions();
        synchronizeRequestEntries_.addAll(entries);
    }

    public void addInternalSynchronizeRequestEntry(InternalSynchronizeRequestEntry entry)
    {
        synchronizeRequestEntries_.add(entry);
    }

    public Vector getSynchronizeRequestEntries()
    {
        return synchronizeRequestEntries_;
    }

    public void setInternalOptions (InternalSynchronizeOptions internalOptions)
    {
        internalOptions_ = internalOptions;
    }
    public InternalSynchronizeOptions getInternalOptions()
    {
        return internalOptions_;
    }
}
