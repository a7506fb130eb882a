package com.ibm.xmeta.util.serialization.exception;

/**
 * This exception is thrown when a reference to one or more object has
 * invalid index.
 */
public class InvalidIndexException extends SerializationException {

    private static final long serialVersionUID = -8056410418121929558L;
    
    private String description_;
    private String position_;

    public InvalidIndexException(String message, String position) {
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
        // {0} is the whole caller-supplied description and {1} is the position, both kept as
        // strings. For example, ("Bad index 9", "120") gives "Bad index 9, around position 120".
        return (new Object [] {description_, position_});
    }

}
