package com.melreza.xmeta.exception.data;

/**
 * This exception is thrown to indicate that a problem occurred during an 
 * asset import. The {@link #getProblems()} call can be used to identify 
 * the specific problems.
 * 
 *
 */
public class AssetImportDataException extends DataAccessException
{

	private static final long	serialVersionUID	= -2598443352902542803L;
	
	protected final DataAccessException [] problems_;
	
	/**
	 * AssetImportDataException
	 * @param problems
	 */
	public AssetImportDataException(DataAccessException [] problems)	{
		problems_ = problems;
	}
	/**
	 * AssetImportDataException
	 * @param problems
	 * @param cause
	 */
	public AssetImportDataException(DataAccessException [] problems, 
			Throwable cause)	{
		super(cause);
		problems_ = problems;
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageFormat()
	 */
	protected String getMessageFormat() {
		return "{0} problem(s) occurred during asset import.";
	}
	/**
	 * @see com.melreza.xmeta.exception.XMetaException#getMessageArgs()
	 */
	protected Object[] getMessageArgs() {
		return new Object[] {String.valueOf(problems_.length)};
	}
	/**
	 * getProblems
	 * @return
	 */
	public DataAccessException [] getProblems()	{
		return problems_;
	}

}
