/*
 * Supplies SQL Server–specific answers for the database-parameter hierarchy: size limits, the RID
 * column type, a drop-table error number, JDBC-type-to-column-type names and a type compatibility
 * check. The type-name method overrides only two JDBC codes and hands every other code to
 * AbstractDatabaseParameters, so most of the mapping lives in the parent. The compatibility check
 * is a pure string lookup with no database access and no shared state. Its result depends only on
 * its two arguments, normalised and matched against fixed per-type allow lists. The class declares
 * no fields beyond its serialVersionUID.
 */
package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

public class MicrosoftSqlServerDatabaseParameters extends AbstractDatabaseParameters{
    
    /**
     * If instances are serialized, this fixed value must stay the same, or streams written with
     * the old value can no longer be read back into this class.
     */
    static final private long serialVersionUID = -4244642458621880241L;
    

    /**
     * Fixed limit on identifier length. It is visible only to the hierarchy and does not depend on
     * arguments or state.
     */
    @Override
    protected int getMaximumIdentifierLength() {
        return 128;
    }
    
    /**
     * Column type used for RID fields on this database. The NLS subclass keeps this value, while
     * the Oracle NLS classes override their own to VARCHAR(64).
     */
    @Override
    public String getRIDFieldType() {
        return "NVARCHAR(64)";
    }
    
    /**
     * Only TINYINT, which becomes SMALLINT, and LONGVARBINARY, which becomes IMAGE, are handled
     * here, and both ignore length. For example, (Types.TINYINT, 10) returns "SMALLINT". VARCHAR,
     * CLOB and every other code are left to the parent. MicrosoftSqlServerNlsDatabaseParameters
     * falls back to this method, so it keeps both substitutions.
     */
    @Override
    public String getStringForDataType(int jdbcType, int length) {
        String ret = null;
        switch(jdbcType){
            case Types.TINYINT: {
                ret = "SMALLINT";
                break;
            }
            case Types.LONGVARBINARY: {
                ret = "IMAGE";
                break;
            }
            default: {
                // The length is passed through unchanged, so any defaulting or range handling of
                // lengths for other types happens in the parent.
                ret = super.getStringForDataType(jdbcType, length);
                break;
            }
        }
        return ret;
    }
    
    /**
     * Constant that does not depend on arguments or state. The NLS subclass does not redefine it,
     * so both classes report the same value.
     */
    public int getMaximumBytesPerRow()
    {
      return 8060;
    }

    /**
     * Constant varchar limit, unaffected by the NLS subclass. The Oracle NLS classes halve their
     * own inherited limit, but nothing here divides this value.
     */
    public int getMaximumVarcharLength(){
        return 8000;
    }

    /**
     * Fixed vendor error number returned for this database. Nothing in this class or its NLS
     * subclass changes it.
     */
    public int getDropMissingTableSQLCode() {
        return 3701;
    }

    /**
     * Returns null rather than an empty array, so a caller must check for null before iterating.
     * No SQLSTATE values are supplied for this database.
     */
    public String[] getDropMissingTableSqlState() {
        return null;
    }
    
    /**
     * Argument order matters: ("char", "image") is true but ("image", "char") is false, and
     * ("datetime", "decimal") is false while ("decimal", "datetime") is true. Some pairs, such as
     * money and char, are refused in both directions. A null argument throws NullPointerException
     * at toLowerCase.
     */
    public boolean isCompatibleDataType(String type1, String type2) {
        // Normalisation only lowercases and removes space characters. So "NVARCHAR (64)" equals
        // "nvarchar(64)", but a sized name such as "varchar(10)" never matches the bare names
        // below and is compatible only with an identically written name.
        String datatype1 = type1.toLowerCase().replaceAll(" ", "");
        String datatype2 = type2.toLowerCase().replaceAll(" ", "");
        // Identical names are compatible even when the type has no branch of its own, such as
        // sql_variant.
        if(datatype1.equals(datatype2))
        {
            return true;
        }else if(datatype1.equals("binary") && ( datatype2.equals("varbinary") || datatype2.equals("char") || datatype2.equals("varchar") ||
                    datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || datatype2.equals("smalldatetime") ||
                    datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("bigint") || datatype2.equals("int") || 
                    datatype2.equals("smallint") || datatype2.equals("tinyint") || datatype2.equals("money") || datatype2.equals("smallmoney") || 
                    datatype2.equals("bit") || datatype2.equals("timestamp") || datatype2.equals("uniqueidentifier") || datatype2.equals("image") || 
                    datatype2.equals("sql_variant") ) )
        {
            // binary, and varbinary in the next branch, accept every other type named in this
            // method except float, real, ntext and text.
            return true;
        }else if(datatype1.equals("varbinary") && ( datatype2.equals("binary") || datatype2.equals("char") || datatype2.equals("varchar") || 
                    datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || datatype2.equals("smalldatetime") || 
                    datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("bigint") || datatype2.equals("int") || 
                    datatype2.equals("smallint") || datatype2.equals("tinyint") || datatype2.equals("money") || datatype2.equals("smallmoney") || 
                    datatype2.equals("bit") || datatype2.equals("timestamp") || datatype2.equals("uniqueidentifier") || datatype2.equals("image") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("char") && ( datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || 
                    datatype2.equals("datetime") || datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("float") || datatype2.equals("real") || datatype2.equals("bit") || datatype2.equals("ntext") || 
                    datatype2.equals("uniqueidentifier") || datatype2.equals("image") || datatype2.equals("sql_variant") || datatype2.equals("text") ) )
        {
            // char and varchar accept every other type except binary, varbinary, money, smallmoney
            // and timestamp. nchar and nvarchar below use the same list minus image.
            return true;
        }else if(datatype1.equals("varchar") && ( datatype2.equals("char") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || 
                    datatype2.equals("datetime") || datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("float") || datatype2.equals("real") || datatype2.equals("bit") || datatype2.equals("ntext") || 
                    datatype2.equals("uniqueidentifier") || datatype2.equals("image") || datatype2.equals("sql_variant") || datatype2.equals("text") ) )
        {
            return true;
        }else if(datatype1.equals("nchar") && ( datatype2.equals("char") || datatype2.equals("varchar") || datatype2.equals("nvarchar") || 
                    datatype2.equals("datetime") || datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("float") || datatype2.equals("real") || datatype2.equals("bit") || datatype2.equals("ntext") || 
                    datatype2.equals("uniqueidentifier") || datatype2.equals("sql_variant") || datatype2.equals("text") ) )
        {
            return true;
        }else if(datatype1.equals("nvarchar") && ( datatype2.equals("char") || datatype2.equals("varchar") || datatype2.equals("nchar") || 
                    datatype2.equals("datetime") || datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("float") || datatype2.equals("real") || datatype2.equals("bit") || datatype2.equals("ntext") || 
                    datatype2.equals("uniqueidentifier") || datatype2.equals("sql_variant") || datatype2.equals("text") ) )
        {
            return true;
        }else if(datatype1.equals("datetime") && ( datatype2.equals("char") || datatype2.equals("varchar") || datatype2.equals("nchar") || 
                    datatype2.equals("nvarchar") || datatype2.equals("smalldatetime") || datatype2.equals("sql_variant") ) )
        {
            // datetime and smalldatetime accept only the four character types, each other and
            // sql_variant. So ("datetime", "int") is false although ("int", "datetime") is true.
            return true;
        }else if(datatype1.equals("smalldatetime") && ( datatype2.equals("char") || datatype2.equals("varchar") || datatype2.equals("nchar") || 
                    datatype2.equals("nvarchar") || datatype2.equals("datetime") || datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("decimal") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("numeric") || datatype2.equals("float") || datatype2.equals("real") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            // decimal and numeric, like the integer types and bit further down, accept every other
            // type except uniqueidentifier, image, ntext and text.
            return true;
        }else if(datatype1.equals("numeric") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("float") || datatype2.equals("real") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("float") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("real") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("sql_variant") ) )
        {
            // float and real use the same targets as decimal minus timestamp.
            return true;
        }else if(datatype1.equals("real") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("bigint") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("real") || datatype2.equals("int") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("int") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("real") || datatype2.equals("bigint") || datatype2.equals("smallint") || datatype2.equals("tinyint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("smallint") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("real") || datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("tinyint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("tinyint") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("real") || datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || 
                    datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("money") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("real") || datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || 
                    datatype2.equals("tinyint") || datatype2.equals("smallmoney") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            // money and smallmoney use the decimal targets without any character type. So
            // ("money", "varchar") is false.
            return true;
        }else if(datatype1.equals("smallmoney") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("real") || datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || 
                    datatype2.equals("tinyint") || datatype2.equals("money") || datatype2.equals("bit") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("bit") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("datetime") || 
                    datatype2.equals("smalldatetime") || datatype2.equals("decimal") || datatype2.equals("numeric") || datatype2.equals("float") || 
                    datatype2.equals("real") || datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || 
                    datatype2.equals("tinyint") || datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("timestamp") || 
                    datatype2.equals("sql_variant") ) )
        {
            return true;
        }else if(datatype1.equals("timestamp") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("datetime") || datatype2.equals("smalldatetime") || datatype2.equals("decimal") || 
                    datatype2.equals("numeric") || datatype2.equals("bigint") || datatype2.equals("int") || datatype2.equals("smallint") || 
                    datatype2.equals("tinyint") || datatype2.equals("money") || datatype2.equals("smallmoney") || datatype2.equals("bit") || 
                    datatype2.equals("image") ) )
        {
            // timestamp accepts binary, varbinary, char, varchar, the date, exact-numeric, money
            // and bit types, and image. It does not accept nchar, nvarchar, float, real or
            // sql_variant.
            return true;
        }else if(datatype1.equals("uniqueidentifier") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("char") || 
                    datatype2.equals("varchar") || datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("sql_variant") ) )
        {
            // uniqueidentifier accepts only binary, varbinary, the four character types and
            // sql_variant.
            return true;
        }else if(datatype1.equals("image") && ( datatype2.equals("binary") || datatype2.equals("varbinary") || datatype2.equals("timestamp") ) )
        {
            // image accepts only binary, varbinary and timestamp.
            return true;
        }else if(datatype1.equals("ntext") && ( datatype2.equals("nchar") || datatype2.equals("nvarchar") || datatype2.equals("text") ) )
        {
            // ntext and text accept each other plus their own two character types: nchar and
            // nvarchar for ntext, char and varchar for text.
            return true;
        }else if(datatype1.equals("text") && ( datatype2.equals("char") || datatype2.equals("varchar") || datatype2.equals("ntext") ) )
        {
            return true;
        }
        // Reached for unmatched pairs and for any name without a branch. A new type name is
        // compatible only with itself until it gets a branch here and is added to the other lists.
        return false;
    }

}
