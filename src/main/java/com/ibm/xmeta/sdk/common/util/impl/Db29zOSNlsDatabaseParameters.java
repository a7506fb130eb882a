package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

public class Db29zOSNlsDatabaseParameters extends Db29zOSDatabaseParameters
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
      case Types.BIGINT:
        ret = "DEC(19,0)";
        break;
      // VARCHAR is stored as VARGRAPHIC; a negative length becomes 255, so -1 gives
      // VARGRAPHIC(255).
      case Types.VARCHAR:
        if (length < 0) length = DEFAULT_STRING_LENGTH;
        ret = "VARGRAPHIC(" + length + ")";
        break;
      default:
        ret = super.getStringForDataType(jdbcType, length);
    }
    return ret;
  }

  public long getByteSizeForDataType(int jdbcType, int length)
  {
    long ret = 0L;
    switch (jdbcType)
    {
      // VARCHAR takes two bytes per character plus 5, so length 100 gives 205; a negative length
      // counts as 255, as in the type string.
      case Types.VARCHAR:
        ret = 2 * (length < 0 ? DEFAULT_STRING_LENGTH : length) + 5;
        break;
      default:
        ret = super.getByteSizeForDataType(jdbcType, length);
    }
    return ret;
  }

  public boolean constraintsNeedIndexes()
  {
    return true;
  }
}
