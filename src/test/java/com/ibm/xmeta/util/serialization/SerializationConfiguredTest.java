/*
 * Verifies that serialization settings read from system properties take effect: thresholds,
 * optimisation flags, marker-free output for a small graph, and dump files written into the
 * configured directory. It depends on those properties being set before SerializationConfiguration
 * is first used.
 */
package com.ibm.xmeta.util.serialization;

import static com.ibm.xmeta.util.serialization.EObjectSerializationContainerTest.bigCatalog;
import static com.ibm.xmeta.util.serialization.SerializationRoundTripTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Runs in its own JVM with the configuration keys set by the build (see pom.xml).
 */
@Tag("own-jvm")
class SerializationConfiguredTest {

    @Test
    void configurationFromSystemPropertiesIsApplied() throws Exception {
        // Clearing the dump directory first makes the file count below reflect only this run.
        File dumps = new File(System.getProperty("Serialization.dumpDir"));
        dumps.mkdirs();
        File[] before = dumps.listFiles();
        for (File f : before) {
            f.delete();
        }
        SerializationConfiguration config = SerializationConfiguration.getInstance();
        assertEquals(0, config.getCompressionThreshold());
        assertEquals(20, config.getCompressNumEObjectsThreshold(), "a malformed value keeps the default");
        assertFalse(config.isOptimGetAttributeValues());
        assertEquals(0, config.getOptimSetAttributeValues());

        EObjectSerialization ser = EObjectSerializer.convert(Collections.singletonList(catalog()),
                SerializationUtils.getAllReachableReferenceTraversal());
        // Under these settings the five objects of catalog() do not produce the "2:" marker, while
        // the 31 objects of bigCatalog(30) at the end do.
        assertFalse(ser.toString().contains("2:"), ser.toString());
        EObject back = (EObject) EObjectDeserializer.convert(ser).get(0);
        assertHammer(item(back, 0));

        File[] written = dumps.listFiles();
        // After the conversions above exactly two dump files exist. listFiles gives no order, so
        // the .xser one is picked by its xs_ prefix.
        assertEquals(2, written.length);
        File serDump = written[0].getName().startsWith("xs_") ? written[0] : written[1];
        assertTrue(serDump.getName().endsWith(".xser"));
        // The .xser dump holds a Java-serialized container that decodes to the same hammer values.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(serDump))) {
            EObject fromDump = (EObject) EObjectDeserializer.convert((EObjectSerialization) in.readObject()).get(0);
            assertHammer(item(fromDump, 0));
        }

        OrderedObjectList ordered = SerializationUtils.getOrderedObjectList(Collections.singletonList((Object) bigCatalog(30)),
                SerializationUtils.getAllReachableReferenceTraversal());
        assertTrue(EObjectSerializer.convert(ordered, null).toString().contains("2:"));
    }
}
