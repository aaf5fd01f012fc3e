package pvcs.vm.vms.file;

/**
 * Unchecked exception that carries a VmsException so that it can be
 * thrown again later.
 *
 */
public class VmsProxyException
extends RuntimeException
{
    /**
     * The real exception we are aping.
     */
    private VmsException m_exception;

    /**
     * No message or cause is passed to RuntimeException, so this exception carries only the
     * wrapped object.
     */
    public VmsProxyException( final VmsException exception )
    {
        m_exception = exception;
    }

    public void throwException()
    throws VmsException
    {
        // Rethrows the wrapped exception itself, not a new one.
        throw m_exception;
    }

    public VmsException getException()
    {
        return m_exception;
    }
}
