/*
 * Builds serializable IFeatureUpdate objects that describe how one feature of an EObject changed.
 * createFeatureUpdate reads the feature's current value and picks a path: attributes become
 * AttributeUpdate, object-table references become ObjectTableReferenceUpdate, and
 * intermediate-table references are built from the tracked change list. For an intermediate-table
 * reference, a single-valued feature uses the old and new values of its first change. A
 * many-valued feature collects added and removed values over the list. Every value passes through
 * ECoreUtils.convertToSerializableForm before it is stored. ECONTAINER_FEATURE is a synthetic
 * reference that eGet recognises by identity, so callers can ask for an update of an object's
 * container.
 */
package com.melreza.xmeta.crud;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueAdded;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueCleared;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueMoved;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueRemoved;
import com.melreza.xmeta.client.crud.tracker.change.MultiplicityOneFeatureValueChanged;
import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.crud.impl.AttributeUpdate;
import com.melreza.xmeta.crud.impl.IntermediateTableReferenceUpdate;
import com.melreza.xmeta.crud.impl.ObjectTableReferenceUpdate;
import com.melreza.xmeta.crud.impl.OrderedIntermediateTableReferenceUpdate;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

public class FeatureUpdateFactory {

	/**
	 * Built once at class load and belonging to no EClass; it is only useful because eGet compares
	 * features against this exact instance.
	 */
	public static final EStructuralFeature ECONTAINER_FEATURE = createEContainerFeature();

	/**
	 * This method creates an IFeatureUpdate object for a particular object table or intermediate table feature
	 * given the current value of the feature and the changes that occurred.  For object tables, the changes list
	 * is ignored (can be empty as it is never used in this case).  For intermediate tables, a list of the
	 * changes for the given feature value is used to process the update. 
	 * 
	 * @param object  The object affected by the changes
	 * @param feature  The feature being updated
	 * @param changesForFeature  The list of changes that affect this feature (for intermediate table features).
	 * @return IFeatureUpdate
	 * @throws InvalidUsageException
	 */
	public static IFeatureUpdate createFeatureUpdate(EObject object, EStructuralFeature feature,
			List<AbstractChange> changesForFeature) throws InvalidUsageException {
		
		// Read up front for every path, although the single-valued intermediate-table branch takes
		// its values from the change instead.
		Object value = eGet(object, feature);
		
		if (feature instanceof EAttribute) {
			return createAttributeUpdate(value);
		}
		
		EReference ref = (EReference) feature;
		if (ECoreUtils.isIntermediateTable(ref)) {
			// An upper bound of 1 means single-valued; an empty change list here throws
			// IndexOutOfBoundsException, and a first change of another kind throws
			// ClassCastException.
			if (ref.getUpperBound() == 1) {
				// Single valued feature: the first change is expected
				// to be a MultiplicityOneFeatureValueChanged.
				MultiplicityOneFeatureValueChanged m1fvc = 
					(MultiplicityOneFeatureValueChanged) changesForFeature.get(0);
				AbstractFeatureValue oldValue = m1fvc.getOldValue();
				AbstractFeatureValue newValue = m1fvc.getValue();
				// Both old and new values are unwrapped from their AbstractFeatureValue holders
				// before conversion.
				IFeatureUpdate update = FeatureUpdateFactory.createMultiplicityOneIntermediateTableFeatureUpdate(feature,
						oldValue.getValue(), newValue.getValue());
				return update;
			} else {
				return createMultManyIntermediateTableFeatureUpdates(feature, value, changesForFeature);
			}
		} else { // object table
			// Object-table updates carry only the current value, so changesForFeature is never
			// read on this path.
			return createObjectTableFeatureUpdate(value);
		}

	}

	public static IFeatureUpdate createAttributeUpdate(Object value) throws InvalidUsageException
	{
		Object serializableValue = ECoreUtils.convertToSerializableForm(value);
		return new AttributeUpdate(serializableValue);
	}
	
	public static IFeatureUpdate createObjectTableFeatureUpdate(Object value) throws InvalidUsageException
	{
		Object serializableValue = ECoreUtils.convertToSerializableForm(value);
		return new ObjectTableReferenceUpdate(serializableValue);
	}
	
	/*
	 * Collects the values added and removed by the given changes to a multi-valued
	 * intermediate-table feature and builds a reference update from them.  A leading
	 * FeatureValueCleared change marks the feature as cleared and is skipped.
	 */
	private static IFeatureUpdate createMultManyIntermediateTableFeatureUpdates(EStructuralFeature feature, 
			Object newValue, List<AbstractChange> changesForFeature) throws InvalidUsageException
	{
		List<Object> valuesRemoved = new ArrayList<Object>();
		List<Object> valuesAdded = new ArrayList<Object>();
		
		// subList returns a view over the caller's list, so no changes are copied.
		List<AbstractChange> remainingChanges = changesForFeature;
		boolean clearPresent = false;
		if (firstItemIsAClear(changesForFeature)) 
		{
			clearPresent = true;
			// Example: [Cleared, Added a, Removed b] gives clearPresent true and leaves [Added a,
			// Removed b] to process.
			remainingChanges = changesForFeature.subList(1, changesForFeature.size());
		}
		
		boolean reorderingPresent = false; 
		// Changes are applied in list order, with no netting: [Added a, Added b, Removed a] gives
		// added [a, b] and removed [a], so a value can appear in both lists.
		for(AbstractChange change : remainingChanges) {
			reorderingPresent |= (Object) change instanceof FeatureValueMoved;
			processMultManyFeatureChange(change, valuesAdded, valuesRemoved);
		}

        IFeatureUpdate update = createIntermediateTableReferenceUpdate(feature,
                newValue, valuesAdded, valuesRemoved, reorderingPresent,
                clearPresent);

		return update;
	}

	private static boolean firstItemIsAClear(List<AbstractChange> changesForFeature)
	{
		// An empty list yields false; only position 0 is inspected, so a clear later in the list
		// reaches processMultManyFeatureChange, which records nothing for it.
		return changesForFeature.size() > 0 && changesForFeature.get(0) instanceof FeatureValueCleared;
	}
	
	
	public static IFeatureUpdate createIntermediateTableReferenceUpdate(
			EStructuralFeature feature, Object newValue,
			List<Object> valuesAdded, 
			Collection<Object> valuesRemoved,
			boolean reorderingPresent,
			boolean clearPresent
	) throws InvalidUsageException {
		// The cast relies on converting a List producing a List again.
		List<Object> serializableValuesAdded = 
			(List<Object>) ECoreUtils.convertToSerializableForm(valuesAdded);
		List<Object> serializableValuesRemoved = 
			(List<Object>) ECoreUtils.convertToSerializableForm(valuesRemoved);
		
		IFeatureUpdate result = null;
		// Ordered features also carry the full converted current value next to the added and
		// removed lists; unordered ones carry only those lists.
		if (feature.isOrdered()) {
			Object serializableNewValue = ECoreUtils.convertToSerializableForm(newValue);
			result = new OrderedIntermediateTableReferenceUpdate(serializableNewValue,
					serializableValuesAdded, serializableValuesRemoved, clearPresent);
		} else {
			result = new IntermediateTableReferenceUpdate(
					serializableValuesAdded, serializableValuesRemoved, clearPresent);
		}
		return result;
	}

	
	private static void processMultManyFeatureChange(AbstractChange change, 
			List<Object> valuesAdded, List<Object> valuesRemoved) throws InvalidUsageException
	{
		// The two checks are independent, so any change that is neither an addition nor a removal,
		// such as a move, adds nothing to either list.
		if ((Object) change instanceof FeatureValueAdded) {
			FeatureValueAdded fva = (FeatureValueAdded) (Object) change;
			AbstractFeatureValue valueAdded = fva.getValue(); 
			valuesAdded.add(valueAdded.getValue());
		}
		
		if ((Object) change instanceof FeatureValueRemoved) {
			FeatureValueRemoved fva = (FeatureValueRemoved) (Object) change;
			AbstractFeatureValue valueRemoved = fva.getValue(); 
			valuesRemoved.add(valueRemoved.getValue());
		}
	}
	
	/**
	 * Turns a single-valued change into a one-element remove list and a one-element add list.
	 */
	public static IntermediateTableReferenceUpdate createMultiplicityOneIntermediateTableFeatureUpdate(
			EStructuralFeature feature, Object oldValue, 
			Object newValue) throws InvalidUsageException
	{
		// Each vector holds at most one element.
		Vector<Object> valuesRemoved = new Vector<Object>();
		Vector<Object> valuesAdded = new Vector<Object>();
		
		Object serializableOldValue = ECoreUtils.convertToSerializableForm(oldValue);
		Object serializableNewValue = ECoreUtils.convertToSerializableForm(newValue);

		// A null old value leaves the removed list empty; setting null to x gives removed [] and
		// added [x], and clearing x to null gives removed [x] and added [].
		if (serializableOldValue != null) {
			valuesRemoved.add(serializableOldValue);
		}

		if (serializableNewValue != null) {
			valuesAdded.add(serializableNewValue);
		}


		// Always built as the ordered variant with the clear flag false, whatever
		// feature.isOrdered() returns.
		IntermediateTableReferenceUpdate update = 
			new OrderedIntermediateTableReferenceUpdate(serializableNewValue, valuesAdded, valuesRemoved, false);

		return update;
	}

	private static Object eGet(EObject e, EStructuralFeature feature) throws InvalidUsageException {
		// Identity comparison: only the shared ECONTAINER_FEATURE instance is routed to
		// eContainer(); all other features are read through ECoreUtils.
		if (feature == ECONTAINER_FEATURE) {
			return e.eContainer();
		}
		return ECoreUtils.getFeatureValue(e, feature);
	}
	
	/**
	 * The reference is named containerRepositoryID_, single-valued and typed as EString. It is
	 * paired with a containment opposite so that EMF's isContainer() reports it as a container
	 * reference.
	 */
	private static EStructuralFeature createEContainerFeature() {
		EReference containerRef = EcoreFactory.eINSTANCE.createEReference();
		containerRef.setName("containerRepositoryID_");
		containerRef.setUpperBound(1);
		containerRef.setEType(EcorePackage.eINSTANCE.getEString());

		EReference eOpposite = EcoreFactory.eINSTANCE.createEReference();
		eOpposite.setUpperBound(1);
		eOpposite.setContainment(true);
		eOpposite.setName("containerRepositoryID__eOpposite");
		eOpposite.setEType(EcorePackage.eINSTANCE.getEString());
		// Both sides of the opposite pair are set, so either end can navigate to the other.
		eOpposite.setEOpposite(containerRef);
		containerRef.setEOpposite(eOpposite);
		
		return containerRef;
	}
	
}
