package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.Vector;

/**
 * Result of a remove, split into the rids that were deleted and the rids that were only modified.
 * Both vectors start empty.
 */
public class InternalRemoveResults implements Serializable {

    private static final long serialVersionUID = -3731719428815890200L;

	private Vector deletedRids_ = new Vector();
	
	private Vector modifiedRids_ = new Vector();

	/**
	 * @return Returns the deletedRids.
	 */
	public Vector getDeletedRids() {
		// Returns the live vector, so anything a caller adds or removes changes these results.
		return deletedRids_;
	}
	/**
	 * @param object_ The deletedRids_ of type Vector.
	 */
	public void setDeletedRids(Vector object_) {
		this.deletedRids_ = object_;
	}
	/**
	 * @return Returns the modifiedRids.
	 */
	public Vector getModifiedRids() {
		return modifiedRids_;
	}
	/**
	 * @param object_ The modifiedRids_ of type Vector.
	 */
	public void setModifiedRids(Vector object_) {
		this.modifiedRids_ = object_;
	}
}
