package com.melreza.xmeta.crud;

/**
 * The repository a client works with.
 */
public enum RepositoryType {
	/** The active (operational) repository. */
	ACTIVE,
	/** The staging repository. */
	STAGING
}
