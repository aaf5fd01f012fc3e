// Stand-in for com.tm.tmutils.Logger, the logger of an outside utility library used by
// com.tm.xmlrpc (no registry serves it). Hands the messages on to java.util.logging under the
// class's name: error is SEVERE, info is INFO, debug is FINE.
package com.tm.tmutils;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger m_logger;

    public Logger(Class owner) {
        m_logger = java.util.logging.Logger.getLogger(owner.getName());
    }

    public void error(String message) {
        m_logger.severe(message);
    }

    public void error(Throwable error) {
        m_logger.log(Level.SEVERE, String.valueOf(error), error);
    }

    public void info(String message) {
        m_logger.info(message);
    }

    public void debug(String message) {
        m_logger.fine(message);
    }
}
