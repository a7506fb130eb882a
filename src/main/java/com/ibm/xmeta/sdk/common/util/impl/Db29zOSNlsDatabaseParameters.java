package com.ibm.xmeta.sdk.common.util.impl;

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
      case -5:
        ret = "DEC(19,0)";
        break;
      // 12 is java.sql.Types.VARCHAR, stored as VARGRAPHIC; a negative length becomes 255, so -1
      // gives VARGRAPHIC(255).
      case 12:
        if (length < 0) length = 255;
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
      case 12:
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
