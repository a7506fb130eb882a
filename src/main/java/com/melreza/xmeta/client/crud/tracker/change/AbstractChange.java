package com.melreza.xmeta.client.crud.tracker.change;

/**
 * A change made to a feature of a tracked object.
 */
public abstract class AbstractChange {
}
