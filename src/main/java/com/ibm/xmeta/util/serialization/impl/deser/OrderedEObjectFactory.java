/*
 * Wraps the default factory so that every object it hands out during deserialization is also
 * appended to a list, giving callers the objects in the order in which getEObject was asked for
 * them.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.IProxyResolver;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class OrderedEObjectFactory extends DefaultEObjectFactory {

  private List<EObject> objectsList_ = new ArrayList<EObject>();
  
  public OrderedEObjectFactory(IProxyResolver proxyResolver, boolean mergeSysAttributes) {
    super(proxyResolver, mergeSysAttributes);
  }

  public EObject getEObject(byte objType, int objNumber, EPackage model, EClass eclass, String proxyUri, String rid, ProxyStrategies proxyStrat,
      ProxyStrategyOptions proxyOpts, ForUpdateOption forUpd, DeserializationContext context) throws SerializationException {
    
    EObject eobj = super.getEObject(objType, objNumber, model, eclass, proxyUri, rid, proxyStrat, proxyOpts, forUpd, context);
    // Each call appends, so an object returned by two calls appears twice.
    objectsList_.add(eobj);
    return eobj;
  }
  
  public List<EObject> getObjectsList() {
    // Returns the live list, not a copy, so later getEObject calls keep extending it.
    return objectsList_;
  }
}
