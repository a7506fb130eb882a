/*
 * Holds the outcome of a save-and-delete call: either the created mementos or an
 * EObjectSerialization, along with the remove results and the update-by-rid result. Each
 * constructor sets only one of the two payload fields and leaves the other null. Callers therefore
 * read getReturnedMementos or getEObjectSerialization depending on which form was built.
 */
package com.melreza.xmeta.crud;

import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.Serializable;
import java.util.Vector;

public class InternalSaveAndDeleteResult implements Serializable
{
  /**
   * Vector of ManagedObjectMemento objects.
   */
	private Vector mementos_;
	
  private InternalRemoveResults removeResult_;
  private InternalUpdateByRidResult updateByRidResult_;
  private EObjectSerialization serializedEObjects_;
  
  private static final long serialVersionUID = 6908769154505660909L;
	
	public InternalSaveAndDeleteResult(Vector mementos, InternalRemoveResults removeResult, InternalUpdateByRidResult updateByRidResult) 
	{
    mementos_ = mementos;
    removeResult_ = removeResult;
    updateByRidResult_ = updateByRidResult;
	}
	
	/**
	 * mementos_ stays null here, so getReturnedMementos returns null for results built with this
	 * constructor.
	 */
	public InternalSaveAndDeleteResult(EObjectSerialization serializedEObjects, InternalRemoveResults removeResult, InternalUpdateByRidResult ubrResult)
	{
		serializedEObjects_ = serializedEObjects;
		removeResult_ = removeResult;
		updateByRidResult_ = ubrResult;
	}
	
	/**
	 * Gets the list of ManagedObjectMemento objects that were created in this save and delete.
	 */
	public Vector getReturnedMementos()
	{
		return mementos_;
	}
	
  public InternalRemoveResults getRemoveResults()
  {
    return removeResult_;
  }
  public InternalUpdateByRidResult getUpdateByRidResult()
  {
    return updateByRidResult_;
  }
  
  public EObjectSerialization getEObjectSerialization() {
		return serializedEObjects_;
  }
}
