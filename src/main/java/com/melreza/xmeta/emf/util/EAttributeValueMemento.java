/*
 * Keeps one attribute value in one of eleven typed slots and serializes it by hand. Every slot is
 * transient, so the default mechanism writes none of them. writeObject instead writes a ValueType
 * marker, then the first non-null slot in a fixed order from Boolean to Vector, or only the NULL
 * marker. readObject reads the marker and refills just the matching slot. Setters never clear the
 * other slots, so when several are set, only the first in that order survives a round trip.
 */
package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class EAttributeValueMemento implements Serializable
{
	private static final long serialVersionUID = 1153023283676809282L;

	/**
	 * The slots are transient because their content travels only in the marker-then-value format
	 * written by writeObject.
	 */
	private transient Boolean valueAsBoolean_ = null;
	private transient Byte valueAsByte_ = null;
	private transient byte valueAsByteArray_[] = null;
	private transient Character valueAsChar_ = null;
	private transient Double valueAsDouble_ = null;
	private transient Float valueAsFloat_ = null;
	private transient Integer valueAsInteger_ = null;
	private transient Long valueAsLong_ = null;
	private transient Short valueAsShort_ = null;
	private transient String valueAsString_ = null;
	private transient Vector valueAsVector_ = null;

	/**
	 * A new memento has every slot null, so serializing it unchanged writes only the NULL marker.
	 */
	public EAttributeValueMemento()
	{
		super();
	}
	
	public Boolean getValueAsBoolean()
	{
		return valueAsBoolean_;
	}

	/**
	 * @return the valueAsByte_
	 */
	public Byte getValueAsByte()
	{
		return valueAsByte_;
	}

	/**
	 * @return the valueAsByteArray_
	 */
	public byte[] getValueAsByteArray()
	{
		// Returns the stored array itself rather than a copy, so changes the caller makes to it
		// change the memento.
		return valueAsByteArray_;
	}

	public Character getValueAsChar()
	{
		return valueAsChar_;
	}

	public Double getValueAsDouble()
	{
		return valueAsDouble_;
	}

	public Float getValueAsFloat()
	{
		return valueAsFloat_;
	}

	public Integer getValueAsInteger()
	{
		return valueAsInteger_;
	}

	public Long getValueAsLong()
	{
		return valueAsLong_;
	}

	public Short getValueAsShort()
	{
		return valueAsShort_;
	}

	public String getValueAsString()
	{
		return valueAsString_;
	}

	public Vector getValueAsVector()
	{
		return valueAsVector_;
	}

	public void setValueAsBoolean(Boolean booleanValue)
	{
		valueAsBoolean_ = booleanValue;
	}

	/**
	 * @param byteValue the byteValue to set.
	 */
	public void setValueAsByte(Byte byteValue)
	{
		valueAsByte_ = byteValue;
	}

	/**
	 * @param byteArrayValue the byteArrayValue to set.
	 */
	public void setValueAsByteArray(byte[] byteArrayValue)
	{
		// Keeps the caller's array reference; later changes to that array show up in the memento.
		valueAsByteArray_ = byteArrayValue;
	}

	public void setValueAsChar(Character charValue)
	{
		valueAsChar_ = charValue;
	}

	public void setValueAsDouble(Double doubleValue)
	{
		valueAsDouble_ = doubleValue;
	}

	public void setValueAsFloat(Float floatValue)
	{
		valueAsFloat_ = floatValue;
	}

	public void setValueAsInteger(Integer integerValue)
	{
		valueAsInteger_ = integerValue;
	}

	public void setValueAsLong(Long longValue)
	{
		valueAsLong_ = longValue;
	}

	public void setValueAsShort(Short shortValue)
	{
		valueAsShort_ = shortValue;
	}

	public void setValueAsString(String stringValue)
	{
		valueAsString_ = stringValue;
	}

	public void setValueAsVector(Vector vectorValue)
	{
		valueAsVector_ = vectorValue;
	}
	
	/**
	 * Writes a value type marker followed by the first non-null value.
	 * 
	 * @param s the output object stream
	 * @throws IOException if an error occurs
	 */
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Always invoke the defaultWriteObject() method
		s.defaultWriteObject();

		// The order of these checks sets precedence. For example, with an Integer 5 and a String
		// both set, the Integer check comes first, so INTEGER and 5 are written and the String is
		// lost.
		ValueType valueType = null;
		if (null != valueAsBoolean_)
		{
			valueType = ValueType.BOOLEAN;
			s.writeObject(valueType);
			s.writeBoolean(valueAsBoolean_.booleanValue());			
		}
		else if (null != valueAsByte_)
		{
			valueType = ValueType.BYTE;
			s.writeObject(valueType);
			s.writeByte(valueAsByte_.byteValue());
		}
		else if (null != valueAsByteArray_)
		{
			valueType = ValueType.BYTEARRAY;
			s.writeObject(valueType);
			s.writeObject(valueAsByteArray_);
		}
		else if (null != valueAsChar_)
		{
			valueType = ValueType.CHAR;
			s.writeObject(valueType);
			s.writeChar(valueAsChar_.charValue());
		}
		else if (null != valueAsDouble_)
		{
			valueType = ValueType.DOUBLE;
			s.writeObject(valueType);
			// The Double is unboxed here and written as 8 raw bytes; readDouble in readObject
			// reads the same 8 bytes back.
			s.writeDouble(valueAsDouble_);
		}
		else if (null != valueAsFloat_)
		{
			valueType = ValueType.FLOAT;
			s.writeObject(valueType);
			s.writeFloat(valueAsFloat_);
		}
		else if (null != valueAsInteger_)
		{
			valueType = ValueType.INTEGER;
			s.writeObject(valueType);
			s.writeInt(valueAsInteger_);
		}
		else if (null != valueAsLong_)
		{
			valueType = ValueType.LONG;
			s.writeObject(valueType);
			s.writeLong(valueAsLong_);
		}
		else if (null != valueAsShort_)
		{
			valueType = ValueType.SHORT;
			s.writeObject(valueType);
			s.writeShort(valueAsShort_.shortValue());			
		}
		else if (null != valueAsString_)
		{
			valueType = ValueType.STRING;
			s.writeObject(valueType);
			s.writeObject(valueAsString_);			
		}
		else if (null != valueAsVector_)
		{
			valueType = ValueType.VECTOR;
			s.writeObject(valueType);
			// The Vector goes through SerializationUtils rather than writeObject, so readObject
			// must use the matching deserializeVector to keep the stream in step.
			SerializationUtils.serializeVector(valueAsVector_, s);
		}
		else // Null
		{
			// With every slot null, only the marker is written and no value follows, which is why
			// readObject returns straight after reading NULL.
			valueType = ValueType.NULL;
			s.writeObject(valueType);
		}
	}

	/**
	 * This method is necessary to initialize object state
	 * 
	 * @param s the input object stream
	 * @throws IOException if an error occurs
	 * @throws ClassNotFoundException when a class cannot be found
	 */
	private void readObject(ObjectInputStream s) throws IOException,
		ClassNotFoundException
	{
		// Always invoke the defaultReadObject() method
		s.defaultReadObject();

		// The marker must be read before any value, mirroring the write order. A marker that
		// matches none of the branches below leaves all slots null.
		ValueType valueType = (ValueType) s.readObject();
		if (valueType == ValueType.NULL)
			return;

		if (valueType == ValueType.BOOLEAN)
		{
			// Uses the shared Boolean constants instead of allocating a new Boolean.
			valueAsBoolean_ = s.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
		}
		else if (valueType == ValueType.BYTE)
		{
			valueAsByte_ = new Byte(s.readByte());
		}
		else if (valueType == ValueType.BYTEARRAY)
		{
			valueAsByteArray_ = (byte[]) s.readObject();
		}
		else if (valueType == ValueType.CHAR)
		{
			valueAsChar_ = new Character(s.readChar());
		}
		else if (valueType == ValueType.DOUBLE)
		{
			valueAsDouble_ = new Double(s.readDouble());
		}
		else if (valueType == ValueType.FLOAT)
		{
			valueAsFloat_ = new Float(s.readFloat());
		}
		else if (valueType == ValueType.INTEGER)
		{
			valueAsInteger_ = new Integer(s.readInt());
		}
		else if (valueType == ValueType.LONG)
		{
			valueAsLong_ = new Long(s.readLong());
		}
		else if (valueType == ValueType.SHORT)
		{
			valueAsShort_ = new Short(s.readShort());
		}
		else if (valueType == ValueType.STRING)
		{
			valueAsString_ = (String) s.readObject();
		}
		else if (valueType == ValueType.VECTOR)
		{
			// Must consume exactly what serializeVector wrote. Otherwise, fields read after this
			// object would be misaligned.
			valueAsVector_ = SerializationUtils.deserializeVector(s);
		}
	}
}
