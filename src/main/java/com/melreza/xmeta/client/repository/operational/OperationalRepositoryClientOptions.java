/*
 * Client options for the operational repository that choose the target repository type by passing
 * a RepositoryType to RepositoryClientOptions. Prebuilt ACTIVE and STAGING instances are shared
 * constants, and DEFAULT refers to the same ACTIVE_REPOSITORY object.
 */
package com.melreza.xmeta.client.repository.operational;

import com.melreza.xmeta.client.repository.RepositoryClientOptions;
import com.melreza.xmeta.crud.RepositoryType;

public class OperationalRepositoryClientOptions extends RepositoryClientOptions 
{

    private static final long serialVersionUID = 1L;
    
    public static final OperationalRepositoryClientOptions ACTIVE_REPOSITORY = new OperationalRepositoryClientOptions(RepositoryType.ACTIVE);
    public static final OperationalRepositoryClientOptions STAGING_REPOSITORY = new OperationalRepositoryClientOptions(RepositoryType.STAGING);

    public static final OperationalRepositoryClientOptions DEFAULT = ACTIVE_REPOSITORY;
    
    
    /**
     *Default Constructor
     */
    public OperationalRepositoryClientOptions() 
    {        
    }
    
    
    /**
     * The type is stored by the base class; the no-arg constructor leaves whatever that base class
     * sets by default.
     */
    public OperationalRepositoryClientOptions(RepositoryType repositoryType) 
    {
        super(repositoryType);
    }

}
