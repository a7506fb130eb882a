/*
 * Options object for unregistering an EPackage, holding a single flag that asks for the package's
 * EObjects to be removed as well (true unless set otherwise). DEFAULT is the same instance as
 * REMOVE_EOBJECTS, so both names share one object.
 */
package com.melreza.xmeta.client.repository;

public class UnregisterEPackageOptions extends BaseOptions {

    private static final long serialVersionUID = -1052264336603939800L;

    public static final UnregisterEPackageOptions REMOVE_EOBJECTS = new UnregisterEPackageOptions(true);

    public static final UnregisterEPackageOptions DEFAULT = REMOVE_EOBJECTS;

    private boolean removeEObjects_ = true;

    /**
     *Default Constructor
     */
    public UnregisterEPackageOptions() {
        super(false);
    }

    /**
     * Passes true to the base class, whereas the no-arg constructor passes false, so the two
     * constructors leave checkImutable in different states.
     */
    public UnregisterEPackageOptions(boolean removeEObjects) {
        super(true);
        removeEObjects_ = removeEObjects;
    }

    public boolean removeEObjects() {
        return removeEObjects_;
    }

    public void setRemoveEObjects(boolean removeEObjects) {
        // The base-class check runs before the field is written, so when it throws, the flag keeps
        // its old value.
        checkImutable();
        removeEObjects_ = removeEObjects;
    }

}
