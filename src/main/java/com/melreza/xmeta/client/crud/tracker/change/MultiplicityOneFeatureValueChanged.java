package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;

/**
 * A single-valued feature whose value was replaced.
 */
public class MultiplicityOneFeatureValueChanged extends AbstractChange {

	private final AbstractFeatureValue oldValue_;

	private final AbstractFeatureValue value_;

	/**
	 * @param oldValue the value before the change
	 * @param value the value after the change
	 */
	public MultiplicityOneFeatureValueChanged(AbstractFeatureValue oldValue, AbstractFeatureValue value) {
		oldValue_ = oldValue;
		value_ = value;
	}

	/**
	 * @return the value before the change
	 */
	public AbstractFeatureValue getOldValue() {
		return oldValue_;
	}

	/**
	 * @return the value after the change
	 */
	public AbstractFeatureValue getValue() {
		return value_;
	}
}
