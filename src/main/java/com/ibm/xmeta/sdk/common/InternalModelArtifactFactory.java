package com.ibm.xmeta.sdk.common;

/**
 * Creates ModelArtifact instances for the classes outside this package, since
 * the constructors of ModelArtifact are package-private.
 */
public class InternalModelArtifactFactory
{
    private InternalModelArtifactFactory()
    {
    }

    /**
     * Creates a model artifact.
     * 
     * @param nsUri the namespace URI of the artifact's package, may be null
     * @param name the artifact name
     * @param fileType the file type
     * @param contentType the content type
     * @param desc the description
     * @param fileName the file name within the archive
     * @param data the content, may be null
     * @return the new artifact
     */
    public static ModelArtifact createModelArtifact( final String nsUri,
                                                     final String name,
                                                     final String fileType,
                                                     final String contentType,
                                                     final String desc,
                                                     final String fileName,
                                                     final byte[] data )
    {
        return new ModelArtifact( nsUri, name, fileType, contentType, desc, fileName, data );
    }
}
