package com.melreza.xmeta.crud;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.object.IChangedObject;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The update of one object by its RID: the object's identification and lock id,
 * and one feature update for each changed feature.
 */
public class InternalUpdateByRidRequestEntry implements Serializable
{
	private static final long serialVersionUID = -6220741835140368315L;

	private final String rid_;
	private final String nsUri_;
	private final String className_;
	private final Integer lockId_;
	private final Map<String, IFeatureUpdate> featureUpdates_ = new HashMap<String, IFeatureUpdate>();

	private InternalUpdateByRidRequestEntry(String rid, String nsUri, String className, Integer lockId)
	{
		rid_ = rid;
		nsUri_ = nsUri;
		className_ = className;
		lockId_ = lockId;
	}

	/**
	 * Creates the entry of a changed object.
	 * 
	 * @param changedObject the changed object and its feature changes
	 * @return the entry
	 * @throws InvalidUsageException if a changed value cannot be serialized
	 * @throws IdAttributeNotFoundException if the object's class has no ID attribute
	 */
	public static InternalUpdateByRidRequestEntry createUpdateRequestEntry(IChangedObject changedObject)
		throws InvalidUsageException, IdAttributeNotFoundException
	{
		EObject eObject = changedObject.getEObject();
		InternalUpdateByRidRequestEntry entry = new InternalUpdateByRidRequestEntry(ECoreUtils.getEObjectId(eObject),
				eObject.eClass().getEPackage().getNsURI(), eObject.eClass().getName(), ECoreUtils.getEObjectLockId(eObject));
		for (Map.Entry<EStructuralFeature, List<AbstractChange>> change : changedObject.getFeatureChanges().entrySet()) {
			entry.featureUpdates_.put(change.getKey().getName(),
					FeatureUpdateFactory.createFeatureUpdate(eObject, change.getKey(), change.getValue()));
		}
		return entry;
	}

	/**
	 * @return the RID of the object
	 */
	public String getRid()
	{
		return rid_;
	}

	/**
	 * @return the nsURI of the object's package
	 */
	public String getNsUri()
	{
		return nsUri_;
	}

	/**
	 * @return the name of the object's class
	 */
	public String getClassName()
	{
		return className_;
	}

	/**
	 * @return the optimistic lock id of the object, or null
	 */
	public Integer getLockId()
	{
		return lockId_;
	}

	/**
	 * @return the feature updates keyed by feature name
	 */
	public Map<String, IFeatureUpdate> getFeatureUpdates()
	{
		return featureUpdates_;
	}
}
