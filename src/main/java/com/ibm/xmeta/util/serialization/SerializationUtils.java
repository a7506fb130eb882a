package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.IProxyResolver;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IEObjectLookup;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.deser.EObjectByOrderLookup;
import com.ibm.xmeta.util.serialization.impl.deser.EObjectByRidLookupWrapper;
import com.ibm.xmeta.util.serialization.impl.deser.IDeserializeEObjectLookup;
import com.ibm.xmeta.util.serialization.impl.deser.MergingEObjectAttributesFactory;
import com.ibm.xmeta.util.serialization.impl.deser.MergingEObjectFactory;
import com.ibm.xmeta.util.serialization.impl.ser.ConversionStrategySelectedAttributes;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraverser;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalAllReachable;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalContainmentWithProxies;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalRootOnly;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalRootOnlyWithProxies;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalSelectiveReferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Utilities class with functions commonly used for serialization and deserialization of eobjects.
 *
 */
public class SerializationUtils
{
  /**
   * Shared by every helper here; the isLoggable(FINE) checks below avoid building trace strings
   * when FINE is off.
   */
  private static final Logger logger_ = Logger.getLogger(SerializationUtils.class.getName());



  /**
   * Concatenates two strings into one.
   * @param s1
   * @param s2
   * @return a string representing s1 s2.
   */
  public static String concatenateStrings(String s1, String s2)
  {
    // A null side counts as absent rather than as the text "null", and both null gives null. For
    // example, (null, "b") gives "b", ("a", null) gives "a" and ("a", "b") gives "ab".
    if (s1 == null)
      return s2;

    return s2 == null ? s1 : s1 + s2;
  }



  /**
   * Gets strategy for traversing all reachable references.
   * @return a strategy for following all object references.
   */
  public static IReferenceTraversalStrategy getAllReachableReferenceTraversal()
  {
    // The traversal strategies returned by these getters are shared single instances, so every
    // call returns the same object.
    return TraversalAllReachable.INSTANCE;
  }



  /**
   * Gets strategy for traversing containment and non-containment references to objects within the same
   * containment tree.  References crossing containment tree boundaries are serialized as proxies.
   * @return a strategy for traversing containment, non-containment and non-containment to different containment tree names to reference proxies.
   */
  public static IReferenceTraversalStrategy getContainmentWithProxiesReferenceTraversal()
  {
    return TraversalContainmentWithProxies.INSTANCE;
  }



  /**
   * Gets strategy for serializing only a root object of a containment tree and all
   * references to other objects as proxies.
   * @return a strategy for traversing no references.
   */
  public static IReferenceTraversalStrategy getRootOnlyWithProxiesReferenceTraversal()
  {
    return TraversalRootOnlyWithProxies.INSTANCE;
  }



  /**
   * Gets strategy for serializing only a root object of a containment tree with no additional
   * references serialized.
   * @return a strategy for traversing no references.
   */
  public static IReferenceTraversalStrategy getRootOnlyReferenceTraversal()
  {
    return TraversalRootOnly.INSTANCE;
  }



  /**
   * Gets strategy for traversing select references by their names.  Only the references with their names
   * provided are followed.
   * @param refNames the list of reference names to include.  Cannot be null.
   * @return a strategy for following the specified references.
   */
  public static IReferenceTraversalStrategy getSelectiveReferenceTraversal(String[] refNames)
  {
    // A new instance on every call, because each one holds the names it was given.
    return new TraversalSelectiveReferences(refNames);
  }



  /**
   * Gets strategy for converting only the attributes whose names are in the list provided.
   * @param attrNames names of the attributes to convert in each eobject.  Cannot be null.
   * @param convertReferences  indicates whether to include references in the converted data or not.
   * @return a strategy for converting attributes with the given names.
   */
  public static IFeatureConversionStrategy getSelectedAttributesConversion(
      Collection<String> attrNames, boolean convertReferences)
  {
    // The constructor takes the references flag first and the names second, the reverse of this
    // method's parameters.
    IFeatureConversionStrategy ac = new ConversionStrategySelectedAttributes(
        convertReferences, attrNames);
    return ac;
  }



  /**
   * Gets component for instantiating EObjects for a deserialization.  This component implementation
   * uses object lookup to match the deserialized object stubs to existing objects with the same URI.
   * If it finds such an object, this implementation replaces the deserialized object with the old one.
   * Otherwise, it create a new eobject and returns it.
   * @param objLookup component for looking up objects by RID etc.  Cannot be null.
   * @param mergeWithExisting indicates whether just primitive attributes or all attributes should be
   * merged with similar attributes in an existing EObject
   * @param mergeSysAttributes indicates whether system attributes of the existing EObjects should be replaced with values of matching values of the new EObjects.
   * @param proxyResolver component for converting proxies into object implementations
   * @param mergeReferences indicates whether to merge references of existing eobjects with new ones.
   * @return a component for instantiating new eobjects from serialized data.
   */
  public static IDeserializationEObjectHelper getMergingEObjectInstantiator(
      IDeserializeEObjectLookup objLookup, boolean mergeWithExisting, boolean mergeSysAttributes,
      IProxyResolver proxyResolver, boolean mergeReferences)
  {
    // Merging references needs the full factory. Otherwise only attributes are merged, and the
    // lookup, flags and resolver are passed on unchanged.
    if (mergeReferences) {
      IDeserializationEObjectHelper inst =
        new MergingEObjectFactory(objLookup, mergeWithExisting, mergeSysAttributes, proxyResolver);
      return inst;
    }

    IDeserializationEObjectHelper inst =
      new MergingEObjectAttributesFactory(objLookup, mergeWithExisting, mergeSysAttributes,
                                          proxyResolver);
    return inst;
  }



  /**
   * Gets component for instantiating EObjects for a deserialization.  This component implementation
   * uses object lookup to match the deserialized object stubs to existing objects with the same URI.
   * If it finds such an object, this implementation replaces the deserialized object with the old one.
   * Otherwise, it create a new eobject and returns it.
   * @param objLookup component for looking up objects by RID etc.  Cannot be null.
   * @param mergeWithExisting indicates whether just primitive attributes or all attributes should be
   * merged with similar attributes in an existing EObject
   * @param mergeSysAttributes indicates whether system attributes of the existing EObjects should be replaced with values of matching values of the new EObjects.
   * @param proxyResolver component for converting proxies into object implementations
   * @return a component for instantiating new eobjects from serialized data.
   */
  public static IDeserializationEObjectHelper getMergingEObjectInstantiator(
      IEObjectLookup objLookup, boolean mergeWithExisting, boolean mergeSysAttributes,
      IProxyResolver proxyResolver)
  {
    // Adapts a plain lookup to the deserialization lookup interface. This overload always merges
    // references.
    IDeserializeEObjectLookup l = new EObjectByRidLookupWrapper(objLookup);
    return getMergingEObjectInstantiator(l, mergeWithExisting, mergeSysAttributes, proxyResolver,
                                  true);
  }



  /**
   * Collects a list of EObjects into a simple RID lookup object.
   * @param eobjects the eobjects from which to create a RID lookup.  Cannot be null.
   * @return a new RID lookup object for looking up EObjects by their RIDs.
   */
  public static IDeserializeEObjectLookup getLookupByRidForEObjects(Collection<EObject> eobjects)
  {
    // Keys pair the EClass package namespace URI with the object ID, so equal IDs in different
    // packages stay apart. A later object with the same pair replaces an earlier one.
    SimpleEObjectLookup lookup = new SimpleEObjectLookup();
    final Iterator<EObject> it = eobjects.iterator();

    // Declared outside the loop so the log messages can name the object that failed.
    EObject eobj = null;

    // An object with no ID attribute or a null ID is logged and left out; the others are added.
    while (it.hasNext()) {
      eobj = it.next();
      try {
        lookup.add(eobj.eClass().getEPackage().getNsURI(), ECoreUtils.getEObjectId(eobj), eobj);
      }
      catch (IdAttributeNotFoundException e) {
        logger_.log(Level.SEVERE, "No ID attribute found on " + eobj, e);
        /*ignore*/
      }
      catch (InvalidValueException e) {
        logger_.log(Level.SEVERE, "Invalid RID found on " + eobj, e);
        /*ignore*/
      }
    }

    // Returned even after a failure, holding every object that could be added.
    return new EObjectByRidLookupWrapper(lookup);
  }



  /**
   * Collects a list of EObjects into a simple lookup object that resolves EObject's
   * order component into EObject instances.
   * @param eobjects the ordered eobject list from which to create a lookup.  Cannot be null.
   * @return a new lookup object for looking up EObjects by their "order" URIs.
   */
  public static IDeserializeEObjectLookup getLookupByOrderForEObjects(final OrderedObjectList eobjects)
  {
    return new EObjectByOrderLookup(eobjects);
  }



  /**
   * Builds a list of all eobjects reachable from given list of root objects.
   * @param eobjects a list of objects from which to start a traversal.  Cannot be null.
   * @param strategy strategy for traversing the object references.  Cannot be null.
   * @return an ordered eobject list, containing all eobjects reachable from the roots.
   * @throws SerializationException if an error occurs during traversal or object ordering.
   */
  public static OrderedObjectList getOrderedObjectList(final Collection<Object> eobjects,
                                                       final IReferenceTraversalStrategy strategy)
  throws SerializationException
  {
    // The same context is passed to both the list and the traverser.
    final SerializationContext context = new SerializationContext();
    // Sized from the number of roots, or 0 when the roots are null. Objects reached by the
    // traversal are added beyond that.
    final OrderedObjectList list = new OrderedObjectList(context,
                                                         eobjects == null ? 0 : eobjects.size());

    // The traverser reports each reached object through this callback, and the list keeps the
    // order of these calls.
    ReferenceTraverser.IObjectAction action = new ReferenceTraverser.IObjectAction() {

      public void processException(Exception e) throws SerializationException
      {
        // Any exception reported by the traversal aborts building the list instead of being
        // skipped.
        throw new UnsupportedTypeException("Exception not supported in ordered list: " + e, "-1");
      }



      public void processObject(EObject eobj, ReferenceTraversalType type)
      throws SerializationException
      {
        // Full objects and proxies are added to the list separately. Any other traversal type is
        // left out and only traced at FINE.
        if (ReferenceTraversalType.FULL_OBJECT.equals(type))
          list.addEObject(eobj);
        else if (ReferenceTraversalType.PROXY_OBJECT.equals(type))
          list.addProxy(eobj);
        else if (logger_.isLoggable(Level.FINE))
          logger_.fine("Ignoring " + eobj + " with traversal type " + type);
      }
    };
    ReferenceTraverser traverser = new ReferenceTraverser();
    traverser.traverseReferences(eobjects, strategy, action, context);
    return list;
  }



  /**
   * Writes an eobject serializer to a file in specified directory.
   * The file name starts with "xs_" or "xd_", depending on whether the
   * serializer is for serialization or deserialization, followed by the
   * current time in milliseconds and the ".xser" extension.
   *
   * @param ser the serializer to write.  Cannot be null.
   * @param dirPath path to directory where to write the serializer data.  Cannot be null.
   * @param serializing indicates whether the serializer is for serialization or not.
   * @throws IOException if the operation fails.
   */
  public static void writeToFile(EObjectSerialization ser, String dirPath, boolean serializing)
  throws IOException
  {
    final File dir = new File(dirPath);
    // Fails before creating anything when the path is missing or is not a directory.
    if (!dir.isDirectory())
      throw new FileNotFoundException("Directory not found: " + dir.getAbsolutePath());

    // Serializing at clock time 1234 gives "xs_1234.xser". Two writes of the same kind within one
    // millisecond get the same name, and FileOutputStream overwrites the earlier file.
    final String filename = (serializing ? "xs_" : "xd_") + System.currentTimeMillis() + ".xser";
    final File file = new File(dir, filename);

    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Writing serialization to " + file);

    final FileOutputStream fos = new FileOutputStream(file);
    // Closing the object stream flushes the buffer and closes the underlying file stream.
    final ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));

    try {
      oos.writeObject(ser);
      oos.close();
    }
    finally {
      // Errors from close here are logged, not thrown, so they do not replace an exception from
      // writeObject.
      if (oos != null) {
        try {
          oos.close();
        }
        catch (IOException e) {
          logger_.log(Level.SEVERE, "Exception closing file stream " + file, e);
          /*ignore*/
        }
      }
    }
  }



  /**
   * Gets the code for the given for update option.
   *
   * @param option the for update option to convert to code for serialization purposes.  Can be null.
   * @return a code that can be saved as part of a serialization stream.
   * @throws SerializationException if the specified option is of unknown type.
   */
  public static byte getForUpdateOptionCode(ForUpdateOption option)
  throws SerializationException
  {
    // no option
    if (option == null)
      return SerializerUtil.FOR_UPDATE_OPTION_NULL;

    // These codes must match getForUpdateOption. Changing one makes data already written read back
    // as a different option.
    if (option == ForUpdateOption.NONE)
      return SerializerUtil.FOR_UPDATE_OPTION_NONE;

    if (option == ForUpdateOption.ALL)
      return SerializerUtil.FOR_UPDATE_OPTION_ALL;

    // Options are compared by identity, so any instance other than NONE or ALL is rejected.
    String msg = "Unrecognized for update option: " + option;
    logger_.severe(msg + " of " + option.getClass() + "; expected type " + ForUpdateOption.class);
    throw new InvalidValueException(msg);
  }



  /**
   * Converts the for update option code into an option object.
   *
   * @param optionCode the for update option code stored previously in a serialization component.
   * @return for update option instance.
   * @throws SerializationException if the code is unrecognized.
   */
  public static ForUpdateOption getForUpdateOption(byte optionCode)
  throws SerializationException
  {
    // Inverse of getForUpdateOptionCode. FOR_UPDATE_OPTION_NULL maps back to null, not to NONE.
    switch(optionCode) {
      case SerializerUtil.FOR_UPDATE_OPTION_NULL :
        return null;

      case SerializerUtil.FOR_UPDATE_OPTION_NONE :
        return ForUpdateOption.NONE;

      case SerializerUtil.FOR_UPDATE_OPTION_ALL :
        return ForUpdateOption.ALL;

      default:
        throw new InvalidValueException("Unrecognized for update option: " + optionCode);
    }
  }
}
