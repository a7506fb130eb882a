package com.ibm.xmeta.sdk.common.util.impl;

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
      // -5 is java.sql.Types.BIGINT, stored as DEC(19,0), the same mapping the superclass makes.
      case -5:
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
