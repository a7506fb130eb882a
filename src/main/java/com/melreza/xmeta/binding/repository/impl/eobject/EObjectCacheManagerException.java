/*
 * Checked exception for the EObject cache manager, built either from a plain message or by
 * wrapping a graph-iteration failure as its cause.
 */
package com.melreza.xmeta.binding.repository.impl.eobject;

import com.ibm.xmeta.emf.graph.EObjectGraphIteratorException;

public class EObjectCacheManagerException extends Exception {
    
    private static final long serialVersionUID = 1L;

    public EObjectCacheManagerException(String msg) {
        super(msg);
    }
    
    public EObjectCacheManagerException(EObjectGraphIteratorException e) {
        super(e);
    }

}
