package com.melreza.xmeta.identity;

import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;

import org.eclipse.emf.ecore.EObject;

/**
 * Creates identity composers.
 */
public final class IdentityComposerFactory {

	/**
	 * Joins with "/" the values of the attributes that the class's XMeta annotation
	 * identity names, separated by commas.
	 */
	private static final class AnnotationIdentityComposer implements IIdentityComposer {

		public String composeIdentity(EObject eObject) {
			String names = XMetaAnnotationUtils.getAnnotationValue(eObject.eClass(), "identity");
			if (names == null || names.trim().length() == 0) {
				return null;
			}
			StringBuilder identity = new StringBuilder();
			for (String name : names.split(",")) {
				if (identity.length() > 0) {
					identity.append('/');
				}
				identity.append(eObject.eGet(eObject.eClass().getEStructuralFeature(name.trim())));
			}
			return identity.toString();
		}
	}

	private IdentityComposerFactory() {
	}

	/**
	 * @return an identity composer
	 */
	public static IIdentityComposer createIdentityComposer() {
		return new AnnotationIdentityComposer();
	}
}
