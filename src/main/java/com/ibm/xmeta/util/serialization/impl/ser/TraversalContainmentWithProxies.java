/*
 * Traversal strategy that gives containers as proxies, follows containment references as full
 * objects and gives all other references as proxies.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class TraversalContainmentWithProxies implements IReferenceTraversalStrategy {
    public static final TraversalContainmentWithProxies INSTANCE = new TraversalContainmentWithProxies();
    
    
    private TraversalContainmentWithProxies() {
        
    }
    
    
    public ReferenceTraversalType evalContainerTraversal(EObject eobj,  ReferenceTraverserContext context) {
        return ReferenceTraversalType.PROXY_OBJECT;
    }
    
    public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
        // References of an object that is neither in the original set nor traversed in full are
        // discarded before the containment check. The full walk therefore continues only from
        // objects that pass one of these two checks.
        if (!context.isInOriginalSet(eobj) && !context.isTraversedFull(eobj)) return ReferenceTraversalType.DISCARD;
        
        if (ref.isContainment()) {
            return ReferenceTraversalType.FULL_OBJECT;
        } else {
            return ReferenceTraversalType.PROXY_OBJECT;
        }
    }    
    
    public String toString() {
        return "CONTAINMENT_WITH_PROXIES";
    }
}
