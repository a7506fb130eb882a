package com.melreza.xmeta.emf.estore.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EStoreEObjectImpl;

/**
 * An EObject whose values live in its own XMetaEStoreImpl.
 */
public class XMetaEStoreEObjectImpl extends EStoreEObjectImpl {

	private final Exception createdStack_ = new Exception("Object created here");

	/**
	 * @param eClass the class of the object
	 * @param store the store of this object alone
	 */
	public XMetaEStoreEObjectImpl(EClass eClass, XMetaEStoreImpl store) {
		super(eClass, store);
		store.owner_ = this;
	}

	/**
	 * @return the store of this object
	 */
	public XMetaEStoreImpl getXMetaEStore() {
		return (XMetaEStoreImpl) eStore();
	}

	/**
	 * @param state the new state
	 * @return the previous state
	 */
	public XMetaEStoreState setState(XMetaEStoreState state) {
		return getXMetaEStore().setState(state);
	}

	/**
	 * @param container the container of this object
	 */
	public void setContainer(EObject container) {
		getXMetaEStore().setContainer(container);
	}

	/**
	 * @param containingFeature the reference of the container that holds this object
	 */
	public void setContainingFeature(EReference containingFeature) {
		getXMetaEStore().setContainingFeature(containingFeature);
	}

	/**
	 * Allocates the settings array so that dynamicSet can cache values.
	 */
	public void initCacheSettings() {
		eSettings();
	}

	/**
	 * @return the stack recorded when this object was created
	 */
	public Exception getCreatedStack() {
		return createdStack_;
	}
}
