package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.proxy.IProxyStrategy;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyMap;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidOptionException;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.ValueConversionUtil;
import com.ibm.xmeta.util.serialization.impl.XMetaEObjectUtil;
import com.ibm.xmeta.util.serialization.impl.ser.ConversionStrategyAllAttributes;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraverser;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class EObjectSerializer
{
	private static final Logger logger_ = Logger.getLogger(EObjectSerializer.class.getName());

	private EObjectSerializer() { /* Do not call */
	}


	/** See more complete version {@link EObjectSerializer#convert(List, IReferenceTraversalStrategy, IFeatureConversionStrategy)}.
	 * Uses ConversionStrategyAllAttributes.
	 */
	public static EObjectSerialization convert(final List eobjects, final IReferenceTraversalStrategy referenceTraversal)
		throws SerializationException
	{
		return convert(eobjects, referenceTraversal, null);
	}

	/** Converts collection of EObjects and all references to objects specified according to traversal strategy, also all object's
	 * non-containment references.
	 * The converted ('serialized') format can be deserialized
	 * into collection of instances of different EMF environment.
	 * @param eobjects list of EObject to convert
	 * @param referenceTraversal references traversal strategy
	 * @param attrConv attribute conversion strategy
	 * @return object in memory representing serialized model elements
	 * @exception SerializationException thrown
	 * in case of any failure during serialization
	 */
	public static EObjectSerialization convert(final List eobjects, final IReferenceTraversalStrategy referenceTraversal,
		IFeatureConversionStrategy attrConv)
		throws SerializationException
	{
		if ( attrConv == null )
			attrConv = new ConversionStrategyAllAttributes(true);
		
		if ( referenceTraversal == null )
			throw new InvalidOptionException("Null reference traversal option");

		SerializationContext context = new SerializationContext();
		EObjectSerialization result;
		try
		{
			ByteArrayOutputStream os = null;
			int bufSize = SerializationConfiguration.getInstance().getSerializeBufferSizeEObjects();
			os = new ByteArrayOutputStream(bufSize);
			// Reserve four bytes at the start of the objects buffer for the object count, which is
			// only known after traversal and is written in at offset 0 below.
			os.write(new byte[4]);
			int numObjs = convertEObjects(eobjects, context, referenceTraversal, attrConv, os);
			SectionBinaryContent eobjsBlock;
			// With no converted objects the buffer is dropped and the shared predefined empty
			// section is used instead of a section holding only a zero count.
			if ( numObjs == 0 )
			{
				os = null;
				eobjsBlock = SerializerUtil.PREDEFINED_EMPTY_EOBJECTS_SECTION;
			}
			else
			{
				byte[] bytesObjs = os.toByteArray();
				os = null;
				// Write the real object count over the four placeholder bytes reserved before
				// conversion.
				SerializerUtil.writeInt(bytesObjs, 0, numObjs);
				eobjsBlock = new SectionBinaryContent(bytesObjs, SerializerUtil.SEC_TYPE_EOBJECTS, false);
			}
			result = finishConvert(context, attrConv, eobjects, eobjsBlock);
		}
		catch (IOException e)
		{
			final String msg = "Error serializing objects";
			logger_.log(Level.SEVERE, msg, e);
			throw new InternalSerializationException(msg, e);
		}
		finally
		{
			// Proxy EStore states saved during conversion are restored here whether or not
			// conversion succeeded.
			context.restoreSavedEStoreStates();
		}
		// The context is disposed only when no exception was thrown.
		context.dispose();
		context = null;
		return result;
	}
	
	/** Converts ordered list of EObjects (possibly empty list) and all references to objects as from traversal order
	 * defined by the list, also all object's non-containment references.
	 * The converted ('serialized') format can be deserialized
	 * into collection of instances of different EMF environment.
	 * @param objects list of EObject to convert
	 * @param attrConv attribute conversion strategy
	 * @return object in memory representing serialized model elements
	 * @exception SerializationException thrown
	 * in case of any failure during serialization
	 */
	public static EObjectSerialization convert(final OrderedObjectList objects, IFeatureConversionStrategy attrConv)
		throws SerializationException
	{
		if ( attrConv == null )
			attrConv = new ConversionStrategyAllAttributes(true);

		SerializationContext context = 
			objects.getSerializationContext();
		try
		{
			SectionBinaryContent eobjsBlock;
			// An empty ordered list gets the predefined empty objects section, the same as an
			// empty list in the other overload.
			if ( objects == null || objects.getNumberObjects() == 0 )
			{
				eobjsBlock = SerializerUtil.PREDEFINED_EMPTY_EOBJECTS_SECTION;
			}
			else
			{
				SectionBinaryProducer producer = new EObjectsSectionProducer(objects, attrConv, context);
				// Same section type, SEC_TYPE_EOBJECTS, as the objects block built by the List overload.
				eobjsBlock = createSectionBinary(SerializerUtil.SEC_TYPE_EOBJECTS, producer);
			}
			return finishConvert(context, attrConv, objects, eobjsBlock);
		}
		catch (IOException e)
		{
			final String msg = "Error serializing objects";
			logger_.log(Level.SEVERE, msg, e);
			throw new InternalSerializationException(msg, e);
		}
		finally
		{
			context.restoreSavedEStoreStates();
		}
	}

	/** Convert and create final object of serialized data
	 * @param context serialization context, already filled with list of processed eobjects
	 * @param attrConv attribute conversion strategy
	 * @param objsList list of converted objects (a List or an OrderedObjectList)
	 * @param eobjectsBlock eobjects block
	 * @return object in memory representing serialized model elements
	 * @exception SerializationException thrown
	 * in case of any failure during serialization
	 */
	private static EObjectSerialization finishConvert(SerializationContext context, IFeatureConversionStrategy attrConv,
			Object objsList, SectionBinaryContent eobjectsBlock) throws IOException, SerializationException
	{
		// The references block must be built after every object is in the context, because each
		// reference is written as a context object index.
		SectionBinaryContent refsBlock = getReferencesBlock(context, attrConv);
		// The trailer is built before the string and Java value sections, since writing a trailer
		// entry for an exception can add it to the Java value pool.
		SectionBinaryContent trailerBlock;
		if ( objsList instanceof List )
		{
			List l = (List) objsList;
			trailerBlock = getTrailerBlock(context, l.iterator(),l.size());
		}
		else if ( objsList instanceof OrderedObjectList )
		{
			OrderedObjectList l = (OrderedObjectList) objsList;
			trailerBlock = getTrailerBlock(context, l.iterator(),l.getNumberObjects());
		}
		else
			throw new InvalidValueException("Encountered invalid object list: " + objsList);
		
		// Built last because the strings, Java values and models sections are produced from pools
		// that conversion, references and trailer have filled.
		SectionBinaryContent[] binaryContents = getBinaryContents(context, eobjectsBlock, refsBlock, trailerBlock);
		eobjectsBlock = null; trailerBlock = null;


		EObjectSerialization ser = new EObjectSerialization();
		ser.setBinaryContents(binaryContents);
		binaryContents = null;

		SerializationConfiguration serConfig = SerializationConfiguration.getInstance();
		// Compression is decided by the configured threshold, after all sections exist.
		ser.compressBinary(serConfig.getCompressionThreshold());
		// A failure writing the dump file is only logged; the serialization object is still
		// returned.
		if ( serConfig.getSerializationDumpDirectory() != null )
		{
			try
			{
				SerializationUtils.writeToFile(ser, serConfig.getSerializationDumpDirectory(), true);
			}
			catch (IOException e)
			{
				logger_.log(Level.WARNING, "Error writing serialization object to " + serConfig.getSerializationDumpDirectory(), e);
			}
		}

		return ser;
	}

	/** Interface for producing one of binary sections of final serialization object.
	 * Used as parameter in creating section, see {@link #createSectionBinary(byte, com.ibm.xmeta.util.serialization.EObjectSerializer.SectionBinaryProducer)}
	 * and its use in getBinaryContents.
	 */
	public static interface SectionBinaryProducer
	{
		/** Flag if section binary should be compressed.
		 * @return true if section should be compressed.
		 */
		boolean isCompress();
		/** Initial buffer size estimate, for better use of memory
		 * @return initial buffer size estimate
		 */
		int getTmpBufSize();
		/** Writes binary content of a section into the passed output stream
		 * @param os the stream to write data to
		 * @exception IOException failure writing to stream
		 * @exception SerializationException failure converting data
		 */
		void writeBinary(OutputStream os) throws IOException, SerializationException;
	}

	/** Interface used for retrieving values of references of EObject.
	 * This is used to provide different algorithms of retrieving these values - optimized or basic.
	 */
	static interface IReferenceValuesAccessor
	{
		/** Returns value (list of values) of the specified non-container reference.
		 * @param eobj EObject to retrieve value from
		 * @param ref the reference to get value for
		 * @return value (List of values, or value) of reference
		 */
		public Object getNonContainerReferenceValue(EObject eobj, EReference ref);
	}

	/** Interface used for serializing values of all or selected attributes of EObject.
	 * This is used to provide different algorithms of retrieving attribute values - optimized or basic.
	 */
	static interface IAttributeValuesSerializer
	{
		/** Converts values of all or selected attributes of an EObject
		 * @param eobj object whose attribute values are to be serialized
		 * @param context serialization context to use
		 * @param os the output stream to write serialized bytes into
		 * @param attrConv attribute conversion strategy
		 * @return number of converted attributes
		 * @exception IOException failure writing to stream
		 * @exception SerializationException failure converting data
		 */
		public int convertAttributes(EObject eobj, SerializationContext context, OutputStream os, IFeatureConversionStrategy attrConv)
			throws SerializationException, IOException;
	}


	/** Implementation of traversal action passed to {@link com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraverser  ReferenceTraverser}
	 * for processing each of EObjects being marked for conversion.
	 * This action simply converts EObject in passed-in context; it does not process nor traverse references.
	 */
	static class SerializerObjectConverter implements ReferenceTraverser.IObjectAction
	{
		private IFeatureConversionStrategy attrConv_;
		private SerializationContext context_;
		private OutputStream ostream_;
		private ByteArrayOutputStream tempAttributesBuf_ = null;

		/** Constructor. Fills in fields.
		 * @param context the conversion context to use
		 * @param ostream the stream to write converted EObject's data into
		 * @param attrConv attribute conversion strategy
		 */
		public SerializerObjectConverter(SerializationContext context,
		    OutputStream ostream, IFeatureConversionStrategy attrConv)
		{
			context_ = context;
			ostream_ = ostream;
			attrConv_ = attrConv;
		}

		/** Converts the passed-in EObject in this' context only; does not process nor traverse references.
		 * @param eobj EObject to convert
		 * @param type type of object, as defined in ReferenceTraversalType enum
		 * @exception SerializationException failure converting
		 */
		public void processObject(EObject eobj, ReferenceTraversalType type)
			throws SerializationException
		{
			try
			{
				// The same temporary attributes buffer is reused for every object this converter
				// processes; convertEObject empties it after each use.
				convertEObject(eobj, context_, ostream_, type, attrConv_, getTempAttributesBuffer());
			}
			catch (IOException e)
			{
				final String msg = "Error serializing objects";
				logger_.log(Level.SEVERE, msg, e);
				throw new InternalSerializationException(msg, e);
			}
		}

		/** Notification of exception encountered during reference traversal of EObject
		 * @param e exception
		 * @exception SerializationException to stop traversal
		 */
		public void processException(Exception e)
			throws SerializationException
		{
			// add exception to context
			context_.getJavaValueObjectIndex(e);
		}

		/** Temporary buffer used by this, for writing attributes information. Lazy init.
		 * @return this' temporary buffer
		 */
		private ByteArrayOutputStream getTempAttributesBuffer()
		{
			// Created once per converter on first use, with the configured attributes buffer size.
			if ( tempAttributesBuf_ == null )
			{
				int bufSize = 
					SerializationConfiguration.getInstance().getSerializeBufferSizeAttributes();
				tempAttributesBuf_ = new ByteArrayOutputStream(bufSize);
			}
			return tempAttributesBuf_;
		}
	}

	/** Adds RID of specified EObject to serialization context's standard strings pool
	 * @param eobj EObject
	 * @param context context to use
	 * @return assigned index of added RID
	 */
	private static int getRidIndex(EObject eobj, SerializationContext context)
	{
		// RIDs go into the standard strings pool, while class, attribute and reference names go
		// into the ASCII pool.
		String rid = XMetaEObjectUtil.getRid(eobj);
		return context.getStringStandardPoolIndex(rid);
	}
	
	/** Converts list of EObjects into data in specified output stream, return number of converted EObjects.
	 * @param eobjects list of EObject to convert, possibly empty
	 * @param context serialization context to use
	 * @param strategy references traversal strategy
	 * @param attrConv attribute conversion strategy
	 * @param os the output stream to write object data into
	 * @return number of converted EObjects
	 * @exception IOException IOException failure writing to stream
	 * @exception SerializationException failure converting
	 */
	private static int convertEObjects(final List eobjects, final SerializationContext context,
		IReferenceTraversalStrategy strategy,
		IFeatureConversionStrategy attrConv, final OutputStream os)
		throws IOException, SerializationException
	{
		ReferenceTraverser traverser = new ReferenceTraverser();
		SerializerObjectConverter action = new SerializerObjectConverter(context, os, attrConv);
		traverser.traverseReferences(eobjects, strategy, action, context);

		// This is the total number of EObjects the context holds after traversal, including
		// objects reached through references, so it can exceed the size of the input list.
		return context.getNumberEObjects();
	}

	/** Converts a single EObject in the given context only (its identifying information and attributes, but not its references)
	 * @param eobj EObject to convert
	 * @param context serialization context to use
	 * @param os output stream to use in writing object data
	 * @param refTraversalType reference traversal type assigned by traversal strategy to this object
	 * @param attrConv attribute conversion strategy
	 * @param tempAttributesBuf (reusable) buffer used in writing EObject's attributes information. This method empties the buffer too.
	 * @exception IOException failure writing to stream
	 * @exception SerializationException failure converting
	 */
	private static void convertEObject(final EObject eobj, final SerializationContext context, final OutputStream os,
			ReferenceTraversalType refTraversalType, final IFeatureConversionStrategy attrConv,
			final ByteArrayOutputStream tempAttributesBuf)
		throws IOException, SerializationException
	{
		// A null entry is skipped: nothing is written and nothing is added to the context.
		if ( eobj == null )
		{
			return;
		}
		// proxy objects (type 2) are written without attributes; EMF proxies are rejected
		byte objType;
		// An object is written as a proxy (type 2) when either ECoreUtils reports it as one or the
		// traversal strategy marked it PROXY_OBJECT; any other object for which eIsProxy() is true
		// is rejected.
		if ( ECoreUtils.isProxy(eobj) || ReferenceTraversalType.PROXY_OBJECT.equals(refTraversalType) )
			objType = SerializerUtil.OBJ_TYPE_XMETA_PROXY;
		else 
		{
			if ( eobj.eIsProxy() ) // includes other EMF proxy stuff
			{
				throw new UnsupportedTypeException("EMF proxy object currently not supported: " + eobj, "-1");
			}
			else
				objType = SerializerUtil.OBJ_TYPE_FULL_EOBJECT;
		}
		// The object is registered before its data is written, so it has an index that references
		// and the trailer can use later.
		context.addEObject(eobj, objType);

		EClass eclass = eobj.eClass();
		eclass.getEAllStructuralFeatures(); // refresh features

		// fixed part layout:
		//  byte object type (1 = normal, 2 = proxy)
		//  byte data flag
		//  int model index
		//  int class name index
		//  byte attributes flag
		//  byte option code
		//  int proxy URI index
		//  int RID index
		//  int extra RID index
		//  int proxy strategy ordinal
		//  int proxy options index
		//  byte for-update option code
		//  int option bits
		// followed, for non-proxy objects, by the number of attributes and the attributes data
		int idxRid = getRidIndex(eobj, context);
		int idxRidExtra = 0;
		int idxEpkg = context.getModelIndex(eclass.getEPackage());
		int idxClassName = context.getStringAsciiPoolIndex(eclass.getName());

		byte idxForUpdate = 0;
		int idxProxyUriStr = 0;
		// -1 marks no proxy strategy; it stays so for normal objects and for proxies whose store
		// has no strategy.
		int idxProxyStrat = -1;
		int idxProxyOptions = 0;

		int optionsBits = 0x0;

		ForUpdateOption forUpdOption = ForUpdateOption.NONE;
		if ( objType == SerializerUtil.OBJ_TYPE_XMETA_PROXY )
		{
			// The store state is saved before it is read, so that convert can restore it in its
			// finally block.
			context.saveProxyEStoreStateIfNecessary(eobj);

			// A type-2 object must be an XMetaEStoreEObjectImpl whose store is an XMetaEStoreImpl;
			// otherwise this cast throws ClassCastException.
			XMetaEStoreImpl estore = (XMetaEStoreImpl) ((XMetaEStoreEObjectImpl)eobj).eStore();
			IProxyStrategy strategy = estore.getProxyStrategy();
			if ( strategy != null )
			{
				ProxyStrategies enumElement = ProxyStrategyMap.getStrategyEnumElement(strategy);
				if ( enumElement == null )
				{
					// A strategy without an enum mapping cannot be given an ordinal, so conversion
					// stops here.
					throw new InvalidValueException("Unrecognized proxy EObject's resolution strategy: " + strategy);
				}
				ProxyStrategyOptions proxyOptions = ProxyStrategyMap.getStrategyOptions(strategy);

				idxProxyStrat = enumElement.getOrdinal();
				idxProxyOptions = context.getJavaValueObjectIndex(proxyOptions);
			}
			forUpdOption = estore.getInflateForUpdate();
			String proxyUri = estore.getOwnerURI();
			idxProxyUriStr = context.getStringStandardPoolIndex(proxyUri);
		}
		// Normal objects get the code for ForUpdateOption.NONE.
		idxForUpdate = SerializationUtils.getForUpdateOptionCode(forUpdOption);

		// write fixed part
		byte optionCode = 0;

		// The fixed part is 5 bytes plus 8 ints, for example 5 + 8*4 = 37 bytes per object,
		// followed by attributes only for non-proxy objects.
		SerializerUtil.writeByte(os, objType);
		SerializerUtil.writeByte(os, (byte) 0);
		SerializerUtil.writeInt(os, idxEpkg);
		SerializerUtil.writeInt(os, idxClassName);
		SerializerUtil.writeByte(os, (byte) 0);
		SerializerUtil.writeByte(os, optionCode);
		SerializerUtil.writeInt(os, idxProxyUriStr);
		SerializerUtil.writeInt(os, idxRid);
		SerializerUtil.writeInt(os, idxRidExtra);
		SerializerUtil.writeInt(os, idxProxyStrat);
		SerializerUtil.writeInt(os, idxProxyOptions);
		SerializerUtil.writeByte(os, idxForUpdate);
		SerializerUtil.writeInt(os, optionsBits);

		if ( objType != SerializerUtil.OBJ_TYPE_XMETA_PROXY )
		{
			// determine converter for all or selected attributes
			IAttributeValuesSerializer attrConverter;
			// The optimized attribute reader is used only when configuration enables it and the
			// object is an XMetaEStoreEObjectImpl.
			if ( 
					SerializationConfiguration.getInstance().isOptimGetAttributeValues() &&
					eobj instanceof XMetaEStoreEObjectImpl )
				attrConverter = XMetaEStoreAttributeValuesSerializer.INSTANCE;
			else
				attrConverter = BasicAttributeValuesSerializer.INSTANCE;

			// write attrs - buffer is reused
			int numAttributes = attrConverter.convertAttributes(eobj, context, tempAttributesBuf, attrConv);
			SerializerUtil.writeInt(os, numAttributes);
			tempAttributesBuf.writeTo(os);
			// Reset so that the next object starts with an empty buffer.
			tempAttributesBuf.reset();
		}
	}

	/** Convert the specified attribute and its value into the output stream
	 * @param attr attribute to convert
	 * @param attrValue value of attribute
	 * @param context serialization context to use
	 * @param os the output stream to set object data into
	 * @exception IOException failure writing to stream
	 * @exception SerializationException failure converting
	 */
	static void convertAttribute(EAttribute attr, Object attrValue, SerializationContext context, OutputStream os)
			throws IOException, SerializationException
	{
		int idxName = context.getStringAsciiPoolIndex(attr.getName());

		SerializerUtil.writeInt(os, idxName);
		if ( attr.isMany() )
		{
			List vals = (List) attrValue;
			// num values
			int numValues = vals == null ? 0 : vals.size();
			SerializerUtil.writeInt(os, numValues);

			for ( int i=0; i<numValues; i++ )
			{
				ValueConversionUtil.convertValue(vals.get(i), os, context);
			}
		}
		else
		{
			ValueConversionUtil.convertValue(attrValue, os, context);
		}
	}

	/** Builds references section with information about references for all EObjects in the specified serialization context
	 * @param context serialization context to use
	 * @param attrConv attribute conversion strategy
	 * @return references section block data
	 * @exception IOException failure building block
	 */
	private static SectionBinaryContent getReferencesBlock(SerializationContext context, IFeatureConversionStrategy attrConv)
		throws IOException
	{
		// Both a strategy that excludes references and an empty context give the predefined empty
		// references section.
		if ( ! attrConv.includeReferences() || 
				context.getNumberEObjects() <= 0 )
			return SerializerUtil.PREDEFINED_EMPTY_REFERENCES_SECTION;

		ByteArrayOutputStream os = null;
		int bufSize = SerializationConfiguration.getInstance().getSerializeBufferSizeReferences();
		os = new ByteArrayOutputStream(bufSize);
		// Placeholder for the count of objects with reference entries, written in at offset 0 once
		// convertReferences returns.
		os.write(new byte[4]);
		int numRefsObjs = convertReferences(os, context);
		byte[] bytesRefs = os.toByteArray();
		SerializerUtil.writeInt(bytesRefs, 0, numRefsObjs);
		return new SectionBinaryContent(bytesRefs, SerializerUtil.SEC_TYPE_REFERENCES, false);
	}

	/** Writes references section as binary data into output stream
	 * @param os an output stream to set data into
	 * @param context serialization context to use
	 * @return number of EObjects written into this stream
	 * @exception IOException failure writing data
	 */
	private static int convertReferences(final OutputStream os, SerializationContext context)
		throws IOException
	{
		int numObjs = 0;

		Iterator<EObject> it = context.getFullEObjectsIterator();
		// A null iterator means the context holds no objects, so the count is 0.
		if ( it == null )
			return numObjs; // no objects

		while ( it.hasNext() )
		{
			EObject eobj = it.next();
			// Proxy objects get no reference entry and are not counted.
			if ( ECoreUtils.isProxy(eobj) )
				continue;
			numObjs ++;

			int idxSrc = context.getEObjectIndex(eobj);
			SerializerUtil.writeInt(os, idxSrc);

			// collect reference values
			List setRefs = new ArrayList();
				Iterator<EReference> refs = eobj.eClass().getEAllReferences().iterator();
				while ( refs.hasNext() )
				{
					EReference ref = refs.next();
					// The container reference is left out of this list; the container is written
					// separately from eContainer() with the REFERENCE_ECONTAINER marker.
					if ( ref.isContainer() )
						continue;
					if ( eobj.eIsSet(ref) )
						setRefs.add(ref);
				}
				int numRefs = setRefs.size();
				// handle container specially: write it with name -2; this is then used as signal to create reference from non-containment
				EObject cntr = eobj.eContainer();
				if ( cntr != null ) 
				{
					// The count includes one extra entry for the container, which is written
					// first.
					SerializerUtil.writeInt(os, numRefs + 1);
					convertReference(eobj, null, cntr, context, os);
				}
				else
					SerializerUtil.writeInt(os, numRefs);

			// Objects with only a container, or with no references at all, still keep the header
			// entry written above.
			if ( setRefs.size() == 0 )
				continue;

			// The accessor is chosen per object: the optimized one only when configuration enables
			// it and the object is an XMetaEStoreEObjectImpl.
			IReferenceValuesAccessor refAccessor;
			if ( SerializationConfiguration.getInstance().isOptimGetReferenceValues() &&
					eobj instanceof XMetaEStoreEObjectImpl )
				refAccessor = XMetaEStoreReferenceValuesAccessor.INSTANCE;
			else
				refAccessor = BasicReferenceValuesAccessor.INSTANCE;

			// set all references, cannot be container
			refs = setRefs.iterator();
			while ( refs.hasNext() )
			{
				EReference ref = refs.next();
				Object trg = refAccessor.getNonContainerReferenceValue(eobj, ref);
				convertReference(eobj, ref.getName(), trg, context, os);
			}
		}

		return numObjs;
	}

	/** Converts reference to specified value and writes it into the output stream.
	 * This works for both the container reference (refName is null) and other references.
	 * @param eobj source EObject of the reference
	 * @param refName name of the reference, or null for the reference to the container
	 * @param trg target EObject of the reference, or a list of target EObjects
	 * @param context serialization context to use
	 * @param os the stream to write the reference binary data into
	 * @exception IOException failure writing data
	 */
	private static void convertReference(EObject eobj, String refName, Object trg, SerializationContext context, OutputStream os)
		throws IOException
	{
		int[] objIdxs;
		if ( trg instanceof List )
		{
				// List targets that were never converted are logged and dropped, so the count
				// written below is the count of kept targets, not the size of the list.
				List<Integer> idxTrgs = new ArrayList<Integer>();
				Iterator<EObject> it = ((List)trg).iterator();
				while ( it.hasNext() )
				{
					EObject target = it.next();		
					int idx = context.getEObjectIndex(target);
					if ( idx == SerializerUtil.REF_VALUE_UNDEFINED )
					{
						// target not converted: log and skip it
						logger_.fine("Referenced object " + target + " from " + eobj.eClass().getName() + "." + refName +
										" not previously converted; not adding to serialization");
						continue;
					}
					idxTrgs.add(new Integer(idx));
				}
				int numTrgs = idxTrgs.size();
				objIdxs = new int[numTrgs];
				for ( int i=0; i<numTrgs; i++ )
				{
					int idx = idxTrgs.get(i).intValue();
					objIdxs[i] = idx;
				}
		}
		else
		{
			// A single target is not filtered; it is written with whatever index the context
			// returns.
			int idxTrg = context.getEObjectIndex((EObject)trg);
			objIdxs = new int[]{idxTrg};
		}

		if ( refName == null )
		{
			// REFERENCE_ECONTAINER in place of a name index marks the container entry; the name of
			// the containment feature follows it.
			SerializerUtil.writeInt(os, SerializerUtil.REFERENCE_ECONTAINER);
			EReference contRef = eobj.eContainmentFeature();
			int idxName = context.getStringAsciiPoolIndex(contRef.getName());
			SerializerUtil.writeInt(os, idxName);
		}
		else
		{
			int idxName = context.getStringAsciiPoolIndex(refName);
			SerializerUtil.writeInt(os, idxName);
		}
		// A list value is written as a count and then the indices; a single value is written as
		// one index with no count.
		if ( trg instanceof List )
		{
			SerializerUtil.writeInt(os, objIdxs.length);
			for ( int i=0; i<objIdxs.length; i++ )		
				SerializerUtil.writeInt(os, objIdxs[i]);
		}
		else
			SerializerUtil.writeInt(os, objIdxs[0]);
	}

	/** Returns array of section binary content block instances from data contained in the specified serialization context
	 * @param context serialization context
	 * @param eobjectsBlock eobjects section block
	 * @param refsBlock references section block
	 * @param trailerBlock trailer section block
	 * @return array of binary content block instances
	 * @exception IOException failure writing data
	 * @exception SerializationException failure converting 
	 */
	private static  SectionBinaryContent[] getBinaryContents(SerializationContext context,
			SectionBinaryContent eobjectsBlock, SectionBinaryContent refsBlock, SectionBinaryContent trailerBlock)
		throws IOException, SerializationException
	{
		SectionBinaryContent leadBlock = SerializerUtil.PREDEFINED_LEAD_SECTION;
		SectionBinaryContent headerBlock = SerializerUtil.PREDEFINED_HEADER_SECTION;

		SectionBinaryProducer producer;
		producer = context.getStringsAsciiBytesProducer();
		SectionBinaryContent stringsAsciiBlock;
		if ( producer != null )
		{
			stringsAsciiBlock = 
				createSectionBinary(SerializerUtil.SEC_TYPE_STRINGS_ASCII, producer);
			producer = null;
		}
		else
			stringsAsciiBlock = SerializerUtil.PREDEFINED_EMPTY_STRINGS_ASCII_SECTION;

		producer = context.getStringsStandardBytesProducer();
		SectionBinaryContent stringsStandardBlock;
		if ( producer != null )
		{
			stringsStandardBlock = 
				createSectionBinary(SerializerUtil.SEC_TYPE_STRINGS_STANDARD, producer);
			producer = null;
		}
		else
			stringsStandardBlock = SerializerUtil.PREDEFINED_EMPTY_STRINGS_STANDARD_SECTION;

		SectionBinaryContent datesBlock = context.getDatesSectionBinary();

		producer = context.getJavaValueObjectsBytesProducer();
		SectionBinaryContent javaValuesBlock;
		if ( producer != null )
		{
			javaValuesBlock = 
				createSectionBinary(SerializerUtil.SEC_TYPE_JVOBJECTS, producer);
			producer = null;
		}
		else
			javaValuesBlock = SerializerUtil.PREDEFINED_EMPTY_JVOBJECTS_SECTION;

		SectionBinaryContent modelsBlock = context.getModelsSectionBinary();

		SectionBinaryContent endBlock = SerializerUtil.PREDEFINED_END_SECTION;


		// Sections always appear in this order: lead, header, ASCII strings, standard strings,
		// dates, Java values, models, objects, references, trailer and end.
		SectionBinaryContent[] result = new SectionBinaryContent[]{
				leadBlock, headerBlock,
				stringsAsciiBlock, stringsStandardBlock, datesBlock, javaValuesBlock,
				modelsBlock, eobjectsBlock, refsBlock, trailerBlock, endBlock };

		return result;
	}

	/** Builds section binary block instance of specified type and content provided by the specified producer instance
	 * @param sectionType type of the section
	 * @param producer producer (null if none)
	 * @return binary content block instance
	 * @exception IOException failure writing data
	 * @exception SerializationException failure converting
	 */
	private static SectionBinaryContent createSectionBinary(byte sectionType, SectionBinaryProducer producer)
		throws IOException, SerializationException
	{
		boolean toCompress = false;
		// With no producer the section is built with null bytes and no compression.
		byte[] sectionBytes = null;
		if ( producer != null )
		{
			toCompress = producer.isCompress();
			ByteArrayOutputStream baos =
				new ByteArrayOutputStream(producer.getTmpBufSize());
			OutputStream os = (toCompress) ? SerializerUtil.getGzipOutputStream(baos) : baos;
			try {
				producer.writeBinary(os);
				// finish() writes the gzip trailer; the bytes are taken only after the stream is
				// closed, so the compressed data is complete. A failed write closes it too.
				if ( toCompress )
					((GZIPOutputStream)os).finish();
				os.flush();
			} finally {
				os.close();
			}
			os = null;
			sectionBytes = baos.toByteArray();
		}

		return new SectionBinaryContent(sectionBytes, sectionType, toCompress);
	}

	/** Builds trailer section block
	 * @param context serialization context
	 * @param itObjs objects iterator
	 * @param numObjs number of objects
	 * @return trailer section block
	 * @exception IOException failure building data
	 */
	private static  SectionBinaryContent getTrailerBlock(SerializationContext context,
		Iterator itObjs, int numObjs)	throws IOException
	{
		if ( numObjs == 0 )
			return SerializerUtil.PREDEFINED_EMPTY_TRAILER_SECTION;

		// construct content into byte array
		/* 04 bytes: 		numEntries */
		/* 05*numEntries: 		01 byte trailer object type + 04 bytes trailer object index */
		/* 08 bytes: 		two ints, written as zero */
		int contentLen = 4 + 5*numObjs + 8;
		byte[] buf = new byte[contentLen];
		int idx = SerializerUtil.writeInt(buf, 0, numObjs);
		// The iterator must yield at least numObjs elements, or next() throws.
		for ( int i=0; i<numObjs; i++)
		{
			Object obj = itObjs.next();
			idx = writeTrailerObj(obj, context, buf, idx);
		}
		idx = SerializerUtil.writeInt(buf, idx, 0);
		SerializerUtil.writeInt(buf, idx, 0);

		return new SectionBinaryContent(buf, SerializerUtil.SEC_TYPE_TRAILER, false);
	}

	/** Adds into byte array data for trailer object at specified index
	 * @param obj object assigned as trailer
	 * @param context serialization context for obj
	 * @param buf buffer to write data into
	 * @param bufIdx index in buf to start writing data at
	 * @return the index in buf following last index filled in for this trailer object
	 * @exception IOException failure building data
	 */
	private static int writeTrailerObj(Object obj, SerializationContext context, byte[] buf, int bufIdx)
		throws IOException
	{
		byte type;
		int objIdx;
		if ( obj instanceof Exception )
		{
			// Exception entries use type SEC_TYPE_JVOBJECTS and point into the Java value pool,
			// adding the exception to that pool if it is not there yet.
			type = SerializerUtil.SEC_TYPE_JVOBJECTS;
			objIdx = context.getJavaValueObjectIndex( (Exception)obj );
		}
		else // EObject (possibly null)
		{
			EObject eobj = (EObject) obj;
			type = SerializerUtil.SEC_TYPE_EOBJECTS;
			// A null entry is written as type SEC_TYPE_EOBJECTS with index NULL_IDX.
			if ( eobj == null )
				objIdx = SerializerUtil.NULL_IDX;
			else
				objIdx = context.getEObjectIndex(eobj);
		}
		bufIdx = SerializerUtil.writeByte(buf, bufIdx, type);
		bufIdx = SerializerUtil.writeInt(buf, bufIdx, objIdx);

		return bufIdx;
	}
}
