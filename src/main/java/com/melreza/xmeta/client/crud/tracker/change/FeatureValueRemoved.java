package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;

/**
 * A value removed from a many-valued feature.
 */
public class FeatureValueRemoved extends AbstractChange {

	private final AbstractFeatureValue value_;

	/**
	 * @param value the value removed
	 */
	public FeatureValueRemoved(AbstractFeatureValue value) {
		value_ = value;
	}

	/**
	 * @return the value removed
	 */
	public AbstractFeatureValue getValue() {
		return value_;
	}
}
