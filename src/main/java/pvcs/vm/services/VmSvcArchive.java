/*
 * Declares the operations an implementation must provide over version archives, which are named by
 * path strings: finding archives and deriving their names, creating and changing whole archives,
 * checking revisions in and out, comparing and merging revisions, and managing version labels,
 * promotion groups, locks, access lists and extended revision attributes. It extends VmSvcFile, so
 * an implementation also carries that interface's members. Commands that change an archive take a
 * VmsContext plus one options object per command, and they list a separate checked exception for
 * each failure a caller may need to tell apart. Most read-only queries take just the archive path
 * and declare only VmCorruptArchiveException and VmArchiveIOException. Results come back as legacy
 * collections (Enumeration, raw Vector, JGL Sequence) whose element types the compiler does not
 * check.
 */
package pvcs.vm.services;

import com.objectspace.jgl.Sequence;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsIoException;
import pvcs.util.IllegalRegularExprException;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ArchiveAttributes;
import pvcs.vm.param.ArchiveInfo;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.DiffStatusCallback;
import pvcs.vm.param.ExtendedAttribute;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.JournalFlags;
import pvcs.vm.param.JournalInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogInfo;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveNotFoundException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmExpectingFilenameException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.VmsFileInfo;
import pvcs.workitem.PvcsWorkItem;

/*
 ===============================================================================
 Name          : VmSvcArchive.java

 Description   : Service interface for performing standard operations on PVCS
 archives.

 Platform      : Java

 ===============================================================================
 */

public interface VmSvcArchive extends VmSvcFile {

    // Methods to be overridden when implementing this interface

    public void archiveSearch(String startdir, String pattern, Vector exclude,
            Vector recurse) throws IllegalRegularExprException,
            VmArchiveIOException, PvcsIoException, IOException;

    /**
     * No checked exception is declared, so a malformed pattern cannot surface here as
     * IllegalRegularExprException the way it can from archiveSearch. The Enumeration gives callers
     * a single forward pass over the results.
     */
    public Enumeration search(String pattern);

    /**
     * Both FileNotFoundException and its superclass IOException are declared, so a caller must
     * catch the not-found case first if it is to be handled apart from other I/O failures.
     */
    public VmsFileInfo testArchivePath(String arcpath, boolean want_valid)
            throws VmExpectingFilenameException, VmArchiveIOException,
            PvcsIoException, FileNotFoundException, IOException;

    /**
     * Unlike the other path-only readers, this also declares VmArchiveNotFoundException, so a
     * missing archive is reported differently from a corrupt or unreadable one.
     */
    public String getWorkitemName(String arcpath)
            throws VmCorruptArchiveException, VmArchiveNotFoundException,
            VmArchiveIOException;

    // Support methods for other Archive services

    public String computeArchiveLeafName(String pathname, Hashtable prefs);

    // Methods for dealing with entire archives

    public void create(VmsContext ctx, CreateArchiveCmdOptions options)
            throws PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException, PvcsException;

    /**
     * Needs a VmsContext, whereas the leaf-name helper works from a preferences Hashtable alone. A
     * pathname that cannot name a file is rejected with its own exception.
     */
    public String computeArchiveName(VmsContext ctx, String pathname)
            throws VmInvalidParameterException,
            PvcsFileSystemInvalidFilenameException, PvcsException;

    /**
     * The answer is a boolean, yet VmNoSuchArchiveException is also declared, so callers must
     * handle a missing archive both as a false result and as a thrown exception.
     */
    public boolean isArchive(String pathname)
            throws VmInvalidParameterException, VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, PvcsException;

    /**
     * Nothing is returned. IllegalArgumentException is unchecked, so listing it only tells callers
     * how bad arguments are rejected and does not force them to catch it.
     */
    public void reportDifferences(VmsContext ctx, String pathname, String rev,
            ReportDifferencesCmdOptions options)
            throws IllegalArgumentException,
            PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException,
            VmInvalidRedirectionSpecificationException, PvcsException;

    /**
     * The user, transaction and project filters are raw Vectors, so their element type is a
     * convention between caller and implementation that the compiler does not check. Apart from
     * the file-system and access errors, a bad date range and a missing or corrupt journal each
     * have a declared exception.
     */
    public JournalInfo journal(VmsContext ctx, String pathname, Date begin,
            Date end, Vector users, Vector transactions, Vector projects,
            PvcsWorkItem workitem, JournalFlags flags)
            throws PvcsActionCancelledByUserException,
            PvcsFileSystemAccessDeniedException, PvcsFileSystemFileBusyException,
            PvcsFileSystemInvalidFilenameException,
            VmAccessViolationException, VmInvalidDateException,
            VmInvalidParameterException, VmInvalidRedirectionSpecificationException,
            VmCorruptJournalException, VmJournalNotFoundException,
            VmException, PvcsException;

    /**
     * The revision and the pathname that are read from are passed separately from target_pathname.
     * The long result is returned to the caller as is.
     */
    public long merge(VmsContext ctx, String pathname, String srcrev,
            String target_pathname, MergeCmdOptions options)
            throws PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmInvalidRedirectionSpecificationException, PvcsException;

    /**
     * The int context argument sits between the two titles, not after them. For example, a call is
     * genGuiDelta(ctx, path, "1.1", "1.2", "old", 3, "new", out, cb, flags), and passing the
     * titles next to each other would not compile. Progress is reported through the
     * DiffStatusCallback argument, and the produced files are described by the GeneratedFiles
     * result.
     */
    public GeneratedFiles genGuiDelta(VmsContext ctx, String pathname,
            String rev0, String rev1, String rev0Title, int context,
            String rev1Title, String outfile, DiffStatusCallback dst, DiffFlags options)
            throws PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException,
            VmInvalidRedirectionSpecificationException, PvcsException;

    // Methods for dealing with revisions

    public CheckOutInfo checkOut(VmsContext ctx, String pathname,
            CheckOutCmdOptions options) throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException,
            VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * Both a version label that already exists in the archive and a missing work item are declared
     * failures, so a check-in can be refused for reasons beyond access, locking and file state.
     */
    public CheckInInfo checkIn(VmsContext ctx, String pathname, CheckInCmdOptions options)
            throws
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException, VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * The result is a boxed Boolean, so a caller that unboxes it must allow for null, which a
     * primitive boolean could not hold.
     */
    public Boolean isDifferent(VmsContext ctx, String pathname, IsDifferentCmdOptions options)
            throws PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * The time is returned as a java.util.Date, which is mutable, so a caller that keeps it should
     * not assume it cannot change.
     */
    public Date getLastCheckinTime(String archive) throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * The result is a boxed Integer, so a null result is possible where an int could not be null.
     */
    public Integer modifyArchive(VmsContext ctx, String archive, ModifyArchivesCmdOptions options)
            throws PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException,
            VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException,
            VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException,
            PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException,
            PvcsException;

    /**
     * Names and values travel together in one raw Vector, so the way they are laid out is an
     * unchecked convention. Unlike the matching reader, this declares VmEmptyArchiveException.
     */
    public void putExtRevAttribute(VmsContext ctx, String archive,
            String revision, Vector namesAndValues)
            throws VmAccessViolationException, VmNoSuchArchiveException,
            VmEmptyArchiveException, VmNoSuchRevisionException,
            VmInvalidParameterException, PvcsFileSystemFileBusyException,
            PvcsException;

    /**
     * A missing attribute has its own exception, separate from a missing revision or archive, so
     * callers can tell the three cases apart.
     */
    public ExtendedAttribute getExtRevAttribute(VmsContext ctx,
            String archive, String revision, String attributeName)
            throws VmAccessViolationException, VmNoSuchArchiveException,
            VmNoSuchRevisionException,
            VmNoSuchExtendedAttributeForRevisionException,
            VmInvalidParameterException, PvcsFileSystemFileBusyException,
            PvcsException;

    // Methods for dealing with entire archives

    public ArchiveInfo getArchiveInfo(String archive) throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * It takes the ArchiveInfo type that getArchiveInfo returns, so a caller can read archive
     * information, change it and pass it back through this pair.
     */
    public void changeArchiveInfo(VmsContext ctx, String archive, ArchiveInfo arcinfo)
            throws VmInvalidParameterException, VmNoSuchArchiveException,
            VmArchiveOpenedReadOnlyException, VmAccessViolationException,
            PvcsFileSystemFileBusyException, PvcsException;

    /**
     * This overload takes no revision; the overload below narrows the result by a revision string.
     */
    public Enumeration getRevisionInfo(String archive, RevInfoFlags flags)
            throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * The same flags type as the overload above selects what is reported, here for the given
     * revision string.
     */
    public Enumeration getRevisionInfo(String archive, String revision, RevInfoFlags flags)
            throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Returns one RevDetail object for a single revision, unlike the Enumeration returned by the
     * revision-info overloads.
     */
    public RevDetail getRevisionDetail(String archive, String revision)
    	throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * The Vector is raw, so the type of the project entries placed in it is an unchecked
     * convention.
     */
    public Enumeration getLockInfo(String archive,  /* IN */
            String revision, /* IN */
            Vector projects) /* OUT */
            throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * The label operations here and below declare identical exception sets, so one handler can
     * serve all three.
     */
    public void assignVersionLabel(VmsContext ctx, String archive,
            AssignVersionLabelCmdOptions options) throws VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException, PvcsException;

    /**
     * It declares the same exceptions as assign and remove, including the case where the target
     * label already exists.
     */
    public void renameVersionLabel(VmsContext ctx, String archive,
            RenameVersionLabelCmdOptions options)
            throws VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException, PvcsException;

    /**
     * It declares the same exception set as the other two label operations.
     */
    public void removeVersionLabel(VmsContext ctx, String archive,
            RemoveVersionLabelCmdOptions options) throws VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
            VmNoSuchVersionLabelInArchiveException,
            PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException, PvcsException;

    /**
     * Its first eight declared exceptions match those of journal, including invalid date and
     * redirection errors. It adds a missing archive and a missing revision where journal adds
     * journal-specific failures.
     */
    public LogInfo log(VmsContext ctx, String archive, LogCmdOptions options)
            throws PvcsActionCancelledByUserException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemFileBusyException,
            PvcsFileSystemInvalidFilenameException,
            VmAccessViolationException, VmInvalidDateException,
            VmInvalidParameterException, VmInvalidRedirectionSpecificationException,
            VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsException;

    /**
     * A path-only reader that returns a plain String and declares only the corrupt-archive and I/O
     * failures.
     */
    public String getWorkfileDescription(String archive) throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * The new description arrives inside an options object rather than as a String, and an archive
     * opened read-only is a declared failure.
     */
    public void setWorkItemDescription(VmsContext ctx, String archive,
            SetWorkItemDescriptionCmdOptions options) throws VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException, PvcsException;

    /**
     * Declares VmNoSuchRevisionException, which the work-item description setter does not, so the
     * description is tied to a revision selected through the options.
     */
    public void setChangeDescription(VmsContext ctx, String archive,
            SetChangeDescriptionCmdOptions options) throws VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException, VmNoSuchRevisionException, PvcsException;

    /**
     * Attribute names are passed in a raw Vector along with a revision string. The
     * ArchiveAttributes result is the only way values come back.
     */
    public ArchiveAttributes getArchiveAttributes(String archive /* IN */,
            String thisRev /* IN */,
            Vector attrnames /* IN */)
            throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Users are passed in a raw Vector. How the list is applied is controlled by the
     * AccessListFlags argument.
     */
    public void changeAccessList(VmsContext ctx, String archive,
            Vector users, AccessListFlags flags)
            throws VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException, PvcsException;

    /**
     * An unknown user and an unknown privilege each have a declared exception, so they can be told
     * apart from a plain false answer.
     */
    public boolean queryAccess(VmsContext ctx, String archive,
            QueryAccessCmdOptions options) throws IllegalArgumentException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException, VmNoSuchArchiveException,
            VmNoSuchUserInAccessDBException,
            VmNoSuchPrivilegeInAccessDBException, PvcsException;

    /**
     * Takes the user as a plain String and declares only the corrupt-archive and I/O failures,
     * like the other path-only readers.
     */
    public boolean isLockedByUser(String archive, String user) throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Besides access errors, removal can fail because the revision is locked, has a branch, or
     * clashes with a promotion group, each with its own declared exception.
     */
    public void deleteRevision(VmsContext ctx, String archive,
            DeleteRevisionCmdOptions options)
            throws VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException, VmEmptyArchiveException,
            VmRevisionIsAlreadyLockedException,
            VmRevisionContainsABranchException,
            VmPromotionGroupAlreadyExistsException,
            PvcsActionCancelledByUserException, PvcsException;

    /**
     * Returns a String to the caller. Promotion-group conflicts, meaning one already locked or one
     * that is not a development group, are declared failures.
     */
    public String lockRevision(VmsContext ctx, String archive,
            LockRevisionCmdOptions options)
            throws VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException,
            VmPromotionGroupAlreadyLockedInArchiveException,
            VmPromotionGroupIsNotADevelopmentGroupException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException, PvcsException;

    /**
     * Returns an int count or status that is passed straight back to the caller. Unlike most
     * commands here, it declares no revision-related exception.
     */
    public int checkPdb(VmsContext ctx, String archive,
            CheckPdbCmdOptions options)
            throws VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException, PvcsException;

    /**
     * Both VmRevisionIsNotLockedException and VmRevisionIsAlreadyLockedException are declared, so
     * callers must handle each lock-state failure.
     */
    public void unlockRevision(VmsContext ctx, String archive,
            UnlockRevisionCmdOptions options)
            throws VmInvalidParameterException,
            PvcsFileSystemAccessDeniedException,
            VmAccessViolationException,
            VmArchiveOpenedReadOnlyException,
            VmRevisionIsNotLockedException,
            VmRevisionIsAlreadyLockedException,
            PvcsFileSystemFileBusyException,
            PvcsActionCancelledByUserException, PvcsException;

    /**
     * The promotion-group operations here and below declare identical exception sets. Unlike the
     * label operations, none of them lists VmAccessViolationException.
     */
    public void assignToPromoGroup(VmsContext ctx, String archive,
            AssignToPromoGroupCmdOptions options)
            throws VmPromotionGroupAlreadyExistsException,
            VmRevisionIsAlreadyLockedException, VmEmptyArchiveException,
            VmNoSuchPromotionGroupInArchiveException,
            VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
            PvcsFileSystemAccessDeniedException, PvcsException;

    /**
     * It declares the same exception set as assign and remove, including a missing version label.
     */
    public void moveToPromoGroup(VmsContext ctx, String archive,
            MoveToPromoGroupCmdOptions options)
            throws VmPromotionGroupAlreadyExistsException,
            VmRevisionIsAlreadyLockedException, VmEmptyArchiveException,
            VmNoSuchPromotionGroupInArchiveException,
            VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
            PvcsFileSystemAccessDeniedException, PvcsException;

    /**
     * It declares the same exception set as the other two promotion-group operations.
     */
    public void removeFromPromoGroup(VmsContext ctx, String archive,
            RemoveFromPromoGroupCmdOptions options)
            throws VmPromotionGroupAlreadyExistsException,
            VmRevisionIsAlreadyLockedException, VmEmptyArchiveException,
            VmNoSuchPromotionGroupInArchiveException,
            VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
            PvcsFileSystemAccessDeniedException, PvcsException;

    /**
     * Declares distinct failures for an invalid promotion, a promotion across branches, a missing
     * group and a group that is already locked.
     */
    public void promoteRevision(VmsContext ctx, String archive,
            PromoteCmdOptions options)
            throws PvcsFileSystemFileBusyException,
            VmPromotionGroupAlreadyLockedInArchiveException,
            VmInvalidPromotionException,
            VmNoSuchPromotionGroupInArchiveException,
            VmPromotionAcrossBranchesException, PvcsException;

    /**
     * Takes the archive path and name as plain Strings, matching getWorkitemName's path argument,
     * so a value can be read and written back by path.
     */
    public void setWorkItemName(VmsContext ctx, String archive, String workitemName)
            throws VmAccessViolationException, VmInvalidParameterException,
            VmArchiveOpenedReadOnlyException, VmNoSuchArchiveException,
            PvcsFileSystemFileBusyException, PvcsException;

    /**
     * Resolves a label to a revision string and declares only the corrupt-archive and I/O
     * failures.
     */
    public String getRevByLabel(String archive, String label) throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Resolves a promotion group to a revision string, in the same way the label lookup above
     * does.
     */
    public String getRevByPromoGroup(String archive, String promoGroup) throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Returns a JGL Sequence rather than a java.util collection, so callers need the JGL library
     * on the classpath to use the result.
     */
    public Sequence getVersionLabels(String archive) throws VmCorruptArchiveException, VmArchiveIOException;

    /**
     * Like the label listing, this returns a JGL Sequence of unchecked element type.
     */
    public Sequence getPromotionGroups(String archive) throws VmCorruptArchiveException, VmArchiveIOException;

}
