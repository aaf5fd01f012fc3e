/*
 * Each VConfig getter and setter is forwarded to the remote service through the inherited
 * runRemoteVm call, which gets the remote method name as a string and the call's arguments packed
 * into an Object array. Setters pass their single value and discard the result; getters cast the
 * returned Object to String, or to Integer for isDisallowedInVConfig. The service, connection and
 * service id are handed to the VmClient superclass once, in the constructor, and every call goes
 * through that shared state.
 */
package pvcs.vm.services.net;

import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.vm.param.VmClient;
import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;
import pvcs.vm.services.VmSvcVConfig;

/**
 * Network client proxy implementing {@link VmSvcVConfig}.
 *
 */
public class VmSvcVConfigNet extends VmClient implements VmSvcVConfig {

    /**
     * Create a client object for the remote VConfig service.
     *
     * @param connection the current client connection.
     * @param service  the remote service to call.
     */
    public VmSvcVConfigNet(PvcsConnection connection, PvcsRemoteService service) {
        // The superclass takes its arguments in the order service, connection, id, which differs
        // from this constructor's parameter order. The id is fixed to
        // VmServicesRemote.VM_SVC_VCONFIG rather than supplied by the caller, so every call from
        // this proxy targets the VConfig service.
        super(service, connection, VmServicesRemote.VM_SVC_VCONFIG);
    }

    /**
     * {@inheritDoc}
     */
    public void setAccessDbName(String acdbName) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        Object params[] = new Object[] {acdbName};
        // The string must match the remote method's name exactly, because it is the only thing
        // naming which operation runs. The value returned by runRemoteVm is ignored here.
        runRemoteVm("setAccessDbName", params);
    }

    /**
     * {@inheritDoc}
     */
    public String getAccessDbName() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        // No-argument calls still pass an empty array rather than null. The cast means a
        // non-String result fails here with ClassCastException, while a null result is returned to
        // the caller as null.
        return (String) runRemoteVm("getAccessDbName", new Object[] {});
    }

    /**
     * {@inheritDoc}
     */
    public void setServerConfigFile(String scname) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        Object params[] = new Object[] {scname};
        runRemoteVm("setServerConfigFile", params);
    }

    /**
     * {@inheritDoc}
     */
    public String getServerConfigFile() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        return (String) runRemoteVm("getServerConfigFile", new Object[] {});
    }

    /**
     * {@inheritDoc}
     */
    public void setMasterConfigFileName(String mscname) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        Object params[] = new Object[] {mscname};
        runRemoteVm("setMasterConfigFileName", params);
    }

    /**
     * {@inheritDoc}
     */
    public String getMasterConfigFileName() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        return (String) runRemoteVm("getMasterConfigFileName", new Object[] {});
    }

    /**
     * {@inheritDoc}
     */
    public void setUserIdSources(String userIdSources) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmUnknownUserIdSourceException, VmException {
        Object params[] = new Object[] {userIdSources};
        runRemoteVm("setUserIdSources", params);
    }

    /**
     * {@inheritDoc}
     */
    public String getUserIdSources() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        return (String) runRemoteVm("getUserIdSources", new Object[] {});
    }

    /**
     * {@inheritDoc}
     */
    public void setLanguage(String language) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        Object params[] = new Object[] {language};
        runRemoteVm("setLanguage", params);
    }

    /**
     * {@inheritDoc}
     */
    public String getLanguage() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException {
        return (String) runRemoteVm("getLanguage", new Object[] {});
    }

    /**
     * {@inheritDoc}
     */
    public Integer isDisallowedInVConfig(Integer viHeaderId) throws VmException {
        // The Integer argument is packed into the array as given, so a null id is sent as a null
        // element. The result is cast to Integer, and only VmException is declared, unlike the
        // other methods.
        return (Integer) runRemoteVm("isDisallowedInVConfig", new Object[] {viHeaderId});
    }

}
