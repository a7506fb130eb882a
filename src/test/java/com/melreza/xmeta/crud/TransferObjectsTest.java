/*
 * Checks that request, result, option and memento transfer objects keep their contents through a
 * Java serialization round trip. Each test builds one object, sends it through roundTrip, and
 * reads the copy back through getters. Some tests go further: one also decodes an EObject
 * serialization inside a request, one checks the repository types and immutable shared instances
 * of client options, and one checks how the feature-level update switches are read from system
 * properties.
 */
package com.melreza.xmeta.crud;

import static com.melreza.xmeta.exception.ExceptionMessagesTest.roundTrip;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.xmeta.util.serialization.EObjectDeserializer;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.SerializationRoundTripTest;
import com.ibm.xmeta.util.serialization.SerializationUtils;
import com.melreza.xmeta.TestModel;
import com.melreza.xmeta.client.repository.UnregisterEPackageOptions;
import com.melreza.xmeta.client.repository.core.SandboxClientOptions;
import com.melreza.xmeta.client.repository.operational.OperationalRepositoryClientOptions;
import com.melreza.xmeta.emf.util.EAttributeValueMemento;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

class TransferObjectsTest {

    @Test
    void saveAndDeleteRequestsAndResultsSurviveJavaSerialization() throws Exception {
        // The constructor flag is expected to come back as isAcquireLocks() being true.
        InternalSaveOptions save = new InternalSaveOptions(true);
        InternalRemoveOptions remove = new InternalRemoveOptions();
        remove.setDeleteByRid(true);
        // In this form the new and deleted objects travel as plain Vectors, along with an empty
        // update-by-RID request.
        InternalSaveAndDeleteRequest withVectors = roundTrip(new InternalSaveAndDeleteRequest(new Vector<Object>(Arrays.asList("n1", "n2")),
                new Vector<Object>(Collections.singletonList("d1")), new InternalUpdateByRidRequest(), save, remove));
        assertEquals(Arrays.asList("n1", "n2"), withVectors.getNewObjects());
        assertEquals(Collections.singletonList("d1"), withVectors.getDeletedObjects());
        assertTrue(withVectors.getSaveOptions().isAcquireLocks());
        assertTrue(withVectors.getRemoveOptions().isDeleteByRid());
        assertTrue(withVectors.getUpdateRequest().getRequestEntries().isEmpty());

        // Converts the test catalog and every object reachable by reference into one
        // serialization. The request carries this in place of the object vectors.
        EObjectSerialization saved = EObjectSerializer.convert(Collections.singletonList(SerializationRoundTripTest.catalog()),
                SerializationUtils.getAllReachableReferenceTraversal());
        // When a serialization is given, the vector getters and the serialized delete candidates
        // are expected to stay null. The catalog should decode back with its name "tools".
        InternalSaveAndDeleteRequest withSerializations = roundTrip(new InternalSaveAndDeleteRequest(saved, null, null, save, remove));
        assertNull(withSerializations.getNewObjects());
        assertNull(withSerializations.getSerializedDeleteCandidates());
        EObject catalog = (EObject) EObjectDeserializer.convert(withSerializations.getSerializedSaveCandidates()).get(0);
        assertEquals("tools", catalog.eGet(TestModel.NAME));

        InternalRemoveResults removed = new InternalRemoveResults();
        removed.setDeletedRids(new Vector<Object>(Collections.singletonList("d1")));
        InternalSaveAndDeleteResult result = roundTrip(new InternalSaveAndDeleteResult(new Vector<Object>(Collections.singletonList("m1")),
                removed, new InternalUpdateByRidResult()));
        assertEquals(Collections.singletonList("m1"), result.getReturnedMementos());
        assertEquals(Collections.singletonList("d1"), result.getRemoveResults().getDeletedRids());
        assertNotNull(result.getUpdateByRidResult());
        // A result built from mementos carries no EObject serialization.
        assertNull(result.getEObjectSerialization());
    }

    @Test
    void synchronizeAndQueryObjectsSurviveJavaSerialization() throws Exception {
        // The two-argument entry is expected to ask for a lock and only an existence check.
        InternalSynchronizeRequestEntry entry = new InternalSynchronizeRequestEntry("r1", true);
        entry.addLockingRoot("root1");
        InternalSynchronizeOptions syncOptions = new InternalSynchronizeOptions();
        syncOptions.setForUpdate(ForUpdateOption.ALL);
        InternalSynchronizeRequest request = new InternalSynchronizeRequest(syncOptions);
        request.addInternalSynchronizeRequestEntry(entry);
        // Forced synchronization with lock id 7 is expected to report isForce and no lock.
        request.addInternalSynchronizeRequestEntry(new InternalSynchronizeRequestEntry("r2", 7,
                InternalSynchronizeRequestEntry.RequestType.FORCE_SYNCHRONIZE));
        InternalSynchronizeRequest requestCopy = roundTrip(request);
        InternalSynchronizeRequestEntry first = (InternalSynchronizeRequestEntry) requestCopy.getSynchronizeRequestEntries().get(0);
        assertEquals("r1", first.getRid());
        assertTrue(first.isLock() && first.isCheckExistenceOnly());
        assertEquals(Collections.singletonList("root1"), new Vector<Object>(first.getLockingRoots()));
        InternalSynchronizeRequestEntry second = (InternalSynchronizeRequestEntry) requestCopy.getSynchronizeRequestEntries().get(1);
        assertEquals(7, second.getLockId());
        assertTrue(second.isForce());
        assertFalse(second.isLock());
        // assertSame demands that the option come back as the same instance after deserialization.
        assertSame(ForUpdateOption.ALL, requestCopy.getInternalOptions().getForUpdate());

        InternalSynchronizeResult result = new InternalSynchronizeResult();
        result.add(InternalSynchronizeResultEntry.objectDoesntExist("r1"));
        // The exception travels with the entry, so its message "bad" must survive the copy.
        result.add(InternalSynchronizeResultEntry.errorLoadingObject("r2", new IllegalStateException("bad")));
        InternalSynchronizeResultEntry[] entries = (InternalSynchronizeResultEntry[]) roundTrip(result).getEntries()
                .toArray(new InternalSynchronizeResultEntry[0]);
        assertFalse(entries[0].isObjectExists());
        assertEquals("bad", entries[1].getException().getMessage());

        InternalQueryCompileOptions compile = new InternalQueryCompileOptions();
        compile.setForUpdate(ForUpdateOption.ALL);
        compile.setLocale(Locale.GERMANY);
        compile.setTimeZone(TimeZone.getTimeZone("UTC"));
        compile.setAutoRelease(true);
        InternalQueryHandle handle = roundTrip(new InternalQueryHandle("q1", "select x", "shop", compile));
        // The copy is expected to equal a handle that shares only the id "q1". Query string,
        // package context and options all differ, so equality is compared on the id alone.
        assertEquals(new InternalQueryHandle("q1", "other", null, null), handle);
        assertEquals("select x", handle.getQueryString());
        assertEquals("shop", handle.getPackageContextName());
        assertSame(ForUpdateOption.ALL, handle.getCompileOptions().getForUpdate());
        assertEquals(Locale.GERMANY, handle.getCompileOptions().getLocale());
        assertEquals("UTC", handle.getCompileOptions().getTimeZone().getID());
        assertTrue(handle.getCompileOptions().isAutoRelease());
        // Optimization options were never set, but the copied compile options must still supply a
        // non-null instance.
        assertNotNull(handle.getCompileOptions().getOptimizationOptions());
    }

    @Test
    void attributeValueMementosKeepEachValueType() throws Exception {
        // A fresh memento is used for each type so that one value cannot block the next.
        EAttributeValueMemento m = new EAttributeValueMemento();
        m.setValueAsBoolean(true);
        assertEquals(Boolean.TRUE, roundTrip(m).getValueAsBoolean());
        m = new EAttributeValueMemento();
        m.setValueAsByte((byte) 7);
        assertEquals(Byte.valueOf((byte) 7), roundTrip(m).getValueAsByte());
        m = new EAttributeValueMemento();
        m.setValueAsByteArray(new byte[] { 1, 2 });
        assertArrayEquals(new byte[] { 1, 2 }, roundTrip(m).getValueAsByteArray());
        m = new EAttributeValueMemento();
        m.setValueAsChar('c');
        assertEquals(Character.valueOf('c'), roundTrip(m).getValueAsChar());
        m = new EAttributeValueMemento();
        m.setValueAsDouble(2.5);
        assertEquals(2.5, roundTrip(m).getValueAsDouble());
        m = new EAttributeValueMemento();
        m.setValueAsFloat(1.5f);
        assertEquals(1.5f, roundTrip(m).getValueAsFloat());
        m = new EAttributeValueMemento();
        m.setValueAsInteger(42);
        assertEquals(42, roundTrip(m).getValueAsInteger());
        m = new EAttributeValueMemento();
        // 1L << 40 is 1099511627776, above Integer.MAX_VALUE (2147483647), so any narrowing to int
        // along the way would fail this assert.
        m.setValueAsLong(1L << 40);
        assertEquals(1L << 40, roundTrip(m).getValueAsLong());
        m = new EAttributeValueMemento();
        m.setValueAsShort((short) 3);
        assertEquals(Short.valueOf((short) 3), roundTrip(m).getValueAsShort());
        m = new EAttributeValueMemento();
        m.setValueAsString("text");
        assertEquals("text", roundTrip(m).getValueAsString());
        m = new EAttributeValueMemento();
        m.setValueAsVector(new Vector<Object>(Arrays.asList("a", 1)));
        assertEquals(Arrays.asList("a", 1), roundTrip(m).getValueAsVector());
        // An empty memento must deserialize with no value in any slot.
        EAttributeValueMemento empty = roundTrip(new EAttributeValueMemento());
        assertNull(empty.getValueAsString());
        assertNull(empty.getValueAsVector());
        m = new EAttributeValueMemento();
        m.setValueAsInteger(1);
        m.setValueAsString("dropped");
        // Only the first value set is expected to survive. The integer 1 comes back and the later
        // string does not.
        EAttributeValueMemento first = roundTrip(m);
        assertEquals(1, first.getValueAsInteger());
        assertNull(first.getValueAsString());
    }

    @Test
    void clientOptionsNameTheirRepositoryAndSharedOptionsAreImmutable() {
        // A new sandbox option set defaults to the active repository. The shared DEFAULT is
        // expected to be the very same instance as ACTIVE_REPOSITORY.
        assertSame(RepositoryType.ACTIVE, new SandboxClientOptions().getRepositoryType());
        assertSame(RepositoryType.STAGING, SandboxClientOptions.STAGING_REPOSITORY.getRepositoryType());
        assertSame(SandboxClientOptions.ACTIVE_REPOSITORY, SandboxClientOptions.DEFAULT);
        assertSame(RepositoryType.ACTIVE, new OperationalRepositoryClientOptions().getRepositoryType());
        assertSame(RepositoryType.STAGING, new OperationalRepositoryClientOptions(RepositoryType.STAGING).getRepositoryType());
        assertSame(RepositoryType.ACTIVE, OperationalRepositoryClientOptions.DEFAULT.getRepositoryType());

        UnregisterEPackageOptions changeable = new UnregisterEPackageOptions();
        changeable.setRemoveEObjects(false);
        assertFalse(changeable.removeEObjects());
        // The shared DEFAULT must refuse changes, while a new instance accepts them.
        assertThrows(UnsupportedOperationException.class, () -> UnregisterEPackageOptions.DEFAULT.setRemoveEObjects(false));
        assertTrue(UnregisterEPackageOptions.REMOVE_EOBJECTS.removeEObjects());
    }

    @Test
    void featureLevelUpdateIsReadFromSystemProperties() {
        // The configuration is static and global, so the finally block clears both properties and
        // resets it. Other tests then see the defaults again.
        try {
            FeatureLevelUpdateConfiguration.reset();
            assertFalse(FeatureLevelUpdateConfiguration.fluEnabled());
            assertFalse(FeatureLevelUpdateConfiguration.flsEnabled());

            // reset() must be called after each property change for the new value to be read.
            System.setProperty("FeatureLevelUpdate.enabled", "true");
            FeatureLevelUpdateConfiguration.reset();
            assertTrue(FeatureLevelUpdateConfiguration.fluEnabled());
            assertFalse(FeatureLevelUpdateConfiguration.flsEnabled());

            System.setProperty("FeatureLevelUpdate.enabled", "false");
            System.setProperty("FeatureLevelSave.enabled", "true");
            FeatureLevelUpdateConfiguration.reset();
            assertTrue(FeatureLevelUpdateConfiguration.flsEnabled());
            // Turning save on forces update on, even though the update property was set to false.
            assertTrue(FeatureLevelUpdateConfiguration.fluEnabled(), "save on forces update on");

            System.setProperty("FeatureLevelSave.enabled", "yes");
            FeatureLevelUpdateConfiguration.reset();
            // Only a well-formed boolean changes a switch. "yes" leaves save at its default of
            // false.
            assertFalse(FeatureLevelUpdateConfiguration.flsEnabled(), "a malformed value keeps the default");
        } finally {
            System.clearProperty("FeatureLevelUpdate.enabled");
            System.clearProperty("FeatureLevelSave.enabled");
            FeatureLevelUpdateConfiguration.reset();
        }
    }
}
