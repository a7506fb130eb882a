/*
 * Supplies Oracle-specific values to the shared logic in AbstractDatabaseParameters. These are
 * fixed row, varchar and identifier size limits, a leading-underscore strip for identifiers, and a
 * mapping from JDBC type codes to column type strings that falls back to the superclass for
 * unmapped codes. A name-based check decides whether one column type is compatible with another.
 * Apart from that superclass fallback, every method here computes its result from its arguments or
 * from constants alone.
 */
package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

public class Oracle9iDatabaseParameters extends AbstractDatabaseParameters {
	private static final long serialVersionUID = -2463312440592986239L;

	/**
	 * The limits are hard-coded rather than read from a connection, so changing one here changes
	 * it for every caller of this class.
	 */
	public int getMaximumBytesPerRow() {
		return 64000;
	}

	/**
	 * 4000 is the largest length this class reports for a variable-length character column.
	 */
	public int getMaximumVarcharLength() {
		return 4000;
	}

	/**
	 * Protected, so it is reachable only from subclasses and this package; the limit is 30
	 * characters.
	 */
	protected int getMaximumIdentifierLength() {
		return 30;
	}

	/**
	 * Strips every leading underscore and keeps the rest unchanged, so "__tab_1" becomes "tab_1"
	 * while inner and trailing underscores stay. The loop needs at least one character that is not
	 * an underscore: once an empty string or an all-underscore string has nothing left, charAt(0)
	 * throws StringIndexOutOfBoundsException. A null identifier throws NullPointerException.
	 */
	protected String validateIdentifier(String identifier) {
		while (identifier.charAt(0) == '_') {
			identifier = identifier.substring(1);
		}
		return identifier;
	}

	/**
	 * Maps a java.sql.Types code to an Oracle column type string. No case here uses length; it is
	 * only passed on to the superclass. For example, Types.INTEGER gives "NUMBER(10)" and
	 * Types.BIGINT gives "NUMBER(38)", while REAL and DOUBLE both give an unqualified "NUMBER".
	 */
	public String getStringForDataType(int jdbcType, int length) {
		String ret = null;
		switch (jdbcType) {
			case Types.LONGVARBINARY :
				ret = "BLOB";
				break;
			case Types.CLOB :
				ret = "CLOB";
				break;
			case Types.BIT :
				ret = "NUMBER(1)";
				break;
			case Types.BIGINT :
				ret = "NUMBER(38)";
				break;
			case Types.INTEGER :
				ret = "NUMBER(10)";
				break;
			case Types.CHAR :
			case Types.SMALLINT :
				ret = "NUMBER(5)";
				break;
			case Types.TINYINT :
				ret = "NUMBER(3)";
				break;
			case Types.REAL :
				ret = "NUMBER";
				break;
			case Types.DOUBLE :
				ret = "NUMBER";
				break;
			default :
				break;
		}
		// Any code the switch does not name, such as Types.VARCHAR, arrives here with ret still
		// null and is resolved by the superclass with the same jdbcType and length.
		if (ret == null) {
			ret = super.getStringForDataType(jdbcType, length);
		}
		return ret;
	}

	/**
	 * Returns the one-character string "Y" as a flag; the return type is a string, not a boolean.
	 */
	public String getExecuteStatementsSeparately() {
		return ("Y");
	}

	/**
	 * Returns the constant vendor error code 942; the companion getDropMissingTableSqlState
	 * supplies no SQLSTATE values and returns null.
	 */
	public int getDropMissingTableSQLCode() {
		return (942);
	}

	public String[] getDropMissingTableSqlState() {
		return (null);
	}

	/**
	 * Compares normalized type names. Identical names always match; otherwise type2 is looked up
	 * in the fixed list for type1. Both arguments must be non-null. The relation is not symmetric:
	 * ("nclob", "char") is true because the nclob branch lists char, but ("char", "nclob") is
	 * false because the char branch does not; the same holds for rowid against char.
	 */
	public boolean isCompatibleDataType(String type1, String type2) {
		// Lowercases and removes spaces only, so "VARCHAR2 " and "varchar2" compare equal. Tabs
		// and size suffixes stay, so "NUMBER(10)" becomes "number(10)", which no branch below
		// names.
		String datatype1 = type1.toLowerCase().replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String datatype2 = type2.toLowerCase().replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// Any name matches itself, including names unknown to the branches below; "number(10)"
		// against "NUMBER (10)" is true here.
		if (datatype1.equals(datatype2))
			return (true);
		// Each branch lists the second types accepted for one first type. Branch order does not
		// matter, because a first type can match only one branch.
		if (datatype1.equals("char")) { //$NON-NLS-1$
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("date")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("datetime")) { //$NON-NLS-1$
				return (true);
			}
			if (datatype2.equals("number")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_float")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_double")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("raw")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("clob")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("varchar2")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("date")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("datetime")) { //$NON-NLS-1$
				return (true);
			}
			if (datatype2.equals("number")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_float")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_double")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("raw")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("clob")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("rowid")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("nchar")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("date")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("datetime")) { //$NON-NLS-1$
				return (true);
			}
			if (datatype2.equals("number")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_float")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_double")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("raw")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nclob")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("rowid")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("nvarchar")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("date")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("datetime")) { //$NON-NLS-1$
				return (true);
			}
			if (datatype2.equals("number")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_float")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_double")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("raw")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nclob")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("rowid")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("date")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("datetime")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) { //$NON-NLS-1$
				return (true);
			}
		} else if (datatype1.equals("number")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_float")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_double")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("binary_float")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("number")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_double")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("binary_double")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("binary_float")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("number")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("long")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("datetime")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("raw")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("clob")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nclob")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("raw")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("blob")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("rowid")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("clob")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nclob")) //$NON-NLS-1$
				return (true);
		} else if (datatype1.equals("blob")) { //$NON-NLS-1$
			// blob accepts only raw, and the raw branch lists blob, so this pair matches in both
			// orders.
			if (datatype2.equals("raw")) { //$NON-NLS-1$
				return (true);
			}
		} else if (datatype1.equals("nclob")) { //$NON-NLS-1$
			if (datatype2.equals("char")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("varchar2")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("nvarchar")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("long")) //$NON-NLS-1$
				return (true);
			if (datatype2.equals("clob")) //$NON-NLS-1$
				return (true);
		}

		// Reached when type1 has no branch or type2 is not in its list, e.g. ("blob", "char").
		return (false);
	}
}
