package com.melreza.xmeta.crud.impl;

import java.util.List;

/**
 * A OrderedIntermediateTableReferenceUpdate provides access to lists of values added to and removed from
 * a reference through an intermediate repository table and provides additional mechanism to access the
 * newly added list in the order preserved as in the intermediate table.
 */
public class OrderedIntermediateTableReferenceUpdate extends IntermediateTableReferenceUpdate
{
	/** The serialization id */
	private static final long serialVersionUID = 7395025658617754441L;
	
	/**
	 * Construct an Ordered IntermediateTableReferenceUpdate with the specified lists of added/removed objects
	 * and a boolean specifying whether or not other values should be cleared.
	 * 
	 * @param newValue the new feature value
	 * @param valuesAdded is a list of objects added to the reference
	 * @param valuesRemoved is a list of objects removed from the reference
	 */
	public OrderedIntermediateTableReferenceUpdate(Object newValue, List<Object> valuesAdded,
		List<Object> valuesRemoved, boolean clearRequired)
	{
		// This adds no behaviour to its parent. Unlike the parent's public constructor, it also
		// carries a new value alongside the added and removed lists.
		super(newValue, valuesAdded, valuesRemoved, clearRequired);
	}

}
