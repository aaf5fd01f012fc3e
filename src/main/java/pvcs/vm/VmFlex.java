package pvcs.vm;

import java.io.File;

import pvcs.exception.PvcsLicensingFailedException;
import pvcs.mlutils.MLAdapter;
import pvcs.util.IniFile;
import pvcs.util.IslvIni;
import pvcs.util.SetUID;
import pvcs.util.VMVersion;
import pvcs.util.WhichOS;

/**
 * Object representing a license with methods for checking in and out. It uses
 * the MLAdapter class (mlutils package) to connect to the FlexLM library.
 */
public class VmFlex
{
    /**
     * Not used in this class.
     */
    private static final int INI_SEM_WAIT_TIME = 250;
    private static final String TIMESTAMP_FILENAME
        = System.getProperty("user.home")
        + File.separatorChar
        + (WhichOS.isWindows() ? "islvtk.ini" : ".islvtk");
    private static final String INI_LICENSE_OPT_SECTION = "PVCSGUI_6.5";
    private static final String INI_LICENSE_OPT_KEY = "pvcs.toolkit";
    public static final String FEATURE = "VersionManager";
    // wait LINGER number of seconds after a checkin before giving up the license.
    public static final int LINGER = 0;
    // Number of seconds between checkin and checkout succeeding.
    public static final int LICENSE_TIMEOUT = 120;
    // For sampling only. If sample is true all the checkOut operations will always succeed.
    public static boolean c_sample = false;
    // Location of license server.
    public static String c_licensePath;
    // Serial number of license.
    public static String c_serialNumber;
    // Eval flag
    public static boolean c_eval = false;

    /**
     * Returns whether the license server is available at the license path. It
     * used VMVersion.FLX_Version as the feature version.
     *
     * @return <code>true</code> If the license server is available. <code>false</code> if not.
     */
    public static boolean serverAvailable()
    {
        // The ini file is read under the effective UID and the process switches back to the real
        // UID right after.
        SetUID.switchToEffectiveUID();

        if (c_licensePath == null)
        {
            c_licensePath = (new IslvIni()).getStringValue("Licensing", "SERVER");
        }

        SetUID.switchToRealUID();

        // "EVAL" skips the license server entirely and fixes the serial number to "0".
        if (c_licensePath.equals("EVAL"))
        {
            c_eval = true;
            c_serialNumber = "0";

            return true;
        }

        // A non-negative result means the server is available.
        if (0 <= MLAdapter.serverAvailable(FEATURE, VMVersion.FLX_Version, c_licensePath))
        {
            if (c_serialNumber == null)
            {
                c_serialNumber = MLAdapter.getSerialNumber(FEATURE, c_licensePath);

                if (0 < c_serialNumber.length())
                {
                    // A serial number that does not start with a digit is discarded, so it is
                    // fetched again on the next check.
                    if (!Character.isDigit(c_serialNumber.charAt(0)))
                    {
                        c_serialNumber = null;
                    }
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    public static void writeLicensePath()
    {
        IslvIni vmIni = new IslvIni();

        SetUID.switchToEffectiveUID();

        vmIni.setStringValue("Licensing", "SERVER", c_licensePath);
        vmIni.save();

        SetUID.switchToRealUID();
    }

    /**
     * Instance of method for acquiring the license.
     */
    private MLAdapter m_adapter;

    private static boolean c_pcliExe = false;

    /**
     * Creates a new FlexLM license adapter for the user name given.
     *
     * @param userName
     *            user name to use for the getting the license from the server.
     */
    VmFlex(String userName)
    {
        // keep only the last 32 characters of the session id as the seed
        String seed = MLAdapter.getSessionId();
        // Keeps the last 32 characters, for example a 40-character id drops its first 8.
        if (32 < seed.length())
        {
            seed = seed.substring(seed.length() - 32);
        }

        // The license path and the PCLI flag are resolved once per process and shared by every
        // instance.
        if (c_licensePath == null)
        {
            SetUID.switchToEffectiveUID();

            // get location of license server.
            c_licensePath = (new IslvIni()).getStringValue("Licensing",
                "SERVER");

            SetUID.switchToRealUID();

            String initname = System.getProperty("pvcs.initname");
            if (initname != null)
            {
                if (initname.equals("PCLI"))
                {
                    c_pcliExe = true;
                }
            }
        }

        if (c_serialNumber == null)
        {
            c_serialNumber = MLAdapter.getSerialNumber(FEATURE, c_licensePath);
        }

        // PCLI sessions keep the license for LICENSE_TIMEOUT seconds, other sessions for LINGER
        // seconds.
        m_adapter = new MLAdapter(userName, FEATURE,
            VMVersion.FLX_Version,
            c_licensePath,
            seed, (c_pcliExe ? LICENSE_TIMEOUT : LINGER));
    }

    /**
     * Attempts to get the lincese from the license server.
     *
     * @throws PvcsLicensingFailedException
     *             Is handle can not be created.
     * @return 0 or more is success, a negative value is failure.
     */
    public int checkOut()
        throws PvcsLicensingFailedException
    {
        // In sample mode every checkout succeeds without contacting the server.
        if (c_sample)
        {
            return 0;
        }

        int result = 0;

        if (null != m_adapter)
        {
            boolean goCheckout = true;

            if (c_pcliExe)
            {
                // To avoid bombarding the license server with requests, a
                // checkout only goes for real when LICENSE_TIMEOUT secs have
                // elapsed since the last recorded checkout.

                if (checkPcli())
                {
                    goCheckout = true;
                }
                else
                {
                    goCheckout = false;
                    // Within the timeout window the previous checkout is taken as still valid, so
                    // 0 is reported as success.
                    result = 0;
                }
            }
            else
            {
                goCheckout = true;
            }

            if (goCheckout)
            {
                result = m_adapter.checkOut();
                if (0 <= result)
                {
                    if (c_pcliExe)
                    {
                        writeTime();
                    }
                }
                else if (c_pcliExe)
                {
                    // For PCLI any failure is normalized to -1, and no timestamp is written.
                    result = -1;
                }
            }
        }
        else
        {
            throw new PvcsLicensingFailedException("Couldn't create a license handle.");
        }

        return result;
    }

    /**
     * Delegates to the adapter to check in the license it got upon
     * instantiation.
     */
    public void checkIn()
    {
        if (null != m_adapter)
        {
            m_adapter.checkIn();

            // Removes this user from the factory, so the next getVmFlex for the user builds a new
            // instance.
            VmFlexFactory.removeVmFlex(m_adapter.getUserName());
        }
    }

    public boolean hasMerantLicense()
    {
        return m_adapter.hasMerantLicense();
    }

    public String getErrorMessage()
    {
        return m_adapter.errString();
    }

    /*
     * Returns whether a real checkout is due: there is no timestamp, the clock
     * rolled back, or more than LICENSE_TIMEOUT seconds have passed since the
     * last recorded checkout.
     */
    private boolean checkPcli() {
        SetUID.switchToEffectiveUID();

        IniFile iniFile = new IniFile(TIMESTAMP_FILENAME, true);
        long lastCheckinTime = 0;
        long timeSinceLastCheckin = 0;

        String timeStamp = iniFile.getStringValue(INI_LICENSE_OPT_SECTION, INI_LICENSE_OPT_KEY);

        SetUID.switchToRealUID();

        if (timeStamp == null || 0 >= timeStamp.length()) {
            return true;
        }

        // The timestamp is stored with its bits inverted
        lastCheckinTime = ~(Integer.parseInt(timeStamp));

        long currTime = System.currentTimeMillis()/1000;

        // A stamp in the future forces a real checkout rather than waiting it out.
        if (currTime < lastCheckinTime) {
            // clock rolled over - proceed to checkout
            return true;
        }
        else
        if (LICENSE_TIMEOUT < currTime - lastCheckinTime)
        {
            return true;
        }
        else
        {
            // have a stamp and it is fresh
            return false;
        }
    }

    private void writeTime() {
        SetUID.switchToEffectiveUID();

        IniFile iniFile = new IniFile(TIMESTAMP_FILENAME, true);

        // Stamp the ini file with the current time, bits inverted
        iniFile.setStringValue(INI_LICENSE_OPT_SECTION, INI_LICENSE_OPT_KEY, (new Long(~(System.currentTimeMillis()/1000))).toString());
        
        iniFile.save();
        
        SetUID.switchToRealUID();
    }    
}
