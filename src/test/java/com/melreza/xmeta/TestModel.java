/*
 * Builds a small dynamic Ecore package for the tests and registers it under NS_URI. Its classes
 * are Named, Tagged, Catalog, Item, Part and Supplier, plus a Color enum. Static fields run in
 * textual order and create each class, attribute and reference. The static block then wires the
 * package, the supertypes, the multiplicities and the XMeta annotations. It registers the package
 * only at the end. The helpers create and setSystem make store-backed instances and write system
 * attributes that the model inherits instead of declaring.
 */
package com.melreza.xmeta;

import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;
import com.melreza.xmeta.emf.util.XMetaEObjectFactory;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * A small dynamic model for the tests, registered in the global package registry:
 * Catalog (root of locking) contains Items (locked by root) which contain Parts; Items refer to
 * each other and to a Supplier, which may contain Catalogs. Item has two supertypes, Named and
 * Tagged, and an identity.
 */
public final class TestModel {

    public static final String NS_URI = "http:///xmeta/test/shop.ecore";
    public static final EcoreFactory F = EcoreFactory.eINSTANCE;
    public static final EcorePackage E = EcorePackage.eINSTANCE;
    public static final EPackage PKG = F.createEPackage();
    /**
     * Static fields initialize top to bottom before the static block runs, so every class exists
     * before attribute() and reference() add features to it. COLOR is created early so SHADE can
     * use it as a type, but it gets its name and literals only later, in the static block.
     */
    public static final EClass NAMED = eClass("Named", true);
    public static final EClass TAGGED = eClass("Tagged", true);
    public static final EClass CATALOG = eClass("Catalog", false);
    public static final EClass ITEM = eClass("Item", false);
    public static final EClass PART = eClass("Part", false);
    public static final EClass SUPPLIER = eClass("Supplier", false);
    public static final EEnum COLOR = F.createEEnum();
    public static final EAttribute NAME = attribute(NAMED, "name", E.getEString());
    public static final EAttribute TAG = attribute(TAGGED, "tag", E.getEString());
    public static final EAttribute CODE = attribute(ITEM, "code", E.getEInt());
    public static final EAttribute PRICE = attribute(ITEM, "price", E.getEDoubleObject());
    public static final EAttribute DATA = attribute(ITEM, "data", E.getEByteArray());
    public static final EAttribute CREATED = attribute(ITEM, "created", E.getEDate());
    public static final EAttribute ACTIVE = attribute(ITEM, "active", E.getEBoolean());
    public static final EAttribute WEIGHT = attribute(ITEM, "weight", E.getEFloat());
    public static final EAttribute SIZE = attribute(ITEM, "size", E.getELong());
    public static final EAttribute LETTER = attribute(ITEM, "letter", E.getEChar());
    public static final EAttribute FLAGS = attribute(ITEM, "flags", E.getEString());
    public static final EAttribute SHADE = attribute(ITEM, "shade", COLOR);
    public static final EAttribute AMOUNT = attribute(PART, "amount", E.getEBigDecimal());
    public static final EReference ITEMS = reference(CATALOG, "items", ITEM, true, true);
    public static final EReference PARTS = reference(ITEM, "parts", PART, true, true);
    public static final EReference RELATED = reference(ITEM, "related", ITEM, true, false);
    public static final EReference SUPPLIER_REF = reference(ITEM, "supplier", SUPPLIER, false, false);
    public static final EReference ALTERNATIVES = reference(ITEM, "alternatives", ITEM, true, false);
    public static final EReference REPLACEMENT = reference(ITEM, "replacement", ITEM, false, false);
    public static final EReference CATALOGS = reference(SUPPLIER, "catalogs", CATALOG, true, true);

    static {
        PKG.setName("shop");
        PKG.setNsPrefix("shop");
        PKG.setNsURI(NS_URI);
        // Both keys go into the details map of the single XMeta-sourced annotation that annotate()
        // keeps per element.
        annotate(PKG, "majorVersion", "1");
        annotate(PKG, "minorVersion", "2");
        for (EClassifier c : new EClassifier[] { NAMED, TAGGED, CATALOG, ITEM, PART, SUPPLIER }) {
            PKG.getEClassifiers().add(c);
        }
        COLOR.setName("Color");
        for (String name : new String[] { "red", "green" }) {
            EEnumLiteral literal = F.createEEnumLiteral();
            literal.setName(name);
            literal.setLiteral(name.toUpperCase());
            // The value is the literal count before adding, so red gets 0 and green gets 1. Each
            // literal string is the upper-cased name, so red's is "RED".
            literal.setValue(COLOR.getELiterals().size());
            COLOR.getELiterals().add(literal);
        }
        PKG.getEClassifiers().add(COLOR);
        // None of these classes declares an ID attribute. The ID attribute that create() writes
        // through getEIDAttribute() can only come from this supertype, which all the other classes
        // inherit through Named.
        NAMED.getESuperTypes().add((EClass) XMetaBasePackagePackage.eINSTANCE.getEClassifier("XMetaRepositoryObject"));
        for (EClass c : new EClass[] { CATALOG, PART, SUPPLIER }) {
            c.getESuperTypes().add(NAMED);
        }
        ITEM.getESuperTypes().add(NAMED);
        ITEM.getESuperTypes().add(TAGGED);
        // An upper bound of -1 makes flags many-valued, so its value is a list rather than a
        // single string.
        FLAGS.setUpperBound(-1);
        annotate(CATALOG, "rootOfLocking", "true");
        annotate(ITEM, "lockedByRoot", "true");
        annotate(ITEM, "identity", "name, code");
        // Marking this reference unordered lets the tests tell its update type apart from that of
        // the ordered related reference.
        ALTERNATIVES.setOrdered(false);
        // Replacement is single-valued, but this annotation asks for an intermediate table, which
        // the update tests check for.
        annotate(REPLACEMENT, "intermediateTable", "true");
        // Registration comes last, so any lookup by NS_URI finds the complete package.
        EPackage.Registry.INSTANCE.put(NS_URI, PKG);
    }

    private TestModel() {
    }

    static EClass eClass(String name, boolean isAbstract) {
        EClass c = F.createEClass();
        c.setName(name);
        c.setAbstract(isAbstract);
        return c;
    }

    static EAttribute attribute(EClass owner, String name, EClassifier type) {
        EAttribute a = F.createEAttribute();
        a.setName(name);
        a.setEType(type);
        owner.getEStructuralFeatures().add(a);
        return a;
    }

    /**
     * A many reference gets upper bound -1 (unbounded) and a single one gets 1. No opposite is
     * set, so every reference here is one-way.
     */
    static EReference reference(EClass owner, String name, EClass type, boolean many, boolean containment) {
        EReference r = F.createEReference();
        r.setName(name);
        r.setEType(type);
        r.setUpperBound(many ? -1 : 1);
        r.setContainment(containment);
        owner.getEStructuralFeatures().add(r);
        return r;
    }

    /**
     * Gets or creates the one annotation with the XMeta source and stores key and value in its
     * details. A repeated key overwrites the earlier value.
     */
    public static void annotate(EModelElement element, String key, String value) {
        if (element.getEAnnotation(XMetaAnnotationUtils.ANNOTATION_SOURCE) == null) {
            element.getEAnnotations().add(F.createEAnnotation());
            // The new annotation is appended first and then fetched back as the last element to
            // set its source.
            element.getEAnnotations().get(element.getEAnnotations().size() - 1).setSource(XMetaAnnotationUtils.ANNOTATION_SOURCE);
        }
        element.getEAnnotation(XMetaAnnotationUtils.ANNOTATION_SOURCE).getDetails().put(key, value);
    }

    /** A store-backed object of the class with the RID and name set. */
    public static EObject create(EClass eclass, String rid, String name) {
        // Checked exceptions from the factory are wrapped, so callers and static helpers need no
        // throws clause.
        try {
            EObject o = XMetaEObjectFactory.createEObject(rid, PKG, eclass);
            // The RID doubles as the ID attribute value, so lock and update requests can read it
            // back as the object's RID.
            o.eSet(eclass.getEIDAttribute(), rid);
            o.eSet(NAME, name);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a system attribute by name. */
    public static void setSystem(EObject o, String name, Object value) {
        // The feature is looked up by name on the object's own class, which includes features
        // inherited from XMetaRepositoryObject.
        o.eSet(o.eClass().getEStructuralFeature(name), value);
    }
}
