package pvcs.vm.vms;

import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;

/**
 * This class allows programmers to communicate with the vconfig.dat
 * file using Java.
 */
public class VConfig
{
    /**
     * Path of the vconfig.dat file. An empty string comes from the no-argument constructor and is
     * passed to native code unchanged.
     */
    private String m_fileName;

    /**
     * Setting selectors passed to PvcsVconfig and PvcsQueryVconfig; they must match the values the
     * native side expects.
     */
    private final static int ACCESS_DB             = 1;
    private final static int MASTER_CFG_FILE       = 2;
    private final static int USER_ID_SOURCE        = 3;
    private final static int LANGUAGE              = 4;
    private final static int MSG_FILE              = 5;
    private final static int LOCALE_FILE           = 6;
    private final static int SERVER_CONFIG_FILE    = 7;

    /**
     * The native library must be loaded before any Pvcs call on this class.
     */
    static
    {
        Init.loadOrExit(true);
    }

    /**
     * Leaves the file name empty. What native code does with an empty name is decided there.
     */
    public VConfig()
    {
        m_fileName = "";
    }

    /**
     * Constructor that associates an instance of this class with a
     * vconfig.dat file.
     * @param fileName The name of the vconfig.dat file to get and set
     * the values of.
     */
    public VConfig(String fileName)
    {
        m_fileName = fileName;
    }

    /**
     * Sets the name of the access DB file for the vconfig.dat file
     * associated with this object.
     * @param fileName The name of the access DB file.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmUnableToSetVConfigException Thrown when the
     * vconfig.dat file can't be successfully written to.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public void setAccessDbName(String fileName) throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        // Every read and write of vconfig.dat is serialized on the shared mutex, so reads never
        // see a half-written file from this process.
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            // Each set writes to the file immediately; nothing is buffered on the Java side.
            PvcsVconfig(m_fileName, ACCESS_DB, fileName);
        }
    }

    /**
     * Gets the name of the access DB file for the vconfig.dat file
     * associated with this object.
     * @return A String containing the name of the access DB file.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public String getAccessDbName() throws VmUnableToOpenVConfigException,
        VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            // Reads the value from the file on every call; nothing is cached here.
            return PvcsQueryVconfig(m_fileName, ACCESS_DB);
        }
    }

    /**
     * Sets the name of the server config file for the vconfig.dat file
     * associated with this object.
     * @param fileName The name of the server config file.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmUnableToSetVConfigException Thrown when the
     * vconfig.dat file can't be successfully written to.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public void setServerConfigFile(String fileName) throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            // The same native setter is used for every field, selected by the constant.
            PvcsVconfig(m_fileName, SERVER_CONFIG_FILE, fileName);
        }
    }

    /**
     * Gets the name of the server config file for the vconfig.dat file
     * associated with this object.
     * @return A String containing the name of the server config file.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public String getServerConfigFile() throws VmUnableToOpenVConfigException,
        VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsQueryVconfig(m_fileName, SERVER_CONFIG_FILE);
        }
    }

    /**
     * Sets the name of the master config file for the vconfig.dat file
     * associated with this object.
     * @param fileName The name of the master config file.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmUnableToSetVConfigException Thrown when the
     * vconfig.dat file can't be successfully written to.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public void setMasterConfigFileName(String fileName) throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            PvcsVconfig(m_fileName, MASTER_CFG_FILE, fileName);
        }
    }

    /**
     * Gets the name of the master config file for the vconfig.dat file
     * associated with this object.
     * @return A String containing the name of the master config file.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public String getMasterConfigFileName() throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmSerialNumbersDoNotMatchException, VmCorruptVConfigException,
        VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsQueryVconfig(m_fileName, MASTER_CFG_FILE);
        }
    }

    /**
     * Sets the user ID sources for the vconfig.dat file
     * associated with this object.
     * @param userIdSource The user ID source path.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmUnableToSetVConfigException Thrown when the
     * vconfig.dat file can't be successfully written to.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmUnknownUserIdSourceException Thrown when the
     * user ID source is not recognized.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public void setUserIdSources(String userIdSource) throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmUnknownUserIdSourceException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            // Only this setting can throw VmUnknownUserIdSourceException, because the native side
            // validates the source value.
            PvcsVconfig(m_fileName, USER_ID_SOURCE, userIdSource);
        }
    }

    /**
     * Gets the user ID sources for the vconfig.dat file
     * associated with this object.
     * @return The user ID sources path.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public String getUserIdSources() throws VmUnableToOpenVConfigException,
       VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
       VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsQueryVconfig(m_fileName, USER_ID_SOURCE);
        }
    }

    /**
     * Sets the language for the vconfig.dat file
     * associated with this object.
     * @param language The language.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmUnableToSetVConfigException Thrown when the
     * vconfig.dat file can't be successfully written to.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public void setLanguage(String language) throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            PvcsVconfig(m_fileName, LANGUAGE, language);
        }
    }

    /**
     * Gets the language for the vconfig.dat file
     * associated with this object.
     * @return The language.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public String getLanguage() throws VmUnableToOpenVConfigException,
        VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsQueryVconfig(m_fileName, LANGUAGE);
        }
    }

    /**
     * Sets the I18N message path for the vconfig.dat file
     * associated with this object.
     * @param i18NMessagePath The I18N message path.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmUnableToSetVConfigException Thrown when the
     * vconfig.dat file can't be successfully written to.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public void setI18NMessagePath(String i18NMessagePath) throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            // The message path is stored under the MSG_FILE selector.
            PvcsVconfig(m_fileName, MSG_FILE, i18NMessagePath);
        }
    }

    /**
     * Gets the I18N message path for the vconfig.dat file
     * associated with this object.
     * @return The I18N message path.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public String getI18NMessagePath() throws VmUnableToOpenVConfigException,
        VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsQueryVconfig(m_fileName, MSG_FILE);
        }
    }

    /**
     * Sets the locale file path for the vconfig.dat file
     * associated with this object.
     * @param localeFilePath The locale file path.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmUnableToSetVConfigException Thrown when the
     * vconfig.dat file can't be successfully written to.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public void setLocaleFilePath(String localeFilePath) throws
        VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            // The locale path is stored under the LOCALE_FILE selector.
            PvcsVconfig(m_fileName, LOCALE_FILE, localeFilePath);
        }
    }


    /**
     * Gets the locale file path for the vconfig.dat file
     * associated with this object.
     * @return The locale file path.
     * @exception VmUnableToOpenVConfigException Thrown when the
     * vconfig.dat file can't be open for writing.
     * @exception VmUnableToGetVConfigException Thrown when the
     * vconfig.dat file can't be read and parsed correctly.
     * @exception VmSerialNumbersDoNotMatchException Thrown when
     * the number checks don't match so there is possible corruption.
     * @exception VmCorruptVConfigException Thrown when corruption
     * to the vconfig.dat file is detected.
     * @exception VmException Thrown when an unexpected error
     * occurs.
     */
    public String getLocaleFilePath() throws VmUnableToOpenVConfigException,
        VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsQueryVconfig(m_fileName, LOCALE_FILE);
        }
    }

    /**
     * A single native writer for all settings. setting must be one of the constants above.
     */
    private static native void PvcsVconfig(String filename,
        int setting, String value) throws VmUnableToOpenVConfigException,
        VmUnableToGetVConfigException, VmUnableToSetVConfigException,
        VmSerialNumbersDoNotMatchException, VmCorruptVConfigException,
        VmUnknownUserIdSourceException, VmException;


    /**
     * A single native reader for all settings. It declares no VmUnableToSetVConfigException
     * because it does not write.
     */
    private static native String PvcsQueryVconfig(String filename,
        int setting) throws VmUnableToOpenVConfigException,
        VmUnableToGetVConfigException, VmSerialNumbersDoNotMatchException,
        VmCorruptVConfigException, VmException;
}
