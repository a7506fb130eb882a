/*
 * Traversal strategy that discards every container and every reference, leaving only the objects
 * the walk starts from. It holds no state and is shared through INSTANCE.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class TraversalRootOnly implements IReferenceTraversalStrategy {
    public static TraversalRootOnly INSTANCE = new TraversalRootOnly();
    
    private TraversalRootOnly() {
        
    }

    @Override
    public ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context) {
        return ReferenceTraversalType.DISCARD;
    }

    @Override
    public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
        return ReferenceTraversalType.DISCARD;
    }

    public String toString() {
        return "ROOT_ONLY";
    }
}
