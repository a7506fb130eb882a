/*
 * Writes the attribute values of an EObject backed by the XMeta EStore, taking each value raw from
 * the store. convertAttributes walks every attribute of the object's class, skips those that
 * should not be written, fills in defaults for empty single values, and hands each remaining value
 * to EObjectSerializer.convertAttribute. It returns how many attributes it wrote.
 */
package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.XMetaEObjectUtil;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Instances of this class are affecting how attribute in EStore-based EObjects are converted.
 *
 */
class XMetaEStoreAttributeValuesSerializer
implements EObjectSerializer.IAttributeValuesSerializer
{
  public final static XMetaEStoreAttributeValuesSerializer INSTANCE = new XMetaEStoreAttributeValuesSerializer();



  /* (non-Javadoc)
   * @see EObjectSerializer.IAttributeValuesSerializer#convertAttributes(org.eclipse.emf.ecore.EObject, SerializationContext, java.io.OutputStream, IFeatureConversionStrategy)
   */
  public int convertAttributes(EObject eobj, SerializationContext context, OutputStream os, IFeatureConversionStrategy attrConv)
  throws SerializationException, IOException
  {
    // The cast requires an XMetaEStoreEObjectImpl; any other EObject fails here with a
    // ClassCastException.
    XMetaEStoreImpl estore = ((XMetaEStoreEObjectImpl) eobj).getXMetaEStore();
    int numAttributes = 0;
    final EAttribute ridAttribute = XMetaEObjectUtil.getRidAttribute();

    for (Iterator it = eobj.eClass().getEAllAttributes().iterator(); it.hasNext();) {
      final EAttribute attr = (EAttribute) it.next();

      // An unsettable attribute that is not set is left out entirely and not counted.
      if (attr.isUnsettable() && ! eobj.eIsSet(attr))
        continue;

      // The RID attribute, transient attributes and those the strategy rejects are also skipped.
      if ((ridAttribute == attr) ||
          (attr.isTransient()) ||
          (! attrConv.includeAttribute(attr)))
        continue;

      Object attrValue = estore.getRawValue(attr);
      // A null raw value of a single-valued attribute becomes its default when one exists;
      // multi-valued attributes keep null.
      if (attrValue == null && attr.getDefaultValue() != null && ! attr.isMany())
        attrValue = attr.getDefaultValue();

      // Counts only attributes actually passed to convertAttribute.
      numAttributes++;
      EObjectSerializer.convertAttribute(attr, attrValue, context, os);
    }

    return numAttributes;
  }
}
