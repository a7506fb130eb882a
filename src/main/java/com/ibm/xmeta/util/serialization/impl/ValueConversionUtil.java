package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.deser.DatePool;
import com.ibm.xmeta.util.serialization.impl.deser.JVObjectPool;
import com.ibm.xmeta.util.serialization.impl.deser.StringPool;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;

/**
 * Conversion of single attribute values to and from binary format.
 *
 */
public class ValueConversionUtil 
{
	/**
	 * Convert the value into binary format and write it into the outputstream via the serialization
	 * context pools. The type byte written for each value must match the one read on the
	 * deserialization side.
	 * 
	 * @param value the value to convert; can be null
	 * @param os the output stream to write the data; cannot be null
	 * @param context the current serialization context; cannot be null
	 * @throws UnsupportedTypeException if the value has a type which cannot be handled at all
	 * @throws IOException if the output stream cannot be written
	 * @throws SerializationException if no serialization can be performed
	 */
	public static void convertValue(final Object value, final OutputStream os, final SerializationContext context)
		 throws IOException, SerializationException
	{
		// Null is the type byte alone with no payload. convertNextValue returns null for it.
		if (value == null)
		{
			SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_NULL);
			
			return;  // NULL
		}
		
		// Strings are not written inline. Only their 4-byte index into the standard string pool
		// follows the type byte.
		if (value instanceof String)
		{
			SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_STRING);
			int idxStr = context.getStringStandardPoolIndex((String) value);
			SerializerUtil.writeInt(os, idxStr);
			
			return;  // String
		}
		
		// Byte arrays go into the Java value object pool, and only their index is written.
		if (value instanceof byte[])
		{
			SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_BYTE_ARRAY);
			int idxArr = context.getJavaValueObjectIndex((byte[])value);
			SerializerUtil.writeInt(os, idxArr);
			
			return;  // byte[]
		}
		
		if (value instanceof Date)
		{
			SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_DATE);
			int idxDate = context.getDatePoolIndex((Date)value);
			SerializerUtil.writeInt(os, idxDate);
			
			return;  // Date
		}
		
		// Primitive Wrapper Types
		// --------------------------------------------
		if (value instanceof Boolean)
		{
			// The boolean is encoded entirely in the type byte, with no payload.
			SerializerUtil.writeByte(os, ((Boolean)value).booleanValue() ? SerializerUtil.ATTR_VALUE_TYPE_BOOLEAN_OBJ__TRUE : SerializerUtil.ATTR_VALUE_TYPE_BOOLEAN_OBJ__FALSE);
			
			return;  // Boolean
		}
		
		if (value instanceof Byte)
		{
			final byte byteVal = ((Byte)value).byteValue();
			
			// Zero gets its own type code, so it takes 1 byte instead of 2. The same pattern saves
			// 2 of 3 bytes for Short, 4 of 5 for Integer and Float, and 8 of 9 for Long and
			// Double.
			if (byteVal == 0)
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_BYTE_OBJ__ZERO);
			}
			else
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_BYTE_OBJ);
				SerializerUtil.writeByte(os, byteVal);
			}
			
			return;  // Byte
		}
		
		if (value instanceof Character)
		{
			SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_CHAR_OBJ);
			SerializerUtil.writeChar(os, ((Character)value).charValue());
			
			return;  // Character
		}
		
		if (value instanceof Double)
		{
			final double dblVal = ((Double)value).doubleValue();
			
			// -0.0 == 0.0 is true, so negative zero is written as the zero code and read back as
			// +0.0. NaN is not equal to 0.0 and takes the bit-pattern path.
			if (dblVal == 0.0)
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_DOUBLE_OBJ__ZERO);
			}
			else
			{
				// Raw bits keep every value, NaN payloads included. Reading uses
				// Double.longBitsToDouble.
				long bits = Double.doubleToRawLongBits(dblVal);
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_DOUBLE_OBJ);
				SerializerUtil.writeLong(os, bits);
			}
			
			return;  // Double
		}
		
		// Only the literal name is written, to the ASCII pool. Reading looks it up by name in the
		// EEnum, so renaming a literal breaks earlier data.
		if (value instanceof Enumerator)
		{
			SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_ENUM);
			
			final String enumName = ((Enumerator)value).getName();
			int idxStr = context.getStringAsciiPoolIndex(enumName);
			SerializerUtil.writeInt(os, idxStr);
			
			return;
		}
		
		if (value instanceof Float)
		{
			final float floatVal = ((Float)value).floatValue();
			
			// As with Double, -0.0F reads back as +0.0F.
			if (floatVal == 0.0F)
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_FLOAT_OBJ__ZERO);
			}
			else
			{
				final int bits = Float.floatToRawIntBits(floatVal);
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_FLOAT_OBJ);
				SerializerUtil.writeInt(os, bits);
			}
			
			return;  // Float
		}
		
		if (value instanceof Integer)
		{
			final int intVal = ((Integer)value).intValue();
			
			if (intVal == 0)
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_INT_OBJ__ZERO);
			}
			else
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_INT_OBJ);
				SerializerUtil.writeInt(os, intVal);
			}
			
			return;  // Integer
		}
		
		if (value instanceof Long)
		{
			final long longVal = ((Long)value).longValue();
			
			if (longVal == 0L)
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_LONG_OBJ__ZERO);
			}
			else
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_LONG_OBJ);
				SerializerUtil.writeLong(os, longVal);
			}
			
			return;  // Long
		}
		
		if (value instanceof Short)
		{
			final short shortVal = ((Short)value).shortValue();
			
			if (shortVal == 0)
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_SHORT_OBJ__ZERO);
			}
			else
			{
				SerializerUtil.writeByte(os, SerializerUtil.ATTR_VALUE_TYPE_SHORT_OBJ);
				SerializerUtil.writeShort(os, shortVal);
			}
			
			return;  // Short
		}
		else
		{
			// Any other type, e.g. BigDecimal, is rejected. "-1" is passed because no read
			// position exists while writing.
			throw new UnsupportedTypeException("Unsupported attribute value " + value + " of type " + value.getClass().getName(), "-1");
		}
	}
	
	
	/**
	 * Convert the next value in binary format into proper Java VM value an return it.
	 * 
	 * @param type the meta-type of the attribute; cannot be null
	 * @param section the current input wrapper holding the section with all data; 
	 *                cannot be null
	 * @param stringsAscii the pool of ASCII strings; can be accessed via index
	 * @param stringsStandard the pool of standard strings; can be accessed via index
	 * @param dates the pool of dates; can be accessed via index
	 * @param valueObjs the pool of Java value objects; can be accessed via index
	 * @return the final Java value; can be null
	 * @throws SerializationException if no deserialization can be performed
	 */
	public static Object convertNextValue(final EDataType type, final EObjectSerialization.InputWrapper section,
								   		  final StringPool stringsAscii, final StringPool stringsStandard, 
								   		  final DatePool dates, final JVObjectPool valueObjs) throws SerializationException
	{
		// The first byte selects the case and must match the code written by convertValue. Each
		// case must read exactly the payload written for it, or every later value in the section
		// is misread.
		final byte valueType = section.readByte();
		
		switch (valueType)
		{
			case SerializerUtil.ATTR_VALUE_TYPE_STRING:
			{
				int idx = section.readInt();
				String str = stringsStandard.getString(idx);
				
				return str;  // String (standard)
			}
			case SerializerUtil.ATTR_VALUE_TYPE_BYTE_ARRAY:
			{
				int idx = section.readInt();
				byte[] bytes = valueObjs.getByteArray(idx);
				
				return bytes;  // byte[]
			}
			case SerializerUtil.ATTR_VALUE_TYPE_DATE:
			{
				int idx = section.readInt();
				final Date date = dates.getDate(idx);
				
				return date;  // Date
			}
			case SerializerUtil.ATTR_VALUE_TYPE_NULL:
			{
				return null;  // NULL
			}
			// Primitive Object / Class Types
			// ------------------------------------------
			case SerializerUtil.ATTR_VALUE_TYPE_BOOLEAN_OBJ__TRUE:
			{
				return Boolean.TRUE;  // Boolean ==> TRUE
			}
			case SerializerUtil.ATTR_VALUE_TYPE_BOOLEAN_OBJ__FALSE:
			{
				return Boolean.FALSE;  // Boolean ==> FALSE
			}
			case SerializerUtil.ATTR_VALUE_TYPE_BYTE_OBJ__ZERO:
			{
				// Zero values come back as shared instances from SerializerUtil. Boxed numbers are
				// immutable, so sharing is harmless, but identity comparisons may see the same
				// object.
				return SerializerUtil.DEFAULT_VALUE_BYTE_ZERO;  // Byte ==> cached
			}
			case SerializerUtil.ATTR_VALUE_TYPE_DOUBLE_OBJ__ZERO:
			{
				return SerializerUtil.DEFAULT_VALUE_DOUBLE_ZERO;  // Double ==> cached
			}
			case SerializerUtil.ATTR_VALUE_TYPE_FLOAT_OBJ__ZERO:
			{
				return SerializerUtil.DEFAULT_VALUE_FLOAT_ZERO;  // Float ==> cached
			}
			case SerializerUtil.ATTR_VALUE_TYPE_INT_OBJ__ZERO:
			{
				return SerializerUtil.DEFAULT_VALUE_INT_ZERO;  // Integer ==> cached
			}
			case SerializerUtil.ATTR_VALUE_TYPE_LONG_OBJ__ZERO:
			{
				return SerializerUtil.DEFAULT_VALUE_LONG_ZERO;  // Long ==> cached
			}
			case SerializerUtil.ATTR_VALUE_TYPE_SHORT_OBJ__ZERO:
			{
				return SerializerUtil.DEFAULT_VALUE_SHORT_ZERO;  // Short ==> cached
			}
			case SerializerUtil.ATTR_VALUE_TYPE_BYTE_OBJ:
			{
				byte b = section.readByte();
				return new Byte(b);  // Byte
			}
			case SerializerUtil.ATTR_VALUE_TYPE_CHAR_OBJ:
			{
				char c = section.readChar();
				return new Character(c);  // Character
			}
			case SerializerUtil.ATTR_VALUE_TYPE_DOUBLE_OBJ:
			{
				long l = section.readLong();
				return new Double(Double.longBitsToDouble(l));  // Double
			}
			case SerializerUtil.ATTR_VALUE_TYPE_FLOAT_OBJ:
			{
				// The int is a float bit pattern, reversing Float.floatToRawIntBits on the write
				// side.
				int idx = section.readInt();
				return new Float(Float.intBitsToFloat(idx));  // Float
			}
			case SerializerUtil.ATTR_VALUE_TYPE_INT_OBJ:
			{
				int idx = section.readInt();
				return new Integer(idx);  // Integer
			}
			case SerializerUtil.ATTR_VALUE_TYPE_LONG_OBJ:
			{
				long l = section.readLong();
				return new Long(l);  // Long
			}
			case SerializerUtil.ATTR_VALUE_TYPE_SHORT_OBJ:
			{
				short s = section.readShort();
				return new Short(s);  // Short
			}
			// EMF Maintained Types
			// -------------------------------------------
			case SerializerUtil.ATTR_VALUE_TYPE_ENUM:
			{
				int idx = section.readInt();
				
				String enumName = stringsAscii.getString(idx);
				// The ENUM code requires the attribute type to be an EEnum; any other EDataType
				// throws ClassCastException.
				Enumerator literal =  ((EEnum)type).getEEnumLiteral(enumName).getInstance();  // simply use the instance value
				
				return literal;  // Enumerator
			}
			default:
			{
				// The location is "block.position", with position pointing just after the unknown
				// type byte.
				throw new UnsupportedTypeException("Unsupported attribute type: " + Integer.toHexString(valueType),
												   section.getBlockNumber() + "." + section.getCurrentPosition());
			}
		}
	}
}
