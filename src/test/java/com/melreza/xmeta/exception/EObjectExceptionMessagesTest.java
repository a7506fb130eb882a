/*
 * Checks the text and accessors of exceptions that are built from EObjects of the shared test
 * model, such as bound violations, change tracking, invalid attribute values, import constraints,
 * phantom objects and session locks. Each test creates objects with create from TestModel, builds
 * exceptions around them and compares getMessage against literal strings. Several tests then pass
 * the exception through roundTrip from ExceptionMessagesTest. This checks that the formatted text
 * survives Java serialization while the live EObject reference does not.
 */
package com.melreza.xmeta.exception;

import static com.melreza.xmeta.TestModel.*;
import static com.melreza.xmeta.exception.ExceptionMessagesTest.roundTrip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melreza.xmeta.crud.RepositoryType;
import com.melreza.xmeta.exception.data.ImportConstraintViolationException;
import com.melreza.xmeta.exception.data.InvalidAttributeValueException;
import com.melreza.xmeta.exception.data.LowerBoundViolationException;
import com.melreza.xmeta.exception.data.SessionLockException;
import com.melreza.xmeta.exception.data.UpperBoundViolationException;
import com.melreza.xmeta.exception.usage.ObjectNotTrackedException;
import com.melreza.xmeta.exception.usage.ObjectTrackedException;
import com.melreza.xmeta.exception.usage.RepositoryNotEnabledException;
import com.melreza.xmeta.locking.LockInfo;

import java.util.Date;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

class EObjectExceptionMessagesTest {

    @Test
    void boundViolationsNameTheObject() throws Exception {
        // The assertions below expect the exception's accessors to report back the RID rid-1 and
        // class Item given to create, and the model's NS_URI.
        EObject item = create(ITEM, "rid-1", "hammer");
        LowerBoundViolationException lower = new LowerBoundViolationException(item, "parts");
        assertEquals("rid-1", lower.getObjectRid());
        assertEquals("Item", lower.getObjectEClass());
        assertEquals(NS_URI, lower.getObjectNsuri());
        // The lower bound message embeds the object's own toString. The upper bound message below
        // spells out class name, nsUri and RID instead.
        assertEquals("A lower bound was violated for the feature \"parts\" on EObject " + item, lower.getMessage());

        UpperBoundViolationException upper = new UpperBoundViolationException(item, "supplier");
        String expected = "An upper bound was violated for the feature \"supplier\" on EObject with class name \"Item\", nsUri = \""
                + NS_URI + "\" and rid = \"rid-1\"";
        assertEquals(expected, upper.getMessage());
        // Serialization keeps the formatted message text but drops the EObject reference, so the
        // copy answers null from getEObject.
        UpperBoundViolationException copy = roundTrip(upper);
        assertEquals(expected, copy.getMessage());
        assertNull(copy.getEObject());
    }

    @Test
    void trackingExceptionsNameBothObjects() throws Exception {
        EObject item = create(ITEM, "rid-1", "hammer");
        EObject other = create(ITEM, "rid-2", "nail");
        // With an explicit message, ObjectTrackedException shows that text unchanged, yet it still
        // records the RID of the tracked object.
        ObjectTrackedException tracked = new ObjectTrackedException(item, "already tracked");
        assertEquals("already tracked", tracked.getMessage());
        assertEquals("rid-1", tracked.getObjectTrackedRid());

        String shortMessage = "The object of class \"Item\", nsUri = \"" + NS_URI + "\" and rid = \"rid-1\" is not being change tracked.";
        // Passing null as the referencing object gives only the first sentence, and the reference
        // name related is not shown.
        assertEquals(shortMessage, new ObjectNotTrackedException(item, null, "related").getMessage());
        ObjectNotTrackedException withSource = new ObjectNotTrackedException(item, other, "related");
        // With a source object, a second sentence is appended after three spaces, naming the
        // source's class, nsUri and RID and the reference.
        String longMessage = shortMessage + "   The object is referenced from object of class \"Item\", nsUri = \"" + NS_URI
                + "\" and rid = \"rid-2\" through reference \"related\".";
        assertEquals(longMessage, withSource.getMessage());
        assertEquals(longMessage, roundTrip(withSource).getMessage());

        // An object whose class has no ID attribute gives no RID: the short form with nulls.
        EObject plain = EcoreUtil.create(E.getEAnnotation());
        assertEquals(shortMessage, new ObjectNotTrackedException(item, plain, "related").getMessage());
    }

    @Test
    void invalidAttributeValueWithAndWithoutSource() throws Exception {
        EObject item = create(ITEM, "rid-1", "hammer");
        // The expected text qualifies the class with its package name, shop.Item, and prints the
        // required type through Class.toString, hence "class java.lang.Integer".
        InvalidAttributeValueException withSource = new InvalidAttributeValueException(item, CODE, Integer.class, "x");
        String expected = "Invalid value (x) for attribute code on shop.Item object with rid rid-1 - value type must be class java.lang.Integer";
        assertEquals(expected, withSource.getMessage());
        assertEquals(expected, roundTrip(withSource).getMessage());
        // A null object gives the placeholder RID UNKNOWN followed by ": The object is null". The
        // class is still named, since it is taken from the attribute CODE.
        InvalidAttributeValueException noSource = new InvalidAttributeValueException(null, CODE, Integer.class, "x");
        assertEquals("Invalid value (x) for attribute code on shop.Item object with rid UNKNOWN: The object is null"
                + " - value type must be class java.lang.Integer", noSource.getMessage());
    }

    @Test
    void importConstraintViolationUsesIdentityOrRid() throws Exception {
        EObject item = create(ITEM, "rid-1", "hammer");
        item.eSet(CODE, 7);
        // The expected identity hammer/7 joins the name given to create with the code value 7 set
        // just above, separated by a slash.
        ImportConstraintViolationException withIdentity = new ImportConstraintViolationException("unique", item, "name");
        assertEquals("The unique constraint was violated for feature name on the Item object with identity 'hammer/7' and RID rid-1",
                withIdentity.getMessage());
        assertEquals(withIdentity.getMessage(), roundTrip(withIdentity).getMessage());
        // A Part object is reported by RID alone, without an identity clause.
        EObject part = create(PART, "rid-9", "head");
        assertEquals("The unique constraint was violated for feature name on the Part object with RID rid-9",
                new ImportConstraintViolationException("unique", part, "name").getMessage());
    }

    @Test
    void phantomRepositoryAndSessionLockExceptions() throws Exception {
        EObject cached = create(ITEM, "rid-1", "hammer");
        EObject phantom = create(ITEM, "rid-1", "hammer");
        // Both objects share RID rid-1. The exception keeps the phantom instance itself, which
        // assertSame checks by reference.
        PhantomObjectException phantomException = new PhantomObjectException(cached, phantom);
        assertEquals("rid-1", phantomException.getRid());
        assertSame(phantom, phantomException.getPhantomObject());
        assertTrue(phantomException.getObjectFromCacheCreated() != null && phantomException.getPhantomObjectCreated() != null);
        // This != compares Date references, so it only checks that two separate timestamp objects
        // were recorded, not that their times differ.
        assertTrue(phantomException.getPhantomObjectCreated() != phantomException.getObjectFromCacheCreated());
        // An annotation object has no RID to read, so the phantom exception falls back to UNKNOWN.
        assertEquals("UNKNOWN", new PhantomObjectException(EcoreUtil.create(E.getEAnnotation()), phantom).getRid());

        RepositoryNotEnabledException notEnabled = new RepositoryNotEnabledException(RepositoryType.STAGING);
        assertEquals("Attempt to access a repository that is not enabled: STAGING", notEnabled.getMessage());
        assertEquals(notEnabled.getMessage(), roundTrip(notEnabled).getMessage());

        LockInfo first = new LockInfo();
        first.setRid("rid-1");
        first.setLockedByUser("bob");
        first.setLockedBySession("s1");
        first.setLockedAt(new Date(1000));
        LockInfo second = new LockInfo();
        second.setRid("rid-2");
        // Only the first LockInfo of the array appears in the message and in getLockInfo. The rest
        // stay reachable through getAllLockInfo.
        SessionLockException locked = new SessionLockException(new LockInfo[] { first, second });
        // The lock time Date(1000) is printed as its millisecond value 1000. needsUpgrade was
        // never set on first, so it shows as null.
        String expected = "A session lock is held on the object. [RID: rid-1; locked? true; by: bob; in session: s1; at: 1000; needsUpgrade is null]";
        assertEquals(expected, locked.getMessage());
        assertEquals("rid-2", locked.getAllLockInfo()[1].getRid());
        SessionLockException copy = roundTrip(locked);
        assertEquals(expected, copy.getMessage());
        // The deserialized LockInfo is a new instance, so this check depends on LockInfo equality
        // rather than identity.
        assertEquals(first, copy.getLockInfo());
    }
}
