/*
 * Gives -204 as the drop-missing-table SQL code and null as its SQL states, inheriting the rest
 * from the NLS parent.
 */
package com.ibm.xmeta.sdk.common.util.impl;

public class Db29NlsDatabaseParameters extends Db28NlsDatabaseParameters
{
  private static final long serialVersionUID = 2962259087549042925L;

  public int getDropMissingTableSQLCode()
  {
    return -204;
  }

  public String[] getDropMissingTableSqlState()
  {
    return null;
  }
}
