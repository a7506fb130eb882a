/*
 * Covers deserializing onto objects that already exist. An OrderedObjectList fixes the order of
 * objects, and a lookup by order maps each serialized object back to the instance at the same
 * position. A lookup by rid instead maps it to the existing object with the same id. The merging
 * instantiator's boolean flags decide whether ordinary attributes, system attributes and
 * references of existing objects are overwritten.
 */
package com.ibm.xmeta.util.serialization;

import static com.ibm.xmeta.util.serialization.SerializationRoundTripTest.*;
import static com.melreza.xmeta.TestModel.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.XMetaBaseAttributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class SerializationLookupTest {

    @Test
    void orderedListIsReadBackIntoTheSameObjectsByOrder() throws Exception {
        EObject catalog = catalog();
        // Containment with proxies puts the catalog first and marks the uncontained supplier as a
        // proxy rather than a full object.
        OrderedObjectList ordered = SerializationUtils.getOrderedObjectList(Collections.singletonList((Object) catalog),
                SerializationUtils.getContainmentWithProxiesReferenceTraversal());
        assertSame(catalog, ordered.getObject(0));
        EObject supplier = (EObject) item(catalog, 0).eGet(SUPPLIER_REF);
        assertTrue(ordered.isMarkedProxy(supplier));
        EObjectSerialization ser = EObjectSerializer.convert(ordered, null);

        EObject hammer = item(catalog, 0);
        // The name is changed after serializing, so reading back must overwrite the existing
        // instance and restore "hammer".
        hammer.eSet(NAME, "changed");
        // Lookup by order hands back the very same catalog, items and supplier instead of new
        // copies.
        List<Object> back = EObjectDeserializer.convert(ser, null, SerializationUtils.getMergingEObjectInstantiator(
                SerializationUtils.getLookupByOrderForEObjects(ordered), true, true, null, true));
        assertSame(catalog, back.get(0));
        assertEquals("hammer", hammer.eGet(NAME));
        assertEquals(Arrays.asList(hammer, item(catalog, 1)), catalog.eGet(ITEMS));
        assertSame(supplier, hammer.eGet(SUPPLIER_REF));

        // The plain serializer keeps exceptions as list entries, but building an ordered list from
        // one fails.
        assertThrows(com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException.class,
                () -> SerializationUtils.getOrderedObjectList(Arrays.asList((Object) catalog, new IllegalStateException()),
                        SerializationUtils.getRootOnlyReferenceTraversal()));
    }

    @Test
    void orderLookupChecksRids() throws Exception {
        EObject catalog = catalog();
        OrderedObjectList ordered = SerializationUtils.getOrderedObjectList(Collections.singletonList((Object) catalog),
                SerializationUtils.getRootOnlyReferenceTraversal());
        EObject unsetRid = create(CATALOG, "c1", "copy");
        // Clearing the id attribute leaves this target without a rid. The order lookup accepts it
        // and fills the rid from the serialized "c1".
        unsetRid.eSet(CATALOG.getEIDAttribute(), null);
        OrderedObjectList other = new OrderedObjectList(Collections.singletonList((Object) unsetRid), null);
        EObjectDeserializer.convert(EObjectSerializer.convert(ordered, null), null,
                SerializationUtils.getMergingEObjectInstantiator(SerializationUtils.getLookupByOrderForEObjects(other), true, true, null, true));
        assertEquals("c1", ECoreUtils.getEObjectId(unsetRid));
        assertEquals("tools", unsetRid.eGet(NAME));

        EObject otherRid = create(CATALOG, "c2", "other");
        OrderedObjectList mismatch = new OrderedObjectList(Collections.singletonList((Object) otherRid), null);
        // A target whose rid is "c2" cannot stand for the serialized "c1", so reading fails.
        assertThrows(InternalSerializationException.class, () -> EObjectDeserializer.convert(EObjectSerializer.convert(ordered, null), null,
                SerializationUtils.getMergingEObjectInstantiator(SerializationUtils.getLookupByOrderForEObjects(mismatch), true, true, null, true)));
    }

    /**
     * Serializes source as a root with proxies for its references, then reads it back onto
     * whichever objects in existing share a rid. The three flags go positionally to the
     * instantiator as merge-with-existing, merge-system-attributes and merge-references, with null
     * between the second and third.
     */
    static void mergeInto(EObject source, List<EObject> existing, boolean mergeWithExisting, boolean mergeSys,
            boolean mergeReferences) throws Exception {
        EObjectDeserializer.convert(EObjectSerializer.convert(Collections.singletonList(source),
                SerializationUtils.getRootOnlyWithProxiesReferenceTraversal()), null,
                SerializationUtils.getMergingEObjectInstantiator(SerializationUtils.getLookupByRidForEObjects(existing),
                        mergeWithExisting, mergeSys, null, mergeReferences));
    }

    @Test
    void mergingByRidUpdatesExistingObjects() throws Exception {
        EObject source = item(catalog(), 0);
        EObject target = catalog();
        EObject hammer = item(target, 0);
        List<EObject> existing = new ArrayList<EObject>(Arrays.asList(target, hammer, item(target, 1)));
        hammer.eSet(NAME, "old");
        // The source hammer from catalog() has lock id 3, so a value of 1 here shows whether
        // system attributes were copied.
        setSystem(hammer, XMetaBaseAttributes.OPTIMISTIC_LOCK_ID, 1);

        // With both merge flags off, the existing hammer keeps its name "old" and lock id 1.
        mergeInto(source, existing, false, false, true);
        assertEquals("old", hammer.eGet(NAME), "existing objects keep their values when not merging");
        assertEquals(1, ECoreUtils.getEObjectLockId(hammer));

        // Merging only system attributes moves the lock id to 3 but leaves the name alone.
        mergeInto(source, existing, false, true, true);
        assertEquals("old", hammer.eGet(NAME));
        assertEquals(3, ECoreUtils.getEObjectLockId(hammer), "system attributes are merged");

        ((List<EObject>) hammer.eGet(RELATED)).clear();
        // The related list was emptied just before, so this call and the next show whether
        // references are written back.
        mergeInto(source, existing, true, false, false);
        assertEquals("hammer", hammer.eGet(NAME));
        assertTrue(((List<?>) hammer.eGet(RELATED)).isEmpty(), "references are not merged");

        mergeInto(source, existing, true, false, true);
        // The related proxy for rid i2 resolves to the existing nail in target, not to a new
        // object.
        assertEquals(Collections.singletonList(item(target, 1)), hammer.eGet(RELATED), "references are merged to existing objects");
    }
}
