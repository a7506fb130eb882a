package com.melreza.xmeta.locking;

import java.util.Date;

/**
 * What is known of the lock on one object.
 */
public interface ILockInfo {

	/** @return whether the object is locked */
	boolean isLocked();

	/** @return when the lock was taken */
	Date getLockedAt();

	/** @return the user holding the lock */
	String getLockedByUser();

	/** @return the RID of the object */
	String getRid();

	/** @return the session holding the lock */
	String getLockedBySession();

	/** @return whether the lock needs an upgrade */
	boolean isNeedsUpgrade();
}
