/*
 * Unchecked exception that records an object and the change attempted on it. No message text is
 * passed to the superclass, so getMessage returns null and callers read the details through the
 * getters.
 */
package com.melreza.xmeta.exception.runtime;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;

import org.eclipse.emf.ecore.EObject;

public class ObjectIsImmutableException extends UnsupportedOperationException {
	private static final long serialVersionUID = 3318728712935189852L;

	private final EObject eObject_;
	private final AbstractChange attemptedChange_;
	
	public ObjectIsImmutableException(EObject eObject, AbstractChange attemptedChange) {
		eObject_ = eObject;
		attemptedChange_ = attemptedChange;
	}
	
	public EObject getObject() { return eObject_; }
	public AbstractChange getAttemptedChange() { return attemptedChange_; }

}
