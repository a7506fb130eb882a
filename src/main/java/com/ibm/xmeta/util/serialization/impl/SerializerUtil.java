package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.SerializationConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utility methods used during the serialization and deserialization of EObjects.
 *
 */
public class SerializerUtil
{	
	/** The magic number which must exist at the beginning and at the end of the serialization data. */
	public static final int CHECK_BYTES = 0x1014;
	
	/** 
	 * These define the supported format version. All serialized data has these numbers as the outermost wrapper.
	 */
	public static final int SERIALIZATION_FORMAT_VERSION = 1;
	public static final int SERIALIZATION_IMPL_VERSION = 1;
	
	/** The names of the supported character sets. */
	public static final String CHARSET_UTF8 = "UTF-8";
	public static final String CHARSET_ASCII = "US-ASCII";
	
	/** The null index value, used to identify the null content of a string or reference (EObject). */
	public static final int NULL_IDX = 0;
	
	/** Empty values. */
	public static final byte EMPTY_BYTE = 0;
	public static final byte EMPTY_INT = 0;
	
	/** These are the various section types, used at the beginning of each section. */
	public static final byte SEC_TYPE_HEADER = -1;
	/**
	 * Nine typed sections, -1 to -9, matching DEFAULT_NUM_SECTIONS. The lead and end sections use
	 * SEC_TYPE_NONE and are not counted.
	 */
	public static final byte SEC_TYPE_STRINGS_ASCII = -2;
	public static final byte SEC_TYPE_STRINGS_STANDARD = -3;
	public static final byte SEC_TYPE_DATES = -4;
	public static final byte SEC_TYPE_JVOBJECTS = -5;
	public static final byte SEC_TYPE_MODELS = -6;
	public static final byte SEC_TYPE_EOBJECTS = -7;
	public static final byte SEC_TYPE_REFERENCES = -8;
	public static final byte SEC_TYPE_TRAILER = -9;
	
	/** The number of sections in this format version. */
	public static final int DEFAULT_NUM_SECTIONS = 9;
	
	/** 
	 * This is the only SEC_TYPE_XXX which is not negative, it is used for the first and last sections. 
	 */
	public static final byte SEC_TYPE_NONE = 0;
	
	/** These define how to treat different object types. */
	public static final byte OBJ_TYPE_FULL_EOBJECT = 0x01;
	public static final byte OBJ_TYPE_XMETA_PROXY = 0x02;
	public static final byte OBJ_TYPE_EMF_PROXY = 0x03;
	public static final byte OBJ_TYPE_STUB_EOBJECT = 0x04;
	
	/** Java value objects. */
	public static final byte OBJ_TYPE_JAVA_OBJECT = 0x09;
	
	/** 
	 * These define the different types of values for a single attribute. The type byte is written
	 * before the value to be able to re-create the initial Java object type for the attribute value.
	 */
	public static final byte ATTR_VALUE_TYPE_NULL = 0x0;
	
	/**
	 * These codes are written into the data and switched on in
	 * ValueConversionUtil.convertNextValue. Changing a value makes earlier data unreadable. A
	 * duplicate value would not compile there.
	 */
	public static final byte ATTR_VALUE_TYPE_BOOLEAN_OBJ__TRUE = 0x03;
	public static final byte ATTR_VALUE_TYPE_BOOLEAN_OBJ__FALSE = 0x04;
	public static final byte ATTR_VALUE_TYPE_BYTE_OBJ = 0x07;
	public static final byte ATTR_VALUE_TYPE_BYTE_OBJ__ZERO = 0x08;
	public static final byte ATTR_VALUE_TYPE_BYTE_ARRAY = 0x09;
	public static final byte ATTR_VALUE_TYPE_CHAR_OBJ = 0x0B;
	public static final byte ATTR_VALUE_TYPE_DATE = 0x0C;
	public static final byte ATTR_VALUE_TYPE_DOUBLE_OBJ = 0x0F;
	public static final byte ATTR_VALUE_TYPE_DOUBLE_OBJ__ZERO = 0x10;
	public static final byte ATTR_VALUE_TYPE_ENUM = 0x11;
	public static final byte ATTR_VALUE_TYPE_FLOAT_OBJ = 0x14;
	public static final byte ATTR_VALUE_TYPE_FLOAT_OBJ__ZERO = 0x15;
	public static final byte ATTR_VALUE_TYPE_INT_OBJ = 0x18;
	public static final byte ATTR_VALUE_TYPE_INT_OBJ__ZERO = 0x19;
	public static final byte ATTR_VALUE_TYPE_LONG_OBJ = 0x1C;
	public static final byte ATTR_VALUE_TYPE_LONG_OBJ__ZERO = 0x1D;
	public static final byte ATTR_VALUE_TYPE_SHORT_OBJ = 0x20;
	public static final byte ATTR_VALUE_TYPE_SHORT_OBJ__ZERO = 0x21;
	
	public static final byte ATTR_VALUE_TYPE_STRING = 0x22;
	public static final byte ATTR_VALUE_TYPE_TEXT = 0x23;
	
	/** The default zero values are shared because they are immutable objects. */
	public static final Byte DEFAULT_VALUE_BYTE_ZERO = new Byte((byte)0);
	public static final Double DEFAULT_VALUE_DOUBLE_ZERO = new Double(0.0);
	public static final Float DEFAULT_VALUE_FLOAT_ZERO = new Float(0.0F);
	public static final Integer DEFAULT_VALUE_INT_ZERO =  new Integer(0);
	public static final Long DEFAULT_VALUE_LONG_ZERO = new Long(0L);
	public static final Short DEFAULT_VALUE_SHORT_ZERO = new Short((short)0);
	
	/**
	 * The keys in the reference entry table refer either to a valid object or to
	 * the container (value = REFERENCE_ECONTAINER).<br>
	 * A value of -1 (REF_VALUE_UNDEFINED) for the index signals an unset reference!
	 */
	public static final int REFERENCE_ECONTAINER = -2;
	public static final int REF_VALUE_UNDEFINED = -1;
	
	/**
	 * These define the features for which instance data is converted.
	 */
	public static final int FEATURE_CONVERT_NO_REFERENCES = 0x0;
	/**
	 * Bit values 1, 2 and 4 so options can be combined with OR. FEATURE_CONVERT_NO_REFERENCES is
	 * 0, meaning no bit set.
	 */
	public static final int FEATURE_CONVERT_REFERENCES = 0x1;
	public static final int FEATURE_CONVERT_ALL_ATTRIBUTES = 0x2;
	public static final int FEATURE_CONVERT_SELECTIVE_ATTRIBUTES = 0x4;
	
	/**
	 * These define the ways to determine if an object is for update, used when serializing the object!
	 */
	public static final byte FOR_UPDATE_OPTION_NULL = 0x01;
	public static final byte FOR_UPDATE_OPTION_NONE = 0x02;
	public static final byte FOR_UPDATE_OPTION_ALL = 0x03;
	
	/** The dummy object. */
	public static final Object DUMMY_OBJECT = new Object();
		
	// -----------------------------------------------------------------------------------------
	// Predefined section content: data for sections which are either empty or have known and
	//                             required content
	// -----------------------------------------------------------------------------------------
	/** The pre-defined bytes content, so we can avoid to create new arrays again and again. */
	public static final SectionBinaryContent PREDEFINED_LEAD_SECTION;  //  8 bytes
	public static final SectionBinaryContent PREDEFINED_HEADER_SECTION;  // 24 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_STRINGS_ASCII_SECTION;  //  0 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_STRINGS_STANDARD_SECTION;  //  0 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_DATES_SECTION;  //  0 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_JVOBJECTS_SECTION;  //  0 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_MODELS_SECTION;  //  0 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_EOBJECTS_SECTION;  //  0 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_REFERENCES_SECTION;  //  0 bytes
	public static final SectionBinaryContent PREDEFINED_EMPTY_TRAILER_SECTION;  // 12 bytes
	public static final SectionBinaryContent PREDEFINED_END_SECTION;  // 12 bytes
	
	/**
	 * Builds the fixed sections once so every serialization reuses them. Static finals must be
	 * assigned exactly once, so each field gets its value here and nowhere else.
	 */
	static
	{
		// The lead section: 8 bytes = 2 integers (checkbytes, number of sections)
		byte[] bytes = new byte[8];
		// CHECK_BYTES is written here at offset 0 and again at offset 8 of the end section, so the
		// data begins and ends with the same int. Big-endian this is 00 00 10 14.
		writeInt(bytes, 0, CHECK_BYTES);
		writeInt(bytes, 4, DEFAULT_NUM_SECTIONS);
		
		// SEC_TYPE_NONE marks this as one of the two framing sections outside the nine typed ones.
		PREDEFINED_LEAD_SECTION = new SectionBinaryContent(bytes, SEC_TYPE_NONE, false);
		
		// The header section: 6 integers (version, impl. version, followed by four zero counts)
		bytes = new byte[24];
		// Layout: format version at 0, impl version at 4, then four zero counts at 8, 12, 16 and
		// 20. The counts are in pool order: ASCII strings, standard strings, dates, JValueObjects.
		writeInt(bytes, 0, SERIALIZATION_FORMAT_VERSION);
		writeInt(bytes, 4, SERIALIZATION_IMPL_VERSION);
		writeInt(bytes, 8, 0);  // no ASCII strings
		writeInt(bytes, 12, 0);  // no standard strings
		writeInt(bytes, 16, 0);  // no dates
		writeInt(bytes, 20, 0);  // no JValueObjects;
		
		PREDEFINED_HEADER_SECTION = new SectionBinaryContent(bytes, SEC_TYPE_HEADER, false);
		
		// The empty and cached sections
		PREDEFINED_EMPTY_STRINGS_ASCII_SECTION = new SectionBinaryContent(null, SEC_TYPE_STRINGS_ASCII, false);
		PREDEFINED_EMPTY_STRINGS_STANDARD_SECTION = new SectionBinaryContent(null, SEC_TYPE_STRINGS_STANDARD, false);
		PREDEFINED_EMPTY_DATES_SECTION = new SectionBinaryContent(null, SEC_TYPE_DATES, false);
		PREDEFINED_EMPTY_JVOBJECTS_SECTION = new SectionBinaryContent(null, SEC_TYPE_JVOBJECTS, false);
		PREDEFINED_EMPTY_MODELS_SECTION = new SectionBinaryContent(null, SEC_TYPE_MODELS, false);
		PREDEFINED_EMPTY_EOBJECTS_SECTION = new SectionBinaryContent(null, SEC_TYPE_EOBJECTS, false);
		PREDEFINED_EMPTY_REFERENCES_SECTION = new SectionBinaryContent(null, SEC_TYPE_REFERENCES, false);
		
		// The empty trailer section: 12 bytes = 3 integers, all zero
		bytes = new byte[12];
		writeInt(bytes, 0, 0);
		writeInt(bytes, 4, 0);
		writeInt(bytes, 4, 0);
		
		PREDEFINED_EMPTY_TRAILER_SECTION = new SectionBinaryContent(bytes, SEC_TYPE_TRAILER, false);
		
		// The end section: 3 integers (zero, zero, checkbytes)
		bytes = new byte[12];
		writeInt(bytes, 0, 0);
		writeInt(bytes, 4, 0);
		writeInt(bytes, 8, CHECK_BYTES);
		
		PREDEFINED_END_SECTION = new SectionBinaryContent(bytes, SEC_TYPE_NONE, false);
	}
	
	// -----------------------------------------------------
	// Serialization - Output
	// -----------------------------------------------------
	/**
	 * Write the value as one byte.
	 * 
	 * @param os the stream to write; cannot be null
	 * @param b the byte to write
	 * @throws IOException if the byte cannot be written
	 */
	public static void writeByte(final OutputStream os, final byte b) throws IOException
	{
		os.write(b);
	}
	
	/**
	 * Write the value as two bytes with big-endian byte order.
	 * 
	 * @param os the stream to write; cannot be null
	 * @param c the char value to write
	 * @throws IOException if the two bytes cannot be written
	 */
	public static void writeChar(final OutputStream os, final char c) throws IOException
	{
		// High byte first, e.g. 'A' (0x0041) gives 00, 41. OutputStream.write(int) writes only the
		// low 8 bits.
		os.write(0xFF & (c >> 8));
		os.write(0xFF & c);
	}
	
	/**
	 * Write the value as two bytes with big-endian byte order.
	 * 
	 * @param os the stream to write; cannot be null
	 * @param s the short value to write
	 * @throws IOException if the two bytes cannot be written
	 */
	public static void writeShort(final OutputStream os, final short s) throws IOException
	{
		// s >> 8 sign-extends negative values. The 0xFF mask keeps only the wanted byte, e.g. -2
		// (0xFFFE) gives FF, FE.
		os.write(0xFF & (s >> 8));
		os.write(0xFF & s);
	}
	
	/**
	 * Write the value as four bytes with big-endian byte order.
	 * 
	 * @param os the stream to write; cannot be null
	 * @param i the integer value to write
	 * @throws IOException if the four bytes cannot be written
	 */
	public static void writeInt(final OutputStream os, final int i) throws IOException
	{
		// Most significant byte first, e.g. 0x1014 gives 00 00 10 14. StreamInputWrapper.readInt
		// reverses this.
		os.write(0xFF & (i >> 24));
		os.write(0xFF & (i >> 16));
		os.write(0xFF & (i >> 8));
		os.write(0xFF & i);
	}
	
	/**
	 * Write the value as eight bytes with big-endian byte order.
	 * 
	 * @param os the stream to write; cannot be null
	 * @param l the long value to write
	 * @throws IOException if the eight bytes cannot be written
	 */
	public static void writeLong(final OutputStream os, final long l) throws IOException
	{
		// Most significant byte first. StreamInputWrapper.readLong reassembles in the same order.
		os.write((byte)(0xFF & (l >> 56)));
		os.write((byte)(0xFF & (l >> 48)));
		os.write((byte)(0xFF & (l >> 40)));
		os.write((byte)(0xFF & (l >> 32)));
		os.write((byte)(0xFF & (l >> 24)));
		os.write((byte)(0xFF & (l >> 16)));
		os.write((byte)(0xFF & (l >> 8)));
		os.write((byte)(0xFF & l));
	}
	
	// -----------------------------------------------------
	// Serialization - Output (Optimized)
	// -----------------------------------------------------
	/**
	 * Write the value into the given byte array at the given start position. It is assumed that the byte
	 * array is large enough to hold the value. The byte value is always stored as one byte.
	 * 
	 * @param outBuf the target byte array to write the value represented as bytes; cannot be null
	 * @param startPos the start position in the byte array; must be at least 0
	 * @param byteVal the byte value to write
	 * @return the final position in the byte array 
	 */
	public static int writeByte(final byte[] outBuf, final int startPos, final byte byteVal)
	{
		int curPos = startPos;
		// No bounds check: a too-short outBuf throws ArrayIndexOutOfBoundsException. The returned
		// position lets callers chain writes.
		outBuf[curPos++] = byteVal;
		
		return curPos;
	}
	
	/**
	 * Write the value into the given byte array at the given start position. It is assumed that the byte
	 * array is large enough to hold the value. The integer value itself is stored as four bytes with 
	 * big-endian byte order.
	 * 
	 * @param outBuf the target byte array to write the value represented as bytes; cannot be null
	 * @param startPos the start position in the byte array; must be at least 0
	 * @param intVal the integer value to write
	 * @return the final position in the byte array 
	 */
	public static int writeInt(final byte[] outBuf, final int startPos, final int intVal)
	{
		// Example: writeInt(buf, 4, 9) sets buf[4..7] to 00 00 00 09 and returns 8.
		int curPos = startPos;
		outBuf[curPos++] = (byte)(0xFF & (intVal >> 24));
		outBuf[curPos++] = (byte)(0xFF & (intVal >> 16));
		outBuf[curPos++] = (byte)(0xFF & (intVal >> 8));
		outBuf[curPos++] = (byte)(0xFF & intVal);
		
		return curPos;
	}
	
	/**
	 * Write the value into the given byte array at the given start position. It is assumed that the byte
	 * array is large enough to hold the value. The long value itself is stored as eight bytes with
	 * big-endian byte order.
	 * 
	 * @param outBuf the target byte array to write the value represented as bytes; cannot be null
	 * @param startPos the start position in the byte array; must be at least 0
	 * @param longVal the long value to write
	 * @return the final position in the byte array 
	 */
	public static int writeLong(final byte[] outBuf, final int startPos, final long longVal) 
	{
		// Fills startPos to startPos + 7 and returns startPos + 8.
		int curPos = startPos;
		outBuf[curPos++] = (byte)(0xFF & (longVal >> 56));
		outBuf[curPos++] = (byte)(0xFF & (longVal >> 48));
		outBuf[curPos++] = (byte)(0xFF & (longVal >> 40));
		outBuf[curPos++] = (byte)(0xFF & (longVal >> 32));
		outBuf[curPos++] = (byte)(0xFF & (longVal >> 24));
		outBuf[curPos++] = (byte)(0xFF & (longVal >> 16));
		outBuf[curPos++] = (byte)(0xFF & (longVal >> 8));
		outBuf[curPos++] = (byte)(0xFF & longVal);
		
		return curPos;
	}
	
	/**
	 * Return a new GZIP stream of the given input stream, using the configured buffer size if one is set.
	 * 
	 * @param is the input stream to decorate
	 * @return the GZIP input stream
	 * @throws IOException if the GZIP header cannot be read from the stream
	 */
	public static GZIPInputStream getGzipInputStream(final InputStream is) throws IOException
	{
		GZIPInputStream gis = null;
		
		int buf = SerializationConfiguration.getInstance().getGzipInputStreamBufferSize();
		
		// GZIPInputStream rejects a size of 0 or less, so a non-positive setting falls back to the
		// library default.
		if (buf > 0)
		{
			// The constructor reads the GZIP header at once, so a missing or broken header fails
			// here with IOException.
			gis = new GZIPInputStream(is, buf);
		}
		else
		{
			gis = new GZIPInputStream(is);
		}
		
		return gis;
	}
	
	/**
	 * Return a new GZIP stream of the given output stream, using the configured buffer size if one is set.
	 * 
	 * @param os the output stream to decorate; cannot be null
	 * @return the GZIP output stream
	 * @throws IOException if the GZIP header cannot be written into the stream
	 */
	public static GZIPOutputStream getGzipOutputStream(final OutputStream os) throws IOException
	{
		GZIPOutputStream gos = null;
		
		int buf = SerializationConfiguration.getInstance().getGzipOutputStreamBufferSize();
		
		if (buf > 0)
		{
			// The constructor writes the GZIP header to os at once, so a failing stream throws
			// here.
			gos = new GZIPOutputStream(os, buf);
		}
		else
		{
			gos = new GZIPOutputStream(os);
		}
		
		return gos;
	}
	
	// -----------------------------------------------------
	// Deserialization - Input
	// -----------------------------------------------------
	/**
	 * Return an input wrapper reading from the given byte array.
	 * 
	 * @param binary the binary data to read
	 * @param blockNum the current block number, starting with 0
	 * @param sectionType the current section type, SEC_TYPE_
	 * @return the input wrapper
	 */
	public static EObjectSerialization.InputWrapper getInputWrapper(final byte[] binary, final int blockNum, final byte sectionType)
	{
		// Block number and section type travel with the wrapper, so read errors can report their
		// place as "block.position".
		return new ArrayInputWrapper(blockNum, sectionType, binary);
	}
	
	/**
	 * Return an input wrapper reading from the given stream.
	 * 
	 * @param is the binary data stream to read
	 * @param blockNum the current block number, starting with 0
	 * @param sectionType the current section type, SEC_TYPE_
	 * @return the input wrapper
	 */
	public static EObjectSerialization.InputWrapper getInputWrapper(final InputStream is, final int blockNum, final byte sectionType)
	{
		// The position starts at 0 for this wrapper, regardless of how much of the stream was
		// already consumed.
		return new StreamInputWrapper(blockNum, sectionType, is);
	}
}
