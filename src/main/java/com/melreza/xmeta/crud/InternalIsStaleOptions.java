package com.melreza.xmeta.crud;

import java.io.Serializable;

/**
 * Options carried by an InternalIsStaleRequest.
 *
 */
public class InternalIsStaleOptions implements Serializable
{
	private static final long serialVersionUID = 5697995628623548606L;
	/**
	 * Defaults to NONE; the setter stores whatever it is given, including null.
	 */
	private ForUpdateOption forUpdate_ = ForUpdateOption.NONE;    

	/**
	 * @return Returns the forUpdate.
	 */
	public ForUpdateOption getForUpdate()
	{
		return forUpdate_;
	}
	/**
	 * @param forUpdate
	 *            The forUpdate to set.
	 */
	public void setForUpdate(ForUpdateOption forUpdate)
	{
		forUpdate_ = forUpdate;
	}
}
