package com.melreza.xmeta.exception.usage;

/**
 * An exception thrown on an attempt to create an imported version of an asset
 * which contains a reference from an imported object to an existing object
 * outside the containment tree of the imported asset data.
 */
public class AssetExternalReferenceException extends InvalidParameterException {
    /**
     * Constant for serialization
     */
    private static final long serialVersionUID = 328786275316363439L;

    /**
     * The class name of the EReference using which the reference to the
     * external object is made from the imported object.
     */
    protected final String refName_;

    /**
     * The class name of the imported object making the reference to external
     * object.
     */
    protected final String importObjClassName_;

    /**
     * The rid of the imported object
     */
    protected final String importObjRid_;

    /**
     * The class name of the external object which is referred to.
     */
    protected final String externalObjClassName_;

    /**
     * The RID of the external object which is referred to.
     */
    protected final String externalObjRid_;

    /**
     * Creates an exception instance containing the specified information.
     * 
     * @param refName
     *            The class name of the EReference using which the reference to
     *            external object is made from the imported object.
     * @param importObjClassName
     *            The class name of the imported object making the reference to
     *            external object.
     * @param importObjRid
     *            The rid of the imported object making the reference to
     *            external object.
     * @param externalObjClassName
     *            The class name of the external object which is referred to.
     * @param externalObjRid
     *            The RID of the external object which is referred to.
     */
    public AssetExternalReferenceException(String refName,
            String importObjClassName, String importObjRid,
            String externalObjClassName, String externalObjRid) {
        // No cause is recorded here. Use the constructor that takes a Throwable when wrapping
        // another exception.
        refName_ = refName;
        importObjClassName_ = importObjClassName;
        importObjRid_ = importObjRid;
        externalObjClassName_ = externalObjClassName;
        externalObjRid_ = externalObjRid;
    }

    /**
     * Creates an exception instance containing the specified information and
     * nested exception.
     * 
     * @param refName
     *            The class name of the EReference using which the reference to
     *            external object is made from the imported object.
     * @param importObjClassName
     *            The class name of the imported object making the reference to
     *            external object.
     * @param importObjRid
     *            The rid of the imported object making the reference to
     *            external object.
     * @param externalObjClassName
     *            The class name of the external object which is referred to.
     * @param externalObjRid
     *            The RID of the external object which is referred to.
     * @param cause
     *            The nested exception.
     */
    public AssetExternalReferenceException(String refName,
            String importObjClassName, String importObjRid,
            String externalObjClassName, String externalObjRid, Throwable cause) {
        // The cause goes to the superclass. The five detail values are stored exactly as in the
        // constructor without a cause.
        super(cause);
        refName_ = refName;
        importObjClassName_ = importObjClassName;
        importObjRid_ = importObjRid;
        externalObjClassName_ = externalObjClassName;
        externalObjRid_ = externalObjRid;
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageFormat()
     */
    @Override
    protected String getMessageFormat() {
        // Placeholders {0} to {4} are filled from getMessageArgs in order: reference name,
        // imported class, imported RID, external class, external RID. For example, reference owner
        // from imported Column r1 to Table r2 reads "A value of the owner reference from imported
        // Column with RID r1 ... Reference is to Table with RID r2".
        return "A value of the {0} reference from imported {1} with RID {2} "
                + " is outside the containment tree of the imported data. Reference is to {3} with RID {4}";
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageArgs()
     */
    @Override
    protected Object[] getMessageArgs() {
        // Reordering this array changes which value lands at each placeholder, so it must stay
        // aligned with the format string above.
        Object[] args = { refName_, importObjClassName_, importObjRid_,
                externalObjClassName_, externalObjRid_ };
        return args;
    }

    /**
     * Returns the class name of the EReference using which the reference to
     * external object is made from the imported object.
     * 
     * @return the class name of the EReference using which the reference to
     *         external object is made from the imported object.
     */
    public String getRefName() {
        // Returned exactly as given to the constructor. No value is checked for null.
        return refName_;
    }

    /**
     * Returns the class name of the imported object making the reference to the
     * external object.
     * 
     * @return the class name of the imported object making the reference to the
     *         external object.
     */
    public String getImportObjClassName() {
        return importObjClassName_;
    }

    /**
     * Returns the rid of the imported object making the reference to the
     * external object.
     * 
     * @return the rid of the imported object making the reference to the
     *         external object.
     */
    public String getImportObjRid() {
        return importObjRid_;
    }

    /**
     * Returns the class name of the external object which is referred to.
     * 
     * @return the class name of the external object which is referred to.
     */
    public String getExternalObjClassName() {
        return externalObjClassName_;
    }

    /**
     * Returns the RID of the external object which is referred to.
     * 
     * @return The RID of the external object which is referred to.
     */
    public String getExternalObjRid() {
        return externalObjRid_;
    }
}
