package com.melreza.xmeta.client.crud;

import org.eclipse.emf.ecore.EObject;

/**
 * Decides which objects locked through a root of locking are checked for
 * staleness.
 */
public class StalenessCheckFilterSet {

	/** Checks every object. */
	public static final StalenessCheckFilterSet CHECK_ALL = new StalenessCheckFilterSet(true);

	private final boolean checkingEnabled_;

	/**
	 * @param checkingEnabled whether objects are checked at all
	 */
	public StalenessCheckFilterSet(boolean checkingEnabled) {
		checkingEnabled_ = checkingEnabled;
	}

	/**
	 * @return whether objects are checked at all
	 */
	public boolean isCheckingEnabled() {
		return checkingEnabled_;
	}

	/**
	 * @param eObject an object
	 * @return whether the object is checked for staleness
	 */
	public boolean requiresStalenessCheck(EObject eObject) {
		return checkingEnabled_;
	}
}
