package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.util.serialization.impl.ObjectGraphContext;

/**
 * Object graph context used during deserialization.
 */
public class DeserializationContext extends ObjectGraphContext {
}
