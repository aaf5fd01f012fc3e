package pvcs.vm.vms.file;

import pvcs.vm.param.VmException;

/**
 * Exception raised by the VMS file layer.
 */
public class VmsException extends VmException
{
    private VmsException m_exception;
    
    /**
     * Only passes the message on to VmException.
     */
    public VmsException( final String msg )
    {
        super( msg );
    }
}
