/*
 * Gives -204 as the drop-missing-table SQL code and null as its SQL states, inheriting everything
 * else.
 */
package com.ibm.xmeta.sdk.common.util.impl;

public class Db29DatabaseParameters extends Db28DatabaseParameters
{
  private static final long serialVersionUID = 7754578119823160225L;

  public int getDropMissingTableSQLCode()
  {
    return -204;
  }

  public String[] getDropMissingTableSqlState()
  {
    return null;
  }
}
