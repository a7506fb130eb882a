/*
 * Walks an OrderedObjectList by index, rereading its size on each hasNext, so objects added during
 * iteration are still visited; removal is refused.
 */
package com.ibm.xmeta.util.serialization;

import java.util.Iterator;

class OrderedListIterator implements Iterator {

	private OrderedObjectList list_;
	private int idx_;
	
	public OrderedListIterator(OrderedObjectList list) {
		list_ = list;
		idx_ = 0;
	}
	
	public boolean hasNext() {
		return (idx_ < list_.getNumberObjects());
	}

	public Object next() {
		return list_.getObject(idx_++);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

}
