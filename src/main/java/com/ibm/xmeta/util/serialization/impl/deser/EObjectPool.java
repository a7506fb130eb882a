/*
 * Holds the deserialized EObjects and their type codes in parallel arrays, read by 1-based index.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class EObjectPool {
   
    private EObject[] objects_;
    private byte[] objType_;
    
    public EObjectPool(EObject[] eobjects, byte[] objType) {
        objects_ = eobjects;
        objType_ = objType;
    }
    
    public EObject getEObject(int idx) {
        // -1 stands for a null reference here; index 1 reads objects_[0].
        if (idx == -1) {
            return null;
        }
        return objects_[idx-1];
    }
    
    public byte getType(int idx) {
        // Also 1-based, so index n reads the type of the object returned by getEObject(n).
        return objType_[idx-1];
    }
    
    public List<EObject> getObjectsList() {
        List<EObject> result = new ArrayList<EObject>();
        // A pool built with a null array gives an empty list; the list is a new copy on every
        // call.
        if (objects_ != null) {
            for (int i = 0; i < objects_.length; i++) {
                result.add(objects_[i]);
            }
        }
        return result;
    }
}
