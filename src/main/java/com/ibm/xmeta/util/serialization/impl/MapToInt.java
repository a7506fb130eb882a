package com.ibm.xmeta.util.serialization.impl;

/**
 * This class is helper map implementation , which had more efficient implementation
 * regarding memory usage and allocation of new key to value entries, thus it
 * is intended mainly for internal use in this bundle, and not as a general high
 * performance map implementation
 * 
 */
public class MapToInt
{

    /**
     * The constructor rounds this up to a power of two. With the default load factor, 16 slots
     * give a threshold of 12 (16 * 0.76 = 12.16, truncated), so inserting the 12th key doubles the
     * table to 32.
     */
    public static final int DEFAULT_INITIAL_CAPACITY = 16;

    /**
     * This is the largest table length. Once it is reached, resize no longer grows the table and
     * raises the threshold to Integer.MAX_VALUE instead. An insertion whose count would reach this
     * value throws IllegalStateException.
     */
    public static final int MAXIMUM_CAPACITY = 1 << 30;

    /**
     * Each chain node is an Object[CHAIN_ARR_LEN + 1]: three entry slots filled from slot 0 with
     * no gaps, and a last slot holding the next node or null. Lookups and walks stop at the first
     * null entry slot, so the no-gaps rule must hold.
     */
    private static final int CHAIN_ARR_LEN = 3;

    public static final float DEFAULT_LOAD_FACTOR = 0.76f;

    /**
     * Each bucket is null, a single Entry, or the first chain node (see CHAIN_ARR_LEN). The code
     * tells these apart only with instanceof Entry.
     */
    private Object[] entries_;

    // mask of the form capacity - 1 (capacity is a power of two), used to
    // calculate the index into the entries array:
    // index = hashcode (of element) & index_mask
    private int currEntriesIndexMask_;

    /**
     * This is the number of keys. addKey increments it after the entry is placed;
     * prepareIncrementSize does not.
     */
    private int size_;

    /**
     * This is the entry count at which an insertion doubles the table: capacity * loadFactor_,
     * truncated.
     */
    private int threshold_;

    private final float loadFactor_;

    public interface IEntryVisitor
    {
        public void processEntry(Entry entry);
    }
    
    /**
     * Entries are never removed or changed. A resize moves the same Entry objects into the new
     * table.
     */
    public static class Entry
    {
        private Object obj_;
        private int value_;
        
        public Entry(Object obj, int val)
        {
            obj_ = obj;
            value_ = val;
        }
        
        public Object getObject()
        {
            return obj_;
        }
        
        public int getValue()
        {
            return value_;
        }
    }
    
    /**
     * An initialCapacity of 0 still yields 2 slots, and 20 becomes 32. Values above
     * MAXIMUM_CAPACITY are clamped. With 2 slots and load factor 0.76 the threshold is 1, so the
     * first insertion already doubles the table to 4.
     */
    public MapToInt(int initialCapacity, float loadFactor)
    {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal initial capacity: "
                    + initialCapacity);
        if (initialCapacity > MAXIMUM_CAPACITY)
            initialCapacity = MAXIMUM_CAPACITY;
        if (loadFactor <= 0 || Float.isNaN(loadFactor))
            throw new IllegalArgumentException("Illegal load factor: "
                    + loadFactor);

        /*
         * compute the capacity of the raw array. find power of 2 >=
         * initialCapacity
         */
        int capacity = 2;
        while (capacity < initialCapacity)
        {
            capacity <<= 1;
        }

        loadFactor_ = loadFactor;
        threshold_ = (int) (capacity * loadFactor);
        entries_ = new Object[capacity];
        // now calculate the mask - note that the array is a power of two length
        currEntriesIndexMask_ = capacity - 1;
    }

    public MapToInt(int initialCapacity)
    {
        this(initialCapacity, DEFAULT_LOAD_FACTOR);
    }

    public MapToInt()
    {
        this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
    }

    public final int size()
    {
        return size_;
    }

    /**
     * This returns -1 for an absent key, so absence cannot be told apart from a key explicitly
     * mapped to -1.
     */
    public final int getMappedInt(Object key)
    {
        Entry entry = getEntryForKey(key);
        return entry != null ? entry.getValue() : -1;
    }

    public final boolean containsKey(Object key)
    {
        Entry entry = getEntryForKey(key);
        return (entry != null);
    }

    /**
     * A new key is mapped to the entry count after its insertion: the first key gets 1, the second
     * 2, and so on. A key already present keeps its value.
     */
    public final int addKey(Object key)
    {
        return addKey(key, 0);
    }

    public final void visitAllEntries(IEntryVisitor visitor)
    {
        if (size_ == 0)
            return;
        // stop the walk as soon as all entries have been visited
        int numEntries = size_;
        
        Object[] table = entries_;
        Object e;
        int numProcessed = 0;
        
        for (int i = 0; i < table.length; ++i)
        {
            e = table[i];
            if (e == null)
                continue;
            if (e instanceof Entry)
            {
                visitor.processEntry((Entry)e);
                ++numProcessed;
            }
            else
            {
                // handle chains that since there may be more than 1
                Object[] chained = (Object[])e;
                do
                {
                    for (int j = 0; j < CHAIN_ARR_LEN; ++j)
                    {
                        e = chained[j];
                        // A null slot ends this node. A next node is only created once all three
                        // slots are full, so the next pointer is then null and the chain ends too.
                        if (e == null)
                            break;
                        visitor.processEntry((Entry)e);
                        ++numProcessed; 
                    }
                    chained = (Object[])chained[CHAIN_ARR_LEN];
                } while (chained != null);
            }
            if (numProcessed >= numEntries)
                return;
        }
    }

    /**
     * hash and isEq may be overridden, but only together, so that equal keys always reach the same
     * bucket. A null key throws NullPointerException here. The hash is used without spreading:
     * with mask 15, hash codes 5, 21 and 37 all land in bucket 5, and a negative hash code is fine
     * because the mask clears the sign bit.
     */
    protected int hash(Object o)
    {
        return o.hashCode();
    }

    protected boolean isEq(Object o1, Object o2)
    {
        return o1.equals(o2);
    }

    /**
     * This returns null when the key is absent. A null slot inside a chain node also means that no
     * later node can hold the key.
     */
    private final Entry getEntryForKey(Object key)
    {
        int idx = getIndexForKey(key);
        Object e = entries_[idx];
        if (e == null)
            return null;
        if (e instanceof Entry)
        {
            Entry existing = (Entry) e;
            if (isEq(existing.getObject(), key))
                return existing;
        }
        else
        {
            // handle chains that since there may be more than 1
            Object[] chained = (Object[]) e;
            do
            {
                for (int i = 0; i < CHAIN_ARR_LEN; ++i)
                {
                    e = chained[i];
                    if (e == null)
                        return null;
                    Entry existing = (Entry) e;
                    if (isEq(existing.getObject(), key))
                        return existing;
                }
                chained = (Object[]) chained[CHAIN_ARR_LEN];
            } while (chained != null);
        }
        return null;
    }

    private final int getIndexForKey(Object key)
    {
        int hashcode = hash(key);
        return hashcode & currEntriesIndexMask_;
    }

    /**
     * Every bucket is rebuilt through TransferVisitor. Only the Entry objects are reused; the old
     * chain nodes are not.
     */
    private final void resize(int newCapacity)
    {
        Object[] triples = entries_;
        int oldCapacity = triples.length;
        if (oldCapacity >= MAXIMUM_CAPACITY)
        {
            threshold_ = Integer.MAX_VALUE;
            return;
        }

        Object[] newEntries = new Object[newCapacity];
        TransferVisitor visitor = new TransferVisitor(newEntries);
        visitAllEntries(visitor);
        entries_ = newEntries;
        currEntriesIndexMask_ = newEntries.length - 1;
        threshold_ = (int) (newCapacity * loadFactor_);
    }

    private final class TransferVisitor implements IEntryVisitor
    {
        private Object[] newEntries_;
        private int indexMask_;

        public TransferVisitor(Object[] newEntries)
        {
            newEntries_ = newEntries;
            indexMask_ = newEntries.length - 1;
        }
        
        /**
         * This uses the new table's own mask, because currEntriesIndexMask_ still holds the old
         * one until resize finishes.
         */
        public void processEntry(Entry entry)
        {
            int idx = hash(entry.getObject()) & indexMask_;
            addNewEntryAtIndex(entry, idx, newEntries_);
        }
    }

    /**
     * The resize happens before the new entry is placed, so callers must check whether entries_
     * changed and recompute the index. This returns the count after the insertion but does not
     * store it; the caller increments size_.
     */
    private final int prepareIncrementSize()
    {
        int newSize = size_ + 1;
        // * now check the size and resize if > threshold
        if (newSize >= threshold_)
        {
            if (newSize >= MAXIMUM_CAPACITY)
                throw new IllegalStateException(
                        "Capacity exhausted attempting to insert element " + newSize);

            int newArrSize = entries_.length * 2;
            resize(newArrSize);

        }
        return newSize;
    }

    /**
     * Adds the key to the map if it is not there yet.
     * 
     * @param key
     * @param mappedValue if 0 value will be the size of the map
     * @return the value mapped to the key (the existing one if the key was
     *         already in the map)
     */
    protected final int addKey(Object key, int mappedValue)
    {
        // This local copy is compared with entries_ after prepareIncrementSize to detect a
        // resize. An index computed before the resize may point to the wrong bucket in the new
        // table.
        Object[] entries = entries_;
        int idx = getIndexForKey(key);
        Object e = entries[idx];
        if (e == null)
        {
            int newSize = prepareIncrementSize();
            Entry newEntry = new Entry(key, mappedValue == 0 ? newSize : mappedValue);
            // The slot was empty in the old table but may already be taken in the new one, hence
            // addNewEntryAtIndex.
            if (entries != entries_)
            {
                idx = getIndexForKey(key);
                addNewEntryAtIndex(newEntry, idx, entries_);
            }
            else
                entries[idx] = newEntry;
            ++size_;
            return newSize;
        }
        else
        {
            if (e instanceof Entry)
            {
                Entry existing = (Entry) e;
                // Equality is checked before prepareIncrementSize, so an existing key never
                // triggers a resize.
                if (isEq(existing.getObject(), key))
                    return existing.getValue();
                else
                {
                    int newSize = prepareIncrementSize();
                    Entry newEntry = new Entry(key, mappedValue == 0 ? newSize : mappedValue);
                    if (entries != entries_)
                    {
                        idx = getIndexForKey(key);
                        addNewEntryAtIndex(newEntry, idx, entries_);
                    }
                    else
                    {
                        // The two colliding entries form a new node in slots 0 and 1; slot 2 and
                        // the next pointer stay null.
                        Object[] chained = new Object[CHAIN_ARR_LEN + 1];
                        chained[0] = existing;
                        chained[1] = newEntry;
                        entries[idx] = chained;
                    }
                    ++size_;
                    return newSize;
                }
            }
            else
            {
                Object[] chained = (Object[]) e;
                // look the key up first so that a resize cannot add it a second time
                Entry existingEntry = getEntryForKey(key);
                if (existingEntry != null)
                    return existingEntry.getValue();
                int newSize = prepareIncrementSize();
                if (entries == entries_)
                {
                    do
                    {
                        for (int i = 0; i < CHAIN_ARR_LEN; ++i)
                        {
                            e = chained[i];
                            if (e == null)
                            {
                                chained[i] = 
                                    new Entry(key, mappedValue == 0 ? newSize : mappedValue);
                                ++size_;
                                return newSize;
                            }
                            Entry currEntry = (Entry)e;
                            if (isEq(currEntry.getObject(), key))
                                return currEntry.getValue(); 
                        }
                        // Index 3 is CHAIN_ARR_LEN, the next-node slot.
                        Object[] nextChained = (Object[])chained[3];
                        if (nextChained == null)
                        {
                            nextChained = new Object[4];
                            chained[3] = nextChained;
                            nextChained[0] = 
                                new Entry(key, mappedValue == 0 ? newSize : mappedValue);
                            ++size_;
                            return newSize;
                        }
                        chained = nextChained;
                    } while (true);
                }
                else
                {
                    // After a resize, the chain read above belongs to the old table, so the entry
                    // goes through addNewEntryAtIndex on the new one.
                    Entry newEntry = new Entry(key, mappedValue == 0 ? newSize : mappedValue);
                    idx = getIndexForKey(key);
                    addNewEntryAtIndex(newEntry, idx, entries_);
                    ++size_;
                    return newSize;
                }
            }
        }
    }

    /**
     * This appends newEntry to the bucket at idx without checking for an equal key, so callers
     * must rule out duplicates first. It turns a single entry into a node, fills the first free
     * slot, and adds a node when the last one is full.
     */
    private static final void addNewEntryAtIndex(Entry newEntry, int idx, Object[] entries)
    {
        Object e = entries[idx];
        if (e == null)
            entries[idx] = newEntry;
        else
        {
            if (e instanceof Entry)
            {
                Object[] chained = new Object[4];
                chained[0] = e;
                chained[1] = newEntry;
                entries[idx] = chained;
            }
            else
            {
                Object[] chained = (Object[])e;
                do 
                {
                    // The scan starts at 1 because slot 0 of every node is filled when the node is
                    // created.
                    int i = 1;
                    for (; i < CHAIN_ARR_LEN; ++i)
                    {
                        if (chained[i] == null)
                            break;
                    }
                    if (i < CHAIN_ARR_LEN)
                        // found space
                        chained[i] = newEntry;
                    else
                    {
                        if (chained[CHAIN_ARR_LEN] == null)
                        {
                            Object[] newChain = new Object[CHAIN_ARR_LEN + 1];
                            newChain[0] = newEntry;
                            chained[CHAIN_ARR_LEN] = newChain;
                            break;
                        }
                        chained = (Object[]) chained[CHAIN_ARR_LEN];
                        continue;
                    }
                    break;
                } while (true);
                
            }
        }
    }
}
