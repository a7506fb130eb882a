package com.melreza.xmeta.exception.usage;

/**
 * An exception thrown whenever a link point of an imported object refers to an
 * external object.
 */
public class InvalidReferenceFromLinkPointException extends
        InvalidParameterException {
    /**
     * Constant for serialization
     */
    private static final long serialVersionUID = 8672181754862475316L;

    /**
     * The rid of the imported object in the link point identity of which there
     * is a reference to external object
     */
    protected final String linkPointObjectRid_;

    /**
     * The rid of the external object which is referred to in the link point
     * identity.
     */
    protected final String referencedObjectRid_;

    /**
     * The class name of the EReference using which the reference to external
     * object is made in the link point of given imported object.
     */
    protected final String referenceName_;

    /**
     * Creates the exception instance containing information about the
     * specified error.
     * 
     * @param linkPointObjectRid
     *            The rid of the imported object in the link point identity of
     *            which there is a reference to external object
     * @param referencedObjectRid
     *            The rid of the external object which is referred to in the link
     *            point identity.
     * @param referenceName
     *            The class name of the EReference using which the reference to
     *            external object is made in the link point of given imported
     *            object.
     */
    public InvalidReferenceFromLinkPointException(String linkPointObjectRid,
            String referencedObjectRid, String referenceName) {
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
     *            which there is a reference to external object
     * @param referencedObjectRid
     *            The rid of the external object which is referred to in the link
     *            point identity.
     * @param referenceName
     *            The class name of the EReference using which the reference to
     *            external object is made in the link point of given imported
     *            object.
     * @param cause
     *            The nested exception.
     */
    public InvalidReferenceFromLinkPointException(String linkPointObjectRid,
            String referencedObjectRid, String referenceName, Throwable cause) {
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
        return "Link point for object {0} has a reference of type {1} to object {2}, "
                + "which is not present in the import data.";
    }

    /**
     * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageArgs()
     */
    @Override
    protected Object[] getMessageArgs() {
        // The order differs from the constructor: {1} is the reference name and {2} the referenced
        // rid. For object r1, reference owner and external r2 the text reads "Link point for
        // object r1 has a reference of type owner to object r2".
        Object[] args = { linkPointObjectRid_, referenceName_,
                referencedObjectRid_ };
        return args;
    }

    /**
     * Returns the rid of the imported object in the link point identity of
     * which there is a reference to external object.
     * 
     * @return the rid of the imported object in the link point identity of
     *         which there is a reference to external object.
     */
    public String getLinkPointObjectRid() {
        return linkPointObjectRid_;
    }

    /**
     * Returns the rid of the external object which is referred to in the
     * link point identity.
     * 
     * @return The rid of the external object which is referred to in the link
     *         point identity.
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
