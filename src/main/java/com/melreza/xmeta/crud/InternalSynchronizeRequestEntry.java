package com.melreza.xmeta.crud;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

public class InternalSynchronizeRequestEntry implements Serializable {
    
    /** 
	 * <FunctionDescription> RequestType represents the type of synchronize request.</FunctionDescription>
	 * 
	 */
	
	public static class RequestType implements Serializable {


		    private static final long serialVersionUID = -6964244936856072794L;
			
		    /** 
		     * <FunctionDescription> Constant to represent request of type SYNCHRONIZE_IF_NEEDED.</FunctionDescription>
		     * 
		     */
            public static final RequestType SYNCHRONIZE_IF_NEEDED = new RequestType
                ( 0, "Synchronize if needed",          false, false, false );
                
		    /** 
		     * <FunctionDescription> Constant to represent request of type FORCE_SYNCHRONIZE.</FunctionDescription>
		     * 
		     */
            public static final RequestType FORCE_SYNCHRONIZE = new RequestType
                ( 1, "Force synchronize",              true,  false, false );
                
		    /** 
		     * <FunctionDescription> Constant to represent request of type SYNCHRONIZE_IF_NEEDED_AND_LOCK.</FunctionDescription>
		     * 
		     */
            public static final RequestType SYNCHRONIZE_IF_NEEDED_AND_LOCK = new RequestType
                ( 2, "Synchronize if needed and lock", false, false, true  );

		    /** 
		     * <FunctionDescription> Constant to represent request of type FORCE_SYNCHRONIZE_AND_LOCK.</FunctionDescription>
		     * 
		     */
            public static final RequestType FORCE_SYNCHRONIZE_AND_LOCK = new RequestType
                ( 3, "Force synchronize and lock",     true,  false, true  );
                
		    /** 
		     * <FunctionDescription> Constant to represent request of type CHECK_EXISTENCE_ONLY.</FunctionDescription>
		     * 
		     */
            public static final RequestType CHECK_EXISTENCE_ONLY = new RequestType
                ( 4, "Check existence only",           false, true,  false );

		    /** 
		     * <FunctionDescription> Constant to represent request of type CHECK_EXISTENCE_AND_LOCK.</FunctionDescription>
		     * 
		     */
            public static final RequestType CHECK_EXISTENCE_AND_LOCK = new RequestType
                ( 5, "Check existence and lock",       false, true,  true  );
                
            /**
             * Indexed by ordinal: each constant must sit at the position equal to its ordinal,
             * because readResolve maps a deserialized ordinal back through this array. A new type
             * must be appended with the next ordinal. The array must stay declared after the
             * constants, since static fields initialize in textual order and an earlier array
             * would hold nulls.
             */
            private static final RequestType[] VALUES = 
            {
                SYNCHRONIZE_IF_NEEDED,
                FORCE_SYNCHRONIZE,
                SYNCHRONIZE_IF_NEEDED_AND_LOCK,
                FORCE_SYNCHRONIZE_AND_LOCK,
                CHECK_EXISTENCE_ONLY,
                CHECK_EXISTENCE_AND_LOCK,
            };
            
			private final int ordinal_;
			private final String name_;
			/**
			 * Set only from the constant table. For example, FORCE_SYNCHRONIZE_AND_LOCK (ordinal
			 * 3) has force and lock set but not checkExistenceOnly.
			 */
			private boolean force_;
			private boolean checkExistenceOnly_;
			private boolean lock_;
            
            
		    /** 
		     * <FunctionDescription> Constructor.</FunctionDescription>
		     * 
		     */
            private RequestType( int ordinal, String name, boolean force, boolean checkExistenceOnly, boolean lock )
            {
                ordinal_ = ordinal;
                name_ = name;
                
                force_ = force;
                checkExistenceOnly_ = checkExistenceOnly;
                lock_ = lock;
            }

		    /** 
		     * <FunctionDescription>Provides string representation of the requestType_.</FunctionDescription>
		     * 
		     * @return java.lang.String
		     * 
		     */
            @Override
            public String toString()
            {
                return name_;
            }

		    /** 
		     * <FunctionDescription>Provides comparison functionality for the requestType_.</FunctionDescription>
		     * 
		     * @param o the object will be the same type as that of its creator(this object)
		     * 
		     * @return int
		     * 
		     */
            public int compareTo( Object o )
            {
                // Orders by ordinal. With ordinals 0 to 5 the subtraction cannot overflow;
                // FORCE_SYNCHRONIZE (1) against CHECK_EXISTENCE_ONLY (4) gives -3. An argument
                // that is not a RequestType throws ClassCastException.
                return ordinal_ - ((RequestType)o).ordinal_;
            }
            
		    /** 
		     * <FunctionDescription>Called once this class is de-serialized.</FunctionDescription>
		     * 
		     * @return java.lang.Object
		     * @throws ObjectStreamException
		     */
            private Object readResolve()
                throws ObjectStreamException
            {
                // Swaps the deserialized copy for the canonical constant, so identity comparisons
                // still hold after crossing the wire. An ordinal outside 0 to 5 throws
                // ArrayIndexOutOfBoundsException.
                return VALUES[ordinal_];
            }
            
			
		    /** 
		     * <FunctionDescription> Provides the value of the force_ attribute.</FunctionDescription>
		     * 
		     * @return boolean
		     */

	        public boolean isForce()
	        {
            	return force_;
	        }

		    /** 
		     * <FunctionDescription> Provides the value of the checkExistenceOnly_ attribute.</FunctionDescription>
		     * 
		     * @return boolean
		     */

	        public boolean isCheckExistenceOnly()
	        {
            	return checkExistenceOnly_;
	        }

		    /** 
		     * <FunctionDescription> Provides the value of the lock_ attribute.</FunctionDescription>
		     * 
		     * @return boolean
		     */

	        public boolean isLock()
	        {
            	return lock_;
	        }
    }

    
	
    private static final long serialVersionUID = -4763149037693393585L;

    private String rid_;

    /**
     * Set to -1 by the rid-and-flag constructor.
     */
    private int lockId_;
    
    private RequestType requestType_;
	
    
    /**
     * this data are hints; when synchronizing an object, we may need to got and examine some related
     * objects to determine whether there are changes to a dependent object (such as a lock related change
     * or a decorator/field/value). These related objects are often rooted down an association; the 
     * lockingRoots_ are stored when a client builds a synchronization request and sent along with the 
     * request so we don't have to go to the related objects/roots to determine this.
     */
    private Vector lockingRoots_;

	
    public InternalSynchronizeRequestEntry( String rid, boolean lock )
    {
        // Uses lockId -1 and the check-existence type. The type is then upgraded to
        // CHECK_EXISTENCE_AND_LOCK when lock is true.
        this( rid, -1, RequestType.CHECK_EXISTENCE_ONLY );
        if( lock )
            requestType_ = RequestType.CHECK_EXISTENCE_AND_LOCK;
    }

    public InternalSynchronizeRequestEntry( String rid, int lockId, RequestType requestType )
    {
        rid_ = rid;
        lockId_ = lockId;
        requestType_ = requestType;
    }
    
    public void addLockingRoot( String lockingRootRid )
    {
        // Created only on the first add, with room for two, so entries without locking roots carry
        // no vector.
        if( lockingRoots_ == null )
        {
            lockingRoots_ = new Vector( 2 );
        }
        lockingRoots_.add( lockingRootRid );
    }
    
	public Collection getLockingRoots()
	{
	    // Returns null, not an empty collection, when no root was ever added; callers must check.
	    // Otherwise it returns a read-only view.
	    if (lockingRoots_ == null)
	    {
	        return null;
	    }
		return Collections.unmodifiableCollection(lockingRoots_);
	}

	public int getLockId()
	{
		return lockId_;
	}

	public String getRid()
	{
		return rid_;
	}

    public boolean isForce()
    {
        // Throws NullPointerException if the entry was built with a null request type.
        return requestType_.isForce();
    }

    public boolean isCheckExistenceOnly()
    {
        return requestType_.isCheckExistenceOnly();
    }

    public boolean isLock()
    {
        return requestType_.isLock();
    }
}
