/*
 * Checks how update-by-RID requests are built from tracked changes. The changed helper wraps an
 * object and an ordered map of features to change lists as an IChangedObject. Each changed feature
 * should become one feature update keyed by feature name. Attribute values are carried as-is, and
 * referenced objects are replaced by their RIDs. The reference's ordering, its containment, and
 * the intermediate-table annotation choose which update type is built. The tests also cover Java
 * serialization round trips and the rejection of values that cannot be sent or identified.
 */
package com.melreza.xmeta.crud;

import static com.melreza.xmeta.TestModel.*;
import static com.melreza.xmeta.exception.ExceptionMessagesTest.roundTrip;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.xmeta.util.serialization.SerializationRoundTripTest;
import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueAdded;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueCleared;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueMoved;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueRemoved;
import com.melreza.xmeta.client.crud.tracker.change.MultiplicityOneFeatureValueChanged;
import com.melreza.xmeta.client.crud.tracker.object.IChangedObject;
import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.crud.impl.AttributeUpdate;
import com.melreza.xmeta.crud.impl.IntermediateTableReferenceUpdate;
import com.melreza.xmeta.crud.impl.ObjectTableReferenceUpdate;
import com.melreza.xmeta.crud.impl.OrderedIntermediateTableReferenceUpdate;
import com.melreza.xmeta.emf.util.XMetaBaseAttributes;
import com.melreza.xmeta.exception.usage.InvalidParameterException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class UpdateByRidRequestTest {

    /**
     * Wraps any value as a feature value for the change constructors, which read it back through
     * getValue().
     */
    static AbstractFeatureValue value(Object v) {
        return new AbstractFeatureValue() {
            public Object getValue() {
                return v;
            }
        };
    }

    /**
     * Reads alternating feature and change-list arguments. LinkedHashMap keeps the features in the
     * order given.
     */
    static IChangedObject changed(EObject eObject, Object... featuresAndChanges) {
        Map<EStructuralFeature, List<AbstractChange>> changes = new LinkedHashMap<EStructuralFeature, List<AbstractChange>>();
        for (int i = 0; i < featuresAndChanges.length; i += 2) {
            changes.put((EStructuralFeature) featuresAndChanges[i], (List<AbstractChange>) featuresAndChanges[i + 1]);
        }
        return new IChangedObject() {
            public EObject getEObject() {
                return eObject;
            }

            public Map<EStructuralFeature, List<AbstractChange>> getFeatureChanges() {
                return changes;
            }
        };
    }

    @Test
    void oneFeatureUpdatePerChangedFeatureWithValuesAsRids() throws Exception {
        EObject catalog = SerializationRoundTripTest.catalog();
        EObject hammer = ((List<EObject>) catalog.eGet(ITEMS)).get(0);
        EObject nail = ((List<EObject>) catalog.eGet(ITEMS)).get(1);
        EObject spare = create(ITEM, "i3", "spare");
        EObject old = create(ITEM, "i4", "old");
        ((List<EObject>) hammer.eGet(RELATED)).add(spare);
        ((List<EObject>) hammer.eGet(ALTERNATIVES)).add(spare);
        hammer.eSet(REPLACEMENT, spare);
        List<AbstractChange> none = Collections.emptyList();

        // Empty change lists make the update read the feature's current value (name, flags,
        // supplier, parts, container). Related mixes clear, add, remove and move changes. The add
        // and remove changes give the added and removed RIDs, and the current list gives the new
        // value.
        InternalUpdateByRidRequest request = InternalUpdateByRidRequest.createRequest(Collections.singletonList(changed(hammer,
                NAME, none,
                FLAGS, none,
                SUPPLIER_REF, none,
                PARTS, none,
                FeatureUpdateFactory.ECONTAINER_FEATURE, none,
                RELATED, Arrays.asList(new FeatureValueCleared(), new FeatureValueAdded(value(nail)), new FeatureValueRemoved(value(old)),
                        new FeatureValueAdded(value(spare)), new FeatureValueMoved()),
                ALTERNATIVES, Arrays.asList(new FeatureValueAdded(value(spare)), new FeatureValueRemoved(value(old))),
                REPLACEMENT, Collections.singletonList(new MultiplicityOneFeatureValueChanged(value(old), value(spare))))));

        InternalUpdateByRidRequestEntry entry = request.getRequestEntries().get(0);
        assertEquals("i1", entry.getRid());
        assertEquals(NS_URI, entry.getNsUri());
        assertEquals("Item", entry.getClassName());
        assertEquals(3, entry.getLockId());
        Map<String, IFeatureUpdate> updates = entry.getFeatureUpdates();
        // There is one update per feature key: name, flags, supplier, parts, container, related,
        // alternatives and replacement, which makes 8.
        assertEquals(8, updates.size());

        assertTrue(updates.get("name") instanceof AttributeUpdate);
        assertEquals("hammer", updates.get("name").getNewValue());
        // The set holds one element, so two attribute updates with the same value are equal and
        // hash alike.
        assertEquals(Collections.singleton(updates.get("name")), new HashSet<Object>(Arrays.asList(updates.get("name"), new AttributeUpdate("hammer"))));
        assertEquals(Arrays.asList("a", "b"), updates.get("flags").getNewValue());
        assertTrue(updates.get("supplier") instanceof ObjectTableReferenceUpdate);
        assertEquals(Collections.singletonList("s1"), updates.get("supplier").getValuesAdded());
        // Containment stays in the object table, so parts is sent as its current RIDs and not
        // through an intermediate table.
        assertFalse(updates.get("parts").isIntermediateTableFeature(), "containment is kept in the object table");
        assertEquals(Collections.singletonList("p1"), updates.get("parts").getNewValue());
        assertEquals("c1", updates.get(FeatureUpdateFactory.ECONTAINER_FEATURE.getName()).getNewValue());

        IFeatureUpdate related = updates.get("related");
        assertTrue(related instanceof OrderedIntermediateTableReferenceUpdate);
        assertTrue(related.isIntermediateTableFeature());
        // The clear change requires a clear first. The new value is the current list, nail then
        // spare, so i2 and i3. Added holds i2 and i3 from the two add changes, and removed holds
        // i4. The move change adds no RID.
        assertTrue(related.isClearRequired());
        assertEquals(Arrays.asList("i2", "i3"), related.getNewValue());
        assertEquals(Arrays.asList("i2", "i3"), related.getValuesAdded());
        assertEquals(Collections.singletonList("i4"), related.getValuesRemoved());

        IFeatureUpdate alternatives = updates.get("alternatives");
        // Alternatives is unordered, so it gets the plain intermediate-table update. That update
        // has no full new value and needs no clear, only the added and removed RIDs.
        assertEquals(IntermediateTableReferenceUpdate.class, alternatives.getClass());
        assertNull(alternatives.getNewValue());
        assertFalse(alternatives.isClearRequired());
        assertEquals(Collections.singletonList("i3"), alternatives.getValuesAdded());
        assertEquals(Collections.singletonList("i4"), alternatives.getValuesRemoved());

        // The single-valued change from old to spare gives a new value of i3, an added i3 and a
        // removed i4. The intermediate-table annotation turns on the table flag.
        IFeatureUpdate replacement = updates.get("replacement");
        assertTrue(replacement.isIntermediateTableFeature());
        assertEquals("i3", replacement.getNewValue());
        assertEquals(Collections.singletonList("i3"), replacement.getValuesAdded());
        assertEquals(Collections.singletonList("i4"), replacement.getValuesRemoved());

        // A round trip must keep the rid, the lock id and the values of each update kind.
        InternalUpdateByRidRequestEntry copy = roundTrip(request).getRequestEntries().get(0);
        assertEquals("i1", copy.getRid());
        assertEquals(3, copy.getLockId());
        assertEquals(Arrays.asList("i2", "i3"), copy.getFeatureUpdates().get("related").getNewValue());
        assertEquals(Collections.singletonList("i4"), copy.getFeatureUpdates().get("alternatives").getValuesRemoved());
        assertEquals("hammer", copy.getFeatureUpdates().get("name").getNewValue());
    }

    @Test
    void valuesThatCannotBeSerializedOrIdentifiedAreRejected() throws Exception {
        EObject part = create(PART, "p1", "head");
        part.eSet(AMOUNT, new java.math.BigDecimal("1.5"));
        // A BigDecimal attribute value is expected to pass through unchanged as the new value.
        assertEquals(new java.math.BigDecimal("1.5"), InternalUpdateByRidRequest.createRequest(Collections.singletonList(
                changed(part, AMOUNT, Collections.emptyList()))).getRequestEntries().get(0).getFeatureUpdates().get("amount").getNewValue());
        EObject hammer = create(ITEM, "i1", "hammer");
        hammer.eSet(SHADE, COLOR.getEEnumLiteral("red").getInstance());
        // An enum value is sent as its literal string. For red, TestModel set that literal to
        // "RED".
        assertEquals("RED", FeatureUpdateFactory.createFeatureUpdate(hammer, SHADE, null).getNewValue());
        // A plain Object and an EObject (the EAnnotation class) are not accepted as attribute
        // values.
        assertThrows(InvalidParameterException.class, () -> FeatureUpdateFactory.createAttributeUpdate(new Object()));
        assertThrows(InvalidParameterException.class, () -> FeatureUpdateFactory.createAttributeUpdate(E.getEAnnotation()));
        // The EAnnotation class has no ID attribute, so no RID can be read and building the
        // request must fail.
        assertThrows(com.melreza.xmeta.emf.util.IdAttributeNotFoundException.class, () -> InternalUpdateByRidRequest.createRequest(
                Collections.singletonList(changed(E.getEAnnotation()))));
        setSystem(hammer, XMetaBaseAttributes.OPTIMISTIC_LOCK_ID, null);
        // When the lock id is cleared to null, the entry is expected to carry a null lock id as
        // well.
        assertNull(InternalUpdateByRidRequestEntry.createUpdateRequestEntry(changed(hammer)).getLockId());
    }
}
