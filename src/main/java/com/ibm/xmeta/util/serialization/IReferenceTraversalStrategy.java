package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraverserContext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Strategy for traversing references associated with EObject instances
 */
public interface IReferenceTraversalStrategy {
    
    /**
     * Evaluate traversal for containment references
     * 
     * @param obj to check
     * @param rtc reference traverser context
     * @return see {@link ReferenceTraversalType}
     */
    public ReferenceTraversalType evalContainerTraversal(EObject obj, ReferenceTraverserContext rtc); 
    
    /**
     * Evaluate traversal for given reference
     * 
     * @param obj EObject to check
     * @param ref EReference
     * @param rtc reference traverser context
     * @return see {@link ReferenceTraversalType}
     */
    public ReferenceTraversalType evalTraversal(EObject obj, EReference ref, ReferenceTraverserContext rtc);
}
