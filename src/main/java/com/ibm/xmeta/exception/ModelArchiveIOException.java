package com.ibm.xmeta.exception;

import java.io.IOException;

/**
 * This exception is thrown when a ModelArchive fails to be created or used
 * because of a IO error.
 * 
 */

public class ModelArchiveIOException
    extends
        ModelArchiveException
{

    private static final long serialVersionUID = -8948468927123055010L;

    /**
     * Constructor
     * @param nestedException the IO error that caused this exception
     */
    public ModelArchiveIOException(IOException nestedException)
    {
        // Only an IOException is accepted, so the wrapped cause is always an IO error, and there
        // is no message-only form.
        super(nestedException);
    }

}
