package com.melreza.xmeta.exception.data;

/**
 * The class represents the exception that occurs when a unique constraint is violated.
 * 
 * 
 */
public class UniqueConstraintViolationException extends ConstraintViolationException
{
	/**
	 * Serial Version UID = -544163360608031038L.
	 */
	private static final long serialVersionUID = -544163360608031038L;

	/**
	 * The RID of the object being modified that caused the unique constraint violation.
	 */
	private final String rid_;
	
	/**
	 * The name of the class of the object being modified that caused the unique constraint violation.
	 */
	private final String className_;
	
	/**
	 * The URI of the package that the class belongs to.
	 */
	private final String packageUri_;
	
	/**
	 * Constructor.
	 * @param rid The RID of the object or objects that have violated the uniqueness constraint.
	 * @param className The class name of the object or objects that violated the uniqueness constraint.
	 * @param packageUri The package URI of the object or objects that violated the uniqueness constraint.
	 */
	public UniqueConstraintViolationException(String rid, String className, String packageUri)
	{
		// Per the parameter docs, the RID may stand for one or several objects. It is stored as
		// given.
		rid_ = rid;
		className_ = className;
		packageUri_ = packageUri;
	}
	
	/**
	 * Constructor.
	 * @param rid The RID of the object or objects that have violated the uniqueness constraint.
	 * @param className The class name of the object or objects that violated the uniqueness constraint.
	 * @param packageUri The package URI of the object or objects that violated the uniqueness constraint.
	 * @param cause The cause of the exception.
	 */
	public UniqueConstraintViolationException(String rid, String className, String packageUri, Throwable cause)
	{
		super(cause);
		
		rid_ = rid;
		className_ = className;
		packageUri_ = packageUri;
	}
	
	/**
	 * Getter for the object RID.
	 * @return The object's RID.
	 */
	public String getRid()
	{
		return rid_;
	}
	
	/**
	 * Getter for the class name.
	 * @return The object's class name.
	 */
	public String getClassName()
	{
		return className_;
	}
	
	/**
	 * Getter for the package URI.
	 * @return The class package URI.
	 */
	public String getPackageUri()
	{
		return packageUri_;
	}

	@Override
	protected String getMessageFormat()
	{
		// The two literals join directly, so the trailing space on the first is the only
		// separator.
		return "A unique constraint violation occured on the object with RID \"{0}\" " +
			"of type \"{1}\" from the package \"{2}\"";
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// Order must follow the placeholders: {0} RID, {1} class name, {2} package URI.
		Object[] args = {
			rid_,
			className_,
			packageUri_
		};
		return args;
	}
}
