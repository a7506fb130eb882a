package com.melreza.xmeta.exception.usage;

/**
 * An exception thrown whenever a reachability closure of an object containment
 * tree data can't be found using the closure rules. This could mean that the
 * tree data is incomplete.
 */
public class AssetObjectsNotReachableException extends InvalidParameterException {
    /**
     * Constant for serialization
     */
    private static final long serialVersionUID = 328786275316363439L;

    /**
     * The rids of the objects which are not reachable.
     */
    protected final String[] unreachableRids_;

    /**
     * Creates an exception instance containing information about given set of
     * unreachable objects.
     * 
     * @param unreachableRids
     *            the rids of the objects which are not reachable.
     */
    public AssetObjectsNotReachableException(String[] unreachableRids) {
        // The array is stored as given, not copied. It must not be null, because the message reads
        // its length.
        unreachableRids_ = unreachableRids;
    }

    /**
     * Creates an exception instance containing information about given set of
     * unreachable objects.
     * 
     * @param unreachableRids
     *            the rids of the objects which are not reachable.
     * @param cause
     *            the nested exception.
     */
    public AssetObjectsNotReachableException(String[] unreachableRids,
            Throwable cause) {
        super(cause);
        unreachableRids_ = unreachableRids;
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageFormat()
     */
    @Override
    protected String getMessageFormat() {
        // The count is written straight into the text rather than passed as a placeholder. For
        // three rids the message starts "3 objects or link points".
        int count = unreachableRids_.length;
        return count
                + " objects or link points within the containment tree of the"
                + " objects provided to import cannot be reached from the seed objects via the"
                + " AssetClosureRules.";
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageArgs()
     */
    @Override
    protected Object[] getMessageArgs() {
        // An empty array is returned because the format contains no placeholders.
        return new Object[0];
    }

    /**
     * Returns the rids of the objects which are not reachable.
     * 
     * @return the rids of the objects which are not reachable.
     */
    public String[] getUnreachableRids() {
        // Returns the stored array itself, so a caller's changes to it show in this exception.
        return unreachableRids_;
    }
}
