package pvcs.vm.services.net;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.io.file.StatInfo;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.vm.param.VmClient;
import pvcs.vm.services.VmSvcFile;

/**
 * Network client proxy implementing {@link VmSvcFile}.
 */
public class VmSvcFileNet extends VmClient implements VmSvcFile {

    /**
     * Create a client object for the remote file service.
     *
     * @param serviceId  the identifier of the remote service.
     * @param connection the current client connection.
     * @param service    the remote service to call.
     */
    public VmSvcFileNet(int serviceId, PvcsConnection connection, PvcsRemoteService service) {
        super(service, connection, serviceId);
    }

    /**
     * {@inheritDoc}
     */
    public boolean exists(String path) {
        // This variant does not surface remote errors to the caller, so the method declares no
        // checked exception.
        Object retval = runRemoteNoError("exists", new Object[] {path});
        // The remote result must be a non-null Boolean; a null result would throw
        // NullPointerException on unboxing.
        return ( (Boolean) retval).booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public StatInfo stat(String path) throws PvcsIoException {
        Object retval = null;
        Object params[] = new Object[] {path};

        try {
            // Only PvcsIoException is declared by this method, so any other PvcsException is
            // converted below.
            retval = runRemotePvcs("stat", params);
        }
        catch (PvcsException pvcse) {
            if (pvcse instanceof PvcsIoException) {
                throw (PvcsIoException) pvcse;
            }
            // Other checked failures become unchecked, keeping only the message and dropping the
            // original exception type and stack trace.
            throw new PvcsRuntimeException(pvcse.getMessage());
        }
        return (StatInfo) retval;
    }

    /**
     * {@inheritDoc}
     */
    public void delete(String path) {
        // Failures are not reported here because runRemoteNoError is used.
        runRemoteNoError("delete", new Object[] {path});
    }

    /**
     * {@inheritDoc}
     */
    public void copy(String src, String target) throws PvcsIoException, PvcsException {
        // runRemotePvcs passes the declared PvcsIoException and PvcsException on to the caller.
        runRemotePvcs("copy", new Object[] {src, target});
    }

}
