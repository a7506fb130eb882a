package com.melreza.xmeta.crud.impl;

import java.util.List;

/**
 * An attribute update provides access to the new attribute value.
 */
public class AttributeUpdate extends AbstractFeatureUpdate
{
	/** The serialization id */
	private static final long serialVersionUID = 8760393504467969739L;

	/**
	 * Construct an attribute update with the specified value.
	 * 
	 * @param value the new attribute value
	 */
	public AttributeUpdate(Object value)
	{
		// With no added or removed lists, the inherited list getters cannot serve an attribute
		// update, so both are overridden to throw.
		super(value, null, null, false);
	}

	/**
	 * Not supported by attribute updates.
	 * 
	 * @throws UnsupportedOperationException always
	 */
	public List<Object> getValuesAdded()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName()
				+ " does not support the getValuesAdded() method"); //$NON-NLS-1$
	}

	/**
	 * Not supported by attribute updates.
	 * 
	 * @throws UnsupportedOperationException always
	 */
	public List<Object> getValuesRemoved()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName()
				+ " does not support the getValuesRemoved() method"); //$NON-NLS-1$
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		// instanceof also accepts subclasses of AttributeUpdate.
		if (!(o instanceof AttributeUpdate))
			return false;
		AttributeUpdate attributeUpdate = (AttributeUpdate) o;
		// Equality depends only on the new value, and a null value equals only another null value.
		return (newValue_ == null) ? (attributeUpdate.newValue_ == null)
			: newValue_.equals(attributeUpdate.newValue_);
	}

	/**
	 * Hashes the new value, as equals compares it.
	 */
	@Override
	public int hashCode()
	{
		return (newValue_ == null) ? 0 : newValue_.hashCode();
	}
}
