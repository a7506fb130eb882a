package com.melreza.xmeta.proxy;

/**
 * A strategy that decides when a proxy object is resolved.
 */
public interface IProxyStrategy {
}
