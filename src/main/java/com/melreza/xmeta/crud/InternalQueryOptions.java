package com.melreza.xmeta.crud;

import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;

import java.io.Serializable;

/**
 * <p>
 * This class encapsulates the options for executing a query.
 * </p>
 */
public class InternalQueryOptions implements Serializable{
    /** Java serialization identifier. */
    private static final long serialVersionUID = -8129946853505971592L;

    /**
     * Defaults to false, and the proxy fields to null, since the no-arg constructor sets nothing.
     */
    private boolean acquireLocks_;
    private ProxyStrategies proxyStrategy_;
    private ProxyStrategyOptions proxyOptions_;
    /**
     * -1 asks for the database default fetch size.
     */
    private long fetchSize_ = -1;
    /**
     * Rows count from 1, so the default start includes the first row.
     */
    private int rowStart_ = 1;
    private int rowEnd_ = -1;
    private String xmql_;
    
    /**
     * Leaves every field at its declared default.
     */
    public InternalQueryOptions() {
    }

    /** 
     * Constructs a new InternalQueryOptions along with specified options.
     * 
     * @param acquireLocks Whether or not to acquire locks.
     */
    public InternalQueryOptions(boolean acquireLocks) {
        // Only the lock flag differs from the no-arg form.
        this.acquireLocks_ = acquireLocks;
    }
    
    /**
     * Returns whether there will be an attempt to lock all selected objects returned from the query.
     * 
     * @return Whether there will be an attempt to lock all selected objects returned from the query.
     */
    public boolean isAcquireLocks() {
        return acquireLocks_;
    }

    /**
     * Sets whether there will be an attempt to lock all selected objects returned from the query.
     * 
     * @param acquireLocks Whether there will be an attempt to lock all selected objects returned from the query.
     */
    public void setAcquireLocks(boolean acquireLocks) {
        this.acquireLocks_ = acquireLocks;
    }

    /**
     * Returns the strategy to use when encountering unresolved proxies during query execution.
     * 
     * @return The strategy to use when encountering unresolved proxies during query execution.
     */
    public ProxyStrategies getProxyStrategy() {
        return proxyStrategy_;
    }

    /**
     * Sets the strategy to use when encountering unresolved proxies during query execution.
     * 
     * @param proxyStrategy The strategy to use when encountering unresolved proxies during query execution.
     */
    public void setProxyStrategy(ProxyStrategies proxyStrategy) {
        this.proxyStrategy_ = proxyStrategy;
    }

    /**
     * Returns the proxy strategy options.
     * 
     * @return The proxy strategy options.
     */
    public ProxyStrategyOptions getProxyOptions() {
        return proxyOptions_;
    }

    /**
     * Sets the proxy strategy options.
     * 
     * @param proxyOptions The proxy strategy options.
     */
    public void setProxyOptions(ProxyStrategyOptions proxyOptions) {
        this.proxyOptions_ = proxyOptions;
    }

    /**
     * Sets the fetch size to use for the query.
     * 
     * @param fetchSize The fetch size to use for the query, or -1 to use database defaults.
     */
    public void setFetchSize(long fetchSize) {
        fetchSize_ = fetchSize;
    }
    
    /**
     * Gets the fetch size to use for the query.
     * 
     * @return The fetch size to use for the query, or -1 to use database defaults.
     */
    public long getFetchSize() {
        return fetchSize_;
    }

    /**
     * (User-based 1) row at which to begin including rows in the query result.
     * Rows are counted as they are returned by the query.
     * 
     * @param rowStart The row at which to begin including rows in query results.
     */
    public void setRowStart(int rowStart) {
        // No check against rowEnd; any int is stored as given.
        rowStart_ = rowStart;
    }
    
    /**
     * (User-based 1) row at which to begin including rows in the query result.
     * Rows are counted as they are returned by the query.
     * 
     * @return The row at which to begin including rows in query results.
     */
    public int getRowStart() {
        return rowStart_;
    }

    /**
     * (User-based 1) row at which to end processing of rows in the query result.
     * Rows are counted as they are returned by the query.
     * 
     * @param rowEnd The row at which to end processing of rows in query results.
     */
    public void setRowEnd(int rowEnd) {
        rowEnd_ = rowEnd;
    }
    
    /**
     * (User-based 1) row at which to end processing of rows in the query result.
     * Rows are counted as they are returned by the query.
     * 
     * @return The row at which to end processing of rows in query results.
     */
    public int getRowEnd() {
        return rowEnd_;
    }

    /**
     * Creates a copy of this object.
     * 
     * @return A copy of this object.
     */
    public InternalQueryOptions createCopy() {
        // Always returns a plain InternalQueryOptions, even when called on
        // InternalQueryByRidOptions, so the RID map and forUpdate are not carried over. A field
        // added to this class must be copied here and in InternalQueryByRidOptions' constructor.
        // The proxy options object is shared by reference, not duplicated.
        InternalQueryOptions copy = new InternalQueryOptions();
        copy.setAcquireLocks(isAcquireLocks());
        copy.setFetchSize(getFetchSize());
        copy.setProxyStrategy(getProxyStrategy());
        copy.setProxyOptions(getProxyOptions());
        copy.setRowStart(getRowStart());
        copy.setRowEnd(getRowEnd());
        copy.setXmql(getXmql());
        return copy;
    }
    
    /**
     * Sets the XMQL string for this query.
     * 
     * @param xmql The XMQL string to set on this query options object.
     */
    public void setXmql(String xmql) {
        this.xmql_ = xmql;
    }

    /**
     * Gets the XMQL string that was set on this query options object, or
     * <code>null</code> if none has been set.
     * 
     * @return The XMQL string that was set on this query options object, or
     * <code>null</code> if none has been set.
     */
    public String getXmql() {
        return xmql_;
    }

}
