package com.melreza.xmeta.client.crud.tracker.change;

/**
 * A value moved within an ordered many-valued feature.
 */
public class FeatureValueMoved extends AbstractChange {
}
