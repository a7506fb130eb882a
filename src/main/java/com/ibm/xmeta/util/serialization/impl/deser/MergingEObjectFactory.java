/*
 * Deserializes objects by merging them into objects an external lookup already holds, and falls
 * back to the default factory to create any object the lookup does not supply. Each apply hook
 * decides whether incoming data may touch an object. With merging on, everything except records of
 * the proxy serialized type goes through to the superclass. With merging off, objects that already
 * existed and are fully loaded are left as they are, and links that would change such objects
 * through containment or opposites are dropped. The private helper isInflatedExisting, built on
 * the superclass's record of created objects, drives these decisions.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.IProxyResolver;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public class MergingEObjectFactory extends DefaultEObjectFactory {
  private static final Logger logger_ = Logger.getLogger(MergingEObjectFactory.class.getName());
  /**
   * Consulted first by getEObject for every object number.
   */
  private IDeserializeEObjectLookup objLookup_;
  /**
   * When true, incoming values overwrite existing objects; when false, only objects created here,
   * or objects that are still proxies, receive data.
   */
  private boolean mergeExisting_;

  public MergingEObjectFactory(IDeserializeEObjectLookup objLookup, boolean mergeWithExisting, boolean mergeSysAttributes, IProxyResolver proxyResolver) {
    super(proxyResolver, mergeSysAttributes);
    objLookup_ = objLookup;
    mergeExisting_ = mergeWithExisting;
  }

  public EObject getEObject(byte objType, int objNumber, EPackage model, EClass eclass, String proxyUri, String rid, ProxyStrategies proxyStrat,
      ProxyStrategyOptions proxyOpts, ForUpdateOption forUpd, DeserializationContext context) throws SerializationException {
    // A hit here means the object is reused, and later hooks treat it as existing because the
    // superclass did not create it.
    EObject eobj = objLookup_.getEObject(objType, objNumber, model, eclass, proxyUri, rid);
    if (eobj == null) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("existing object (" + objType + "," + objNumber + "," + (proxyUri != null ? proxyUri : rid) + ") not found in lookup");
      eobj = super.getEObject(objType, objNumber, model, eclass, proxyUri, rid, proxyStrat, proxyOpts, forUpd, context);
    }
    return eobj;
  }

  public boolean isApplyAttributeValues(byte objType, int objNumber, EObject eobj, String proxyUri, String rid) {
    // In merging mode this applies to every object; otherwise it applies only to objects the
    // superclass created during this deserialization.
    boolean b = (mergeExisting_ || isCreatedEObject(eobj));
    if (!b && logger_.isLoggable(Level.FINE)) 
      logger_.fine("isApplyAttributeValues " + objType + ", " + objNumber + ", " + eobj + ", " + (proxyUri != null ? proxyUri : rid) + " : " + b);
    return b;
  }

  public void applyAttributeValue(byte serializedType, EObject eobj, EAttribute attr, Object value) {
    // Records of the proxy serialized type are ignored in every mode, so their attribute values
    // never reach the object.
    if (serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("applyAttributeValue skip " + serializedType + ", " + eobj + ", " + attr.getName() + ", " + value);
      return;
    }
    super.applyAttributeValue(serializedType, eobj, attr, value);
  }

  public void applyAttributeValues(byte serializedType, EObject eobj, EAttribute attr, List<Object> values) {
    if (serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("applyAttributeValues skip " + serializedType + ", " + eobj + ", " + attr.getName() + ", " + values);
      return;
    }
    super.applyAttributeValues(serializedType, eobj, attr, values);
  }

  public void applyEContainerReferenceValue(byte serializedType, EObject container, EReference containingRef, EObject eobj, boolean eobjIsInflating) throws SerializationException {
    // Example with merging off: a new child going into an existing loaded container is skipped,
    // and an existing loaded child going into a new container is skipped unless the child is being
    // inflated, since setting the container would move an object that already exists.
    boolean applyEContainer = mergeExisting_ || (!isInflatedExisting(container) && (eobjIsInflating || !isInflatedExisting(eobj)));
    if (!applyEContainer) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("applyEContainerReferenceValue skip " + serializedType + ", " + container + ", " + containingRef.getName() + ", " + eobj + ", " + eobjIsInflating);
      return;
    }
    super.applyEContainerReferenceValue(serializedType, container, containingRef, eobj, eobjIsInflating);
  }

  public void applyReferenceValue(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, EObject value) throws SerializationException {
    // First gate: proxy records never set references, and without merging an existing loaded owner
    // keeps its references.
    boolean applyValue = serializedType != SerializerUtil.OBJ_TYPE_XMETA_PROXY && (mergeExisting_ || !isInflatedExisting(eobj));
    if (!applyValue) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("applyReferenceValue skip1 " + serializedType + ", " + eobj + ", " + eobjIsInflating + ", " + ref.getName() + ", " + value);
      return;
    }
    
    // Second gate: a containment or bidirectional reference also changes the target (its container
    // or its opposite end). Without merging, such a reference is set only when the owner is
    // inflating or the target is not an existing loaded object, while plain one-way references
    // always pass.
    applyValue = mergeExisting_ ||  eobjIsInflating || (!ref.isContainment() && ref.getEOpposite() == null) || !isInflatedExisting(value);
    if (!applyValue) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("applyReferenceValue skip2 " + serializedType + ", " + eobj + ", " + eobjIsInflating + ", " + ref.getName() + ", " + value);
      return;
    }

    super.applyReferenceValue(serializedType, eobj, eobjIsInflating, ref, value);
  }

  public void applyReferenceValues(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, List<EObject> values) throws SerializationException {
    boolean applyValue = serializedType != SerializerUtil.OBJ_TYPE_XMETA_PROXY && (mergeExisting_ || !isInflatedExisting(eobj));
    if (!applyValue) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("applyReferenceValues skip1 " + serializedType + ", " + eobj + ", " + eobjIsInflating + ", " + ref.getName() + ", " + values);
      return;
    }
    
    // Same rule as the single-valued case, applied per element: targets already in the list stay,
    // and new targets that are existing loaded objects are dropped. For example, current [A] and
    // incoming [A, B, C], with B existing and loaded and C new, gives [A, C].
    if (!mergeExisting_ && !eobjIsInflating) {
      if (ref.isContainment() || ref.getEOpposite() != null) {
        // The cast to List relies on the reference being many-valued, which the values list
        // implies.
        List<EObject> currTargets = (List<EObject>) eobj.eGet(ref);
        List<EObject> newValues = new ArrayList<EObject>();
        Iterator<EObject> it = values.iterator();
        while (it.hasNext())
        {
          EObject target = it.next();
          if (currTargets.contains(target))
            newValues.add(target);
          else if (!isInflatedExisting(target))
            newValues.add(target);
        }
        values = newValues;
      }
    }
    
    super.applyReferenceValues(serializedType, eobj, eobjIsInflating, ref, values);
  }

  public boolean isApplyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating) throws SerializationException {
    // Mirrors the first gate of applyReferenceValue: proxy records and, without merging, existing
    // loaded objects get no unsetting.
    boolean skipUnset = serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY || (!mergeExisting_ && isInflatedExisting(eobj));
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("applyUnsetReferences skip " + skipUnset + " " + serializedType + ", " + eobj + ", " + eobjIsInflating);
    
    return !skipUnset;
  }

  public void applyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating, Collection<String> setRefNames) throws SerializationException {
    // Candidates are every reference except the container one and those named in setRefNames.
    Iterator<EReference> it = eobj.eClass().getEAllReferences().iterator();
    while (it.hasNext()) {
      EReference ref = it.next();
      if (ref.isContainer() || setRefNames.contains(ref.getName()))
        continue;
      
      if (!mergeExisting_) {
        if (ref.isMany()) {
          Collection<EObject> targets = (Collection<EObject>) eobj.eGet(ref);
          boolean objectWasSet = hasInflatedExisting(targets);
        }
        else {
          EObject target = (EObject) eobj.eGet(ref);
          boolean objectWasSet = isInflatedExisting(target);
        }
      }
      else if (ref.isMany()) {
        // With merging on, references absent from the incoming data are cleared; the current
        // targets are copied into a new list before being passed to the unset call, so that call
        // gets its own list, separate from the live one being unset.
        List<EObject> targets = new ArrayList<EObject>((List<EObject>) eobj.eGet(ref));
        ECoreUtils.unsetReferenceWithoutInflating(eobj, ref, targets);
      }
      else { 
        EObject target = (EObject) eobj.eGet(ref);
        ECoreUtils.unsetReferenceWithoutInflating(eobj, ref, target);
      }
    }
  }

  /**
   * True for a non-null object that this factory did not create and that is not a proxy. Null
   * counts as not existing, so absent single-valued targets pass the checks above.
   */
  private boolean isInflatedExisting(EObject eobj) {
    if (eobj == null)
      return false;
    
    return !isCreatedEObject(eobj) && !ECoreUtils.isProxy(eobj);
  }

  /**
   * Returns true at the first existing loaded element; an empty collection gives false.
   */
  private boolean hasInflatedExisting(Collection<EObject> objs) {
    Iterator<EObject> it = objs.iterator();
    while (it.hasNext()) {
      EObject eobj = it.next();
      if (isInflatedExisting(eobj))
        return true;
    }
    return false;
  }
}
