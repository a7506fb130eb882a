package com.melreza.xmeta.emf.estore;

/**
 * Resolves (inflates) proxy objects. A caller hands one in so that the
 * proxies made while deserializing keep it in their stores.
 */
public interface IProxyResolver {
}
