/*
 * Opens a project database as the Admin user, stores access database credentials for Admin on
 * project 0, then reads them back and prints them. args[0] is the database path, and any failure
 * in opening, adding or reading exits with status 1.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.SuiteSystem;
import pvcs.vm.AccessDbCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.AccessDbInfo;

/**
 * Tests adding and reading the access db info for the Admin user.
 */
public class AccessDbInfoTest {
    public static void main(String args[]) {

        //  set up the listener.
        MyListener listener = new MyListener();

        SuiteSystem ss = new SuiteSystem();

        System.out.println("**** get root ****");

        PvcsProjectRoot proot = null;
        try {
            // Admin logs in with an empty password; each of the three open failures prints its
            // stack trace and exits with status 1.
            proot = ss.openProjectRoot("Root", args[0], "Admin", "");
        } catch (PvcsLoginException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (PvcsFileSystemAccessDeniedException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (PvcsRootHandlerNotFoundException e) {
            e.printStackTrace();
            System.exit(1);
        }

        PvcsEntity proj;
        // The project is found by the literal child name 0 under the root container; when it is
        // absent the program exits with status 0.
        proj = proot.getPvcsContainer().getChildByName("0");
        if (proj != null) {
            System.out.println("got project " + proj.getName());
        } else {
            System.out.println("cannot get project 0");
            System.exit(0);
        }
        PvcsContainer container = proj.getPvcsContainer();

        PvcsUser user;
        user = proot.getLocator().getAdmin().getUser("Admin");

        // One options object serves both the add and the read, so the lookup targets the same
        // container and user that were just written.
        AccessDbCmdOptions opt = new AccessDbCmdOptions(container, VmTypeManager.getVmUser(user), "AccessDbUserId", "AccessDBPassword", true);

        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        try {
            cmdSet.addAccessDbInfo(opt);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }  //  catch

        AccessDbInfo info = null;

        try {
            info = cmdSet.getAccessDbInfo(opt);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

        // A found record prints its stored user id and password fields, while a null result prints
        // a note and exits with status 0.
        if (info != null) {
            System.out.println("Access db info userId " + info.m_userId + " password " + info.m_password);
        } else {
            System.out.println("db info is null");
            System.exit(0);
        }
    }  //  main
}  //  class
