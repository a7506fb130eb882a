package com.melreza.xmeta.exception;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class extends Exception and provides the ability to chain exceptions
 * within remote calls, preserving the full stack of exceptions that led up to
 * the thrown exception.
 */
public class RemotableException extends Exception implements Serializable
{

	private static final long	serialVersionUID	= 8637808846163452282L;

	/**
	 * These string representations of the "Serializable" states
	 */
	private static final String NO_CAUSE = "NO_CAUSE";
	private static final String SERIALIZABLE = "SERIALIZABLE";
	private static final String NOT_SERIALIZABLE = "NOT SERIALIZABLE";
	
	private transient Throwable cause_ = null;

	/**
	 * RemotableException
	 */
	public RemotableException()	{
	}

	/**
	 * RemotableException
	 * @param message
	 */
	public RemotableException(String message) {
		super(message);
	}

	
	/**
	 * RemotableException
	 * @param message
	 * @param cause
	 */
	public RemotableException(String message, Throwable cause) {
		super(message);
		setCause(cause);
	}


	/**
	 * RemotableException
	 * @param cause
	 */
	public RemotableException(Throwable cause) {
		setCause(cause);
	}


	/**
	 * getCause
	 * Provides the ability to retrieve the root cause of the thrown exception.
	 * 
	 * @see java.lang.Throwable#getCause()
	 */
	public Throwable getCause() {
		return cause_;
	}

	/**
	 * initCause
	 * @see java.lang.Throwable#initCause(java.lang.Throwable)
	 */
	public Throwable initCause(Throwable cause) {
		if (cause_ != null) {
			throw new IllegalStateException("You cannot change the cause!");
		}
		if (cause==this)	{
			throw new IllegalArgumentException("Self-causation not permitted");
		}
		cause_ = cause;
		return this;
	}


	/**
	 * getChainedMessage
	 * @return the messages of this exception and all of its causes
	 */
	public String getChainedMessage() {
		StringBuffer result = new StringBuffer();
		for (Throwable cause = this; cause != null; cause = cause.getCause()) {
			result.append(cause.getMessage()+lineSeparator_);
			if (cause.getCause()!=null) {
				result.append("Caused by:"+lineSeparator_);
			}
		}
		return result.toString();
	}

	private static final String lineSeparator_ = System.getProperty("line.separator");

	/**
	 * setCause
	 * @param cause The cause to set.
	 */
	private void setCause(Throwable cause)	{
		cause_ = cause;
	}
	
	/**
	 * 
	 * @param s
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		if (cause_ != null) {
			//first, write class name
			s.writeObject(cause_.getClass().getName());
			//next, add a dummy instance of on RemotableExceptionCause so that if the cause 
			//cannot be unserialized, it unserializes to something which still provides a 
			//minimum of utility.
			RemotableExceptionCause dummyCause = new RemotableExceptionCause(cause_);
			s.writeObject(dummyCause);
			
			//The chained exception is also set in the dummy
			//cause, which is written.  If the main body of the exception also tries to 
			//write that object out, we could have infinite recursion when serializing
			//because the cause can theoretically contain a reference to its originating
			//exception.  To prevent recursion in serialization, we null the cause and 
			//then attempt to write the exception out.
			if (cause_ instanceof  RemotableException) {
				 ((RemotableException)cause_).setCause(null);
			}

			try	{
				byte[] bytes = objectToByteArray(cause_);
				s.writeObject(SERIALIZABLE);
				s.writeObject(bytes);
			} catch (IOException e)	{
				//record that the cause could not be serialized
				s.writeObject(NOT_SERIALIZABLE);
			}
			
			//if we had a chain going, reset the state after writing this out.
			if (cause_ instanceof  RemotableException) {
				 ((RemotableException)cause_).setCause(dummyCause.getCause());
			}
		} else {
			s.writeObject(NO_CAUSE);
		}
	}

	/**
	 * 
	 * @param s
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		
		//first, object the class name of the cause, then make a check to see if 
		//this cause was also a RemotableExceptionCause
		String causeClassName = (String)s.readObject();

		if (causeClassName.equals(NO_CAUSE)) {
			cause_ = null;
		} else {
			RemotableExceptionCause dummyCause = (RemotableExceptionCause)s.readObject();
			String serializableStatus = (String)s.readObject();
			
			if (serializableStatus.equals(NOT_SERIALIZABLE)) {
				cause_ = dummyCause;
			} else if  (serializableStatus.equals(SERIALIZABLE)) {
				//If it was serializable, we should rethrow
				//the class as is so we can preserve the type of exception.
				try {
					byte[] originalCauseBytes = (byte [])s.readObject();
					//check that the class is available locally
					Class.forName(causeClassName);
					Throwable cause = objectFromByteArray(originalCauseBytes);
					if (cause instanceof RemotableException) {
						 ((RemotableException)cause).setCause(dummyCause.getCause());
					}
					cause_ = cause;
				} catch (IOException e) {
					//If we were able to figure out the class, but were unable to 
					//unserialize it, then we should dump out the IOException to the 
					//log so that we know what is going on.  Examples of this include
					//a case where the exception is not the same version on the service side
					//as on the client side.
					e.printStackTrace();
					cause_ = dummyCause;
				} catch (ClassNotFoundException e) {
					//if we were not able to find the class locally, then reinstantiate 
					//the dummy cause and stash it for the cause.  this will at least 
					//provide some information about what happened.
					cause_ = dummyCause;
				} 
			} else {
				throw new IOException("Invalid cause serialization status: "+
						serializableStatus);
			}
		}
	}

	/**
	 * Recreates an object from a byte array.
	 * @param objectData	Byte array of the serialized object.
	 * @return	The object.
	 * @throws IOException If there was a problem reading the object data.
	 * @throws ClassNotFoundException If the object class was not found.
	 */
	private Throwable objectFromByteArray( byte [] objectData ) throws IOException, ClassNotFoundException
	{
		/**
		 * Create an object input stream that reads from a byte array input stream.
		 * Use the object input stream to de-serialize the object.
		 */
		ByteArrayInputStream bais = new ByteArrayInputStream( objectData );
		ObjectInputStream ois = new ObjectInputStream( bais );
		Object o = ois.readObject();
		return (Throwable)o;
	}
	
	/**
	 *  Returns a byte array that represents the serialized version of the 
	 *  object passed in.
	 *  @param objectToWrite	Object to serialize.
	 *  @return	Byte array of the serialized object.
	 *  @throws IOException
	 */
	private byte [] objectToByteArray( Throwable objectToWrite ) throws IOException
	{
		/**
		 * Create an object output stream that writes to a byte array output stream.
		 * Use the object output stream to serialize the object.
		 */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream obj_out = new ObjectOutputStream( baos );
		obj_out.writeObject( objectToWrite );
		obj_out.flush();
		obj_out.close();
		baos.close();
		return baos.toByteArray();
	}


}
