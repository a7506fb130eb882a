package com.melreza.xmeta.emf.estore.impl;

/**
 * The state of an XMeta store: a proxy, a proxy whose values are being
 * written, or a full (inflated) object.
 */
public enum XMetaEStoreState {
	PROXY, INFLATING, INFLATED
}
