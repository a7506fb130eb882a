/*
 * Builds a small dynamic Ecore package at runtime, with a Shelf class that contains many Book
 * objects and both classes extending XMetaRepositoryObject. It registers the package globally,
 * fills a shelf with two books, serializes the shelf and deserializes the result. It then prints
 * what was read back: each object's class and ID, the book values and each book's container.
 */
import com.ibm.xmeta.util.serialization.EObjectDeserializer;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.SerializationUtils;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.XMetaEObjectFactory;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * What a caller writes: a tiny model whose classes have XMetaRepositoryObject as supertype, a
 * shelf containing two books, serialized and read back into new objects.
 */
public class ShopExample {

    /**
     * Needed for the casts of eGet results to List<EObject>.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        EcoreFactory f = EcoreFactory.eINSTANCE;
        EPackage pkg = f.createEPackage();
        pkg.setName("library");
        pkg.setNsPrefix("library");
        pkg.setNsURI("http:///example/library.ecore");
        // Neither class declares an ID attribute, so any ID attribute that getEIDAttribute finds
        // later comes from this supertype.
        EClass repositoryObject = (EClass) XMetaBasePackagePackage.eINSTANCE.getEClassifier("XMetaRepositoryObject");

        EClass shelf = f.createEClass();
        shelf.setName("Shelf");
        shelf.getESuperTypes().add(repositoryObject);
        EClass book = f.createEClass();
        book.setName("Book");
        book.getESuperTypes().add(repositoryObject);
        EAttribute title = f.createEAttribute();
        title.setName("title");
        title.setEType(EcorePackage.eINSTANCE.getEString());
        book.getEStructuralFeatures().add(title);
        EAttribute pages = f.createEAttribute();
        pages.setName("pages");
        pages.setEType(EcorePackage.eINSTANCE.getEInt());
        book.getEStructuralFeatures().add(pages);
        EReference books = f.createEReference();
        books.setName("books");
        books.setEType(book);
        // -1 is EMF's unbounded upper bound, which makes books many-valued.
        books.setUpperBound(-1);
        // Containment makes each added book's eContainer the shelf, which the last loop prints for
        // the deserialized copies.
        books.setContainment(true);
        shelf.getEStructuralFeatures().add(books);
        pkg.getEClassifiers().add(shelf);
        pkg.getEClassifiers().add(book);
        // Registered so that lookups by nsURI in the global registry, as DefaultEPackageLookup
        // does, can find this package.
        EPackage.Registry.INSTANCE.put(pkg.getNsURI(), pkg);

        EObject theShelf = XMetaEObjectFactory.createEObject("shelf-1", pkg, shelf);
        theShelf.eSet(shelf.getEIDAttribute(), "shelf-1");
        // Each row holds an ID, a title and a page count, for example book-1, Emma, 474.
        String[][] data = { { "book-1", "Emma", "474" }, { "book-2", "Persuasion", "249" } };
        for (String[] d : data) {
            EObject b = XMetaEObjectFactory.createEObject(d[0], pkg, book);
            b.eSet(book.getEIDAttribute(), d[0]);
            b.eSet(title, d[1]);
            // pages is typed EInt, so the text is boxed as an Integer, for example "474" becomes
            // 474.
            b.eSet(pages, Integer.valueOf(d[2]));
            ((List<EObject>) theShelf.eGet(books)).add(b);
        }

        // Only the shelf is passed as a root.
        EObjectSerialization ser = EObjectSerializer.convert(Collections.singletonList(theShelf),
                SerializationUtils.getAllReachableReferenceTraversal());
        System.out.println("serialized: " + ser);
        EObject back = (EObject) EObjectDeserializer.convert(ser).get(0);

        // Compares references, so true means deserialization built a separate object.
        System.out.println(back.eClass().getName() + " " + ECoreUtils.getEObjectId(back) + " (a new object: " + (back != theShelf) + ")");
        for (EObject b : (List<EObject>) back.eGet(books)) {
            System.out.println("  contains " + b.eClass().getName() + " " + ECoreUtils.getEObjectId(b) + ": title=" + b.eGet(title)
                    + ", pages=" + b.eGet(pages) + ", container=" + ECoreUtils.getEObjectId(b.eContainer()));
        }
    }
}
