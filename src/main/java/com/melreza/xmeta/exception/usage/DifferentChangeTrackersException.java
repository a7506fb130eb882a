package com.melreza.xmeta.exception.usage;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * This exception is thrown when attempting to set an object reference 
 * between two objects from different sandboxes.  
 * The two sandboxes must have the same change recorder.
 */
public class DifferentChangeTrackersException extends InvalidParameterException {
	/**
	 * For serialization
	 */
	private static final long serialVersionUID = -7576472043007510411L;
	
    private static final Logger logger_ = Logger.getLogger(DifferentChangeTrackersException.class.getName());

    /**
     * The objects and trackers are transient, so after deserialization these getters return null.
     * The string fields below keep the details instead.
     */
    private final transient EObject referencedObject_;        // Recorded for information
    private final transient EObject referencingObject_;       // Recorded for information
  
	private final String referenceName_;
	
	private final transient XMetaChangeTracker referencingChangeTracker_;
	private final transient XMetaChangeTracker referencedChangeTracker_;	
	
	/**
	 * Derived in the constructor from the two objects, so the rid, namespace URI and class name
	 * survive serialization.
	 */
	private String referencedObjectRid_;			// Calculated for serialization
	private String referencedObjectNsUri_;			// Calculated for serialization
	private String referencedObjectClassName_;		// Calculated for serialization
	private String referencingObjectRid_;			// Calculated for serialization
	private String referencingObjectNsUri_;			// Calculated for serialization
	private String referencingObjectClassName_;		// Calculated for serialization	

	/**
	 * Holds the fetched message so it stays available after the transient fields are lost.
	 */
	private String message_ = null;					// Calculated for serialization
	
	public DifferentChangeTrackersException(			
			EObject referencedObject, EObject referencingObject, 
			String referenceName,
			XMetaChangeTracker referencingChangeTracker, 
			XMetaChangeTracker referencedChangeTracker) {
		super();
		referencedObject_ = referencedObject;
		referencingObject_ = referencingObject;
		referenceName_ = referenceName;
		referencingChangeTracker_ = referencingChangeTracker;
		referencedChangeTracker_= referencedChangeTracker;
		
		// If getRid throws InvalidUsageException, the namespace URI and class name for that object
		// also stay null, since they follow it in the same block. The failure is logged and
		// construction continues.
		try {
			referencedObjectRid_ = XMetaUtils.getRid(referencedObject);
			referencedObjectNsUri_ = referencedObject.eClass().getEPackage().getNsURI();
			referencedObjectClassName_ = referencedObject.eClass().getName();
		} catch (InvalidUsageException e) {
			logger_.log(Level.SEVERE, "Could not get Rid of eObject " + referencedObject, e);			
		}
		
		try {
			referencingObjectRid_ = XMetaUtils.getRid(referencingObject);		
			referencingObjectNsUri_ = referencingObject.eClass().getEPackage().getNsURI();
			referencingObjectClassName_ = referencingObject.eClass().getName();			
		} catch (InvalidUsageException e) {
			logger_.log(Level.SEVERE, "Could not get Rid of eObject " + referencingObject, e);			
		}	
		// Kept last so that every field used by getMessageArgs is set before the message is
		// fetched and stored.
		message_ = super.getMessage();
	}
	
	/**
	 * @return String the message
	 * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessage()
	 */
	@Override
	public String getMessage() {
		// Returns the message stored at construction, so it does not change when deserialization
		// leaves the transient fields null.
		return message_;
	}
	
	/**
	 * @return String referenced object rid
	 */
	public String getReferencedObjectRid() {
		return referencedObjectRid_;
	}
	
	/**
	 * @return String referenced object NS URI
	 */
	public String getReferencedObjectNsUri() {
		return referencedObjectNsUri_;
	}

	/**
	 * @return String referenced object class name
	 */
	public String getReferencedObjectClassName() {
		return referencedObjectClassName_;
	}
	
	/**
	 * @return String referencing object rid
	 */
	public String getReferencingObjectRid() {
		return referencingObjectRid_;
	}
	
	/**
	 * @return String referencing object NS URI
	 */
	public String getReferencingObjectNsUri() {
		return referencingObjectNsUri_;
	}

	/**
	 * @return String referencing object class name
	 */
	public String getReferencingObjectClassName() {
		return referencingObjectClassName_;
	}

	/**
	 * @return EObject referenced object
	 */
	public EObject getReferencedObject() {
		return referencedObject_;
	}
	
	/**
	 * @return EObject referencing object
	 */
	public EObject getReferencingObject() {
		return referencingObject_;
	}
	/**
	 * @return String reference name
	 */
	public String getReferenceName() {
		return referenceName_;
	}

	/**
	 * @return the referenced ChangeTracker
	 */
	public XMetaChangeTracker getReferencedChangeTracker() {
		return referencedChangeTracker_;
	}

	/**
	 * @return the referencing ChangeTracker
	 */
	public XMetaChangeTracker getReferencingChangeTracker() {
		return referencingChangeTracker_;
	}
	

	@Override
    protected String getMessageFormat() {

		return "The object of class \"{0}\", " +
				"nsUri = \"{5}\" and rid = \"{6}\", " +
				"references another object of class \"{1}\", " +
				"nsUri = \"{7}\" and rid = \"{8}\" " +
				"through reference \"{2}\", but the referencing object is " +
				"being change tracked by \"{3}\", while the referenced " +
				"object is being change tracked by \"{4}\".  This indicates " +
				"that objects from different sandboxes are being mixed.";
	}

	
	@Override
    protected Object[] getMessageArgs() {
		// Argument order does not follow the constructor. {0} and {1} are the referencing and
		// referenced class names, {2} the reference, {3} and {4} the trackers. {5}-{6} and {7}-{8}
		// are the namespace URI and rid of each object.
		Object[] args = {referencingObjectClassName_, 
		                 referencedObjectClassName_, 
		                 referenceName_,
				         referencingChangeTracker_,
				         referencedChangeTracker_,
				         referencingObjectNsUri_,
						 referencingObjectRid_,
						 referencedObjectNsUri_,
						 referencedObjectRid_};
		return args;
	}
}
