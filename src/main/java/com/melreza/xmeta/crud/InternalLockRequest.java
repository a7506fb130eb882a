package com.melreza.xmeta.crud;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;

/**
 * <p>
 * This class encapsulates a request to lock <code> EObject</code> instances
 * and check <code> EObject</code> instances it's staleness.
 * </p>
 */
public class InternalLockRequest implements Serializable {
    /** Java serialization identifier. */
    private static final long serialVersionUID = -8094418918549741421L;

    /**
     * These vectors are transient and are written by writeObject instead. Deserialization runs no
     * field initializers for this class, so readObject must assign all three or they stay null.
     */
    private transient Vector lockCandidates_ = new Vector();
    private transient Vector stalenessCandidates_ = new Vector();
    private transient Vector proxyLockCandidates_ = new Vector();

    /**
     * Adds a collection of <code> EObject</code> instances to the list of lock
     * candidates in this request. 
     * 
     * @param lockCandidates The <code> EObject</code> instances.
     * @throws IdAttributeNotFoundException 
     */
    public void addLockCandidates(Collection lockCandidates) throws IdAttributeNotFoundException {
        // Every element must be an EObject, or a ClassCastException is thrown. An ID lookup
        // failure stops the loop, and objects before it stay added.
        Iterator iter = lockCandidates.iterator();
        while (iter.hasNext()) {
            EObject eObj = (EObject) iter.next();
            addLockCandidate(eObj);
        }
    }
    
    /**
     * Adds a <code>EObject</code> instance to the list of lock
     * candidates in this request. 
     * 
     * @param lockCandidate The <code> EObject</code> instance.
     * @throws com.melreza.xmeta.emf.util.IdAttributeNotFoundException
     */
    public void addLockCandidate(EObject lockCandidate) throws IdAttributeNotFoundException {
        // The RID is read before the proxy test, so a proxy without an ID attribute also throws.
        String rid = ECoreUtils.getEObjectId(lockCandidate);
        // Proxies are recorded by RID alone, with no lock ID. Only non-proxies get an entry with a
        // lock ID.
        if (ECoreUtils.isProxy(lockCandidate))
            addProxyLockCandidate(rid);
        else {
            Integer lockId = ECoreUtils.getEObjectLockId(lockCandidate);
            addLockCandidate(rid, lockId);
        }
    }

    /**
     * Adds a RID string to the list of lock candidates for proxies in this request. 
     * 
     * @param rid The RID string to add.
     */
    public void addProxyLockCandidate(String rid) {
        // No duplicate check; a RID added twice is listed twice.
        proxyLockCandidates_.add(rid);
    }

    /**
     * Adds a collection of <code> EObject</code> instances to the list of staleness
     * candidates in this request. 
     * 
     * @param stalenessCandidates The collection of <code> EObject</code> instances to be added to the staleness candidate list
     * @throws IdAttributeNotFoundException 
     */
    public void addStalenessCandidates(Collection stalenessCandidates) throws IdAttributeNotFoundException {
        // Unlike addLockCandidate(EObject), there is no proxy test here. Every staleness candidate
        // gets an entry with its lock ID.
        Iterator iter = stalenessCandidates.iterator();
        while (iter.hasNext()) {
            EObject eObj = (EObject) iter.next();
            String rid = ECoreUtils.getEObjectId(eObj);
            Integer lockId = ECoreUtils.getEObjectLockId(eObj);
            addStalenessCandidate(rid, lockId);
        }
    }

    /**
     * Adds a lock candidate to the list of lock candidates in this request.
     * 
     * @param rid The RID of the lock candidate.
     * @param lockId The ID of the lock candidate.
     */
    public void addLockCandidate(String rid, Integer lockId) {
        InternalLockRequestEntry lockEntry = new InternalLockRequestEntry(rid, lockId);
        addLockCandidate(lockEntry);
    }

    /**
     * Adds an <code> InternalLockRequestEntry</code> instance to the list
     * of lock candidates in this request.
     * 
     * @param lockEntry The <code> InternalLockRequestEntry</code> instance to add.
     */
    public void addLockCandidate(InternalLockRequestEntry lockEntry) {
        // Stored as given, with no duplicate check.
        lockCandidates_.add(lockEntry);
    }

    /**
     * Returns the list of lock candidates in this request.
     * 
     * @return Collection The list of lock candidates in this request.
     */
    public Collection getLockCandidates() {
        // Returns the live vector, not a copy, so changes made through it alter this request.
        return lockCandidates_;
    }

    /**
     * Returns the list of lock candidates for proxies in this request.
     * 
     * @return The list of lock candidates for proxies in this request.
     */
    public Collection getProxyLockCandidates() {
        return proxyLockCandidates_;
    }

    /**
     * Adds a <code> InternalLockRequestEntry</code> instance to the list of
     * staleness candidates in this request.
     * 
     * @param rid The RID of the staleness candidate.
     * @param lockId The ID of the staleness candidate.
     */
    public void addStalenessCandidate(String rid, Integer lockId) {
        InternalLockRequestEntry lockEntry = new InternalLockRequestEntry(rid, lockId);
        addStalenessCandidate(lockEntry);
    }

    /**
     * Adds a <code> InternalLockRequestEntry</code> instance to the list of
     * staleness candidates in this request.
     * 
     * @param lockEntry The <code> InternalLockRequestEntry</code> instance to add.
     */
    public void addStalenessCandidate(InternalLockRequestEntry lockEntry) {
        stalenessCandidates_.add(lockEntry);
    }

    /**
     * Returns the list of staleness candidates in this request. 
     * 
     * @return The list.
     */
    public Collection getStalenessCandidates() {
        return stalenessCandidates_;
    }

    /**
     * Implements the custom serialization for this class.
     * 
     * @param s
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        // write the default info by default
        s.defaultWriteObject();

        // write the lock, staleness, and proxy lock candidates
        SerializationUtils.serializeVector(lockCandidates_, s);
        // The order is fixed as lock, staleness, then proxy lock candidates. readObject reads them
        // back in the same order, so the two methods must change together.
        SerializationUtils.serializeVector(stalenessCandidates_, s);
        SerializationUtils.serializeVector(proxyLockCandidates_, s);
    }

    /**
     * Implements the custom deserialization for this class.
     * 
     * @param s
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // read the default info by default
        s.defaultReadObject();

        // read the lock, staleness, and proxy lock candidates
        lockCandidates_ = SerializationUtils.deserializeVector(s);
        // Must mirror the write order in writeObject, or entries land in the wrong list.
        stalenessCandidates_ = SerializationUtils.deserializeVector(s);
        proxyLockCandidates_ = SerializationUtils.deserializeVector(s);
    }
}
