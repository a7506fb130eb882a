/*
 * Tests how lock requests and is-stale requests are built from EObjects. Objects come from a
 * catalog tree with optimistic lock ids, from store-backed proxies, or from a resource-set proxy.
 * Lock requests are expected to reduce the input to locking roots as lock candidates. The
 * contained objects become staleness candidates, and proxies are listed by RID. Is-stale requests
 * run every object past a client cache for phantom checks. They keep entries only for objects that
 * have a RID. The entries and map helpers turn request entries and expected values into RID-sorted
 * maps, so the asserts do not depend on iteration order.
 */
package com.melreza.xmeta.crud;

import static com.melreza.xmeta.TestModel.*;
import static com.melreza.xmeta.exception.ExceptionMessagesTest.roundTrip;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.xmeta.util.serialization.SerializationRoundTripTest;
import com.melreza.xmeta.client.crud.StalenessCheckFilterSet;
import com.melreza.xmeta.emf.util.XMetaBaseAttributes;
import com.melreza.xmeta.emf.util.XMetaEObjectFactory;
import com.melreza.xmeta.exception.PhantomObjectException;
import com.melreza.xmeta.exception.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class LockAndIsStaleRequestTest {

    /** The catalog of SerializationRoundTripTest with a lock id on every object. */
    static EObject lockedCatalog() {
        // The catalog tree has RIDs c1 (catalog), i1 and i2 (items) and p1 (part). The root gets
        // lock id 1 and every descendant gets 3, so the two roles can be told apart in the
        // asserts.
        EObject catalog = SerializationRoundTripTest.catalog();
        setSystem(catalog, XMetaBaseAttributes.OPTIMISTIC_LOCK_ID, 1);
        // The lambda adapts the one-shot tree iterator to Iterable for the for-each loop. Each
        // loop call gets a fresh iterator over all descendants.
        for (EObject o : (Iterable<EObject>) () -> catalog.eAllContents()) {
            setSystem(o, XMetaBaseAttributes.OPTIMISTIC_LOCK_ID, 3);
        }
        return catalog;
    }

    /**
     * Keys by RID in a TreeMap, so order does not matter. If a RID repeats, the later entry's lock
     * id wins.
     */
    static Map<String, Integer> entries(Collection<?> lockEntries) {
        Map<String, Integer> result = new TreeMap<String, Integer>();
        for (Object e : lockEntries) {
            result.put(((InternalLockRequestEntry) e).getRid(), ((InternalLockRequestEntry) e).getLockId());
        }
        return result;
    }

    /**
     * Reads alternating RID and lock id pairs. An odd count throws ArrayIndexOutOfBoundsException.
     * TreeMap accepts null values, which stand for objects without a lock id.
     */
    static Map<String, Integer> map(Object... ridsAndLockIds) {
        Map<String, Integer> result = new TreeMap<String, Integer>();
        for (int i = 0; i < ridsAndLockIds.length; i += 2) {
            result.put((String) ridsAndLockIds[i], (Integer) ridsAndLockIds[i + 1]);
        }
        return result;
    }

    @Test
    void lockingARootOrAnObjectLockedByItLocksTheRootAndChecksItsTree() throws Exception {
        EObject catalog = lockedCatalog();
        Map<String, Integer> tree = map("i1", 3, "i2", 3, "p1", 3);
        // Locking the root alone should yield only c1 with its lock id 1. Its three descendants,
        // each with lock id 3, become staleness candidates.
        InternalLockRequest byRoot = InternalLockRequestFactory.createInternalLockRequest(Collections.singleton(catalog));
        assertEquals(map("c1", 1), entries(byRoot.getLockCandidates()));
        assertEquals(tree, entries(byRoot.getStalenessCandidates()));

        EObject hammer = ((List<EObject>) catalog.eGet(ITEMS)).get(0);
        // Naming a locked-by-root child next to its root, with a null filter, still gives one lock
        // candidate for c1. The duplicate root adds no second entry.
        InternalLockRequest byChild = InternalLockRequestFactory.createInternalLockRequest(Arrays.asList(hammer, catalog), null);
        assertEquals(map("c1", 1), entries(byChild.getLockCandidates()));
        assertEquals(tree, entries(byChild.getStalenessCandidates()));

        InternalLockRequest unchecked = InternalLockRequestFactory.createInternalLockRequest(Collections.singleton(hammer),
                new StalenessCheckFilterSet(false));
        assertEquals(map("c1", 1), entries(unchecked.getLockCandidates()));
        assertTrue(unchecked.getStalenessCandidates().isEmpty());

        // Java serialization must keep both candidate sets and leave the proxy set empty.
        InternalLockRequest copy = roundTrip(byRoot);
        assertEquals(map("c1", 1), entries(copy.getLockCandidates()));
        assertEquals(tree, entries(copy.getStalenessCandidates()));
        assertTrue(copy.getProxyLockCandidates().isEmpty());
    }

    @Test
    void independentObjectsAreLockedWithTheirContainedRootsAndProxies() throws Exception {
        EObject supplier = create(SUPPLIER, "s7", "acme");
        setSystem(supplier, XMetaBaseAttributes.OPTIMISTIC_LOCK_ID, 5);
        EObject catalog = lockedCatalog();
        ((List<EObject>) supplier.eGet(CATALOGS)).add(catalog);
        // A store proxy can't be traversed, so only its RID c9 is expected, and only among the
        // proxy lock candidates.
        EObject proxy = XMetaEObjectFactory.createEObjectProxy("proxy:c9", PKG, CATALOG, null);
        proxy.eSet(CATALOG.getEIDAttribute(), "c9");
        ((List<EObject>) supplier.eGet(CATALOGS)).add(proxy);

        InternalLockRequest request = InternalLockRequestFactory.createInternalLockRequest(Collections.singleton(supplier));
        // The supplier is locked for itself (lock id 5). The contained catalog is a locking root
        // and is locked too, while the items and part under it are only checked for staleness.
        assertEquals(map("s7", 5, "c1", 1), entries(request.getLockCandidates()));
        assertEquals(map("i1", 3, "i2", 3, "p1", 3), entries(request.getStalenessCandidates()));
        assertEquals(Collections.singletonList("c9"), new ArrayList<Object>(request.getProxyLockCandidates()));
        assertEquals(Collections.singletonList("c9"), new ArrayList<Object>(roundTrip(request).getProxyLockCandidates()));
    }

    @Test
    void objectsInOtherResourcesAreNotLoaded() throws Exception {
        EObject supplier = create(SUPPLIER, "s7", "acme");
        int[] loads = { 0 };
        ResourceSet resources = new ResourceSetImpl();
        resources.getResources().add(new ResourceImpl(URI.createURI("home.xmi")));
        resources.getResources().get(0).getContents().add(supplier);
        // Any attempt to load the other resource bumps the counter. An expected count of zero
        // shows that resolving was never tried.
        resources.getResources().add(new ResourceImpl(URI.createURI("other.xmi")) {
            public void load(Map<?, ?> options) {
                loads[0]++;
            }
        });
        EObject elsewhere = create(CATALOG, "c9", "elsewhere");
        ((InternalEObject) elsewhere).eSetProxyURI(URI.createURI("other.xmi#c9"));
        ((List<EObject>) supplier.eGet(CATALOGS)).add(elsewhere);

        InternalLockRequest request = InternalLockRequestFactory.createInternalLockRequest(Collections.singleton(supplier));
        assertEquals(0, loads[0]);
        // Neither object has a lock id set, so both entries carry null. c9 is still named as a
        // lock candidate by its ID attribute without being resolved.
        assertEquals(map("s7", null, "c9", null), entries(request.getLockCandidates()));
    }

    @Test
    void aChildNamingAnotherLockingRootFails() throws Exception {
        EObject catalog = lockedCatalog();
        EObject nail = ((List<EObject>) catalog.eGet(ITEMS)).get(1);
        // A locking root equal to the real root c1 is accepted and leaves one lock candidate.
        // Naming c2 instead is expected to fail with a message that names c2.
        setSystem(nail, "_xmeta_lockingRoot", "c1");
        assertEquals(1, InternalLockRequestFactory.createInternalLockRequest(Collections.singleton(catalog)).getLockCandidates().size());
        setSystem(nail, "_xmeta_lockingRoot", "c2");
        InternalLockRequestFactoryException e = assertThrows(InternalLockRequestFactoryException.class,
                () -> InternalLockRequestFactory.createInternalLockRequest(Collections.singleton(nail)));
        assertTrue(e.getMessage().contains("c2"));
    }

    /** A client cache that records what it checks and reports one object as a phantom. */
    static class RecordingCache implements com.melreza.xmeta.cache.IClientCache {
        final List<EObject> checked_ = new ArrayList<EObject>();
        final Map<EObject, EObject> phantoms_ = new HashMap<EObject, EObject>();

        public void checkPhantom(EObject eObject) throws ServiceException {
            checked_.add(eObject);
            if (phantoms_.containsKey(eObject)) {
                throw new PhantomObjectException(phantoms_.get(eObject), eObject);
            }
        }
    }

    @Test
    void isStaleRequestHasEntriesForObjectsWithRids() throws Exception {
        EObject catalog = lockedCatalog();
        EObject hammer = ((List<EObject>) catalog.eGet(ITEMS)).get(0);
        EObject noRid = create(PART, "p5", "loose");
        noRid.eSet(PART.getEIDAttribute(), null);
        EObject proxy = XMetaEObjectFactory.createEObjectProxy("proxy:s9", PKG, SUPPLIER, null);
        proxy.eSet(SUPPLIER.getEIDAttribute(), "s9");
        RecordingCache cache = new RecordingCache();
        InternalIsStaleOptions options = new InternalIsStaleOptions();

        InternalIsStaleRequest request = new InternalIsStaleRequestFactory(cache)
                .createInternalIsStaleRequest(Arrays.asList(hammer, noRid, proxy), options);
        // All three objects are passed to the cache in input order, including the one without a
        // RID.
        assertEquals(Arrays.asList(hammer, noRid, proxy), cache.checked_);
        assertSame(options, request.getInternalOptions());
        List<InternalIsStaleRequestEntry> entries = new ArrayList<InternalIsStaleRequestEntry>(request.getRequestEntries());
        // Only two entries remain because the part whose ID was cleared to null gets none.
        assertEquals(2, entries.size());
        assertEquals("i1", entries.get(0).getRid());
        assertEquals(3, entries.get(0).getLockId());
        assertEquals("Item", entries.get(0).getEClassName());
        assertEquals(NS_URI, entries.get(0).getEPackageNsUri());
        assertFalse(entries.get(0).isExistenceCheckOnly());
        assertEquals("s9", entries.get(1).getRid());
        // The store proxy has no loaded state to compare, so its entry only asks whether the
        // object still exists.
        assertTrue(entries.get(1).isExistenceCheckOnly());

        List<InternalIsStaleRequestEntry> copied = new ArrayList<InternalIsStaleRequestEntry>(roundTrip(request).getRequestEntries());
        assertEquals(3, copied.get(0).getLockId());
        assertEquals("Item", copied.get(0).getEClassName());
        assertTrue(copied.get(1).isExistenceCheckOnly());

        EObject unlocked = create(PART, "p6", "unlocked");
        // A newly created part has no lock id, and the factory is expected to reject it.
        assertThrows(InternalIsStaleRequestFactoryException.class,
                () -> new InternalIsStaleRequestFactory(cache).createInternalIsStaleRequest(Collections.singleton(unlocked), options));

        EObject phantom = create(ITEM, "i1", "hammer");
        // A second Item with RID i1 is mapped to hammer as a phantom. Checking it must raise an
        // exception that reports RID i1.
        cache.phantoms_.put(phantom, hammer);
        PhantomObjectException e = assertThrows(PhantomObjectException.class,
                () -> new InternalIsStaleRequestFactory(cache).createInternalIsStaleRequest(Arrays.asList(hammer, phantom), options));
        assertEquals("i1", e.getRid());
    }
}
