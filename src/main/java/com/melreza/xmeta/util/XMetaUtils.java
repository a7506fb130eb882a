package com.melreza.xmeta.util;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import org.eclipse.emf.ecore.EObject;

/**
 * General helpers for repository objects.
 */
public final class XMetaUtils {

	private XMetaUtils() {
	}

	/**
	 * @param eObject an object
	 * @return the object's RID, null when unset
	 * @throws InvalidUsageException InvalidParameterException for a null object or a class without ID attribute
	 */
	public static String getRid(EObject eObject) throws InvalidUsageException {
		if (eObject == null) {
			throw new InvalidParameterException("The object is null");
		}
		try {
			return ECoreUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			throw new InvalidParameterException(e.getMessage(), e);
		}
	}
}
