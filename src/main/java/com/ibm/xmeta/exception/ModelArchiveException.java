package com.ibm.xmeta.exception;

import com.melreza.xmeta.exception.usage.InvalidUsageException;

/**
 * This exception is thrown when a ModelArchive fails to be created or used.
 */

public class ModelArchiveException extends InvalidUsageException
{
    private static final long serialVersionUID = 3771997296200925408L;

    /**
     * Constructor
     */
    public ModelArchiveException()
    {
        super();
    }

    /**
     * Constructor
     * 
     * @param errMsg the error-message describing why the exception condition
     *            was thrown
     */
    public ModelArchiveException(String errMsg)
    {
        super(errMsg);
    }

    /**
     * Constructor
     * 
     * @param nestedException the previous exception thrown that resulted in
     *            this exception being thrown.
     */
    public ModelArchiveException(Throwable nestedException)
    {
        super(nestedException);
    }

    /**
     * Constructor
     * 
     * @param errMsg the error-message describing why the exception condition
     *            was thrown
     * @param nestedException the previous exception thrown that resulted in
     *            this exception being thrown.
     */
    public ModelArchiveException(String errMsg, Throwable nestedException)
    {
        super(errMsg, nestedException);
    }
    
    /**
     * Returns the message format arguments used to build the exception
     * message.
     * 
     * @return the message format arguments
     */
    protected Object[] getMessageArgs()
    {
        // This class supplies no format arguments. A subclass that returns a format from
        // getMessageFormat should override this too, so the arguments match that format.
        return null;
    }

    /**
     * Returns the message format used to build the exception message.
     * 
     * @return the message format. Null if the subclass does not have a
     *         format.
     */
    protected String getMessageFormat()
    {
        // Null means this class has no message format of its own. Only a subclass that overrides
        // this supplies one.
        return null;
    }

}
