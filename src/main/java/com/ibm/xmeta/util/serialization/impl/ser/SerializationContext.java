/*
 * Collects pools that turn repeated values into small integer indices: ASCII strings, UTF-8
 * strings, dates, EObjects, EPackages and Java value objects. Each pool is later written out as a
 * binary section. The index and add methods fill the pools, and each pool is created on first use
 * with an initial capacity from SerializationConfiguration. The section methods and producers then
 * read a pool, write it and drop it, so each section can be produced only once. Model entries hold
 * indices into the ASCII string pool, so every package must be registered before the ASCII section
 * is written.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.SerializationConfiguration;
import com.ibm.xmeta.util.serialization.impl.IdentityMapToInt;
import com.ibm.xmeta.util.serialization.impl.MapToInt;
import com.ibm.xmeta.util.serialization.impl.ObjectGraphContext;
import com.ibm.xmeta.util.serialization.impl.PredefinedStrings;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class SerializationContext extends ObjectGraphContext {
    /**
     * Each pool maps every distinct string to a 1-based index. The ASCII pool is written as one
     * byte per char and the standard pool as UTF-8. Both stay null until first use.
     */
    private MapToInt stringsAscii_ = null;
    private MapToInt stringsStandard_ = null;
    
    /**
     * Maps each distinct date to a 1-based index; index 0 stands for a null date.
     */
    private MapToInt dates_ = null;
    


    /**
     * Maps every added EObject, matched by identity, to its index. fullEObjectsList_ keeps, in
     * first-seen order, only the objects that were first added as full objects.
     */
    private IdentityMapToInt eobjects_ = null;
    private List<EObject> fullEObjectsList_ = null;
    /**
     * Maps value objects, matched by identity, to 1-based indices; 0 means null.
     */
    private Map<Object,Integer> javaValueObjects_ = null;
    
    
    /**
     * Maps each package to its 1-based model index. modelsDetails_ holds the matching entry at
     * that index minus one as four ints: the ASCII-pool indices of the nsURI, the major version
     * and the minor version, then 0.
     */
    private Map<EPackage,Integer> models_ = null;
    private List<int[]> modelsDetails_ = null;

    /**
     * A predefined string gets its fixed index without touching the pool. Any other string gets
     * the index addKey returns, being added to the pool on first sight.
     */
    public int getStringAsciiPoolIndex(String str) {
        if (str == null) return SerializerUtil.NULL_IDX;
        
        //Apply optimizations for predefined strings
        int idx = PredefinedStrings.getIndex(str);
        if (idx != -1) return idx;
        
        if (stringsAscii_ == null) {
            int initCap = SerializationConfiguration.getInstance().getSerializeInitCapacityPoolStringsAscii();
            stringsAscii_ = new MapToInt(initCap);
        }
        return stringsAscii_.addKey(str);
    }
    
    /**
     * Does the same lookup as the ASCII pool, but for strings written as UTF-8, so it fits text
     * that may hold characters wider than one byte.
     */
    public int getStringStandardPoolIndex(String str) {
        if (str == null) return SerializerUtil.NULL_IDX;
        
        //Apply optimizations for predefined strings
        int idx = PredefinedStrings.getIndex(str);
        if (idx != -1) return idx;
        
        
        if (stringsStandard_ == null) {
            int initCap = SerializationConfiguration.getInstance().getSerializeInitCapacityPoolStringsStandard();
            stringsStandard_ = new MapToInt(initCap);
        }
        return stringsStandard_.addKey(str);
    }
    

    
    
    /**
     * Returns null when no ASCII string was pooled, so the section can be left out. isCompress and
     * getTmpBufSize read stringsAscii_, and writeBinary clears it, so those two must be called
     * before writeBinary and the producer can write only once.
     */
    public EObjectSerializer.SectionBinaryProducer getStringsAsciiBytesProducer() {
        if (stringsAscii_ == null || stringsAscii_.size() == 0) return null;
        
        return new EObjectSerializer.SectionBinaryProducer() {

            @Override
            public boolean isCompress() {
                int threshold = SerializationConfiguration.getInstance().getCompressNumStringsAsciiThreshold();
                // Compression is on only when the threshold is positive and has been reached: a
                // threshold of 500 with 600 strings compresses, and a threshold of 0 never does.
                return (threshold > 0 && stringsAscii_.size() >= threshold);
            }

            @Override
            public int getTmpBufSize() {
                return SerializationConfiguration.getInstance().getSerializeBufferSizeStrings(stringsAscii_.size(), this.isCompress());
            }
            
            @Override
            public void writeBinary(OutputStream os) throws IOException {
                int numStrings = stringsAscii_.size();
                if (numStrings == 0) {
                    SerializerUtil.writeInt(os, 0);
                    
                } else {
                    String[] strArr = new String[numStrings];
                    // The visitor puts each string at its index minus one, so strArr ends up in
                    // index order and a reader can rebuild the indices from the positions.
                    stringsAscii_.visitAllEntries(new StringsEntryVisitor(strArr));
                    stringsAscii_ = null;
                    
                    // The buffers are reused across strings and grow only when a longer string
                    // arrives. For example, a 200-char string replaces the 128-slot buffers with
                    // 208-slot ones.
                    char[] cbuf = new char[128];
                    byte[] bbuf = new byte[128];
                    
                    SerializerUtil.writeInt(os, numStrings);
                    for (int i=0; i<numStrings; i++) {
                        String str = strArr[i];
                        int strLen  = str.length();
                        if (strLen > cbuf.length) {
                            cbuf = new char[strLen + 8];
                            bbuf = new byte[strLen + 8];
                        }
                        
                        str.getChars(0, strLen, cbuf, 0);
                        
                        // Each char is narrowed to its low byte, so only characters below 256
                        // survive; callers must put only such strings into this pool.
                        for (int j=strLen-1; j >= 0; j--) {
                            bbuf[j] = (byte) cbuf[j];
                        }
                        
                        // Each string is written as an int length followed by that many bytes,
                        // after the string count at the start of the section.
                        SerializerUtil.writeInt(os, strLen);
                        os.write(bbuf, 0, strLen);
                    }
                }
            }            
        };
    }
    
    /**
     * Follows the same contract as the ASCII producer: it returns null when the pool is empty, the
     * size is read before writeBinary, and it writes only once.
     */
    public EObjectSerializer.SectionBinaryProducer getStringsStandardBytesProducer() {
        if (stringsStandard_ == null || stringsStandard_.size() == 0) return null;
        
        return new EObjectSerializer.SectionBinaryProducer() {
            @Override
            public boolean isCompress() {
                int threshold = SerializationConfiguration.getInstance().getCompressNumStringsStandardThreshold();
                return (threshold > 0 && stringsStandard_.size() >= threshold);
            }

            @Override
            public int getTmpBufSize() {
                return SerializationConfiguration.getInstance().getSerializeBufferSizeStrings(stringsStandard_.size(), this.isCompress());
            }
            
            @Override
            public void writeBinary(OutputStream os) throws IOException {
                int numStrings = stringsStandard_.size();
                if (numStrings == 0) {
                    SerializerUtil.writeInt(os, 0);
                    
                } else {
                    String[] strArr = new String[numStrings];
                    stringsStandard_.visitAllEntries(new StringsEntryVisitor(strArr));
                    stringsStandard_ = null;
                    
                    SerializerUtil.writeInt(os, numStrings);
                    for (int i=0; i<numStrings; i++) {
                        // The length written is the UTF-8 byte count, not the char count, so a
                        // 3-char string with one two-byte character writes 4.
                        byte[] utf8 = strArr[i].getBytes("UTF-8");
                        
                        SerializerUtil.writeInt(os, utf8.length);
                        os.write(utf8);
                    }
                }
            }            
        };
    }
    


    
    /**
     * A null date maps to 0. The first date creates the pool and gets 1, and later dates get their
     * pool index.
     */
    public int getDatePoolIndex(Date d) {
        if (d == null) {
            return 0;
        }
        
        if (dates_ == null) {
            int initCap = SerializationConfiguration.getInstance().getSerializeInitCapacityPoolDates();
            dates_ = new MapToInt(initCap);
            dates_.addKey(d);
            return 1;
        } else {
            return dates_.addKey(d);
        }
    }

    public SectionBinaryContent getDatesSectionBinary() throws IOException {
        if (dates_ == null) return SerializerUtil.PREDEFINED_EMPTY_DATES_SECTION;
        
        int numDates = dates_.size();
        if (numDates == 0) return SerializerUtil.PREDEFINED_EMPTY_DATES_SECTION;
        
        
        // The section is one int count plus 8 bytes per date; for example, 3 dates take 4 + 24 =
        // 28 bytes.
        int contentLen = 4 + (8*numDates);
        byte[] buf = new byte[contentLen];
        SerializerUtil.writeInt(buf, 0, numDates);
        
        
        dates_.visitAllEntries(new DatesEntryVisitor(buf));
        // Clearing the pool makes this a one-time call; a second call returns the predefined empty
        // section.
        dates_ = null;
        
        
        
        return new SectionBinaryContent(buf,  SerializerUtil.SEC_TYPE_DATES, false);
    }
    
    

    
    
    public int getNumberEObjects() {
        return (eobjects_ == null) ? 0 : eobjects_.size();
    }
    
    public int getNumberFullEObjects() {
        return (fullEObjectsList_ == null) ? 0 : fullEObjectsList_.size();
    }
    
    /**
     * addKey leaves the size unchanged when the object is already present, which is how a repeat
     * is detected. Only an object whose first add is a full object enters fullEObjectsList_, so an
     * object first added with another type stays out even if it is later added as full.
     */
    public void addEObject(EObject eobj, byte objType) {
        if (eobjects_ == null) {
            int initCap = SerializationConfiguration.getInstance().getSerializeInitCapacityPoolEObjects();
            eobjects_ = new IdentityMapToInt(initCap);
        }
        
        int prevSize = eobjects_.size();
        eobjects_.addKey(eobj);
        if (eobjects_.size() > prevSize) {
            //Consider only the first occurrence
            if (objType == SerializerUtil.OBJ_TYPE_FULL_EOBJECT) {
                if (fullEObjectsList_ == null) {
                    int initCap = SerializationConfiguration.getInstance().getSerializeInitCapacityPoolFullEObjects();
                    fullEObjectsList_ = new ArrayList<EObject>(initCap);
                }
                fullEObjectsList_.add(eobj);
            }
            
        }
    }
    
    /**
     * Returns -1 when no object has been added yet or eobj is null; otherwise it returns whatever
     * the identity pool maps eobj to.
     */
    public int getEObjectIndex(EObject eobj) {
        if (eobjects_ == null || eobj == null) return -1;
        
        return eobjects_.getMappedInt(eobj);
    }
    
    /**
     * Hands the list over and clears the field, so a second call returns null and
     * getNumberFullEObjects then reports 0.
     */
    public Iterator<EObject> getFullEObjectsIterator(){
        if (fullEObjectsList_ == null) return null;
        
        Iterator<EObject> iter = fullEObjectsList_.iterator();
        fullEObjectsList_ = null;
        return iter;
        
    }
    

    
    /**
     * The first call creates both structures and skips the lookup. A new package has its nsURI and
     * both version strings pooled as ASCII strings and gets the next 1-based index. The first
     * package gets 1, a second distinct one gets 2, and a repeat returns its stored index.
     */
    public int getModelIndex(EPackage epkg) {
        Integer i;
        if (models_ == null) {
            models_ = new HashMap<EPackage, Integer>();
            modelsDetails_ = new ArrayList<int[]>(3);
            i = null;
        } else {
            i = models_.get(epkg);
        }
        
        if (i == null) {
            String nsUri = epkg.getNsURI();
            String pkgVerMajor = XMetaAnnotationUtils.getPackageMajorVersion(epkg);
            String pkgVerMinor = XMetaAnnotationUtils.getPackageMinorVersion(epkg);

            int idxNsUri = getStringAsciiPoolIndex(nsUri);
            int idxPkgVerMajor = getStringAsciiPoolIndex(pkgVerMajor);
            int idxPkgVerMinor = getStringAsciiPoolIndex(pkgVerMinor);

            modelsDetails_.add(new int[] {idxNsUri, idxPkgVerMajor, idxPkgVerMinor, 0});
            i = new Integer(modelsDetails_.size());
            models_.put(epkg, i);
        }
        
        return i.intValue();
    }

    public SectionBinaryContent getModelsSectionBinary() throws IOException {
        int numModels = (modelsDetails_ == null) ? 0 : modelsDetails_.size();
        if (numModels == 0) return SerializerUtil.PREDEFINED_EMPTY_MODELS_SECTION;
        
        // The section is one int count plus four ints per model; for example, 2 models take 4 + 32
        // = 36 bytes.
        int contentLen = 4 + (4*4*numModels);
        byte[] buf = new byte[contentLen];
        
        int idx = SerializerUtil.writeInt(buf, 0, numModels);
        for (int i=0; i<numModels; i++) {
            int[] details = modelsDetails_.get(i);
            idx = SerializerUtil.writeInt(buf, idx, details[0]);
            idx = SerializerUtil.writeInt(buf, idx, details[1]);
            idx = SerializerUtil.writeInt(buf, idx, details[2]);
            idx = SerializerUtil.writeInt(buf, idx, details[3]);
        }
        // Both structures are dropped after writing, so a later getModelIndex call starts
        // numbering from 1 again.
        models_ = null;
        modelsDetails_ = null;
        
        
        return new SectionBinaryContent(buf,  SerializerUtil.SEC_TYPE_MODELS, false);
    }
    
    
    
    /**
     * The overloads accept only these value types and share one identity pool; each returns 0 for
     * null.
     */
    public int getJavaValueObjectIndex(ProxyStrategyOptions proxyOptions) {
        return getJavaValueObjectIndex_(proxyOptions);
    }
    
    public int getJavaValueObjectIndex(byte[] b) {
        return getJavaValueObjectIndex_(b);
    }

    
    public int getJavaValueObjectIndex(Exception ex) {
        return getJavaValueObjectIndex_(ex);
    }
    

    
    
    /**
     * Returns null when no value object was pooled. Otherwise the objects are written
     * uncompressed, as one Java-serialized Object array.
     */
    public EObjectSerializer.SectionBinaryProducer getJavaValueObjectsBytesProducer() {
        if (javaValueObjects_ == null || javaValueObjects_.size() == 0) return null;
        
        return new EObjectSerializer.SectionBinaryProducer() {
            @Override
            public boolean isCompress() {
                return false; //Does not use GZip compression
            }

            @Override
            public int getTmpBufSize() {
                return SerializationConfiguration.getInstance().getSerializeBufferSizeOrderedObjects();
                
            }
            
            @Override
            public void writeBinary(OutputStream os) throws IOException {
                // The array size is taken before the field is cleared. Each object goes to its
                // index minus one, so array position k holds index k+1.
                Object[] objArr = new Object[javaValueObjects_.size()];
                
                Iterator<Map.Entry<Object,Integer>> it = javaValueObjects_.entrySet().iterator();
                javaValueObjects_ = null;
                
                while (it.hasNext()) {
                    Map.Entry<Object,Integer> entry = it.next();
                    Object obj = entry.getKey();
                    int idx = entry.getValue() - 1;
                    objArr[idx] = obj;
                }
                it = null;
                
                
                ObjectOutputStream oos = new ObjectOutputStream(os);
                oos.writeObject(objArr);
                // Closing the ObjectOutputStream also closes os, so nothing more can be written to
                // that stream afterwards.
                oos.close();
                objArr = null;

            }            
        };
   
    }
    
    
    

    
    /**
     * Drops every pool after the parent's cleanup, so the context no longer holds references to
     * the pooled values.
     */
    @Override
    public void dispose() {
        super.dispose();
        stringsAscii_ = null;
        stringsStandard_ = null;
        dates_ = null;
        eobjects_ = null;
        fullEObjectsList_ = null;
        javaValueObjects_ = null;
        models_ = null;
        modelsDetails_ = null;
    }
    
    /**
     * The lookup is by identity, so two equal but distinct byte arrays get separate indices. Each
     * new object gets size+1, so indices run 1, 2, 3 in first-seen order.
     */
    private int getJavaValueObjectIndex_(Object obj) {
        if (obj == null) return 0;

        if (javaValueObjects_ == null) {
            javaValueObjects_ = new IdentityHashMap<Object,Integer>();
            javaValueObjects_.put(obj, new Integer(1));
            return 1;

        } else {
            Integer i = javaValueObjects_.get(obj);
            if (i == null) {
                i = new Integer(javaValueObjects_.size() + 1);
                javaValueObjects_.put(obj, i);
            }

            return i.intValue();
        }
    }

}
