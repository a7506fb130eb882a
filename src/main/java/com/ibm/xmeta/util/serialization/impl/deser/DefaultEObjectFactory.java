/*
 * Serves as the deserializer's default callback for building and filling EMF objects. getEObject
 * builds either a full object or a store-backed proxy and records it in an identity set of newly
 * created objects. The apply methods then write attribute and reference values onto those objects.
 * The multi-valued reference path checks that set, and whether the owner is inflating, to choose
 * between notifying list operations and basic ones that skip inverse updates, so objects must come
 * from getEObject before their references are applied. For store-backed objects, containment
 * writes also record the container and feature in the store.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.IProxyResolver;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreState;
import com.melreza.xmeta.emf.util.EObjectFactoryException;
import com.melreza.xmeta.emf.util.XMetaEObjectFactory;
import com.melreza.xmeta.proxy.IProxyStrategy;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyMap;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.melreza.xmeta.util.id.RIDUtils;
import com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper;
import com.ibm.xmeta.util.serialization.SerializationConfiguration;
import com.ibm.xmeta.util.serialization.exception.ObjectCreationException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.HashedArraySet;
import com.ibm.xmeta.util.serialization.impl.IdentityHashedArraySet;
import com.ibm.xmeta.util.serialization.impl.ObjectGraphContext;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Default factory for EObjects from serialized data.
 */
public class DefaultEObjectFactory implements IDeserializationEObjectHelper {
	
	private static final Logger logger_ = Logger.getLogger(DefaultEObjectFactory.class.getName()); 
	
	/**
	 * Maps each primitive class to its wrapper, for example int.class to Integer.class; the map is
	 * made read-only after the static block fills it.
	 */
	private static final Map<Class, Class> WRAPPED_CLASSES;
	
	static {
		Map<Class, Class> mapClasses = new HashMap<Class, Class>();
		mapClasses.put(boolean.class, Boolean.class);
		mapClasses.put(byte.class, Byte.class);
		mapClasses.put(char.class, Character.class);
		mapClasses.put(double.class, Double.class);
		mapClasses.put(float.class, Float.class);
		mapClasses.put(int.class, Integer.class);
		mapClasses.put(long.class, Long.class);
		mapClasses.put(short.class, Short.class);
		WRAPPED_CLASSES = Collections.unmodifiableMap(mapClasses);
	}

	/**
	 * Handed to every proxy this factory creates, so the proxy can resolve itself later.
	 */
	private IProxyResolver proxyResolver_;
	/**
	 * Created lazily on the first getEObject call, so it stays null until at least one object has
	 * been made.
	 */
	private HashedArraySet newObjects_;
	/**
	 * Returned as-is by isApplySysAttributeValues.
	 */
	private boolean mergeSysAttributes_;
	
	public DefaultEObjectFactory(IProxyResolver proxyResolver, boolean mergeSysAttributes) {
		proxyResolver_ = proxyResolver;
		mergeSysAttributes_ = mergeSysAttributes;
		newObjects_ = null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#getEObject(byte, int, org.eclipse.emf.ecore.EPackage, org.eclipse.emf.ecore.EClass, java.lang.String, java.lang.String, com.melreza.xmeta.proxy.ProxyStrategies, com.melreza.xmeta.proxy.ProxyStrategyOptions, com.melreza.xmeta.crud.ForUpdateOption, com.ibm.xmeta.util.serialization.impl.deser.DeserializationContext)
	 */
	public EObject getEObject(byte obj_type, 
			                  int objNumber, 
			                  EPackage model,
			                  EClass eclass,
			                  String uri, 
			                  String rid, 
			                  ProxyStrategies proxyStrat, 
			                  ProxyStrategyOptions proxyOpts, 
			                  ForUpdateOption forUpd,
			                  DeserializationContext context) throws SerializationException {
	    // Every object built here, full or proxy, is added to the created set, which
	    // isCreatedEObject and getCreatedEObjects read later.
	    EObject eobj = instantiateEObject(obj_type, model, eclass, uri, rid, proxyStrat, proxyOpts, forUpd,
	                                      getProxyResolver(), context);
        addToNewCreatedEObjects(eobj);
        return eobj;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#isApplyAttributeValues(byte, int, org.eclipse.emf.ecore.EObject, java.lang.String, java.lang.String)
	 */
	public boolean isApplyAttributeValues(byte objType, int objNumber, EObject eobj,
			String proxyUri, String rid) {
		// The default factory accepts attribute values for every object, whether it is new or
		// already existing.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#isApplySysAttributeValues()
	 */
	public boolean isApplySysAttributeValues() {
		return mergeSysAttributes_;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#applyAttributeValue(byte, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EAttribute, java.lang.Object)
	 */
	public void applyAttributeValue(byte serializedType, EObject eobj, EAttribute attr, Object value) {
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("applyAttributeValue " + serializedType + ", " + eobj + ", " + attr.getName() + ", " + value);
		// Uses the same static routine that other callers can use, so the optional direct store
		// write applies here as well.
		applyAttributeValueToEObject(eobj, attr, value);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#applyAttributeValues(byte, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EAttribute, java.util.List)
	 */
	public void applyAttributeValues(byte serializedType, EObject eobj, EAttribute attr, List<Object> values) {
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("applyAttributeValues " + serializedType + ", " + eobj + ", " + attr.getName() + ", " + values);
		
		if (SerializationConfiguration.getInstance().getOptimSetAttributeValues() == 1 && eobj instanceof XMetaEStoreEObjectImpl) {
			// Leave this unimplemented for now
		}
		// The whole list replaces the attribute's value through eSet, whatever the configuration
		// check above found.
		eobj.eSet(attr, values);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#applyEContainerReferenceValue(byte, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EReference, org.eclipse.emf.ecore.EObject, boolean)
	 */
	@SuppressWarnings("unchecked")
    public void applyEContainerReferenceValue(byte serializedType, EObject container, EReference containingRef, 
			EObject eobj, boolean eobjIsInflating) throws SerializationException {
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("applyEContainerReferenceValue " + serializedType + ", " + container + ", " + containingRef.getName() + ", " + eobj + ", " + eobjIsInflating);
		// A many-valued container reference gets the object appended only if it is not already
		// present, so replaying the same containment does not add a duplicate.
		if (containingRef.isMany()) {
			List<EObject> contained = (List<EObject>)container.eGet(containingRef);
			if (!contained.contains(eobj))
				contained.add(eobj);
		} else
			container.eSet(containingRef, eobj);
		// Runs for both the single-valued and the many-valued case, so the contained store object
		// always learns its container and feature.
		setEStoreContainerIfNecessary(container, containingRef, eobj);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#applyReferenceValue(byte, org.eclipse.emf.ecore.EObject, boolean, org.eclipse.emf.ecore.EReference, org.eclipse.emf.ecore.EObject)
	 */
	public void applyReferenceValue(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref,
			                        EObject value) throws SerializationException {
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("applyReferenceValue " + serializedType + ", " + eobj + ", " + eobjIsInflating + ", " + ref.getName() + ", " + value);
		// Compares by identity; if the same instance is already set, neither eSet nor the
		// container update runs.
		if (eobj.eGet(ref) != value) {
			eobj.eSet(ref, value);
			if (ref.isContainment())
				setEStoreContainerIfNecessary(eobj, ref, value);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#applyReferenceValues(byte, org.eclipse.emf.ecore.EObject, boolean, org.eclipse.emf.ecore.EReference, java.util.List)
	 */
	public void applyReferenceValues(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref,
			List<EObject> values) throws SerializationException {
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("applyReferenceValues " + serializedType + ", " + eobj + ", " + eobjIsInflating + ", " + ref.getName() + ", " + values);
		// The cast to InternalEList gives access to basicAdd and basicRemove for the bidirectional
		// case below.
		InternalEList existingList = (InternalEList)eobj.eGet(ref);
		// An equal list, with the same instances in the same order, leaves the reference and its
		// containers untouched.
		if (areEObjectListsEqual(existingList, values))
			return;
		// With a many-valued opposite, the list is rebuilt one element at a time rather than by
		// eSet, so each element can choose whether to update its inverse.
		if (ref.getEOpposite() != null && ref.getEOpposite().isMany()) {
			// Iterates over a copy because existingList shrinks as each element is removed.
			List<EObject> objsToRemove = new ArrayList<EObject>(existingList);
			for (int i = 0; i < objsToRemove.size(); i++) {
				EObject toRemove = objsToRemove.get(i);
				
				// Existing objects on a non-inflating owner use remove, which updates the opposite
				// side; newly created objects, or any object while the owner inflates, use
				// basicRemove, which leaves the opposite end alone.
				if (!isCreatedEObject(toRemove) && !eobjIsInflating)
					existingList.remove(toRemove);
				else
					existingList.basicRemove(toRemove, null);
			}
			// The same rule picks add or basicAdd for each new value.
			for (int i = 0; i < values.size(); i++) {
				EObject toAdd = values.get(i);
				
				if (!isCreatedEObject(toAdd) && !eobjIsInflating)
					existingList.add(toAdd);
				else
					existingList.basicAdd(toAdd, null);
			}
		}
		else
			eobj.eSet(ref, values);
		// Records the container for each new target only; targets that were removed keep whatever
		// store container they had.
		if (ref.isContainment()) {
			Iterator<EObject> it = values.iterator();
			while (it.hasNext()) {
				EObject target = it.next();
				setEStoreContainerIfNecessary(eobj, ref, target);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#isApplyUnsetReferences(byte, org.eclipse.emf.ecore.EObject, boolean)
	 */
	public boolean isApplyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating) 
	    throws SerializationException {
		// Returning false tells the caller to skip the applyUnsetReferences step below.
		return false;
	}

	public void applyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating,
			Collection<String> setRefNames) throws SerializationException {
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper#getCreatedEObjects()
	 */
	public Collection<EObject> getCreatedEObjects() {
		// Returns a fresh list on each call, or null if getEObject has never run.
		return newObjects_ == null ? null : newObjects_.toNewList();
	}
	
	public boolean isCreatedEObject(EObject eobj) {
		// Membership is by identity, because the set is an IdentityHashedArraySet.
		return newObjects_ == null ? false : newObjects_.contains(eobj);
	}
	
	protected void addToNewCreatedEObjects(EObject eobj) {
		// Created on first use; later calls keep adding to the same set.
		if (newObjects_ == null)
			newObjects_ = new IdentityHashedArraySet();
		newObjects_.add(eobj);
	}
	
	protected IProxyResolver getProxyResolver() {
	    return proxyResolver_;
	}

	/**
	 * Only store-backed objects keep container and feature in their store; other EObjects are left
	 * as they are.
	 */
	protected void setEStoreContainerIfNecessary(EObject container, EReference containingRef, EObject containee) {
	    if (containee instanceof XMetaEStoreEObjectImpl) {
	        XMetaEStoreEObjectImpl estoreObj = (XMetaEStoreEObjectImpl)containee;
	        estoreObj.setContainer(container);
	        estoreObj.setContainingFeature(containingRef);
	    }
	}

	public static void applyAttributeValueToEObject(EObject eobj, EAttribute attr, Object value) {
		// When the configuration value is 1 and the object is store-backed, the value is written
		// directly into the store by feature ID instead of through eSet.
		if (SerializationConfiguration.getInstance().getOptimSetAttributeValues() == 1 && eobj instanceof XMetaEStoreEObjectImpl)
			setValueOnEstoreObj((XMetaEStoreEObjectImpl)eobj, attr, value);
		else
			eobj.eSet(attr, value);		
	}
	
	// Object type 1 is a full object, 2 is a proxy
	private static EObject instantiateEObject(final byte objType, final EPackage model, final EClass eclass, String proxyUri, 
	                                          final String rid, final ProxyStrategies proxyStrat, final ProxyStrategyOptions proxyOpts,
	                                          final ForUpdateOption forUpd, final IProxyResolver proxyResolver,
	                                          final DeserializationContext context) throws SerializationException {
	    EObject eobj;
	    // The serialized type code picks the builder: the full-object code builds a complete
	    // instance, and the proxy code builds an unloaded proxy.
	    switch (objType) {
            case SerializerUtil.OBJ_TYPE_FULL_EOBJECT: 
                eobj = createXMetaFullObject(proxyUri, model, eclass, rid);
                break;
            case SerializerUtil.OBJ_TYPE_XMETA_PROXY:
                // A proxy with no URI falls back to its RID as the proxy URI, so the lookup key is
                // the RID.
                if (proxyUri == null)
                    proxyUri = rid;
                eobj = createXMetaProxyObject(proxyUri, model, eclass, forUpd, proxyStrat, proxyOpts, proxyResolver, context);
                break;
            default:
                // The code is shown in hex after being widened to int with its sign, so the byte 3
                // prints as "3" and the byte -1 as "ffffffff".
                throw new UnsupportedTypeException("Unsupported object type "+Integer.toHexString(objType), "-1");
	    }
	    if (logger_.isLoggable(Level.FINE))
	        logger_.fine("instantiated ("+objType+","+(proxyUri != null ? proxyUri : rid)+"): "+eobj);
	    return eobj;
	}

	
	// List comparator implementation
	private static boolean areEObjectListsEqual(List<EObject> l1, List<EObject> l2) {
		// Compares position by position using identity, so lists [a, b] and [b, a] are treated as
		// different even though they hold the same elements.
		if (l1.size() != l2.size())
			return false;
		// Only it1 is tested, because the sizes were already checked to be equal.
		for (Iterator<EObject> it1 = l1.iterator(), it2 = l2.iterator(); it1.hasNext(); ) {
			EObject eobj1 = it1.next();
			EObject eobj2 = it2.next();
			if (eobj1 != eobj2)
				return false;
		}
		return true;
	}
	
	private static EObject createXMetaFullObject(String uri, EPackage epkg, EClass eclass, String rid) throws SerializationException {
		EObject obj;
		try {
			obj = XMetaEObjectFactory.createEObject(uri, epkg, eclass);
		} catch (EObjectFactoryException e) {
			throw new ObjectCreationException("Error recreating " + epkg.getNsURI() + ":" + eclass.getName() + " instance (" + uri + ")", e);
		}
		// The RID is assigned only when it is non-null and non-empty; otherwise the new object
		// keeps whatever ID the EObject factory gave it.
		if (rid != null && rid.length() > 0) {
			RIDUtils.assignRidToEObject(rid, obj);
		}
		return obj;
	}
	
	private static EObject createXMetaProxyObject(String proxyUri, EPackage epkg, EClass eclass, ForUpdateOption forUpdate,
	    ProxyStrategies proxyStrat, ProxyStrategyOptions proxyOpts, IProxyResolver proxyResolver, 
	    ObjectGraphContext context)
			throws SerializationException {
		XMetaEStoreEObjectImpl obj;
		try {
			// The cast assumes the proxy factory returns a store-backed object; the store settings
			// below depend on that.
			obj = (XMetaEStoreEObjectImpl)XMetaEObjectFactory.createEObjectProxy(proxyUri, epkg, eclass, forUpdate);
		} catch (EObjectFactoryException e) {
			throw new ObjectCreationException("Error recreating " + epkg.getNsURI() + ":" + eclass.getName() + " proxy (" + proxyUri + ")", e);
		}
		XMetaEStoreImpl estore = (XMetaEStoreImpl)obj.eStore();
		estore.setProxyResolver(proxyResolver);
		// With no strategy given, the store keeps its default proxy strategy.
		if (proxyStrat != null) {
		    IProxyStrategy ps = ProxyStrategyMap.getStrategy(proxyStrat, proxyOpts);
		    estore.setProxyStrategy(ps);
        }
		// The store is put into INFLATING so the serialized values can be written into it, while
		// the context records PROXY as the state to keep for this object.
		estore.setState(XMetaEStoreState.INFLATING);
		context.saveEStoreState(obj, XMetaEStoreState.PROXY);
		return obj;
	}
	
	
	private static void setValueOnEstoreObj(XMetaEStoreEObjectImpl eobj, EAttribute attr, Object value) {
	    // The feature ID comes from the object's own EClass, so the attribute must belong to that
	    // class.
	    int featId = eobj.eClass().getFeatureID(attr);
		// Cache settings are initialised before the raw dynamicSet, which bypasses eSet.
		eobj.initCacheSettings();
		eobj.dynamicSet(featId, value);
	}
	
	@SuppressWarnings("unused")
    private static Class getWrappedInstanceClassType(EAttribute attr) {
		// Enum attributes whose type has no instance class map to Object.class; any other
		// attribute without an instance class throws.
		Class instanceClass = attr.getEType().getInstanceClass();
		if (instanceClass == null)
			if (attr.getEType() instanceof EEnum)
				return Object.class;
			else
				throw new RuntimeException("Unsupported attribute " + attr + " with null instance class type");
		// Primitive types are swapped for their wrappers, for example long.class becomes
		// Long.class; all other classes come back unchanged.
		Object wrappedClass = WRAPPED_CLASSES.get(instanceClass);
		if (wrappedClass != null)
			return (Class)wrappedClass;
		return instanceClass;
	}
}
