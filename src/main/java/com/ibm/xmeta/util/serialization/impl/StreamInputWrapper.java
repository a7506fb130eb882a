package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An input wrapper for reading out of an input stream.
 *
 */
class StreamInputWrapper implements EObjectSerialization.InputWrapper
{
	private static final Logger logger_ = Logger.getLogger(StreamInputWrapper.class.getName());
	
	private int blockNum_;
	private byte sectionType_;
	
	/** The input stream to delegate to. */
	private InputStream is_;
	
	/** The current position in the stream. */
	private int pos_;
	
	/** An internal buffer reused for reading primitive values and short strings. */
	private byte[] buf_;
	
	/**
	 * A stream based input wrapper delegating all wrapper methods to the given stream. The internal counter is
	 * used to keep track of the number of read bytes (in order to provide the getCurrentPosition() method).
	 * 
	 * @param blockNum the current block number, starting with 0	
	 * @param sectionType the current section type, SEC_TYPE_
	 * @param is the input stream to delegate to; cannot be null
	 */
	public StreamInputWrapper(final int blockNum, final byte sectionType, final InputStream is)
	{
		blockNum_ = blockNum;
		sectionType_ = sectionType;
		is_ = is;
		pos_ = 0;
		
		// One 256-byte scratch array is shared by all reads of up to 256 bytes. Each read
		// overwrites it, so an instance must not be used by several threads at once.
		buf_ = new byte[256];
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#readByte()
	 */
	public byte readByte()
	{
		try
		{
			readBytes(is_, buf_, 1);
			byte val = buf_[0];
			pos_++;
			
			return val;
		}
		catch (final IOException e)
		{
			String msg = "Byte not available at " + pos_;
			logger_.log(Level.SEVERE, msg, e);
			
			// Read failures surface as unchecked IndexOutOfBoundsException. The IOException is
			// logged but not attached as cause.
			throw new IndexOutOfBoundsException(msg);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#readChar()
	 */
	public char readChar()
	{
		final byte[] bytes = buf_;
		
		try
		{
			readBytes(is_, bytes, 2);
			// Bytes are signed, so each is masked before combining, e.g. 0x12, 0x80 gives 0x1280
			// and not a sign-extended value.
			char c = (char) ((bytes[0] << 8 & 0xFF00) | (bytes[1] & 0xFF));
			// pos_ advances only after a complete read, so error messages give the start of the
			// failed value.
			pos_ += 2;
			
			return c;
		}
		catch (final IOException e)
		{
			String msg = "Char not available at " + pos_;
			logger_.log(Level.SEVERE, msg, e);
			
			throw new IndexOutOfBoundsException(msg);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#readShort()
	 */
	public short readShort()
	{
		final byte[] bytes = buf_;
		
		try
		{
			readBytes(is_, bytes, 2);
			short s = (short) ((bytes[0] << 8 & 0xFF00) | (bytes[1] & 0xFF));
			pos_ += 2;
			
			return s;
		}
		catch (final IOException e)
		{
			String msg = "Short not available at " + pos_;
			logger_.log(Level.SEVERE, msg, e);
			
			throw new IndexOutOfBoundsException(msg);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#readInt()
	 */
	public int readInt()
	{
		final byte[] bytes = buf_;
		
		try
		{
			readBytes(is_, bytes, 4);
			// Masks cancel the sign extension of each byte, e.g. 00 00 10 14 gives 0x1014.
			int i = (bytes[0] << 24 & 0xFF000000) | (bytes[1] << 16 & 0x00FF0000) |
				(bytes[2] << 8 & 0x0000FF00) | (bytes[3] & 0x000000FF);
			pos_ += 4;
			
			return i;
		}
		catch (final IOException e)
		{
			String msg = "Int not available at " + pos_;
			logger_.log(Level.SEVERE, msg, e);
			
			throw new IndexOutOfBoundsException(msg);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#readLong()
	 */
	public long readLong()
	{
		final byte[] bytes = buf_;
		
		try
		{
			readBytes(is_, bytes, 8);
			
			// The top four bytes must be long before shifting, since an int shift by 32 or more
			// uses the count modulo 32. The lower four shift as int, and the long masks remove the
			// sign extension.
			long b1 = bytes[0];
			long b2 = bytes[1];
			long b3 = bytes[2];
			long b4 = bytes[3];
			
			byte b5 = bytes[4];
			byte b6 = bytes[5];
			byte b7 = bytes[6];
			byte b8 = bytes[7];
			
			long l = (b1 << 56 & 0xFF00000000000000L) | (b2 << 48 & 0x00FF000000000000L) |
					 (b3 << 40 & 0x0000FF0000000000L) | (b4 << 32 & 0x000000FF00000000L) |
					 (b5 << 24 & 0x00000000FF000000L) | (b6 << 16 & 0x0000000000FF0000L) |
					 (b7 <<  8 & 0x000000000000FF00L) | (b8 & 0x00000000000000FFL);
			pos_ += 8;
			
			return l;
		}
		catch (final IOException e)
		{
			String msg = "Long not available at " + pos_;
			logger_.log(Level.SEVERE, msg, e);
			
			throw new IndexOutOfBoundsException(msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#readStringAscii(int)
	 */
	public String readStringAscii(final int numBytes)
	{
		byte[] bytes;
		
		// Longer strings get a one-off array. Shorter ones use buf_, of which only the first
		// numBytes are read and decoded.
		if (numBytes > buf_.length)
		{
			bytes = new byte[numBytes];  // too large for the cached buffer
		}
		else
		{
			bytes = buf_;  // cached buffer
		}
		
		try
		{
			readBytes(is_, bytes, numBytes);
			pos_ += numBytes;
			
			// The String constructor decodes into its own storage, so reusing buf_ afterwards does
			// not change the result.
			return new String(bytes, 0, numBytes, SerializerUtil.CHARSET_ASCII);
		}
		catch (final IOException e)
		{
			String msg = numBytes + " bytes not available at " + pos_;
			logger_.log(Level.SEVERE, msg, e);
			
			throw new IndexOutOfBoundsException(msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#readStringStandard(int)
	 */
	public String readStringStandard(final int numBytes)
	{
		byte[] bytes;
		
		if (numBytes > buf_.length)
		{
			bytes = new byte[numBytes];  // too large for the cached buffer
		}
		else
		{
			bytes = buf_;  // cached buffer
		}
		
		try
		{
			readBytes(is_, bytes, numBytes);
			pos_ += numBytes;
			
			// numBytes counts encoded UTF-8 bytes, not characters.
			return new String(bytes, 0, numBytes, SerializerUtil.CHARSET_UTF8);
		}
		catch (final IOException e)
		{
			String msg = numBytes + " bytes not available at " + pos_;
			logger_.log(Level.SEVERE, msg, e);
			
			throw new IndexOutOfBoundsException(msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#getCurrentPosition()
	 */
	public int getCurrentPosition()
	{
		return pos_;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#getBlockNumber()
	 */
	public int getBlockNumber()
	{
		return blockNum_;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#getSectionType()
	 */
	public byte getSectionType()
	{
		return sectionType_;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#getInputStream()
	 */
	public InputStream getInputStream()
	{
		return is_;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#hasContent()
	 */
	public boolean hasContent()
	{
		// True whenever a stream was given. It does not check whether bytes remain.
		return (is_ != null);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper#close()
	 */
	public void close()
	{
		// close the stream!
		try
		{
			// Closing the wrapper also closes the delegate stream. Afterwards, reads that use buf_
			// fail with NullPointerException.
			is_.close();
		}
		catch (final IOException e)
		{
			logger_.log(Level.FINE, "Error closing underlying stream", e);
		}
		
		buf_ = null;
	}
	
	// -----------------------------------------------------------------
	// Private Helper
	// -----------------------------------------------------------------
	/**
	 * Read the given number of bytes into the provided array. The array is assumed to be large enough!
	 * 
	 * @param is the stream to read from
	 * @param bytes the array to fill in the read data
	 * @param numBytes the number of bytes to read
	 * @throws IOException if the bytes cannot be read from the underlying stream
	 */
	private void readBytes(final InputStream is, final byte[] bytes, final int numBytes) throws IOException
	{
		int start = 0;
		int numread;
		
		while (start < numBytes)
		{
			// read may return fewer bytes than asked, so loop until numBytes are in. A return of 0
			// just loops again.
			numread = is.read(bytes, start, numBytes - start);
			
			// Handle EOF: no more data can be read ==> error!
			if (numread == -1)
			{
				// End of stream raises the unchecked IndexOutOfBoundsException directly. The catch
				// blocks of the read methods only see IOException, so this case is not logged
				// there.
				String msg = numBytes + " bytes not readable at " + getCurrentPosition() + "; found " + start + " bytes";
				throw new IndexOutOfBoundsException(msg);
			}
			
			start += numread;
		}
	}
}
