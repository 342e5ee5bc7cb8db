package org.garmenex.infra.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger of a class, kept behind one type so the model does not name the logging library.
 */
public final class TiaaLog4jWrapper {

    private final Logger logger;

    private TiaaLog4jWrapper(final Logger logger) {
        this.logger = logger;
    }

    public static TiaaLog4jWrapper getLogger(final Class<?> clazz) {
        return new TiaaLog4jWrapper(LoggerFactory.getLogger(clazz));
    }
}
