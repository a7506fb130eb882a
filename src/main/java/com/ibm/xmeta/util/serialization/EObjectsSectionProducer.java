package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.emf.ecore.EObject;

/**
 * EObjects section producing
 */
class EObjectsSectionProducer implements EObjectSerializer.SectionBinaryProducer {

    /**
     * Objects are written in this list's order, and the list also tells which entries were added
     * as proxies.
     */
    private OrderedObjectList objects_;
    private IFeatureConversionStrategy attrConv_;
    private SerializationContext context_;
    
    /**
     * Sole constructor
     * @param objects ordered list of objects to serialize
     * @param attrConv attribute filter strategy
     * @param context current serialization context
     */
    public EObjectsSectionProducer(OrderedObjectList objects, 
            IFeatureConversionStrategy attrConv, SerializationContext context) {
        objects_ = objects;
        attrConv_ = attrConv;
        context_ = context;
    }
    
    /**
     * @return true to compress this section, false otherwise
     */
    public boolean isCompress() {
        /* Compress only when the number of EObjects reaches the configured threshold */
        int numObjsThreshold = SerializationConfiguration.getInstance().getCompressNumEObjectsThreshold();
        // A threshold of zero or below never compresses; with the default of 20, a section of 19
        // objects stays uncompressed and one of 20 is compressed.
        return (numObjsThreshold > 0 && objects_.getNumberObjects() >= numObjsThreshold);
    }
    
    /**
     * @return initial buffer size for uncompressed section
     */
    public int getTmpBufSize() { 
        int size = SerializationConfiguration.getInstance().
                getSerializeBufferSizeOrderedObjects();
        // Only an initial size, taken from the orderedObjects setting (default 512).
        return size;
    }
    
    /**
     * Emits EObjects binary section
     * 
     * @param os output stream buffer
     * @throws IOException error writing to output stream buffer
     * @throws SerializationException serialization error
     */
    public void writeBinary(OutputStream os) throws IOException, SerializationException { 
        
        // Prepare
        EObjectSerializer.SerializerObjectConverter action = 
            new EObjectSerializer.SerializerObjectConverter(context_, os, attrConv_);
        
        // Do the conversion
        int numObjs = objects_.getNumberObjects();
        // The count goes first so the reader knows how many objects follow.
        SerializerUtil.writeInt(os, numObjs); 
        for (int i=0; i<numObjs; i++) {
            Object obj = objects_.getObject(i);
            // A null entry also fails here; the index is passed so the failing position can be
            // reported.
            if (!(obj instanceof EObject)) {
                throw new UnsupportedTypeException("Exception not supported in list: " + obj, String.valueOf(i)); //$NON-NLS-1$
            }
            ReferenceTraversalType type;
            // Only entries added through addProxy are written as proxies; all others are written
            // in full.
            if (objects_.isMarkedProxy(obj)) {
                type = ReferenceTraversalType.PROXY_OBJECT;
            } else {
                type = ReferenceTraversalType.FULL_OBJECT;
            }
            action.processObject((EObject)obj, type);
        }
               
        // Done
        return;
    }
}
