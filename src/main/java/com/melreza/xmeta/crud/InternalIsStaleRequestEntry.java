/*
 * One entry of a staleness check, holding the package namespace URI, class name, rid and
 * optimistic lock ID of an EObject. createEntryForObject reads the rid and returns null when there
 * is none. A proxy gets an existence-only subclass entry, and any other object must carry a lock
 * ID. All fields are transient and are serialized by hand in a fixed order.
 */
package com.melreza.xmeta.crud;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.eclipse.emf.ecore.EObject;

/**
 * This class represents one piece of a staleness check request.
 * An InternalIsStaleRequestEntry contains an ePkgNsUri, an eClassName,
 * a RID and a lockId.
 * 
 *
 */
public class InternalIsStaleRequestEntry implements Serializable
{

	private static final long serialVersionUID = 2498527041286846060L;
	private transient String ePkgNsUri_;
	private transient String eClassName_;
	private transient String rid_;
	/**
	 * Set to -1 by the existence-only subclass, which has no real lock ID.
	 */
	private transient int lockId_;

	static public InternalIsStaleRequestEntry createEntryForObject(
			EObject eObject) throws InternalIsStaleRequestFactoryException
	{
		String rid;
		try
		{
			// An object whose class has no ID attribute is reported as a factory exception that
			// keeps the original as its cause.
			rid = ECoreUtils.getEObjectId(eObject);
		}
		catch (IdAttributeNotFoundException e)
		{
			throw new InternalIsStaleRequestFactoryException(eObject, e);
		}

		return createEntryForObject(eObject, rid);
	}
	
	/*
	 * Returns null if no rid was specified.  A proxy gets an existence-only
	 * entry; any other eObject must have an optimistic lock ID.
	 */
	static private InternalIsStaleRequestEntry createEntryForObject(
			EObject eObject, String rid) throws InternalIsStaleRequestFactoryException
	{
		InternalIsStaleRequestEntry entry = null;
		
		if (rid == null)
			return null;

		// Package URI and class name are taken from the object's EClass, so they identify its type
		// rather than the instance.
		String pkgNsUri = eObject.eClass().getEPackage().getNsURI();
		String className = eObject.eClass().getName();

		// Proxies are checked only for existence, so no lock ID is required for them.
		if (ECoreUtils.isProxy(eObject))
		{
			entry = new InternalIsStaleExistenceRequestEntry(pkgNsUri, className, rid);
			return entry;
		}

		Integer lockId = ECoreUtils.getEObjectLockId(eObject);
		// A non-proxy object without a lock ID cannot be checked for staleness, so creation fails
		// instead of returning null.
		if (lockId == null)
			throw new InternalIsStaleRequestFactoryException(eObject, "EObject doesn't have optimistic lock ID");

		entry = new InternalIsStaleRequestEntry(pkgNsUri, className, rid, lockId
				.intValue());

		return entry;
	}

	public InternalIsStaleRequestEntry(String ePkgNsUri, String eClassName,
									   String rid, int lockId)
	{
		ePkgNsUri_ = ePkgNsUri;
		eClassName_ = eClassName;
		rid_ = rid;
		lockId_ = lockId;
	}
	
	public boolean isExistenceCheckOnly()
	{
		return false;
	}

	public String getRid()
	{
		return rid_;
	}

	public int getLockId()
	{
		return lockId_;
	}

	public String getEPackageNsUri()
	{
		return ePkgNsUri_;
	}
	
	public String getEClassName()
	{
		return eClassName_;
	}

	private void writeObject(ObjectOutputStream s)
			throws IOException
	{
		// Order of writes must match readObject exactly: URI, class name, rid, then lock ID as a
		// primitive int.
		s.defaultWriteObject();
		s.writeObject(ePkgNsUri_);
		s.writeObject(eClassName_);
		s.writeObject(rid_);
		s.writeInt(lockId_);
	}

	private void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();
		ePkgNsUri_ = (String) s.readObject();
		eClassName_ = (String) s.readObject();
		rid_ = (String) s.readObject();
		lockId_ = s.readInt();
	}
}
