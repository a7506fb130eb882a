/*
 * Round-trip tests for EObjectSerializer and EObjectDeserializer over a small model of catalogs,
 * items, parts and suppliers. The file also holds helpers that other serialization tests import:
 * catalog() builds the fixed graph, item() picks an item, assertHammer checks every value set on
 * the first item, and roundTrip serializes then deserializes a list. Tests vary the reference
 * traversal, which decides which reachable objects travel whole, as proxies or not at all. They
 * also vary the conversion strategy, which decides which attributes and references are written.
 * The last test pins the exceptions raised for a missing option, unresolved or mismatched
 * packages, abstract classes and unsupported values.
 */
package com.ibm.xmeta.util.serialization;

import static com.melreza.xmeta.TestModel.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.xmeta.util.serialization.exception.InvalidIndexException;
import com.ibm.xmeta.util.serialization.exception.InvalidOptionException;
import com.ibm.xmeta.util.serialization.exception.InvalidVersionException;
import com.ibm.xmeta.util.serialization.exception.ObjectCreationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.ser.ConversionStrategyAllAttributes;
import com.ibm.xmeta.util.serialization.impl.ser.ConversionStrategySelectedAttributes;
import com.melreza.xmeta.TestModel;
import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.XMetaBaseAttributes;
import com.melreza.xmeta.emf.util.XMetaEObjectFactory;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyMap;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
public class SerializationRoundTripTest {

    /** A catalog c1 containing items i1 (with part p1, supplier s1, related i2) and i2. */
    public static EObject catalog() {
        // Each object gets an id and a name. The supplier is only referenced by the hammer, never
        // contained, so traversals that follow containment reach it only as a proxy.
        EObject catalog = create(CATALOG, "c1", "tools");
        EObject hammer = create(ITEM, "i1", "hammer");
        EObject nail = create(ITEM, "i2", "nail");
        EObject head = create(PART, "p1", "head");
        EObject acme = create(SUPPLIER, "s1", "acme");
        ((List<EObject>) catalog.eGet(ITEMS)).addAll(Arrays.asList(hammer, nail));
        ((List<EObject>) hammer.eGet(PARTS)).add(head);
        ((List<EObject>) hammer.eGet(RELATED)).add(nail);
        hammer.eSet(SUPPLIER_REF, acme);
        // The hammer gets one value of each attribute type handled here, so assertHammer covers
        // them all in one pass.
        hammer.eSet(CODE, 42);
        hammer.eSet(PRICE, 9.5);
        hammer.eSet(DATA, new byte[] { 1, 2, 3 });
        hammer.eSet(CREATED, new Date(123456789L));
        hammer.eSet(ACTIVE, true);
        hammer.eSet(WEIGHT, 1.25f);
        hammer.eSet(SIZE, 1L << 40);
        hammer.eSet(LETTER, 'h');
        hammer.eSet(TAG, "tagged");
        hammer.eSet(SHADE, COLOR.getEEnumLiteral("green").getInstance());
        ((List<String>) hammer.eGet(FLAGS)).addAll(Arrays.asList("a", "b"));
        // The lock id is set through setSystem and read through ECoreUtils. Later tests use its
        // value 3 to detect whether system attributes travelled.
        setSystem(hammer, XMetaBaseAttributes.OPTIMISTIC_LOCK_ID, 3);
        return catalog;
    }

    /**
     * Returns the item at the given position of the catalog's items list; List.get throws if the
     * index is out of range.
     */
    static EObject item(EObject catalog, int index) {
        return ((List<EObject>) catalog.eGet(ITEMS)).get(index);
    }

    /** Asserts every value that catalog() sets on the hammer, through a copy. */
    static void assertHammer(EObject hammer) {
        assertEquals("i1", hammer.eGet(ITEM.getEIDAttribute()));
        assertEquals("hammer", hammer.eGet(NAME));
        assertEquals("tagged", hammer.eGet(TAG));
        assertEquals(42, hammer.eGet(CODE));
        assertEquals(9.5, hammer.eGet(PRICE));
        assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) hammer.eGet(DATA));
        assertEquals(new Date(123456789L), hammer.eGet(CREATED));
        assertEquals(true, hammer.eGet(ACTIVE));
        assertEquals(1.25f, hammer.eGet(WEIGHT));
        assertEquals(1L << 40, hammer.eGet(SIZE));
        assertEquals('h', hammer.eGet(LETTER));
        assertEquals(COLOR.getEEnumLiteral("green").getInstance(), hammer.eGet(SHADE));
        assertEquals(Arrays.asList("a", "b"), hammer.eGet(FLAGS));
        assertEquals(3, ECoreUtils.getEObjectLockId(hammer));
    }

    /**
     * Uses the two-argument serializer; tests that need a specific conversion strategy call the
     * three-argument form directly.
     */
    static List<Object> roundTrip(List<?> objects, IReferenceTraversalStrategy traversal) throws Exception {
        return EObjectDeserializer.convert(EObjectSerializer.convert(objects, traversal));
    }

    @Test
    void allReachableObjectsComeBackAsNewObjectsWithValuesAndReferences() throws Exception {
        EObject catalog = catalog();
        IllegalStateException problem = new IllegalStateException("failed entry");
        // The list mixes an object graph, a null and an exception. Each position is kept, so entry
        // 1 comes back null and entry 2 as an exception with the same message.
        List<Object> back = roundTrip(Arrays.asList(catalog, null, problem), SerializationUtils.getAllReachableReferenceTraversal());

        assertEquals(3, back.size());
        assertNull(back.get(1));
        assertEquals("failed entry", ((Exception) back.get(2)).getMessage());
        EObject c = (EObject) back.get(0);
        // Deserializing builds new objects rather than reusing the originals, yet it keeps ids,
        // the container and the containing feature.
        assertNotSame(catalog, c);
        assertEquals("c1", ECoreUtils.getEObjectId(c));
        EObject hammer = item(c, 0);
        EObject nail = item(c, 1);
        assertHammer(hammer);
        assertSame(c, hammer.eContainer());
        assertSame(ITEMS, hammer.eContainmentFeature());
        assertEquals("nail", nail.eGet(NAME));
        assertEquals(Collections.singletonList(nail), hammer.eGet(RELATED));
        EObject head = ((List<EObject>) hammer.eGet(PARTS)).get(0);
        assertEquals("p1", ECoreUtils.getEObjectId(head));
        assertSame(hammer, head.eContainer());
        EObject acme = (EObject) hammer.eGet(SUPPLIER_REF);
        assertEquals("acme", acme.eGet(NAME));
        // With all reachable references followed, the uncontained supplier arrives as a full
        // object with its name.
        assertFalse(ECoreUtils.isProxy(acme));
    }

    @Test
    void traversalStrategiesChooseFullObjectsAndProxies() throws Exception {
        EObject catalog = catalog();
        EObject c = (EObject) roundTrip(Collections.singletonList(catalog),
                SerializationUtils.getContainmentWithProxiesReferenceTraversal()).get(0);
        EObject hammer = item(c, 0);
        assertHammer(hammer);
        // Containment with proxies sends contained items in full. The uncontained supplier comes
        // only as a proxy whose owner URI and id are "s1" and which has no name.
        assertFalse(ECoreUtils.isProxy(item(c, 1)));
        EObject supplier = (EObject) hammer.eGet(SUPPLIER_REF);
        assertTrue(ECoreUtils.isProxy(supplier));
        assertEquals("s1", ((XMetaEStoreEObjectImpl) supplier).getXMetaEStore().getOwnerURI());
        assertEquals("s1", ECoreUtils.getEObjectId(supplier));
        assertNull(supplier.eGet(NAME));

        EObject rootOnly = (EObject) roundTrip(Collections.singletonList(item(catalog, 0)),
                SerializationUtils.getRootOnlyReferenceTraversal()).get(0);
        // Root only drops everything outside the root: no container, supplier or parts, while the
        // attributes survive.
        assertHammer(rootOnly);
        assertNull(rootOnly.eContainer());
        assertNull(rootOnly.eGet(SUPPLIER_REF));
        assertTrue(((List<?>) rootOnly.eGet(PARTS)).isEmpty());

        EObject withProxies = (EObject) roundTrip(Collections.singletonList(item(catalog, 0)),
                SerializationUtils.getRootOnlyWithProxiesReferenceTraversal()).get(0);
        assertHammer(withProxies);
        // Root only with proxies keeps every reference, but the container, parts and supplier all
        // become proxies.
        assertTrue(ECoreUtils.isProxy(withProxies.eContainer()));
        assertTrue(ECoreUtils.isProxy(((List<EObject>) withProxies.eGet(PARTS)).get(0)));
        assertTrue(ECoreUtils.isProxy((EObject) withProxies.eGet(SUPPLIER_REF)));

        // The selective traversal takes "Class.feature" names. Following only Item.parts sends the
        // part in full, leaves the supplier a proxy and omits the container.
        EObject selective = (EObject) roundTrip(Collections.singletonList(item(catalog, 0)),
                SerializationUtils.getSelectiveReferenceTraversal(new String[] { "Item.parts" })).get(0);
        assertNull(selective.eContainer());
        EObject part = ((List<EObject>) selective.eGet(PARTS)).get(0);
        assertFalse(ECoreUtils.isProxy(part));
        assertEquals("head", part.eGet(NAME));
        assertTrue(ECoreUtils.isProxy((EObject) selective.eGet(SUPPLIER_REF)));
    }

    @Test
    void conversionStrategiesSelectAttributesAndReferences() throws Exception {
        // Each strategy reports a fixed type code; these assertions pin the code for every
        // constructor form used below.
        assertEquals(3, new ConversionStrategyAllAttributes(true).getConversionStrategyType());
        assertEquals(2, new ConversionStrategyAllAttributes(false).getConversionStrategyType());
        assertEquals(5, SerializationUtils.getSelectedAttributesConversion(Collections.singleton("name"), true).getConversionStrategyType());
        assertEquals(4, ConversionStrategySelectedAttributes.BASE_ATTRIBUTES_CONVERT_ONLY.getConversionStrategyType());

        EObject hammer = item(catalog(), 0);
        List<EObject> roots = Collections.singletonList(hammer);
        IReferenceTraversalStrategy rootsOnly = SerializationUtils.getRootOnlyWithProxiesReferenceTraversal();
        // All attributes with false writes no references, so the supplier comes back null while
        // every attribute still matches.
        EObject noRefs = (EObject) EObjectDeserializer.convert(EObjectSerializer.convert(roots, rootsOnly,
                new ConversionStrategyAllAttributes(false))).get(0);
        assertHammer(noRefs);
        assertNull(noRefs.eGet(SUPPLIER_REF));

        // Selecting name and code drops the other attributes and the lock id. The id is still
        // written, and references still arrive as proxies.
        EObject selected = (EObject) EObjectDeserializer.convert(EObjectSerializer.convert(roots, rootsOnly,
                SerializationUtils.getSelectedAttributesConversion(Arrays.asList("name", "code"), true))).get(0);
        assertEquals("hammer", selected.eGet(NAME));
        assertEquals(42, selected.eGet(CODE));
        assertNull(selected.eGet(TAG));
        assertNull(ECoreUtils.getEObjectLockId(selected));
        assertEquals("i1", ECoreUtils.getEObjectId(selected));
        assertTrue(ECoreUtils.isProxy((EObject) selected.eGet(SUPPLIER_REF)));

        EObject base = (EObject) EObjectDeserializer.convert(EObjectSerializer.convert(roots, rootsOnly,
                ConversionStrategySelectedAttributes.BASE_ATTRIBUTES_CONVERT_ONLY)).get(0);
        // The base-attributes strategy keeps the lock id but drops the name and the supplier.
        assertEquals(3, ECoreUtils.getEObjectLockId(base));
        assertNull(base.eGet(NAME));
        assertNull(base.eGet(SUPPLIER_REF));
    }

    @Test
    void storeProxiesKeepTheirUriStrategyAndForUpdateOption() throws Exception {
        EObject catalog = catalog();
        EObject hammer = item(catalog, 0);
        // A store-backed proxy with its own URI, update option and resolve strategy, attached as
        // the hammer's supplier.
        XMetaEStoreEObjectImpl proxy = (XMetaEStoreEObjectImpl) XMetaEObjectFactory.createEObjectProxy("proxy:s9", PKG, SUPPLIER, ForUpdateOption.ALL);
        proxy.eSet(SUPPLIER.getEIDAttribute(), "s9");
        ProxyStrategyOptions options = new ProxyStrategyOptions();
        proxy.getXMetaEStore().setProxyStrategy(ProxyStrategyMap.getStrategy(ProxyStrategies.RESOLVE_ON_ACCESS, options));
        hammer.eSet(SUPPLIER_REF, proxy);
        assertTrue(ECoreUtils.isProxy(proxy));

        EObject back = (EObject) roundTrip(Collections.singletonList(hammer), SerializationUtils.getAllReachableReferenceTraversal()).get(0);
        assertTrue(ECoreUtils.isProxy(proxy), "the original proxy's state is restored");
        // The copy's supplier store keeps proxy state, rid, owner URI, update option, and the
        // strategy with its options.
        XMetaEStoreImpl store = ((XMetaEStoreEObjectImpl) back.eGet(SUPPLIER_REF)).getXMetaEStore();
        assertTrue(store.isProxy());
        assertEquals("s9", store.getRid());
        assertEquals("proxy:s9", store.getOwnerURI());
        assertSame(ForUpdateOption.ALL, store.getInflateForUpdate());
        assertSame(ProxyStrategies.RESOLVE_ON_ACCESS, ProxyStrategyMap.getStrategyEnumElement(store.getProxyStrategy()));
        assertNotNull(ProxyStrategyMap.getStrategyOptions(store.getProxyStrategy()));
        assertFalse(ECoreUtils.isProxy(back));
        assertHammer(back);
    }

    @Test
    void errorPaths() throws Exception {
        EObject hammer = item(catalog(), 0);
        List<EObject> roots = Collections.singletonList(hammer);
        // A plain list needs a traversal, so null is refused here, while an ordered list accepts
        // null.
        assertThrows(InvalidOptionException.class, () -> EObjectSerializer.convert(roots, null));

        EObjectSerialization unknownPackage = EObjectSerializer.convert(roots, SerializationUtils.getRootOnlyReferenceTraversal());
        // The lambda answers package lookups by namespace URI. Returning null leaves the
        // serialized package unresolved, which surfaces as an index error.
        assertThrows(InvalidIndexException.class, () -> EObjectDeserializer.convert(unknownPackage, nsUri -> null, null));

        // A package with the same namespace URI but majorVersion 2 is refused with a version
        // error.
        EPackage newerModel = F.createEPackage();
        newerModel.setNsURI(NS_URI);
        TestModel.annotate(newerModel, "majorVersion", "2");
        EObjectSerialization oldVersion = EObjectSerializer.convert(roots, SerializationUtils.getRootOnlyReferenceTraversal());
        assertThrows(InvalidVersionException.class, () -> EObjectDeserializer.convert(oldVersion, nsUri -> newerModel, null));

        // With majorVersion 1 the version check passes, since the error changes kind, but Item is
        // abstract, so no instance can be created.
        EPackage abstractModel = F.createEPackage();
        abstractModel.setNsURI(NS_URI);
        TestModel.annotate(abstractModel, "majorVersion", "1");
        abstractModel.getEClassifiers().add(F.createEClass());
        ((org.eclipse.emf.ecore.EClass) abstractModel.getEClassifiers().get(0)).setName("Item");
        ((org.eclipse.emf.ecore.EClass) abstractModel.getEClassifiers().get(0)).setAbstract(true);
        EObjectSerialization abstractClass = EObjectSerializer.convert(roots, SerializationUtils.getRootOnlyReferenceTraversal());
        assertThrows(ObjectCreationException.class, () -> EObjectDeserializer.convert(abstractClass, nsUri -> abstractModel, null));

        EObject part = create(PART, "p2", "bolt");
        // A BigDecimal attribute value is refused when serializing.
        part.eSet(AMOUNT, BigDecimal.ONE);
        assertThrows(UnsupportedTypeException.class,
                () -> EObjectSerializer.convert(Collections.singletonList(part), SerializationUtils.getRootOnlyReferenceTraversal()));

        // An EMF proxy made from a URI alone is not a proxy to ECoreUtils, and the serializer
        // refuses it.
        InternalEObject emfProxy = (InternalEObject) EcoreUtil.create(SUPPLIER);
        emfProxy.eSetProxyURI(URI.createURI("other.xmi#s1"));
        assertFalse(ECoreUtils.isProxy(emfProxy));
        assertThrows(UnsupportedTypeException.class,
                () -> EObjectSerializer.convert(Collections.singletonList(emfProxy), SerializationUtils.getRootOnlyReferenceTraversal()));
    }
}
