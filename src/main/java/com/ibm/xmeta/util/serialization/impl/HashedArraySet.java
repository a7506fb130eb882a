/*
 * Holds a set in a power-of-two hash table whose slots contain null, a lone element, or the first
 * of a linked series of chain nodes, each with three element slots plus a link to the next node.
 * add calls contains first to reject duplicates, doubles the table once the count reaches
 * threshold_, then places the element through addNewEntryAtIndex. resize and transfer rehash every
 * element into the new table. Keys are compared only through hash and isEq, so subclasses can
 * switch to identity semantics by overriding them. Nothing is removed, and operations beyond
 * adding, lookup, size and iteration throw UnsupportedOperationException.
 */
package com.ibm.xmeta.util.serialization.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HashedArraySet implements Set {

    /**
     * Number of element slots in a chain node; index CHAIN_ARR_LEN holds the link to the next
     * node, so nodes are allocated with length CHAIN_ARR_LEN+1.
     */
    private static final int CHAIN_ARR_LEN = 3;
    
    static final int DEFAULT_INITIAL_CAPACITY = 16;    
    static final int MAXIMUM_CAPACITY = 1 << 30;// must be power of 2
    static final float DEFAULT_LOAD_FACTOR = 0.76f;
    
    /**
     * Hash table whose length the constructor and resize keep a power of two, from 2 up to
     * MAXIMUM_CAPACITY.
     */
    protected Object[] entries_;
    
    /**
     * Always entries_.length-1, so hash & mask picks a slot: with 16 slots the mask is 15, and a
     * hash of 37 lands in slot 5.
     */
    protected int currEntriesIndexMask_;

    /**
     * The number of elements contained in this set.
     */
    protected int size_;

    /* the next size that the Set should change capacity to. */
    protected int threshold_;
    
    protected final float loadFactor_;

    /**
     * Constructs an empty <tt>HashedArraySet</tt> with the specified initial
     * capacity and load factor.
     *
     * @param  initialCapacity the initial capacity
     * @param  loadFactor      the load factor
     * @throws IllegalArgumentException if the initial capacity is negative
     *         or the load factor is nonpositive
     */

    public HashedArraySet(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal initial capacity: " +
                                               initialCapacity);
        if (initialCapacity > MAXIMUM_CAPACITY)
            initialCapacity = MAXIMUM_CAPACITY;
        if (loadFactor <= 0 || Float.isNaN(loadFactor))
            throw new IllegalArgumentException("Illegal load factor: " +
                                               loadFactor);

        // Find a power of 2 >= initialCapacity
        int capacity = 2;
        // Rounds up to a power of two with a floor of 2: a request of 10 gives 16, and 0 or 1
        // gives 2.
        while (capacity < initialCapacity)
            capacity <<= 1;

        this.loadFactor_ = loadFactor;
        // With the default 16 slots and 0.76, the threshold is (int)12.16 = 12.
        threshold_ = (int)(capacity * loadFactor);
        entries_ = new Object[capacity];
        currEntriesIndexMask_ = capacity-1; 
    }


    /**
     * Constructs an empty <tt>HashedArraySet</tt> with the specified initial
     * capacity and the default load factor (0.76).
     *
     * @param  initialCapacity the initial capacity.
     * @throws IllegalArgumentException if the initial capacity is negative.
     */
    public HashedArraySet(int initialCapacity) {
        this(initialCapacity, DEFAULT_LOAD_FACTOR);
    }

    /**
     * Constructs an empty <tt>HashedArraySet</tt> with the default initial
     * capacity (16) and the default load factor (0.76).
     */
    public HashedArraySet() {
        this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
    }   

    @Override
    public boolean addAll(Collection c) {
        Iterator it = c.iterator();
        // Returns true if any element was new, as the Set contract asks.
        boolean ret = false;
        while (it.hasNext()) {
            Object o = it.next();
            ret |= add(o);
        }
        return ret;
    }

    @Override
    public boolean add(Object newObj) {
        // The duplicate check must come before any resize or insert, since addNewEntryAtIndex
        // never looks for an equal element and would store a second copy.
        if (contains(newObj)) {
            return false;
        }
        int newSize = size_ + 1;
        if (newSize >= MAXIMUM_CAPACITY) {
            throw new IllegalStateException("Capacity exhausted attempting to insert element " + newSize) ;
        }
        // Growth happens before insertion once the new count reaches threshold_: in a 16-slot
        // table the 12th add doubles it to 32 slots with threshold (int)24.32 = 24, and the index
        // below uses the new mask.
        if (newSize >= threshold_) {
            resize(2*entries_.length);
        }
        int idx = hash(newObj) & currEntriesIndexMask_;
        addNewEntryAtIndex(newObj, idx, entries_);
        size_ = newSize;
        return true;
    }


    @Override
    public boolean contains(Object obj) {
        if (obj == null) {
            return false;
        }
        int idx = hash(obj) & currEntriesIndexMask_;
        Object entry = entries_[idx];
        if (entry == null) {
            return false;
        }
        // A chain is scanned node by node; unfilled slots can only be at the tail of a node,
        // because slots are filled in order and never cleared.
        if (entry instanceof Object[]) {
            Object[] chain = (Object[])entry;
            while (true) {
                for (int i = 0; i < CHAIN_ARR_LEN; ++i) {
                    Object e = chain[i];
                    if (e != null && isEq(obj, e)) {
                        return true;
                    }
                }
                chain = (Object[])chain[CHAIN_ARR_LEN];
                if (chain == null) {
                    break;
                }
            }
            return false;
        }
        return isEq(entry, obj);
    }

    @Override
    public int size() {
        return size_;
    }

    @Override
    public Iterator iterator() {
        return toNewList().iterator();
    }

    /**
     * Builds a fresh snapshot list, walking slots from last to first and each chain in node order,
     * so the order follows the table layout rather than insertion. iterator() works over this
     * copy, so later adds are not seen and removals through it do not touch the set.
     */
    public List toNewList() {
        List ret = new ArrayList(size_);
        Object[] entries = entries_;
        for (int j = entries.length-1; j >= 0; --j) {
            Object entry = entries[j];
            if (entry != null) {
                if (entry instanceof Object[]) {
                    Object[] chain = (Object[])entry;
                    while (true) {
                        for (int i = 0; i < CHAIN_ARR_LEN; ++i) {
                            Object e = chain[i];
                            if (e != null) {
                                ret.add(e);
                            }
                        }
                        chain = (Object[])chain[CHAIN_ARR_LEN];
                        if (chain == null) {
                            break;
                        }                        
                    }
                }
                else {
                    ret.add(entry);
                }
            }
        }
        return ret;
    }

    /**
     * Key hooks used by add, contains and transfer; IdentityHashedArraySet replaces them with
     * identityHashCode and ==.
     */
    protected int hash(Object o) {
        return o.hashCode();
    }
    
    protected boolean isEq(Object o1, Object o2) {
        return o1.equals(o2);
    }


    private void resize(int newCapacity) {
        Object[] oldEntries = entries_;
        int oldCapacity = oldEntries.length;
        // Once the table is at MAXIMUM_CAPACITY it stops growing, and the threshold is pinned to
        // Integer.MAX_VALUE so later adds skip resize.
        if (oldCapacity >= MAXIMUM_CAPACITY) {
            threshold_ = Integer.MAX_VALUE;
            return;
        }


        Object[] newEntries = new Object[newCapacity];
        // transfer reads from entries_, so the old table must still be installed when it runs;
        // entries_ and the mask are swapped only afterwards.
        transfer(newEntries);
        entries_ = newEntries;
        currEntriesIndexMask_ = newEntries.length-1;
        threshold_ = (int)(newCapacity * loadFactor_);
    }

    /**
     * Transfers all entries from current table to newEntries.
     */
    private void transfer(Object[] newEntries) {
        Object[] src = entries_;
        int newCapacity = newEntries.length;
        final int newArrIdxMask = newCapacity-1;
        for (int j = src.length-1; j >= 0; --j) {
            Object entry = src[j];
            if (entry != null) {
                if (entry instanceof Object[]) {
                    Object[] chain = (Object[])entry;
                    while (true) {
                        for (int i = 0; i < CHAIN_ARR_LEN; ++i) {
                            Object e = chain[i];
                            if (e != null) {
                                // Each element is rehashed against the wider mask, since doubling
                                // can move it: hash 21 sits in slot 5 of 16 slots but in slot 21
                                // of 32.
                                int idx = hash(e) & newArrIdxMask;
                                addNewEntryAtIndex(e, idx, newEntries);
                            }
                        }
                        chain = (Object[])chain[CHAIN_ARR_LEN];
                        if (chain == null) {
                            break;
                        }                        
                    }
                }
                else {
                    int idx = hash(entry) & newArrIdxMask;
                    addNewEntryAtIndex(entry, idx, newEntries);
                }
            }
        }
    }

    /**
     * Stores an element that the caller has found absent. An empty slot takes the element
     * directly, and a lone occupant becomes a chain node holding both. In an existing chain the
     * element goes into the first free slot, and when every node is full a new node is appended
     * with the element in slot 0.
     */
    private static void addNewEntryAtIndex(Object newEntry, int idx, Object[] entries) {
        Object e = entries[idx];
        if (e == null) {
            entries[idx] = newEntry;
        }
        else if (e instanceof Object[]) {
            Object[] chained = (Object[])e;
            while (true) {
                // The search starts at slot 1 because slot 0 of every node is filled when the node
                // is created.
                int i = 1;
                for (; i < CHAIN_ARR_LEN; ++i) {
                    if (chained[i] == null) {
                        break;
                    }
                }
                if (i < CHAIN_ARR_LEN) {
                    chained[i] = newEntry;
                    break;
                }
                else if (chained[CHAIN_ARR_LEN] == null) {
                    Object[] newChain = new Object[CHAIN_ARR_LEN+1];
                    newChain[0] = newEntry;
                    chained[CHAIN_ARR_LEN] = newChain;
                    break;
                }
                else {
                    chained = (Object[])chained[CHAIN_ARR_LEN];
                }
            }
        }
        else {
            Object[] chained = new Object[CHAIN_ARR_LEN+1];
            chained[0] = e;
            chained[1] = newEntry;
            entries[idx] = chained;
        }
    
    }

    @Override
    public void clear() {
        // The remaining Set operations, isEmpty included, throw UnsupportedOperationException;
        // size() is the way to test for emptiness.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(Collection c) {
        throw new UnsupportedOperationException();
    }
    
    
    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray(Object[] a) {
        throw new UnsupportedOperationException();
    }


}
