/*
 * Opens a fixed project root, sets the login's current workspace, and writes the work path
 * attribute on the root and on one child project, printing the stored and computed values after
 * each write. It then switches to a second workspace, writes a relative path on the same child,
 * and prints the workspace that holds each entity's work path value. setWorkPath wraps each write
 * in begin, save and end calls on the parent's transaction. displayWorkPath reads the attribute
 * and asks the helper to compute it.
 */
package pvcs.test;

import java.io.IOException;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.RootLogin;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathAttribute;

/***
 * Example setting work paths of entities in different workspaces and
 * displaying the stored and the computed work path of each entity.
 */
public class WorkspacePath {

    public WorkspacePath() {
    }

    public static void main(String[] args) {

        SuiteSystem suiteSystem = new SuiteSystem();
        PvcsProjectRoot root = null;

        try {

            System.out.println("**** get root ****");
            try {
                root = suiteSystem.openProjectRoot("Root", "f:\\pvcspersist",
                                                 "XXXX", "password");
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

            PvcsLocator rootLocator = root.getLocator();
            RootLogin rootLogin = rootLocator.getRootLogin();
            PvcsWorkspace ws = null;
            PvcsWorkspace levelOneWS = rootLocator.getAdmin().getWorkspace(
                    "Workspace level1");

            System.out.println("Session" + rootLogin);
            // Later attribute writes and reads follow the workspace that is current on this login,
            // so this call must come before the first setWorkPath.
            rootLogin.setWorkspace(levelOneWS);

          ws = rootLogin.getWorkspace();
          System.out.println("got workspace: " + ws.getName());

          // The root gets an absolute path while the level-one workspace is current.
          setWorkPath(root, "e:/pvcsroot");
          displayWorkPath(root);

          // The child is looked up by name through the root's container interface.
          PvcsEntity ent = ((PvcsContainer)root.getInterface(
                  PvcsTypeManager.CONTAINER_ATTRID)).getChildByName("Project 6.0");
          System.out.println("Entity: " + ent.getName());

          setWorkPath(ent, "e:/blab");
          displayWorkPath(ent);

          PvcsWorkspace subLevelWS = rootLocator.getAdmin().getWorkspace("SubWorkspace level2");

          System.out.println("Session"  + rootLogin);
          // From here on the child's work path is written and read with the sub workspace current.
          rootLogin.setWorkspace(subLevelWS);
          PvcsWorkspace current = rootLogin.getWorkspace();
          System.out.println("Set workspace to :" + current.getName() );
          setWorkPath(ent, "blab");
          displayWorkPath(ent);

          // Reported for the child, which was written in both workspaces, and then for the root,
          // which was written only in the level-one workspace.
          System.out.println("Work path for entity='" + ent.getName() + "' is set in workspace='" +
              ent.getPvcsAttributeHelper().getAttributeWorkspace(WorkPathAttribute.WORKPATHID).
                  getName() + "'");

          System.out.println("Work path for entity='" + root.getName() + "' is set in workspace='" +
              root.getPvcsAttributeHelper().getAttributeWorkspace(WorkPathAttribute.WORKPATHID).
              getName() + "'");
        }
        catch (Exception ex) {
            System.out.println("Big Bad exception: ");
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
        // Runs after the catch block, so it is also reached when the steps above throw.
        suiteSystem.closeProjectRoot(root);
    }

    /**
     * Prints the stored value and the value computed by the attribute helper; string concatenation
     * prints "null" for a missing value.
     */
    public static void displayWorkPath(PvcsEntity ent) {
        System.out.println("WorkPath: " + ent.getPvcsAttributeHelper().
                           getAttribute(WorkPathAttribute.WORKPATHID) + "");
        System.out.println("Computed WorkPath: " +
                           ent.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.
                WORKPATHID) + "");

    }

    public static void setWorkPath(PvcsEntity ent, String nPath) throws
            PvcsLockedByOtherException, PvcsIoException, IOException {
        System.out.println("Set WorkPath of entity " + ent.getName() + " to: " + nPath);
        // The transaction is taken from the parent; an entity without a parent falls back to its
        // own container.
        PvcsEntity parent = ent.getParent();

        if (parent == null) {
            // entity without parent, use its own container
            parent = ent.getPvcsContainer();
        }
        Object txnIdentifier = null;

        // get the transaction of the parent
        PvcsTransactionIo pti = parent.getTransaction();

        // The attribute is set between beginTransaction and endTransaction, with saveChanges
        // before the end. An exception from setAttribute or saveChanges propagates without
        // endTransaction being called.
        pti.beginTransaction();
        ent.getPvcsAttributeHelper().setAttribute(WorkPathAttribute.WORKPATHID,
                                           nPath);
        pti.saveChanges();
        pti.endTransaction();
    }
}
