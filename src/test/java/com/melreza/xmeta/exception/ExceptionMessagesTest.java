/*
 * Pins the exact text produced by data-access, usage and runtime exceptions, and checks their
 * behaviour under chaining and Java serialization. Most exceptions fill a fixed message format
 * from their constructor arguments, while the group in withoutAFormatTheGivenMessageShows just
 * shows the given string. roundTrip writes any object into an in-memory byte array and reads it
 * back, and EObjectExceptionMessagesTest reuses it as well. The last tests compare
 * getChainedMessage across a cause chain, both before and after a round trip. They also show that
 * a cause which cannot be serialized comes back as a RemotableExceptionCause.
 */
package com.melreza.xmeta.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.melreza.xmeta.client.util.OptionsInitializationException;
import com.melreza.xmeta.exception.data.*;
import com.melreza.xmeta.exception.runtime.EPackageNotFoundRuntimeException;
import com.melreza.xmeta.exception.usage.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.jupiter.api.Test;

public class ExceptionMessagesTest {

    /**
     * getChainedMessage ends every level with the platform line separator, so expected strings are
     * built with LS rather than a literal newline.
     */
    static final String LS = System.lineSeparator();

    /**
     * The generic T gives callers the concrete exception type back without casting. The cast is
     * unchecked because readObject returns Object.
     */
    @SuppressWarnings("unchecked")
    public static <T> T roundTrip(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream flushes its buffered data, so toByteArray below sees the
        // complete stream. Without that, the bytes could be incomplete.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The result is a fresh instance, so checks on copies test serialized state.
            // NotSerializableException or ClassNotFoundException propagate to the caller.
            return (T) in.readObject();
        }
    }

    @Test
    void dataAccessMessagesComeFromTheirFormats() {
        // The count in the message comes from the array length: one nested deadlock exception
        // gives "1 problem(s)".
        assertEquals("1 problem(s) occurred during asset import.",
                new AssetImportDataException(new DataAccessException[] { new DatabaseDeadlockException() }).getMessage());
        // The argument order is RID, attribute, actual length 12, maximum 10, value, display
        // attribute and its value. The message lists the maximum before the actual length, so
        // swapping the two numbers would still compile but fail here.
        assertEquals("A data length constraint was violated on attribute \"name\". The maximum allowed length is 10, but the length of the value is 12."
                + " The value is \"abcdefghijkl\". The RID of the object is \"r1\". The displays attribute \"label\" has the value \"L\"",
                new DataLengthConstraintViolationException("r1", "name", 12, 10, "abcdefghijkl", "label", "L").getMessage());
        assertEquals("A database deadlock has occurred", new DatabaseDeadlockException().getMessage());
        assertEquals("The request to delete the object with RID \"r1\" would violate a lower bound constraint on the reference \"items\" from the object with RID \"r2\"",
                new DeleteViolatesLowerBoundException("r1", "r2", "items").getMessage());
        assertEquals("The request to delete Item object with RID \"r1\" violates a restrict delete rule on the reference \"items\" from Order object with RID \"r2\"",
                new DeleteViolatesRestrictRuleException("Item", "r1", "Order", "items", "r2").getMessage());
        // The count 2 is the length of the matching-RID array (r2, r3). The object's own RID r1 is
        // neither counted nor shown.
        assertEquals("2 matches found for object of type \"Item\" with identity \"a/b\".",
                new DuplicateIdentityException("Item", "a/b", "r1", new String[] { "r2", "r3" }).getMessage());
        assertEquals("2 imported objects of type \"Item\" have the identity \"a/b\".",
                new DuplicateImportIdentityException("Item", "a/b", new String[] { "r2", "r3" }).getMessage());
        assertEquals("An inconsistent graph was read from the repository. Encountered reference to non-existent object from an instance of \"Order\""
                + " (RID: \"r1\") through reference \"items\" to RID: \"r9\"",
                new InconsistentGraphReadException("Order", "r1", "items", "r9").getMessage());
        // The detail argument full does not appear in the fixed message.
        assertEquals("There is insufficient space in the database to complete the operation.",
                new InsufficientDatabaseStorageException("full").getMessage());
        assertEquals("Specified matching object for imported Item was not found. Imported object RID: r1, Matching object RID: r2",
                new MissingMatchException("Item", "r1", "r2").getMessage());
        assertEquals("The object with RID \"r1\" does not exist.", new ObjectDoesNotExistException("r1").getMessage());
        assertEquals("The object with RID \"r1\" and nsURI \"http:///p\" does not exist in the database.",
                new ObjectNotFoundException("r1", "http:///p").getMessage());
        assertEquals("The object you are trying to modify with RID \"r1\" and nsURI \"http:///p\" has been modified by another user (bob).",
                new OptimisticLockException("r1", "http:///p", "bob").getMessage());
        assertEquals("The referenced object with RID \"r1\" and nsURI \"http:///p\" does not exist in the database.",
                new ReferencedObjectNotFoundException("r1", "http:///p").getMessage());
        assertEquals("A unique constraint violation occured on the object with RID \"r1\" of type \"Item\" from the package \"http:///p\"",
                new UniqueConstraintViolationException("r1", "Item", "http:///p").getMessage());
        // The RID r1 is accepted but is not part of the expected text.
        assertEquals("Link point for \"a/b\" of type \"Item\" could not be resolved.",
                new UnresolvedLinkPointException("Item", "a/b", "r1").getMessage());
    }

    @Test
    void usageMessagesComeFromTheirFormats() {
        assertEquals("A transaction is already active", new AlreadyInTransactionException().getMessage());
        assertEquals("The package with URI http:///p is already registered.", new AlreadyRegisteredException("http:///p").getMessage());
        assertEquals("A value of the ref reference from imported Order with RID r1  is outside the containment tree of the imported data."
                + " Reference is to Item with RID r2",
                new AssetExternalReferenceException("ref", "Order", "r1", "Item", "r2").getMessage());
        // Only the beginning of the message is compared. The number 3 is the length of the RID
        // array.
        assertTrue(new AssetObjectsNotReachableException(new String[] { "r1", "r2", "r3" }).getMessage()
                .startsWith("3 objects or link points within the containment tree"));
        assertEquals("Client not currently initialized", new ClientNotInitializedException().getMessage());

        // A minimal in-memory package shop, with class Item and attribute price, lets the message
        // print the qualified class name shop.Item and the feature name.
        EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
        pkg.setName("shop");
        EClass item = EcoreFactory.eINSTANCE.createEClass();
        item.setName("Item");
        pkg.getEClassifiers().add(item);
        EAttribute price = EcoreFactory.eINSTANCE.createEAttribute();
        price.setName("price");
        item.getEStructuralFeatures().add(price);
        assertEquals("The price feature on EClass shop.Item is read only and cannot be updated.",
                new FeatureNotUpdateableException(item, price).getMessage());

        assertEquals("The identity of link point for object r1 involves its ref reference to object r2, which is not present in the import data.",
                new InvalidLinkPointReferencedIdentityException("r1", "r2", "ref").getMessage());
        assertEquals("The package with URI \"http:///p\" is not valid", new InvalidPackageException("http:///p").getMessage());
        // A second argument serves as the format, and its {0} placeholder is filled with the
        // package URI.
        assertEquals("custom http:///p", new InvalidPackageException("http:///p", "custom {0}").getMessage());
        assertEquals("Link point for object r1 has a reference of type ref to object r2, which is not present in the import data.",
                new InvalidReferenceFromLinkPointException("r1", "r2", "ref").getMessage());
        assertEquals("Link point for object r1 has a reference of type ref from object r2, which is not present in the import data.",
                new InvalidReferenceToLinkPointException("r1", "r2", "ref").getMessage());
        assertEquals("The version string specified, 1.x, does not conform to the xmeta version numbering guidelines.",
                new InvalidVersionStringFormatException("1.x").getMessage());
        assertEquals("There is no currently active transaction", new NotInTransactionException().getMessage());
        assertEquals("The package with URI \"http:///p\" is not registered", new NotRegisteredException("http:///p").getMessage());
        assertEquals("An error occured while processing the package with URI \"http:///p\" due to a dependency issue with the package \"http:///q\"",
                new PackageDependencyException("http:///p", "http:///q").getMessage());
        // A third argument replaces the formatted dependency text entirely.
        assertEquals("dep", new PackageDependencyException("http:///p", "http:///q", "dep").getMessage());
        assertEquals("The package with URI \"http:///p\" is in use", new PackageInUseException("http:///p").getMessage());
        assertEquals("The package with URI \"http:///p\" is not compiled.", new PackageNotCompiledException("http:///p").getMessage());
        assertEquals("The query is not compiled", new QueryNotCompiledException().getMessage());
        assertEquals("The transaction has been aborted", new TransactionAbortedException().getMessage());
        assertEquals("Package not found: http:///p", new EPackageNotFoundRuntimeException("http:///p").getMessage());
    }

    @Test
    void withoutAFormatTheGivenMessageShows() {
        // None of these exceptions formats its argument. ModelElementSpecificationException also
        // takes a URI, a class and a feature, yet its message is still just m.
        Exception[] given = { new InvalidViewMappingException("m"), new ChangeSetNotEmptyException("m"),
                new DeleteSetNotEmptyException("m"), new InvalidParameterException("m"), new ModelComplianceException("m"),
                new ModelElementSpecificationException("http:///p", "Item", "price", "m"), new NoSuchResultEntryException("m"),
                new UpdateNotAllowedException("m"), new ModelUpgradeAnalysisException("m"), new ServiceException("m"),
                new OptionsInitializationException("m"), new ModelArchiveException("m") };
        for (Exception e : given) {
            // The class name is the assertion message, so a failure names the exception whose text
            // differed.
            assertEquals("m", e.getMessage(), e.getClass().getName());
        }
        // With no argument no message is supplied, and getMessage is null rather than an empty
        // string.
        assertNull(new ServiceException().getMessage());
    }

    @Test
    void chainedMessageListsEveryCause() {
        // The chain has three levels: a ServiceException wrapping an ObjectNotFoundException,
        // which wraps a JDK IllegalStateException.
        ServiceException top = new ServiceException("top", new ObjectNotFoundException("r1", "http:///p", new IllegalStateException("root")));
        // Each level contributes its message plus LS, and levels are separated by "Caused by:"
        // plus LS. Three levels therefore give two Caused by lines and a trailing separator.
        assertEquals("top" + LS + "Caused by:" + LS + "The object with RID \"r1\" and nsURI \"http:///p\" does not exist in the database." + LS + "Caused by:" + LS + "root" + LS,
                top.getChainedMessage());
        // A lone exception yields just its message and one separator.
        assertEquals("single" + LS, new InvalidParameterException("single").getChainedMessage());
    }

    @Test
    void serializedExceptionsKeepTheirCauseChain() throws Exception {
        ServiceException original = new ServiceException("top",
                new ObjectNotFoundException("r1", "http:///p", new IllegalStateException("root")));
        // Serializing the top exception carries its whole cause chain, so each level is checked on
        // the copy.
        ServiceException copy = roundTrip(original);
        assertEquals("top", copy.getMessage());
        ObjectNotFoundException cause = (ObjectNotFoundException) copy.getCause();
        assertEquals(original.getCause().getMessage(), cause.getMessage());
        // The root JDK exception keeps its own type after the round trip, unlike the
        // unserializable cause in the next test.
        assertTrue(cause.getCause() instanceof IllegalStateException);
        assertEquals("root", cause.getCause().getMessage());
        assertEquals(original.getChainedMessage(), copy.getChainedMessage());
    }

    /**
     * payload_ holds a plain Object, which does not implement Serializable, so writing this
     * exception with default serialization would throw NotSerializableException.
     */
    static class UnserializableCause extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Object payload_ = new Object();

        UnserializableCause(String message) {
            super(message);
        }
    }

    @Test
    void anUnserializableCauseComesBackAsItsDescription() throws Exception {
        UnserializableCause bad = new UnserializableCause("not here");
        // The test expects the round trip to succeed anyway, which means the cause must be
        // replaced rather than written as is.
        InvalidParameterException copy = roundTrip(new InvalidParameterException("outer", bad));
        assertEquals("outer", copy.getMessage());
        // The cause comes back as a RemotableExceptionCause that keeps the original message.
        assertTrue(copy.getCause() instanceof RemotableExceptionCause);
        assertEquals("not here", copy.getCause().getMessage());
        // toString also matches, here the original class name followed by ": not here", so the
        // description reads the same on both sides.
        assertEquals(bad.toString(), copy.getCause().toString());
    }
}
