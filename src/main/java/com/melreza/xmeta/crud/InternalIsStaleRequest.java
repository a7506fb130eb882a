/*
 * Request for a staleness check, holding an ordered vector of InternalIsStaleRequestEntry objects
 * and an InternalIsStaleOptions. addRequestEntry turns each EObject into an entry through
 * InternalIsStaleRequestEntry.createEntryForObject and skips objects without a rid. Both fields
 * are transient and are written and read by hand in the same order, entries first and then
 * options.
 */
package com.melreza.xmeta.crud;

import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;

/**
 * This class represents the request used when checking objects
 * for staleness.
 * 
 *
 */

public class InternalIsStaleRequest implements Serializable
{

	private static final long serialVersionUID = -7907424119926535761L;
	/**
	 * Transient so that writeObject can serialize the vector through SerializationUtils instead of
	 * default serialization.
	 */
	private transient Vector requestEntries_;
	private transient InternalIsStaleOptions internalOptions_;
	
	/**
	 * The default options have forUpdate set to ForUpdateOption.NONE.
	 */
	public InternalIsStaleRequest()
	{
		requestEntries_ = new Vector();
		internalOptions_ = new InternalIsStaleOptions();
	}

	public InternalIsStaleRequest(InternalIsStaleOptions internalOptions)
	{
		requestEntries_ = new Vector();
		internalOptions_ = internalOptions;
	}

	
	/**
	 * Adds an InternalIsStaleRequestEntry to the request.  If the eObject has no rid,
	 * no request entry will be created.  Otherwise, one is created and added.
	 */	
	public void addRequestEntry(EObject eObject)
			throws InternalIsStaleRequestFactoryException
	{
		InternalIsStaleRequestEntry entry = createEntryForObject(eObject);
		// A null entry means the object had no rid, so it is silently left out of the request.
		if (entry != null)
			addRequestEntry(entry);
	}

	private InternalIsStaleRequestEntry createEntryForObject(EObject eObject)
			throws InternalIsStaleRequestFactoryException
	{
		return InternalIsStaleRequestEntry.createEntryForObject(eObject);
	}
	

	private void addRequestEntry(InternalIsStaleRequestEntry request)
	{
		requestEntries_.add(request);
	}

	public Collection getRequestEntries()
	{
		// Returns the live vector itself, so callers see later additions and can change the
		// request's contents.
		return requestEntries_;
	}

	public void setInternalOptions(InternalIsStaleOptions internalOptions)
	{
		internalOptions_ = internalOptions;
	}

	public InternalIsStaleOptions getInternalOptions()
	{
		return internalOptions_;
	}

	private void writeObject(ObjectOutputStream s)
			throws IOException
	{
		// All instance fields are transient, so defaultWriteObject contributes no field data; the
		// explicit writes that follow must keep the same order as in readObject.
		s.defaultWriteObject();
		SerializationUtils.serializeVector(requestEntries_, s);
		s.writeObject(internalOptions_);
	}

	private void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();
		requestEntries_ = SerializationUtils.deserializeVector(s);
		internalOptions_ = (InternalIsStaleOptions)s.readObject();
	}

}
