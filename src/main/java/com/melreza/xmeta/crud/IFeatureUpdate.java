/*
 * Serializable result of one feature change: new value, added and removed values, clear flag,
 * intermediate-table marker.
 */
package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.List;

public interface IFeatureUpdate extends Serializable {
	Object getNewValue();
    List<Object> getValuesAdded();
    List<Object> getValuesRemoved();
    boolean isClearRequired();
    boolean isIntermediateTableFeature();
}
