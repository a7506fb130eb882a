/*
 * Keeps the parent's NLS type mappings for z/OS. It restates a VARCHAR(64) RID field type, a
 * small-unique-constraint size of -1 and indexes for constraints, and maps BIGINT to DEC(19,0).
 * Other JDBC types go to the parent.
 */
package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

public class Db297zOSNlsDatabaseParameters extends Db29zOSNlsDatabaseParameters
{
  public String getRIDFieldType()
  {
    return "VARCHAR(64)";
  }

  public int getMaximumSmallUniqueConstraintSize()
  {
    return -1;
  }

  public String getStringForDataType(int jdbcType, int length)
  {
    String ret = null;
    switch (jdbcType)
    {
      // BIGINT is stored as DEC(19,0), the same mapping the superclass makes.
      case Types.BIGINT:
        ret = "DEC(19,0)";
        break;
      default:
        ret = super.getStringForDataType(jdbcType, length);
    }
    return ret;
  }

  public boolean constraintsNeedIndexes()
  {
    return true;
  }
}
