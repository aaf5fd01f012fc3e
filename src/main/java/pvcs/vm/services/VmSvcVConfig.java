/*
 * Reads and writes named vconfig settings as strings: access database name, server config file,
 * master config file name, user id sources and language. Each getter and setter can fail with a
 * vconfig exception that shows the failing stage: opening, reading, writing, serial numbers that
 * do not match, or a corrupt file. isDisallowedInVConfig answers per directive whether the vconfig
 * forbids it.
 */
package pvcs.vm.services;

import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;

/**
 * The interface for VConfig services.
 */
public interface VmSvcVConfig
{

  /**
   * Setters declare VmUnableToSetVConfigException, which the getters do not, because only a setter
   * writes the vconfig.
   */
  public void setAccessDbName(String iName) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
      VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;

  public String getAccessDbName() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
      VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;

  /**
   * The value is a file name held as a string, so an implementation decides how a relative path is
   * resolved.
   */
  public void setServerConfigFile(String iName) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
      VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;

  public String getServerConfigFile() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
      VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;
      
  /**
   * VmServicesFile.isVconfiged treats a null or empty value from the matching getter as "no
   * vconfig in use".
   */
  public void setMasterConfigFileName(String iMasterConfigFileName) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
  VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;
  
  public String getMasterConfigFileName() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
  VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;
  
  /**
   * The only setter that also declares VmUnknownUserIdSourceException, so the given string is
   * checked against known user id sources.
   */
  public void setUserIdSources(String iUserIdSources) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
  VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmUnknownUserIdSourceException, VmException;
  
  public String getUserIdSources() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
  VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;
  
  public void setLanguage(String iLanguage) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
  VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;
  
  /**
   * VmServicesFile calls this once during initialization only to start language support,
   * discarding the result and any exception.
   */
  public String getLanguage() throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
  VmSerialNumbersDoNotMatchException, VmCorruptVConfigException, VmException;
  
  /**
   * Takes and returns boxed Integers, so either side may be null, and it declares only the general
   * VmException.
   */
  public Integer isDisallowedInVConfig(Integer iDirectiveID) throws VmException;
}
