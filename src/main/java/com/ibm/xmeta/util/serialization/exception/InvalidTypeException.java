package com.ibm.xmeta.util.serialization.exception;

public class InvalidTypeException extends SerializationException {

    private static final long serialVersionUID = 3367107413583112245L;
    
    private String expectedType_;
    private String actualType_;

    public InvalidTypeException(String expected, String actual) {
        super();
        this.expectedType_ = expected;
        this.actualType_ = actual;
    }

    public InvalidTypeException(String expected, String actual, Throwable cause) {
        super(cause);
        this.expectedType_ = expected;
        this.actualType_ = actual;
    }

    /**
     * Returns the list of arguments (strings and other objects) to be used to
     * fill the place holders in the message format.
     * 
     * @return An array of objects.
     */
    protected Object[] getMessageArgs() {
        // The actual type comes first, reversing the constructor's (expected, actual) order, so
        // that {0} is the actual type. For example, ("String", "Integer") gives "Invalid type
        // Integer, expected String".
        return (new Object [] {actualType_, expectedType_});
    }

    /**
     * Returns the message format to be used by the formatter.
     * 
     * @return String with the format. It can contain place holders to be
     *         substituted by arguments.
     */
    protected String getMessageFormat() {
        return "Invalid type {0}, expected {1}";
    }

}
