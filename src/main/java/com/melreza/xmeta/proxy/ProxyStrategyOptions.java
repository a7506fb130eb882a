package com.melreza.xmeta.proxy;

import java.io.Serializable;

/**
 * The options of a proxy strategy.
 */
public class ProxyStrategyOptions implements Serializable {

	private static final long serialVersionUID = 4718265730147203561L;
}
