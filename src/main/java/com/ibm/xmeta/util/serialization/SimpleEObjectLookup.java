package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.emf.util.IEObjectLookup;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;

import java.util.HashMap;

import org.eclipse.emf.ecore.EObject;

/**
 * Simple EObject lookup implementation.
 *
 */
class SimpleEObjectLookup
  implements IEObjectLookup
{
  /**
   * Keyed by namespace URI and ID together, so lookups rely on LookupKey's equals and hashCode.
   */
  private HashMap<LookupKey, EObject> map_ = new HashMap<LookupKey, EObject>();




  /**
   * Creates a new instance of lookup helper.
   */
  public SimpleEObjectLookup()
  {
    // nothing
  }



  /* (non-Javadoc)
   * @see com.melreza.xmeta.emf.util.IEObjectLookup#lookup(java.lang.String, java.lang.String)
   */
  public EObject lookup(String nsUri, String idUri)
  {
    LookupKey lkey = new LookupKey(nsUri, idUri);
    // Returns null for a pair that was never added or was removed.
    return map_.get(lkey);
  }



  /**
   * Adds an eobject to this lookup.
   *
   * @param nsUri the eobject's eclass container's URI
   * @param idUri the eobject's identifier uri
   * @param eObject the eobject to add
   * @throws InvalidValueException if invalid arguments are provided.
   */
  public void add(String nsUri, String idUri, EObject eObject)
  throws InvalidValueException
  {
    // Only the ID is checked, so a null namespace URI is accepted.
    if (idUri == null)
      throw new InvalidValueException("Null URI for " + eObject);

    LookupKey lkey = new LookupKey(nsUri, idUri);
    // Replaces any object already stored under the same pair.
    map_.put(lkey, eObject);
  }



  public void remove(String nsUri, String idUri)
  {
    LookupKey lkey = new LookupKey(nsUri, idUri);
    map_.remove(lkey);
  }
}
