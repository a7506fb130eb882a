/*
 * Holds serialization output as a list of sections kept in three parallel arrays: a scheme byte
 * (raw or gzip-compressed), a section type byte, and the section's bytes. setBinaryContents fills
 * the arrays, compressBinary may later gzip large raw sections in place, and getContents wraps
 * each section for reading, decompressing where needed. The arrays are guarded by synchronizing on
 * the instance. Because every field is transient, writeObject and readObject carry them in a fixed
 * order.
 */
package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.util.serialization.exception.InternalDeserializationException;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidOptionException;
import com.ibm.xmeta.util.serialization.exception.InvalidTypeException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Data object that holds serialization output. Although this object is
 * refered to by class name, any serializable object can in fact be placed
 * in the serialization output.
 * 
 * IMPORTANT WARNING: Objects of this type are potentially very large, and they should be
 * disposed as soon as possible.
 */

public class EObjectSerialization implements Serializable {	
	private static final long serialVersionUID = -8995410133312773663L;

	/**
	 * Read view of one section, returned by getContents and created by SerializerUtil.
	 */
	public interface InputWrapper {
		public byte readByte();
		public char readChar();
		public short readShort();
		public int readInt();
		public long readLong();
		public String readStringAscii(int byteLength);
		public String readStringStandard(int byteLength);
		public int getCurrentPosition();
		public int getBlockNumber();
		public byte getSectionType();
		public InputStream getInputStream(); 
		public boolean hasContent();
		public void close();
	}
		
	/**
	 * Scheme codes stored per section; getContents and compressBinary throw InvalidOptionException
	 * for any other value.
	 */
	public static final byte SCHEME_BINARY = 1;
	public static final byte SCHEME_BINARY_COMPRESSED = 2;
	
	public static final String BASE_VERSION = "1.0";  //$NON-NLS-1$
	
	/////////////////////////////////////////////////////////////
	private transient byte[] scheme_;
	/**
	 * scheme_, sectionType_ and binary_ always have the same length, with index i describing
	 * section i, and all three are null together when there is no content.
	 */
	private transient byte[] sectionType_;
	private transient byte[][] binary_;
	private transient Object extData_;
	/**
	 * Field initializers do not run on deserialization, so readObject assigns version_ from the
	 * stream.
	 */
	private transient String version_ = BASE_VERSION;
	private transient Date timestamp_;
	
	/**
	 * Returns null when there is no content; otherwise returns one wrapper per section, in order.
	 * A compressed section is wrapped through a GZIPInputStream over its bytes, and a raw one is
	 * wrapped directly. An unknown scheme fails the whole call, and the message numbers the
	 * section from 1.
	 */
	public synchronized InputWrapper[] getContents() throws SerializationException {
		if(binary_==null) return null;
		
		InputWrapper[] result = new InputWrapper[binary_.length];
		for(int i=0; i<binary_.length; i++) {
			if(scheme_[i]==SCHEME_BINARY_COMPRESSED) {
				ByteArrayInputStream bais = new ByteArrayInputStream(binary_[i]);
				GZIPInputStream gis ;
				try {
					gis = SerializerUtil.getGzipInputStream(bais);
				} catch(IOException e) {
					throw new InternalDeserializationException("Error instantiating decompress stream for block "+i + " with " + ((binary_[i]==null)?0:binary_[i].length) + " bytes", e);
				}
				InputWrapper iw = SerializerUtil.getInputWrapper(gis, i, sectionType_[i]);
				result[i] = iw;
			}
			else if(scheme_[i]==SCHEME_BINARY) {
				InputWrapper iw = SerializerUtil.getInputWrapper(binary_[i], i, sectionType_[i]);
				result[i] = iw;
			}
			else {
				String msg = "Unrecognized serialization scheme " + scheme_[i] + " in section " + (i+1);
				throw new InvalidOptionException(msg);
			}
		}
		return result;
	}
	
	/**
	 * Replaces all sections at once; null clears them through dispose. The timestamp is refreshed
	 * in both cases.
	 */
	public synchronized void setBinaryContents(SectionBinaryContent[] contents) {
		if(contents==null) dispose();
		else {
			scheme_ = new byte[contents.length];
			sectionType_ = new byte[contents.length];
			binary_ = new byte[contents.length][];
			for(int i=0; i<contents.length; i++) {
				SectionBinaryContent sbc = contents[i];
				scheme_[i] = sbc.isCompressed() ? SCHEME_BINARY_COMPRESSED : SCHEME_BINARY ;
				sectionType_[i] = sbc.getSectionType();
				binary_[i] = sbc.getBinary();	
			}
		}
		timestamp_ = new Date();
	}
	
	/**
	 * Gzips in place each raw section longer than threshold bytes. With a threshold of 1024, a
	 * 1024-byte section stays raw and a 1025-byte one is compressed; a threshold below 1 disables
	 * compression. Any other scheme throws, possibly after earlier sections were already
	 * compressed.
	 */
	public synchronized void compressBinary(long threshold) throws SerializationException {
		if(binary_==null || threshold<1) return;
		for(int i=0; i<binary_.length; i++) {
			if(scheme_[i]==SCHEME_BINARY) {
				// Only compress if original size exceeds the compress threshold
				if(binary_[i]==null || binary_[i].length<=threshold) continue;
				
				int bufSize = SerializationConfiguration.getInstance().getSerializeBufferSizeCompress(binary_[i].length); 
				ByteArrayOutputStream baos = new ByteArrayOutputStream(bufSize);
				try {
					GZIPOutputStream gos = SerializerUtil.getGzipOutputStream(baos);
					gos.write(binary_[i]);
					// The original array is dropped before finish so it can be reclaimed; if
					// finish or close then throws, section i is left null.
					binary_[i] = null;
					gos.finish();
					gos.close();
				} catch(IOException e) {
					String msg = "Error compressing binary data: " + e.getMessage();
					throw new InternalSerializationException(msg, e);
				}
				binary_[i] = baos.toByteArray();
				
				baos = null;
				scheme_[i] = SCHEME_BINARY_COMPRESSED;
			}
			else if(scheme_[i]!=SCHEME_BINARY_COMPRESSED) {
				throw new InvalidOptionException("Compression not supported for scheme " + scheme_[i] + " for block "+i);
			}
		}
	}
	
	public String getVersion() {
		return version_;
	}
	
	public Date getTimestamp() {
		return timestamp_;
	}
	
	/**
	 * Only Serializable values are accepted, because extData_ is written with writeObject. A null
	 * argument fails the instanceof test and throws NullPointerException from getClass.
	 */
	public void setExtendedData(Object obj) throws SerializationException {
		if(obj instanceof Serializable) {
			extData_ = obj;
		}
		else {
			throw new InvalidTypeException("Serializable", obj.getClass().getName());
		}
	}
	
	public Object getExtendedData() {
		return extData_;
	}

	/**
	 * Releases only the section arrays; extended data, version and timestamp remain.
	 */
	public synchronized void dispose() {
		binary_ = null;
		scheme_ = null;
		sectionType_ = null;
	}
	
	/**
	 * Takes the array references under the lock and formats them outside it as scheme:length per
	 * section. A compressed 1500-byte section followed by a raw 40-byte one gives
	 * "Ser(2:1500,1:40)".
	 */
	public String toString() {
		byte[] schemes;
		byte[][] binaries;
		synchronized(this) {
			schemes = scheme_;
			binaries = binary_;
		}
		
		StringBuffer sbuf = new StringBuffer("Ser("); //$NON-NLS-1$
		
		if(binaries != null) {
			for(int i=0; i<binaries.length; i++) {
				if(i>0) sbuf.append(',');
				sbuf.append(schemes[i]).append(':').append(binaries[i]==null ? 0 : binaries[i].length);
			}
		}
		sbuf.append(")"); //$NON-NLS-1$
		return sbuf.toString();
	}
	
	/**
	 * Writes the count, then each section's scheme, type and bytes, then extended data, version
	 * and timestamp; readObject must read in exactly this order. No content is written as a count
	 * of 0.
	 */
	private synchronized void writeObject(ObjectOutputStream out) throws IOException {
		int len = (binary_==null) ? 0 : binary_.length;
		
		out.writeInt(len);
		for(int i=0; i<len; i++) {
			out.writeByte(scheme_[i]);
			out.writeByte(sectionType_[i]);
			out.writeObject(binary_[i]);
		}
		out.writeObject(extData_);
		out.writeUTF(version_);
		out.writeObject(timestamp_);
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		int len = in.readInt();
		
		// A count of 0 restores the all-null state that dispose leaves.
		if(len==0) {
			scheme_ = null;
			sectionType_ = null;
			binary_ = null;
		}
		else {
			scheme_ = new byte[len];
			sectionType_ = new byte[len];
			binary_ = new byte[len][];
			for(int i=0; i<len; i++) {
				scheme_[i] = in.readByte();
				sectionType_[i] = in.readByte();
				binary_[i] = (byte[])in.readObject();
			}
		}
		extData_ = in.readObject();
		version_ = in.readUTF();
		timestamp_ = (Date)in.readObject();
	}
}
