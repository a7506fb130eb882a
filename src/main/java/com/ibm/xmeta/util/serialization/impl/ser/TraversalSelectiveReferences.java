/*
 * Traversal strategy driven by a list of qualified reference names. References named in the list
 * are followed as full objects, every other reference becomes a proxy, and containers are
 * discarded.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class TraversalSelectiveReferences implements IReferenceTraversalStrategy {
    private Map<String,Set<String>> refsByClass_;
    

    /**
     * ECoreUtils splits each name into a class name and a reference name, which are grouped per
     * class. Duplicates collapse in the set, and a null array leaves the map empty, so every
     * reference then becomes a proxy.
     */
    public TraversalSelectiveReferences(String[] refNames) {
        Map<String,Set<String>> refs = new HashMap<String,Set<String>>();
        
        if (refNames != null) {
            for (int i=0; i<refNames.length; i++) {
                String eclassName = ECoreUtils.getClassName(refNames[i]);
                String referenceName = ECoreUtils.getReferenceName(refNames[i]);
                
                Set<String> set = refs.get(eclassName);
                if (set == null) {
                    set = new HashSet<String>();
                    refs.put(eclassName, set);
                }
                set.add(referenceName);
            }
        }
        
        refsByClass_ = refs;
    }
    
    
    @Override
    public ReferenceTraversalType evalContainerTraversal(EObject eobj,  ReferenceTraverserContext context) {
        return ReferenceTraversalType.DISCARD;
    }

    @Override
    public ReferenceTraversalType  evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
        // The lookup uses the simple name of the class that declares the reference, not the class
        // of eobj. An inherited reference therefore matches only when it is listed under its
        // declaring class's name.
        String className = ref.getEContainingClass().getName();
        Set<String> refs = refsByClass_.get(className);
        if (refs != null) {
            String refName = ref.getName();
            if (refs.contains(refName)) return ReferenceTraversalType.FULL_OBJECT;
        }

        return ReferenceTraversalType.PROXY_OBJECT;
    }

    public String toString() {
        return "SELECTIVE(" + refsByClass_ + ")";
    }
}
