package com.melreza.xmeta.exception.data;

/**
 * This exception is thrown to indicate that a reference
 * was read from the repository which did not follow a proper
 * graph structure.
 * 
 *
 */
public class InconsistentGraphReadException extends DataAccessException
{

	private static final long	serialVersionUID	= -3690141053067590796L;
	
	private final String sourceObjectClassName_;
	private final String sourceObjectRid_;
	private final String referenceName_;
	private final String targetObjectRid_;
	
	/**
	 * InconsistentGraphReadException
	 * @param sourceObjectClassName
	 * @param sourceObjectRid
	 * @param referenceName
	 * @param targetObjectRid
	 */
	public InconsistentGraphReadException(String sourceObjectClassName,
			String sourceObjectRid,
			String referenceName,
			String targetObjectRid)	{
		super();
		sourceObjectClassName_ = sourceObjectClassName;
		sourceObjectRid_ = sourceObjectRid;
		referenceName_ = referenceName;
		targetObjectRid_ = targetObjectRid;
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat()	{
		return "An inconsistent graph was read from the repository. " +
			"Encountered reference to non-existent object from an instance of " +
			"\"{0}\" (RID: \"{1}\") through reference \"{2}\" to RID: \"{3}\"";
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs()	{
		Object [] args = {sourceObjectClassName_,
				sourceObjectRid_,
				referenceName_,
				targetObjectRid_};
		return args;
	}
	/**
	 * getReferenceName
	 * @return
	 */
	public String getReferenceName()	{
		return referenceName_;
	}
	/**
	 * getSourceObjectRid
	 * @return
	 */
	public String getSourceObjectRid()	{
		return sourceObjectRid_;
	}
	/**
	 * getTargetObjectRid
	 * @return
	 */
	public String getTargetObjectRid()	{
		return targetObjectRid_;
	}
	/**
	 * getSourceObjectClassName
	 * @return
	 */
	public String getSourceObjectClassName()	{
		return sourceObjectClassName_;
	}

}
