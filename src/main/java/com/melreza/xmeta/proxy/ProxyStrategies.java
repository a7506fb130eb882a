package com.melreza.xmeta.proxy;

import java.io.Serializable;

/**
 * The known proxy strategies, by a stable ordinal.
 */
public enum ProxyStrategies implements Serializable {

	/** A proxy is resolved when one of its features is accessed. */
	RESOLVE_ON_ACCESS;

	/**
	 * @return the ordinal that identifies this strategy in serialized data
	 */
	public int getOrdinal() {
		return ordinal();
	}

	/**
	 * @param ordinal an ordinal from {@link #getOrdinal()}, or -1 for none
	 * @return the strategy, or null for -1 or an unknown ordinal
	 */
	public static ProxyStrategies getByOrdinal(int ordinal) {
		for (ProxyStrategies strategy : values()) {
			if (strategy.getOrdinal() == ordinal) {
				return strategy;
			}
		}
		return null;
	}
}
