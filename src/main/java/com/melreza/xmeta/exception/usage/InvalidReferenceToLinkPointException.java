package com.melreza.xmeta.exception.usage;

/**
 * An exception thrown whenever a link point of an imported object is referenced
 * from an object which is not in the import data.
 */
public class InvalidReferenceToLinkPointException extends
        InvalidParameterException {
    /**
     * Constant of serialization
     */
    private static final long serialVersionUID = -5013822435171800911L;

    /**
     * The rid of the imported object in the link point of given object which is
     * referred to in the object which is not imported.
     */
    protected final String linkPointObjectRid_;

    /**
     * The rid of the object which is making a reference to given imported
     * object.
     */
    protected final String referringObjectRid_;

    /**
     * The class name of the EReference using which the reference to referenced
     * object corresponds in the link point of given imported object.
     */
    protected final String referenceName_;

    /**
     * Creates the exception instance containing information about the
     * specified error.
     * 
     * @param linkPointObjectRid
     *            The rid of the imported object in the link point of given
     *            object which is referred to in the object which is not
     *            imported.
     * @param referringObjectRid
     *            The rid of the object which is making a reference to given
     *            imported object.
     * @param referenceName
     *            The class name of the EReference using which the reference to
     *            referenced object corresponds in the link point of given
     *            imported object.
     */
    public InvalidReferenceToLinkPointException(String linkPointObjectRid,
            String referringObjectRid, String referenceName) {
        // No cause is recorded. Use the four-argument constructor when wrapping another exception.
        linkPointObjectRid_ = linkPointObjectRid;
        referringObjectRid_ = referringObjectRid;
        referenceName_ = referenceName;
    }

    /**
     * Creates the exception instance containing information about the
     * specified error and a nested exception.
     * 
     * @param linkPointObjectRid
     *            The rid of the imported object in the link point of given
     *            object which is referred to in the object which is not
     *            imported.
     * @param referringObjectRid
     *            The rid of the object which is making a reference to given
     *            imported object.
     * @param referenceName
     *            The class name of the EReference using which the reference to
     *            referenced object corresponds in the link point of given
     *            imported object.
     * @param cause
     *            The nested exception
     */
    public InvalidReferenceToLinkPointException(String linkPointObjectRid,
            String referringObjectRid, String referenceName, Throwable cause) {
        // The cause goes to the superclass. The three detail values are stored exactly as in the
        // constructor without one.
        super(cause);
        linkPointObjectRid_ = linkPointObjectRid;
        referringObjectRid_ = referringObjectRid;
        referenceName_ = referenceName;
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageFormat()
     */
    @Override
    protected String getMessageFormat() {
        // Reads like the "to" variant of the link point message but says "from". The rid at {2} is
        // the referring object, not a referenced one.
        return "Link point for object {0} has a reference of type {1} from object {2}, "
                + "which is not present in the import data.";
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageArgs()
     */
    @Override
    protected Object[] getMessageArgs() {
        // The order differs from the constructor: {1} is the reference name and {2} the referring
        // rid. For object r1, reference owner and referring r2 the text reads "Link point for
        // object r1 has a reference of type owner from object r2".
        Object[] args = { linkPointObjectRid_, referenceName_,
                referringObjectRid_ };
        return args;
    }

    /**
     * Returns the rid of the imported object in the link point of given object
     * which is referred to in the object which is not imported.
     * 
     * @return the rid of the imported object in the link point of given object
     *         which is referred to in the object which is not imported.
     */
    public String getLinkPointObjectRid() {
        return linkPointObjectRid_;
    }

    /**
     * Returns the rid of the object which is making a reference to given
     * imported object.
     * 
     * @return the rid of the object which is making a reference to given
     *         imported object.
     */
    public String getReferringObjectRid() {
        // This is the second constructor argument, though it fills placeholder {2} of the message.
        return referringObjectRid_;
    }

    /**
     * Returns the class name of the EReference using which the reference to
     * referenced object corresponds in the link point of given imported object.
     * 
     * @return the class name of the EReference using which the reference to
     *         referenced object corresponds in the link point of given imported
     *         object.
     */
    public String getReferenceName() {
        // This is the third constructor argument, shown at placeholder {1} of the message.
        return referenceName_;
    }
}
