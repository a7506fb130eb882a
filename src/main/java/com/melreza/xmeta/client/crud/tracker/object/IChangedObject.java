package com.melreza.xmeta.client.crud.tracker.object;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * One changed object and the changes made to its features.
 */
public interface IChangedObject {

	/**
	 * @return the changed object
	 */
	EObject getEObject();

	/**
	 * @return the changes of each changed feature, in the order they were made
	 */
	Map<EStructuralFeature, List<AbstractChange>> getFeatureChanges();
}
