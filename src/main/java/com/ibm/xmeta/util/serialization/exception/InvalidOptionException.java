package com.ibm.xmeta.util.serialization.exception;

/**
 * This exception is thrown when a reference to an object has
 * an invalid option (such as 'more...' on non-array reference). 
 *
 */
public class InvalidOptionException extends SerializationException {

    private static final long serialVersionUID = -4102081102641426190L;

    public InvalidOptionException(String message) {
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
        // constructor, which has to describe the rejected option itself.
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
