/*
 * Holds traversal state for ReferenceTraverser and its strategy: the original root collection, the
 * objects already walked in full, and the objects marked for proxying. Each set is built only on
 * first use, so a set that is never needed is never allocated.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.IdentityHashedArraySet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public class ReferenceTraverserContext {
  private Collection<Object> origColl_;
  private Set<Object> origSet_ = null;
  private Set<EObject> forFull_;
  private Set<EObject> forProxies_;
  
  public ReferenceTraverserContext(Collection<Object> origColl) {
    origColl_ = origColl;
    forFull_ = null;
    forProxies_ = null;
  }
  
  public boolean isInOriginalSet(EObject eobj) {
    // The lookup set for the roots is built once, on the first call; a Set argument is used
    // directly, and any other collection is copied.
    if (origSet_ == null) {
      if (origColl_ instanceof Set<?>) {
        origSet_ = (Set<Object>)origColl_;
      }
      else {
        origSet_ = new IdentityHashedArraySet(origColl_.size());
        origSet_.addAll(origColl_);
      }
    }
    return origSet_.contains(eobj);
  }
  
  public boolean addTraversedFull(EObject eobj) {
    if (forFull_ == null)
      forFull_ = new IdentityHashedArraySet();
    
    // Returns false when the object was already added, which the traverser uses to visit each
    // object only once.
    return forFull_.add(eobj);
  }
  
  public boolean isTraversedFull(EObject eobj) {
    return forFull_ == null ? false : forFull_.contains(eobj);
  }
  
  public boolean addForProxy(EObject eobj) {
    if (forProxies_ == null)
      forProxies_ = new IdentityHashedArraySet();
    
    return forProxies_.add(eobj);
  }
  
  public boolean isTraversedProxy(EObject eobj) {
    return forProxies_ == null ? false : forProxies_.contains(eobj);
  }
  
  public Iterator<EObject> getForProxiesIterator() {
    // Returns null rather than an empty iterator when no proxy was added, so callers must check.
    return forProxies_ == null ? null : forProxies_.iterator();
  }
}
