package pvcs.suite;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

/**
 * Thrown when the contents of the container of an incremental iterator have
 * changed.
 */

public class PvcsIncrementalChangeException extends PvcsRuntimeException {

    /**
     * Constructor.
     * 
     * @param iter
     *            The iterator that has thrown the exception
     */
    public PvcsIncrementalChangeException(IncrementalContainerIterator iter) {
        // Reads iter.getPvcsContainer().getName() while building the message, so a null iterator
        // or container fails before the exception exists.
        super(I18n.getStr((incrementalChangeExceptionClass == null ? (incrementalChangeExceptionClass = classForName("pvcs.suite.PvcsIncrementalChangeException"))
                : incrementalChangeExceptionClass).getName(), "PVCS_INCREMENTAL_CHANGE_DETECTED", "Contents of container \"{0}\" have changed",
                iter.getPvcsContainer().getName()));

        // Kept so handlers can inspect or reset the iterator that detected the change.
        m_iter = iter;
    }

    /**
     * Returns the iterator that has thrown the exception
     * 
     * @return the iterator
     */
    public IncrementalContainerIterator getIterator() {
        return m_iter;
    }

    protected IncrementalContainerIterator m_iter;

    static Class incrementalChangeExceptionClass;

    static Class classForName(String s)
    {
       try
       { return Class.forName(s); }
       catch (ClassNotFoundException ex)
       { throw new NoClassDefFoundError(ex.getMessage()); }
    }
}
