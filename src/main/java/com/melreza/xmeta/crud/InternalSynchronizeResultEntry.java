/*
 * Records the outcome of synchronizing one object, identified by its rid. Static factories pick a
 * constructor for each case: missing, existing, up to date, updated with a new EObject, or failed
 * with an exception. updatedObject_ is transient and the class has no custom readObject, so after
 * deserialization getUpdatedObject returns null.
 */
package com.melreza.xmeta.crud;

import java.io.Serializable;

import org.eclipse.emf.ecore.EObject;

public class InternalSynchronizeResultEntry implements Serializable {
    
	
	private static final long serialVersionUID = 2281842457667064956L;
	
	private String rid_;
    private boolean objectUpToDate_;
    private boolean objectExists_;
    private transient EObject updatedObject_;
    private Exception exception_;


    public static InternalSynchronizeResultEntry objectDoesntExist( String rid )
    {
        return new InternalSynchronizeResultEntry( rid, false );
    }

    public static InternalSynchronizeResultEntry objectExists( String rid )
    {
        return new InternalSynchronizeResultEntry( rid );
    }

    public static InternalSynchronizeResultEntry objectUpToDate( String rid )
    {
        return new InternalSynchronizeResultEntry( rid, true );
    }

    public static InternalSynchronizeResultEntry updatedObject( String rid, EObject object )
    {
        return new InternalSynchronizeResultEntry( rid, object );
    }

    public static InternalSynchronizeResultEntry errorLoadingObject( String rid, Exception e )
    {
        return new InternalSynchronizeResultEntry( rid, e );
    }
    
    public InternalSynchronizeResultEntry( String rid )
    {
        rid_ = rid;
        objectExists_ = true;
        objectUpToDate_ = true;
    }
    
    /**
     * Sets objectExists_ equal to objectUpToDate. objectUpToDate(rid) passes true, giving an entry
     * that both exists and is up to date; objectDoesntExist(rid) passes false, giving neither.
     */
    private InternalSynchronizeResultEntry( String rid, boolean objectUpToDate )
    {
        rid_ = rid;
        objectUpToDate_ = objectUpToDate;
        objectExists_ = objectUpToDate;
    }

    /**
     * objectUpToDate_ stays false here, which is what separates this case from objectExists, where
     * both flags are true.
     */
    private InternalSynchronizeResultEntry( String rid, EObject updatedObject )
    {
        rid_ = rid;
        updatedObject_ = updatedObject;
        objectExists_ = true;
    }

    /**
     * Both flags stay false, so an error entry reads like a missing object unless getException is
     * checked.
     */
    private InternalSynchronizeResultEntry( String rid, Exception exception )
    {
        rid_ = rid;
        exception_ = exception;
    }

	public Exception getException()
	{
		return exception_;
	}

	public String getRid()
	{
		return rid_;
	}

	public EObject getUpdatedObject()
	{
	    return updatedObject_;
	}

	public boolean isObjectUpToDate()
	{
		return objectUpToDate_;
	}

	public boolean isObjectExists()
	{
		return objectExists_;
	}


    public void setException( Exception exception )
    {
        exception_ = exception;
    }
    public void setUpdatedObject( EObject updatedObject )
    {
    	updatedObject_ = updatedObject;
	}

}
