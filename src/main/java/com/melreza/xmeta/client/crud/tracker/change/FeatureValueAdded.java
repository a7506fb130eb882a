package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;

/**
 * A value added to a many-valued feature.
 */
public class FeatureValueAdded extends AbstractChange {

	private final AbstractFeatureValue value_;

	/**
	 * @param value the value added
	 */
	public FeatureValueAdded(AbstractFeatureValue value) {
		value_ = value;
	}

	/**
	 * @return the value added
	 */
	public AbstractFeatureValue getValue() {
		return value_;
	}
}
