package com.melreza.xmeta.query.optimization;

import java.io.Serializable;

/**
 * The optimizations applied when a query is compiled.
 */
public class InternalQueryOptimizationOptions implements Serializable {

	private static final long serialVersionUID = -7796532360129826914L;

	/** All optimizations. */
	public static final InternalQueryOptimizationOptions ALL = new InternalQueryOptimizationOptions();
}
