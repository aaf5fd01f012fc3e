/*
 * Opens a project root from the first argument and prints users and workspaces according to option
 * flags. -U alone prints every user, sorted by LessEntityByName; -U<id> prints one user; -P prints
 * the public workspaces. -H, an unknown flag or a non-flag argument prints usage and exits. print
 * writes an entity's name and type and a user's initial workspace, then recurses into child
 * entities that are workspaces, indenting four more spaces per level. Usage is also printed when
 * no option produced any output.
 */
package pvcs.test;

import java.util.Enumeration;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.LessEntityByName;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteSystem;

public class WorkspaceInfo {
    public WorkspaceInfo() {
    }

    public static void main(String[] args) {

        // With no arguments it prints usage and exits with status 0.
        if (args.length == 0) {
            usage();
            System.exit(0);
        }
        PvcsProjectRoot root = null;
        String prjDir = args[0];

        // Stays null unless getLocator below succeeds.
        PvcsLocator conPoint = null;
        long connectTime = 0L;
        SuiteSystem suiteSystem = new SuiteSystem();

        try {
            root = suiteSystem.openProjectRoot("Root", prjDir, "Admin", "");
        }
        catch (PvcsLoginException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
        catch (PvcsFileSystemAccessDeniedException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
        catch (PvcsRootHandlerNotFoundException ex) {
            ex.printStackTrace();
            System.exit(1);
        }

        try {
            conPoint = root.getLocator();
        }
        catch (Exception ex) {
            System.out.println("Exception during login: ");
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
        // Holds the last entity printed by any option; it is still null after the loop only when
        // nothing was printed.
        PvcsEntity entity = null;
        PvcsAdmin pvcsAdmin = conPoint.getAdmin();

        // Set by -P when no public workspace is found, so that case does not also print usage
        // after the loop.
        boolean NoPublicWorkspace = false;
        // Options start at index 1 because args[0] is the root path. They are handled in order, so
        // "-U -P" prints users and then public workspaces.
        for (int i = 1; i < args.length; i++) {

            // An empty argument throws at charAt(0), and a bare "-" throws at charAt(1) below.
            if (args[i].charAt(0) == '-') {
                // The flag letter is lowercased, so "-U" as shown in usage and "-u" behave the
                // same.
                switch (Character.toLowerCase(args[i].charAt(1))) {
                case 'u':
                    // Length 2 means the flag alone; otherwise the text after the first two
                    // characters is the user id, e.g. "-Ujoe" gives "joe".
                    if (args[i].length() == 2) {
                        // The null test lets a null enumeration print nothing instead of failing.
                        for (Enumeration e = pvcsAdmin.getAllUsers(new
                                LessEntityByName()); e != null &&
                                e.hasMoreElements(); ) {
                            entity = (PvcsEntity)e.nextElement();
                            print(entity, "");
                        }
                    }
                    else {
                        PvcsUser pvcsuser = pvcsAdmin.getUser(args[i].substring(2));
                        // An unknown id prints a message and exits with status 0 without closing
                        // the root.
                        if (pvcsuser == null) {
                            System.out.println("Invalid userId='" +
                                               args[i].substring(2) + "'");
                            System.exit(0);
                        }
                        print(pvcsuser, "");
                    }

                    break;

                case 'p':
                    Enumeration publicWorkspaces = pvcsAdmin.getAllPublicWorkspace();
                    for (Enumeration e = publicWorkspaces; e != null &&
                                         e.hasMoreElements(); ) {
                        entity = (PvcsEntity)e.nextElement();
                        print(entity, "");
                    }
                    // Reports "none" when the enumeration is null, or when entity is still null
                    // after looping over it.
                    if (publicWorkspaces == null || entity == null) {
                        System.out.println("no public workspace found");
                        NoPublicWorkspace = true;
                    }
                    break;

                case 'h':
                    usage();
                    suiteSystem.closeProjectRoot(root);
                    System.exit(0);
                    break;
                default:
                    usage();
                    suiteSystem.closeProjectRoot(root);
                    System.exit(0);
                }
            }
            else {
                usage();
                suiteSystem.closeProjectRoot(root);
                System.exit(0);
            }
        }
        // Shows usage when no option printed an entity and -P did not report an empty list.
        if (entity == null & NoPublicWorkspace == false) {
            usage();
        }
        suiteSystem.closeProjectRoot(root);
    }

    /**
     * Prints a separator line and "name [type]" for e, each preceded by prefix, followed by the
     * user or workspace details below and then its workspace children.
     */
    public static void print(PvcsEntity e, String prefix) {
        System.out.println(prefix+"---------------------------");
        System.out.println(prefix+e.getName() + " [" + e.getType().getName() + "]");
        // For a user, the initial workspace name is printed; if the user has none, the exception
        // is swallowed and no line is printed.
        if (e.isA(PvcsTypeManager.USER_ATTRID)) {
            PvcsUser u = PvcsTypeManager.getPvcsUser(e);
            try {
                PvcsWorkspace pWS = u.getInitWorkspace();
                System.out.println(prefix    +"init Workspace: " + pWS.getName());

            }
            catch (PvcsWorkspaceNotFoundException ex) {
                // user has no init workspace
            }
        }
        if (e.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
            PvcsTypeManager.getPvcsWorkspace(e);
            // Only a workspace whose parent is a user gets a line about a public parent.
            if (e.getParent().isA(PvcsTypeManager.USER_ATTRID)) {
                PvcsEntity par = null;
                if (par != null){
                   System.out.println(prefix+"Public parent: " +
                                   par.getName());
                }else{
                  System.out.println(prefix+"No public parent");
                }
            }
        }
        PvcsContainer cont = e.getPvcsContainer();
        if (cont != null && cont.hasChildren()) {
            // Indentation grows by four spaces per level. For example, a user's workspace prints
            // after "    " and that workspace's sub-workspace after "        ".
            prefix = prefix + "    ";
            for (Enumeration en = cont.elements(); en.hasMoreElements(); ) {
                // Reassigning the parameter e changes only this call's local copy.
                e = (PvcsEntity) en.nextElement();
                if (e.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
                    print(e, prefix);
                }
            }
        }
    }

    public static void usage() {
        System.out.println("");
        System.out.println(
                "Display information about workspace.");
        System.out.println("Syntax: WorkspaceInfo <rootPath> <options> ");
        System.out.println("Options:");
        System.out.println(
                "  -U<userId>      display workspace info for userId.");
        System.out.println(
                "                  If <userId> is not specified ");
        System.out.println(
                "                  information for all users is displayed.");
        System.out.println(
                "  -P              display info for public workspace");
        System.out.println("  -H              display help info");
    }
}
