package com.melreza.xmeta.emf.util;

/**
 * The kinds of attribute value that an EAttributeValueMemento keeps.
 */
public enum ValueType {
	NULL, BOOLEAN, BYTE, BYTEARRAY, CHAR, DOUBLE, FLOAT, INTEGER, LONG, SHORT, STRING, VECTOR
}
