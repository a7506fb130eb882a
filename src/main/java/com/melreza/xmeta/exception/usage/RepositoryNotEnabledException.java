/*
 * Reports an attempt to access a repository type that is not enabled. The RepositoryType is kept
 * for callers and is also the single format argument.
 */
package com.melreza.xmeta.exception.usage;

import com.melreza.xmeta.crud.RepositoryType;

public class RepositoryNotEnabledException
	extends InvalidUsageException
{
	private static final long serialVersionUID = 7959916252187748148L;
	protected final RepositoryType repositoryType_;
	
	public RepositoryNotEnabledException(RepositoryType repositoryType) {
		repositoryType_ = repositoryType;
	}
	
	public RepositoryNotEnabledException(RepositoryType repositoryType, Throwable cause) {
		super(cause);
		repositoryType_ = repositoryType;
	}

	public RepositoryType getRepositoryType() {
		return repositoryType_;
	}
	
	protected String getMessageFormat() {
		return "Attempt to access a repository that is not enabled: {0}";
	}
	
	/**
	 * The enum value fills {0}, so the message shows its string form.
	 */
	protected Object[] getMessageArgs() {
		return new Object[] { repositoryType_ };
	}
}
