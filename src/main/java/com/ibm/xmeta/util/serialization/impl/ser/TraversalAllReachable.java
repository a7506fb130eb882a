/*
 * Traversal strategy that returns FULL_OBJECT for every container and every reference, whatever
 * the object, reference or context. It holds no state, so one shared instance is exposed through
 * INSTANCE.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class TraversalAllReachable implements IReferenceTraversalStrategy {
    public static final TraversalAllReachable INSTANCE = new TraversalAllReachable();
    
    
    private TraversalAllReachable() {
        
    }
    
    
    public ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context) {
        return ReferenceTraversalType.FULL_OBJECT;
    }
    
    public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
        return ReferenceTraversalType.FULL_OBJECT;
    }   
    

    
    public String toString() {
        return "ALL_REACHABLE";
    }
}
