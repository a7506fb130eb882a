package com.ibm.xmeta.exception;

/**
 * This exception is thrown when the catalog of a ModelArchive is invalid,
 * for example when an artifact lacks its name or file reference.
 */

public class InvalidArchiveCatalogException extends ModelArchiveException
{
    private static final long serialVersionUID = 5120876601295718845L;

    /**
     * Constructor
     */
    public InvalidArchiveCatalogException()
    {
        super();
    }

    /**
     * Returns the message format used to build the exception message.
     * 
     * @return the message format
     */
    protected String getMessageFormat()
    {
        return "The model archive catalog is invalid: every artifact needs a name and a fileRef";
    }

}
