package com.melreza.xmeta.exception.data;

import com.melreza.xmeta.locking.ILockInfo;
import com.melreza.xmeta.locking.LockInfo;

/**
 * This exception occurs when an object is locked in another session for an operation
 * that requires that the object not be locked in any other session.
 * 
 * 
 */
public class SessionLockException extends LockException
{
	/**
	 * Generated serial version UID
	 */
	private static final long serialVersionUID = 8299127408574245925L;
	
	/**
	 * The lock information for the session that currently holds a lock on the object.
	 */
	private final LockInfo[] lockInfo_;
	
	/**
	 * Constructor
	 * @param lockInfo The current lock information.
	 */
	public SessionLockException(LockInfo lockInfo)
	{
		// A single lock is wrapped in a one-element array, so getAllLockInfo behaves the same for
		// both constructor forms.
		lockInfo_ = new LockInfo[]{lockInfo};
	}
	
	/**
	 * Constructor
	 * @param lockInfo The current lock information.
	 * @param cause The cause of the session lock exception.
	 */
	public SessionLockException(LockInfo lockInfo, Throwable cause)
	{
		super(cause);
		
		lockInfo_ = new LockInfo[]{lockInfo};
	}
	
	/**
	 * Constructor
	 * @param lockInfo The current lock information.
	 */
	public SessionLockException(LockInfo[] lockInfo)
	{
		// The array is kept as given, not copied. It needs at least one element, because
		// getLockInfo and the message read index 0.
		lockInfo_ = lockInfo;
	}
	
	/**
	 * Constructor
	 * @param lockInfo The current lock information.
	 * @param cause The cause of the session lock exception.
	 */
	public SessionLockException(LockInfo[] lockInfo, Throwable cause)
	{
		super(cause);
		
		lockInfo_ = lockInfo;
	}

	/**
	 * Getter to retrieve the first lock information.
	 * @return The lock information.
	 */
	public ILockInfo getLockInfo()
	{
		return lockInfo_[0];
	}
	
	/**
	 * Getter for all lock info
	 * @return lockInfo_
	 */
	public ILockInfo[] getAllLockInfo()
	{
		// This is the stored LockInfo[] seen as ILockInfo[]. Storing an ILockInfo that is not a
		// LockInfo into it throws ArrayStoreException.
		return lockInfo_;
	}
	
	@Override
	protected String getMessageFormat()
	{
		return "A session lock is held on the object. [{0}]";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = {
			lockInfo_[0]
		};
		return args;
	}
}
