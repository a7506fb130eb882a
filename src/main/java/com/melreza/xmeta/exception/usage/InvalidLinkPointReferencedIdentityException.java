package com.melreza.xmeta.exception.usage;

/**
 * An exception thrown whenever a referenced object required to identify a link
 * point is missing in the import data.
 */
public class InvalidLinkPointReferencedIdentityException extends
        InvalidParameterException {
    /**
     * Constant for serialization
     */
    private static final long serialVersionUID = 7351607270641524042L;

    /**
     * The rid of the imported object to which following reference corresponds.
     */
    protected final String linkPointObjectRid_;

    /**
     * The rid of the object which is referred to in the link point identity.
     */
    protected final String referencedObjectRid_;

    /**
     * The class name of the EReference using which the reference to the
     * referenced object corresponds in the link point of given imported object.
     */
    protected final String referenceName_;

    /**
     * Creates the exception instance containing information about the
     * specified error.
     * 
     * @param linkPointObjectRid
     *            The rid of the imported object in the link point identity of
     *            which there is a reference to non imported object
     * @param referencedObjectRid
     *            The rid of the object which is referred to in the link point
     *            identity.
     * @param referenceName
     *            The class name of the EReference using which the reference to
     *            the referenced object corresponds in the link point of given
     *            imported object.
     */
    public InvalidLinkPointReferencedIdentityException(
            String linkPointObjectRid, String referencedObjectRid,
            String referenceName) {
        // No cause is recorded. Use the four-argument constructor when wrapping another exception.
        linkPointObjectRid_ = linkPointObjectRid;
        referencedObjectRid_ = referencedObjectRid;
        referenceName_ = referenceName;
    }

    /**
     * Creates the exception instance containing information about the
     * specified error and nested exception
     * 
     * @param linkPointObjectRid
     *            The rid of the imported object in the link point identity of
     *            which there is a reference to non imported object
     * @param referencedObjectRid
     *            The rid of the object which is referred to in the link point
     *            identity.
     * @param referenceName
     *            The class name of the EReference using which the reference to
     *            the referenced object corresponds in the link point of given
     *            imported object.
     * @param cause
     *            The nested exception.
     */
    public InvalidLinkPointReferencedIdentityException(
            String linkPointObjectRid, String referencedObjectRid,
            String referenceName, Throwable cause) {
        // The cause goes to the superclass. The three detail values are stored exactly as in the
        // constructor without one.
        super(cause);
        linkPointObjectRid_ = linkPointObjectRid;
        referencedObjectRid_ = referencedObjectRid;
        referenceName_ = referenceName;
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageFormat()
     */
    @Override
    protected String getMessageFormat() {
        // The referenced object is named by rid only; its class is not part of the message.
        return "The identity of link point for object {0} involves its {1} "
                + "reference to object {2}, which is not present in the import data.";
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageArgs()
     */
    @Override
    protected Object[] getMessageArgs() {
        // The order differs from the constructor: {1} is the reference name and {2} the referenced
        // rid, so the second and third constructor values appear swapped. For object r1, reference
        // owner and referenced r2 the text reads "The identity of link point for object r1
        // involves its owner reference to object r2".
        Object[] args = { linkPointObjectRid_, referenceName_,
                referencedObjectRid_ };
        return args;
    }

    /**
     * Returns the rid of the imported object in the link point identity of
     * which there is a reference to non imported object.
     * 
     * @return The rid of the imported object in the link point identity of
     *         which there is a reference to non imported object.
     */
    public String getLinkPointObjectRid() {
        return linkPointObjectRid_;
    }

    /**
     * Returns the rid of the referenced object in the link point identity
     * which must be imported.
     * 
     * @return The rid of the referenced object in the link point identity which
     *         must be imported.
     */
    public String getReferencedObjectRid() {
        // This is the second constructor argument, though it fills placeholder {2} of the message.
        return referencedObjectRid_;
    }

    /**
     * Returns the name of the connector reference in the link point identity of
     * the imported object which refers to an external object.
     * 
     * @return the name of the connector reference in the link point identity of
     *         the imported object which refers to an external object.
     */
    public String getReferenceName() {
        // This is the third constructor argument, shown at placeholder {1} of the message.
        return referenceName_;
    }

}
