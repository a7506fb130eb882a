/*
 * Walks an object graph outward from root objects, level by level, and reports each object once to
 * an IObjectAction. A strategy decides, for the container and for each reference, whether the
 * target is walked in full, recorded as a proxy, or discarded. Full objects are reported as they
 * are reached. Proxy candidates are collected in a ReferenceTraverserContext and reported only
 * after the walk ends, and only if they were never reached in full.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class ReferenceTraverser {
  
  public void traverseReferences(Collection<Object> rootObjs, IReferenceTraversalStrategy strategy, IObjectAction action, SerializationContext serializationContext) throws SerializationException {
    ReferenceTraverserContext context = new ReferenceTraverserContext(rootObjs);
    
    // Breadth-first: each round processes the current level and fills a new list with the next
    // one, and the walk stops when a round adds nothing. The same object may be queued several
    // times, but the context's full set makes later visits no-ops.
    Collection<Object> nextObjs = rootObjs;
    while (nextObjs != null && nextObjs.size() > 0) {
      Iterator<Object> it = nextObjs.iterator();
      nextObjs = new ArrayList<Object>();
      while (it.hasNext()) {
        Object obj = it.next();
        if (obj == null) 
          continue;
        
        // Exceptions found among the inputs are passed to the action instead of being thrown, and
        // the walk continues.
        if (obj instanceof Exception) {
          action.processException((Exception) obj);
          continue;
        }
        
        if (!(obj instanceof EObject)) {
          throw new UnsupportedTypeException("Unsupported serialization object: " + obj, "-1");
        }

        EObject eobj = (EObject) obj;
        traverseFullObject(eobj, context, strategy, action, serializationContext, nextObjs);
      }
    }
    
    // Objects marked for proxying and later reached in full are skipped here, so no object is
    // reported both ways. The iterator is null when no proxy was ever recorded.
    Iterator<EObject> proxyIt = context.getForProxiesIterator();
    if (proxyIt != null) {
      while (proxyIt.hasNext()) {
        EObject forProxy = proxyIt.next();
        if (!context.isTraversedFull(forProxy))
          action.processObject(forProxy, ReferenceTraversalType.PROXY_OBJECT);
      }
    }
  }
  
  /**
   * Expands one object: reports it as a full object, then queues or proxy-marks its container and
   * reference targets as the strategy decides; DISCARD, or any other result, leaves the target
   * out.
   */
  private void traverseFullObject(EObject eobj, ReferenceTraverserContext context, IReferenceTraversalStrategy strategy, IObjectAction action, SerializationContext serContext, Collection<Object> moreEObjs) throws SerializationException {
    if (eobj == null)
      return;
    
    if (ECoreUtils.isProxy(eobj)) {
      // The proxy's estore state is saved only the first time a given proxy is seen.
      if (context.addForProxy(eobj)) {
        serContext.saveProxyEStoreState(eobj);
      }
      return; // proxies are never added to traversals
    }
    
    if (!context.addTraversedFull(eobj)) // eobj was added already
      return;
    
    // The object is reported before its neighbours are examined, so the action sees objects in
    // discovery order.
    action.processObject(eobj, ReferenceTraversalType.FULL_OBJECT);
    
    EObject econtainer = eobj.eContainer();
    if (econtainer != null) {
      ReferenceTraversalType type = strategy.evalContainerTraversal(eobj, context);
      if (ReferenceTraversalType.FULL_OBJECT.equals(type)) {
        moreEObjs.add(econtainer);
      }
      else if (ReferenceTraversalType.PROXY_OBJECT.equals(type)) {
        context.addForProxy(econtainer);
      }
    }
    
    Iterator<EReference> it = eobj.eClass().getEAllReferences().iterator();
    while (it.hasNext()) {
      EReference ref = it.next();
      // The container is handled above through eContainer, so the container reference is skipped
      // here to avoid evaluating it twice.
      if (ref.isContainer())
        continue;
      
      ReferenceTraversalType type = strategy.evalTraversal(eobj, ref, context);
      if (ReferenceTraversalType.FULL_OBJECT.equals(type)) {
        if (ref.isMany()) {
          // Values of many-valued references are cast to List.
          Iterator<EObject> targets = ((List<EObject>) eobj.eGet(ref)).iterator();
          while (targets.hasNext()) {
            EObject target = targets.next();
            moreEObjs.add(target);
          }
        }
        else { // isSingle
          EObject target = (EObject) eobj.eGet(ref);
          if (target != null)
            moreEObjs.add(target);
        }
      }
      else if (ReferenceTraversalType.PROXY_OBJECT.equals(type)) {
        if (ref.isMany()) {
          Iterator<EObject> targets = ((List<EObject>) eobj.eGet(ref)).iterator();
          while (targets.hasNext()) {
            EObject target = targets.next();
            context.addForProxy(target);
          }
        }
        else { // isSingle
          EObject target = (EObject) eobj.eGet(ref);
          if (target != null)
            context.addForProxy(target);
        }
      }
    }
  }
   
  /**
   * Callback that receives each reported object with the way it was reached, and each exception
   * found among the inputs; either method may throw to abort the traversal.
   */
  public interface IObjectAction {
    public void processObject(EObject obj, ReferenceTraversalType type) throws SerializationException;
    public void processException(Exception e) throws SerializationException;
  }
}
