/*
 * Traversal strategy that returns PROXY_OBJECT for every container and every reference, so no
 * object reached through them is traversed in full. It holds no state and is shared through
 * INSTANCE.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class TraversalRootOnlyWithProxies implements IReferenceTraversalStrategy {
    public static TraversalRootOnlyWithProxies INSTANCE = new TraversalRootOnlyWithProxies();
    
    private TraversalRootOnlyWithProxies() {
        
    }

    @Override
    public ReferenceTraversalType evalContainerTraversal(EObject eobj,  ReferenceTraverserContext context) {
        return ReferenceTraversalType.PROXY_OBJECT;
    }

    @Override
    public ReferenceTraversalType  evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
        return ReferenceTraversalType.PROXY_OBJECT;
    }

    public String toString() {
        return "ROOT_ONLY_WITH_PROXIES";
    }
}
