/*
 * Keys lookups by a namespace URI plus an optional ID string: equality needs equal namespaces and
 * IDs, where two null IDs count as equal.
 */
package com.ibm.xmeta.util.serialization;

class LookupKey {
	public String nsUri_ = null;
	public String idUri_ = null;
	
	public LookupKey(String nsUri, String idUri) {
		nsUri_ = nsUri;
		idUri_ = idUri;
	}
	
	public boolean equals(Object obj) {
		boolean result;
		if (obj instanceof LookupKey) {
			LookupKey key = (LookupKey) obj;
			if (false == key.nsUri_.equals(this.nsUri_)) {
				result = false;
			} else if (this.idUri_ == null) {
				result = key.idUri_ == null;
			} else {
				result = this.idUri_.equals(key.idUri_);
			}
		} else {
			result = false;
		}
		return result;
	}
	
	public int hashCode() {
		// Concatenation lets ("ab","c") and ("a","bc") share a hash, but equals still tells them
		// apart.
		return (nsUri_ + idUri_).hashCode();
	}
}
