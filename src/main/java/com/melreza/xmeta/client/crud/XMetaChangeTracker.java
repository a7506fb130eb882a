package com.melreza.xmeta.client.crud;

/**
 * Tracks the changes made to the objects of one sandbox.
 */
public class XMetaChangeTracker {
}
