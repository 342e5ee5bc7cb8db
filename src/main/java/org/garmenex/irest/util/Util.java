/*
 * Static helper class that cannot be instantiated; isNullOrEmpty short-circuits on null, so
 * isEmpty is never called on a null collection.
 */
package org.garmenex.irest.util;

import java.util.Collection;

/**
 * Helpers shared by the iRest model.
 */
public final class Util {

    private Util() {
    }

    /**
     * True when the collection is null or holds nothing.
     */
    public static boolean isNullOrEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
