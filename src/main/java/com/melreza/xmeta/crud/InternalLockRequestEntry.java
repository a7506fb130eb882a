package com.melreza.xmeta.crud;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>
 * This class encapsulates an entry in an internal request to acquire
 * a lock on an object and check an object for staleness.
 * </p>
 */
public class InternalLockRequestEntry implements Serializable {
    /** Java serialization identifier. */
    private static final long serialVersionUID = -4878634813859028990L;

    /**
     * Both fields are transient and written by hand in writeObject: the RID first, then the lock
     * ID as a primitive int.
     */
    private transient String rid_;
    private transient Integer lockId_;

    /**
     * Constructs a new InternalLockRequestEntry for the
     * specified RID and lock ID.
     * 
     * @param rid The RID of the object on which the lock is to be acquired
     * @param lockId The current lock ID on the object on which the lock is to be acquired
     */
    public InternalLockRequestEntry(String rid, Integer lockId) {
        this.rid_ = rid;
        this.lockId_ = lockId;
    }

    /**
     * Returns the RID of the object on which the lock is to be acquired.
     * 
     * @return String The RID of the object attempt to acquire the lock on.
     */
    public String getRid() {
        return rid_;
    }

    /**
     * Returns the current lock ID of the in-memory object
     * the RID in this entry corresponds.
     * 
     * @return Integer The current lock ID of the in-memory object.
     */
    public Integer getLockId() {
        return lockId_;
    }

    /**
     * Implements the custom serialization for this class.
     * 
     * @param s
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        // write the default info by default
        s.defaultWriteObject();

        // write the RID and lock ID
        s.writeObject(rid_);
        // The lock ID is written as a primitive int, so an entry must have a non-null lock ID to
        // be serialized.
        s.writeInt(lockId_.intValue());
    }

    /**
     * Implements the custom deserialization for this class.
     * 
     * @param s
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // read the default info by default
        s.defaultReadObject();

        // read the RID and the lock ID
        rid_ = (String) s.readObject();
        // Read order must match writeObject: the RID object first, then the int.
        lockId_ = new Integer(s.readInt());
    }
}
