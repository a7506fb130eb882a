/*
 * Holds the lock state of one item identified by a rid: whether it is locked, when, by which user
 * and session, and whether it needs an upgrade. Equality and hashing use only the rid, the locked
 * flag, the user and the session. The timestamp and upgrade flag are ignored, so two records
 * differing only in those compare equal.
 */
package com.melreza.xmeta.locking;

import java.io.Serializable;
import java.util.Date;

public class LockInfo
	implements Serializable, ILockInfo
{

	private static final long serialVersionUID = 8959490886676032168L;
	private String rid_;
	/**
	 * New instances start as locked until setLocked(false) is called.
	 */
	private boolean locked_ = true;
	private Date lockedAt_;
	private String lockedByUser_;
	private String lockedBySession_;
	/**
	 * Kept as a Boolean so toString can tell "never set" apart from false; isNeedsUpgrade reads
	 * null as false.
	 */
	private Boolean needsUpgrade_;

	/**
	 * For an unlocked record, only the rid and the flag are printed.
	 */
	public String toString() {
		String val = "RID: " + rid_ + "; locked? " + locked_;
		if (locked_) {
			val += "; by: " + lockedByUser_
				+ "; in session: " + lockedBySession_;
			if (lockedAt_ == null) {
				val += "; lockedAt is null";
			}
			else {
				val += "; at: " + lockedAt_.getTime();
			}
			if (needsUpgrade_ == null) {
				val += "; needsUpgrade is null";
			}
			else {
				val += "; needsUpgrade? " + needsUpgrade_.toString();
			}
		}
		return val;
	}

	/**
	 * Hashes the same four fields that equals compares. For a fresh instance (all null, locked
	 * true): 37*13+0 = 481, then 37*481+0 = 17797, then 658489, then 24364093.
	 */
	public int hashCode() {
		int result = 13;
		result = 37 * result + (rid_ == null ? 0 : rid_.hashCode());
		result = 37 * result + (locked_ ? 0 : 1);
		result = 37 * result + (lockedByUser_ == null ? 0 : lockedByUser_.hashCode());
		result = 37 * result + (lockedBySession_ == null ? 0 : lockedBySession_.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof LockInfo)) {
			return false;
		}

		LockInfo other = (LockInfo) obj;
		if (!compareObjects(rid_, other.rid_)) return false;
		if (locked_ != other.locked_) return false;
		if (!compareObjects(lockedByUser_, other.lockedByUser_)) return false;
		if (!compareObjects(lockedBySession_, other.lockedBySession_)) return false;

		return true;
	}

	/**
	 * Null-safe: two nulls are equal through ==, and a single null on the left returns false
	 * without calling equals.
	 */
	private boolean compareObjects(Object o1, Object o2) {
		if (o1 == o2) {
			return true;
		}
		if (o1 == null) {
			return false;
		}
		return o1.equals(o2);
	}

	public boolean isLocked() {
		return locked_;
	}
	public void setLocked(boolean locked) {
		locked_ = locked;
	}
	public Date getLockedAt() {
		return lockedAt_;
	}
	public void setLockedAt(Date lockedAt) {
		lockedAt_ = lockedAt;
	}
	public String getLockedByUser() {
		return lockedByUser_;
	}
	public void setLockedByUser(String lockedByUser) {
		lockedByUser_ = lockedByUser;
	}
	public String getRid() {
		return rid_;
	}
	public void setRid(String rid) {
		rid_ = rid;
	}
	public String getLockedBySession() {
		return lockedBySession_;
	}
	public void setLockedBySession(String lockedBySession) {
		lockedBySession_ = lockedBySession;
	}
	public boolean isNeedsUpgrade() {
		return needsUpgrade_ == null ? false : needsUpgrade_.booleanValue();
	}

	public void setNeedsUpgrade(boolean needsUpgrade) {
		needsUpgrade_ = Boolean.valueOf(needsUpgrade);
	}
}
