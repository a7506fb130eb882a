package com.melreza.xmeta.crud;

public class InternalIsStaleExistenceRequestEntry extends
		InternalIsStaleRequestEntry
{
	public InternalIsStaleExistenceRequestEntry(String ePkgNsUri, String eClassName, String rid)
	{
		// existence check only, so no real lock id
		super(ePkgNsUri, eClassName, rid, -1);
	}
	
	/**
	 * Tells consumers the lock id carries no meaning; it is always -1 here.
	 */
	public boolean isExistenceCheckOnly()
	{
		return true;
	}
}
