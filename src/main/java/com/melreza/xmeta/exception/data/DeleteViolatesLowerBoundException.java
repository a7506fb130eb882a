package com.melreza.xmeta.exception.data;

/**
 * This exception is thrown to indicate that a request to 
 * delete an object would violate the lower bound constraint of a 
 * reference to that object.
 * 
 *
 */
public class DeleteViolatesLowerBoundException extends DeleteRulesConstraintViolationException
{

	private static final long	serialVersionUID	= -1971623386713851690L;
	
	private final String deletedRid_;
	private final String referencingRid_;
	private final String referenceName_;
	
	/**
	 * DeleteViolatesLowerBoundException
	 * @param deletedRid
	 * @param referencingRid
	 * @param referenceName
	 */
	public DeleteViolatesLowerBoundException(String deletedRid, String referencingRid, String referenceName)	{
		super();
		deletedRid_ = deletedRid;
		referencingRid_ = referencingRid;
		referenceName_ = referenceName;
	}
	
	/**
	 * DeleteViolatesLowerBoundException
	 * @param deletedRid
	 * @param referencingRid
	 * @param referenceName
	 * @param cause
	 */
	public DeleteViolatesLowerBoundException(String deletedRid, String referencingRid, String referenceName,
			Throwable cause)	{
		super(cause);
		deletedRid_ = deletedRid;
		referencingRid_ = referencingRid;
		referenceName_ = referenceName;
	}
	
	/**
	 * getReferenceName
	 * @return
	 */
	public String getReferenceName() {
		return referenceName_;
	}
	
	/**
	 * getReferencingRid
	 * @return
	 */
	public String getReferencingRid() {
		return referencingRid_;
	}
	
	/**
	 * getDeletedRid
	 * @return
	 */
	public String getDeletedRid() {
		return deletedRid_;
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat()	{
		return "The request to delete the object with RID \"{0}\" would violate a lower bound constraint on the reference \"{2}\" from the object with RID \"{1}\"";
	}
	
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs() {
		return new Object[] {deletedRid_, referencingRid_, referenceName_};
	}

}
