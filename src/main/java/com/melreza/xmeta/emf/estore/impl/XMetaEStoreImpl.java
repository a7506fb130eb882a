package com.melreza.xmeta.emf.estore.impl;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.IProxyResolver;
import com.melreza.xmeta.proxy.IProxyStrategy;

import java.util.Arrays;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EStoreEObjectImpl;

/**
 * The map store of one XMetaEStoreEObjectImpl. Besides the feature values it
 * keeps the object's state, its owner URI, its proxy settings and its
 * container.
 */
public class XMetaEStoreImpl extends EStoreEObjectImpl.EStoreImpl {

	/** The object this store belongs to; set by XMetaEStoreEObjectImpl. */
	XMetaEStoreEObjectImpl owner_;

	private XMetaEStoreState state_;

	private final String ownerURI_;

	private final ForUpdateOption inflateForUpdate_;

	private IProxyStrategy proxyStrategy_;

	private IProxyResolver proxyResolver_;

	private EObject container_;

	private EReference containingFeature_;

	/**
	 * @param ownerURI the URI of the owner object
	 * @param state the initial state
	 * @param inflateForUpdate the for-update option a proxy is inflated with, null for full objects
	 */
	public XMetaEStoreImpl(String ownerURI, XMetaEStoreState state, ForUpdateOption inflateForUpdate) {
		ownerURI_ = ownerURI;
		state_ = state;
		inflateForUpdate_ = inflateForUpdate;
	}

	/**
	 * @return whether the owner is a proxy, that is, not INFLATED
	 */
	public boolean isProxy() {
		return state_ != XMetaEStoreState.INFLATED;
	}

	/**
	 * @return the raw value of the owner's ID attribute, or null
	 */
	public String getRid() {
		EAttribute idAttr = owner_.eClass().getEIDAttribute();
		return idAttr == null ? null : (String) getRawValue(idAttr);
	}

	/**
	 * Reads a stored value without resolving anything.
	 * 
	 * @param feature a feature of the owner's class
	 * @return the stored value; for a many-valued feature a list of the stored values
	 */
	public Object getRawValue(EStructuralFeature feature) {
		if (feature.isMany()) {
			return Arrays.asList(toArray(owner_, feature));
		}
		return get(owner_, feature, NO_INDEX);
	}

	/**
	 * @param state the new state
	 * @return the previous state
	 */
	public XMetaEStoreState setState(XMetaEStoreState state) {
		XMetaEStoreState previous = state_;
		state_ = state;
		return previous;
	}

	/**
	 * @return the URI of the owner object
	 */
	public String getOwnerURI() {
		return ownerURI_;
	}

	/**
	 * @return the proxy strategy, or null
	 */
	public IProxyStrategy getProxyStrategy() {
		return proxyStrategy_;
	}

	/**
	 * @param proxyStrategy the proxy strategy
	 */
	public void setProxyStrategy(IProxyStrategy proxyStrategy) {
		proxyStrategy_ = proxyStrategy;
	}

	/**
	 * @param proxyResolver the resolver of this proxy
	 */
	public void setProxyResolver(IProxyResolver proxyResolver) {
		proxyResolver_ = proxyResolver;
	}

	/**
	 * @return the for-update option a proxy is inflated with; null for full objects
	 */
	public ForUpdateOption getInflateForUpdate() {
		return inflateForUpdate_;
	}

	/**
	 * @param container the container of the owner
	 */
	public void setContainer(EObject container) {
		container_ = container;
	}

	/**
	 * @param containingFeature the reference of the container that holds the owner
	 */
	public void setContainingFeature(EReference containingFeature) {
		containingFeature_ = containingFeature;
	}

	/**
	 * @see org.eclipse.emf.ecore.impl.EStoreEObjectImpl.EStoreImpl#getContainer(org.eclipse.emf.ecore.InternalEObject)
	 */
	public InternalEObject getContainer(InternalEObject eObject) {
		return (InternalEObject) container_;
	}

	/**
	 * @see org.eclipse.emf.ecore.impl.EStoreEObjectImpl.EStoreImpl#getContainingFeature(org.eclipse.emf.ecore.InternalEObject)
	 */
	public EStructuralFeature getContainingFeature(InternalEObject eObject) {
		return containingFeature_;
	}
}
