package pvcs.vm.servlet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.html.URLString;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.S;
import pvcs.suite.ItemBean;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.servlet.ServletItemBean;
import pvcs.util.IndiusArray;
import pvcs.util.PvcsDateFormat;
import pvcs.util.Sort;
import pvcs.vm.LockInfoSelector;
import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmNoSuchRevisionException;

/**
 * The <i>VersionedFileBean</i> class represents a single Versioned file item for the
 * Version Manager Servlet Interface and is useful for for JavaServerPages.  Its properties
 * are used by the Servlet engine when displaying file-related information for a folder
 * or when displaying file information for a specific revision.
 */
public class VersionedFileBean extends ServletItemBean implements Sort.Compare
{
    public static final String LOCKED_IMAGE_FILE_NAME = "file_lock.gif";
    public static final String UNLOCKED_IMAGE_FILE_NAME = "file.gif";
    public static final String MISSING_IMAGE_FILE_NAME = "file_missing.gif";
    public static final String CURRENT_CONTENTS_PAGE = "contentpage";
    public static final String PROJECT_BASE = "base";

    protected VmVersionedItem m_versionedItem;
    protected boolean m_missingArchive;
    protected int m_currentContentsPage = 1;
    protected IndiusArray m_lockArray;
    protected boolean m_is53Project;
    protected PvcsDateFormat m_dateFormat;
    protected boolean m_noRevisionAccess;
    protected String m_base = null;

    /**
     * Creates file item for the Servlet interface.
     *
     * @param versionedItem file item viewed and manipulated in this Servlet interface.
     *
     * @param servletPath the part of the "calling" URL that identifies this Servlet.  This
     * value must be provided when instancing objects for the Servlet Engine.
     *
     * @param is53Project flag indicating if this Servlet interface has more than one
     * archive root.
     *
     * @param dateFormat object that contains a date format mask and is used to
     * manage the display of dates in the Servlet interface.
     */
    public VersionedFileBean(VmVersionedItem versionedItem, String servletPath,
        boolean is53Project, PvcsDateFormat dateFormat)
    {
        super(versionedItem, servletPath);
        m_versionedItem = versionedItem;
        m_is53Project = is53Project;
        m_dateFormat = dateFormat;

        // A missing or unreadable archive is recorded here rather than thrown, so later getters
        // can return null or the missing image instead of failing.
        VmArchive archive = m_versionedItem.getArchive();
        PvcsAttributeHelper helper = archive.getPvcsAttributeHelper();

        // Attributes are loaded only when they are not already in sync, which avoids reloading the
        // archive for every bean built over a folder listing.
        if (!helper.inSyncAttributesUnforced())
        {
            try
            {
                helper.loadAttributes();
            }
            catch (PvcsLoadException e)
            {
                // Returning here skips the isIoProblem check below; a load failure alone is enough
                // to mark the archive missing.
                m_missingArchive = true;
                return;
            }
        }

        m_missingArchive = archive.isIoProblem();
    }

    /**
     * Creates file item for the Servlet interface.
     *
     * @param entity Version Manager object that represents the archive file for the Servlet interface.
     *
     * @param servletPath the part of the "calling" URL that identifies this Servlet.  This
     * value must be provided when instancing objects for the Servlet Engine.
     *
     * @param is53Project flag indicating if this Servlet interface has more than one
     * archive root.
     *
     * @param dateFormat object that contains a date format mask and is used to
     * manage the display of dates in the Servlet interface.
     */
    public VersionedFileBean(PvcsEntity entity, String servletPath,
        boolean is53Project, PvcsDateFormat dateFormat)
    {
        // Delegates so both entry points share the same archive loading and missing-archive
        // detection.
        this(VmTypeManager.getVmVersionedItem(entity),
            servletPath, is53Project, dateFormat);
    }

    /**
     * Returns the file's Trunk or default branch revision number.
     *
     * @return the revision number.
     */
    public String getDefaultRevision()
    {
        if (m_versionedItem == null)
            return null;

        // The flag is reset on every call, so isNoRevisionAccess reflects only the most recent
        // call to getDefaultRevision and is false before the first call.
        m_noRevisionAccess = false;
        String revision = null;

        try
        {
            revision = m_versionedItem.getDefaultRevision();
        }
        catch (PvcsSecurityException e)
        {
            // A security failure is reported through the flag and a log line rather than thrown,
            // and the method then returns null.
            m_noRevisionAccess = true;

            SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss.SSS");
            String timestamp = timestampFormat.format(new Date());
            System.out.println("[" + timestamp + "] " + "VersionedFileBean.getDefaultRevision: " +
                "exception=" + e.getMessage() + ", " + "versionedFile=" + m_versionedItem.getName() +
                ", archive=" + m_versionedItem.getArchive().getName());
        }
        catch (VmNoSuchRevisionException e)
        {
            // A missing default revision also yields null, but it leaves the access flag false.
            e.printStackTrace();
        }

        return revision;
    }

    /**
     * Determines if the user can view revision information of the file.
     *
     * @return <i>true</i> if the file's archive cannot be used to access revision
     * information for this file.
     */
    public boolean isNoRevisionAccess()
    {
        return m_noRevisionAccess;
    }

    /**
     * Determines if the file's archive is useable.
     *
     * @return <i>true</i> if the file's archive could not be loaded or has an i/o problem.
     */
    public boolean isMissing()
    {
        // Once the archive is known to be missing, the check is not repeated; the flag never goes
        // back to false.
        if (!m_missingArchive)
        {
            try
            {
                // The return value is ignored; the call only probes the archive through the lock
                // count so that a load failure surfaces as PvcsLoadException.
                getImageFileName();  // try to load archive attributes
            }
            catch (PvcsLoadException e)
            {
                m_missingArchive = true;
            }
        }

        return m_missingArchive;
    }

    /**
     * Returns the page number used when viewing the folder contents.
     */
    public int getCurrentContentsPage()
    {
        return m_currentContentsPage;
    }

    /**
     * Sets the page number to be used when viewing the folder contents.
     */
    public void setCurrentContentsPage(int currentContentsPage)
    {
        m_currentContentsPage = currentContentsPage;
    }

    /**
     * Returns the archive path of the file.
     */
    public String getArchivePath()
    {
        return m_versionedItem.getArchivePath();
    }

    /**
     * Returns the user ID of the project that contains this file.
     */
    public String getUserId()
    {
        // The file must have a project ancestor; the lookup result is dereferenced without a null
        // check.
        return VmTypeManager.getVmProject(m_versionedItem.getParent(VmTypeManager.VM_PROJECT_ATTRID)).getUserId();
    }

    /**
     * Returns the versioned file's full name.  For a 5.3 project the name is built
     * from the file's name and its archive path.
     */
    public String getFullArchiveName()
    {
        // Outside a 5.3 project the plain name is used; inside one the archive path is folded in
        // so that files from different archive roots stay distinct.
        if (!m_is53Project)
            return m_versionedItem.getName();

        return EntityPath.toString(null, null,
            m_versionedItem.getName(), m_versionedItem.getArchivePath());
    }

    /**
     * Returns a URL to the Version Manager Servlet.  The URL causes a revision page to
     * be displayed.
     */
    public String getRevisionPageUrl()
    {
        if (m_missingArchive)
            return null;

        String entityUrl = getEntityUrl();

        StringBuffer buf = new StringBuffer();
        buf.append("?jsp=revision&");
        buf.append(CURRENT_CONTENTS_PAGE);
        buf.append("=");
        buf.append(m_currentContentsPage);

        // The base is appended exactly as stored, which is already URL-encoded by setProjectBase.
        if (m_base != null)
        {
          buf.append("&");
          buf.append(PROJECT_BASE);
          buf.append("=");
          buf.append(m_base);
        }

        return entityUrl + buf.toString();
    }

    /**
     * Returns the Date Formatter used by this Servlet.
     */
    public PvcsDateFormat getDateFormat()
    {
        return m_dateFormat;
    }

    /**
     * Returns the date and time the file was last checked in.
     */
    public Date getDateCheckedIn()
    {
        if (m_missingArchive)
            return null;

        return m_versionedItem.getLastCheckinTime();
    }

    /**
     * Returns the date and time the file was last checked in as a formatted string.  Use the Date
     * Formatter returned in <i>getDateFormat()</i> to format a <i>Date</i> from the
     * <i>getDateCheckedIn()</i> method.
     */
    public String getDateCheckedInAsString()
    {
        if (m_missingArchive)
            return null;

        // The date format must be non-null whenever the archive is present.
        return m_dateFormat.format(m_versionedItem.getLastCheckinTime()).toString();
    }

    /**
     * Returns the date and time the file was last checked in.
     */
    public Date getDateModified()
    {
        if (m_missingArchive)
            return null;

        return m_versionedItem.getLastCheckinTime();
    }

    /**
     * Returns the date and time the file was last checked in as a formatted string.  Use the Date
     * Formatter returned in <i>getDateFormat()</i> to format a <i>Date</i> from the
     * <i>getDateModified()</i> method.
     */
    public String getDateModifiedAsString()
    {
        if (m_missingArchive)
            return null;

        return m_dateFormat.format(m_versionedItem.getLastCheckinTime()).toString();
    }

    /**
     * Returns an array containing the usernames of the users that have the file
     * checked out and locked, sorted by locked revision.
     */
    public String[] getLockedBy()
    {
        // Null means the archive is unusable, while an empty array means there are no locks;
        // callers can tell the two apart.
        if (m_missingArchive)
            return null;

        LockInfo[] locks = m_versionedItem.getLocks();

        if (locks != null && locks.length > 0)
        {
            // The locks are copied into the field because doCompare reads from m_lockArray by
            // index during the sort.
            m_lockArray = new IndiusArray(locks.length);

            for (int i = 0; i < locks.length; ++i)
                m_lockArray.addElement(locks[i]);

            // The sort uses doCompare, which puts higher revisions first and, for the same
            // revision, the earlier lock time first.
            Sort.quicksort(m_lockArray.size(), true, this, new Sort.VectorSwap(m_lockArray));

            Vector<String> lockVec = new Vector<String>();

            for (int i = 0; i < m_lockArray.size(); i++)
            {
                lockVec.addElement(((LockInfo) m_lockArray.elementAt(i)).getLocker());
            }

            String[] lockStrings = new String[lockVec.size()];
            lockVec.copyInto(lockStrings);

            return lockStrings;
        }

        return new String[0];
    }

    /**
     * Returns a single string describing where the file is checked out (locked).
     */
    public String getCheckOutLocation()
    {
        return LockInfoSelector.getCheckOutLocation(m_versionedItem);
    }

    /**
     * Returns the working folder path of those folders that have the file checked out (locked).
     * Multiple folder paths are separated by <i>S.CR</i> followed by a space.
     */
    public String getCheckOutFolder()
    {
        if (m_missingArchive)
            return null;

        LockInfo[] locks = m_versionedItem.getLocks();

        if (locks != null && locks.length > 0)
        {
            // This rebuilds the same sorted lock list as getLockedBy, so folder order matches the
            // order of the lockers.
            m_lockArray = new IndiusArray(locks.length);

            for (int i = 0; i < locks.length; ++i)
                m_lockArray.addElement(locks[i]);

            Sort.quicksort(m_lockArray.size(), true, this, new Sort.VectorSwap(m_lockArray));

            StringBuffer lockStringBuf = new StringBuffer();

            for (int i = 0; i < m_lockArray.size(); i++)
            {
                String folderPath = ((LockInfo) m_lockArray.elementAt(i)).getWorkItemPath();

                // A separator goes before every entry except the first, so the result never starts
                // with S.CR.
                if (lockStringBuf.length() != 0)
                {
                  lockStringBuf.append(S.CR);
                  lockStringBuf.append(" ");
                }

                // An empty folder path still takes a single space, which keeps positions aligned
                // with getLockedBy.
                if (folderPath != null && folderPath.length() > 0)
                    lockStringBuf.append(folderPath);
                else
                    lockStringBuf.append(" ");
            }

            return lockStringBuf.toString();
        }

        // With no locks the result is an empty string, while a missing archive gives null.
        return "";
    }

    /**
     * Sets the name of the project base.  The value is stored URL-encoded and is
     * used when building the revision page and return URLs.
     *
     * @param base the name of the project base.
     */
    public void setProjectBase(String base)
    {
        // The base is encoded once here, for the query string; getReturnURL decodes it before
        // encoding it as a path.
        m_base = URLUTF8Codec.encode(base);
    }

    /**
     * Returns the full Version Manager path to the archive file.  The path contains this
     * file's parent path and the archive file's full name.
     */
    public String getEntityPath()
    {
        PvcsEntity parent = m_entity.getParent();

        if (parent == null)
            return "";

        StringBuffer parentEntityBuf = new StringBuffer();
        parentEntityBuf.append(parent.getEntityPath());

        // A slash is added only when the parent path does not already end with one, so a root path
        // "/" yields "/name" rather than "//name".
        if (!parent.getEntityPath().endsWith("/"))
            parentEntityBuf.append("/");

        parentEntityBuf.append(this.getFullArchiveName());
        return parentEntityBuf.toString();
    }

    /**
     * Returns a URL to the Version Manager Servlet that points to this file.
     *
     * @return a URL.
     */
    public String getEntityUrl()
    {
        PvcsEntity parent = m_entity.getParent();

        if (parent == null)
            return "";

        StringBuffer parentEntityBuf = new StringBuffer();
        parentEntityBuf.append(parent.getEntityPath());

        if (!parent.getEntityPath().endsWith("/"))
            parentEntityBuf.append("/");

        parentEntityBuf.append(this.getFullArchiveName());

        // Only the entity path is encoded; the servlet path is prepended unchanged.
        return m_servletPath + URLString.encodePath(parentEntityBuf.toString());
    }

    /**
     * Returns a "return URL" for this Version Manager Servlet.  It is used to return
     * the user back to the appropriate folder contents page.
     */
    public String getReturnURL()
    {
        String entityPath = null;

        // When a project base is set, the return URL leads back to the base instead of to the
        // parent folder.
        if (this.m_base != null)
          entityPath = URLUTF8Codec.decode(this.m_base);
        else
        {
          PvcsEntity parent = m_entity.getParent();

          if (parent == null)
              return "";

          entityPath = parent.getEntityPath();
        }

        StringBuffer buf = new StringBuffer();
        buf.append(m_servletPath);
        // The stored base is URL-encoded for the query string, so it is decoded above and the
        // path is encoded once here.
        buf.append(URLString.encodePath(entityPath));
        buf.append("?jsp=content&");
        buf.append("page");
        buf.append("=");
        buf.append(m_currentContentsPage);

        return buf.toString();
    }


    /**
     * Returns the name of the image file associated with this file.
     */
    public String getImageFileName()
    {
        // A missing archive takes priority, so getLockCount is never called on an unusable
        // archive.
        if (m_missingArchive)
            return MISSING_IMAGE_FILE_NAME;
        else if (m_versionedItem.getLockCount() > 0)
            return LOCKED_IMAGE_FILE_NAME;
        else
            return UNLOCKED_IMAGE_FILE_NAME;
    }

    /**
     * Instantiates a single versioned revision of this file.
     */
    public ItemBean instanceChildItem(Object entity)
    {
        return new RevisionBean((PvcsEntity) entity, getServletPath(), m_dateFormat);
    }

    /**
     * Compares locks of this versioned file by locked revision, then by lock time.
     */
    public int doCompare(int index1, int index2)
    {
        LockInfo rev1 = (LockInfo) m_lockArray.elementAt(index1);
        LockInfo rev2 = (LockInfo) m_lockArray.elementAt(index2);
        int num1, num2;

        // Revisions are split on dots and compared one numeric field at a time. For example, 1.10
        // sorts before 1.9, because the second field is 10 compared with 9.
        StringTokenizer st1 = new StringTokenizer(rev1.getLockedRevision(), ".");
        StringTokenizer st2 = new StringTokenizer(rev2.getLockedRevision(), ".");

        // For the same revision string, the earlier lock comes first. A null lock time counts as
        // 0, so it sorts before any dated lock.
        if (rev1.getLockedRevision().equals(rev2.getLockedRevision()))
        {
            Date date1 = rev1.getTimeLocked();
            Date date2 = rev2.getTimeLocked();
            long d1 = date1 == null ? 0 : date1.getTime();
            long d2 = date2 == null ? 0 : date2.getTime();

            if (d1 == d2)
                return 0;
            else if (d2 > d1)
                return -1;

            return 1;
        }

        while (st1.hasMoreElements())
        {
            num1 = 0;
            String rev1Str = (String) st1.nextElement();

            // A "*" field becomes Integer.MAX_VALUE, so it ranks above any number. Any other
            // non-numeric field throws NumberFormatException.
            if (rev1Str.equals("*"))
                num1 = Integer.MAX_VALUE;
            else
                num1 = Integer.parseInt(rev1Str);

            if (st2.hasMoreElements())
            {
                    num2 = 0;
                    String rev2Str = (String) st2.nextElement();

                    if (rev2Str.equals("*"))
                        num2 = Integer.MAX_VALUE;
                    else
                        num2 = Integer.parseInt(rev2Str);

                    if (num1 != num2)
                    {
                        // A larger field returns -1, which puts it first, so the order is
                        // descending.
                        if (num1 > num2)
                            return -1;
                        else
                            return 1;
                    }
            }
            else
            {
                // If the first revision has more fields, it sorts after the shorter one, so 1.2
                // comes before 1.2.1.
                return 1;
            }
        }

        // If the second revision has more fields, it sorts after, which mirrors the case above.
        if (st2.hasMoreElements())
            return -1;

        return 0;
    }

    /**
     * Compares the Rev1 and Rev2 revision strings sent within the arguments. Sorts
     * revisions in descending numerical order with regard to decimal points. Handles
     * special '*' characters by placing them at the top of the sort.
     *
     * @param Rev1 the left-hand side revision string to be compared.
     * @param Rev2 the right-hand side revision string to be compared.
     * @return an int representing the relative numerical order of the sent revision
     *         strings.
     */
    public static int compareRevisions(String Rev1, String Rev2)
    {
        int num1, num2;

        StringTokenizer st1 = new StringTokenizer(Rev1, ".");
        StringTokenizer st2 = new StringTokenizer(Rev2, ".");

        // Equal strings return 0 before any parsing. Otherwise the same rules as doCompare apply,
        // with descending fields, "*" highest and shorter revisions first.
        if (Rev1.equals(Rev2))
            return 0;

        while (st1.hasMoreElements())
        {
            num1 = 0;
            String rev1Str = (String) st1.nextElement();

            if (rev1Str.equals("*"))
                num1 = Integer.MAX_VALUE;
            else
                num1 = Integer.parseInt(rev1Str);

            if (st2.hasMoreElements())
            {
                    num2 = 0;
                    String rev2Str = (String) st2.nextElement();

                    if (rev2Str.equals("*"))
                        num2 = Integer.MAX_VALUE;
                    else
                        num2 = Integer.parseInt(rev2Str);

                    if (num1 != num2)
                        if (num1 > num2)
                            return -1;
                        else
                            return 1;
            }
            else
            {
                return 1;
            }
        }

        if (st2.hasMoreElements())
            return -1;

        return 0;
    }
}
