/*
 * Opens the project root at \pvcs\pvcsproj as Admin, then sets the work path attribute on three
 * entities at increasing depth below the root. For each one it prints the stored value next to
 * what computeAttribute returns. The first two entities are reached by looking up children by
 * name, and the third by a slash path resolved from the root. Any of the three open failures exits
 * with status 1. Any other exception prints its message and stack trace, and closeProjectRoot is
 * then skipped.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathAttribute;

public class EntityPath {

    public static void main(String[] args) {
        SuiteSystem suiteSystem = new SuiteSystem();
        PvcsProjectRoot root = null;
        PvcsEntity entity = null;

        try {
            System.out.println("**** get root ****");

            try {
                // root stays null only if one of the catches below runs, and each of them exits,
                // so the calls further down always see an opened root.
                root = suiteSystem.openProjectRoot("Root", "\\pvcs\\pvcsproj", "Admin", "");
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

            entity = root.getPvcsContainer().getChildByName("play");

            System.out.println("Entity: " + entity.getName());
            // The first entity gets an absolute path and the deeper two get bare names, so the
            // printed computed values can be set against the stored ones at each depth.
            entity.getPvcsAttributeHelper().setAttribute(WorkPathAttribute.WORKPATHID, "/usr/bhs/");
            System.out.println("WorkPath: " + entity.getPvcsAttributeHelper().getAttribute(WorkPathAttribute.WORKPATHID));
            System.out.println("Computed WorkPath: " + entity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID));

            // Foo is looked up in the container of play, not of the root, so it sits two levels
            // below the root.
            entity = entity.getPvcsContainer().getChildByName("Foo");
            System.out.println("Entity: " + entity.getName());
            entity.getPvcsAttributeHelper().setAttribute(WorkPathAttribute.WORKPATHID, "test");
            System.out.println("WorkPath: " + entity.getPvcsAttributeHelper().getAttribute(WorkPathAttribute.WORKPATHID));
            System.out.println("Computed WorkPath: " + entity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID));

            // One path lookup from the root reaches goo under play and Foo without walking
            // containers.
            entity = root.getEntityByPath("/play/Foo/goo/");
            System.out.println("Entity: " + entity.getName());
            entity.getPvcsAttributeHelper().setAttribute(WorkPathAttribute.WORKPATHID, "goo");
            System.out.println("WorkPath: " + entity.getPvcsAttributeHelper().getAttribute(WorkPathAttribute.WORKPATHID));
            System.out.println("Computed WorkPath: " + entity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID));

            suiteSystem.closeProjectRoot(root);
        } catch (Exception e) {
            System.out.println("Big Bad exception: ");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
