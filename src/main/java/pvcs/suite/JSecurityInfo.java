package pvcs.suite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import pvcs.system.PvcsSystem;
import pvcs.util.Password;

/**
 * The security settings of this installation: the password that must be given to create a
 * project database. It is kept encrypted in the security settings file, in the lib directory of
 * the installation (the user's home directory when the installation directory is not known).
 * With no file, or no password in it, no password is needed.
 */
public class JSecurityInfo
{
    /** Name of the security settings file. */
    public static final String SECURITY_FILE = "jsecurity.properties";
    /** Key of the encrypted password in the file. */
    protected static final String PASSWORD_KEY = "pvcs.security.createpdb.password";

    protected File m_file;
    /** The encrypted password, or null when none is set. */
    protected String m_encryptedPassword;

    protected JSecurityInfo(File file) throws UnableToOpenSecuritySettingsFileException
    {
        m_file = file;
        if (!file.exists())
            return;

        Properties props = new Properties();
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            props.load(in);
        }
        catch (IOException e)
        {
            throw new UnableToOpenSecuritySettingsFileException();
        }
        finally
        {
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        String value = props.getProperty(PASSWORD_KEY);
        m_encryptedPassword = (value == null || value.length() == 0) ? null : value;
    }

    /**
     * Reads the security settings of this installation.
     */
    public static JSecurityInfo getJSecurityInfo() throws UnableToOpenSecuritySettingsFileException
    {
        String installDir = PvcsSystem.getSystem().getInstallDir();
        File dir = (installDir != null)
            ? new File(installDir, "lib")
            : new File(System.getProperty("user.home"));
        return new JSecurityInfo(new File(dir, SECURITY_FILE));
    }

    /**
     * True when the password matches the one set, or when none is set.
     */
    public boolean checkPassword(String password)
    {
        if (m_encryptedPassword == null)
            return true;
        if (password == null)
            return false;
        return m_encryptedPassword.equals(Password.getEncryptedHex(password));
    }

    /**
     * Sets the password; null or empty removes it. Stored by setJSecurityInfo.
     */
    public void setPassword(String password)
    {
        m_encryptedPassword = (password == null || password.length() == 0)
            ? null : Password.getEncryptedHex(password);
    }

    /**
     * Writes the settings to the security settings file.
     */
    public void setJSecurityInfo() throws UnableToOpenSecuritySettingsFileException
    {
        Properties props = new Properties();
        if (m_encryptedPassword != null)
            props.setProperty(PASSWORD_KEY, m_encryptedPassword);

        OutputStream out = null;
        try
        {
            out = new FileOutputStream(m_file);
            props.store(out, null);
        }
        catch (IOException e)
        {
            throw new UnableToOpenSecuritySettingsFileException();
        }
        finally
        {
            try { if (out != null) out.close(); } catch (IOException e) { }
        }
    }
}
