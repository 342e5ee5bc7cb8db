/*
 * Static factory for logger objects; getLogger returns a new instance per call and keeps nothing
 * from its argument.
 */
package org.garmenex.infra.logging;

/**
 * Logger of a class, kept behind one type so the model does not name the logging library.
 */
public final class TiaaLog4jWrapper {

    private TiaaLog4jWrapper() {
    }

    public static TiaaLog4jWrapper getLogger(final Class<?> clazz) {
        return new TiaaLog4jWrapper();
    }
}
