package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class InternalSaveOptions implements Serializable
{

  private static final long serialVersionUID = 8381869556559310231L;

  /**
   * Default object to use when you are not overriding per-save behavior.
   */
  public static final InternalSaveOptions DEFAULT = new InternalSaveOptions();

  public static final InternalSaveOptions ACQUIRE_LOCKS = new InternalSaveOptions(true);
	
	private boolean acquireLocks_;
	private boolean allObjectsAreNew_;
	private boolean allowSystemPackageAccess_;
	/**
	 * updateLockingRoot_ and returnSystemAttributes_ default to true; every other flag defaults to
	 * false.
	 */
	private boolean updateLockingRoot_ = true;
    /**
     * Starts as an empty vector, so getNewRids returns non-null unless the field is replaced
     * elsewhere.
     */
    private Collection<String> newRids_ = new Vector<String>();
    private boolean reportAllSessionLocks_;


  private boolean returnSystemAttributes_ = true;

	/**
	 * Default constructor.
	 */
	public InternalSaveOptions()
	{
	}
	
	/**
	 * Constructor that indicates whether locks should be acquired during
	 * the save operation.
	 */
	public InternalSaveOptions(boolean acquireLocks)
	{
		// Only the lock flag is set here; every other option keeps its default.
		acquireLocks_ = acquireLocks;
	}
	
	/**
	 * Indicates whether locks on objects affected by this save request should be
	 * acquired or not.
	 */
	public boolean isAcquireLocks()
	{
		return acquireLocks_;
	}

	/**
	 * Indicates whether locks on objects affected by this save request should be
	 * acquired or not.
	 */
	public void setAcquireLocks(boolean acquireLocks)
	{
		acquireLocks_ = acquireLocks;
	}
	
	/**
	 * Indicates whether no prior objects of the specified type exist and therefore
	 * no testing for optimistic concurrency issues is necessary.
	 */
	public boolean isAllObjectsAreNew()
	{
		return allObjectsAreNew_;
	}
	
	/**
	 * Sets a value indicating whether no prior objects of the specified type exist 
	 * and therefore no testing for optimistic concurrency issues is necessary.
	 */
	public void setAllObjectsAreNew(boolean allObjectsAreNew)
	{
		allObjectsAreNew_ = allObjectsAreNew;
	}
	
	/**
	 * Indicates whether SYS can create, modify or delete SYSTEM objects.
	 */
	public boolean isAllowSystemPackageAccess()
	{
		return allowSystemPackageAccess_;
	}
	
	/**
	 * Sets a value indicating whether SYS can create, modify or delete SYSTEM objects.
	 */
	public void setAllowSystemPackageAccess(boolean allowSystemPackageAccess)
	{
		allowSystemPackageAccess_ = allowSystemPackageAccess;
	}
	
	/**
	 * Indicates whether to update the root of the locking attribute if
	 * the root of the locking attribute is in fact a locking attribute itself. 
	 */
	public boolean isUpdateLockingRoot()
	{
		return updateLockingRoot_;
	}

	/**
	 * Sets a value indicating whether to update the root of the locking attribute if
	 * the root of the locking attribute is in fact a locking attribute itself. 
	 */
	public void setUpdateLockingRoot(boolean updateRootOfLockingAttribute)
	{
		updateLockingRoot_ = updateRootOfLockingAttribute;
	}
	
	/**
	 * Gets the explicitly stated record ids that should be used for any newly created objects.  If a 
	 * __rid attribute of an object being saved is already defined, that value will supersede anything
	 * in this list with the same name.  If __rid is not defined and a value is at the corresponding 
	 * index of this collection, that value will be used.
	 * @return a list of Strings representing desired record ids that should be used, never null.
	 */
	public Collection<String> getNewRids()
	{
		// Returns the live collection, so caller changes to it alter these options.
		return newRids_;
	}
	
	/**
	 * Sets the collection of proposed record ids to be used by new objects in the save request.  If a 
	 * __rid attribute of an object being saved is already defined, that value will supersede anything
	 * in this list with the same name.  If __rid is not defined and a value is at the corresponding 
	 * index of this collection an object is in the save collection, that value will be used.
	 * @param newRids a Collection of Strings to propose for the new objects, must be null, empty or
	 * the same number of elements as objects in the save collection.
	 */
	public void setNewRids(Collection<String> newRids)
	{
		// Null becomes an empty vector. Otherwise the elements are copied into a new vector, so
		// later changes to the caller's collection are not seen. The size rule in the comment
		// above is not checked here.
		newRids_ = newRids == null ? new Vector<String>() : new Vector<String>(newRids);
	}

	/**
	 * @see IDataServicesSaveAndDeleteOptions#isReportAllSessionLocks()
	 */
	public boolean isReportAllSessionLocks() 
	{
		return reportAllSessionLocks_;
	}

	/**
	 * Sets a value indicating whether all of the session locks held currently by the client will be reported
	 * back to the service during the save operation even if the objects/attributes to which they refer
	 * aren't actually being updated.  By default, only those locks which refer to objects/attributes
	 * being updated are reported.
	 * <p>
	 * This only has an effect if options passed to save indicate a request to acquire client locks
	 * during the save operation.
	 */
	public void setReportAllSessionLocks(boolean reportAllSessionLocks) 
	{
		reportAllSessionLocks_ = reportAllSessionLocks;
	}

  public boolean isReturnSystemAttributes()
  {
    return returnSystemAttributes_;
  }

  public void setReturnSystemAttributes(boolean systemAttributes)
  {
    returnSystemAttributes_ = systemAttributes;
  }

}
