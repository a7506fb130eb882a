package com.ibm.xmeta.sdk.common;

import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.ibm.xmeta.sdk.common.util.IDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Cloudscape10DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Cloudscape10NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28zOSDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28zOSNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29zOSDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29zOSNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServer2008DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServer2008NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServerDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServerNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle10gDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle10gNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle11gDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle11gNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle9iDatabaseParameters;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Instances of this class are used to lookup the IDatabaseParameters for
 * various supported databases.
 * 
 * This class is similar to an Enumeration class but for one exception -- some
 * database types share the same IDatabaseParameters implementation.
 */
public class DatabaseType
    implements
        Serializable
{

    private static final long serialVersionUID = -5415574940725419801L;

    /**
     * DB2 8
     */
    public final static DatabaseType DB2_8 = new DatabaseType( "db2_8",
                                                               new Db28DatabaseParameters() );

    /**
     * DB2 8 with multi-byte support 
     */
    public final static DatabaseType DB2_8_NLS = new DatabaseType( "db2_8_nls",
                                                                   new Db28NlsDatabaseParameters() );

    /**
     * DB2 8 on z/OS - non-multi-byte support
     */
    public final static DatabaseType DB2_8_ZOS = new DatabaseType( "db2_8_zOS",
                                                                 new Db28zOSDatabaseParameters() );

    /**
     * DB2 8 on z/OS with multi-byte support
     */
    public final static DatabaseType DB2_8_ZOS_NLS = new DatabaseType( "db2_8_zOS_nls",
                                                                     new Db28zOSNlsDatabaseParameters() );
    /**
     * DB2 9
     */
    public final static DatabaseType DB2_9 = new DatabaseType( "db2_9",
                                                               new Db29DatabaseParameters() );

    /**
     * DB2 9 with multi-byte support
     */
    public final static DatabaseType DB2_9_NLS = new DatabaseType( "db2_9_nls",
                                                                   new Db29NlsDatabaseParameters() );
    
    /**
     * DB2 9 on z/OS - non-multi-byte support
     */
    public final static DatabaseType DB2_9_ZOS = new DatabaseType( "db2_9_zOS",
                                                                 new Db29zOSDatabaseParameters() );
    
    /**
     * DB2 9 on z/OS with multi-byte support
     */
    public final static DatabaseType DB2_9_ZOS_NLS = new DatabaseType( "db2_9_zOS_nls",
                                                                     new Db29zOSNlsDatabaseParameters() );

    
    /**
     * DB2 9.7
     * Shares the DB2 9 database parameters; this value is distinct
     * so that the two can be told apart.
     */
    public final static DatabaseType DB2_97 = new DatabaseType( "db2_97",
                                                               new Db29DatabaseParameters() );

    /**
     * DB2 9.7 with multi-byte support
     * Shares the DB2 9 database parameters; this value is distinct
     * so that the two can be told apart.
     */
    public final static DatabaseType DB2_97_NLS = new DatabaseType( "db2_97_nls",
                                                                   new Db29NlsDatabaseParameters() );
    
    /**
     * DB2 9.7 on z/OS - non-multi-byte support
     * Shares the DB2 9 database parameters; this value is distinct
     * so that the two can be told apart.
     */
    public final static DatabaseType DB2_97_ZOS = new DatabaseType( "db2_97_zOS",
                                                                 new Db29zOSDatabaseParameters() );
    
    /**
     * DB2 9.7 on z/OS with multi-byte support
     * Shares the DB2 9 database parameters; this value is distinct
     * so that the two can be told apart.
     */
    public final static DatabaseType DB2_97_ZOS_NLS = new DatabaseType( "db2_97_zOS_nls",
                                                                     new Db29zOSNlsDatabaseParameters() );
    
    /**
     * Microsoft SQL Server (non-unicode)
     */
    public final static DatabaseType SQLSERVER = new DatabaseType( "sqlserver",
                                                                   new MicrosoftSqlServerDatabaseParameters() );

    /**
     * Microsoft SQL Server (unicode)
     */
    public final static DatabaseType SQLSERVER_NLS = new DatabaseType( "sqlserver_nls",
                                                                       new MicrosoftSqlServerNlsDatabaseParameters() );
    
    /**
     * Microsoft SQL Server 2008 (non-unicode)
     */
    public final static DatabaseType SQLSERVER_2008 = new DatabaseType( "sqlserver2008",
                                                                   new MicrosoftSqlServer2008DatabaseParameters() );

    /**
     * Microsoft SQL Server 2008 (unicode)
     */
    public final static DatabaseType SQLSERVER_2008_NLS = new DatabaseType( "sqlserver2008_nls",
                                                                       new MicrosoftSqlServer2008NlsDatabaseParameters() );
    
    /**
     * Oracle 9i (non-unicode)
     */
    public final static DatabaseType ORACLE9I = new DatabaseType( "oracle9i",
                                                                  new Oracle9iDatabaseParameters() );

    /**
     * Oracle 10g (non-unicode)
     */
    public final static DatabaseType ORACLE10G = new DatabaseType( "oracle10g",
                                                                  new Oracle10gDatabaseParameters() );

    /**
     * Oracle 10g (unicode)
     */
    public final static DatabaseType ORACLE10G_NLS = new DatabaseType( "oracle10g_nls",
                                                                   new Oracle10gNlsDatabaseParameters() );
    
    /**
     * Oracle 11g (non-unicode)
     */
    public final static DatabaseType ORACLE11G = new DatabaseType( "oracle11g",
                                                                   new Oracle11gDatabaseParameters() );

    /**
     * Oracle 11g (unicode)
     */
    public final static DatabaseType ORACLE11G_NLS = new DatabaseType( "oracle11g_nls",
                                                                      new Oracle11gNlsDatabaseParameters() );
    
    /**
     * Cloudscape 10 (non-unicode)
     */
    public final static DatabaseType CLOUDSCAPE = new DatabaseType( "cloudscape10",
                                                                   new Cloudscape10DatabaseParameters() );
    
    /**
     * Cloudscape 10 (unicode)
     */
    public final static DatabaseType CLOUDSCAPE_NLS = new DatabaseType( "cloudscape10_nls",
                                                                      new Cloudscape10NlsDatabaseParameters() );
    
    
    
    /**
     * This is the lookup key. toString returns it and getDatabaseType matches it exactly. It must
     * stay unique across all constants, because the scan returns the first match.
     */
    private final String type;

    /**
     * Each constant builds its own parameters object. The DB2 9.7 constants use the same
     * implementation classes as DB2 9, so the parameters alone cannot tell 9 and 9.7 apart.
     */
    private final IDatabaseParameters databaseParameters;

    /**
     * List of all known DB types.
     */
    private static final DatabaseType[] PRIVATE_TYPES = { DB2_8, DB2_8_NLS, DB2_8_ZOS, 
    	DB2_8_ZOS_NLS, DB2_9, DB2_9_NLS, DB2_9_ZOS, DB2_9_ZOS_NLS, DB2_97, DB2_97_NLS, 
    	DB2_97_ZOS, DB2_97_ZOS_NLS, SQLSERVER, SQLSERVER_NLS, SQLSERVER_2008, SQLSERVER_2008_NLS, ORACLE9I, ORACLE10G, ORACLE10G_NLS, ORACLE11G, ORACLE11G_NLS, CLOUDSCAPE, CLOUDSCAPE_NLS};

    /**
     * Unmodifiable list of all known DB types.
     */
    public static final Collection< DatabaseType > TYPES = Collections.unmodifiableCollection( Arrays.asList( PRIVATE_TYPES ) );

    /**
     * List of default DB types.
     */
    private static final DatabaseType[] PRIVATE_DEFAULT_TYPES = { DB2_97_NLS, SQLSERVER_2008_NLS, ORACLE11G_NLS };

    /**
     * Unmodifiable list of default DB types.
     */
    public static final Collection< DatabaseType > DEFAULT_TYPES = Collections.unmodifiableCollection( Arrays.asList( PRIVATE_DEFAULT_TYPES ) );
    
    /**
     * The constructor is private, so the static constants are the only instances this class
     * builds, and the is* methods compare with == on that basis. A new constant must also be added
     * to PRIVATE_TYPES and to the matching is* method. If it is missing from PRIVATE_TYPES,
     * getDatabaseType and getSupportedDbTypes will not find it.
     */
    private DatabaseType( final String type, final IDatabaseParameters dbParams )
    {
        this.type = type;
        this.databaseParameters = dbParams;
    }

    /**
     * Returns the database parameters for a specific database type.
     * 
     * @return IDatabaseParameters database parameters for a specific database
     *         type.
     */
    public IDatabaseParameters getDatabaseParameters()
    {
        // For the DB2_97 variants this returns an object of a DB2 9 parameter class. Compare
        // DatabaseType values when 9 and 9.7 must be distinguished.
        return databaseParameters;
    }

    /**
     * Returns DatabaseType based upon the contents of str.
     * 
     * @param str String value for which DatabaseType is desired.
     * 
     * @return DatabaseType based upon the contents of str.
     * 
     * @throws InvalidParameterException if the specified database type is not
     *             one of the predefined database types.
     */
    public static DatabaseType getDatabaseType( final String str )
        throws
            InvalidParameterException
    {
        // This is a linear scan in PRIVATE_TYPES order, and the match is exact and case-sensitive.
        // For example, "db2_8_zOS" resolves, but "db2_8_zos" and " db2_8_zOS" do not.
        for( int i = 0; i < PRIVATE_TYPES.length; i++ )
        {
            // A null str never matches, because equals(null) is false. It falls through to the
            // exception below, whose message then contains "null".
            if( PRIVATE_TYPES[ i ].toString().equals( str ) )
            {
                return PRIVATE_TYPES[ i ];
            }
        }
        throw new InvalidParameterException( "Could not resolve dbType for \"" + str + "\"." );
    }

    /**
     * Returns an array of the supported database types.
     * 
     * @return array of the supported database types.
     */
    public static DatabaseType[] getSupportedDbTypes()
    {
        // This returns the backing array itself, which also backs TYPES. Callers must not write
        // into it, or lookups and TYPES change for every user.
        return PRIVATE_TYPES;
    }

    /**
     * @return a string version of this DatabaseType value.
     */
    public String toString()
    {
        // getDatabaseType parses this string, so changing it changes which input resolves to this
        // type.
        return type;
    }

    /**
     * Maps a deserialized copy to the constant of the same name, so the is* checks hold for it.
     */
    private Object readResolve() throws ObjectStreamException
    {
        try
        {
            return getDatabaseType( type );
        }
        catch( InvalidParameterException e )
        {
            throw new InvalidObjectException( e.getMessage() );
        }
    }

    /**
     * Returns whether or not this database type is db2 on z/OS.
     * 
     * @return whether or not this database type is db2 on z/OS.
     */
    public boolean isDB2onZ()
    {
        // The DB2 9.7 z/OS types are included here even though they share DB2 9 parameter classes.
        return ( DatabaseType.DB2_8_ZOS == this )
            || ( DatabaseType.DB2_8_ZOS_NLS == this )
            || ( DatabaseType.DB2_9_ZOS == this )
            || ( DatabaseType.DB2_9_ZOS_NLS == this )
            || ( DatabaseType.DB2_97_ZOS == this )
            || ( DatabaseType.DB2_97_ZOS_NLS == this );
    }

    /**
     * Returns whether or not this database type is cloudscape.
     * 
     * @return whether or not this database type is cloudscape.
     */
    public boolean isCloudscape()
    {
        return ( DatabaseType.CLOUDSCAPE == this )
            || ( DatabaseType.CLOUDSCAPE_NLS == this );
    }
    
    /**
     * @return whether or not this TYPE is a DB2 database. 
     */
    public boolean isDB2()
    {
        // All twelve DB2 constants are covered here, z/OS ones included, so isDB2onZ() true
        // implies isDB2() true.
        return ( DatabaseType.DB2_8 == this )
            || ( DatabaseType.DB2_8_NLS == this )
            || ( DatabaseType.DB2_8_ZOS == this )
            || ( DatabaseType.DB2_8_ZOS_NLS == this )
            || ( DatabaseType.DB2_9 == this )
            || ( DatabaseType.DB2_9_NLS == this )
            || ( DatabaseType.DB2_9_ZOS == this )
            || ( DatabaseType.DB2_9_ZOS_NLS == this )
            || ( DatabaseType.DB2_97 == this )
            || ( DatabaseType.DB2_97_NLS == this )
            || ( DatabaseType.DB2_97_ZOS == this )
            || ( DatabaseType.DB2_97_ZOS_NLS == this );
    }
    
    /**
     * @return whether or not this TYPE is a Sql Server database. 
     */
    public boolean isSQLServer()
    {
        return ( DatabaseType.SQLSERVER == this )
            || ( DatabaseType.SQLSERVER_NLS == this )
            || ( DatabaseType.SQLSERVER_2008 == this )
            || ( DatabaseType.SQLSERVER_2008_NLS == this );
    }

    /**
     * @return whether or not this TYPE is an Oracle database. 
     */
    public boolean isOracle()
    {
        // Oracle 9i has no NLS variant, so this checks five constants, against four for SQL
        // Server.
        return ( DatabaseType.ORACLE9I == this )
            || ( DatabaseType.ORACLE10G == this )
            || ( DatabaseType.ORACLE10G_NLS == this )
            || ( DatabaseType.ORACLE11G == this )
            || ( DatabaseType.ORACLE11G_NLS == this );           
    }
}
