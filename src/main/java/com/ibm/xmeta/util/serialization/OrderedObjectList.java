package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.util.serialization.impl.IdentityHashedArraySet;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * List of serialized/deserialized objects.
 */
public class OrderedObjectList {
    
    private static final Logger logger_ = Logger.getLogger(OrderedObjectList.class.getName());
    private List<EObject> eobjects_;
    /**
     * Created on the first proxy only; while null, no entry counts as a proxy.
     */
    private Set<EObject> proxies_;
    private SerializationContext context_;
      
    /**
     * Sole constructor
     * 
     * @param context current serialization context
     * @param expectedNumObjects expected number of objects
     */
    public OrderedObjectList(SerializationContext context, int expectedNumObjects) {
        // Initial capacity only; a negative count makes ArrayList throw IllegalArgumentException.
        eobjects_ = new ArrayList<EObject>(expectedNumObjects);
        proxies_ = null;
        context_ = context;
    }
    
    /**
     * Constructor with EObject deserialized list
     * 
     * @param objects list of EObjects to add
     * @param context current serialization context
     */
    public OrderedObjectList(Collection<Object> objects, SerializationContext context) {
        eobjects_ = new ArrayList<EObject>(objects.size());
        proxies_ = null;
        context_ = context;
        addAllObjects(objects);
    }
    
    /**
     * Adds EObjects (proxies are marked), ignores nulls and warns on other objects
     * 
     * @param objects objects to add
     */
    public void addAllObjects(Collection<Object> objects) {
        // This method adds only EObjects: nulls are dropped silently and any other value is logged
        // and dropped.
        Iterator<Object> it = objects.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof EObject) {
                EObject eobj = (EObject) obj;
                // Proxies keep their place in the order; addProxy also marks them.
                if (ECoreUtils.isProxy(eobj)) {
                    addProxy(eobj);
                } else {
                    addEObject(eobj);
                }
            } else if (obj == null) {
            	// Ignore null value
            } else {
                logger_.warning("Unsupported in ordered list: " + obj); //$NON-NLS-1$
            }
        }
        return;
    }
    
    public void addEObject(EObject eobj) {
        eobjects_.add(eobj);
        return;
    }
    
    public void addProxy(EObject proxy) {
        // The proxy takes its position in the order like any other object before it is marked.
        eobjects_.add(proxy);
        if (proxies_ == null) {
            proxies_ = new IdentityHashedArraySet();
        }
        proxies_.add(proxy);
        return;
    } 
    
    /**
     * True if provided object was previously inserted as marked proxy object
     * 
     * @param proxy
     * @return true/false
     */
    public boolean isMarkedProxy(Object proxy) {
        // False for every object while no proxy has been added.
        return ((proxies_ != null) && (proxies_.contains(proxy)));
    }
    
    /**
     * @return size
     */
    public int getNumberObjects() {
        return eobjects_.size();
    }
    
    /**
     * @param idx
     * @return the object at position or null if index too large
     */
    public Object getObject(int idx) {
        Object result;
        // Past the end gives null; a negative index still makes ArrayList throw
        // IndexOutOfBoundsException.
        if (idx >= eobjects_.size()) {
            result = null;
        } else {
            result = eobjects_.get(idx);
        }
        return result;
    } // getObject
    
    /**
     * @return ordered list of eobjects
     */
    public List<EObject> getObjectsList() {
        // A copy, so changing the returned list does not change this one.
        return new ArrayList<EObject>(eobjects_);
    } // getObjectsList
    
    public SerializationContext getSerializationContext() {
        return context_;
    } // getSerializationContext
    
    public Iterator iterator() {
        // The iterator reads this list live and rejects remove.
        return new OrderedListIterator(this);
    }

} // OrderedObjectList
