package com.melreza.xmeta.model.XMetaBasePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EPackage;

/**
 * The XMeta base package. Its abstract class XMetaRepositoryObject holds the
 * system attributes; model classes get them by having it as a supertype.
 */
public interface XMetaBasePackagePackage extends EPackage {

	/** The singleton instance of the package, registered on first use. */
	XMetaBasePackagePackage eINSTANCE = XMetaBasePackagePackageImpl.init();

	/**
	 * @return the RID attribute of XMetaRepositoryObject
	 */
	EAttribute getXMetaRepositoryObject__xmeta_repos_object_id();
}
