/*
 * Describes a constraint violation found on an EObject during import. The constructor captures the
 * package namespace URI, class name, RID and composed identity, so the message never has to read
 * the object again. getMessage is overridden to build the text directly, which is why both format
 * hooks return null. The RID and identity lookups swallow any failure and leave null, and
 * getMessage then leaves that clause out.
 */
package com.melreza.xmeta.exception.data;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.identity.IIdentityComposer;
import com.melreza.xmeta.identity.IdentityComposerFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class ImportConstraintViolationException extends ConstraintViolationException
{
	
	private static final long	serialVersionUID	= 7446024894659618770L;

  private String pkgNsUri_;
  private String className_;
  private String objID_ ;
  private String identityString_;
  private String featureName_;
  private String violationType_;
  
	/**
	 * eobj, its EClass and its EPackage must be non-null; unlike the RID and identity lookups,
	 * these calls are not guarded.
	 */
	public ImportConstraintViolationException(String type,
															EObject eobj,
															String featureName)
	{
		violationType_=type;

		EClass eclass = eobj.eClass();
		pkgNsUri_=eclass.getEPackage().getNsURI();
		className_=eclass.getName();
		try
		{
			objID_ = ECoreUtils.getEObjectId(eobj);
		}
		catch(Throwable ignore) { }

		identityString_ = getIdentityString(eobj);
		featureName_ = featureName;
	}

  public String getEPackageNsUri() { return pkgNsUri_; }
  public String getEClassName() { return className_; }
  public String getObjectID() { return objID_; }
  public String getIdentityString() { return identityString_; }
  public String getFeatureName() { return featureName_; }
  public String getViolationType() { return violationType_; }

  /**
   * getMessage
   *
   * @return String
   * @see java.lang.Throwable#getMessage()
   */
  public String getMessage()
  {
		StringBuffer sbuf = new StringBuffer("The ");
		sbuf.append( this.getViolationType() );
		sbuf.append(" constraint was violated for feature ");
		sbuf.append( this.getFeatureName() );
		sbuf.append(" on the ");
		sbuf.append( this.getEClassName() );
		sbuf.append(" object");

		// When an identity exists it comes first and the RID is added after it; otherwise the RID
		// stands alone. For example, type "unique", feature "name", class "Column", no identity
		// and RID "r7" give "The unique constraint was violated for feature name on the Column
		// object with RID r7".
		if( this.getIdentityString() != null )
		{

			sbuf.append(" with identity '");
			sbuf.append( this.getIdentityString() );
			sbuf.append('\'');

			if( this.getObjectID() != null )
			{
				sbuf.append(" and RID ");
				sbuf.append( this.getObjectID() );
			}
		}
		else if( this.getObjectID() != null )
		{
			sbuf.append(" with RID ");
			sbuf.append( this.getObjectID() );
		}

		return sbuf.toString();
	}


	protected Object[] getMessageArgs() {
		return null;
	}

	protected String getMessageFormat() {
		return null;
	}

	private String getIdentityString(EObject eobj)
	{
		try
		{
			// A new composer is made on each call; a failure in making it or in composing gives
			// null.
			IIdentityComposer composer =
						  IdentityComposerFactory.createIdentityComposer();

			return composer.composeIdentity(eobj);
      	}
		catch( Throwable ignore ) { }

		return null;
	}
}
