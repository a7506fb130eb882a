package com.melreza.xmeta.crud.impl;

import java.util.List;

/**
 * A IntermediateTableReferenceUpdate provides access to lists of values added to and removed from
 * a reference through an intermediate repository table.  This class considers objects ordered or
 * unordered depending on whether or not an order column exists for the associated feature on the
 * intermediate table. If order is important, constructing a OrderedIntermediateTableReferenceUpdate
 * is more appropriate.
 */
public class IntermediateTableReferenceUpdate extends AbstractFeatureUpdate
{
	/** The serialization id */
	private static final long serialVersionUID = 6923239130452310055L;

	/**
	 * Construct a IntermediateTableReferenceUpdate with the specified lists of added/removed objects
	 * and a boolean specifying whether or not other values should be cleared.
	 * 
	 * @param valuesAdded is a list of objects added to the reference
	 * @param valuesRemoved is a list of objects removed from the reference
	 */
	public IntermediateTableReferenceUpdate(List<Object> valuesAdded, List<Object> valuesRemoved,
		boolean clearRequired)
	{
		// The public form always leaves newValue null. Only subclasses such as
		// OrderedIntermediateTableReferenceUpdate can also pass a new value, through the protected
		// constructor.
		super(null, valuesAdded, valuesRemoved, clearRequired);
	}

	/**
	 * Construct a IntermediateTableReferenceUpdate with the specified new value, lists of added/removed
	 * objects and a boolean specifying whether or not other values should be cleared.
	 * 
	 * @param newValue the new feature value
	 * @param valuesAdded is a list of objects added to the reference
	 * @param valuesRemoved is a list of objects removed from the reference
	 */
	protected IntermediateTableReferenceUpdate(Object newValue, List<Object> valuesAdded,
		List<Object> valuesRemoved, boolean clearRequired)
	{
		super(newValue, valuesAdded, valuesRemoved, clearRequired);
	}

	/**
	 * @see com.melreza.xmeta.crud.IFeatureUpdate#isIntermediateTableFeature()
	 */
	public boolean isIntermediateTableFeature()
	{
		// IntermediateTableReferenceCleared extends AbstractFeatureUpdate directly, not this
		// class, so it still reports false even though it also concerns an intermediate table
		// reference.
		return true;
	}
}
