package com.melreza.xmeta.crud;

import com.melreza.xmeta.query.optimization.InternalQueryOptimizationOptions;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * This class encapsulates the options for compiling an XMETA-QL query.
 * </p>
 */
public class InternalQueryCompileOptions implements Serializable {
    /** Java serialization identifier. */
    private static final long serialVersionUID = -1871260854405237793L;

    /**
     * Defaults are no database lock, all optimizations, no locale or time zone, and no automatic
     * release.
     */
    private ForUpdateOption forUpdate_ = ForUpdateOption.NONE;
    /**
     * Starts as the shared ALL value. setOptimizationOptions replaces the reference rather than
     * changing that value.
     */
    private InternalQueryOptimizationOptions optimizationOpts_ = InternalQueryOptimizationOptions.ALL;
    private Locale locale_;
    private TimeZone timeZone_;
    private boolean autoRelease_ = false;
    
    /**
     * Sets whether or not to acquire a database lock on the object(s) being queried.
     * 
     * @param forUpdate Whether or not to acquire a database lock on the object(s) being queried.
     */
    public void setForUpdate(ForUpdateOption forUpdate) {
        // No null check; the given value replaces NONE as is.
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

    /**
     * Gets the optimization options as they are currently set.
     * 
     * @return The optimization options as they are currently set.
     */
    public InternalQueryOptimizationOptions getOptimizationOptions() {
        return optimizationOpts_;
    }

    /**
     * Sets the optimization options.
     * 
     * @param optimizationOpts The optimization options to set.
     */
    public void setOptimizationOptions(InternalQueryOptimizationOptions optimizationOpts) {
        // Stored as given, including null.
        optimizationOpts_ = optimizationOpts;
    }

    /**
     * Gets the Locale specified for locale-sensitive operations in this query,
     * or <code>null</code> if no Locale was specified.
     * 
     * @return The optional locale to use for locale-sensitive operations during
     *         query processing.
     */
    public Locale getLocale() {
        return locale_;
    }

    /**
     * Sets the Locale to be used in the execution of queries with these options.
     * If left unspecified, the default locale will be used for locale-sensitive
     * operations.
     * 
     * @param locale The locale to use in the execution of queries with these
     *            options, or <code>null</code> to use the default locale.
     */
    public void setLocale(Locale locale) {
        locale_ = locale;
    }

    /**
     * Gets the <code>TimeZone</code> specified for time zone-sensitive operations in
     * this query, or <code>null</code> if no <code>TimeZone</code> was specified.
     * 
     * @return The optional <code>TimeZone</code> to use for time zone-sensitive
     *         operations during query processing.
     */
    public TimeZone getTimeZone() {
        return timeZone_;
    }

    /**
     * Sets the <code>TimeZone</code> to be used in the execution of queries with these
     * options. If left unspecified, the default <code>TimeZone</code> will be used for
     * time zone-sensitive operations.
     * 
     * @param timeZone The <code>TimeZone</code> to use in the execution of queries with
     *            these options, or <code>null</code> to use the default
     *            <code>TimeZone</code>.
     */
    public void setTimeZone(TimeZone timeZone) {
        timeZone_ = timeZone;
    }

    /**
     * Determines whether query statements and their handles should be marked for 
     * automatic closing of the statement when its result set is closed or its 
     * transaction commits if the result set is unexecuted.
     * 
     * @return Whether or not to mark the statement for automatic release.
     */
    public boolean isAutoRelease() {
        return autoRelease_;
    }

    /**
     * Sets whether query statements using these options should be marked for automatic
     * closing of the statement when its result set is closed or its transaction dies
     * if the result set is unexecuted.
     * 
     * @param autoRelease Whether or not the statement should be marked for automatic release.
     */
    public void setAutoRelease(boolean autoRelease) {
        autoRelease_ = autoRelease;
    }
    
}
