package com.ibm.xmeta.util.serialization.exception;

/**
 * This exception is thrown when a non-reference value has an unexpected value or violates invariant, 
 * such as an enumeration not having a valid constant as a value. 
 *
 */
public class InvalidValueException extends SerializationException {

    private static final long serialVersionUID = -4402312674848229107L;

    public InvalidValueException(String message) {
        super(message);
    }

    /**
     * Returns the list of arguments (strings and other objects) to be used to
     * fill the place holders in the message format.
     * 
     * @return An array of objects.
     */
    protected Object[] getMessageArgs() {
        // Null here and in getMessageFormat, so the only text is the message passed to the
        // constructor, which has to name the rejected value itself.
        return null;
    }

    /**
     * Returns the message format to be used by the formatter.
     * 
     * @return String with the format. It can contain place holders to be
     *         substituted by arguments.
     */
    protected String getMessageFormat() {
        return null;
    }

}
