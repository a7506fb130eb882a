package com.melreza.xmeta.crud.impl;

import com.melreza.xmeta.crud.IFeatureUpdate;

import java.util.Collections;
import java.util.List;

/**
 * A feature update implementation contains zero, one or many value updates
 * depending on the cardinality of the associated structural feature. These
 * value updates can be provided as a new value (for attribute or object table
 * reference updates) or as a list of values removed and added (for intermediate
 * table reference updates).
 */
public abstract class AbstractFeatureUpdate implements IFeatureUpdate
{
	/** The serialization id */
	private static final long serialVersionUID = 8028518454247899377L;

	/** The new value related to the feature */
	protected Object newValue_ = null;

	/** The values added to the feature */
	protected List<Object> valuesAdded_ = null;

	/** The values removed from the feature */
	protected List<Object> valuesRemoved_ = null;

	/** If the existing value(s) should be cleared before the new values are set */
	protected boolean clearRequired_;

	/**
	 * Construct a feature update with the specified value, added, removed and
	 * clear required settings.
	 * 
	 * @param newValue the new feature value
	 * @param valuesAdded any values that have been added to the feature
	 * @param valuesRemoved any values that have been removed from the feature
	 * @param clearRequired if the existing value(s) should be cleared before the
	 * new values are set
	 */
	protected AbstractFeatureUpdate(Object newValue, List<Object> valuesAdded,
			List<Object> valuesRemoved, boolean clearRequired)
	{
		// The lists are kept by reference, not copied, so later changes the caller makes to them
		// show through getValuesAdded and getValuesRemoved.
		newValue_ = newValue;
		valuesAdded_ = valuesAdded;
		valuesRemoved_ = valuesRemoved;

		clearRequired_ = clearRequired;
	}

	/**
	 * @see com.melreza.xmeta.crud.IFeatureUpdate#isClearRequired()
	 */
	public boolean isClearRequired()
	{
		return clearRequired_;
	}

	/**
	 * @see com.melreza.xmeta.crud.IFeatureUpdate#getNewValue()
	 */
	public Object getNewValue()
	{
		return newValue_;
	}

	/**
	 * @see com.melreza.xmeta.crud.IFeatureUpdate#getValuesAdded()
	 */
	public List<Object> getValuesAdded()
	{
		// Collections.unmodifiableList throws NullPointerException on a null list, so this
		// inherited getter needs a non-null added list. The view blocks writes but still reflects
		// the backing list.
		return Collections.unmodifiableList(valuesAdded_);
	}

	/**
	 * @see com.melreza.xmeta.crud.IFeatureUpdate#getValuesRemoved()
	 */
	public List<Object> getValuesRemoved()
	{
		return Collections.unmodifiableList(valuesRemoved_);
	}

	/**
	 * @see com.melreza.xmeta.crud.IFeatureUpdate#isIntermediateTableFeature()
	 */
	public boolean isIntermediateTableFeature()
	{
		// Only IntermediateTableReferenceUpdate and its subclasses return true.
		return false;
	}
}
