package pvcs.vm;

import java.util.Date;
import java.util.Enumeration;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.suite.PvcsEntity;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;

/**
 * A revision of a versioned item in a VM Project.
 *
 * @see VmRevision
 */
public interface VmRevisionItem
    extends PvcsEntity
{
    /**
     * Selectors for getVersionLabels and hasVersionLabel. They are distinct bits, so
     * FLOATING_LABELS | FIXED_LABELS = 0x3 can ask for both kinds at once if the implementation
     * tests bits.
     */
    public static final int FLOATING_LABELS = 0x00000001;
    public static final int FIXED_LABELS = 0x00000002;

    /**
     * Initializes this revision item from the given revision.
     *
     * @param revision the revision holding the base revision information.
     */
    public void initRevisionItem(VmRevision revision);


    /**
     * Retrieves the <code>VmRevision</code> object related to this
     * revision item.
     *
     * @return the VmRevision with its base info.
     */
    public VmRevision getVmRevision();


    /**
     * Retrieves the versioned item object related to this
     * revision item.
     *
     * @return the VmVersionedItem for this VmRevisionItem.
     */
    public VmVersionedItem getVmVersionedItem();


    /**
     * Retrieves the description for the current revision.
     *
     * @return The description for this revision.
     */
    public String getChangeDescription();


    /**
     * Retrieves the checkin date of this revision.
     *
     * @return The date at which the revision was checked in.
     * @see #getModDate()
     */
    public Date getCheckInDate();


    /**
     * Retrieves the modification date of this revision.
     *
     * @return the modification date.
     * @see #getCheckInDate()
     */
    public Date getModDate();


    /**
     * Retrieves the author of this revision.
     *
     * @return the author of this revision.
     */
    public String getAuthor();


    /**
     * Retrieves the number of locks on this revision.
     *
     * @return the number of locks on this revision.
     */
    public int getLockCount();


    /**
     * Retrieves the level of this revision in the revision tree.
     *
     * @return The revision level.
     */
    public int getRevisionTreeLevel();


    /**
     * Retrieves the version labels of this revision.
     *
     * @param whichOne an <code>int</code> denoting which of the
     * version labels should be retrieved (floating or fixed labels).
     * @return an <code>java.util.Enumeration</code> of the version labels.
     * @see VmRevision#getVersionLabels()
     * @see VmRevision#getVersionFloatingLabels()
     */
    public Enumeration getVersionLabels(int whichOne);


    /**
     * Retrieves the promotion groups of this revision.
     *
     * @return an <code>java.util.Enumeration</code> of the promotion groups.
     */
    public Enumeration getPromotionGroups();


    /**
     * Determines whether the given kind of labels is associated to
     * this revision.
     *
     * @param whichOne the <code>int</code> kind of labels to check
     * for.
     * @return <code>true</code> if there are such labels for this
     * revision, <code>false</code> otherwise.
     */
    public boolean hasVersionLabel(int whichOne);


    /**
     * Determines whether a promotion group is associated to this
     * revision.
     *
     * @return <code>true</code> if there is a promotion group associated
     * to this revision, <code>false</code> otherwise.
     */
    public boolean hasPromotionGroup();


    /**
     * Retrieves the locks on this revision.
     *
     * @return an <code>java.util.Enumeration</code> of the locks.
     */
    public Enumeration getLocks();


    /**
     * Sets the change description of the revision.
     *
     * @param cmdOptions the options of the command.
     * @exception VmArchiveOpenedReadOnlyException if the archive
     * is opened read only.
     * @exception PvcsFileSystemAccessDeniedException if the access
     * to the file is denied.
     * @exception VmAccessViolationException on access violation.
     * @exception VmNoSuchRevisionException if the revision does not
     * exist in the archive.
     * @exception PvcsException if an error occurs.
     */
    public void setChangeDescription(SetChangeDescriptionCmdOptions cmdOptions)
        throws VmArchiveOpenedReadOnlyException,
               PvcsFileSystemAccessDeniedException,
               VmAccessViolationException,
               VmNoSuchRevisionException,
               PvcsException;
}
