package com.melreza.xmeta.crud;

import java.io.Serializable;

/**
 * The result of an update-by-RID request.
 */
public class InternalUpdateByRidResult implements Serializable
{
	private static final long serialVersionUID = 2309562480139762265L;
}
