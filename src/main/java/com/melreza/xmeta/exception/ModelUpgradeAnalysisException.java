package com.melreza.xmeta.exception;

/**
 * This exception is thrown to indicate that something in the underlying repository is 
 * out of alignment with respect to the EMF model. Here are some example conditions which 
 * may cause the exception to be thrown:
 * 
 * <ul>
 * 	<li>Upgrading the metamodel when an EClass has an existing object and no subclass exists</li>
 * 	<li>Upgrading the metamodel when stored RID counters do not align to allocated RIDs within the repository</li>
 * </ul>
 */
public class ModelUpgradeAnalysisException extends ServiceException
{

	private static final long	serialVersionUID	= 4386464657109846869L;

	public ModelUpgradeAnalysisException()	{

	}

	/**
	 * @param message
	 */
	public ModelUpgradeAnalysisException(String message)	{
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ModelUpgradeAnalysisException(String message, Throwable cause)	{
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public ModelUpgradeAnalysisException(Throwable cause)	{
		super(cause);
	}

	/**
	 * Returns null so that the plain exception message is used.
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat() {
		return null;
	}
	/**
	 * No format arguments are used.
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs() {
		return null;
	}

}
