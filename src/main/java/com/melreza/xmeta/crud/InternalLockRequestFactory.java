package com.melreza.xmeta.crud;

import com.melreza.xmeta.client.crud.StalenessCheckFilterSet;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.emf.util.LockingRootInconsistentException;
import com.melreza.xmeta.emf.util.XMetaClassAnnotationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <b>EXTERNAL CLASS</b>
 * <p>
 * This class is responsible for generating the internal lock requests and
 * isStale request based on client specified eObjects to lock and can do
 * an isStale check.
 * </p>
 */
public class InternalLockRequestFactory {

    /**
     * Constructs a new <code> InternalLockRequest</code> instance based
     * on the specified collection of client specified eObjects.
     * 
     * @param eObjectsToLock client specified eObjects to lock
     * @return new <code> InternalLockRequest</code> instance.
     * @throws InternalLockRequestFactoryException
     */
    public static InternalLockRequest createInternalLockRequest(Collection eObjectsToLock) throws InternalLockRequestFactoryException {
        // Same as passing a null filter set; both use StalenessCheckFilterSet.CHECK_ALL.
        return createInternalLockRequest(eObjectsToLock, StalenessCheckFilterSet.CHECK_ALL);
    }
    
    /**
     * Constructs a new <code> InternalLockRequest</code> instance based
     * on the specified collection of client specified eObjects and
     * whether each eObject should do a staleness check.
     * 
     * @param eObjectsToLock client specified eObjects to lock
     * @param stalenessCheckFilters tells whether to do staleness check or not
     * @return new <code> InternalLockRequest</code> instance.
     * @throws InternalLockRequestFactoryException
     */
    public static InternalLockRequest createInternalLockRequest(Collection eObjectsToLock, StalenessCheckFilterSet stalenessCheckFilters)
        throws InternalLockRequestFactoryException
    {
        // These are sets, so an object reached by several paths is listed once, for example two
        // children climbing to one root. Set iteration order, not input order, decides the order
        // of entries in the request.
        Collection lockCandidates = new HashSet();
        Collection stalenessCandidates = new HashSet();
        if (stalenessCheckFilters == null)
            stalenessCheckFilters = StalenessCheckFilterSet.CHECK_ALL;
        Context context = new Context(lockCandidates, stalenessCandidates, stalenessCheckFilters);
        
        try {
            // All candidates are collected before any RID is read. An inconsistent locking root
            // aborts the call, so no partial request is returned.
            findLockAndStalenessCandidates(context, eObjectsToLock);
        } catch (LockingRootInconsistentException e) {
            throw new InternalLockRequestFactoryException(e);
        }
        
        InternalLockRequest request = new InternalLockRequest();
            
        try {
            // A missing ID attribute in either set fails the whole call with
            // InternalLockRequestFactoryException.
            request.addLockCandidates(lockCandidates);
            request.addStalenessCandidates(stalenessCandidates);
        } catch (IdAttributeNotFoundException e) {
            throw new InternalLockRequestFactoryException(e);
        }
        
        return request;
    }
    
    /**
     * Determines the set of <code> EObject</code> instances that will be
     * locked and checked for staleness based on the client-specified 
     * <code> EObject</code> instances in this lock request.
     * 
     * @param context The context for lock candidate generation.
     * @param eObjectsToLock client specified eObjects to lock
     * @throws LockingRootInconsistentException
     * @throws InternalLockRequestFactoryException
     */
    private static void findLockAndStalenessCandidates(Context context, Collection eObjectsToLock)
        throws LockingRootInconsistentException, InternalLockRequestFactoryException
    {
        // Each object is a root of locking, locked by its root, or independently lockable. An
        // empty collection adds nothing.
        Iterator iter = eObjectsToLock.iterator();
        while (iter.hasNext()) {
            EObject eObj = (EObject) iter.next();
            
            // if the object is the root of locking lock it
            // and determine the staleness candidates in its locking tree
            if (isRootOfLocking(eObj)) {
                addRootOfLockingCandidate(context, eObj);
                continue;
            }
            
            // if the object is locked by its root, recursively acquire locks for its root; if
            // this object does not have a parent, this object is the root of locking,
            // and the root of locking will determine the contained objects that can be locked independent
            // of the root of locking
            if (isLockedByRoot(eObj)) {
                // Step one level up. An object locked by its root but without a container is
                // treated as its own root.
                EObject eObjParent = eObj.eContainer();
                if (eObjParent == null) {
                    addRootOfLockingCandidate(context, eObj);
                    continue;
                }
                // The parent goes through the same rules, so the recursion climbs until it reaches
                // a root. Example: A inside B inside root R, with A and B locked by root: A
                // recurses to B, B to R, and R is added with its whole tree. If the parent is
                // neither kind, the object itself becomes the root.
                if (isRootOfLocking(eObjParent) || isLockedByRoot(eObjParent))
                    findLockAndStalenessCandidates(context, Collections.singleton(eObjParent));
                else
                    addRootOfLockingCandidate(context, eObj);
                continue;
            }
            
            // else, the object is an independently lockable, independently checkable object
            // and we need to recurse to operate on its contained objects
            context.getLockCandidates().add(eObj);
            Collection contained = getContainedObjectsWithoutInflating(eObj);
            findLockAndStalenessCandidates(context, contained);
        }
    }

    /**
     * Adds a root of locking candidate found as a result of the <code> findLockAndStalenessCandidates()</code>
     * method.
     * 
     * @param context The context for lock candidate generation.
     * @param eObj A root of locking candidate found as a result of the <code> findLockAndStalenessCandidates()</code> method.
     * @throws LockingRootInconsistentException
     * @throws InternalLockRequestFactoryException
     */
    private static void addRootOfLockingCandidate(Context context, EObject eObj)
        throws LockingRootInconsistentException, InternalLockRequestFactoryException
    {
        // Several objects can climb to the same root. This check keeps its tree from being scanned
        // and validated twice.
        if (context.getLockCandidates().contains(eObj)) // this root has been processed
            return;
        // Added before scanning, so a later visit to the same root in this call stops at the check
        // above.
        context.getLockCandidates().add(eObj);
        // The whole in-memory tree below the root, not just one level, supplies the staleness
        // candidates and the RIDs to validate.
        Collection contained = getAllContainedObjectsWithoutInflating(eObj);
        identifyStalenessCandidates(context, contained);
        try {
            // Runs after the staleness candidates are added to the context. If it throws, the
            // whole request fails and those additions are never used.
            validateLockingRootRids(contained, ECoreUtils.getEObjectId(eObj));
        } catch (IdAttributeNotFoundException e) {
            throw new InternalLockRequestFactoryException(e);
        }
    }

    /**
     * Identifies the <code> EObject</code> instances that require a staleness check as part of the
     * locking root's transaction.
     * 
     * @param context The context for lock candidate generation.
     * @param contained The collection of contained objects for which to determine which require staleness checking.
     */
    private static void identifyStalenessCandidates(Context context, Collection contained) {
        // With checking disabled, the request carries no staleness candidates at all.
        if (!context.getStalenessCheckFilters().isCheckingEnabled())
            return;
        Collection stalenessCandidates = null;
        stalenessCandidates = new ArrayList();
        Iterator iter = contained.iterator();
        while (iter.hasNext()) {
            EObject containedEObj = (EObject) iter.next();
            // The filter set decides for each object separately.
            if (context.getStalenessCheckFilters().requiresStalenessCheck(containedEObj))
                stalenessCandidates.add(containedEObj);
        }
        context.getStalenessCandidates().addAll(stalenessCandidates);
    }

    /**
     * Validates the locking root RID attribute of the contained objects for the specified
     * collection is consistent with the RID of the root found by looking upward in memory
     * from an object in the collection to the root of locking.
     * 
     * @param containedObjCollection Collection of objects in the containment tree whose locking root rid attributes are to be consistency checked.
     * @param rootRidInMemory RID of the root found by looking upward in memory to the root of locking.
     * @throws LockingRootInconsistentException
     */
    private static void validateLockingRootRids(Collection containedObjCollection, String rootRidInMemory) throws LockingRootInconsistentException {
        Iterator iter = containedObjCollection.iterator();
        while (iter.hasNext()) {
            EObject containedObj = (EObject) iter.next();
            // Proxies are skipped; only loaded objects have their locking root attribute read. A
            // null attribute passes. Example: with root RID "R1", a child attribute of "R2"
            // throws, while "R1" or null pass.
            if (!ECoreUtils.isProxy(containedObj)) {
                String rootRidAttribute = ECoreUtils.getLockingRootRid(containedObj);
                if (rootRidAttribute != null && !rootRidAttribute.equals(rootRidInMemory)) {
                    throw new LockingRootInconsistentException( "The object's locking root rid attribute is "
                        + rootRidAttribute + " but the locking root object in memory has the following RID: "
                        + rootRidInMemory + ". The object cannot be locked.");
                }                
            }
        }
        
    }

    /**
     * Returns the list of objects contained by an object without inflating any objects.
     * 
     * @param eObj The object whose containment tree is to be returned.
     * @return The list of objects contained by an object without inflating any objects.
     */
    private static Collection getContainedObjectsWithoutInflating(EObject eObj) {
        Collection contained = new HashSet();
        getContainedObjectsWithoutInflating(eObj, contained, WhichContainedObjects.ONE_LEVEL);
        return contained;
    }
    
    /**
     * Returns all the objects maintained in memory contained by an object without inflating
     * objects in memory.
     * 
     * @param eObj The object whose containment tree is to be returned.
     * @return Collection of all objects maintained in memory contained by an object without inflating any objects.
     */
    private static Collection getAllContainedObjectsWithoutInflating(EObject eObj) {
        Collection contained = new HashSet();
        getContainedObjectsWithoutInflating(eObj, contained, WhichContainedObjects.ALL);
        return contained;
    }

    /**
     * Returns the objects contained by an object without inflating any objects.
     * 
     * @param eObj The object whose containment tree is to be returned.
     * @param contained The list of contained objects to add contained collections or objects to.
     * @param whichContainedObjects The object containment selection criteria.
     */
    private static void getContainedObjectsWithoutInflating(EObject eObj, Collection contained, WhichContainedObjects whichContainedObjects) {
        // Proxies are not descended into, so a proxy can appear in the result but its contents
        // never do.
        if (ECoreUtils.isProxy(eObj))
            return;
        List cRefs = eObj.eClass().getEAllContainments();
        Iterator itContainmentRig = cRefs.iterator();
        while (itContainmentRig.hasNext()) {
            EReference cRef = (EReference) itContainmentRig.next();
            Object obj = eObj.eGet(cRef, false);
            if (obj instanceof InternalEList)
                obj = ((InternalEList) obj).basicList();
            // A single-valued containment yields one EObject or null, and null is ignored. A
            // many-valued one yields a collection of EObjects.
            if (obj instanceof EObject) {
                contained.add(obj);
                // ALL descends through every level; ONE_LEVEL keeps only direct children.
                if (whichContainedObjects == WhichContainedObjects.ALL)
                    getContainedObjectsWithoutInflating((EObject)obj, contained, whichContainedObjects);
            } else if (obj instanceof Collection) {
                contained.addAll((Collection) obj);
                Iterator itObjs = ((Collection)obj).iterator();
                while (itObjs.hasNext()) {
                    EObject refdObj = (EObject)itObjs.next();
                    contained.add(refdObj);
                    if (whichContainedObjects == WhichContainedObjects.ALL)
                        getContainedObjectsWithoutInflating(refdObj, contained, whichContainedObjects);
                }
            }
        }
    }
    
    /** Selection criteria for which kind of contained objects in memory should we examine. */
    private static class WhichContainedObjects {
        /**
         * Compared by identity only; the instances carry no state.
         */
        public static WhichContainedObjects ALL = new WhichContainedObjects();
        public static WhichContainedObjects ONE_LEVEL = new WhichContainedObjects();
    }
    
    /**
     * Indicates whether an object is locked by its root or not.
     * 
     * @return whether an object is locked by its root or not.
     */
    private static boolean isLockedByRoot(EObject obj) {
        return XMetaClassAnnotationUtils.isLockedByRoot(obj);
    }

    /**
     * Indicates whether an objects is a root of locking or not.
     * 
     * @return whether an objects is a root of locking or not.
     */
    private static boolean isRootOfLocking(EObject obj) {
        return XMetaClassAnnotationUtils.isRootOfLocking(obj);
    }
    
    /**
     * <p>
     * This class stores and provides access to the collection
     * of lock and staleness candidates that will be used to
     * prepare an internal lock request.
     * </p>
     */
    private static class Context {
        
        private Collection lockCandidates_;
        private Collection stalenessCandidates_;
        private StalenessCheckFilterSet stalenessCheckFilters_;

        /**
         * Constructs a new lock candidate, staleness candidate, and staleness check filter context
         * with the specified lock candidate collection, staleness candidate collection, and 
         * staleness check filter set.
         *  
         * @param lockCandidates The collection of lock candidates that will be processed.
         * @param stalenessCandidates The collection of staleness candidates that will be processed.
         * @param stalenessCheckFilters The set of staleness check filters to consider during processing.
         */
        public Context(Collection lockCandidates, Collection stalenessCandidates, StalenessCheckFilterSet stalenessCheckFilters) {
            lockCandidates_ = lockCandidates;
            stalenessCandidates_ = stalenessCandidates;
            stalenessCheckFilters_ = stalenessCheckFilters;
        }

        /**
         * Returns the collection of lock candidates that will be processed.
         * 
         * @return the collection of lock candidates that will be processed.
         */
        public Collection getLockCandidates() {
            return lockCandidates_;
        }

        /**
         * Returns the collection of staleness candidates that will be processed.
         * 
         * @return the collection of staleness candidates that will be processed.
         */
        public Collection getStalenessCandidates() {
            return stalenessCandidates_;
        }

        /**
         * Returns the set of staleness check filters to consider during processing.
         * 
         * @return the set of staleness check filters to consider during processing.
         */
        public StalenessCheckFilterSet getStalenessCheckFilters() {
            return stalenessCheckFilters_;
        }
    }

}
