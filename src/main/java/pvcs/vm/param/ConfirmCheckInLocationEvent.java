package pvcs.vm.param;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.i18n.I18n;
import pvcs.util.MixedFilePath;
import pvcs.workitem.WorkPath;

/**
 * A yes/no prompt event generated when a check in operation is to check in a work file
 * whose directory and/or name differ from the location it was checked out to.
 */
public class ConfirmCheckInLocationEvent extends YesNoPromptEvent {

    private String m_archivePath;
    private WorkPath m_checkOutPath;
    private WorkPath m_checkInPath;

    public ConfirmCheckInLocationEvent(
        PvcsPromptingCallbackEventSource source,
        String archivePath,
        WorkPath checkOutPath,
        WorkPath checkInPath,
        Long timeoutMillis,
        Long minDelayMillis,
        Object data)
    {
        // The second argument is 1 here and 20 in ConfirmCheckinRevisionEvent, so it tells the two
        // prompts apart. Null is passed for the prompt string because the text can only be built
        // after the paths are split, and setPromptString supplies it at the end.
        super(
            source,
            1,
            null, 
            timeoutMillis,
            minDelayMillis,
            data);

        // Both paths must be non-null, or this throws NullPointerException before any message is
        // built.
        String checkOutStr = checkOutPath.getPath();
        String checkInStr = checkInPath.getPath();

        String checkOutName = MixedFilePath.getLeaf(checkOutStr);
        String checkInName = MixedFilePath.getLeaf(checkInStr);

        String checkOutDir = MixedFilePath.getParent(checkOutStr);
        String checkInDir = MixedFilePath.getParent(checkInStr);

        String dirsAndNames = null;
        // The names are compared ignoring case, so "Foo.c" and "foo.C" count as the same name and
        // only the directory is reported. A null checkOutName skips this branch.
        if (checkOutName != null && checkOutName.equalsIgnoreCase(checkInName))
        {
            dirsAndNames = I18n.getStr(
                ConfirmCheckInLocationEvent.class.getName(),
                "CONFIRM_CHECK_IN_LOCATION_DIFF_DIR",
                "The workfile location, \"{0}\", does not match the checked out to location, \"{1}\".\n\nCheck in anyway?",
                new Object[] {
                    checkInDir,
                    checkOutDir });
        }
        else if (
            checkOutDir != null
                && checkInDir != null
                && MixedFilePath.sameCanonicalPath(checkOutDir, checkInDir, true))
        {
            dirsAndNames = I18n.getStr(
                ConfirmCheckInLocationEvent.class.getName(),
                "CONFIRM_CHECK_IN_LOCATION_DIFF_FILE",
                "The workfile name, \"{0}\", does not match the checked out file name, \"{1}\".\n\nCheck in anyway?",
                new Object[] {
                    checkInName,
                    checkOutName });
        }
        else
        {
            dirsAndNames = I18n.getStr(
                ConfirmCheckInLocationEvent.class.getName(),
                "CONFIRM_CHECK_IN_LOCATION_DIFF_DIR_AND_FILE",
                "The workfile location, \"{0}\", does not match the checked out to location, \"{1}\".\n\nThe workfile name, \"{2}\", does not match the checked out file name, \"{3}\".\n\nCheck in anyway?",
                new Object[] {
                    checkInDir,
                    checkOutDir,
                    checkInName,
                    checkOutName });
        }

        // Save some important info
        m_archivePath = archivePath;
        m_checkOutPath = checkOutPath;
        m_checkInPath = checkInPath;
        // This must run after the branches, because one of the three messages has to be chosen
        // before the prompt text is known.
        setPromptString(dirsAndNames);
    }

    /** Returns the archive path of the archive to be used for check in. */
    public String getArchivePath()
    {
        return m_archivePath;
    }

    /** Returns the path and name of the work file that was checked out from the archive. */
    public WorkPath getCheckOutPath()
    {
        return m_checkOutPath;
    }


     /** Returns the path and name of the file being checked into the archive. */
    public WorkPath getCheckInPath()
    {
        return m_checkInPath;
    }
}
