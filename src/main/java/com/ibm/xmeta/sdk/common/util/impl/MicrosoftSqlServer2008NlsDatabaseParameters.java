/*
 * Adds only a serialization ID, inheriting all behaviour from
 * MicrosoftSqlServerNlsDatabaseParameters.
 */
package com.ibm.xmeta.sdk.common.util.impl;

public class MicrosoftSqlServer2008NlsDatabaseParameters
  extends MicrosoftSqlServerNlsDatabaseParameters
{
  private static final long serialVersionUID = -6828770630969730254L;
}
