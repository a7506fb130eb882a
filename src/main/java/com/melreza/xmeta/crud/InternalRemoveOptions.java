package com.melreza.xmeta.crud;

import java.io.Serializable;

/**
 * <p>
 * This class encapsulates the internal options for remove requests.
 * </p>
 */
public class InternalRemoveOptions implements Serializable {
    /** Java serialization identifier. */
    private static final long serialVersionUID = -7000827758046158503L;
    
    /**
     * Both result flags default to true, so a remove reports every removed and modified RID unless
     * told otherwise.
     */
    private boolean returnAllRemovedRids_ = true;
    private boolean returnAllModifiedRids_ = true;
    /**
     * Defaults to false, so objects in system packages may not be modified unless this is set.
     */
    private boolean allowSystemPackageAccess_;
    /**
     * False by default, so deletion uses the package ID determined from each RID.
     */
    private boolean deleteByRid_ = false;

    /** 
     * Returns whether to return all of the modified RIDs as a result of this remove request. If true,
     * the response to a remove request will contain the RIDs of all modified objects 
     * even if it did not explicitly remove them.
     * 
     * @return Whether to return all of the modified RIDs as a result of this remove request. If true,
     * the response to a remove request will contain the RIDs of all modified objects 
     * even if it did not explicitly remove them.
     */
    public boolean isReturnAllModifiedRids() {
        return returnAllModifiedRids_;
    }

    /**
     * Sets whether to return all of the modified RIDs as a result of this remove request. If true,
     * the response to a remove request will contain the RIDs of all modified objects 
     * even if it did not explicitly remove them.
     * 
     * @param returnAllModifiedRids Whether to return all of the modified RIDs as a result of this remove request. If true,
     * the response to a remove request will contain the RIDs of all modified objects 
     * even if it did not explicitly remove them.
     */
    public void setReturnAllModifiedRids(boolean returnAllModifiedRids) {
        returnAllModifiedRids_ = returnAllModifiedRids;
    }

    /**
     * Sets whether the entire collection of removed objects should be returned
     * as a result, rather than just the root object. By default the entire
     * collection of removed objects is returned.
     * 
     * @param returnAllRemovedRids Whether the entire collection of removed objects
     * should be returned as a result, rather than just the root object.
     */
    public void setReturnAllRemovedRids(boolean returnAllRemovedRids) {
        // Setting false limits the result to the root object of the remove.
        this.returnAllRemovedRids_ = returnAllRemovedRids;
    }

    /**
     * Returns whether the entire collection of removed objects should be returned
     * as a result, rather than just the root object. By default the entire
     * collection of removed objects is returned.
     * 
     * @return Whether the entire collection of removed objects should be returned
     * as a result, rather than just the root object.
     */
    public boolean isReturnAllRemovedRids() {
        return returnAllRemovedRids_;
    }

    /**
     * Sets whether remove requests using these options will be allowed to 
     * modify objects in system packages.
     * 
     * @param allowSystemPackageAccess Whether delete requests using these options
     * will be allowed to modify objects in system packages.
     */
    public void setAllowSystemPackageAccess(boolean allowSystemPackageAccess) {
        allowSystemPackageAccess_ = allowSystemPackageAccess;
    }

    /**
     * Returns whether remove requests using these options will be allowed to 
     * modify objects in system packages.
     * 
     * @return Whether delete requests using these options
     * will be allowed to modify objects in system packages.
     */
    public boolean isAllowSystemPackageAccess() {
        return allowSystemPackageAccess_;
    }

    /**
     * Sets whether objects should be deleted by RID and package, instead of by
     * a specific package ID that is determined from the RID.
     * 
     * @param isDeleteByRid Whether objects should be deleted by RID and package, 
     * instead of by a specific package ID that is determined from the RID.
     */
    public void setDeleteByRid(boolean isDeleteByRid) {
        deleteByRid_ = isDeleteByRid;
    }
    
    /**
     * Returns the flag set by setDeleteByRid. It is false unless set, meaning objects are deleted
     * by the package ID determined from the RID.
     */
    public boolean isDeleteByRid() {
        return deleteByRid_;
    }


}
