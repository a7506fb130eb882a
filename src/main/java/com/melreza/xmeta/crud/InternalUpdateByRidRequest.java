/*
 * Builds a list of update-by-rid request entries and carries it across serialization. The list
 * holds either a single entry or one entry per IChangedObject, converted by
 * InternalUpdateByRidRequestEntry.createUpdateRequestEntry. The entry Vector is transient:
 * writeObject appends it after the default fields through SerializationUtils, and readObject
 * restores it on the receiving side. getRequestEntries gives readers an unmodifiable view, while
 * addRequestEntry and clearRequestEntries change the Vector in place.
 */
package com.melreza.xmeta.crud;

import com.melreza.xmeta.client.crud.tracker.object.IChangedObject;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * There is no direct public equivalence for this class. The user would only need to create the necessary
 * IChangedObject using the builder. The request can then be invoked through the ManagedObjectServices.updateByRid
 * method which takes the Collection of IChangedObjects.
 */
public class InternalUpdateByRidRequest implements Serializable
{
	
	private static final long serialVersionUID = 1694913657112121483L;
	
	
	private transient Vector<InternalUpdateByRidRequestEntry> requestEntries_;
			
	public InternalUpdateByRidRequest()
	{
		requestEntries_ = new Vector<InternalUpdateByRidRequestEntry>();
	}
	
    /**
     * Converts the changes in iteration order; if any conversion throws, the exception propagates
     * and the partly built request is discarded.
     */
    public static InternalUpdateByRidRequest createRequest( Collection<IChangedObject> changeDetails )
        throws InvalidUsageException, IdAttributeNotFoundException
    {
        InternalUpdateByRidRequest ubrRequest = new InternalUpdateByRidRequest();
        
        for (IChangedObject changedObject : changeDetails) {
			InternalUpdateByRidRequestEntry requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(changedObject);	
			ubrRequest.addRequestEntry(requestEntry);
		}
        
        return ubrRequest;
    }
    
    public static InternalUpdateByRidRequest createRequest (InternalUpdateByRidRequestEntry requestEntry)
    {
        InternalUpdateByRidRequest ubrRequest = new InternalUpdateByRidRequest();
        ubrRequest.addRequestEntry( requestEntry );
        return ubrRequest;
    }
    
    public void addRequestEntry( InternalUpdateByRidRequestEntry requestEntry )
    {
        requestEntries_.add(requestEntry);
    }

    /**
     * The view reflects later adds and clears made through this object.
     */
    public List<InternalUpdateByRidRequestEntry> getRequestEntries()
    {
        return Collections.unmodifiableList(requestEntries_);
    }
    
    public void clearRequestEntries()
    {
        requestEntries_.clear();        
    }

	private void writeObject( ObjectOutputStream oos )
		throws IOException
	{
		oos.defaultWriteObject();
		SerializationUtils.serializeVector( requestEntries_, oos );
	}
    
	private void readObject( ObjectInputStream ois )
		throws IOException, ClassNotFoundException
	{
	    ois.defaultReadObject();
	    // Replaces the transient Vector, which deserialization would otherwise leave null because
	    // this class's constructor does not run when a Serializable object is read.
	    requestEntries_ = SerializationUtils.deserializeVector( ois );
	}
}
