/*
 * Adjusts the DB2 9 parameters for z/OS. BIGINT columns are declared as DEC(19,0), constraints are
 * flagged as needing indexes, the small-unique-constraint size is -1, and a hand-written table
 * decides whether two column type names are compatible. getStringForDataType handles BIGINT itself
 * and sends every other JDBC type to the parent. isCompatibleDataType works on type names alone
 * and calls no other method here.
 */
package com.ibm.xmeta.sdk.common.util.impl;

public class Db29zOSDatabaseParameters extends Db29DatabaseParameters {

	private static final long serialVersionUID = -2066977624937700560L;

	/**
	 * Replaces the inherited limit with -1, and callers receive this value as is.
	 */
	@Override
	public int getMaximumSmallUniqueConstraintSize() {
		return -1;
	}

	/**
	 * Only BIGINT is handled here, and its length is ignored, so BIGINT with length 8 still yields
	 * DEC(19,0). Every other type goes to the parent with the length unchanged.
	 */
	@Override
	public String getStringForDataType(int jdbcType, int length) {
		String ret = null;
		switch (jdbcType) {

		case java.sql.Types.BIGINT:
			ret = "DEC(19,0)";
			break;
		default:
			ret = super.getStringForDataType(jdbcType, length);
		}
		return ret;
	}

	/**
	 * Always true for this class, whatever the parent returns.
	 */
	@Override
	public boolean constraintsNeedIndexes() {
		return true;
	}

	/**
	 * Lower-cases both names and strips their spaces. Equal names match; otherwise the block for
	 * the first name lists the second names it accepts. The table is not symmetric: ("char",
	 * "blob") gives true but ("blob", "char") gives false. A null argument throws
	 * NullPointerException from toLowerCase.
	 */
	@Override
	public boolean isCompatibleDataType(String type1, String type2) {
		// Only spaces are removed and nothing is parsed, so "VARCHAR (64)" becomes "varchar(64)".
		// That name equals only another "varchar(64)" and appears in no list below.
		String datatype1 = type1.toLowerCase().replaceAll(" ", "");
		String datatype2 = type2.toLowerCase().replaceAll(" ", "");
		// An exact match covers any name, including ones missing from the table, so "XML" and
		// "xml" match here.
		if (datatype1.equals(datatype2))
			return true;

		// Each of the seven numeric names, smallint through double, accepts the other six plus
		// char and varchar. None accepts graphic, large-object, binary or datetime names.
		if (datatype1.equals("smallint")) {
			if (datatype2.equals("integer") || datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("integer")) {
			if (datatype2.equals("smallint") || datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("bigint")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("decimal")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("decfloat")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decimal") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("real")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("double")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("char") || datatype2.equals("varchar"))
				return true;
		}
		// char and varchar each accept all nineteen other names in the table, including rowid.
		if (datatype1.equals("char")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("varchar")
					|| datatype2.equals("clob") || datatype2.equals("graphic")
					|| datatype2.equals("vargraphic")
					|| datatype2.equals("dbclob") || datatype2.equals("binary")
					|| datatype2.equals("varbinary")
					|| datatype2.equals("blob") || datatype2.equals("date")
					|| datatype2.equals("time")
					|| datatype2.equals("timestamp")
					|| datatype2.equals("rowid"))
				return true;
		}
		if (datatype1.equals("varchar")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("clob") || datatype2.equals("graphic")
					|| datatype2.equals("vargraphic")
					|| datatype2.equals("dbclob") || datatype2.equals("binary")
					|| datatype2.equals("varbinary")
					|| datatype2.equals("blob") || datatype2.equals("date")
					|| datatype2.equals("time")
					|| datatype2.equals("timestamp")
					|| datatype2.equals("rowid"))
				return true;
		}
		// clob and dbclob accept only character, graphic and binary names, never numeric or
		// datetime ones.
		if (datatype1.equals("clob")) {
			if (datatype2.equals("char") || datatype2.equals("varchar")
					|| datatype2.equals("graphic")
					|| datatype2.equals("vargraphic")
					|| datatype2.equals("dbclob") || datatype2.equals("binary")
					|| datatype2.equals("varbinary") || datatype2.equals("blob"))
				return true;
		}
		// graphic and vargraphic accept everything char does except rowid.
		if (datatype1.equals("graphic")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar") || datatype2.equals("clob")
					|| datatype2.equals("vargraphic")
					|| datatype2.equals("dbclob") || datatype2.equals("binary")
					|| datatype2.equals("varbinary")
					|| datatype2.equals("blob") || datatype2.equals("date")
					|| datatype2.equals("time") || datatype2.equals("timestamp"))
				return true;
		}
		if (datatype1.equals("vargraphic")) {
			if (datatype2.equals("smallint") || datatype2.equals("integer")
					|| datatype2.equals("bigint")
					|| datatype2.equals("decimal")
					|| datatype2.equals("decfloat") || datatype2.equals("real")
					|| datatype2.equals("double") || datatype2.equals("char")
					|| datatype2.equals("varchar") || datatype2.equals("clob")
					|| datatype2.equals("graphic") || datatype2.equals("dbclob")
					|| datatype2.equals("binary")
					|| datatype2.equals("varbinary") || datatype2.equals("blob")
					|| datatype2.equals("date") || datatype2.equals("time")
					|| datatype2.equals("timestamp"))
				return true;
		}
		if (datatype1.equals("dbclob")) {
			if (datatype2.equals("char") || datatype2.equals("varchar")
					|| datatype2.equals("clob") || datatype2.equals("graphic")
					|| datatype2.equals("vargraphic")
					|| datatype2.equals("binary")
					|| datatype2.equals("varbinary") || datatype2.equals("blob"))
				return true;
		}
		// The three binary names accept only one another, so ("binary", "char") is false even
		// though ("char", "binary") is true.
		if (datatype1.equals("binary")) {
			if (datatype2.equals("varbinary") || datatype2.equals("blob"))
				return true;
		}
		if (datatype1.equals("varbinary")) {
			if (datatype2.equals("binary") || datatype2.equals("blob"))
				return true;
		}
		if (datatype1.equals("blob")) {
			if (datatype2.equals("binary") || datatype2.equals("varbinary"))
				return true;
		}
		// date and time accept only char and varchar. timestamp also accepts date and time, but
		// ("date", "timestamp") is false.
		if (datatype1.equals("date")) {
			if (datatype2.equals("char") || datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("time")) {
			if (datatype2.equals("char") || datatype2.equals("varchar"))
				return true;
		}
		if (datatype1.equals("timestamp")) {
			if (datatype2.equals("char") || datatype2.equals("varchar")
					|| datatype2.equals("date") || datatype2.equals("time"))
				return true;
		}
		// rowid accepts only the binary names, even though char and varchar accept rowid.
		if (datatype1.equals("rowid")) {
			if (datatype2.equals("binary") || datatype2.equals("varbinary")
					|| datatype2.equals("blob"))
				return true;
		}

		// Reached when no block matched, including every pair whose first name is outside the
		// table.
		return false;
	}

}
