package com.melreza.xmeta.client.crud.tracker.value;

/**
 * A value taken by a feature in a tracked change.
 */
public abstract class AbstractFeatureValue {

	/**
	 * @return the value
	 */
	public abstract Object getValue();
}
