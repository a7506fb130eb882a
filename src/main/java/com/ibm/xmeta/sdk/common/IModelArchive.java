package com.ibm.xmeta.sdk.common;

import com.ibm.xmeta.exception.ModelArchiveException;

import java.io.File;
import java.util.Collection;

/**
 * This interface defines methods to access a compressed XMeta ModelArchive
 * file. XMeta ModelArchive files are Zip files that have a specific content
 * structure (ModelArtifacts). A ModelArchive may be either a Model or Identity
 * type.
 * 
 * A Model ModelArchive file may be used to deploy a XMeta model.
 * 
 * An Identity ModelArchive file may be used to perform an additional object
 * identity upgrade during deployment.
 * 
 *
 * @see com.ibm.xmeta.sdk.common.util.ArchiveUtils
 */

public interface IModelArchive
{

    /**
     * Maximum size of any single ArchiveArtifact. So, in theory, no artifact
     * should be bigger than 255Mb
     */
    public static final int MAX_CONTENT_SIZE = 255 * 1024 * 1024;

    /**
     * MAX_CONTENT_SIZE above is 255 × 1024 × 1024 = 267,386,880 bytes, well within int range.
     * Constants ending in _PREFIX are the leading text of artifact names; the others are whole
     * names. Names starting with "xmeta_system_" count as system artifacts in
     * ModelArtifact.isXMetaSystemArtifact.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_DEP_PREFIX = "xmeta_system_model_dep_ecore_";

    public static final String ARTIFACT_NAME_XMETA_MODEL_DEP_API_PREFIX = "xmeta_system_model_dep_api_";

    /**
     * This shares "xmeta_system_persistent_model_" with ARTIFACT_NAME_XMETA_PMODEL, but neither is
     * a prefix of the other, so they do not collide under startsWith.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_DEP_XMETAGEN_PREFIX = "xmeta_system_persistent_model_dep_api_";

    /**
     * Identity and asset closure names start with "xmeta_" but not with "xmeta_system_".
     * ModelArtifact therefore treats them as XMeta artifacts that are not system artifacts.
     */
    public static final String ARTIFACT_NAME_XMETA_IDENTITY_PREFIX = "xmeta_identity_";

    /**
     * This does not begin with ARTIFACT_NAME_XMETA_IDENTITY_PREFIX, so a startsWith test for plain
     * identity artifacts will not pick up annotation identity ones. The same holds for the two
     * asset closure prefixes.
     */
    public static final String ARTIFACT_NAME_XMETA_ANNOTATION_IDENTITY_PREFIX = "xmeta_annotation_identity_";

    public static final String ARTIFACT_NAME_XMETA_ASSET_CLOSURE_PREFIX = "xmeta_asset_closure_";

    public static final String ARTIFACT_NAME_XMETA_ANNOTATION_ASSET_CLOSURE_PREFIX = "xmeta_annotation_asset_closure_";

    /**
     * This prefix also matches ARTIFACT_NAME_XMETA_OJB_CONFIG_BASE. Code that selects by this
     * prefix picks up the base config unless it excludes that name.
     */
    public static final String ARTIFACT_NAME_XMETA_OJB_CONFIG_PREFIX = "xmeta_system_ojb_config_";

    public static final String ARTIFACT_NAME_XMETA_SQL_PREFIX = "xmeta_system_sql_";

    /**
     * "xmeta_system_dpl_sql_" does not start with ARTIFACT_NAME_XMETA_SQL_PREFIX, so the two
     * groups of SQL artifacts stay separate under a prefix test.
     */
    public static final String ARTIFACT_NAME_XMETA_DEPL_SQL_PREFIX = "xmeta_system_dpl_sql_";
    
    /**
     * ARTIFACT_NAME_XMETA_ORG_MODEL is the leading part of this prefix, so org model names must be
     * compared with equals, not startsWith.
     */
    public static final String ARTIFACT_NAME_XMETA_ORG_MODEL_DEP_PREFIX = "xmeta_system_org_model_dep_";

    /**
     * This is the leading text of both model dep prefixes and of the three model API names below.
     * Compare it with equals, because startsWith would also match
     * "xmeta_system_model_api_src_base".
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL = "xmeta_system_model";

    /**
     * This is a prefix of both source names that follow, and the first source name is a prefix of
     * the base one. Only exact comparison keeps the three apart.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_API = "xmeta_system_model_api";

    public static final String ARTIFACT_NAME_XMETA_MODEL_API_SRC = "xmeta_system_model_api_src";

    public static final String ARTIFACT_NAME_XMETA_MODEL_API_SRC_BASE = "xmeta_system_model_api_src_base";

    /**
     * Delete rules and semantics start with "xmeta_" but not with "xmeta_system_", so they are
     * XMeta artifacts but not system ones.
     */
    public static final String ARTIFACT_NAME_XMETA_DELETE_RULES = "xmeta_delete_rules";

    public static final String ARTIFACT_NAME_XMETA_SEMANTICS = "xmeta_semantics";

    /**
     * The mdsdk_ and mda_ names do not start with "xmeta_", so isXMetaArtifact is false for them.
     * Each base name in this group is also a prefix of its diagram name.
     */
    public static final String ARTIFACT_NAME_MDSDK_XDE = "mdsdk_xde";

    public static final String ARTIFACT_NAME_MDSDK_XDE_DIAGRAM = "mdsdk_xde_diagram";

    public static final String ARTIFACT_NAME_MDSDK_XSD = "mdsdk_xsd";

    public static final String ARTIFACT_NAME_MDA_RSM7 = "mda_rsm7";

    public static final String ARTIFACT_NAME_MDA_RSM7_DIAGRAM = "mda_rsm7_diagram";

    public static final String ARTIFACT_NAME_MDA_UML_20 = "mda_uml_20";

    public static final String ARTIFACT_NAME_MDA_UML_21 = "mda_uml_21";

    /**
     * This is a prefix of ARTIFACT_NAME_XMETA_PMODEL_SRC, so compare it exactly.
     */
    public static final String ARTIFACT_NAME_XMETA_PMODEL = "xmeta_system_persistent_model_api";

    public static final String ARTIFACT_NAME_XMETA_PMODEL_SRC = "xmeta_system_persistent_model_api_src";

    public static final String ARTIFACT_NAME_XMETA_PHYSICAL_MODEL = "xmeta_system_physical_model";

    /**
     * This name starts with ARTIFACT_NAME_XMETA_OJB_CONFIG_PREFIX and is matched by a test on that
     * prefix.
     */
    public static final String ARTIFACT_NAME_XMETA_OJB_CONFIG_BASE = "xmeta_system_ojb_config_base";

    public static final String ARTIFACT_NAME_XMETA_DEP_LIST = "xmeta_system_dep_list";

    public static final String ARTIFACT_NAME_XMETA_UPG_CHANGE_ANALYSIS = "xmeta_system_upg_change_analysis";

    public static final String ARTIFACT_NAME_XMETA_ORG_MODEL = "xmeta_system_org_model";

    public static final String ARTIFACT_NAME_XMETA_ORG_PHYSICAL_MODEL = "xmeta_system_org_physical_model";
    
    /**
     * Neither this nor the org physical model name starts with ARTIFACT_NAME_XMETA_PHYSICAL_MODEL,
     * so all three stay distinct under startsWith.
     */
    public static final String ARTIFACT_NAME_XMETA_UPG_PHYSICAL_MODEL = "xmeta_system_upg_physical_model";
    
    /**
     * The create and drop view scripts are separate artifacts. Both count as system artifacts by
     * their prefix.
     */
    public static final String ARTIFACT_NAME_XMETA_VIEWS_CREATE = "xmeta_system_views_create";
    
    public static final String ARTIFACT_NAME_XMETA_VIEWS_DROP = "xmeta_system_views_drop";
    
    /**
     * Allows users of this class to retrieve the friendly Model name
     * 
     * @return Model Name
     */
    public String getModelName();

    /**
     * Allows users of this class to retrieve the Model URL
     * 
     * @return Model URL
     */
    public String getModelNsUri();

    /**
     * Retrieves the name of the Model file used to create this Model Archive
     * 
     * @return Model filename
     */
    public String getModelFileName();

    /**
     * Allows users to receive the Collection of IModelArchive objects this
     * archive depends upon. To be used during model ModelArchive to determine
     * which additional archives would be required to deploy/upgrade a specific
     * ModelArchive. An empty Collection is returned if this archive has no
     * dependencies.
     * 
     * @return Collection of {@link IModelArchive} instances
     */
    public Collection getDependencies()
        throws
            ModelArchiveException;

    /**
     * Returns the Collection of definition (referenced in code) api jar files
     * that contain interfaces referenced in java code.
     * 
     * @return the Collection of definition api jar files
     */
    public Collection getDependencyApiJars()
        throws
            ModelArchiveException;

    /**
     * Returns the Collection of definition xmetagen jar files that contain no
     * interfaces referenced in java code.
     * 
     * @return the Collection of definition xmetagen jar files
     */
    public Collection getDependencyXmetagenJars()
        throws
            ModelArchiveException;

    /**
     * Returns the Collection of miscellaneous artifact files that do not fall
     * in other classifications
     * 
     * @return the Collection of miscellaneous artifact files
     * @throws ModelArchiveException
     */
    public Collection getMiscArtifacts()
        throws
            ModelArchiveException;

    /**
     * Returns the Collection of identity ModelArchives required for this
     * archive.
     * 
     * @return the Collection of identity ModelArchives required for this
     *         archive.
     * @throws ModelArchiveException
     */
    public Collection getIdentityArtifacts()
        throws
            ModelArchiveException;

    /**
     * Returns Collection of asset closure artifacts for this ModelArchive. This
     * is the Collection of artifacts that comprise the closure of model
     * elements and asset instances on which this can be instantiated
     * independently of any other ModelArchive. To be used during model
     * ModelArchive to determine whether or not the closure must be copied in
     * from a dependency ModelArchive during model deployment.
     * 
     * @return Collection of asset closure {@link ModelArtifact} instances
     */
    public Collection getAssetClosureArtifacts()
        throws
            ModelArchiveException;

    /**
     * Writes this IModelArchive to disk.
     * 
     * @param archiveFile the File to write this Model ModelArchive to
     */
    public void writeArchive( final File archiveFile )
        throws
            ModelArchiveException;

    /**
     * Retrieves the {@link ModelArtifact} instance represented by the file name
     * fileName.
     * 
     * @param fileName the file name which is matched against
     *            {@link ModelArtifact#getFileName()}.
     * 
     * @return the requested {@link ModelArtifact} instance represented by the
     *         file name fileName.
     * 
     * @throws ModelArchiveException if the fileName is not one of the artifacts
     *             contained by this IModelArchive.
     */
    public ModelArtifact getArtifact( String fileName )
        throws
            ModelArchiveException;

    /**
     * Allows users to iterate through the ModelArtifact objects that are part
     * of this model archive. Returned Collection may be empty if this archive
     * contains none of the specified type.
     * 
     * @return Collection of {@link ModelArtifact} instances
     */
    public Collection getArtifacts()
        throws
            ModelArchiveException;

    /**
     * Adds a ModelArtifact to this archive.
     * 
     * @param artifact the ModelArtifact to add to this archive.
     */
    public void addArtifact( ModelArtifact artifact )
        throws
            ModelArchiveException;

    /**
     * Removes the specified ModelArtifact from this IModelArchive.
     * 
     * @param artifact the ModelArtifact to remove from this IModelArchive
     * 
     * @return whether or not the artifact existed by the specified name in this
     *         IModelArchive
     * 
     * @throws ModelArchiveException if the artifact is required for compile of
     *             artifacts in this IModelArchive.
     * @see IModelArchive#removeArtifact(String)
     */
    boolean removeArtifact( ModelArtifact artifact )
        throws
            ModelArchiveException;

    /**
     * Removes the ModelArtifact with the specified name from this
     * IModelArchive.
     * 
     * @param artifactName the name of a ModelArtifact to be removed from this
     *            IModelArchive
     * 
     * @return whether or not the artifact existed by the specified name in this
     *         IModelArchive
     * 
     * @throws ModelArchiveException if the the artifact is required for compile
     *             of artifacts in this IModelArchive.
     */
    boolean removeArtifact( String artifactName )
        throws
            ModelArchiveException;

    /**
     * Returns whether or not this IModelArchive is valid to use for compile.
     * 
     * @return whether or not this IModelArchive is valid to use for compile.
     */
    public boolean isValidForCompile();

    /**
     * Returns whether or not this IModelArchive is valid to use for deployment
     * into the specified DatabaseType.
     * 
     * @param type the DatabaseType
     * 
     * @return whether or not this IModelArchive is valid to use for deployment
     *         into the specified DatabaseType.
     */
    public boolean isValidForDeploy( final DatabaseType type );

    /**
     * Returns whether or not this IModelArchive is valid to use for upgrade
     * compile.
     * 
     * @param deploymentConversionRequired whether or not database parameters
     *            need to be converted for the current deployment.
     * 
     * @return whether or not this IModelArchive is valid to use for upgrade
     *         compile.
     */
    public boolean isValidForUpgradeCompile( boolean deploymentConversionRequired );

    /**
     * Returns whether or not this IModelArchive is valid to use for upgrade
     * deploy.
     * 
     * @param type the DatabaseType
     * 
     * @return whether or not this IModelArchive is valid to use for upgrade
     *         deploy.
     */
    public boolean isValidForUpgradeDeploy( final DatabaseType type );

    /**
     * Checks to see if this IModelArchive is valid to use for compile.
     * 
     * @throws ModelArchiveException if this IModelArchive
     *             is not valid to use for compile.
     */
    public void checkValidForCompile()
        throws
            ModelArchiveException;

    /**
     * Checks to see that this IModelArchive is valid to use for deployment into
     * the specified DatabaseType.
     * 
     * @param type the type of database to compare this IModelArchive against.
     * 
     * @throws ModelArchiveException if this
     *             IModelArchive is not valid for deployment into the specified
     *             DatabaseType.
     */
    public void checkValidForDeploy( DatabaseType type )
        throws
            ModelArchiveException;

    /**
     * Checks to see if this IModelArchive is valid to use for upgrade
     * compile.
     * 
     * @param deploymentConversionRequired whether or not database parameters
     *            need to be converted for the current deployment.
     * @throws ModelArchiveException if this IModelArchive is not valid to use
     *             for upgrade compile.
     */
    public void checkValidForUpgradeCompile( boolean deploymentConversionRequired )
        throws
            ModelArchiveException;

    /**
     * Checks to see that this IModelArchive is valid to use for upgrade for
     * deploy.
     * 
     * @param type the type of database to compare this IModelArchive against.
     * 
     * @throws ModelArchiveException if this
     *             IModelArchive is not valid for upgrade deployment into the
     *             specified DatabaseType.
     */
    public void checkValidForUpgradeDeploy( DatabaseType type )
        throws
            ModelArchiveException;

    /**
     * @return whether or not database parameters need to be converted for the
     *         current deployment.
     */
    public boolean isConvertedDeployment();
}
