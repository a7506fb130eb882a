package com.melreza.xmeta.client.crud.tracker.change;

/**
 * A many-valued feature that was cleared.
 */
public class FeatureValueCleared extends AbstractChange {
}
