/*
 * Holds the settings for one check-in request, adding check-in fields to those kept by
 * CheckInOutCmdOptions, which receives the work item, workfile handling, callback location,
 * checkout time and attribute flags, and the user, host and workfile names. An instance is built
 * by the no-argument constructor, by the full constructor, or by copying another instance, then
 * tuned through setters. Three int options take one of three constants; only their setters enforce
 * this, and the constructors store whatever they are given. clone goes through the copy
 * constructor, and toString prints the superclass text followed by most of this class's fields.
 */
package pvcs.vm.param;

import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.trackerlink.TrackerLink;
import pvcs.workitem.PvcsWorkItem;

/**
 * Command line options for check-in API
 */
public class CheckInCmdOptions extends CheckInOutCmdOptions implements Cloneable
{
    /**
     * Allowed values for the three int options reassignExistingLabel, deleteWorkItem and
     * checkInIfUnchanged; each of their setters accepts only 0, 1 or 2, so these names double as a
     * generic off/on/defer-to-project choice despite the work-item wording.
     */
    public final static int DELETE_WORK_ITEM = 0;
    public final static int KEEP_WORK_ITEM   = 1;
    public final static int RESPECT_PROJECT_SETTINGS = 2;

    private String  m_changeDescription;
    private boolean m_useChangeDescriptionForAll;
    private String  m_promotionGroup;
    private String  m_revisionNumber;
    private boolean m_forceBranch;
    private String  m_versionLabel;
    private boolean m_floatingLabel;
    /**
     * Holds DELETE_WORK_ITEM, KEEP_WORK_ITEM or RESPECT_PROJECT_SETTINGS once set through its
     * setter; the constructors do not check the value.
     */
    private int     m_reassignExistingLabel;
    private int     m_deleteWorkItem;
    private boolean m_keepLocked;
    private String  m_lockDescription;
    private int     m_checkInIfUnchanged;
    private boolean m_noPrompts;
    private String  m_lockOwner;
    private boolean m_ignoreWhiteSpace;
    private boolean m_allowEOLTranslation;
    /**
     * Raw Vector of extended attributes; the element type is not fixed here, and the copy
     * constructor shares the same Vector object rather than copying its contents.
     */
    private Vector  m_extendedAttributes;
    private String  m_columnMask;
    private TrackerLink m_trackerLink;
    private String  m_trackerDescription;
    private boolean m_trackerPrepend;
    private boolean m_noWorkfileUpdate;
    /**
     * Separate from the callback location handed to the superclass; both start with the same
     * constructor argument, but setCallbackOutLocation changes only this field.
     */
    private String  m_callbackOutLocation;
    /**
     * Not set by the full constructor, so it stays null until setLockInfoSelector is called or it
     * is copied from another instance.
     */
    private VmLockInfoSelector m_lockInfoSelector;
    private boolean m_useCheckoutLoc;
    private boolean m_useUserSubmittedRevision;
    private String  m_tipRevision;

    /**
     * Defaults: nulls and false for most options, RESPECT_PROJECT_SETTINGS for all three int
     * options, keepWorkfile and updateWorkfile true, and m_useCheckoutLoc true.
     */
    public CheckInCmdOptions()
    {
        // allowEOLTranslation is derived from the running JVM: with line.separator "\n" it is
        // true, with "\r\n" it is false.
        this( null, null, false, null, null, false, null, false, RESPECT_PROJECT_SETTINGS, RESPECT_PROJECT_SETTINGS, false, null, RESPECT_PROJECT_SETTINGS, false, null, false,
              "\n".equals(System.getProperty("line.separator")) , null, true, true, null, null, false, false, null, null, null);
        m_useCheckoutLoc = true;
    }

    /**
     * Stores the arguments as given, with no range check on the three int options, so a value such
     * as 5 is kept here even though the matching setter would throw. Tracker, workfile-update,
     * user-submitted-revision and tip-revision options are not parameters and get fixed defaults.
     */
    public CheckInCmdOptions( PvcsWorkItem parent,
            String  changeDescription,
            boolean useChangeDescriptionForAll,
            String  promotionGroup,
            String  revisionNumber,
            boolean forceBranch,
            String  versionLabel,
            boolean floatingLabel,
            int     reassignExistingLabel,
            int     deleteWorkItem,
            boolean keepLocked,
            String  lockDescription,
            int     checkInIfUnchanged,
            boolean noPrompts,
            String  lockOwner,
            boolean ignoreWhiteSpace,
            boolean allowEOLTranslation,
            Vector  extendedAttrs,
            boolean keepWorkfile,
            boolean updateWorkfile,
            String columnMask,
            String  callbackOutLocation,
            boolean useCheckoutModTime,
            boolean useCheckoutFileAttrs,
            String userName,
            String hostName,
            String workfileName)
    {
        // The callbackOutLocation argument goes to the superclass and is also stored in this
        // class's own m_callbackOutLocation.
        super(parent, keepWorkfile, updateWorkfile, callbackOutLocation, useCheckoutModTime, useCheckoutFileAttrs, userName, hostName, workfileName);

        m_changeDescription         = changeDescription;
        m_useChangeDescriptionForAll= useChangeDescriptionForAll;
        m_promotionGroup            = promotionGroup;
        m_revisionNumber            = revisionNumber;
        m_forceBranch               = forceBranch;
        m_versionLabel              = versionLabel;
        m_floatingLabel             = floatingLabel;
        m_reassignExistingLabel     = reassignExistingLabel;
        m_deleteWorkItem            = deleteWorkItem;
        m_keepLocked                = keepLocked;
        m_lockDescription           = lockDescription;
        m_checkInIfUnchanged        = checkInIfUnchanged;
        m_noPrompts                 = noPrompts;
        m_lockOwner                 = lockOwner;
        m_ignoreWhiteSpace          = ignoreWhiteSpace;
        m_allowEOLTranslation       = allowEOLTranslation;
        m_extendedAttributes        = extendedAttrs;
        m_columnMask                = columnMask;
        m_callbackOutLocation       = callbackOutLocation;
        // Always true after construction regardless of arguments; only setUseCheckoutLoc can turn
        // it off.
        m_useCheckoutLoc            = true;
        // Tracker settings start empty: no link, no description, and no prepending.
        m_trackerLink               = null;         // defaultTrackerLink
        m_trackerDescription        = null;
        m_trackerPrepend            = false;
        m_noWorkfileUpdate          = false;
        m_useUserSubmittedRevision  = false;
        m_tipRevision               = null;
    }

    /**
     * Field-by-field copy after the superclass copies its own state; object fields such as the
     * extended-attribute Vector, the TrackerLink and the lock-info selector are shared by
     * reference, so changing one of those objects is seen through both instances.
     */
    public CheckInCmdOptions(CheckInCmdOptions other)
    {
        super(other);

        m_changeDescription         = other.m_changeDescription;
        m_useChangeDescriptionForAll= other.m_useChangeDescriptionForAll;
        m_promotionGroup            = other.m_promotionGroup;
        m_revisionNumber            = other.m_revisionNumber;
        m_forceBranch               = other.m_forceBranch;
        m_versionLabel              = other.m_versionLabel;
        m_floatingLabel             = other.m_floatingLabel;
        m_reassignExistingLabel     = other.m_reassignExistingLabel;
        m_deleteWorkItem            = other.m_deleteWorkItem;
        m_keepLocked                = other.m_keepLocked;
        m_lockDescription           = other.m_lockDescription;
        m_checkInIfUnchanged        = other.m_checkInIfUnchanged;
        m_noPrompts                 = other.m_noPrompts;
        m_lockOwner                 = other.m_lockOwner;
        m_ignoreWhiteSpace          = other.m_ignoreWhiteSpace;
        m_allowEOLTranslation       = other.m_allowEOLTranslation;
        // Reference copy: adding to or removing from this Vector later also changes the source
        // instance's list.
        m_extendedAttributes        = other.m_extendedAttributes;
        m_columnMask                = other.m_columnMask;
        m_trackerLink               = other.m_trackerLink;
        m_trackerDescription        = other.m_trackerDescription;
        m_trackerPrepend            = other.m_trackerPrepend;
        m_noWorkfileUpdate          = other.m_noWorkfileUpdate;
        m_callbackOutLocation       = other.m_callbackOutLocation;
        m_useCheckoutLoc            = other.m_useCheckoutLoc;
        m_lockInfoSelector          = other.m_lockInfoSelector;
        m_useUserSubmittedRevision  = other.m_useUserSubmittedRevision;
        m_tipRevision               = other.m_tipRevision;

    }

    public String getChangeDescription()
    {
        return this.m_changeDescription;
    }
    public void setChangeDescription(String val)
    {
        this.m_changeDescription = val;
    }

    public boolean getUseChangeDescriptionForAll()
    {
        return this.m_useChangeDescriptionForAll;
    }
    public void setUseChangeDescriptionForAll(boolean val)
    {
        this.m_useChangeDescriptionForAll = val;
    }

    public String getPromotionGroup()
    {
        return this.m_promotionGroup;
    }
    public void setPromotionGroup(String val)
    {
        this.m_promotionGroup = val;
    }

    public String getRevisionNumber()
    {
        return this.m_revisionNumber;
    }
    public void setRevisionNumber(String val)
    {
        this.m_revisionNumber = val;
    }

    public boolean getForceBranch()
    {
        return this.m_forceBranch;
    }
    public void setForceBranch(boolean val)
    {
        this.m_forceBranch = val;
    }

    public String getVersionLabel()
    {
        return this.m_versionLabel;
    }
    public void setVersionLabel(String val)
    {
        this.m_versionLabel = val;
    }

    public boolean getFloatingLabel()
    {
        return this.m_floatingLabel;
    }
    public void setFloatingLabel(boolean val)
    {
        this.m_floatingLabel = val;
    }

    public int getReassignExistingLabel()
    {
        return this.m_reassignExistingLabel;
    }
    /**
     * Rejects anything other than 0, 1 or 2 with IllegalArgumentException, leaving the stored
     * value unchanged; e.g. passing 3 throws, passing 2 stores RESPECT_PROJECT_SETTINGS.
     */
    public void setReassignExistingLabel(int val) throws IllegalArgumentException
    {
        if ( val != DELETE_WORK_ITEM 
        && val != KEEP_WORK_ITEM
        && val != RESPECT_PROJECT_SETTINGS )
        {      
            // The message is looked up through I18n by key, with the English text supplied
            // alongside the key.
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_REASSIGN_LABEL_OPTION", "invalid value for checkIn option reassignExistingLabel"));
        }
        this.m_reassignExistingLabel = val;
    }

    public int getDeleteWorkItem()
    {
        return this.m_deleteWorkItem;
    }
    /**
     * Same three-value check as setReassignExistingLabel; an invalid value throws before the field
     * is assigned, so a failed call never leaves a partial update.
     */
    public void setDeleteWorkItem(int val) throws IllegalArgumentException
    {
        if ( val != DELETE_WORK_ITEM
        && val != KEEP_WORK_ITEM
        && val != RESPECT_PROJECT_SETTINGS )
        {      
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_DELETE_WORK_ITEM_OPTION", "invalid value for checkIn option deleteWorkItem"));
        }
        this.m_deleteWorkItem = val;
    }

    public boolean getKeepLocked()
    {
        return this.m_keepLocked;
    }
    public void setKeepLocked(boolean val)
    {
        this.m_keepLocked = val;
    }

    public String getLockDescription()
    {
        return this.m_lockDescription;
    }
    public void setLockDescription(String val)
    {
        this.m_lockDescription = val;
    }

    public int getCheckInIfUnchanged()
    {
        return this.m_checkInIfUnchanged;
    }
    /**
     * Accepts the same 0/1/2 constants as the other int options, reusing the work-item constant
     * names for a check-in-if-unchanged choice.
     */
    public void setCheckInIfUnchanged(int val) throws IllegalArgumentException
    {
        if ( val != DELETE_WORK_ITEM 
        && val != KEEP_WORK_ITEM
        && val != RESPECT_PROJECT_SETTINGS )
        {      
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_AFTER_CHECK_IN_IF_UNCHANGED_OPTION", "invalid value for checkIn option checkInIfUnchanged"));
        }
        this.m_checkInIfUnchanged = val;
    }

    public boolean getNoPrompts()
    {
        return this.m_noPrompts;
    }
    public void setNoPrompts(boolean val)
    {
        this.m_noPrompts = val;
    }

    public String getLockOwner()
    {
        return this.m_lockOwner;
    }
    public void setLockOwner(String val)
    {
        this.m_lockOwner = val;
    }

    public boolean getIgnoreWhiteSpace()
    {
        return this.m_ignoreWhiteSpace;
    }
    public void setIgnoreWhiteSpace(boolean val)
    {
        this.m_ignoreWhiteSpace = val;
    }

    public boolean getAllowEOLTranslation()
    {
        return this.m_allowEOLTranslation;
    }
    public void setAllowEOLTranslation(boolean val)
    {
        this.m_allowEOLTranslation = val;
    }

    /**
     * Returns the stored Vector itself, so callers that modify it change this object's attributes
     * directly.
     */
    public Vector getExtendedAttributes()
    {
        return this.m_extendedAttributes;
    }
    /**
     * Stores the caller's Vector without copying; later changes by the caller show through here.
     */
    public void setExtendedAttributes(Vector val)
    {
        this.m_extendedAttributes = val;
    }

    public String getColumnMask()
    {
        return this.m_columnMask;
    }
    public void setColumnMask(String val)
    {
        this.m_columnMask = val;
    }

    public TrackerLink getTrackerLink()
    {
        return this.m_trackerLink;
    }
    public void setTrackerLink( TrackerLink val )
    {
        this.m_trackerLink = val;
    }

    public String getTrackerDescription()
    {
        return this.m_trackerDescription;
    }
    public void setTrackerDescription(String val)
    {
        this.m_trackerDescription = val;
    }

    public boolean getTrackerPrepend()
    {
        return this.m_trackerPrepend;
    }
    public void setTrackerPrepend(boolean val)
    {
        this.m_trackerPrepend = val;
    }

    public boolean getNoWorkfileUpdate()
    {
        return this.m_noWorkfileUpdate;
    }
    public void setNoWorkfileUpdate(boolean val)
    {
        this.m_noWorkfileUpdate = val;
    }

    /**
     * True by default from every constructor; the copy constructor carries over whatever value the
     * source holds.
     */
    public boolean getUseCheckoutLoc()
    {
        return this.m_useCheckoutLoc;
    }
    public void setUseCheckoutLoc(boolean val)
    {
        this.m_useCheckoutLoc = val;
    }

    public boolean getUseUserSubmittedRevision()
    {
        return this.m_useUserSubmittedRevision;
    }
    public void setUseUserSubmittedRevision(boolean val)
    {
        this.m_useUserSubmittedRevision = val;
    }

    public String getTipRevision()
    {
        return this.m_tipRevision;
    }
    public void setTipRevision(String val)
    {
        this.m_tipRevision = val;
    }


    /**
     * Null unless set explicitly or inherited through the copy constructor.
     */
    public VmLockInfoSelector getLockInfoSelector()
    {
        return this.m_lockInfoSelector;
    }
    public void setLockInfoSelector(VmLockInfoSelector val)
    {
        this.m_lockInfoSelector = val;
    }

    public String getCallbackOutLocation()
    {
        return this.m_callbackOutLocation;
    }
    /**
     * Changes only this class's copy of the callback location; the value given to the superclass
     * constructor is not updated here.
     */
    public void setCallbackOutLocation(String val)
    {
        this.m_callbackOutLocation = val;
    }

    // override Object
    public synchronized Object clone()
    {
        // Builds the copy through the copy constructor rather than Object.clone, so the result
        // shares object fields with this instance; the method holds this object's monitor while
        // copying.
        return new CheckInCmdOptions(this);
    }

    public String toString()
    {
        // Each field is written as "name = value," on its own line after the superclass text, with
        // the last entry closed by ")"; null strings print as "null". Column mask, tracker link,
        // tracker prepend, callback location, lock-info selector and tip revision are not included
        // in the output.
        return new StringBuffer()
               .append("CheckInCmdOptions(\n")
               .append(super.toString())
               .append("changeDescription = ").append(m_changeDescription).append(",\n")
            .append("useChangeDescriptionForAll = ").append(m_useChangeDescriptionForAll).append(",\n")
            .append("promotionGroup = ").append(m_promotionGroup).append(",\n")
            .append("revisionNumber = ").append(m_revisionNumber).append(",\n")
            .append("forceBranch = ").append(m_forceBranch).append(",\n")
            .append("versionLabel = ").append(m_versionLabel).append(",\n")
            .append("floatingLabel = ").append(m_floatingLabel).append(",\n")
            .append("reassignExistingLabel = ").append(m_reassignExistingLabel).append(",\n")
            .append("deleteWorkItem = ").append(m_deleteWorkItem).append(",\n")
            .append("keepLocked = ").append(m_keepLocked).append(",\n")
            .append("lockDescription = ").append(m_lockDescription).append(",\n")
            .append("checkInIfUnchanged = ").append(m_checkInIfUnchanged).append(",\n")
            .append("noPrompts = ").append(m_noPrompts).append(",\n")
            .append("lockOwner = ").append(m_lockOwner).append(",\n")
            .append("ignoreWhiteSpace = ").append(m_ignoreWhiteSpace).append(",\n")
            .append("allowEOLTranslation = ").append(m_allowEOLTranslation).append(",\n")
            .append("extendedAttributes = ").append(m_extendedAttributes).append(",\n")
            .append("trackerDescription = ").append(m_trackerDescription).append(",\n")
            .append("noWorkfileUpdate = ").append(m_noWorkfileUpdate).append(",\n")
            .append("useCheckoutLoc = ").append(m_useCheckoutLoc).append(",\n")
            .append("useUserSubmittedRevision = ").append(m_useUserSubmittedRevision).append(")")
                .toString();
    }
}
