package com.melreza.xmeta.crud;

import java.io.Serializable;

/**
 * <p>
 * This class encapsulates the handle of a query.
 * </p>
 */
public class InternalQueryHandle implements Serializable {

    /** Java serialization identifier. */
    private static final long serialVersionUID = 3687362780725248282L;

    /**
     * The ID is the handle's identity. equals, hashCode and toString use it alone, so it must be
     * set for them to work.
     */
    private String id_ = null;
    private String query_ = null;
    private String packageContextName_ = null;
    /**
     * Held by reference, so changing the options object after construction changes what this
     * handle reports.
     */
    private InternalQueryCompileOptions compileOptions_ = null;

    /**
     * Creates a new query handle.
     * 
     * @param id The ID of the query.
     * @param query The query string.
     * @param packageContextName The package context name of the query.
     * @param compileOptions The options used to compile the query.
     */
    public InternalQueryHandle(String id, String query, String packageContextName, InternalQueryCompileOptions compileOptions) {
        this.id_ = id;
        this.query_ = query;
        this.packageContextName_ = packageContextName;
        this.compileOptions_ = compileOptions;
    }
    
    /**
     * Returns the ID of the query.
     * 
     * @return The ID of the query.
     */
    public String getId() {
        return id_;
    }

    /**
     * Returns the query string.
     * 
     * @return The query string.
     */
    public String getQueryString() {
        return query_;
    }

    /**
     * Returns the package context name of the query.
     * 
     * @return The package context name of the query.
     */
    public String getPackageContextName() {
        return packageContextName_;
    }

    /**
     * Returns the options used to compile the query.
     * 
     * @return The options used to compile the query.
     */
    public InternalQueryCompileOptions getCompileOptions() {
        return compileOptions_;
    }

    /**
     * Returns a hashCode unique to this query handle.
     * 
     * @return A hashCode unique to this query handle.
     */
    public int hashCode() {
        // Two handles with the same ID are equal even if their query strings, package contexts or
        // compile options differ. Hashing by the same ID keeps hashCode consistent with equals.
        return id_.hashCode();
    }
    
    /**
     * Returns whether this query handle equals the other object.
     * 
     * @param obj The other object.
     * @return Whether this query handle equals the other object.
     */
    public boolean equals(Object obj) {
        if (obj instanceof InternalQueryHandle)
            return id_.equals(((InternalQueryHandle)obj).id_);
        return false;
    }
    
    /**
     * Returns the query ID.
     * 
     * @return The query ID.
     */
    public String toString() {
        return id_;
    }

}
