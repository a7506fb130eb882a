package com.melreza.xmeta.emf.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names of the system attributes that every repository object inherits from
 * the XMetaRepositoryObject class of the XMeta base package.
 */
public final class XMetaBaseAttributes
{
	/** The repository identifier (RID) attribute. */
	public static final String REPOSITORY_ID = "_xmeta_repos_object_id";

	/** The user that created the object. */
	public static final String CREATED_BY_USER = "_xmeta_created_by_user";

	/** The user that last modified the object. */
	public static final String MODIFIED_BY_USER = "_xmeta_modified_by_user";

	/** The time the object was created. */
	public static final String CREATED_TIMESTAMP = "_xmeta_creation_timestamp";

	/** The time the object was last modified. */
	public static final String MODIFIED_TIMESTAMP = "_xmeta_modification_timestamp";

	/** The optimistic lock id of the object. */
	public static final String OPTIMISTIC_LOCK_ID = "_xmeta_optimistic_lock_id";

	/** The six names above. */
	public static final Set<String> XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES = Collections.unmodifiableSet(
			new HashSet<String>(Arrays.asList(REPOSITORY_ID, CREATED_BY_USER, MODIFIED_BY_USER,
					CREATED_TIMESTAMP, MODIFIED_TIMESTAMP, OPTIMISTIC_LOCK_ID)));

	private XMetaBaseAttributes() {
	}
}
