package pvcs.vm.param;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.i18n.S;

/**
 * The set of options and data for VM's modify archives command.
 */
public class ModifyArchivesCmdOptions extends VmCmdOptions implements Cloneable, Enumeration, Serializable {

    /**
     * NO is 1 and YES is 2 so that NO_CHANGE can be 0, the value an unset int field holds.
     */
    public static final int NO = 1;
    public static final int YES = 2;
    public static final int NO_CHANGE = 0;

    /**
     * Each bit is tracked in two masks of VcsMisc: a set bit in m_protAdd requests adding the
     * attribute and a set bit in m_protRem requests removing it; a bit clear in both means no
     * change.
     */
    public static final int CHK_LOCK = 1;
    public static final int WRT_PROT = 2;
    public static final int EXCL_LOCK = 4;
    /**
     * This bit is negative: adding it turns keyword expansion off, so the expand-keywords setter
     * and getter use the two masks the other way round.
     */
    public static final int NO_EXP_KEYS = 8;
    /**
     * Negative like NO_EXP_KEYS: adding it turns end-of-line translation off.
     */
    public static final int NO_TRANSLATE = 0x10;
    public static final int CMPRS_DELTA = 0x20;
    public static final int CMPRS_TEXT = 0x40;
    /**
     * Negative like NO_EXP_KEYS: adding it turns delta storage off.
     */
    public static final int NODELTA_GEN = 0x80;
    public static final int APPEND = 0x100;
    public static final int REPLACE = 0x200;

    private Vector m_archiveList;
    private String m_currentArchive;
    private VcsMisc m_vcsMisc;
    private int m_errorCount = 0;
    private boolean m_hasBeenChecked = false;
    /**
     * Position of the next archive handed out by nextElement; only ever moves forward, so a fresh
     * object is needed to walk the list again.
     */
    private int m_index = 0;
    private boolean m_recurse = false;
    private ColumnMask m_columnMask = null;
    private ColumnRenum m_columnRenum = null;
    /** List of strings which are access list entries. */
    private Vector m_accessList;
    /** Flags which describe the individual strings in m_accessList */
    private AccessListFlags m_accessFlags;

    /**
     * Creates a ModifyArchivesCmdOptions object and invokes the
     * two-argument constructor with null arguments.
     */
    public ModifyArchivesCmdOptions() {
        this(null, null);
    }

    /**
     * Creates a ModifyArchivesCmdOptions object with the given VcsMisc
     * and archive list.
     *
     * @param vcsMisc the vcsmisc data; if null, a new VcsMisc is created.
     * @param archiveList the list of archives for which to modify.
     */
    public ModifyArchivesCmdOptions(VcsMisc vcsMisc, Vector archiveList) {
        m_archiveList = archiveList;
        m_vcsMisc = vcsMisc;
        m_currentArchive = null;
        m_hasBeenChecked = false;
        m_errorCount = 0;
        m_index = 0;
        if (m_vcsMisc == null) {
            m_vcsMisc = new VcsMisc();
        }
    }

    /**
     * Creates a ModifyArchivesCmdOptions object using the specified
     * object's data.
     *
     * @param modArch the options to copy from.
     */
    public ModifyArchivesCmdOptions(ModifyArchivesCmdOptions modArch) {
        // The copy shares VcsMisc, the archive list, the column objects and the access list with
        // the source, so flag or list changes through either object show in both; only the scalar
        // fields and the enumeration position are separate.
        m_vcsMisc = modArch.m_vcsMisc;
        m_archiveList = modArch.m_archiveList;
        m_currentArchive = modArch.m_currentArchive;
        m_index = modArch.m_index;
        m_errorCount = modArch.m_errorCount;
        m_hasBeenChecked = modArch.m_hasBeenChecked;
        m_recurse = modArch.m_recurse;
        m_columnMask = modArch.m_columnMask;
        m_columnRenum = modArch.m_columnRenum;
        m_accessList = modArch.m_accessList;
        m_accessFlags = modArch.m_accessFlags;
    }

    /**
     * Set the exclusive lock --
     * If YES is passed, then lock is set, if NO, then the exclusive
     * lock is removed, if NO_CHANGE, then the exclusive lock is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined in this
     * class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE
     */
    public void setExclusiveLock(int value) {
        if (value==YES) {
            // The bit is also cleared from the opposite mask so the two masks never both hold it;
            // otherwise the getter would report YES while a remove was still requested.
            m_vcsMisc.m_protAdd |= EXCL_LOCK;
            m_vcsMisc.m_protRem &= ~EXCL_LOCK;
        }
        else if (value==NO) {
            m_vcsMisc.m_protRem |= EXCL_LOCK;
            m_vcsMisc.m_protAdd &= ~EXCL_LOCK;
        }
    }

    /**
     * Returns the exclusive lock value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getExclusiveLock() {
        // m_protAdd is tested first, so if both masks ever held the bit the result would be YES.
        if ((m_vcsMisc.m_protAdd & EXCL_LOCK) != 0) {
            return YES;
        }
        else if ((m_vcsMisc.m_protRem & EXCL_LOCK) != 0) {
            return NO;
        }
        return NO_CHANGE;
    }

    /**
     * Set the checked lock flag --
     * If YES is passed, then lock is set, if NO, then the checked
     * lock is removed, if NO_CHANGE, then the checked lock is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined in this
     * class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE
     */
    public void setCheckLock(int value) {
        if (value==YES) {
            m_vcsMisc.m_protAdd |= CHK_LOCK;
            m_vcsMisc.m_protRem &= ~CHK_LOCK;
        }
        else if (value==NO) {
            m_vcsMisc.m_protRem |= CHK_LOCK;
            m_vcsMisc.m_protAdd &= ~CHK_LOCK;
        }
    }

    /**
     * Returns the check lock value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getCheckLock() {
        if ((m_vcsMisc.m_protAdd & CHK_LOCK) != 0) {
            return YES;
        }
        else  if ((m_vcsMisc.m_protRem & CHK_LOCK) != 0) {
            return NO;
        }
        return NO_CHANGE;
    }

    /**
     * Set the expand keywords flag --
     * If YES is passed, then flag is set, if NO, then it
     * is removed, if NO_CHANGE, then flag is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined in this
     * class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE
     */
    public void setExpandKeywords(int value) {
        if (value==YES) {
            // YES clears the attribute by putting NO_EXP_KEYS in the remove mask, because the bit
            // means "do not expand".
            m_vcsMisc.m_protRem |= NO_EXP_KEYS;
            m_vcsMisc.m_protAdd &= ~NO_EXP_KEYS;
        }
        else if (value==NO) {
            m_vcsMisc.m_protAdd |= NO_EXP_KEYS;
            m_vcsMisc.m_protRem &= ~NO_EXP_KEYS;
        }
    }

       /**
     * Returns the expand keywords value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getExpandKeywords() {
        // Reversed test: a removed NO_EXP_KEYS bit means keywords are expanded.
        if ((m_vcsMisc.m_protRem & NO_EXP_KEYS ) != 0) {
            return YES;
        }
        else if ((m_vcsMisc.m_protAdd & NO_EXP_KEYS) != 0) {
            return NO;
        }
        return NO_CHANGE;
    }

    /**
     * Set the write protect flag --
     * If YES is passed, then flag is set, if NO, then it
     * is removed, if NO_CHANGE, then flag is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined in this
     * class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE
     */
    public void setWriteProtect(int value) {
        if (value==YES) {
            m_vcsMisc.m_protAdd |= WRT_PROT;
            m_vcsMisc.m_protRem &= ~WRT_PROT;
        }
        else if (value==NO) {
            m_vcsMisc.m_protRem |= WRT_PROT;
            m_vcsMisc.m_protAdd &= ~WRT_PROT;
        }
    }

    /**
     * Returns the write protect value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getWriteProtect() {
        if ((m_vcsMisc.m_protAdd & WRT_PROT) != 0) {
            return YES;
        }
        else if ((m_vcsMisc.m_protRem & WRT_PROT) != 0) {
                return NO;
        }
       return NO_CHANGE;
    }

    /**
     * Set the store deltas on check in flag.
     * If YES is passed, then flag is set to store deltas, if NO, then it
     * is removed, if NO_CHANGE, then flag is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined in this
     * class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE
     */
    public void setStoreDeltas(int value) {
        if (value==YES) {
            // YES removes NODELTA_GEN, since the bit means deltas are not generated.
            m_vcsMisc.m_protRem |= NODELTA_GEN;
            m_vcsMisc.m_protAdd &= ~NODELTA_GEN;
        }
        else if (value==NO) {
            m_vcsMisc.m_protAdd |= NODELTA_GEN;
            m_vcsMisc.m_protRem &= ~NODELTA_GEN;
        }
    }

    /**
     * Returns the store deltas value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getStoreDeltas() {
        // Reversed test: a removed NODELTA_GEN bit means deltas are stored.
        if ((m_vcsMisc.m_protRem & NODELTA_GEN) != 0) {
            return YES;
        }
        else if ((m_vcsMisc.m_protAdd & NODELTA_GEN) != 0) {
            return NO;
        }
        return NO_CHANGE;
    }

    /**
     * Set the comment prefix string for this set of options.  This string
     * overrides the existing comment prefix for each archive in the option's
     * archive list.  If the argument is null, then
     * the comment prefix string is cleared.
     *
     * @param cmnt the new comment prefix string.
     */
    public void setCommentPrefix(String cmnt) {
        if (cmnt==null) {
            cmnt = "";
        }
        m_vcsMisc.m_comment = cmnt;
    }

    /**
     * Returns the comment prefix string for this set of options.
     * The string may be empty which means that the comment prefix
     * string will be cleared for each archive.
     *
     * @see #setCommentPrefix
     */
    public String getCommentPrefix() {
        return m_vcsMisc.m_comment;
    }

    /**
     * Set the newline field for this set of options.  This field overrides
     * the existing newline field for each archive in the option's archive list.
     * If the argument is null, an empty string is stored,
     * which clears the newline field.
     *
     * @param nlstr the new newline string.
     */
    public void setNewlineField(String nlstr) {
        if (nlstr==null) {
            nlstr = "";
        }
        m_vcsMisc.m_nlstr = nlstr;
    }

    /**
     * Returns the newline field for this set of options.
     * The string will be empty if the newline field is cleared.
     *
     * @see #setNewlineField
     */
    public String getNewlineField() {
        return m_vcsMisc.m_nlstr;
    }

    /**
      * Set the translate to eol flag --
     * If YES is passed, then flag is set, if NO, then it
     * is removed, if NO_CHANGE, then flag is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined in this
     * class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE
    */
    public void setTranslateEol(int value) {
        if (value==YES) {
            // YES removes NO_TRANSLATE, since the bit means no translation.
            m_vcsMisc.m_protRem |= NO_TRANSLATE;
            m_vcsMisc.m_protAdd &= ~NO_TRANSLATE;
        }
        else if (value==NO) {
            m_vcsMisc.m_protAdd |= NO_TRANSLATE;
            m_vcsMisc.m_protRem &= ~NO_TRANSLATE;
        }
    }

    /**
     * Returns the translate eol value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getTranslateEol() {
        // Reversed test: a removed NO_TRANSLATE bit means translation is on.
        if ((m_vcsMisc.m_protRem & NO_TRANSLATE) != 0) {
            return YES;
        }
        else if ((m_vcsMisc.m_protAdd & NO_TRANSLATE) != 0) {
            return NO;
        }
        return NO_CHANGE;
    }

    /**
     * Set the compressed deltas flag --
     * If YES is passed, then flag is set, if NO then it
     * is removed, if NO_CHANGE, then flag is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined in this
     * class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE
     */
    public void setCompressDeltas(int value) {
        if (value==YES) {
            m_vcsMisc.m_protAdd |= CMPRS_DELTA;
            m_vcsMisc.m_protRem &= ~CMPRS_DELTA;
        }
        else if (value==NO) {
            m_vcsMisc.m_protRem |= CMPRS_DELTA;
            m_vcsMisc.m_protAdd &= ~CMPRS_DELTA;
        }
    }

    /**
     * Returns the compress deltas  value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getCompressDeltas() {
        if ((m_vcsMisc.m_protAdd & CMPRS_DELTA) != 0) {
            return YES;
        }
        else if ((m_vcsMisc.m_protRem & CMPRS_DELTA) != 0) {
            return NO;
        }
        return NO_CHANGE;
    }

    /**
     * Set the compressed text flag --
     * If YES is passed, then flag is set, if NO, then it
     * is removed, if NO_CHANGE, then flag is unchanged.
     *
     * @param value specifies YES, NO or NO_CHANGE as constants defined
     * in this class.
     *
     * @see #YES
     * @see #NO
     * @see #NO_CHANGE     */
    public void setCompressText(int value) {
        if (value==YES) {
            m_vcsMisc.m_protAdd |= CMPRS_TEXT;
            m_vcsMisc.m_protRem &= ~CMPRS_TEXT;
        }
        else if (value==NO) {
            m_vcsMisc.m_protRem |= CMPRS_TEXT;
            m_vcsMisc.m_protAdd &= ~CMPRS_TEXT;
        }
    }

    /**
     * Returns the compress text value (as: YES, NO or NO_CHANGE) which
     * is implied by the underlying m_vcsMisc flags.
     */
    public int getCompressText() {
        if ((m_vcsMisc.m_protAdd & CMPRS_TEXT) != 0) {
            return YES;
        }
        else if ((m_vcsMisc.m_protRem & CMPRS_TEXT) != 0) {
            return NO;
        }
        return NO_CHANGE;
    }

    /**
     * Set the max record length.
     *
     * @param reclen record length.
     */
    public void setRecordLength(int reclen){
        // m_modifyReclen marks the length as explicitly set, so that a reclen of 0 can be told
        // apart from "unset"; once set, this class never clears it.
        m_vcsMisc.m_modifyReclen = 1;
        m_vcsMisc.m_reclen = reclen;
    }

    /**
     * This flag is set if setRecordLength is called.  This method may be used
     * to determine if the value from getRecordLength really is valid.
     *
     * @return boolean true if setRecordLength has been called,
     * false if not.
     */
    public boolean isRecordLengthModified() {
        return m_vcsMisc.m_modifyReclen==1;
    }

    /**
     * Return the record length field.
     * This method should not be used unless isRecordLengthModified says that
     * the record length has been set.
     *
     * @return int record length.
     * @see #setRecordLength
     * @see #isRecordLengthModified
     */
    public int getRecordLength() {
        return m_vcsMisc.m_reclen;
    }

    /**
     * Set the owner string in VcsMisc --
     * sets this user id as the owner of these archive(s).
     * A null argument is stored as an empty string.
     *
     * @param owner the archive owner string (usid).
     */
    public void setOwner(String owner) {
        if (owner==null) {
            owner = "";
        }
        m_vcsMisc.m_owner = owner;
    }

    /**
     * Returns the owner string in VcsMisc.
     *
     * @return the archive owner
     */
    public String getOwner() {
        return m_vcsMisc.m_owner;
    }

    /**
     * Set the workfile description string property in VcsMisc.
     *
     * @param desc the new description to set for the archive.
     */
    public void setWorkfileDescription(String desc) {
        m_vcsMisc.m_desc = desc;
    }

    /**
     * Get the description string property in VcsMisc.
     *
     * @return the description text.
     */
    public String getWorkfileDescription() {
        return m_vcsMisc.m_desc;
    }

    /**
     * Specifies the revision library path in VcsMisc.
     *
     * @param newLibPath the revision library path.
     */
    public void setRevLibPath(String newLibPath) {
        m_vcsMisc.m_revLibPath = newLibPath;
    }

    /**
     * Returns the revision library path.
     *
     * @return the revision library path.
     */
    public String getRevLibPath() {
        return m_vcsMisc.m_revLibPath;
    }

    /**
     * Set the workfile name string property in VcsMisc.
     *
     * @param filename the workfile name for the archive.
     */
    public void setWorkfileName(String filename) {
        m_vcsMisc.m_workfile = filename;
    }

    /**
     * Returns the workfile name string in VcsMisc.
     *
     * @return the workfile name.
     */
    public String getWorkfileName() {
        return m_vcsMisc.m_workfile;
    }

    /**
     * Set the workfile attribute string property in VcsMisc.
     *
     * @param work the workfile attribute changes
     */
    public void setWorkAttribute(String work) {
        m_vcsMisc.m_work = work;
    }

    /**
     * Returns the workfile attribute string in VcsMisc.
     *
     * @return the workfile attribute string
     */
    public String getWorkAttribute() {
        return m_vcsMisc.m_work;
    }

    /**
     * Set the column mask string property in VcsMisc.  The
     * string is in the format: xxx-xxx.  A null argument is
     * treated as 0-0.  A parsed ColumnMask is created only if
     * none is set yet.
     *
     * @param diffmask the column mask string
     */
    public void setColumnMask(String diffmask) {
        if (diffmask==null) {
            diffmask = "0-0";
        }
        m_vcsMisc.m_diffmask = diffmask;
        // An existing ColumnMask is kept, so a second call changes the string in VcsMisc but not
        // the parsed object, and the two can then differ.
        if (m_columnMask==null) {
            m_columnMask = new ColumnMask(diffmask);
        }
    }

    /**
     * Set the column mask and store its directive string in VcsMisc.
     * A null argument is ignored.
     *
     * @param columnMask the column mask.
     */
    public void setColumnMask(ColumnMask columnMask) {
        if (columnMask==null) {
            return;
        }
        m_columnMask = columnMask;
        // Keeps the string in VcsMisc in step with the object just stored.
        m_vcsMisc.m_diffmask = m_columnMask.getDirectiveString();
    }

    /**
     * Returns the column mask string property in VcsMisc.
     */
    public String getColumnMaskString() {
        return m_vcsMisc.m_diffmask;
    }

    /**
     * Returns the column mask property as a parsed ColumnMask object
     * for modifyarchives command.
     *
     * @return the column mask
     */
    public ColumnMask getColumnMask() {
        return m_columnMask;
    }

    /**
     * Set the column renumbering string property in VcsMisc.  The
     * string is in the format: xxx-xxx.  If a null
     * string is passed in, this method assumes a directive string
     * of 0-0.  A parsed ColumnRenum is created only if none is set yet.
     *
     * @param renumString the renumbering string
     */
    public void setRenumbering(String renumString) {
        if (renumString==null) {
            renumString = "0-0";
        }
        m_vcsMisc.m_renum = renumString;
        // As with the column mask, an existing ColumnRenum is not replaced, so the string and the
        // object can diverge after a second call.
        if (m_columnRenum==null) {
            m_columnRenum = new ColumnRenum(renumString);
        }

    }

    /**
     * Returns the Renumbering directive string set by the caller
     */
    public String getRenumberString() {
        return m_vcsMisc.m_renum;
    }

    /**
     * Set the renumbering and store its directive string in VcsMisc.
     * A null argument is ignored.
     *
     * @param columnRenum renumbering string container
     */
    public void setRenumbering(ColumnRenum columnRenum) {
        if (columnRenum==null) {
            return;
        }
        m_columnRenum = columnRenum;
        m_vcsMisc.m_renum = m_columnRenum.getDirectiveString();

    }

    /**
     * Returns the renumbering property as a parsed ColumnRenum object
     * for modifyarchives command.
     */
    public ColumnRenum getRenumbering() {
        return m_columnRenum;
    }

    /**
     * Set the access keywords and flags for the command.
     *
     * @param accessList the keywords.  Each element in the
     * list is a string.
     * @param flags flags which describe the entries of the list.
     */
    public void setAccessList(Vector accessList, AccessListFlags flags) {
        m_accessList = accessList;
        m_accessFlags = flags;
    }

    /**
     * Returns the access keyword list.
     */
    public Vector getAccessList() {
        return m_accessList;
    }

    /**
     * Returns the access keyword list flags.
     */
    public AccessListFlags getAccessListFlags() {
        return m_accessFlags;
    }

    /**
     * Sets the flag that the file collection and its referenced objects (if any)
     * should be recursed for the command processor to take some action.
     *
     * @param recurse if true, recurse through the things that this option applies
     * to (if possible).
     */
    public void setRecursive(boolean recurse) {
        m_recurse = recurse;
    }

    /**
     * Gets the flag that the file collection and its referenced objects (if any)
     * should be recursed for the command processor to take some action.
     *
     * @return true if recursion is requested.
     */
    public boolean getRecursive() {
        return m_recurse;
    }

    /**
     * Returns true if there are changes ready to be applied.
     *
     * @return true if there are changes to be applied
     */
    public boolean moreChangesToMake() {
        // Whether anything is pending is decided wholly by VcsMisc.
        return m_vcsMisc.moreChangesToMake();
    }

    /**
     * Returns the archive list.
     *
     * @return the Vector of archive names.
     */
    public Vector getArchiveList() {
        return m_archiveList;
    }

    /**
     * Sets the archive list.
     *
     * @param list the list of archive names.
     */
    public void setArchiveList(Vector list) {
        m_archiveList = list;
    }

    /**
     * Returns the current archive name that this options applies to.
     * This is only applicable if an object of this class is being used to
     * process a list of archive nodes.  Once hasMoreElements() returns
     * false, this method returns the last archive assigned.
     *
     * @return the current archive.
     * @see #hasMoreElements
     */
    public String getCurrentArchive() {
        return m_currentArchive;
    }

    /**
     * Sets the current archive name for this options.
     *
     * @param name the current archive name.
     */
    public void setCurrentArchive(String name) {
        m_currentArchive = name;
    }

    /**
     * Gets the vcsmisc data.
     */
    public VcsMisc getVcsMiscData() {
        return m_vcsMisc;
    }

    /**
     * Sets the vcsMisc data.
     *
     * @param data the new vcsMisc data.
    */
    public void setVcsMiscData(VcsMisc data) {
        m_vcsMisc = data;
    }

    /**
     * Returns the number of arguments with errors.  If an argument
     * does no error checking, then this will return zero.
     */
    public int getErrorCount() {
        return m_errorCount;
    }

    public void setErrorCount(int count) {
        m_errorCount = count;
    }

    /**
     * Returns true if this object has been checked since
     * the last time settings were changed.
     */
    public boolean getHasBeenChecked() {
        return m_hasBeenChecked;
    }

    public void setHasBeenChecked(boolean val) {
        m_hasBeenChecked = val;
    }

    /**
     * Does no actual checking; only sets the has been checked
     * flag to true and returns the current error count.
     */
    public int checkOptions() {
        // Repeated calls return the same count, since nothing here changes m_errorCount.
        m_hasBeenChecked = true;
        return m_errorCount;
    }

    /**
     * Implements the Cloneable interface.  This routine is synchronized
     * so that this object's consistency is ensured during reading from its
     * data.  If the data needs to be written to at the same time, make
     * sure the object to be written to is a different instance.
     */
    public synchronized Object clone() {
        // The clone shares its mutable members with this object, as the copy constructor does.
        return new ModifyArchivesCmdOptions(this);
    }

    /**
     * Returns true if there are more archive names for the command
     * to process.
     */
    public boolean hasMoreElements() {
        if (m_archiveList==null) {
            return false;
        }
        // Never resets: once past the end, this stays false until a new object is made.
        if (m_index<m_archiveList.size()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Advances the Enumeration object to the next Object in the enumeration.
     *
     * @exception NoSuchElementException - If the entire Enumeration has been
     * traversed.
     * @return the next archive name as a String object.
     */
    public Object nextElement() throws NoSuchElementException {
        if (m_archiveList==null) {
            throw new NoSuchElementException();
        }
        try {
            // The cast fails with ClassCastException if the list holds anything but strings.
            m_currentArchive = (String) m_archiveList.elementAt(m_index);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            throw new NoSuchElementException();
        }
        // The index is advanced only after a successful read, so a failed call leaves the position
        // unchanged.
        m_index++;
        return m_currentArchive;
    }

    /**
     * Returns a String describing this object.  If it has been checked and
     * a current archive is set, only the current archive is shown; otherwise
     * the archive list and the vcsMisc data are included.
     */
    public String toString() {
        // Once checked with a current archive, only that archive is shown, keeping per-archive
        // output short.
        if (m_hasBeenChecked && m_currentArchive!=null) {
            StringBuffer buf = new StringBuffer("ModifyArchivesCmdOptions:\n");
            buf.append("\tm_currentArchive = ").append(m_currentArchive).append("\n");
            return buf.toString();
        }
        StringBuffer buf = new StringBuffer("ModifyArchivesCmdOptions: ").append(S.CR);
        if (m_archiveList!=null) {
            buf.append(m_archiveList.toString());
        }
        if (m_vcsMisc!=null) {
            buf.append(m_vcsMisc.toString());
        }
        return buf.toString();
    }
}
