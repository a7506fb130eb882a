package com.melreza.xmeta.client.repository;

import java.io.Serializable;

/**
 * Base class of option objects; an immutable one refuses changes.
 */
public abstract class BaseOptions implements Serializable {

    private static final long serialVersionUID = 2848021745623690117L;

    private final boolean immutable_;

    /**
     * @param immutable whether the options refuse changes
     */
    protected BaseOptions(boolean immutable) {
        immutable_ = immutable;
    }

    /**
     * Called by each setter before it changes anything.
     * 
     * @throws UnsupportedOperationException if these options are immutable
     */
    protected void checkImutable() {
        if (immutable_) {
            throw new UnsupportedOperationException("These options are immutable");
        }
    }
}
