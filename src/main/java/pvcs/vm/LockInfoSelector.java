/*
 * Works out which of the current user's locks on a versioned item a check-in applies to, and where
 * that lock was checked out. getInfo lazily builds the eligible lock list, which is filtered by
 * owner, revision and promotion group and kept newest first. setRevision and setGroup clear the
 * cache only when their value changes, so the next getInfo rebuilds the list. getLocation narrows
 * several locks by work path, getLocationAnyWayYouCan first applies workspace defaults, and
 * setApplicableLockInfo writes the chosen work item and revision into the check-in options.
 */
package pvcs.vm;

import java.util.Date;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmsLockInfo;
import pvcs.workitem.WorkPath;

/**
 * This class is used to assist in tracking down exactly which lock to check in from a
 * list of locks matching the current user.
 * <br>
 * <ul>
 *  <li>Only locks held by the current user are eligible.
 *  <li>If there is a revision, only locks whose locked or proposed revision matches it are used.
 *            If none match, the revision restriction is dropped.
 *  <li>If there is a promotion group, only locks in that group are used.
 *  <li>The eligible locks are kept newest first.
 *  <li>If several locks remain, the check out location is used to pick one where possible.
 * </ul>
 */
public class LockInfoSelector implements VmLockInfoSelector
{

    /**
     * When true, getInfo filters m_testLocks for m_testUser instead of asking the item for its
     * locks and the command set for the user.
     */
    private static boolean TESTING = false;
    private String m_testUser;
    private LockInfo[] m_testLocks;
    private VmVersionedItem m_item;
    private String m_promoGroup = "";
    protected String m_revision = "";
    /**
     * Cache flag for m_theLockInfos; getInfo rebuilds the list only while this is false.
     */
    private boolean m_haveInfo = false;
    // Eligible locks, newest first.
    private Vector m_theLockInfos;

    /**
     * When set, an item with no locks and no revisions is treated as holding one lock owned by the
     * current user.
     */
    private boolean m_simulateLockIfNoRevs = false;

    public LockInfoSelector(VmVersionedItem item)
    {   this(item, null);
    }

    public LockInfoSelector(VmVersionedItem item, String revision)
    {   m_item = item;
        setRevision(revision);
    }

    /**
     * Stores the revision as given, so m_revision may be null here;
     * setApplicableLockInfo(CheckInCmdOptions) checks for null before reading it from a selector
     * carried in the options.
     */
    public LockInfoSelector(String revision)
    {   m_revision = revision;
    }

    public void simulateLockIfNoRevs()
    {   m_simulateLockIfNoRevs = true;
    }

    public String getChooseLockTitle()
    {
        return  I18n.getStr(this, "CHOOSE_LOCK_TITLE", "Select Revision - {0}",
                            pvcs.util.MixedFilePath.getLeaf(m_item.getEntityPath()));
    }

    /**
     * Index 8 gives the multi-line full text, 1 the short header and 2 the input prompt; any other
     * index gives the single-line full text. The wording with the group is used when any eligible
     * lock has a promotion group, and checking that loads the lock list.
     */
    public String getInstructionString(int index)
    {   if(index==8)
            if(locksHavePromotionGroup())
                return I18n.getStr(this, "CHOOSE_LOCK_INSTRUCTIONS_NEWLINE",
                    "You have more than one lock for {0}.  Select the revision intended for check in.\n  Each revision is identified by the revision locked, the proposed new revision,\n  (promotion group), date locked, and optional check out location.",
                    m_item.getEntityPath());
            else
                return I18n.getStr(this, "CHOOSE_LOCK_INSTRUCTIONS_NEWLINE_NOGROUP",
                    "You have more than one lock for {0}.  Select the revision intended for check in.\nEach revision is identified by the revision locked, the proposed new revision,\ndate locked, and optional check out location.",
                    m_item.getEntityPath());
        if(index==1)
            return I18n.getStr(this, "CHOOSE_LOCK_INSTRUCTIONS_SHORT",
                               "You have more than one lock for {0}.\n",
                               m_item.getEntityPath());
        if(index==2)
            if(locksHavePromotionGroup())
                return I18n.getStr(this, "CHOOSE_LOCK_21",
                                   "Enter the revision number (old or new) or group to select the revision: ");
            else
                return I18n.getStr(this, "CHOOSE_LOCK_22",
                                   "Enter the revision number (old or new) to select the revision: ");
        if(locksHavePromotionGroup())
            return I18n.getStr(this, "CHOOSE_LOCK_INSTRUCTIONS",
                "You have more than one lock for {0}.  Select the revision intended for check in.  Each revision is identified by the revision locked, the proposed new revision, (promotion group), date locked, and optional check out location.",
                m_item.getEntityPath());
        else
            return I18n.getStr(this, "CHOOSE_LOCK_INSTRUCTIONS_NOGROUP",
                "You have more than one lock for {0}.  Select the revision intended for check in.  Each revision is identified by the revision locked, the proposed new revision, date locked, and optional check out location.",
                m_item.getEntityPath());
    }

    /**
     * With false, userSetLoc is null, so a location comes back only if every eligible lock shares
     * one work path.
     */
    public String getLocation(boolean wantWorkPath)
    {   if(wantWorkPath)
            return getLocationAnyWayYouCan(true);
        return getLocation(null);
    }

    /**
     * Returns the selector's own vector, so a later narrowing by getLocation to a single lock
     * shows through.
     */
    public Vector getLockInfos()
    {   getInfo();
        return m_theLockInfos;
    }

    /**
     * A non-empty revision stored in the selector attached to the options takes precedence over
     * the options' own revision number.
     */
    public void setApplicableLockInfo(CheckInCmdOptions options)
    {   LockInfoSelector selector = (LockInfoSelector) options.getLockInfoSelector();
        if(selector!=null && selector.m_revision!=null && selector.m_revision.length()>0)
            setApplicableLockInfo(null, options, selector.m_revision);
        else
            setApplicableLockInfo(null, options);
    }

    public void setApplicableLockInfo(VmsLockInfo lockInfo, CheckInCmdOptions options)
    {   setApplicableLockInfo(lockInfo, options, options.getRevisionNumber());
    }

    /**
     * A work path is wanted only when the options ask for the check-out location and no work item
     * is set yet.
     */
    public void setApplicableLockInfo(VmsLockInfo lockInfo,
                                      CheckInCmdOptions options,
                                      String revisionNumber)
    {   boolean workPathRequired = options.getUseCheckoutLoc() && (options.getWorkItem()==null);
        String workPath = null;
        if(lockInfo!=null)
        {   m_theLockInfos.setSize(1);
            m_theLockInfos.setElementAt(lockInfo, 0);
            m_haveInfo = true;
            workPath   = lockInfo.getWorkPath();
        }
        else
        {   setRevision(revisionNumber);
            setGroup(options.getPromotionGroup());
            getInfo();
            workPath = getLocationAnyWayYouCan(workPathRequired);
            // getLocationAnyWayYouCan may have cut the list down to the one lock at the user's
            // work path, so testing the size afterwards picks up that choice.
            if(m_theLockInfos.size()==1)
                lockInfo = (LockInfo) m_theLockInfos.elementAt(0);
        }
        if(workPathRequired && workPath!=null)
        {   WorkPath wp = new WorkPath(workPath);
            options.setWorkItem(wp);
            options.setComputedWorkItem(wp);
        }
        // If there is no single lock, refuse to find a revision number.
        if(lockInfo==null)
            return;
        // The lock's proposed new revision is used only when the caller gave no revision number.
        String specifiedRevisionNumber = options.getRevisionNumber();
        if(specifiedRevisionNumber==null || specifiedRevisionNumber.length()==0)
            options.setRevisionNumber(lockInfo.getNewRevision());
    }

    public static String getCheckOutLocation(VmVersionedItem item)
    {   return new LockInfoSelector(item).getLocation(true);
    }

    public static String getCheckOutLocation(VmRevisionItem rev)
    {   return new LockInfoSelector(rev.getVmVersionedItem(), rev.getName()).getLocation(true);
    }

    /**
     * Null is stored as "", so the filters can test length without null checks.
     */
    private void setGroup(String group)
    {   if(group==null)
            group = "";
        if(!group.equals(m_promoGroup))
            m_haveInfo = false;
        m_promoGroup = group;
    }

    private void setRevision(String revision)
    {   if(revision==null)
            revision = "";
        if(!revision.equals(m_revision))
            m_haveInfo = false;
        m_revision = revision;
    }

    /**
     * Each rebuild starts a fresh vector; the current user id is looked up with options rooted at
     * the item's project root.
     */
    private void getInfo()
    {   if(m_haveInfo)
            return;
        m_theLockInfos = new Vector();
        if(TESTING)
            setEligibleLocks(m_testUser, m_testLocks);
        else
        {   PvcsProjectRoot root = m_item.getId().getLocator().getRoot();
            CmdOptionsUser copts = new CmdOptionsUser(root, null, null, null);
            setEligibleLocks(SuiteCmdSet.getCmdSet().getCurrentUserId(copts), m_item.getLocks());
        }
        m_haveInfo = true;
    }

    /**
     * Clearing m_revision means later getLocation calls also run unrestricted. A later setRevision
     * with the original value then differs from "" and forces a rebuild.
     */
    private void setEligibleLocks(String lockOwner, LockInfo[] locks)
    {   setEligibleLocksInternal(lockOwner, locks);
        // If no lock matches the revision, drop the revision restriction
        // and offer all eligible locks.
        if(m_revision.length()>0 && m_theLockInfos.size()==0)
        {   m_revision = "";
            setEligibleLocksInternal(lockOwner, locks);
        }
  }

    /**
     * For example, revision "1.3" admits a lock of 1.2 proposing 1.3 and also a lock of 1.3
     * proposing 1.4.
     */
    private void setEligibleLocksInternal(String lockOwner, LockInfo[] locks)
    {   LockInfo obj = null;
        if(locks.length==0 && m_simulateLockIfNoRevs && m_item.getRevisionCount()==0)
        {   // No locks and no revisions.  Trick it into thinking there's a lock
            // held by the given lock owner.
            locks = new LockInfo[1];
            // The simulated lock's owner is lockOwner, so it passes the owner test below.
            locks[0] = new LockInfo(m_revision, "1.0", lockOwner);
        }
        for(int i=0; i<locks.length; i++)
        {   LockInfo info = locks[i];
            if(lockOwner.equals(info.getLocker()))
            {   boolean add = true;
                if(m_revision.length()>0)
                {   add = false;
                    if(m_revision.equals(info.getLockedRevision()) ||
                       m_revision.equals(info.getProposedRevision()))
                        add = true;
                }
                if(add && m_promoGroup.length()>0)
                    add = m_promoGroup.equals( info.getPromotionGroup() );
                if(add)
                    bubbleSort(info);
            }
        }
    }

    /**
     * With no lock this returns null, and with one lock it returns that lock's path, even if that
     * is null. With several, a default promotion group from the workspace configuration is used,
     * or failing that a revision resolved from its default label. The item's work path is then
     * preferred. A PvcsException leaves props null, so no defaults are applied.
     */
    private String getLocationAnyWayYouCan(boolean wantWorkPath)
    {   getInfo();
        if(m_theLockInfos.size()==0)
            return null;
        else if(m_theLockInfos.size()==1)
            return ((LockInfo) m_theLockInfos.elementAt(0)).getWorkPath();
        // There's multiple - use the user's preferred if possible
        // None of this code gets executed during testing
        WorkspaceConfigProperties props = null;
        if(!TESTING)
        {   PvcsSelectionSet sel = new PvcsSelectionSet();
            sel.appendSelection(VmTypeManager.getVmProject( m_item.getParent().getCore() ));
            try
            {   props = VmCmdSet.getCmdSet().getWorkspaceConfigProperties(sel);
            }
            catch(PvcsException ex)
            {
            }
        }
        boolean setByGroup = false;
        if(props!=null && m_promoGroup.length()==0)
        {   String ds = props.getOrigDefaultDevPromoGroup();
            if(ds!=null && ds.length()>0)
            {   setGroup(ds);
                setByGroup = true;
            }
        }
        if(props!=null && !setByGroup && m_revision.length()==0)
        {   String ds = props.m_origDefault;
            if(ds!=null)
            {   String revNumber = m_item.getRevByLabel(ds);
                // If no lock matches this revision, the rebuild drops it again.
                if(revNumber!=null)
                    setRevision(revNumber);
            }
        }
        String userSetLoc = null;
        if(wantWorkPath)
        {   WorkPath path = m_item.getWorkPath();
            userSetLoc = path.getPath();
        }
        return getLocation(userSetLoc);
    }

    /**
     * Inserts before the first lock that is older or has no date. For times 50 and 10, a lock at
     * 30 goes to index 1. Equal times go after the existing ones, and a lock with no date goes to
     * the end.
     */
    private void bubbleSort(LockInfo obj)
    {   Date d = obj.getLockCreated();
        if(d!=null)
            for(int i=0; i<m_theLockInfos.size(); i++)
            {   Date d2 = ((LockInfo) m_theLockInfos.elementAt(i)).getLockCreated();
                if(d2==null || d2.before(d))
                {   m_theLockInfos.insertElementAt(obj, i);
                    return;
                }
            }
        m_theLockInfos.addElement(obj);
    }

    /**
     * A null path equals only another null path.
     */
    private boolean samePath(String loc1, String loc2)
    {   if(loc1==null)
            return loc2==null;
        if(loc2==null)
            return false;
        return MixedFilePath.samePath(loc1, loc2);
    }

    /**
     * same tracks whether every lock shares the first lock's path. matches counts locks at
     * userSetLoc; it starts at 2 when userSetLoc is null, which turns the search off. Two matches
     * at differing paths give null. Exactly one match narrows the list to that lock. For paths A,
     * B, A with userSetLoc B, only lock 2 matches, so the list becomes that lock and B is
     * returned.
     */
    private String getLocation(String userSetLoc)
    {   getInfo();
        if(m_theLockInfos.size()==0)
            return null;
        VmsLockInfo info1 = (LockInfo) m_theLockInfos.elementAt(0);
        VmsLockInfo info2 = info1;
        String workPath1  = info1.getWorkPath();
        String workPath2  = workPath1;
        boolean same      = true;
        int wantMatches   = 2;
        int matches       = wantMatches;
        if(userSetLoc!=null)
            matches = samePath(userSetLoc, workPath1) ? 1 : 0;
        for(int i=1; i<m_theLockInfos.size(); i++)
        {   info2 = ((LockInfo) m_theLockInfos.elementAt(i));
            workPath2 = info2.getWorkPath();
            if(same)
                same = samePath(workPath2, workPath1);
            if(matches < wantMatches)
                if(samePath(workPath2, userSetLoc))
                {   matches++;
                    // info1 follows the latest match, but workPath1 stays the first lock's path
                    // for the same check.
                    info1 = info2;
                }
            if(!same)
                if(matches > 1)
                    return null;
        }
        if(same)
            return workPath1;
        else if(matches==1)
        {   m_theLockInfos.clear();
            m_theLockInfos.add(info1);
            return info1.getWorkPath();
        }
        else
            return null;
    }

    /**
     * Loads the list first, then reports whether any eligible lock names a non-empty promotion
     * group.
     */
    private boolean locksHavePromotionGroup()
    {   getInfo();
        for(int i=0; i<m_theLockInfos.size(); i++)
        {   VmsLockInfo info = (VmsLockInfo) m_theLockInfos.elementAt(i);
            String s = info.getPromotionGroupName();
            if(s!=null && s.length()>0)
                return true;
        }
        return false;
    }

}
