/*
 * Checks the container that EObjectSerializer produces. One part covers how large object graphs
 * are encoded and still read back. Another covers how the container survives Java serialization,
 * carries extended data and behaves once disposed. The shared bigCatalog builder is also used by
 * the configured test to make graphs much larger than catalog().
 */
package com.ibm.xmeta.util.serialization;

import static com.ibm.xmeta.util.serialization.SerializationRoundTripTest.*;
import static com.melreza.xmeta.TestModel.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.xmeta.util.serialization.exception.InvalidTypeException;
import com.melreza.xmeta.exception.ExceptionMessagesTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class EObjectSerializationContainerTest {

    /**
     * Builds a catalog holding items numbered 0 to items-1, each with a long name, so the
     * serialized form grows with the count; 60 items give 61 objects in all.
     */
    static EObject bigCatalog(int items) {
        EObject catalog = create(CATALOG, "big", "big");
        for (int i = 0; i < items; i++) {
            ((List<EObject>) catalog.eGet(ITEMS)).add(create(ITEM, "item-" + i, "a rather long item name number " + i));
        }
        return catalog;
    }

    @Test
    void largeSerializationsAreCompressedAndReadBack() throws Exception {
        EObjectSerialization small = EObjectSerializer.convert(Collections.singletonList(item(catalog(), 0)),
                SerializationUtils.getRootOnlyReferenceTraversal());
        // A single item serialized alone must not show the "2:" marker that the 60-item catalog
        // below does. On failure, the assertion message prints the whole form.
        assertFalse(small.toString().contains("2:"), small.toString());

        EObjectSerialization big = EObjectSerializer.convert(Collections.singletonList(bigCatalog(60)),
                SerializationUtils.getAllReachableReferenceTraversal());
        assertTrue(big.toString().contains("2:"), big.toString());
        // Reading back confirms the marked form still decodes fully: 60 items, with the last one's
        // name intact.
        EObject back = (EObject) EObjectDeserializer.convert(big).get(0);
        List<EObject> items = (List<EObject>) back.eGet(ITEMS);
        assertEquals(60, items.size());
        assertEquals("a rather long item name number 59", items.get(59).eGet(NAME));

        OrderedObjectList ordered = SerializationUtils.getOrderedObjectList(Collections.singletonList((Object) bigCatalog(30)),
                SerializationUtils.getAllReachableReferenceTraversal());
        // An ordered list has already fixed its objects, so no traversal is passed.
        EObjectSerialization orderedSer = EObjectSerializer.convert(ordered, null);
        assertTrue(orderedSer.toString().contains("2:"));
        assertEquals(30, ((List<?>) ((EObject) EObjectDeserializer.convert(orderedSer).get(0)).eGet(ITEMS)).size());
    }

    @Test
    void containerIsJavaSerializableWithExtendedDataAndDisposes() throws Exception {
        EObjectSerialization ser = EObjectSerializer.convert(Collections.singletonList(catalog()),
                SerializationUtils.getAllReachableReferenceTraversal());
        ser.setExtendedData(new ArrayList<String>(Collections.singletonList("extra")));
        // Only some types are accepted as extended data: an ArrayList of strings is, a bare Object
        // is not.
        assertThrows(InvalidTypeException.class, () -> ser.setExtendedData(new Object()));

        // Java-serializes and deserializes the container. The resulting separate copy must match
        // in text form, extended data, timestamp and version.
        EObjectSerialization copy = ExceptionMessagesTest.roundTrip(ser);
        assertEquals(ser.toString(), copy.toString());
        assertEquals(Collections.singletonList("extra"), copy.getExtendedData());
        assertEquals(ser.getTimestamp(), copy.getTimestamp());
        assertEquals(EObjectSerialization.BASE_VERSION, copy.getVersion());
        // Converting the copy consumes its sections. Afterwards getContents is null, while the
        // extended data is kept.
        assertHammer(item((EObject) EObjectDeserializer.convert(copy).get(0), 0));
        assertNull(copy.getContents(), "reading disposes the sections");
        assertEquals(Collections.singletonList("extra"), copy.getExtendedData());

        // After dispose the container prints as empty, and converting it yields null instead of
        // failing.
        ser.dispose();
        assertEquals("Ser()", ser.toString());
        assertNull(EObjectDeserializer.convert(ser));
    }
}
