package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreState;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Creates store-backed objects, full or proxy.
 */
public final class XMetaEObjectFactory {

	private XMetaEObjectFactory() {
	}

	/**
	 * Creates a full (INFLATED) object.
	 * 
	 * @param uri the URI of the object
	 * @param epkg the package of the class
	 * @param eclass a concrete class of the package
	 * @return the new object
	 * @throws EObjectFactoryException if the class is abstract or not in the package
	 */
	public static EObject createEObject(String uri, EPackage epkg, EClass eclass) throws EObjectFactoryException {
		return create(uri, epkg, eclass, XMetaEStoreState.INFLATED, null);
	}

	/**
	 * Creates a proxy object (state PROXY).
	 * 
	 * @param proxyUri the URI of the proxied object
	 * @param epkg the package of the class
	 * @param eclass a concrete class of the package
	 * @param forUpdate the for-update option the proxy is inflated with
	 * @return the new proxy
	 * @throws EObjectFactoryException if the class is abstract or not in the package
	 */
	public static EObject createEObjectProxy(String proxyUri, EPackage epkg, EClass eclass, ForUpdateOption forUpdate)
			throws EObjectFactoryException {
		return create(proxyUri, epkg, eclass, XMetaEStoreState.PROXY, forUpdate);
	}

	private static EObject create(String uri, EPackage epkg, EClass eclass, XMetaEStoreState state,
			ForUpdateOption forUpdate) throws EObjectFactoryException {
		if (eclass.isAbstract() || eclass.isInterface()) {
			throw new EObjectFactoryException("Class " + eclass.getName() + " is abstract");
		}
		if (eclass.getEPackage() != epkg) {
			throw new EObjectFactoryException("Class " + eclass.getName() + " is not in package " + epkg.getNsURI());
		}
		return new XMetaEStoreEObjectImpl(eclass, new XMetaEStoreImpl(uri, state, forUpdate));
	}
}
