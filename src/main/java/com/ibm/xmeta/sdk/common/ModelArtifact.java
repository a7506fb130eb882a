package com.ibm.xmeta.sdk.common;

import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.sdk.common.util.ArchiveUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * ModelArtifact describes an Artifact to be packaged into an XMeta
 * Model ModelArchive file. Its constructors are not public, so instances
 * are created from within this package.
 * 
 * @see com.ibm.xmeta.sdk.common.IModelArchive
 */

public class ModelArtifact
    implements
        Serializable
{

    private static final long serialVersionUID = 3951664710247562920L;

    private String fileName_;

    private String nsURI_;

    private String name_;

    private String fileType_;

    private String contentType_;

    private String description_;

    /**
     * This holds the array passed to the constructor, and getContent returns the same reference.
     * Changes made to it by either side show through.
     */
    private byte[] data_;

    /**
     * This starts true in every constructor, and setActive never stores null, so the unboxing in
     * isActive cannot fail.
     */
    private Boolean active_ = new Boolean( true );

    /**
     * Private no-argument constructor.
     */
    private ModelArtifact()
    {
    }

    /**
     * Constructors are package-private. Fields a constructor does not take, such as the namespace
     * URI and description here, stay null.
     */
    ModelArtifact( final String name,
                   final String fileName,
                   final byte[] content )
    {
        name_ = name;
        fileName_ = fileName;
        data_ = content;
    }

    ModelArtifact( final String name,
                         final String fileName,
                         final byte[] content,
                         final String fileType,
                         final String contentType )
    {
        name_ = name;
        fileName_ = fileName;
        data_ = content;
        fileType_ = fileType;
        contentType_ = contentType;
    }

    /**
     * The argument order differs from the other constructors: namespace URI first, file name
     * sixth, data last. With five String parameters, a swapped pair still compiles.
     */
    ModelArtifact( final String nsUri,
                         final String artifactName,
                         final String fileType,
                         final String contentType,
                         final String desc,
                         final String artifactFileName,
                         final byte[] data )
    {
        nsURI_ = nsUri;
        name_ = artifactName;
        fileType_ = fileType;
        contentType_ = contentType;
        description_ = desc;
        fileName_ = artifactFileName;
        data_ = data;
    }

    private static byte[] getBytes( final File f )
        throws
            ModelArchiveIOException
    {
        try
        {
            BufferedInputStream in = new BufferedInputStream( new FileInputStream( f ) );
            // The overload this is passed to closes the stream in its finally block. A missing
            // file raises FileNotFoundException, which is wrapped like any other IOException.
            return getBytes( in );
        }
        catch( IOException e )
        {
            throw new ModelArchiveIOException( e );
        }
    }

    private static byte[] getBytes( final InputStream in )
        throws
            ModelArchiveIOException
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The result length comes from the count copyStream returns, so that count must equal
            // the bytes written to bos.
            int size = ArchiveUtils.copyStream( in, bos );
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still works
            // afterwards.
            bos.close();
            byte[] data = new byte[ size ];
            System.arraycopy( bos.toByteArray(), 0, data, 0, size );
            return data;
        }
        catch( IOException e )
        {
            throw new ModelArchiveIOException( e );
        }
        finally
        {
            try
            {
                // The input is closed on success as well as on failure. A failure to close is
                // ignored, so it does not replace the data or the original exception.
                in.close();
            }
            catch( IOException e1 )
            {
            }
        }
    }

    /**
     * Returns the filename of the EMF xmi or other instance
     * responsible for this ModelArtifact.
     * 
     * @return the filename of the instance responsible for this
     *         ModelArtifact.
     */
    public String getFileName()
    {
        return fileName_;
    }

    /**
     * Set the filename of the EMF xmi or other instance
     * responsible for this ModelArtifact.
     * 
     * @param fileName of the instance responsible for this ModelArtifact.
     */
    public void setFileName( final String fileName )
    {
        // IModelArchive.getArtifact is documented to match on this name, so renaming an artifact
        // changes how it is found.
        fileName_ = fileName;
    }

    /**
     * Returns the byte array for the content of this ModelArchiveArtifact.
     * 
     * @return the byte content of this ModelArchiveArtifact.
     */
    public byte[] getContent()
    {
        return data_;
    }

    /**
     * Returns the Model namespace URL from this ModelArchiveArtifact is
     * responsible.
     * 
     * @return the Mode namespace URL in this ModelArchiveArtifact
     */
    public String getModelNSUri()
    {
        return nsURI_;
    }
    
    /**
     * Sets the Model namespace URL from this ModelArchiveArtifact is
     * responsible.
     * 
     * @param nsUri the Mode namespace URL in this ModelArchiveArtifact
     */
    public void setModelNsUri( final String nsUri )
    {
        nsURI_ = nsUri;
    }

    /**
     * Returns the Artifact name for this ModelArchiveArtifact
     * 
     * @return the Artifact name for this ModelArchiveArtifact.
     */
    public String getName()
    {
        return name_;
    }

    /**
     * Returns the Artifact file (content) type for this ModelArchiveArtifact
     * 
     * @return the file (content) type for this ModelArchiveArtifact.
     */
    public String getFileType()
    {
        return fileType_;
    }

    /**
     * Set the Artifact file (content) type for this ModelArchiveArtifact
     * 
     * @param fileType the file (content) type for this ModelArchiveArtifact.
     */    
    public void setFileType( final String fileType )
    {
        fileType_ = fileType;
    }
    
    /**
     * Returns the Artifact content-type for this ModelArchiveArtifact
     * 
     * @return the Artifact content-type for this ModelArchiveArtifact.
     */
    public String getFileContentType()
    {
        return contentType_;
    }

    /**
     * Set the Artifact content-type for this ModelArchiveArtifact
     * 
     * @param contentType the Artifact content-type for this ModelArchiveArtifact.
     */
    public void setContentType( final String contentType )
    {
        contentType_ = contentType;
    }
    
    /**
     * Returns the description for the associated XMeta model element
     * 
     * @return the description for the associated XMeta model element
     */
    public String getDescription()
    {
        return description_;
    }

    /**
     * Sets the description for the associated XMeta model element
     * 
     * @param description for the associated XMeta model element
     */
    public void setDescription( final String description )
    {
        description_ = description;
    }

    /**
     * Returns whether or not the associated XMeta model element is active.
     * 
     * @return whether or not the associated XMeta model element is active.
     */
    public boolean isActive()
    {
        return active_;
    }
    
    /**
     * Sets whether or not the associated XMeta model element is active.
     * @param active whether or not the associated XMeta model element is active.
     */
    public void setActive( final boolean active )
    {
        active_ = new Boolean(active);
    }

    /**
     * Returns whether or not this belongs to a xmeta artifact or a
     * model deployment-specific artifact.
     * 
     * @return whether or not this belongs to a xmeta artifact or a
     *         model deployment-specific artifact.
     */
    public boolean isXMetaArtifact()
    {
        // A null name gives false. For example, "xmeta_semantics" gives true and "mdsdk_xsd" gives
        // false.
        if( ( getName() != null ) && getName().startsWith( "xmeta_" ) )
            return true;

        return false;
    }
    
    /**
     * Returns whether or not this belongs to a xmeta system artifact
     * @return whether or not this belongs to a xmeta system artifact
     *         or a model deployment-specific artifact.
     */
    public boolean isXMetaSystemArtifact()
    {
    	// Every system artifact is also an XMeta artifact. Names starting with "xmeta_identity_"
    	// are XMeta artifacts but not system artifacts.
    	if( ( getName() != null ) && getName().startsWith( "xmeta_system_" ) )
    		return true;
    	
    	return false;
    }
}
