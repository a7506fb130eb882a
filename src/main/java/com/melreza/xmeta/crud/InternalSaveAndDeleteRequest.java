/*
 * Carries one combined save-and-delete request: the objects to save and to delete, either as plain
 * Vectors or as EObjectSerialization payloads, plus an update-by-rid request and save and remove
 * options. The two constructors fill separate field sets, and each leaves the other form null. The
 * two Vectors are transient, so default serialization skips them. writeObject appends them after
 * the default fields through SerializationUtils, and readObject reads them back in the same order:
 * new objects first, then deleted objects.
 */
package com.melreza.xmeta.crud;

import com.melreza.xmeta.util.serialization.SerializationUtils;
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class is supposed to be serialized along the wire, and the implementation of this class
 * assumes it. There are transient fields in this class which requires custom implementation of
 * readObject and writeObject methods.
 */
public class InternalSaveAndDeleteRequest implements Serializable
{

  private static final long serialVersionUID = -8005204330747278137L;
  /**
   * Transient, so defaultWriteObject leaves these out; writeObject and readObject carry them
   * instead.
   */
  private transient Vector    newObjects_;
  private transient Vector    deletedObjects_;
  private EObjectSerialization serializedSaveCandidates_;
  private EObjectSerialization serializedDeleteCandidates_;
  private InternalUpdateByRidRequest updateByRidRequest_;
  private InternalSaveOptions saveOptions_;
  private InternalRemoveOptions removeOptions_;

  /**
   * @param newObjects
   * @param deletedObjects
   * @param updateByRidRequest
   * @param saveOptions
   * @param removeOptions
   */
  public InternalSaveAndDeleteRequest( Vector newObjects, Vector deletedObjects, InternalUpdateByRidRequest updateByRidRequest, InternalSaveOptions saveOptions, InternalRemoveOptions removeOptions )
  {
    newObjects_ = newObjects;
    deletedObjects_ = deletedObjects;
    updateByRidRequest_ = updateByRidRequest;
    saveOptions_ = saveOptions;
    removeOptions_ = removeOptions;
  }

  /**
   * newObjects_ and deletedObjects_ stay null here, so before any serialization round trip
   * getNewObjects and getDeletedObjects return null for a request built this way.
   */
  public InternalSaveAndDeleteRequest(EObjectSerialization serializedSaveCandidates, EObjectSerialization serializedDeleteCandidates, InternalUpdateByRidRequest updateByRidRequest, InternalSaveOptions saveOptions, InternalRemoveOptions removeOptions)
  {
  	serializedSaveCandidates_ = serializedSaveCandidates;
  	serializedDeleteCandidates_ = serializedDeleteCandidates;
    updateByRidRequest_ = updateByRidRequest;
    saveOptions_ = saveOptions;
    removeOptions_ = removeOptions;
  }

  public Vector getNewObjects()
  {
    return newObjects_;
  }
  public Vector getDeletedObjects()
  {
    return deletedObjects_;
  }
  public InternalUpdateByRidRequest getUpdateRequest()
  {
    return updateByRidRequest_;
  }
  public InternalSaveOptions getSaveOptions()
  {
    return saveOptions_;
  }
  public InternalRemoveOptions getRemoveOptions()
  {
    return removeOptions_;
  }

	private void writeObject( ObjectOutputStream s ) throws IOException {
		s.defaultWriteObject();
    SerializationUtils.serializeVector( newObjects_, s );
    SerializationUtils.serializeVector( deletedObjects_, s );
	}

	/**
	 * The reads must follow the order writeObject used; swapping the two calls would put the
	 * deleted objects into newObjects_ and the new objects into deletedObjects_.
	 */
	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		newObjects_ = SerializationUtils.deserializeVector( s );
    deletedObjects_ = SerializationUtils.deserializeVector( s );
	}

		/**
		 * @return Returns the serializedSaveCandidates.
		 */
		public EObjectSerialization getSerializedSaveCandidates()
		{
			return (serializedSaveCandidates_);
		}

		/**
		 * @return Returns the serializedDeleteCandidates.
		 */
		public EObjectSerialization getSerializedDeleteCandidates()
		{
			return (serializedDeleteCandidates_);
		}
}
