/*
 * Keeps a record of when each user last registered. Each user is stored under a "user."-prefixed
 * key in a Properties object that mirrors a file on disk, and a parallel Hashtable holds the same
 * keys with parsed Dates. The constructor loads the file, parses the dates and drops entries older
 * than the cache window. registerUser stamps the current time, prunes the same way and writes the
 * file back. Both maps must be updated together, and dates are written and read with one US LONG
 * date-time format so stored strings parse back.
 */
package pvcs.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import pvcs.i18n.I18n;


public class PvcsUserLog
{
    /**
     * Marks which property keys are user entries; keys without it are loaded and saved but never
     * parsed or pruned.
     */
    protected static final String USER_PREFIX = "user.";
    protected String m_userFile = null;
    protected Properties m_userProps = new Properties();
    /**
     * Only keys whose value parsed as a date are here, so the user count and pruning see only
     * those entries.
     */
    protected Hashtable m_userDates = new Hashtable();
    /**
     * Cutoff used by the last prune; a repeat call with an equal cutoff skips the scan.
     */
    protected Date m_lastRemoveDate = null;
    protected int m_cacheDays = 30;

    protected DateFormat m_dateFormat = 
        DateFormat.getDateTimeInstance(DateFormat.LONG, 
                                       DateFormat.LONG, Locale.US);


    public PvcsUserLog()
    {
    }
    public PvcsUserLog( String userFile, int cacheDays)
    {

        m_userFile = userFile;
        m_cacheDays = cacheDays;
        loadUserProperties();

    }

    public int getUserCount()
    {
        return (m_userDates.size());
    }

    public Date getSinceDate()
    {
        // Returns a copy, so callers cannot change the stored cutoff through the result.
        return (new Date(m_lastRemoveDate.getTime()));
    }


    public void registerUser(String pvcsUser, String webUser)
    {
        Date now = new Date();

        // The properties hold the formatted string for the file, while the Date goes to the
        // in-memory map used for pruning.
        m_userProps.put(USER_PREFIX + pvcsUser, m_dateFormat.format(now));
        m_userDates.put(USER_PREFIX + pvcsUser, now);

        // getCacheDate is truncated to midnight, so on most calls made on the same day the cutoff
        // matches m_lastRemoveDate and no scan runs.
        removeUserProperties(getCacheDate());

        saveUserProperties();
    }
    public synchronized void removeUserProperties(Date removeDate)
    {
        // Example: a first call on one day with a new midnight-based cutoff scans every entry, and
        // later calls that day with the same cutoff return here.
        if (removeDate == null || removeDate.equals(m_lastRemoveDate))
            return;

        Enumeration e = m_userDates.keys();


        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();

            // An entry is dropped only when it is strictly older than the cutoff, and it is
            // removed from both maps so they stay in step.
            if (((Date)m_userDates.get(key)).before(removeDate))
            {
                m_userProps.remove(key);
                m_userDates.remove(key);
            }
        }

        m_lastRemoveDate = removeDate;

    }
    public synchronized void saveUserProperties()
    {
        File propFile = new File(m_userFile);

        // The file is only overwritten, never created; if it is missing or read-only, changes stay
        // in memory.
        if (!propFile.exists() || !propFile.canWrite())
            return;

        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(propFile);

            m_userProps.store(fos, "header");

            fos.close();
            fos = null;

        }
        catch (IOException ex)
        {
            // Write errors are only logged, so the caller continues with its in-memory state.
            System.err.println(I18n.getStr(this,
                               "ERROR_SAVING_PVCSUSERS_PROPERTY_FILE",
                               "Could not save PVCSUsers.properties file"));

            ex.printStackTrace(System.err);
        }
    }
    private Date getCacheDate()
    {
        Calendar removeDate = Calendar.getInstance(Locale.US);
        // Clearing HOUR, MINUTE, SECOND, MILLISECOND and AM_PM moves the time to midnight at the
        // start of today.
        removeDate.set(Calendar.HOUR, 0);
        removeDate.set(Calendar.MINUTE, 0);
        removeDate.set(Calendar.SECOND, 0);
        removeDate.set(Calendar.MILLISECOND, 0);
        removeDate.set(Calendar.AM_PM, 0);

        // Example: at 14:20 on day 100 of the year with 30 cache days, the cutoff is day 70 at
        // 00:00.
        removeDate.add(Calendar.DAY_OF_YEAR, -1 * m_cacheDays);

        return (removeDate.getTime());
    }

    private void loadUserProperties()
    {

        File propFile = new File(m_userFile);

        // A missing or unreadable file leaves the properties empty, and parsing and pruning still
        // run.
        if (propFile.exists() && propFile.canRead())
        {
            FileInputStream fis = null;

            try
            {
                fis = new FileInputStream(propFile);

                m_userProps.load(fis);

                fis.close();
                fis = null;

            }
            catch (IOException ex)
            {
                System.err.println(I18n.getStr(this,
                                   "ERROR_LOADING_PVCSUSERS_PROPERTY_FILE",
                                   "Could not load PVCSUsers.properties file"));

                ex.printStackTrace(System.err);
            }
        }

        // Parsing must run before pruning, because pruning reads dates only from m_userDates.
        parseUserProperties();

        removeUserProperties(getCacheDate());

    }
    private void parseUserProperties()
    {
        Enumeration e = m_userProps.propertyNames();

        while (e.hasMoreElements())
        {
            String prop = (String)e.nextElement();

            if (prop.startsWith(USER_PREFIX))
            {

                try
                {
                    String dateString = m_userProps.getProperty(prop);

                    // A value that fails to parse is skipped, so its key stays in the properties
                    // and the file but is never counted or pruned.
                    Date propDate = m_dateFormat.parse(dateString);

                    m_userDates.put(prop, propDate);

                }
                catch (ParseException ex)
                {
                }

            }

        }
    }

}
