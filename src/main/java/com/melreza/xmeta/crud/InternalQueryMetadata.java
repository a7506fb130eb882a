package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>
 * This class encapsulates the internal query metadata.
 * </p>
 */
public class InternalQueryMetadata implements Serializable {
    
    /** Java serialization identifier. */
    private static final long serialVersionUID = 22356780920453020L;

    private InternalQueryHandle queryHandle_;
    /**
     * Also makes getObjectType read from the column types.
     */
    private boolean isReport_;
    private boolean isOrdered_;
    /**
     * Kept in step with columnNames_ by setColumnNames, but setNumColumns can set it apart from
     * any names.
     */
    private int numColumns_;    
    private Vector columnNames_;
    private Vector columnTypes_;
    private Vector ridColumns_;
    private String objectType_;
    private boolean hasParameters_;
    /**
     * Unlike the option classes, this starts null rather than ForUpdateOption.NONE.
     */
    private ForUpdateOption forUpdate_;
    
    /**
     * Returns the vector of column names and their corresponding positions in the query.
     * 
     * @return The vector of column names and their corresponding positions in the query.
     */
    public Vector getColumnNames() {
        return columnNames_;
    }

    /**
     * Sets the vector of column names and their corresponding positions in the query.
     * 
     * @param columnNames The vector of column names and their corresponding positions.
     */
    public void setColumnNames(Vector columnNames) {
        // The vector is stored by reference, and the count is taken once. Later changes to the
        // vector do not update numColumns_.
        this.columnNames_ = columnNames;
        // if the vector is null, the column count is left unchanged
        if (columnNames != null)
            numColumns_ = columnNames.size();
    }

    /**
     * Returns the vector of column types and their corresponding positions in the query.
     * 
     * @return The vector of column types and their corresponding positions in the query.
     */
    public Vector getColumnTypes() {
        return columnTypes_;
    }

    /**
     * Sets the vector of column types and their corresponding positions in the query.
     * 
     * @param columnTypes The vector of column types and their corresponding positions.
     */
    public void setColumnTypes(Vector columnTypes) {
        this.columnTypes_ = columnTypes;
    }

    /**
     * Returns whether this query returns data that is ordered.
     * 
     * @return Whether this query returns data that is ordered.
     */
    public boolean isOrdered() {
        return isOrdered_;
    }

    /**
     * Sets whether this query returns data that is ordered.
     * 
     * @param isOrdered Whether this query returns data that is ordered.
     */
    public void setOrdered(boolean isOrdered) {
        this.isOrdered_ = isOrdered;
    }

    /**
     * Returns whether this query result is either a report, a scalar type,
     * or an aggregate function, all represented by a tuple, or an object.
     * 
     * @return Whether this query result is represented by a tuple or a single
     * object.
     */
    public boolean isReport() {
        return isReport_;
    }

    /**
     * Sets whether this query result is either a report, a scalar type,
     * or an aggregate function, all represented by a tuple, or an object.
     * 
     * @param isReport Whether this query result is represented by a tuple or a single
     * object.
     */
    public void setReport(boolean isReport) {
        this.isReport_ = isReport;
    }

    /**
     * Returns the number of columns being returned by the query.
     * 
     * @return The number of columns being returned by the query.
     */
    public int getNumColumns() {
        return numColumns_;
    }

    /**
     * Sets the number of columns being returned by the query.
     * 
     * @param numColumns The number of columns being returned by the query.
     */
    public void setNumColumns(int numColumns) {
        // Overrides the count taken from the names, so the last of the two setters called wins.
        // Example: setColumnNames with 3 names, then setNumColumns(5), gives 5.
        this.numColumns_ = numColumns;
    }

    /**
     * Returns the internal query handle.
     * 
     * @return The internal query handle.
     */
    public InternalQueryHandle getQueryHandle() {
        return queryHandle_;
    }

    /**
     * Sets the internal query handle.
     * 
     * @param queryHandle The internal query handle.
     */
    public void setQueryHandle(InternalQueryHandle queryHandle) {
        this.queryHandle_ = queryHandle;
    }

    /**
     * Returns the object type of the select item. For reports this is the type
     * of the first column.
     * 
     * @return The object type of the select item.
     */
    public String getObjectType() {
        // For reports, the first column type overrides any value given to setObjectType and is
        // stored. It stays after isReport_ is cleared. columnTypes_ must then hold at least one
        // entry.
        if (isReport_) {
            objectType_ = (String)columnTypes_.get(0); // get first select item
        }
        
        return objectType_;
    }

    /**
     * Sets the object type of the select item.
     * 
     * @param objectType The object type of the select item.
     */
    public void setObjectType(String objectType) {
        this.objectType_ = objectType;
    }

    /**
     * Returns whether or not the query has named parameters.
     *
     * @return Whether or not the query has named parameters.
     */
    public boolean hasParameters() {
        return hasParameters_;
    }

    /**
     * Sets whether or not the query has named parameters.
     *
     * @param hasParameters Whether or not the query has named parameters.
     */
    public void setHasParameters(boolean hasParameters) {
        this.hasParameters_ = hasParameters;
    }

    /**
     * Returns a vector describing which column indexes contain RID values.
     *
     * @return A vector describing which column indexes contain RID values.
     */
    public Vector getRidColumns() {
        return ridColumns_;
    }

    /** 
     * Sets the vector describing which column indexes contain RID values. 
     *
     * @param ridColumns The vector describing which column indexes contain RID values.
     */
    public void setRidColumns(Vector ridColumns) {
        // Stored by reference, like the other vectors here.
        this.ridColumns_ = ridColumns;
    }

    /**
     * Returns whether or not the query requires the result data be marked for update.
     * @return Whether or not the query requires the result data be marked for update.
     */
    public ForUpdateOption getForUpdate() {
        return forUpdate_;
    }
    
    /**
     * Sets whether or not the query requires the result data be marked for update.
     * @param forUpdate Whether or not the query requires the result data be marked for update.
     */
    public void setForUpdate(ForUpdateOption forUpdate) {
        this.forUpdate_ = forUpdate;
    }
    
}
