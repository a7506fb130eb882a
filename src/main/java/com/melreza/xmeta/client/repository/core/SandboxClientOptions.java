/*
 * Client options that pick which repository type a sandbox client targets by passing a
 * RepositoryType to the base class. Shared ACTIVE and STAGING instances are offered, and DEFAULT
 * is the ACTIVE_REPOSITORY object itself, not a copy.
 */
package com.melreza.xmeta.client.repository.core;

import com.melreza.xmeta.client.repository.RepositoryClientOptions;
import com.melreza.xmeta.crud.RepositoryType;

public class SandboxClientOptions extends RepositoryClientOptions 
{

    private static final long serialVersionUID = 1L;
    
    public static final SandboxClientOptions ACTIVE_REPOSITORY = new SandboxClientOptions(RepositoryType.ACTIVE);
    public static final SandboxClientOptions STAGING_REPOSITORY = new SandboxClientOptions(RepositoryType.STAGING);

    public static final SandboxClientOptions DEFAULT = ACTIVE_REPOSITORY;
    
    
    /**
     *Default Constructor
     */
    public SandboxClientOptions() 
    {        
    }
    
    
    /**
     * The no-arg constructor sets no type here and leaves it to the base class's own no-arg
     * constructor.
     */
    public SandboxClientOptions(RepositoryType repositoryType) 
    {
        super(repositoryType);
    }

}
