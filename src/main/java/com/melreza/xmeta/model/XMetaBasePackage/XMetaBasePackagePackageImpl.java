/*
 * Builds the XMeta base package in code and returns it as the interface's eINSTANCE. The package
 * holds a single abstract class, XMetaRepositoryObject, with seven system attributes. init sets
 * the package's name, nsURI and prefix, creates that class, then adds each attribute through
 * addAttribute. addAttribute appends to xmetaRepositoryObject_, so the class must exist before the
 * first attribute is added. The RID attribute is also kept in a field so that the getter can
 * return it without a search.
 */
package com.melreza.xmeta.model.XMetaBasePackage;

import com.melreza.xmeta.emf.util.XMetaBaseAttributes;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the XMeta base package in code and registers it.
 */
public class XMetaBasePackagePackageImpl extends EPackageImpl implements XMetaBasePackagePackage {

	private static final String NS_URI = "http:///com/melreza/xmeta/model/XMetaBasePackage.ecore";

	private static final String NAME = "XMetaBasePackage";

	private EClass xmetaRepositoryObject_;

	private EAttribute ridAttribute_;

	private XMetaBasePackagePackageImpl() {
		// The EPackageImpl(String, EFactory) constructor puts the package into the global EPackage
		// registry under NS_URI.
		super(NS_URI, EcoreFactory.eINSTANCE.createEFactory());
	}

	/**
	 * Creates the package (its constructor registers it under its nsURI) and returns it.
	 * 
	 * @return the package
	 */
	static XMetaBasePackagePackage init() {
		XMetaBasePackagePackageImpl pkg = new XMetaBasePackagePackageImpl();
		pkg.setName(NAME);
		// The nsURI must be the same string as the registry key, so that a lookup by the package's
		// nsURI and a lookup in the registry find the same package.
		pkg.setNsURI(NS_URI);
		pkg.setNsPrefix(NAME);
		pkg.xmetaRepositoryObject_ = EcoreFactory.eINSTANCE.createEClass();
		pkg.xmetaRepositoryObject_.setName("XMetaRepositoryObject");
		// Because the class is abstract, XMetaEObjectFactory refuses to create it, so only model
		// classes that have it as a supertype can be instantiated.
		pkg.xmetaRepositoryObject_.setAbstract(true);
		pkg.getEClassifiers().add(pkg.xmetaRepositoryObject_);
		EcorePackage ecore = EcorePackage.eINSTANCE;
		pkg.ridAttribute_ = pkg.addAttribute(XMetaBaseAttributes.REPOSITORY_ID, ecore.getEString());
		// Marking it as the ID attribute makes getEIDAttribute return it for every subclass, and
		// RIDUtils relies on that to set and check RIDs.
		pkg.ridAttribute_.setID(true);
		pkg.addAttribute(XMetaBaseAttributes.CREATED_BY_USER, ecore.getEString());
		pkg.addAttribute(XMetaBaseAttributes.MODIFIED_BY_USER, ecore.getEString());
		pkg.addAttribute(XMetaBaseAttributes.CREATED_TIMESTAMP, ecore.getEDate());
		pkg.addAttribute(XMetaBaseAttributes.MODIFIED_TIMESTAMP, ecore.getEDate());
		pkg.addAttribute(XMetaBaseAttributes.OPTIMISTIC_LOCK_ID, ecore.getEIntegerObject());
		// This is a seventh attribute, and it is not in XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES.
		pkg.addAttribute("_xmeta_lockingRoot", ecore.getEString());
		return pkg;
	}

	private EAttribute addAttribute(String name, EClassifier type) {
		EAttribute attr = EcoreFactory.eINSTANCE.createEAttribute();
		attr.setName(name);
		attr.setEType(type);
		xmetaRepositoryObject_.getEStructuralFeatures().add(attr);
		return attr;
	}

	/**
	 * @see com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage#getXMetaRepositoryObject__xmeta_repos_object_id()
	 */
	public EAttribute getXMetaRepositoryObject__xmeta_repos_object_id() {
		return ridAttribute_;
	}
}
