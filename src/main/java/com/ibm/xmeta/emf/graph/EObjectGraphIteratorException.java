package com.ibm.xmeta.emf.graph;

/**
 * This exception is thrown when iterating over a graph of EObjects fails.
 */
public class EObjectGraphIteratorException extends Exception {

    private static final long serialVersionUID = -1867214009358417263L;
}
