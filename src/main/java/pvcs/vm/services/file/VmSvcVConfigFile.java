/*
 * Serves VConfig settings (access database name, server and master configuration files, user id
 * sources and language) by forwarding each getter and setter to one VConfig held per instance, and
 * inherits the file operations of VmSvcFileFile. The only method with its own logic,
 * isDisallowedInVConfig, reads an integer list from the configuration service found through
 * PvcsSystem and looks the given item up in it.
 */
package pvcs.vm.services.file;

import pvcs.system.PvcsSystem;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.ConfigItemIntegerValueList;
import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.services.VmSvcVConfig;
import pvcs.vm.vms.VConfig;

/**
 *  VConfig services implementation
 **/
public class VmSvcVConfigFile extends VmSvcFileFile implements VmSvcVConfig {
    /**
     * Created with the service and used by every getter and setter, so all calls on one instance
     * act on the same VConfig object.
     */
    VConfig m_vConfig = new VConfig();
    /**
     * @param accessDbName is the path to the access database. */
	public void setAccessDbName(String accessDbName)
			throws VmUnableToOpenVConfigException,
			VmUnableToGetVConfigException, VmUnableToSetVConfigException,
			VmSerialNumbersDoNotMatchException, VmCorruptVConfigException,
            VmException {
        // Any of the declared exceptions raised by VConfig pass straight through; nothing is
        // caught here or in the other accessors.
        m_vConfig.setAccessDbName(accessDbName);
    }

    public String getAccessDbName()
			throws VmUnableToOpenVConfigException,
			VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
			VmCorruptVConfigException, VmException {
        return m_vConfig.getAccessDbName();
    }

    public void setServerConfigFile(String serverConfigFile)
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmUnableToSetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException {
        m_vConfig.setServerConfigFile(serverConfigFile);
    }

    public String getServerConfigFile()
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException {
        return m_vConfig.getServerConfigFile();
    }

    public void setMasterConfigFileName(String masterConfigFileName)
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmUnableToSetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException {
        m_vConfig.setMasterConfigFileName(masterConfigFileName);
    }

    public String getMasterConfigFileName()
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException {
        return m_vConfig.getMasterConfigFileName();
    }

    public void setUserIdSources(String userIdSources)
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmUnableToSetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmUnknownUserIdSourceException,
                VmException {
        // Only this setter declares VmUnknownUserIdSourceException, which it passes on from
        // VConfig.
        m_vConfig.setUserIdSources(userIdSources);
    }

    public String getUserIdSources()
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException {
        return m_vConfig.getUserIdSources();
    }

    public void setLanguage(String language)
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmUnableToSetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException {
        m_vConfig.setLanguage(language);
    }

    public String getLanguage()
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
               VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException {
        return m_vConfig.getLanguage();
    }

    public Integer isDisallowedInVConfig(Integer itemId)
        throws VmException {
        // The configuration service is looked up through PvcsSystem on every call rather than
        // cached.
        VmSvcConfig vmSvcConfig =
            ((VmServices)PvcsSystem.getSystem().getInterface(VmServices.class)).getVmSvcConfig();
        // A new context is built for each call, and its access-control flag is set to 0 before the
        // read below uses it.
        VmsContext context = new BaseVmsContext("foo", "", null, false, null);
        context.setIgnoreAccessControl(0);
        Object value;
        // Item 56 is read and its value is expected to be a ConfigItemIntegerValueList; a value of
        // any other type fails the cast below with a ClassCastException.
        value = vmSvcConfig.getValue(context, 56, false);
        Integer result = null;
        // A null value makes the method return null without consulting itemId; otherwise the
        // result is whatever the list returns for itemId.
        if (value != null) result = ((ConfigItemIntegerValueList)value).getValue(itemId);
        return result;
    }
}
