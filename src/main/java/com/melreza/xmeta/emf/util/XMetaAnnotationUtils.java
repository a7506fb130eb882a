package com.melreza.xmeta.emf.util;

import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EPackage;

/**
 * Reads the XMeta annotations of model elements. All XMeta annotations use
 * the one source {@link #ANNOTATION_SOURCE}.
 */
public final class XMetaAnnotationUtils {

	/** The source of every XMeta EAnnotation. */
	public static final String ANNOTATION_SOURCE = "http:///com/melreza/xmeta/annotation";

	private XMetaAnnotationUtils() {
	}

	/**
	 * @param element a model element
	 * @param key the annotation detail key
	 * @return the value of the XMeta annotation detail, or null when absent
	 */
	public static String getAnnotationValue(EModelElement element, String key) {
		return element.getEAnnotation(ANNOTATION_SOURCE) == null ? null
				: element.getEAnnotation(ANNOTATION_SOURCE).getDetails().get(key);
	}

	/**
	 * @param epkg a package
	 * @return the package's major model version, or null when it has none
	 */
	public static String getPackageMajorVersion(EPackage epkg) {
		return getAnnotationValue(epkg, "majorVersion");
	}

	/**
	 * @param epkg a package
	 * @return the package's minor model version, or null when it has none
	 */
	public static String getPackageMinorVersion(EPackage epkg) {
		return getAnnotationValue(epkg, "minorVersion");
	}
}
