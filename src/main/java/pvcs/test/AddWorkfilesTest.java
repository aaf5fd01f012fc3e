/*
 * Opens a project root from command-line arguments and registers a callback-reset listener on the
 * connection's system. It then runs the add-workfiles command on one work directory into an
 * existing project. It builds a selection set holding a single WorkPath, plus archive-creation and
 * check-in option objects. It wraps these in an AddWorkfilesCmdOptions for the target container
 * and hands everything to the shared command set. Setup failures exit with status 1; a failure
 * during the add itself is printed and the root is still logged out.
 */
package pvcs.test;

import java.io.IOException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.vm.AddWorkfilesCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.workitem.WorkPath;

/**
 * Class to test AddWorkfiles command set entry point.
 */
public class AddWorkfilesTest {
    public static void main(String args[]) {

        //  set up the listener.
        MyListener listener = new MyListener();

        SuiteSystem ss = new SuiteSystem();

        System.out.println("**** get root ****");

        PvcsProjectRoot proot = null;
        String projectPath = null;
        boolean recurse = true;
        String parentDir = null;
        String workPath = null;
        try {
            //  Route event log to stdout for this test program.
            PvcsLogger.getEventLog().setDestination("STDOUT");

            // Arguments are positional: root location, target project path, parent directory,
            // workfile directory, and an optional fifth that turns recursion on; the root is
            // opened as "Admin" with an empty password.
            proot = ss.openProjectRoot("Root", args[0], "Admin", "");
            projectPath = args[1];
            parentDir = args[2];
            // A single-character parent directory argument stands for "none", letting callers pass
            // a placeholder such as "-" to get a null parent.
            if (parentDir.length() == 1) {
                parentDir = null;
            }
            workPath = args[3];
            // Only an argument count of exactly five enables recursion; with four it is off, so
            // the initial true is always overwritten.
            if (args.length == 5) {
                recurse = true;
            } else {
                recurse = false;
            }
        } catch (PvcsLoginException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (PvcsFileSystemAccessDeniedException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (PvcsRootHandlerNotFoundException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }

        // The listener is registered under the callback-reset listener's class name; the Class is
        // loaded on first use and cached in the static field, so later calls reuse it.
        proot.getType().getTypeMgr().getConnection().getSys().addListener(callbackResetListenerClass != null ? callbackResetListenerClass.getName() : (callbackResetListenerClass = classForName("pvcs.event.PvcsCallbackResetListener")).getName(), listener);

        //  Construct the workfiles selection set.  It will contain one WorkPath entry.
        PvcsSelectionSet workfiles = new PvcsSelectionSet();
        workfiles.appendSelection(new WorkPath(workPath));  //  The workfile directory.

        //  Select an existing target project.
        PvcsEntity targetEntity = proot.getEntityByPath(projectPath);
        // The project path must name an existing entity; the add targets that entity's container.
        PvcsContainer targetContainer = targetEntity.getPvcsContainer();
        //  Construct the create archive options object.
        CreateArchiveCmdOptions createArchiveOpts = new CreateArchiveCmdOptions();
        createArchiveOpts.setDescription("Archive create from AddWorkfilesTest test program.");
        createArchiveOpts.setOwner(System.getProperty("user.name"));
        // Overwrite is given as 0 and prompting is off so the command runs unattended without
        // replacing existing archives.
        createArchiveOpts.setOverwriteExisting(0);
        createArchiveOpts.setPrompt(false);

        //  Construct the check in options object.
        CheckInCmdOptions checkInOpts = new CheckInCmdOptions();
        checkInOpts.setChangeDescription("Imported from test program AddWorkfilesTest.");
        // One change description is applied to every checked-in file, each gets the label
        // "ADDWORKFILESTEST", and work items are kept in place after check-in.
        checkInOpts.setUseChangeDescriptionForAll(true);
        checkInOpts.setVersionLabel("ADDWORKFILESTEST");
        checkInOpts.setDeleteWorkItem(CheckInCmdOptions.KEEP_WORK_ITEM);
        // Check-in of unchanged files is set to 1 and prompts are disabled, so the run never stops
        // for confirmation.
        checkInOpts.setCheckInIfUnchanged(1);

        checkInOpts.setNoPrompts(true);

        //  Construct the add workfiles options object.
        AddWorkfilesCmdOptions opts = new AddWorkfilesCmdOptions(targetContainer,
                parentDir, recurse, true,
                1, 1, true, true,
                createArchiveOpts, checkInOpts,
                "d:\\devjava\\test2\\archives\\53\\0\\0");
        try {
            //  Do the add workfiles.
            VmCmdSet vmCmds = VmCmdSet.getCmdSet();
            // Any exception from the add is caught and printed rather than rethrown, so execution
            // continues to the logout below.
            vmCmds.addWorkfiles(opts, workfiles);
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        proot.getLocator().logout();
    }  //  main

    // lazily loaded listener interface class

    static Class callbackResetListenerClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // A missing listener class is turned into NoClassDefFoundError, an unchecked error, so
            // callers need no checked exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}  //  class
