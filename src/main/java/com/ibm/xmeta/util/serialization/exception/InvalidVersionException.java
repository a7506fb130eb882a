package com.ibm.xmeta.util.serialization.exception;

public class InvalidVersionException extends SerializationException {

    private static final long serialVersionUID = -2275356387209277229L;
    
    private String instance_;
    private String actualVersion_;
    private String expectedVersion_;
    
    public InvalidVersionException(String instance, String actualVersion, String expectedVersion) {
        super();
        this.instance_ = instance;
        this.actualVersion_ = actualVersion;
        this.expectedVersion_ = expectedVersion;
    }
    
    /**
     * Returns the list of arguments (strings and other objects) to be used to
     * fill the place holders in the message format.
     * 
     * @return An array of objects.
     */
    protected Object[] getMessageArgs() {
        // The order must follow the format: {0} names what is versioned, {1} is the version found
        // and {2} is the one required. For example, ("header", "3", "2") gives "Invalid header
        // version 3; expected version 2".
        return (new Object [] {instance_, actualVersion_, expectedVersion_});
    }

    /**
     * Returns the message format to be used by the formatter.
     * 
     * @return String with the format. It can contain place holders to be
     *         substituted by arguments.
     */
    protected String getMessageFormat() {
        return "Invalid {0} version {1}; expected version {2}";
    }

}
