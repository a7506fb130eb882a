/*
 * Accumulates synchronize result entries in a Vector, either copied from a given collection or
 * added one at a time, and exposes them only through a read-only view.
 */
package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

public class InternalSynchronizeResult implements Serializable {

    private static final long serialVersionUID = 8769954485562656650L;
	
	/**
	 * Collection for entries of type InternalSynchronizeResultEntry
	 */
	private Collection synchronizeResultEntries_;
	
	public InternalSynchronizeResult()
	{
		synchronizeResultEntries_ = new Vector();
	}
	
	
	public InternalSynchronizeResult( Collection entries)
	{
		synchronizeResultEntries_ = new Vector();
		
		synchronizeResultEntries_.addAll(entries);
	}


	public void add(InternalSynchronizeResultEntry result)
	{
	    synchronizeResultEntries_.add( result );
	}
	
	/**
	 * The view is unmodifiable but live, so entries added later through add appear in it.
	 */
	public Collection getEntries()
	{
	    return Collections.unmodifiableCollection( synchronizeResultEntries_ );
	}

}
