package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This class encapsulates the options for executing a query by RIDs.
 * </p>
 */
public class InternalQueryByRidOptions extends InternalQueryOptions implements Serializable {
    
    /** Java serialization identifier. */
    private static final long serialVersionUID = 2466714703871213497L;

    /**
     * Starts empty and is filled by callers through getRidToLockIdMap(), which returns this live
     * map.
     */
    private HashMap ridToLockIdMap_ = new HashMap();
    /**
     * Defaults to no database lock, since the base options carry no such value.
     */
    private ForUpdateOption forUpdate_ = ForUpdateOption.NONE;

    /**
     * Constructs a new query-by-RID options object from the specified options.
     * 
     * @param baseOptions The base options to copy.
     */
    public InternalQueryByRidOptions(InternalQueryOptions baseOptions) {
        // Copies field by field, the same set createCopy() uses. A field added to
        // InternalQueryOptions is dropped here unless it is copied too.
        setAcquireLocks(baseOptions.isAcquireLocks());
        setProxyStrategy(baseOptions.getProxyStrategy());
        setProxyOptions(baseOptions.getProxyOptions());
        setFetchSize(baseOptions.getFetchSize());
        setRowStart(baseOptions.getRowStart());
        setRowEnd(baseOptions.getRowEnd());
        setXmql(baseOptions.getXmql());
    }
    
    /**
     * Constructs a new InternalQueryByRidOptions.
     */
    public InternalQueryByRidOptions() {
        // Takes the base defaults: no locks, fetch size -1, and rows from 1 with end -1.
        this(new InternalQueryOptions());
    }
    
    /**
     * Returns a map of the RIDs to execute the query for and their required
     * lock IDs.
     * 
     * @return A map of the RIDs to execute the query for and their required
     * lock IDs.
     */
    public Map getRidToLockIdMap() {
        return ridToLockIdMap_;
    }

    /**
     * Sets whether or not to acquire a database lock on the object(s) being queried.
     * 
     * @param forUpdate Whether or not to acquire a database lock on the object(s) being queried.
     */
    public void setForUpdate(ForUpdateOption forUpdate) {
        forUpdate_ = forUpdate;
    }
    
    /**
     * Returns whether or not to acquire a database lock on the object(s) being queried.
     * 
     * @return Whether or not to acquire a database lock on the object(s) being queried.
     */
    public ForUpdateOption getForUpdate() {
        return forUpdate_;
    }

}
