package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.util.config.ConfigurationException;
import com.melreza.xmeta.util.config.ConfigurationFactory;
import com.melreza.xmeta.util.config.EntryNotFoundException;
import com.melreza.xmeta.util.config.EntryValueFormatException;
import com.melreza.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Configuration parameters on a serialization
 */
public class SerializationConfiguration {

    /** logger for this class */
    private static final Logger logger_ = Logger.getLogger(SerializationConfiguration.class.getName());
    
    /** NULL or directory to write deserialization input */
    private static final String PROPERTY_DESER_DIR = "Deserialization.dumpDir"; //$NON-NLS-1$
    
    /** NULL or directory to write serialization data */
    private static final String PROPERTY_SER_DIR = "Serialization.dumpDir"; //$NON-NLS-1$
    
    /** Threshold for data size in bytes for compression */ 
    private static final String PROPERTY_COMPRESS_THRESHOLD = "Serialization.compress.threshold"; //$NON-NLS-1$
    
    /** Threshold for size of ASCII string pool for compression */
    private static final String PROPERTY_COMPRESS_NUM_STRINGS_ASCII = 
        "Serialization.compress.threshold.strings.ascii"; //$NON-NLS-1$

    /** Threshold for size of standard string pool for compression */ 
    private static final String PROPERTY_COMPRESS_NUM_STRINGS_STANDARD = 
        "Serialization.compress.threshold.strings.standard"; //$NON-NLS-1$
    
    /** Threshold for number of EObjects for compression */ 
    private static final String PROPERTY_COMPRESS_NUM_EOBJECTS = 
        "Serialization.compress.threshold.eobjects"; //$NON-NLS-1$
        
    /** Size of buffer when reading dezip data */
    private static final String PROPERTY_GZIP_INPUTSTREAM_BUFFER = 
        "Serialization.gzipInput.buffer"; //$NON-NLS-1$
    
    /** Size of buffer when writing zip data */
    private static final String PROPERTY_GZIP_OUTPUTSTREAM_BUFFER = 
        "Serialization.gzipOutput.buffer"; //$NON-NLS-1$
    
    /** Relative size (percents) of temporal buffer for compressed data */
    private static final String PROPERTY_SERIALIZE_BUF_SIZE_COMPRESS = 
        "Serialization.buffer.tmpSize.compress"; //$NON-NLS-1$
   
    /** Temporal buffer size per string (compressed data) */
    private static final String PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED = 
        "Serialization.buffer.tmpSize.strings.compressed"; //$NON-NLS-1$
    
    /** Temporal buffer size per string (uncompressed data) */
    private static final String PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED = 
        "Serialization.buffer.tmpSize.strings.uncompressed"; //$NON-NLS-1$
    
    /** Size of buffer for attributes section */
    private static final String PROPERTY_SERIALIZE_BUF_SIZE_ATTRIBUTES = 
        "Serialization.buffer.tmpSize.attributes"; //$NON-NLS-1$
    
    /** Size of buffer for references section */
    private static final String PROPERTY_SERIALIZE_BUF_SIZE_REFERENCES = 
        "Serialization.buffer.tmpSize.references"; //$NON-NLS-1$
    
    /** Temporal buffer size per EObject */
    private static final String PROPERTY_SERIALIZE_BUF_SIZE_EOBJECTS = 
    	"Serialization.buffer.tmpSize.eobjects"; //$NON-NLS-1$
    
    /** Temporal buffer size for orderedObjects section */
    private static final String PROPERTY_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS = 
    	"Serialization.buffer.tmpSize.orderedObjects"; //$NON-NLS-1$
    
    /** Initial capacity for Date pool */
    private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_DATES =
        "Serialization.pool.initialCapacity.dates"; //$NON-NLS-1$
    
    /** Initial capacity for String pool (ASCII strings) */
    private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII =
        "Serialization.pool.initialCapacity.strings.ascii"; //$NON-NLS-1$
    
    /** Initial capacity for String pool (codepaged strings) */
    private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD =
        "Serialization.pool.initialCapacity.strings.standard"; //$NON-NLS-1$
    
    /** Initial capacity for EObjects pool */
    private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS =
        "Serialization.pool.initialCapacity.eobjects"; //$NON-NLS-1$
    
    /** Initial capacity for full EObjects pool */
    private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS =
        "Serialization.pool.initialCapacity.fullEobjects"; //$NON-NLS-1$
    
    /** Operations to read all non-filtered values in single call */ 
    private static final String PROPERTY_GET_ATTRIBUTE_OPTIM = "Serialization.attributeGetOptim"; //$NON-NLS-1$

    /** Operations to set all values in single call */
    private static final String PROPERTY_SET_ATTRIBUTE_OPTIM = "Deserialization.attributeSetOptim"; //$NON-NLS-1$
    
    // Constants
    
    private static final int DEFAULT_COMPRESS_THRESHOLD = 2048;
    /**
     * String pools smaller than these sizes are not compressed.
     */
    private static final int DEFAULT_COMPRESS_NUM_STRINGS_ASCII = 30;
    private static final int DEFAULT_COMPRESS_NUM_STRINGS_STANDARD = 30;
    /**
     * Fewer than 20 EObjects in the orderedObjects section means no compression.
     */
    private static final int DEFAULT_COMPRESS_NUM_EOBJECTS = 20;
    
    /**
     * Percent of the original length; it is divided by 100 when read from the configuration.
     */
    private static final int DEFAULT_SERIALIZE_BUF_SIZE_COMPRESS = 25;
    /**
     * Buffer size per string, for compressed and for uncompressed string pools.
     */
    private static final int DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED = 13;
    private static final int DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED = 30;
    private static final int DEFAULT_SERIALIZE_BUF_SIZE_ATTRIBUTES = 256;
    private static final int DEFAULT_SERIALIZE_BUF_SIZE_REFERENCES = 128;
    private static final int DEFAULT_SERIALIZE_BUF_SIZE_EOBJECTS = 1024;
    private static final int DEFAULT_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS = 512;
    
    /**
     * Initial capacities of the serialization pools.
     */
    private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_DATES = 16;
    private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII = 16;
    private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD = 16;
    private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS = 16;
    private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS = 10;
    
    /** Optim get attribute values */
    public static final int XMETASTORE_GET_ATTRIBUTE_OPTIM = 1;
    /** Optim get attribute values and references */
    public static final int XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM = 3;

    /** Optim set attribute values */
    public static final int XMETASTORE_SET_ATTRIBUTE_OPTIM = 1;
    
    // Variables
    
    private static SerializationConfiguration instance_ = null;
    
    /**
     * Null turns the dump off; a missing entry leaves it null.
     */
    private String dumpDeserDir_ = null;
    private String dumpSerDir_ = null;
    /**
     * Every field starts at a default so that, if loading stops early, fields not yet read still
     * hold a usable value.
     */
    private int compressSizeThreshold_ = DEFAULT_COMPRESS_THRESHOLD;
    private int compressNumStringsAscii_ = DEFAULT_COMPRESS_NUM_STRINGS_ASCII;
    private int compressNumStringsStandard_ = DEFAULT_COMPRESS_NUM_STRINGS_STANDARD;
    private int compressNumEObjects_ = DEFAULT_COMPRESS_NUM_EOBJECTS;
    private int bufGzipInputStream_ = -1;
    private int bufGzipOutputStream_ = -1;
    private float bufSerializeCompress_ = DEFAULT_SERIALIZE_BUF_SIZE_COMPRESS / 100.f;
    private int bufSerializeStringsCompressed_ = DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED;
    private int bufSerializeStringsUncompressed_ = DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED;
    private int bufSerializeAttributes_ = DEFAULT_SERIALIZE_BUF_SIZE_ATTRIBUTES;
    private int bufSerializeReferences_ = DEFAULT_SERIALIZE_BUF_SIZE_REFERENCES;
    private int bufSerializeEObjects_ = DEFAULT_SERIALIZE_BUF_SIZE_EOBJECTS;
    private int bufSerializeOrderedObjects_ = DEFAULT_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS;
    private int initCapSerializePoolDates_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_DATES;
    private int initCapSerializePoolStringsAscii_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII;
    private int initCapSerializePoolStringsStandard_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD;
    private int initCapSerializePoolEObjects_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS;
    private int initCapSerializePoolFullEObjects_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS;
    
    /**
     * This initial mode stays only if loading stops before the entry is read; once read, a missing
     * entry gives mode 1 instead.
     */
    private int optimGetAttrValues_ = XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM;
    private int optimSetAttrValues_ = XMETASTORE_SET_ATTRIBUTE_OPTIM;
    
    /** Hidden default constructor */
    private SerializationConfiguration() {
    }

    /**
     * @return non-null readable name of directory or null to turn off
     */
    public String getDeserializationDumpDirectory() {
        return dumpDeserDir_;
    }
    
    /**
     * @return non-null readable name of directory or null to turn off
     */
    public String getSerializationDumpDirectory() {
        return dumpSerDir_;
    }
    
    /**
     * @return if data size is below this threshold, then do not compresse it
     * (for zero and negative value all buffers would be compressed)
     */
    public int getCompressionThreshold() {
        return compressSizeThreshold_;
    }
    
    /**
     * @return if size of ASCII string pool is below this threshold, then do not compresse it
     * (for zero and negative value all buffers would be compressed)
     */
    public int getCompressNumStringsAsciiThreshold() {
        return compressNumStringsAscii_;
    }
    
    /**
     * @return if size of standard string pool is below this threshold, then do not compresse it
     * (for zero and negative value all buffers would be compressed)
     */
    public int getCompressNumStringsStandardThreshold() {
        return compressNumStringsStandard_;
    }
    
    /**
     * @return if number of EObjects in orderedObject section is below this threshold, then 
     * no compression would take place.
     */
    public int getCompressNumEObjectsThreshold() {
        return compressNumEObjects_;
    }
    
    /**
     * @return true to optim attribute values read, false otherwise
     */
    public boolean isOptimGetAttributeValues() {
        // Mode 1 or 3 turns on the optimized attribute read; any other value turns off both this
        // and the reference read.
        return (optimGetAttrValues_ == XMETASTORE_GET_ATTRIBUTE_OPTIM
                || optimGetAttrValues_ == XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM);
    }
    
    /**
     * @return true to optim reference values read, false otherwise
     */
    public boolean isOptimGetReferenceValues() {
        // Only mode 3 also covers references.
        return (optimGetAttrValues_ == XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM);
    }
    
    /**
     * @return configured optimization mode for setting attribute values
     */
    public int getOptimSetAttributeValues() {
        return optimSetAttrValues_;
    }
    
    /**
     * @return negative value if default buffer size must be used, positive otherwise
     */
    public int getGzipInputStreamBufferSize() {
        // Negative (the default -1) means the stream's own default buffer size is used.
        return bufGzipInputStream_;
    }
    
    /**
     * @return negative value if default buffer size must be used, positive otherwise
     */
    public int getGzipOutputStreamBufferSize() {
        return bufGzipOutputStream_;
    }
    
    /**
     * @return buffer size for temporal data (e.g. full compressed section)
     * relative to the original size
     */
    public int getSerializeBufferSizeCompress(int origLen) {
        // With the default 25 percent loaded as 0.25, an original length of 1000 gives (int)(250 +
        // 1) = 251; the +1 keeps a short input from rounding down to zero.
        int bufSize = (int)(bufSerializeCompress_ * origLen + 1);
        // A zero or negative length, or a negative factor, still yields a buffer of at least 1.
        if (bufSize < 1) {
            bufSize = 1;
        }
        return bufSize;
    }
    
    /**
     * @return buffer size for temporal data (e.g. string pool section)
     */
    public int getSerializeBufferSizeStrings(int size, boolean compress) {
        int bufSize;
        if (compress) {
            // With the defaults, 10 strings give 130 when compressed and 300 when not.
            bufSize = size * bufSerializeStringsCompressed_;
        } else {
            bufSize = size * bufSerializeStringsUncompressed_;
        }
        // Zero strings, or a product that wrapped negative on overflow, give a buffer of 1.
        if (bufSize < 1) {
            bufSize = 1;
        }
        return bufSize;
    }
    
    /**
     * @return buffer for attributes
     */
    public int getSerializeBufferSizeAttributes() {
        return bufSerializeAttributes_;
    }
    
    /**
     * @return buffer for references
     */
    public int getSerializeBufferSizeReferences() {
        return bufSerializeReferences_;
    }
    
    /**
     * @return size of buffer for serializing of single EObject
     */
    public int getSerializeBufferSizeEObjects() {
        return bufSerializeEObjects_;
    }
    
	/**
	 * @return buffer size for orderedObjects section
	 */
	public int getSerializeBufferSizeOrderedObjects() {
		return bufSerializeOrderedObjects_;
	}
	
    /**
     * @return initial capacity for data pool
     */
    public int getSerializeInitCapacityPoolDates() {
        return initCapSerializePoolDates_;
    }

    /**
     * @return initial capacity for data pool
     */
    public int getSerializeInitCapacityPoolStringsAscii() {
        return initCapSerializePoolStringsAscii_;
    }

    /**
     * @return initial capacity for data pool
     */
    public int getSerializeInitCapacityPoolStringsStandard() {
        return initCapSerializePoolStringsStandard_;
    }
    
    /**
     * @return initial capacity for data pool
     */
    public int getSerializeInitCapacityPoolEObjects() {
        return initCapSerializePoolEObjects_;
    }

    /**
     * @return initial capacity for data pool
     */
    public int getSerializeInitCapacityPoolFullEObjects() {
        return initCapSerializePoolFullEObjects_;
    }

    /**
     * @return singleton instance
     */
    public static synchronized SerializationConfiguration getInstance() {
        // Loaded once and cached, so later changes to the configuration are not picked up.
        if (instance_ == null) {
            SerializationConfiguration inst = new SerializationConfiguration();
            try {
                // A ConfigurationException from creating the configuration or reading a dump
                // directory skips every later read, and those fields keep their initial values.
                IConfiguration config = ConfigurationFactory.createGlobalConfiguration();
                try {
                    // A missing entry is not an error; only other configuration errors end
                    // loading.
                    inst.dumpDeserDir_ = config.getEntryAsString(PROPERTY_DESER_DIR);
                } catch (EntryNotFoundException ignore) {
                    inst.dumpDeserDir_ = null;
                }
                try {
                    inst.dumpSerDir_ = config.getEntryAsString(PROPERTY_SER_DIR);
                } catch (EntryNotFoundException ignore) {
                    inst.dumpSerDir_ = null;
                }
                // getConfigInt catches ConfigurationException itself, so once loading reaches here
                // every remaining field is set.
                inst.compressSizeThreshold_ = getConfigInt(config, 
                        PROPERTY_COMPRESS_THRESHOLD, DEFAULT_COMPRESS_THRESHOLD);
                inst.compressNumStringsAscii_ = getConfigInt(config, 
                		PROPERTY_COMPRESS_NUM_STRINGS_ASCII, DEFAULT_COMPRESS_NUM_STRINGS_ASCII);
                inst.compressNumStringsStandard_ = getConfigInt(config, 
                		PROPERTY_COMPRESS_NUM_STRINGS_STANDARD, DEFAULT_COMPRESS_NUM_STRINGS_STANDARD);
                inst.compressNumEObjects_ = getConfigInt(config, 
                		PROPERTY_COMPRESS_NUM_EOBJECTS, DEFAULT_COMPRESS_NUM_EOBJECTS);
                               
                // A missing entry yields mode 1 (attributes only), not the field's initial mode 3.
                inst.optimGetAttrValues_ = getConfigInt(config, 
                        PROPERTY_GET_ATTRIBUTE_OPTIM, XMETASTORE_GET_ATTRIBUTE_OPTIM);
                inst.optimSetAttrValues_ = getConfigInt(config, 
                        PROPERTY_SET_ATTRIBUTE_OPTIM, XMETASTORE_SET_ATTRIBUTE_OPTIM);
                
                // Left at -1 when unset.
                inst.bufGzipInputStream_ = getConfigInt(config, 
                		PROPERTY_GZIP_INPUTSTREAM_BUFFER, -1);
                inst.bufGzipOutputStream_ = getConfigInt(config, 
                        PROPERTY_GZIP_OUTPUTSTREAM_BUFFER, -1);
                // Float division keeps the fraction: 25 becomes 0.25, where integer division would
                // give 0.
                inst.bufSerializeCompress_ = getConfigInt(config, 
                        PROPERTY_SERIALIZE_BUF_SIZE_COMPRESS, DEFAULT_SERIALIZE_BUF_SIZE_COMPRESS) / 100.f;
                inst.bufSerializeStringsCompressed_ = getConfigInt(config, 
                        PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED, DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED);
                inst.bufSerializeStringsUncompressed_ = getConfigInt(config, 
                        PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED, DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED);
                inst.bufSerializeAttributes_ = getConfigInt(config, 
                        PROPERTY_SERIALIZE_BUF_SIZE_ATTRIBUTES, DEFAULT_SERIALIZE_BUF_SIZE_ATTRIBUTES);
                inst.bufSerializeReferences_ = getConfigInt(config, 
                        PROPERTY_SERIALIZE_BUF_SIZE_REFERENCES, DEFAULT_SERIALIZE_BUF_SIZE_REFERENCES);
                inst.bufSerializeEObjects_ = getConfigInt(config, 
                		PROPERTY_SERIALIZE_BUF_SIZE_EOBJECTS, DEFAULT_SERIALIZE_BUF_SIZE_EOBJECTS);
                inst.bufSerializeOrderedObjects_ = getConfigInt(config,
                		PROPERTY_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS, DEFAULT_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS);
                inst.initCapSerializePoolDates_ = getConfigInt(config,
                        PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_DATES, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_DATES);
                inst.initCapSerializePoolStringsAscii_ = getConfigInt(config,
                        PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII);
                inst.initCapSerializePoolStringsStandard_ = getConfigInt(config,
                        PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD);
                inst.initCapSerializePoolEObjects_ = getConfigInt(config,
                        PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS);
                inst.initCapSerializePoolFullEObjects_ = getConfigInt(config,
                        PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS);
            } catch (ConfigurationException e) {
                logger_.log(Level.SEVERE, "Error initializing serialization properties", e); //$NON-NLS-1$
            }
            // Cached even after a load error, so the configuration is not read again.
            instance_ = inst;
        }
        return instance_;
    }

    
    /**
     * Returns the default whenever the entry cannot be used as an integer.
     */
    public static int getConfigInt(IConfiguration cfg, String property, int defaultValue) {
        int configInt;
        try {
            configInt = cfg.getEntryAsInteger(property);
        } catch (EntryNotFoundException e) {
            // A missing entry is expected and is not logged.
            configInt = defaultValue;
        } catch (EntryValueFormatException e) {
            // A malformed value is logged as a warning and replaced by the default.
            logger_.log(Level.WARNING, "Invalid entry for property " + property, e); //$NON-NLS-1$
            configInt = defaultValue;
        } catch (ConfigurationException e) {
            // Any other configuration error is logged as severe and also falls back to the
            // default.
            logger_.log(Level.SEVERE, "Error obtaining property " + property, e); //$NON-NLS-1$
            configInt = defaultValue;
        }
        return configInt;
    }
}
