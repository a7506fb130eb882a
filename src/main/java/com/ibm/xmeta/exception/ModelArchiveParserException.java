package com.ibm.xmeta.exception;

/**
 * This exception is thrown when a document of a ModelArchive, such as its
 * catalog or an ecore file, cannot be parsed.
 */

public class ModelArchiveParserException extends ModelArchiveException
{
    private static final long serialVersionUID = -2270316558831944641L;

    /**
     * Constructor
     * 
     * @param nestedException the parser error that caused this exception
     */
    public ModelArchiveParserException(Exception nestedException)
    {
        super(nestedException);
    }

    /**
     * Returns the message format used to build the exception message.
     * 
     * @return the message format
     */
    protected String getMessageFormat()
    {
        return "The model archive document could not be parsed: {0}";
    }

    /**
     * Returns the message format arguments used to build the exception
     * message.
     * 
     * @return the cause of this exception
     */
    protected Object[] getMessageArgs()
    {
        return new Object[] { String.valueOf(getCause()) };
    }

}
