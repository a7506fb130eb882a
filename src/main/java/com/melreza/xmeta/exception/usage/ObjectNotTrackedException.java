/*
 * Builds an exception reporting that an EObject is not being change tracked, optionally naming the
 * object that references it and the reference used. The constructor reads the rid, nsUri and class
 * name of each object once and stores them as strings. The getMessageFormat and getMessageArgs
 * overrides then choose the short or the detailed template, depending on whether a source rid was
 * obtained. A failed rid lookup is logged rather than thrown, and leaves that object's string
 * fields null.
 */
package com.melreza.xmeta.exception.usage;

import com.melreza.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class ObjectNotTrackedException
	extends InvalidParameterException {

	private static final long serialVersionUID = -2522543736966461991L;
	private static final Logger logger_ = Logger.getLogger(ObjectNotTrackedException.class.getName());
	
	private static final String NULL_SOURCE_MESSAGE = "The object of class \"{0}\", nsUri = \"{1}\" and rid = \"{2}\" is not being change tracked.";
	private static final String SOURCE_DETAILS_MESSAGE = "The object of class \"{0}\", nsUri = \"{1}\" and rid = \"{2}\" is not being change tracked.  " + 
		" The object is referenced from object of class \"{3}\", nsUri = \"{4}\" and rid = \"{5}\" through reference \"{6}\".";
	
	/**
	 * Transient, so after serialization only the string fields below keep describing the objects.
	 */
	private final transient EObject objectNotTracked_;
	private final transient EObject sourceObject_;
	private final String referenceName_;
	
	private String objectNotTrackedClassName_;
	private String objectNotTrackedNsUri_;
	private String objectNotTrackedRid_;
	
	private String sourceObjectClassName_;
	private String sourceObjectNsUri_;
	private String sourceObjectRid_;
	
	public ObjectNotTrackedException(EObject objectNotTracked, EObject sourceObject, String referenceName) {
		objectNotTracked_ = objectNotTracked;
		sourceObject_ = sourceObject;
		referenceName_ = referenceName;
		// getRid runs first, so if it throws, the nsUri and class name are also left null.
		try {
			objectNotTrackedRid_ = XMetaUtils.getRid(objectNotTracked);
			objectNotTrackedNsUri_ = objectNotTracked.eClass().getEPackage().getNsURI();
			objectNotTrackedClassName_ = objectNotTracked.eClass().getName();
		}
		catch (InvalidUsageException e) {
			logger_.log(Level.SEVERE, "Could not get Rid of eObject " + objectNotTracked, e);
		}
		// A null source skips the lookup and leaves sourceObjectRid_ null, which selects the short
		// template.
		if (sourceObject_ != null) {
			try {
				sourceObjectRid_ = XMetaUtils.getRid(sourceObject);
				sourceObjectNsUri_ = sourceObject.eClass().getEPackage().getNsURI();
				sourceObjectClassName_ = sourceObject.eClass().getName();
			}
			catch (InvalidUsageException e) {
				logger_.log(Level.SEVERE, "Could not get Rid of eObject " + sourceObject, e);
			}
		}
	}
	
	public String getObjectNotTrackedRid() {
		return objectNotTrackedRid_;
	}
	
	public String getObjectNotTrackedNsUri() {
		return objectNotTrackedNsUri_;
	}
	
	public String getObjectNotTrackedClassName() {
		return objectNotTrackedClassName_;
	}
	
	public EObject getObjectNotTracked() {
		return objectNotTracked_;
	}
	
	public String getSourceObjectRid() {
		return sourceObjectRid_;
	}
	
	public String getSourceObjectNsUri() {
		return sourceObjectNsUri_;
	}
	
	public String getSourceObjectClassName() {
		return sourceObjectClassName_;
	}
	
	public EObject getSourceObject() {
		return sourceObject_;
	}
	
	public String getReferenceName() {
		return referenceName_;
	}

	@Override
	protected String getMessageFormat() {
		// This tests the source rid, not sourceObject_, so a non-null source whose rid lookup
		// failed still gets the short template.
		if (sourceObjectRid_ != null) {
			return SOURCE_DETAILS_MESSAGE;
		}
		return NULL_SOURCE_MESSAGE;
	}

	@Override
	protected Object[] getMessageArgs() {
		Object[] args = null;
		// Must use the same test as getMessageFormat so that seven arguments meet placeholders {0}
		// to {6}, and three meet {0} to {2}.
		if (sourceObjectRid_ != null) {
			args = new Object[] {objectNotTrackedClassName_, objectNotTrackedNsUri_, objectNotTrackedRid_, sourceObjectClassName_, sourceObjectNsUri_, sourceObjectRid_, referenceName_};
		}
		else {
			args = new Object[] {objectNotTrackedClassName_, objectNotTrackedNsUri_, objectNotTrackedRid_};
		}
		return args;
	}
}
