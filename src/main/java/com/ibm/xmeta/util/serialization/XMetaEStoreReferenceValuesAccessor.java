/*
 * Gives the serializer a reference's value by reading the raw value straight from the XMeta EStore
 * behind the object.
 */
package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Accesses values stored in estore.
 *
 */
class XMetaEStoreReferenceValuesAccessor
implements EObjectSerializer.IReferenceValuesAccessor
{
  public static final XMetaEStoreReferenceValuesAccessor INSTANCE = new XMetaEStoreReferenceValuesAccessor();


  /* (non-Javadoc)
   * @see EObjectSerializer.IReferenceValuesAccessor#getNonContainerReferenceValue(org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EReference)
   */
  public Object getNonContainerReferenceValue(EObject eobj, EReference ref)
  {
    // The cast requires an XMetaEStoreEObjectImpl; other EObjects fail with a ClassCastException.
    XMetaEStoreImpl estore = ((XMetaEStoreEObjectImpl) eobj).getXMetaEStore();
    return estore.getRawValue(ref);
  }
}
