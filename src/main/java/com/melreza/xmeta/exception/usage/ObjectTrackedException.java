/*
 * Builds an exception about an EObject that is already change tracked, with a caller-supplied
 * message. The constructor stores the object and reads its rid, nsUri and class name. If getRid
 * throws InvalidUsageException, the error is logged and all three string fields stay null.
 */
package com.melreza.xmeta.exception.usage;

import com.melreza.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class ObjectTrackedException
	extends InvalidParameterException {

	private static final long serialVersionUID = 2999061262564904737L;
	private static final Logger logger_ = Logger.getLogger(ObjectTrackedException.class.getName());
	
	private final transient EObject objectTracked_;
	private String objectTrackedClassName_;
	private String objectTrackedNsUri_;
	private String objectTrackedRid_;
	
	public ObjectTrackedException(EObject objectTracked, String msg) {
		super(msg);
		objectTracked_ = objectTracked;
		// The rid is read before the other two values, so its failure leaves all three strings
		// unset.
		try {
			objectTrackedRid_ = XMetaUtils.getRid(objectTracked);
			objectTrackedNsUri_ = objectTracked.eClass().getEPackage().getNsURI();
			objectTrackedClassName_ = objectTracked.eClass().getName();
		}
		catch (InvalidUsageException e) {
			logger_.log(Level.SEVERE, "Could not get Rid of eObject " + objectTracked, e);
		}
	}
	
	public String getObjectTrackedRid() {
		return objectTrackedRid_;
	}
	
	public String getObjectTrackedNsUri() {
		return objectTrackedNsUri_;
	}
	
	public String getObjectTrackedClassName() {
		return objectTrackedClassName_;
	}
	
	public EObject getObjectTracked() {
		return objectTracked_;
	}
}
