/*
 * Holds the class names, RIDs and reference name of a delete that a restrict rule blocked, and
 * turns them into its message through the format and argument pair that the base getMessage
 * formats. Both constructors store the five values through init; the second also passes a cause up
 * to the superclass.
 */
package com.melreza.xmeta.exception.data;

/**
 * Class: DeleteViolatesRestrictRuleException.java
 * Package: com.melreza.xmeta.exception.data
 * 
 * Exceptions of this type are generated when deleting an
 * object where there is a delete rule of Restrict in place on
 * a feature of that object. 
 *
 */
public class DeleteViolatesRestrictRuleException 
	extends DeleteRulesConstraintViolationException 
{
	private static final long serialVersionUID = 4856946465163935718L;
	
	private String deletionCandidateEClassName_;
	private String deletionCandidateRid_;
	private String referencingEClassName_;
	private String restrictedEReferenceName_;
	private String referencingRid_;
	
	/**
	 * The placeholders do not follow the field order: {2} is the reference name and {3} is the
	 * referencing class, so getMessageArgs must put restrictedEReferenceName_ before
	 * referencingEClassName_.
	 */
	private static final String messageFormat_ = 
		"The request to delete {0} object with RID \"{1}\" violates a " +
		"restrict delete rule on the reference \"{2}\" from {3} " +
		"object with RID \"{4}\"";
	/**
	 * DeleteViolatesRestrictRuleException constructor.
	 */
	public DeleteViolatesRestrictRuleException(
		String deletionCandidateEClass,
		String deletionCandidateRid,
		String referencingEClass,
		String restrictedEReferenceName,
		String referencingRid) 
	{
		init(
			deletionCandidateEClass,
			deletionCandidateRid,
			referencingEClass,
			restrictedEReferenceName,
			referencingRid);
	}
	
	
	/**
	 * DeleteViolatesRestrictRuleException constructor.
	 */
	public DeleteViolatesRestrictRuleException(
		String deletionCandidateEClass,
		String deletionCandidateRid,
		String referencingEClass,
		String restrictedEReferenceName,
		String referencingRid,
		Throwable cause) 
	{
		// Java requires super(cause) to be the first statement, so the fields are not final and
		// are set afterwards in the shared init.
		super(cause);
		init(
			deletionCandidateEClass,
			deletionCandidateRid,
			referencingEClass,
			restrictedEReferenceName,
			referencingRid);
	}
	
	private void init(
		String deletionCandidateEClassName,
		String deletionCandidateRid,
		String referencingEClassName,
		String restrictedEReferenceName,
		String referencingRid) 
	{
		deletionCandidateEClassName_ = deletionCandidateEClassName;
		deletionCandidateRid_ = deletionCandidateRid;
		referencingEClassName_ = referencingEClassName;
		restrictedEReferenceName_ = restrictedEReferenceName;
		referencingRid_ = referencingRid;
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs() {
		// The array order must match the placeholders; for example ("Table", "r1", "cols",
		// "Schema", "r2") gives "...delete Table object with RID "r1" violates a restrict delete
		// rule on the reference "cols" from Schema object with RID "r2"".
		return new Object [] {
				deletionCandidateEClassName_,
				deletionCandidateRid_,
				restrictedEReferenceName_,
				referencingEClassName_,
				referencingRid_
			};
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat() {
		return messageFormat_;
	}
}
