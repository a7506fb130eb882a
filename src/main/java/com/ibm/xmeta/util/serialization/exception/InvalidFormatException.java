package com.ibm.xmeta.util.serialization.exception;

public class InvalidFormatException extends SerializationException {

    private static final long serialVersionUID = 2100775293123472839L;
    
    private String expected_;
    private String value_;
    private String position_;

    public InvalidFormatException(String expected, String value, String position) {
        super();
        this.expected_ = expected;
        this.value_ = value;
        this.position_ = position;
    }

    /**
     * Returns the message format to be used by the formatter.
     * 
     * @return String with the format. It can contain place holders to be
     *         substituted by arguments.
     */
    protected String getMessageFormat() {
        return "Expected [{0}], encountered [{1}] around position {2}.";
    }

    /**
     * Returns the list of arguments (strings and other objects) to be used to
     * fill the place holders in the message format.
     * 
     * @return An array of objects.
     */
    protected Object[] getMessageArgs() {
        // The order must match the placeholders in getMessageFormat: expected is {0}, the
        // encountered value is {1} and the position is {2}. For example, ("int", "x7", "42") gives
        // "Expected [int], encountered [x7] around position 42."
        return (new Object [] {expected_, value_, position_});
    }

}
