package com.melreza.xmeta.exception.usage;

/**
 * An exception for reporting model compliance errors.
 */
public class ModelComplianceException extends InvalidUsageException {

	/**
	 * Constant for serialization
	 */
	private static final long serialVersionUID = -416517597599794027L;

	/**
	 * Constructor
	 */
	public ModelComplianceException() {
	}
	
    /**
     * Creates the exception instance containing information about the
     * specified error.
     *
     * @param message The error message
     */
    public ModelComplianceException(String message) {
        // The message is handed straight to the superclass; this class adds no format of its own.
        super(message);
    }
    
    /**
     * Creates the exception instance containing information about the
     * specified error.
     *
     * @param cause The nested exception
     */
    public ModelComplianceException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Creates the exception instance containing information about the
     * specified error.
     *
     * @param message The error message
     * @param cause  The nested exception
     */
    public ModelComplianceException(String message, Throwable cause) {
        super(message, cause);
    }

	/**
	 * @see com.melreza.xmeta.exception.usage.InvalidUsageException#getMessageFormat()
	 */
	@Override
	protected String getMessageFormat() {
		// No format is supplied; any text comes from the message passed to a constructor. The
		// no-argument constructor passes none.
		return null;
	}

	
	/**
	 * @see com.melreza.xmeta.exception.usage.InvalidUsageException#getMessageArgs()
	 */
	@Override
	protected Object[] getMessageArgs() {
		// Null, as there is no format to fill.
		return null;
	}
}
