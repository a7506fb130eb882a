package com.ibm.xmeta.util.serialization.exception;

/**
 * This exception is thrown when a class either does not have an entry in the registry
 * (or one of its derived classes does not have an entry), or if a class cannot be handled 
 * (such as LinkedList for which there is no adapter).
 */
public class UnsupportedTypeException extends SerializationException {

    private static final long serialVersionUID = -101170721701839408L;

    private String description_;
    private String position_;

    /**
     * Same format as InvalidIndexException: the message becomes {0} and the position {1}. For
     * example, ("No adapter for LinkedList", "88") gives "No adapter for LinkedList, around
     * position 88". The position is a string, so callers format it.
     */
    public UnsupportedTypeException(String message, String position) {
        super();
        this.description_ = message;
        this.position_ = position;
    }

    /**
     * Returns the message format to be used by the formatter.
     * 
     * @return String with the format. It can contain place holders to be
     *         substituted by arguments.
     */
    protected String getMessageFormat() {
        return "{0}, around position {1}";
    }

    /**
     * Returns the list of arguments (strings and other objects) to be used to
     * fill the place holders in the message format.
     * 
     * @return An array of objects.
     */
    protected Object[] getMessageArgs() {
        return (new Object [] {description_, position_});
    }

}
