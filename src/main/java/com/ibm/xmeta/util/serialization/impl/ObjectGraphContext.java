/*
 * Keeps per-graph state while an object graph is handled: an identity-keyed map from each EObject
 * to the XMetaEStoreState it had before, plus a set of objects marked as inflating.
 * saveProxyEStoreState switches a proxy to INFLATING and records its previous state only once.
 * restoreSavedEStoreStates later hands every recorded state back to its object. Both collections
 * are created on first save, so queries before that answer null or false, and dispose drops them.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreState;
import com.melreza.xmeta.emf.util.ECoreUtils;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * This class holds a context of stuff to save across the object and model graph.
 * It will hold graph specific information (right now saved states/Map)
 * 
 */
public abstract class ObjectGraphContext
{

    /**
     * Keyed by identity, so two distinct objects that are equal() still get separate saved states.
     */
    private Map<EObject, XMetaEStoreState> savedStates_ = null;
    private Set inflatingObjs_ = null;

    protected ObjectGraphContext()
    {
    }

    public void saveEObjectAsInflating(EObject eobj)
    {
        if (inflatingObjs_ == null)
        {
            inflatingObjs_ = new IdentityHashedArraySet();
        }
        inflatingObjs_.add(eobj);
    }

	public boolean isEObjectInflating(EObject eobj)
	{
	    // A null set means nothing was ever marked, so this answers false without allocating.
	    return (inflatingObjs_ == null) ? false : inflatingObjs_.contains(eobj);
	}
	public void saveEStoreState(EObject eobj, XMetaEStoreState state)
    {
        if (savedStates_ == null)
            savedStates_ = new IdentityHashMap<EObject, XMetaEStoreState>();
        savedStates_.put(eobj, state);
    }

    public XMetaEStoreState getSavedEStoreState(EObject eobj)
    {
        if (savedStates_ == null)
            return null;
        else
        {
            return savedStates_.get(eobj);
        }
    }

    public void restoreSavedEStoreStates()
    {
        if (savedStates_ == null)
        {
            return;
        }
        Iterator<Map.Entry<EObject, XMetaEStoreState>> it = savedStates_.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<EObject, XMetaEStoreState> entry = it.next();
            // Every key saved here must be an XMetaEStoreEObjectImpl for this cast to succeed.
            XMetaEStoreEObjectImpl estoreObj = (XMetaEStoreEObjectImpl) entry.getKey();
            XMetaEStoreState state = entry.getValue();
            estoreObj.setState(state);
        }
    }

    public void saveProxyEStoreStateIfNecessary(EObject eobj)
    {
        if (ECoreUtils.isProxy(eobj))
        {
            saveProxyEStoreState(eobj);
        }
    }

    public void saveProxyEStoreState(EObject eobj)
    {
        // put the object into INFLATING state; its previous state is only
        // recorded the first time, so an already saved state is kept
        XMetaEStoreState savedState = getSavedEStoreState(eobj);
        if (savedState == null)
        {
            // The state returned by setState is what gets recorded and later passed back to
            // setState by restoreSavedEStoreStates.
            savedState = ((XMetaEStoreEObjectImpl) eobj).setState(XMetaEStoreState.INFLATING);
            saveEStoreState(eobj, savedState);
        }
    }

    public void dispose()
    {
        // Saved states are not restored here, so call restoreSavedEStoreStates first if objects
        // must get their earlier states back.
        savedStates_ = null;
        inflatingObjs_ = null;
    }
}
