// Stand-in for com.tm.tmutils.Logger, the logger of an outside utility library used by
// com.tm.xmlrpc (no registry serves it). Hands the messages on to java.util.logging under the
// class's name: error is SEVERE, info is INFO, debug is FINE.
package com.tm.tmutils;

import java.util.logging.Level;

public class Logger {
    private final String m_owner;
    private final java.util.logging.Logger m_logger;

    public Logger(Class owner) {
        m_owner = owner.getName();
        m_logger = java.util.logging.Logger.getLogger(m_owner);
    }

    public void error(String message) {
        m_logger.logp(Level.SEVERE, m_owner, null, message);
    }

    public void error(Throwable error) {
        m_logger.logp(Level.SEVERE, m_owner, null, String.valueOf(error), error);
    }

    public void info(String message) {
        m_logger.logp(Level.INFO, m_owner, null, message);
    }

    public void debug(String message) {
        m_logger.logp(Level.FINE, m_owner, null, message);
    }
}
