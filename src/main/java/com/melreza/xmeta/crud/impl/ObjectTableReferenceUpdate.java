package com.melreza.xmeta.crud.impl;

import java.util.Collections;
import java.util.List;

/**
 * An object table reference update captures and provides access to the new object
 * value or objects (if the reference is a feature that supports multiplicity).
 */
public class ObjectTableReferenceUpdate extends AbstractFeatureUpdate
{
	/** The serialization id */
	private static final long serialVersionUID = -7580276220641735970L;

	/**
	 * Construct a object table reference update with the specified value.
	 * 
	 * @param newValue the new object table reference value
	 */
	public ObjectTableReferenceUpdate(Object newValue)
	{
		// No lists are stored. The added values are derived from the new value in getValuesAdded.
		super(newValue, null, null, false);
	}

	/**
	 * Get the values added to the object reference.
	 * 
	 * @return the values added to the object reference
	 */
	public List<Object> getValuesAdded()
	{
		// A many-valued reference arrives as a List new value, which is exposed as the added
		// values. A single object becomes a one-element list and null becomes an empty list. For
		// example, a new value of A gives [A].
		if (newValue_ instanceof List<?>)
		{
			// The cast is unchecked: only the List type is checked here, not the element types.
			List<Object> newValue = (List<Object>) newValue_;
			return Collections.unmodifiableList(newValue);
		}
		else
		{
			if (newValue_ == null)
				return Collections.emptyList();
			return Collections.singletonList(newValue_);
		}
	}

	/**
	 * Not supported by object table reference updates.
	 * 
	 * @throws UnsupportedOperationException always
	 */
	public List<Object> getValuesRemoved()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName()
				+ " does not support the getValuesRemoved() method"); //$NON-NLS-1$
	}
}
