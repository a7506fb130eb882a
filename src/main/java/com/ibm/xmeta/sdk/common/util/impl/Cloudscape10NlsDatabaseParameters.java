package com.ibm.xmeta.sdk.common.util.impl;

/**
 * Class that represents Data Server Parameters for the Cloudscape version 10
 * data servers.
 */
public class Cloudscape10NlsDatabaseParameters extends Cloudscape10DatabaseParameters {
}
