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
import pvcs.vm.param.VmsContext;

/**
 * One revision of an archive, exposing its metadata (description, dates, author, locks, labels and
 * promotion groups). Unlike VmRevisionItem, changing the description takes the VmsContext as an
 * explicit parameter.
 */
public interface VmRevision
    extends PvcsEntity
{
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
     * @return an <code>java.util.Enumeration</code> of the version labels.
     * @see VmRevisionItem#hasVersionLabel(int)
     */
    public Enumeration getVersionLabels();


    /**
     * Retrieves the floating version labels of this revision.
     *
     * @return an <code>java.util.Enumeration</code> of the floating
     * version labels.
     * @see VmRevisionItem#hasVersionLabel(int)
     */
    public Enumeration getVersionFloatingLabels();


    /**
     * Retrieves the promotion groups of this revision.
     *
     * @return an <code>java.util.Enumeration</code> of the promotion groups.
     */
    public Enumeration getPromotionGroups();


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
     * @param context the <code>VmsContext</code> to use.
     * @exception VmArchiveOpenedReadOnlyException if the archive
     * is opened read only.
     * @exception PvcsFileSystemAccessDeniedException if the access
     * to the file is denied.
     * @exception VmAccessViolationException on access violation.
     * @exception VmNoSuchRevisionException if the revision does not
     * exist in the archive.
     * @exception PvcsException if an error occurs.
     */
    public void setChangeDescription(SetChangeDescriptionCmdOptions cmdOptions,
                                     VmsContext context)
        throws VmArchiveOpenedReadOnlyException,
        PvcsFileSystemAccessDeniedException,
        VmAccessViolationException,
        VmNoSuchRevisionException,
        PvcsException;
}
