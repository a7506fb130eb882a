package com.melreza.xmeta.crud.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.List;
import java.util.Vector;

/**
 * A IntermediateTableReferenceCleared is similar to a IntermediateTableReferenceUpdate with an empty list
 * of values added and removed. However, this class provides some additional semantic as clearing an
 * object table reference is a much more discreet operation than potentially adding and/or removing zero
 * or more objects.
 */
public class IntermediateTableReferenceCleared extends AbstractFeatureUpdate
{
	/** The serialization id */
	private static final long serialVersionUID = 7037575950544085277L;

	/** The INSTANCE of IntermediateTableReferenceCleared */
	public static final IntermediateTableReferenceCleared INSTANCE = new IntermediateTableReferenceCleared();
	
	/**
	 * Construct an IntermediateTableReferenceCleared
	 */
	private IntermediateTableReferenceCleared()
	{
		// This private constructor runs once, for INSTANCE, and readResolve hands back that same
		// object after deserialization, so every cleared update is one shared instance. The added
		// list is an empty Vector so getValuesAdded returns an empty view instead of failing on
		// null. clearRequired is true because clearing is the whole effect of this update.
		super(null, new Vector<Object>(0), null, true);
	}
	
	/**
	 * Not supported by this update.
	 * 
	 * @throws UnsupportedOperationException always
	 */
	public List<Object> getValuesRemoved()
	{
		// Removed values mean nothing once every value is cleared. The removed list is also null
		// here, so the inherited getter would fail on it.
		throw new UnsupportedOperationException(getClass().getSimpleName()
				+ " does not support the getValuesRemoved() method"); //$NON-NLS-1$
	}
	
	/**
	 * Writes the default serializable state.
	 * 
	 * @param s the output object stream
	 * @throws IOException if an error occurs
	 */
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Always invoke the defaultWriteObject() method
		s.defaultWriteObject();
	}

	/**
	 * This method is necessary to initialize object state
	 * 
	 * @param s the input object stream
	 * @throws IOException if an error occurs
	 * @throws ClassNotFoundException when a class cannot be found
	 */
	private void readObject(ObjectInputStream s) throws IOException,
		ClassNotFoundException
	{
		// Always invoke the defaultReadObject() method
		s.defaultReadObject();
	}

	/**
	 * From the JavaDoc for ObjectStreamClass.forClass(): "Find the descriptor for a class that is
	 * writeable to a stream." In order to make this class a singleton, we must pay attention to the
	 * declared serialVersionUID. Now with this declaration in place we must disallow, and perhaps
	 * take the opportunity to fix-up, deserialized objects of this class that are possibly being
	 * deserialized on different platform instances or versions of the class. To help us protect the
	 * singleton invariant our instance is stored, by convention, in a static variable named INSTANCE.
	 * We then use the readResolve method to substitute our singleton instance for the deserialized
	 * instance.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		// Return the singleton instance.
		return INSTANCE;
	}
}
