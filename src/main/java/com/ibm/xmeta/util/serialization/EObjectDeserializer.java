/*
 * Rebuilds a list of EObjects and values from a serialization split into eleven input blocks, read
 * strictly in order: start tag, header, ASCII strings, standard strings, dates, Java objects,
 * models, objects, references, trailer and end tag. Each section becomes a pool that later
 * sections read by index, so strings come before models, models before objects, and objects before
 * references and the trailer. One DeserializationContext is shared by the object and reference
 * phases to track inflating objects and saved estore states, which are restored after the end tag
 * is checked. Each consumed block is closed and dropped.
 */
package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreState;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;
import com.melreza.xmeta.emf.util.XMetaBaseAttributes;
import com.melreza.xmeta.exception.ServiceException;
import com.melreza.xmeta.exception.data.DataAccessException;
import com.melreza.xmeta.exception.runtime.ObjectIsImmutableException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.IEPackageLookup;
import com.ibm.xmeta.util.impl.DefaultEPackageLookup;
import com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper;
import com.ibm.xmeta.util.serialization.exception.InternalDeserializationException;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidFormatException;
import com.ibm.xmeta.util.serialization.exception.InvalidIndexException;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.InvalidVersionException;
import com.ibm.xmeta.util.serialization.exception.ObjectCreationException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.ValueConversionUtil;
import com.ibm.xmeta.util.serialization.impl.XMetaEObjectUtil;
import com.ibm.xmeta.util.serialization.impl.deser.DatePool;
import com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory;
import com.ibm.xmeta.util.serialization.impl.deser.DeserializationContext;
import com.ibm.xmeta.util.serialization.impl.deser.EObjectPool;
import com.ibm.xmeta.util.serialization.impl.deser.JVObjectPool;
import com.ibm.xmeta.util.serialization.impl.deser.ModelPool;
import com.ibm.xmeta.util.serialization.impl.deser.StringPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The primary function of this class is to deserialize an {@link EObjectSerialization instance} 
 * into a list of {@link EObject} instances.
 * All references to intermediate objects created during deserialization are cleared
 * after the final results are obtained.
 *
 */
public class EObjectDeserializer
{
    /**
     * Receives the failed dump write, package lookup failures, minor version mismatches and
     * references whose target index is undefined.
     */
    private static final Logger logger_ = Logger.getLogger( EObjectDeserializer.class.getName() );
    
    /**
     * Names of attributes that are still applied when the helper turns down ordinary attribute
     * values but accepts system attribute values; see convertAttribute.
     */
    private static final Set<String> SYS_ATTRIBUTES = XMetaBaseAttributes.XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES;
    
    /**
     * Every entry point is static, so no instance is ever needed.
     */
    private EObjectDeserializer()
    {
    }
    
    /**
     * Convert a {@link EObjectSerialization deserialzation container} instance.
     * @param ser
     * @return inflated list of serialized objects, which may contain null values
     * @throws SerializationException
     */
    public static List<Object> convert(EObjectSerialization ser) throws SerializationException
    {
        // Passing null for both leaves the three-argument overload to pick the default package
        // lookup and the default object factory.
        return convert(ser, null, null);
    }
    
    /**
     * Convert a {@link EObjectSerialization deserialization container} instance.
     * @param ser
     * @param modelLookup model/specification lookup implementation to resolve the
     * value of {@link ModelPool ModelPool} arrays;
     * it may be <code>null</code> and the default implementation will be used
     * @param objInstantiator deserialization helper instance to control the factory for new objects
     * and customize post-processing; it may be be <code>null</code> and a default implementation will be
     * used
     * @return inflated list of serialized objects, which may contain null values
     * @throws SerializationException
     */
    public static List<Object> convert(
            EObjectSerialization ser, IEPackageLookup modelLookup, IDeserializationEObjectHelper objInstantiator)
            throws SerializationException
    {
        // The defaults are chosen per call, so one call's choice never carries over to the next.
        if (modelLookup == null) modelLookup = DefaultEPackageLookup.INSTANCE;
        if (objInstantiator == null) objInstantiator = new DefaultEObjectFactory(null, true);
        
        // Dump the serialization object
        if (SerializationConfiguration.getInstance().getDeserializationDumpDirectory() != null) {
            // The dump is best effort: an IOException is only logged and the conversion goes on
            // with the same serialization object.
            try {
                SerializationUtils.writeToFile(
                        ser, SerializationConfiguration.getInstance().getDeserializationDumpDirectory(), false);
            } catch (IOException e) {
                logger_.log(Level.WARNING, "Error writing serialization object to " +
                        SerializationConfiguration.getInstance().getDeserializationDumpDirectory(), e); 
            }
        }
        
        // Get the serialized data
        InputWrapper[] blocks = ser.getContents();
        // The serialization object is no longer needed
        ser.dispose();
        // Do the conversion
        try {
            // The blocks were taken out before ser.dispose(), so from here on only the array is
            // read and the container itself is not used again.
            return convert(blocks, modelLookup, objInstantiator);
        } catch (ObjectIsImmutableException exc) {
            // This exception passes through unchanged rather than being turned into an
            // InternalSerializationException by the branch below.
            throw exc;
        } catch (RuntimeException exc) {
            // Any other runtime failure, such as a cast to EClass or EReference that fails, is
            // logged with its stack trace. It is then reported with the message only; the new
            // exception gets no cause, so the log holds the detail.
            String msg = "Incomplete serialization: " + exc.getMessage();
            logger_.log(Level.SEVERE, msg, exc);
            throw new InternalSerializationException(msg);
        }
    }
    
    /**
     * Null blocks give null and an empty array gives an empty list. Otherwise every block is
     * checked against its expected section type before it is read, and an error in any block stops
     * the run before later blocks are touched.
     */
    private static List<Object> convert(InputWrapper[] blocks,
            IEPackageLookup modelLookup, IDeserializationEObjectHelper objInstantiator) throws SerializationException
    {
        if (blocks == null) return null;
        if (blocks.length == 0) return Collections.emptyList();
        
        // Verify fixed data at "beginning" of serialization
        
        // First bytes of first block should be the header (beginning tag)
        int startBytes = blocks[0].readInt();
        // Block 0 must begin with CHECK_BYTES; the location "0.0" means block 0, byte 0.
        if (startBytes != SerializerUtil.CHECK_BYTES) {
            throw new InvalidFormatException(Integer.toHexString(SerializerUtil.CHECK_BYTES), 
                    Integer.toHexString(startBytes), "0.0");
        }
        // Next set of bytes should be the number of serialized sections
        int numSections = blocks[0].readInt();
        // The section count is the second int, so its location is "0.4".
        if (numSections != SerializerUtil.DEFAULT_NUM_SECTIONS) {
            throw new InvalidFormatException(Integer.toHexString(SerializerUtil.DEFAULT_NUM_SECTIONS),
                    Integer.toHexString(numSections), "0.4");
        }
        // One block per section + beginning + end
        if (numSections + 2 != blocks.length) {
            throw new InternalDeserializationException("Unexpected number of data blocks " + blocks.length);
        }
        // With the two checks above, this accepts only a section count of nine: nine sections plus
        // the start and end blocks make eleven.
        if (blocks.length != 11) {
            throw new InternalDeserializationException("Unexpected number of data blocks " + blocks.length
                    + "; required " + 11);
        }
        // Dispose first block
        blocks[0].close();
        // Each block is closed and its slot set to null once read, so it can be reclaimed while
        // later sections are still being converted.
        blocks[0] = null;
        
        // Verify and process header
        verifySectionBlock(blocks[1], SerializerUtil.SEC_TYPE_HEADER);
        // Only the version fields are checked; the reserved part of the header is read and
        // discarded.
        verifyHeaderSection(blocks[1]);
        blocks[1].close();
        blocks[1] = null;
        
        // Convert ASCII strings
        verifySectionBlock(blocks[2], SerializerUtil.SEC_TYPE_STRINGS_ASCII);
        // The ASCII pool feeds model URIs and versions, class names, attribute names and reference
        // names, so it is kept until the references are done.
        StringPool stringsAscii = convertStringsAscii(blocks[2]);
        blocks[2].close();
        blocks[2] = null;
        
        // Covert standard encoding strings
        verifySectionBlock(blocks[3], SerializerUtil.SEC_TYPE_STRINGS_STANDARD);
        // Standard strings are used only for proxy URIs and RID parts in the object section.
        StringPool stringsStandard = convertStringsStandard(blocks[3]);
        blocks[3].close();
        blocks[3] = null;
        
        // Convert dates
        verifySectionBlock(blocks[4], SerializerUtil.SEC_TYPE_DATES);
        // Dates are only consumed through attribute value conversion in the object section.
        DatePool dates = convertDates(blocks[4]);
        blocks[4].close();
        blocks[4] = null;
        
        // Convert Java objects
        verifySectionBlock(blocks[5], SerializerUtil.SEC_TYPE_JVOBJECTS);
        // Java objects serve the object section, for proxy strategy options, and the trailer, for
        // exceptions, so this pool lives until the trailer is read.
        JVObjectPool jvobjects = convertJVObjects(blocks[5]);
        blocks[5].close();
        blocks[5] = null;
        
        // Convert models
        verifySectionBlock(blocks[6], SerializerUtil.SEC_TYPE_MODELS);
        // Models are resolved through the ASCII pool, so this step must follow the string
        // sections.
        ModelPool models = convertModels(blocks[6], stringsAscii, modelLookup);
        blocks[6].close();
        blocks[6] = null;
        
        // Convert object attributes to objects and values
        verifySectionBlock(blocks[7], SerializerUtil.SEC_TYPE_EOBJECTS);
        // Created here because object conversion records inflating objects and estore states in
        // it, reference conversion reads and adds to it, and it is restored at the end.
        DeserializationContext context = new DeserializationContext();
        EObjectPool eobjects = convertEObjects(blocks[7], stringsAscii, stringsStandard, 
                dates, jvobjects, models, context, objInstantiator);
        // Dispose intermediate data
        stringsStandard = null;
        // Standard strings, dates and models are needed by no later section, so their references
        // are dropped before references are applied.
        dates = null;
        models = null;
        blocks[7].close();
        blocks[7] = null;
        
        // Set relationships
        verifySectionBlock(blocks[8], SerializerUtil.SEC_TYPE_REFERENCES);
        // Reference records name sources and targets by their position in the object section, so
        // the object pool must be complete first.
        convertReferences(blocks[8], eobjects, stringsAscii, context, objInstantiator);
        // Dispose intermediate data
        stringsAscii = null;
        // The ASCII pool's last use was reference names.
        blocks[8].close();
        blocks[8] = null;
        
        // Form the results object
        verifySectionBlock(blocks[9], SerializerUtil.SEC_TYPE_TRAILER);
        // The trailer decides the order and contents of the returned list, picking from both the
        // object and the Java object pools.
        List<Object> converted = convertTrailer(blocks[9], eobjects, jvobjects);
        // Dispose intermediate data
        eobjects = null;
        // After the trailer no pool is read again.
        jvobjects = null;
        blocks[9].close();
        blocks[9] = null;
        
        // Verify fixed data at "end" of serialization
        // Last block should be the trailer (ending tag)
        // Skip first two which should be checksums
        blocks[10].readInt();
        // The first two ints of the end block are read and discarded; only the third is compared
        // with CHECK_BYTES.
        blocks[10].readInt();
        int endBytes = blocks[10].readInt();
        if (endBytes != SerializerUtil.CHECK_BYTES) {
            // The reported location points at the start of the end tag: after three ints the
            // position is 12, so the message reads "10.8".
            throw new InvalidFormatException(Integer.toHexString(SerializerUtil.CHECK_BYTES), 
                    Integer.toHexString(endBytes), "10." + (blocks[10].getCurrentPosition() - 4));
        }
        // The saved estore states are restored only after the end tag passes, so any exception
        // thrown earlier leaves them unrestored.
        blocks[10].close();
        blocks[10] = null;
        // Do a post object processing operations on concrete implementations
        context.restoreSavedEStoreStates();
        
        // The list may hold nulls for trailer entries marked NULL_IDX.
        return converted;
    }
    
    /**
     * Compares the block's section type byte with the expected one; on a mismatch the location is
     * given as block number, a dot, then the current byte position.
     */
    private static void verifySectionBlock(InputWrapper iw, byte sectionType) throws SerializationException
    {
        byte type = iw.getSectionType();
        if (type != sectionType)
            throw new InvalidFormatException(
                    Integer.toHexString(sectionType), 
                    Integer.toHexString(type), 
                    iw.getBlockNumber() + "." + iw.getCurrentPosition());
    }
    
    private static void verifyHeaderSection(InputWrapper header) throws SerializationException
    {
        // The header is six ints, 24 bytes: format version, implementation version, then four
        // reserved ints. Both versions must match exactly.
        int formatVersion = header.readInt();
        if (formatVersion != SerializerUtil.SERIALIZATION_FORMAT_VERSION) {
            throw new InvalidFormatException(Integer.toHexString(SerializerUtil.SERIALIZATION_FORMAT_VERSION), 
                    Integer.toHexString(formatVersion), header.getBlockNumber() + "." + header.getCurrentPosition());
        }
        // The format version check comes first, so a block with a wrong format is reported before
        // its implementation version is looked at.
        int implVersion = header.readInt();
        if (implVersion != SerializerUtil.SERIALIZATION_IMPL_VERSION) {
            throw new InvalidFormatException(Integer.toHexString(SerializerUtil.SERIALIZATION_IMPL_VERSION), 
                    Integer.toHexString(implVersion), header.getBlockNumber() + "." + header.getCurrentPosition());
        }
        // TODO: for now, just drop remaining contents of header
        // Reserved space
        header.readInt();
        // The reserved ints are read only to consume the rest of the header.
        header.readInt();
        header.readInt();
        header.readInt();
    }
    
    /**
     * Layout: a string count, then for each string a byte length and that many bytes. Two strings
     * of 3 and 5 bytes take 4 + (4+3) + (4+5) = 20 bytes. A section with no content gives
     * StringPool.EMPTY.
     */
    private static StringPool convertStringsAscii(InputWrapper section) throws SerializationException
    {
        if (!section.hasContent()) return StringPool.EMPTY;
        int numStrings = section.readInt();
        String[] strs = new String[numStrings];
        for (int i = 0; i < numStrings; i++) {
            int numBytes = section.readInt();
            strs[i] = section.readStringAscii(numBytes);
        }
        return new StringPool(strs);
    }
    
    /**
     * Same layout as the ASCII section; only the decoding differs, through readStringStandard.
     */
    private static StringPool convertStringsStandard(InputWrapper section) throws SerializationException
    {
        if (!section.hasContent()) return StringPool.EMPTY;
        int numStrings = section.readInt();
        String[] strs = new String[numStrings];
        for (int i = 0; i < numStrings; i++) {
            int numBytes = section.readInt();
            strs[i] = section.readStringStandard(numBytes);
        }
        return new StringPool(strs);
    }
    
    /**
     * Layout: a count, then one long of milliseconds per date, so three dates take 4 + 24 = 28
     * bytes. A section with no content gives null, not an empty pool.
     */
    private static DatePool convertDates(InputWrapper section) throws SerializationException
    {
        if (!section.hasContent()) return null;
        int numDates = section.readInt();
        long[] dateMs = new long[numDates];
        for (int i = 0; i < numDates; i++) {
            long timeMs = section.readLong();
            dateMs[i] = timeMs;
        }
        return new DatePool(dateMs);
    }
    
    /**
     * The whole section is a single Java-serialized Object[] read with ObjectInputStream. A block
     * with no input stream gives an empty array, and I/O, class loading and cast failures are each
     * wrapped in ObjectCreationException.
     */
    private static JVObjectPool convertJVObjects(InputWrapper section) throws SerializationException
    {
        Object[] objArr;
        InputStream stream = section.getInputStream();
        if (stream == null) {
            objArr = new Object[0];
        } else {
            try {
                ObjectInputStream ois = new ObjectInputStream(stream);
                Object obj = ois.readObject();
                ois.close();
                // A top-level object that is not an Object[] fails this cast and is reported as an
                // unexpected object.
                objArr = (Object [])obj;
            } catch (IOException e) {
                throw new ObjectCreationException("Error parsing serialization input", e);
            } catch (ClassNotFoundException e) {
                throw new ObjectCreationException("Error loading Java class", e);
            } catch (ClassCastException e) {
                throw new ObjectCreationException("Unexpected object in deserialized value objects block", e);
            }
        }

        return new JVObjectPool(objArr);
    }
    
    private static ModelPool convertModels(
            InputWrapper section, StringPool strings, IEPackageLookup modelLookup) throws SerializationException
    {
        if (!section.hasContent()) return null;
        // Each model entry is four ints, 16 bytes: indexes of the namespace URI, major version and
        // minor version in the ASCII pool, then a reserved int.
        int numModels = section.readInt();
        EPackage[] result = new EPackage[numModels];
        for (int i = 0; i < numModels; i++) {
            int idxNsUri = section.readInt();
            int idxPkgVerMajor = section.readInt();
            int idxPkgVerMinor = section.readInt();
            /* Reserved */ section.readInt();
            String nsUri = strings.getString(idxNsUri);
            String pkgVerMajor = strings.getString(idxPkgVerMajor);
            String pkgVerMinor = strings.getString(idxPkgVerMinor);
            EPackage pkg = null;
            // Lookup exceptions are only logged; pkg then stays null and the check below reports
            // every failure the same way, as an InvalidIndexException.
            try {
                pkg = modelLookup.getEPackage(nsUri);
            } catch (ServiceException se) {
                logger_.log(Level.SEVERE, "Error looking up package " + nsUri, se);
            } catch (InvalidUsageException uexc) {
                logger_.log(Level.SEVERE, "Error looking up package " + nsUri, uexc);
            } catch (DataAccessException daexc) {
                logger_.log(Level.SEVERE, "Error looking up package " + nsUri, daexc);
            }
            if (pkg == null) {
                throw new InvalidIndexException("No package found for (" + idxNsUri + ") " + nsUri,
                        section.getBlockNumber() + "." + section.getCurrentPosition());
            }
            // A null major version in the stream skips the check; otherwise it must equal the
            // package's annotated major version or an InvalidVersionException is thrown.
            String pkgVerMajor2 = XMetaAnnotationUtils.getPackageMajorVersion(pkg);
            if (pkgVerMajor != null && !pkgVerMajor.equals(pkgVerMajor2)) {
                // The major version must match exactly; a minor version mismatch is only logged
                throw new InvalidVersionException("model " + pkg.getNsURI(), pkgVerMajor2, pkgVerMajor);
            }
            // A minor version mismatch never stops the conversion; it is logged at FINE only.
            if (pkgVerMinor != null) {
                String pkgVerMinor2 = XMetaAnnotationUtils.getPackageMinorVersion(pkg);
                if (!pkgVerMinor.equals(pkgVerMinor2)) {
                    if (logger_.isLoggable(Level.FINE)) {
                        logger_.fine("Minor version " + pkgVerMajor + "." + pkgVerMinor
                                + " for " + pkg.getNsURI() + " mismatch: " + pkgVerMajor2 + "." + pkgVerMinor2);
                    }
                }
            }
            // Position i here is the model index that object records refer to.
            result[i] = pkg;
        }
        return new ModelPool(result);
    }
    
    private static EObjectPool convertEObjects(InputWrapper section, StringPool stringsAscii, 
            StringPool stringsStandard, DatePool dates, JVObjectPool valueObjects, ModelPool models,
            DeserializationContext context, IDeserializationEObjectHelper objInstantiator)
                    throws SerializationException
    {
        // Layout: an object count, then for each object a type byte and its record. Position i in
        // the pool is the object's index, which reference records and the trailer use.
        if (!section.hasContent()) return null;
        int numObjs = section.readInt();
        EObject[] objs = new EObject[numObjs];
        byte[] objTypes = new byte[numObjs];
        for (int i = 0; i < numObjs; i++) {
            // The serialized type id of the object
            byte objType = section.readByte();
            EObject eobj = convertEObject(section, stringsAscii, stringsStandard, 
                    dates, valueObjects, models, context, objInstantiator,
                    i, objType);
            objs[i] = eobj;
            objTypes[i] = objType;
        }
        // The types are kept in parallel with the objects so reference conversion knows each
        // source's serialized type.
        return new EObjectPool(objs, objTypes);
    }
    
    /**
     * Decodes one object record, asks the helper for the object, prepares proxies for inflation,
     * then reads attributes. The section cursor must end exactly at the next record.
     */
    private static EObject convertEObject(InputWrapper section, StringPool stringsAscii, 
            StringPool stringsStandard, DatePool dates, JVObjectPool valueObjects, ModelPool models,
            DeserializationContext context, IDeserializationEObjectHelper objInstantiator, int objNumber, byte objType)
                    throws SerializationException
    {
        // Format version
        section.readByte();
        // Record layout: format byte (skipped), model index, class name index, proxied byte
        // (skipped), custom proxy factory byte (skipped), proxy URI index, two RID part indexes,
        // strategy ordinal, options index, for-update byte and a reserved int, followed by the
        // attributes.
        int idxModel = section.readInt();
        int idxClassName = section.readInt();
        // Proxied status
        section.readByte();
        // Custom proxy factory
        section.readByte();
        EPackage model = models.getModel(idxModel);
        String className = stringsAscii.getString(idxClassName);
        // The class is looked up by name in the resolved model and cast to EClass; a classifier
        // that is not an EClass fails the cast.
        EClass eclass = (EClass) model.getEClassifier(className);
        int idxProxyUri = section.readInt();
        int idxRid1 = section.readInt();
        int idxRid2 = section.readInt();
        String proxyUri = stringsStandard.getString(idxProxyUri);
        // The RID is rebuilt from two standard-string parts through
        // SerializationUtils.concatenateStrings.
        String rid = SerializationUtils.concatenateStrings(
                stringsStandard.getString(idxRid1),
                stringsStandard.getString(idxRid2));
        int idxProxyStrat = section.readInt();
        int idxProxyOptions = section.readInt();
        byte idxForUpdate = section.readByte();
        // Reserved
        section.readInt();
        
        // The strategy comes from its ordinal, the options from the Java object pool, and the
        // for-update option from its byte.
        ProxyStrategies proxyStrat = ProxyStrategies.getByOrdinal(idxProxyStrat);
        ProxyStrategyOptions proxyOpts = valueObjects.getProxyStrategyOptions(idxProxyOptions);
        ForUpdateOption forUpd = SerializationUtils.getForUpdateOption(idxForUpdate);
        
        // The helper gets every decoded value and decides what object to return for this record.
        EObject eobj = objInstantiator.getEObject(
                objType, objNumber, model, eclass, proxyUri, rid, proxyStrat, proxyOpts, forUpd, context);
        
        boolean isInflating = false;
        // The estore handling applies only when the returned object is a proxy, and it assumes
        // that proxy is an XMetaEStoreEObjectImpl.
        if (ECoreUtils.isProxy(eobj)) {
            XMetaEStoreEObjectImpl estoreObj = (XMetaEStoreEObjectImpl)eobj;
            if (objType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
                // If the proxy is stored in the estore then save the old estore state
                // so it can be inflated with the super implementation of eIsSet(int)
                context.saveProxyEStoreState(eobj);
            } else {
                // If the object is not in the estore, inflate it now
                XMetaEStoreImpl estore = (XMetaEStoreImpl) estoreObj.eStore();
                // A proxy not kept in the estore is put in the INFLATING state now; INFLATED is
                // recorded for restore at the end, and the object is marked inflating, which
                // forces its attributes to be applied below.
                estore.setState(XMetaEStoreState.INFLATING);
                context.saveEStoreState(eobj, XMetaEStoreState.INFLATED);
                context.saveEObjectAsInflating(eobj);
                isInflating = true;
            }
            // Set RID attribute
            if (rid != null) {
                // The RID is set as an attribute on every proxy that has one, through
                // DefaultEObjectFactory rather than the supplied helper.
                EAttribute attr = XMetaEObjectUtil.getRidAttribute();
                DefaultEObjectFactory.applyAttributeValueToEObject(eobj, attr, rid);
            }
        }
        
        // Attributes are not serialized for proxies stored in the estore
        if (objType != SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
            // Records of type OBJ_TYPE_XMETA_PROXY carry no attribute list, so nothing more is
            // read for them. For the rest, the count and the values are always read, even when
            // none will be applied, to keep the cursor aligned.
            boolean applyAttributes = isInflating || objInstantiator.isApplyAttributeValues(objType, objNumber, eobj, proxyUri, rid);
            boolean applySysAttributes = objInstantiator.isApplySysAttributeValues();
            int numAttribs = section.readInt();
            // Each attribute is read in full whether or not it is applied, since skipping its
            // bytes would shift every later read.
            for (int j = 0; j < numAttribs; j++) {
                convertAttribute(
                        objType, eobj, eclass, section, stringsAscii, stringsStandard, 
                        dates, valueObjects, objInstantiator, 
                        applyAttributes, applySysAttributes);
            }
        }
        
        return eobj;
    }
    
    private static void convertAttribute(byte objType, EObject eobj, EClass eclass,
            InputWrapper section, StringPool stringsAscii, StringPool stringsStandard,
            DatePool dates, JVObjectPool valueObjs, IDeserializationEObjectHelper objInstantiator, 
            boolean applyAttributes, boolean applySysAttributes)
                    throws SerializationException
    {
        // Attribute layout: a name index into the ASCII pool, then either one value or, for a
        // many-valued attribute, a count followed by that many values.
        int idxAttrName = section.readInt();
        String attrName = stringsAscii.getString(idxAttrName);
        EAttribute attr = (EAttribute) eclass.getEStructuralFeature(attrName);
        // An attribute name that the class does not define stops the whole conversion.
        if (attr == null) {
            throw new InvalidValueException("Unrecognized attribute name " + attrName + " for " + eclass);
        }
        EDataType type = attr.getEAttributeType();
        if (attr.isMany()) {
            int numValues = section.readInt();
            List<Object> values = new ArrayList<Object>(numValues);
            for (int i = 0; i < numValues; i++) {
                // Each value is decoded according to the attribute's data type, and may draw on
                // the string, date or Java object pools.
                Object value = ValueConversionUtil.convertNextValue(
                        type, section, stringsAscii, stringsStandard, dates, valueObjs);
                values.add(value);
            }
            // Values are applied when all attributes are wanted, or when only system attributes
            // are wanted and this name is among them. For example, with applyAttributes false and
            // applySysAttributes true, only names in SYS_ATTRIBUTES reach the helper.
            if (applyAttributes || (applySysAttributes && SYS_ATTRIBUTES.contains(attrName))) {
                objInstantiator.applyAttributeValues(objType, eobj, attr, values);
            }
        } else {
            Object value = ValueConversionUtil.convertNextValue(
                    type, section, stringsAscii, stringsStandard, dates, valueObjs);
            if (applyAttributes || (applySysAttributes && SYS_ATTRIBUTES.contains(attrName))) {
                objInstantiator.applyAttributeValue(objType, eobj, attr, value);
            }
        }
    }
    
    /**
     * Layout: a count of source objects, then for each a source index, a count of reference
     * records, and those records.
     */
    private static void convertReferences(
            InputWrapper section, EObjectPool eobjects, StringPool strings, 
            DeserializationContext context, IDeserializationEObjectHelper objInstantiator) 
                    throws SerializationException
    {
        if (!section.hasContent()) return;
        int numRefsObjs = section.readInt();
        for (int j = 0; j < numRefsObjs; j++) {
            int idxSrc = section.readInt();
            EObject srcObj = eobjects.getEObject(idxSrc);
            // The serialization type of the object
            byte objType = eobjects.getType(idxSrc);
            boolean inflatingSrcObj = context.isEObjectInflating(srcObj);
            // Only when the helper wants unset references applied are the names seen in the stream
            // collected, so it can tell which references were not listed.
            boolean applyUnset = objInstantiator.isApplyUnsetReferences(objType, srcObj, inflatingSrcObj);
            int numSetRefs = section.readInt();
            Collection<String> setRefNames = (applyUnset ? new ArrayList<String>(numSetRefs) : null);
            for (int k = 0; k < numSetRefs; k++) {
                String refName = convertReference(section, eobjects, strings, srcObj, objType, context, objInstantiator);
                // Container records return null, so the collected names can include null.
                if (applyUnset) setRefNames.add(refName);
            }
            if (applyUnset) {
                objInstantiator.applyUnsetReferences(objType, srcObj, inflatingSrcObj, setRefNames);
            }
        }
    }
    
    private static String convertReference(InputWrapper section, EObjectPool eobjects, StringPool strings,
            EObject srcObj, byte srcSerializedType, DeserializationContext context, 
            IDeserializationEObjectHelper objInstantiator) 
                    throws SerializationException
    {
        int idxRefName = section.readInt();
        // Container record: marker, containing reference name index, container object index. An
        // undefined container index means nothing is applied and no name is returned.
        if (idxRefName == SerializerUtil.REFERENCE_ECONTAINER) {
            int cntrRefIdx = section.readInt();
            int cntrObjIdx = section.readInt();
            if (cntrObjIdx == SerializerUtil.REF_VALUE_UNDEFINED) return null;
            EObject containerObj = eobjects.getEObject(cntrObjIdx);
            if (containerObj == null) {
                throw new InvalidIndexException("No container object (" + cntrObjIdx + ") found for " + srcObj,
                        section.getBlockNumber() + "." + section.getCurrentPosition());
            }
            String containRefName = strings.getString(cntrRefIdx);
            EReference containRef = (EReference) containerObj.eClass().getEStructuralFeature(containRefName);
            if (containRef == null) {
                throw new InvalidIndexException("No containing reference found for (" + cntrRefIdx + ") " + containRefName +
                        " in class " + containerObj.eClass().getName(),
                        section.getBlockNumber() + "." + section.getCurrentPosition());
            }
            // Save EStore state of previous container in case it is necessary to reset
            EObject prevContainer = srcObj.eContainer();
            // If the source moves to a new container, the old container's estore state is saved
            // first, because the move also changes that container's contents.
            if (prevContainer != null && prevContainer != containerObj) {
                context.saveProxyEStoreStateIfNecessary(prevContainer);
            }
            objInstantiator.applyEContainerReferenceValue(
                    srcSerializedType, containerObj, containRef, 
                    srcObj, context.isEObjectInflating(srcObj));
            return null;
        }
        // An ordinary record names the reference through the ASCII pool, and it must exist on the
        // source's class.
        String refName = strings.getString(idxRefName);
        EReference ref = (EReference) srcObj.eClass().getEStructuralFeature(refName);
        if (ref == null) {
            throw new InvalidIndexException("No reference found for (" + idxRefName + ") " + refName + " in class " + srcObj.eClass().getName(),
                    section.getBlockNumber() + "." + section.getCurrentPosition());
        }
        if (ref.isMany()) {
            // A many-valued reference lists a target count and target indexes; any index that
            // gives no object stops the conversion.
            int numTrgs = section.readInt();
            List<EObject> newTrgs = new ArrayList<EObject>(numTrgs);
            for (int j = 0; j < numTrgs; j++) {
                int trgIdx = section.readInt();
                EObject trg = eobjects.getEObject(trgIdx);
                if (trg == null) {
                    throw new InvalidIndexException("Invalid referenced object (" + trgIdx + ") for (" 
                            + idxRefName + ") " + srcObj.eClass().getName() + "." + refName + " from " + srcObj,
                            section.getBlockNumber() + "." + section.getCurrentPosition());
                }
                newTrgs.add(trg);
            }
            // Save the EStore states of strongly associated referenced objects so they can
            // be restored if necessary
            if (ref.isContainment() || ref.getEOpposite() != null) {
                // Save the state of targets that will no longer be "referenced" by this source object
                for (Iterator<EObject> prevTargets = ((List<EObject>)srcObj.eGet(ref)).iterator(); prevTargets.hasNext();) {
                    // For containment or bidirectional references, each old target missing from
                    // the new list is saved, since unlinking it also changes the target's side of
                    // the link.
                    EObject prevTarget = prevTargets.next();
                    if (!newTrgs.contains(prevTarget)) {
                        context.saveProxyEStoreStateIfNecessary(prevTarget);
                    }
                }
            }
            // The helper receives the whole new target list at once, together with whether the
            // source is inflating.
            objInstantiator.applyReferenceValues(srcSerializedType, srcObj, context.isEObjectInflating(srcObj), ref, newTrgs);
        } else {
            int trgIdx = section.readInt();
            // REF_VALUE_UNDEFINED means there is no target: nothing is applied and the case is
            // logged at FINE, but the name is still returned below.
            if (trgIdx != SerializerUtil.REF_VALUE_UNDEFINED) {
                EObject trg = eobjects.getEObject(trgIdx);
                // TODO: check for consistency, e.g. trg is within eset of inverse
                // Save the EStore states of strongly associated referenced objects so they can
                // be restored if necessary
                if (ref.isContainment() || ref.getEOpposite() != null) {
                    EObject prevTarget = (EObject) srcObj.eGet(ref);
                    // An old target is saved only when it is being replaced by a different object.
                    if (prevTarget != null && prevTarget != trg) {
                        context.saveProxyEStoreStateIfNecessary(prevTarget);
                    }
                }
                objInstantiator.applyReferenceValue(srcSerializedType, srcObj, context.isEObjectInflating(srcObj), ref, trg);
            } else {
                // The referenced object might not ultimately be recovered during the serialization because it was 
                // not available (e.g. in ids ref collection)
                logger_.fine("Invalid referenced object (" + trgIdx + ") for (" 
                        + idxRefName + ") " + srcObj.eClass().getName() + "." + refName + " from " + srcObj
                        + "; @ position " + section.getBlockNumber() + "." + section.getCurrentPosition()); 
            }
        }
        // The returned name lets convertReferences count this reference as set when it applies
        // unset references.
        return refName;
    }
    
    /**
     * Layout: a count, then a type byte and an index per entry, then two reserved ints. For
     * example, entries (EOBJECTS, 0), (any type, NULL_IDX) and (JVOBJECTS, 2) give [object 0,
     * null, exception 2]; any other type byte is rejected.
     */
    private static List<Object> convertTrailer(InputWrapper section, EObjectPool eobjects, JVObjectPool jvobjects)
            throws SerializationException
    {
        if (!section.hasContent()) return Collections.emptyList();
        int numOrdered = section.readInt();
        List<Object> result = new ArrayList<Object>(numOrdered);
        for (int i = 0; i < numOrdered; i++) {
            byte type = section.readByte();
            int idxObj = section.readInt();
            if (idxObj == SerializerUtil.NULL_IDX) {
                result.add(null);
            } else if (type == SerializerUtil.SEC_TYPE_EOBJECTS) {
                EObject eobj = eobjects.getEObject(idxObj);
                result.add(eobj);
            } else if (type == SerializerUtil.SEC_TYPE_JVOBJECTS){
                // Java object entries in the trailer are read as exceptions from the pool.
                Exception ex = jvobjects.getException(idxObj);
                result.add(ex);
            } else {
                throw new InvalidIndexException("Unrecognized trailer object type " + type + " index " + idxObj,
                        section.getBlockNumber() + "." + section.getCurrentPosition()); 
            }
        }
        // Reserved
        section.readInt();
        // The reserved ints are read only to consume the rest of the trailer.
        section.readInt();
        return result;
    }
}
