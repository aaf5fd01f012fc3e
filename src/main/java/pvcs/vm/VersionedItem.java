package pvcs.vm;

import com.objectspace.jgl.Sequence;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckInOutCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogInfo;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VersionRevisionPair;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmsContext;
import pvcs.workitem.WorkPath;

/**
 * A versioned item of a VM project: the project-side entity of an archive (entity helper of
 * VmTypeManager.VERSIONEDITEM_TYPEID, also handed out as VmVersionedItem and VmVersionable).
 * The archive is found through the ARCHPATH attribute; every archive command runs on it with
 * the VmsContext of the enclosing project. Its children (VersionedItemContainer) are the
 * revision items of the archive.
 */
public class VersionedItem extends BaseEntity implements VmVersionedItem, VmVersionable
{
    /** Label/revision pairs of archives, registered when archive data is read in one pass. */
    private static final LabelRevPairs c_labelRevPairs = new LabelRevPairs();

    /** The archive bound by initVersionedItem or looked up from ARCHPATH. */
    protected VmArchive m_archive;

    /**
     * Label/revision pairs registered per archive name, so that a label can be resolved without
     * opening the archive again.
     */
    public static class LabelRevPairs
    {
        private final Hashtable m_archives = new Hashtable();

        /**
         * Registers the pairs (VersionRevisionPair elements) of an archive, replacing the ones
         * registered before.
         */
        public void add(String archiveName, Enumeration pairs)
        {
            if (archiveName == null)
                return;
            Hashtable labels = new Hashtable();
            while (pairs != null && pairs.hasMoreElements())
            {
                Object o = pairs.nextElement();
                if (o instanceof VersionRevisionPair)
                {
                    VersionRevisionPair pair = (VersionRevisionPair) o;
                    if (pair.getVersion() != null && pair.getRevision() != null)
                        labels.put(pair.getVersion(), pair.getRevision());
                }
            }
            m_archives.put(archiveName, labels);
        }

        /**
         * Returns the revision registered for a label of an archive, or null.
         */
        public String getRevision(String archiveName, String label)
        {
            if (archiveName == null || label == null)
                return null;
            Hashtable labels = (Hashtable) m_archives.get(archiveName);
            return labels == null ? null : (String) labels.get(label);
        }

        /**
         * Forgets the pairs of an archive, e.g. after a label command changed them.
         */
        public void remove(String archiveName)
        {
            if (archiveName != null)
                m_archives.remove(archiveName);
        }
    }

    public static LabelRevPairs getLabelRevPairs()
    {
        return c_labelRevPairs;
    }

    /**
     * True if the revision number lies on a branch (more than two numbers, e.g. 1.2.1.1).
     */
    public static boolean hasBranch(String revision)
    {
        if (revision == null)
            return false;
        int first = revision.indexOf('.');
        return first >= 0 && revision.indexOf('.', first + 1) >= 0;
    }

    /**
     * Returns a message telling why a version label can't be used, or null if it can. An empty
     * label means "no label" and is accepted. A label must not start with a digit, since it
     * would be taken for a revision number.
     */
    public static String getInvalidLabelMessage(String label)
    {
        if (label == null || label.length() == 0)
            return null;
        if (Character.isDigit(label.charAt(0)))
            return I18n.getStr(VersionedItem.class, "INVALID_LABEL_STARTS_WITH_DIGIT",
                "A version label cannot begin with a number.");
        return null;
    }

    // ------------------------------------------------------------------
    // VmVersionedItem
    // ------------------------------------------------------------------

    public void initVersionedItem(VmArchive archive)
    {
        m_archive = archive;
    }

    public VmArchive getArchive()
    {
        if (m_archive == null)
            m_archive = getVmProjectRoot().getArchive(getArchivePath());
        return m_archive;
    }

    public VmArchive getCachedArchive()
    {
        if (m_archive != null)
            return m_archive;
        return getVmProjectRoot().getCachedArchive(getArchivePath());
    }

    public String getArchivePath()
    {
        return (String) getPvcsAttributeHelper().getAttribute(VmTypeManager.ARCHPATH);
    }

    public File getArchiveFile()
    {
        String path = getArchivePath();
        return path == null ? null : new File(MixedFilePath.convertToFilePath(path));
    }

    public boolean isEqualArchivePath(String path)
    {
        String mine = getArchivePath();
        if (mine == null || path == null)
            return mine == path;
        return MixedFilePath.compareFilePath(mine, path) == 1;
    }

    public WorkPath getWorkPath()
    {
        String path = (String) getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
        return path == null ? null : new WorkPath(path);
    }

    /**
     * Finds the revision item of the given revision number among the children.
     */
    public PvcsEntity findItem(String name)
    {
        PvcsContainer container = getPvcsContainer();
        return container == null ? null : container.getChildByName(name);
    }

    public void deleteArchive() throws PvcsException
    {
        VmTypeManager.getVmServices(this).getVmSvcArchive().delete(getArchivePath());
        getPvcsContainer().invalidateChildren();
    }

    public void copyArchive(String srcFilePath) throws PvcsException
    {
        VmTypeManager.getVmServices(this).getVmSvcArchive().copy(srcFilePath, getArchivePath());
        c_labelRevPairs.remove(getArchivePath());
        m_archive = null;
        getPvcsAttributeHelper().invalidateAttributes();
        getPvcsContainer().invalidateChildren();
    }

    public String getOwner()
    {
        return getArchive().getOwner();
    }

    public Date getCreateTime()
    {
        return getArchive().getCreateTime();
    }

    public int getRevisionCount()
    {
        return getArchive().getRevisionCount();
    }

    public int getLockCount()
    {
        return getArchive().getLockCount();
    }

    public String getDescription()
    {
        return getArchive().getDescription();
    }

    public void setWorkItemDescription(SetWorkItemDescriptionCmdOptions options) throws PvcsException
    {
        getArchive().setWorkItemDescription(options, getVmsContext(true));
    }

    public void setChangeDescription(SetChangeDescriptionCmdOptions options) throws PvcsException
    {
        getArchive().setChangeDescription(options, getVmsContext(true));
    }

    /**
     * The newest revision of the trunk, or null for an empty archive.
     */
    public String getTip()
    {
        return getBranchTip("*");
    }

    /**
     * The newest revision of a branch given as "1.2.1.*" ("*" alone stands for the trunk), or
     * null if the branch has no revision.
     */
    public String getBranchTip(String revBranch)
    {
        if (revBranch == null)
            return null;
        String prefix = revBranch.endsWith("*") ? revBranch.substring(0, revBranch.length() - 1) : revBranch;
        if (prefix.length() > 0 && !prefix.endsWith("."))
            prefix += ".";
        // a trunk revision has one dot (1.5), one of branch "1.2.1." as many as the prefix
        int dots = prefix.length() == 0 ? 1 : countDots(prefix);
        String tip = null;
        for (Enumeration e = getRevisionNumbers().elements(); e.hasMoreElements();)
        {
            String rev = (String) e.nextElement();
            if (rev == null || !rev.startsWith(prefix) || countDots(rev) != dots)
                continue;
            if (tip == null || compareRevisions(rev, tip) > 0)
                tip = rev;
        }
        return tip;
    }

    public String getRevByLabel(String revLabel)
    {
        String rev = c_labelRevPairs.getRevision(getArchivePath(), revLabel);
        if (rev != null)
            return rev;
        try
        {
            return getArchive().getRevByLabel(getVmsContext(false), revLabel);
        }
        catch (PvcsException e)
        {
            return null;
        }
    }

    public String getRevByPromoGroup(String revPromoGroup)
    {
        try
        {
            return getArchive().getRevByPromoGroup(getVmsContext(false), revPromoGroup);
        }
        catch (PvcsException e)
        {
            return null;
        }
    }

    /**
     * The revision number itself if the archive holds it, the tip for a branch given as
     * "1.2.1.*", else null.
     */
    public String getRevByRevNumber(String revRevNumber)
    {
        if (revRevNumber == null)
            return null;
        if (revRevNumber.endsWith("*"))
            return getBranchTip(revRevNumber);
        return getRevisionNumbers().contains(revRevNumber) ? revRevNumber : null;
    }

    public Sequence getVersionLabels() throws VmCorruptArchiveException, VmArchiveIOException
    {
        return getArchive().getVersionLabels(getVmsContext(false));
    }

    public Sequence getPromotionGroups() throws VmCorruptArchiveException, VmArchiveIOException
    {
        return getArchive().getPromotionGroups(getVmsContext(false));
    }

    /**
     * The revision of the default version label of the project, else the trunk tip.
     */
    public String getDefaultRevision() throws VmNoSuchRevisionException
    {
        String label = getDefaultLabel();
        String rev = (label != null) ? getRevByLabel(label) : getTip();
        if (rev == null)
            throw new VmNoSuchRevisionException(label != null ? label : "", getArchivePath());
        return rev;
    }

    /**
     * The default version label of the nearest enclosing project that sets one, or null.
     */
    public String getDefaultLabel()
    {
        for (PvcsEntity e = getParent(VmTypeManager.VM_PROJECT_ATTRID); e != null;
             e = e.isRoot() ? null : e.getParent(VmTypeManager.VM_PROJECT_ATTRID))
        {
            String version = VmTypeManager.getVmProject(e).getDefaultVersion();
            if (version != null && version.length() > 0)
                return version;
        }
        return null;
    }

    /**
     * The default development promotion group of the nearest enclosing project that sets one,
     * or null.
     */
    public String getDefaultDevPromoGroup()
    {
        for (PvcsEntity e = getParent(VmTypeManager.VM_PROJECT_ATTRID); e != null;
             e = e.isRoot() ? null : e.getParent(VmTypeManager.VM_PROJECT_ATTRID))
        {
            String group = VmTypeManager.getVmProject(e).getDefaultDevPromoGroup();
            if (group != null && group.length() > 0)
                return group;
        }
        return null;
    }

    public Date getLastCheckinTime()
    {
        return getArchive().getLastCheckinTime();
    }

    public boolean isLockedByUser() throws PvcsException
    {
        return getArchive().isLockedByUser(getVmsContext(false));
    }

    public boolean isLockedByUser(String user) throws PvcsException
    {
        return getArchive().isLockedByUser(getVmsContext(false), user);
    }

    public LockInfo[] getLocks()
    {
        return getArchive().getLocks();
    }

    // ------------------------------------------------------------------
    // VmVersionable
    // ------------------------------------------------------------------

    public CheckOutInfo checkOut(CheckOutCmdOptions options) throws PvcsException
    {
        computeWorkItem(options);
        return getArchive().checkOut(options, getVmsContext(true));
    }

    /**
     * The lock to check in from is chosen by a LockInfoSelector on this item (a revision that a
     * selector already on the options carries is taken over), which may also supply the work
     * item (check in from the check-out location). The archive layer asks the user through this
     * selector when several locks are eligible.
     */
    public CheckInInfo checkIn(CheckInCmdOptions options) throws PvcsException
    {
        computeWorkItem(options);
        LockInfoSelector selector = new LockInfoSelector(this, options.getRevisionNumber());
        selector.setApplicableLockInfo(options);
        options.setLockInfoSelector(selector);
        CheckInInfo info = getArchive().checkIn(options, getVmsContext(true));
        c_labelRevPairs.remove(getArchivePath());
        getPvcsContainer().invalidateChildren();
        return info;
    }

    public void modifyArchiveAttributes(ModifyArchivesCmdOptions options) throws PvcsException
    {
        getArchive().modifyArchiveAttributes(options, getVmsContext(true));
    }

    public void assignVersionLabel(AssignVersionLabelCmdOptions options) throws PvcsException
    {
        getArchive().assignVersionLabel(options, getVmsContext(true));
        c_labelRevPairs.remove(getArchivePath());
    }

    public void renameVersionLabel(RenameVersionLabelCmdOptions options) throws PvcsException
    {
        getArchive().renameVersionLabel(options, getVmsContext(true));
        c_labelRevPairs.remove(getArchivePath());
    }

    public void removeVersionLabel(RemoveVersionLabelCmdOptions options) throws PvcsException
    {
        getArchive().removeVersionLabel(options, getVmsContext(true));
        c_labelRevPairs.remove(getArchivePath());
    }

    public void promote(PromoteCmdOptions options) throws PvcsException
    {
        getArchive().promote(options, getVmsContext(true));
    }

    public void assignToPromoGroup(AssignToPromoGroupCmdOptions options) throws PvcsException
    {
        getArchive().assignToPromoGroup(options, getVmsContext(true));
    }

    public void moveToPromoGroup(MoveToPromoGroupCmdOptions options) throws PvcsException
    {
        getArchive().moveToPromoGroup(options, getVmsContext(true));
    }

    public void removeFromPromoGroup(RemoveFromPromoGroupCmdOptions options) throws PvcsException
    {
        getArchive().removeFromPromoGroup(options, getVmsContext(true));
    }

    public String lockRevision(LockRevisionCmdOptions options) throws PvcsException
    {
        return getArchive().lockRevision(options, getVmsContext(true));
    }

    public int checkPdb(CheckPdbCmdOptions options) throws PvcsException
    {
        return getArchive().checkPdb(options, getVmsContext(true));
    }

    public String unlockRevision(UnlockRevisionCmdOptions options) throws PvcsException
    {
        return getArchive().unlockRevision(options, getVmsContext(true));
    }

    public void deleteRevision(DeleteRevisionCmdOptions options) throws PvcsException
    {
        getArchive().deleteRevision(options, getVmsContext(true));
        getPvcsContainer().invalidateChildren();
    }

    public boolean queryAccess(QueryAccessCmdOptions options) throws PvcsException
    {
        return getArchive().queryAccess(options, getVmsContext(false));
    }

    public boolean isRevisionLockedByUser(String revision) throws PvcsException
    {
        return isRevisionLockedByUser(revision, getVmsContext(false).getUserId());
    }

    /**
     * True if the user holds a lock on the revision, or on any revision when revision is null.
     */
    public boolean isRevisionLockedByUser(String revision, String user) throws PvcsException
    {
        LockInfo[] locks = getLocks();
        for (int i = 0; locks != null && i < locks.length; i++)
        {
            if (user != null && !user.equals(locks[i].getLocker()))
                continue;
            if (revision == null || revision.equals(locks[i].getLockedRevision()))
                return true;
        }
        return false;
    }

    public LogInfo log(LogCmdOptions options) throws PvcsException
    {
        return getArchive().log(options, getVmsContext(false));
    }

    public Boolean isDifferent(VmIsDifferentCmdOptions options) throws PvcsException
    {
        return getArchive().isDifferent(options, getVmsContext(false));
    }

    // ------------------------------------------------------------------
    // helpers
    // ------------------------------------------------------------------

    /**
     * Sets the work item that a check-in or check-out works on: the given work item when it is
     * the target itself, the given directory plus the item's path below the base project, or
     * the item's own work path.
     */
    protected void computeWorkItem(CheckInOutCmdOptions options)
    {
        if (options.getWorkItem() == null)
        {
            options.setComputedWorkItem(getWorkPath());
        }
        else if (options.getWorkItemTarget() || options.getBaseProjectPath() == null)
        {
            options.setComputedWorkItem(options.getWorkItem());
        }
        else
        {
            String base = options.getBaseProjectPath();
            String path = getEntityPath();
            String relative = getName();
            if (path != null && MixedFilePath.compareFilePath(base, path) == 2)
                relative = path.substring(base.length()).replace('\\', '/');
            while (relative.startsWith("/"))
                relative = relative.substring(1);
            options.setComputedWorkItem(new WorkPath(MixedFilePath.addLeaf(options.getWorkItem().getPath(), relative)));
        }
    }

    protected VmsContext getVmsContext(boolean forWrite)
    {
        return VmTypeManager.getVmProject(getParent(VmTypeManager.VM_PROJECT_ATTRID)).getVmsContext(this, forWrite);
    }

    protected VmProjectRoot getVmProjectRoot()
    {
        return VmTypeManager.getVmProjectRoot(getId().getLocator().getRoot());
    }

    /**
     * The numbers of all revisions of the archive: the trunk revisions are the archive's
     * children, a branch hangs below the revision it starts from and holds its own revisions.
     */
    protected Vector getRevisionNumbers()
    {
        Vector numbers = new Vector();
        collectRevisionNumbers(getArchive().getPvcsContainer(), numbers);
        return numbers;
    }

    private static void collectRevisionNumbers(PvcsContainer container, Vector numbers)
    {
        if (container == null)
            return;
        for (Enumeration e = container.elements(); e.hasMoreElements();)
        {
            PvcsEntity child = (PvcsEntity) e.nextElement();
            if (child.isA(VmTypeManager.REVISION_ATTRID))
                numbers.addElement(child.getName());
            if (child.isContainer())
                collectRevisionNumbers(child.getPvcsContainer(), numbers);
        }
    }

    private static int countDots(String s)
    {
        int n = 0;
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) == '.')
                n++;
        return n;
    }

    /**
     * Compares two revision numbers of one branch number by number (1.10 is newer than 1.9).
     */
    private static int compareRevisions(String a, String b)
    {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++)
        {
            int d;
            try
            {
                d = Integer.parseInt(pa[i]) - Integer.parseInt(pb[i]);
            }
            catch (NumberFormatException e)
            {
                d = pa[i].compareTo(pb[i]);
            }
            if (d != 0)
                return d;
        }
        return pa.length - pb.length;
    }
}
