package com.melreza.xmeta.client.repository;

import com.melreza.xmeta.crud.RepositoryType;

/**
 * Options of a repository client: the repository it works with.
 */
public class RepositoryClientOptions extends BaseOptions {

    private static final long serialVersionUID = -5273890617209351604L;

    private final RepositoryType repositoryType_;

    /**
     * Options for the active repository.
     */
    public RepositoryClientOptions() {
        this(RepositoryType.ACTIVE);
    }

    /**
     * @param repositoryType the repository the client works with
     */
    public RepositoryClientOptions(RepositoryType repositoryType) {
        super(false);
        repositoryType_ = repositoryType;
    }

    /**
     * @return the repository the client works with
     */
    public RepositoryType getRepositoryType() {
        return repositoryType_;
    }
}
