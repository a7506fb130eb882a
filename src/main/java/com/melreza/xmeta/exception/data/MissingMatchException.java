package com.melreza.xmeta.exception.data;

/**
 * The class represents the exception that occurs when a matching RID cannot be resolved for an imported object.
 * 
 * 
 */
public class MissingMatchException extends DataAccessException
{
	/**
	 * Generated serial UID.
	 */
	private static final long serialVersionUID = 5927086408985771443L;

	/**
	 * The class name.
	 */
	protected final String className_;
	
	/**
	 * The imported RID.
	 */
	protected final String importedRid_;
	
	/**
	 * The matching RID.
	 */
	protected final String matchingRid_;
	
	/**
	 * Constructor
	 * @param className The class name of the imported object.
	 * @param importedRid The RID of the imported object.
	 * @param matchingRid The RID of the matching object.
	 */
	public MissingMatchException(String className, String importedRid, String matchingRid)
	{
		// Values are stored as given, and none is checked for null.
		className_ = className;
		importedRid_ = importedRid;
		matchingRid_ = matchingRid;
	}
	
	/**
	 * Constructor
	 * @param className The class name of the imported object.
	 * @param importedRid The RID of the imported object.
	 * @param matchingRid The RID of the matching object.
	 * @param cause The causing exception.
	 */
	public MissingMatchException(String className, String importedRid, String matchingRid, Throwable cause)
	{
		super(cause);
		
		className_ = className;
		importedRid_ = importedRid;
		matchingRid_ = matchingRid;
	}
	
	@Override
	protected String getMessageFormat()
	{
		// Argument order matters: {0} class name, {1} imported RID, {2} matching RID.
		return "Specified matching object for imported {0} was not found. Imported object RID: {1}, Matching object RID: {2}";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = {
			className_, importedRid_, matchingRid_
		};
		return args;	
	}
	
	/**
	 * Get the class name.
	 * @return The class name.
	 */
	public String className()
	{
		// This accessor is named className, not getClassName.
		return className_;
	}
	
	/**
	 * Get the imported RID.
	 * @return The imported RID.
	 */
	public String getImportedRid()
	{
		return importedRid_;
	}
	
	/**
	 * Get the matching RID.
	 * @return The matching RID.
	 */
	public String getMatchingRid()
	{
		return matchingRid_;
	}

}
