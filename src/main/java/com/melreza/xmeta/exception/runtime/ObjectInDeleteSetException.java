/*
 * Unchecked exception that records three things for the caller: the deleted object, the object a
 * change was aimed at, and the attempted change. No message text is passed to the superclass, so
 * getMessage returns null.
 */
package com.melreza.xmeta.exception.runtime;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;

import org.eclipse.emf.ecore.EObject;

public class ObjectInDeleteSetException extends UnsupportedOperationException {
	private static final long serialVersionUID = -6410327670206395823L;
	
	private final EObject deletedObject_;
	private final EObject changedTarget_;
	private final AbstractChange attemptedChange_;
	
	public ObjectInDeleteSetException(EObject deletedObject, EObject changedObject, AbstractChange attemptedChange) {
		deletedObject_ = deletedObject;
		changedTarget_ = changedObject;
		attemptedChange_ = attemptedChange;
	}
	
	/**
	 * getObject returns the deleted object, not the change target; use getChangeTarget for the
	 * object the change was aimed at.
	 */
	public EObject getObject() { return deletedObject_; }
	public EObject getChangeTarget() { return changedTarget_; }
	public AbstractChange getAttemptedChange() { return attemptedChange_; }

}
