/*
 * XMetaException raised when options cannot be set up; every constructor forwards its message and
 * cause unchanged, and neither message hook supplies a format or arguments.
 */
package com.melreza.xmeta.client.util;

import com.melreza.xmeta.exception.XMetaException;

public class OptionsInitializationException extends XMetaException {
    
    private static final long serialVersionUID = 2144609966107443423L;

    public OptionsInitializationException() {
        super();
    }

    public OptionsInitializationException(String message) {
        super(message);
    }

    public OptionsInitializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public OptionsInitializationException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns null instead of a message format, so no formatted text is built from this hook.
     */
    @Override
    protected String getMessageFormat() {
        return null;
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

}
