package com.ibm.xmeta.util;

import com.melreza.xmeta.exception.ServiceException;
import com.melreza.xmeta.exception.data.DataAccessException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import org.eclipse.emf.ecore.EPackage;

/**
 * Finds a package by its nsURI.
 */
public interface IEPackageLookup {

    /**
     * @param nsUri the nsURI of the package
     * @return the package, or null if none is known
     * @throws ServiceException if the service fails
     * @throws InvalidUsageException if the call is not valid
     * @throws DataAccessException if the package cannot be read
     */
    EPackage getEPackage(String nsUri) throws ServiceException, InvalidUsageException, DataAccessException;
}
