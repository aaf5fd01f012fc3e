/*
 * Opens a project root with fixed credentials, looks up one entity by path and runs up to four
 * promotion commands on it, printing a line before and after each. With no argument all four run
 * in order: a revision is assigned to dev1, moved from dev1 to dev2, promoted from dev2, then
 * removed from the parent group. An argument of 1 to 4 runs only that step, and any other value
 * runs none. The root is closed in a finally block once it has been opened.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionable;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;

/*=============================================================================
** File      : VmVersionedItem_Promotion_Test.java
** Classes   : VmVersionedItem_Promotion_Test
** 
** Description:
** ------------
** This class programmatically runs the promotion methods of a versioned item.
**
===============================================================================
*/

public class VmVersionedItem_Promotion_Test {

    // Default project info
    private static String ROOTPATH = "E:\\pvcsdata\\projroot";
    private static String USERID = "testuser";
    private static String PASSWORD = "";
    private static String ENTITYPATH = "/proj1/fold1/foo1.txt";
    /**
     * Only the assign step names a revision; the move, promote and remove steps pass groups alone.
     */
    private static String REVNO = "1.8";
    private static String DEVGROUP1 = "dev1";
    private static String DEVGROUP2 = "dev2";
    private static String PARENTGROUP = "qa1";


    /**
    * Main method
    */
    public static void main(String s[]) {
        SuiteSystem ss = new SuiteSystem();
        PvcsProjectRoot projectRoot = null;
        try {
    		try {
    			// Each of the three failures this open can report prints its stack trace and exits
    			// with status 1 while projectRoot is still null.
    			projectRoot = ss.openProjectRoot("Root Project", ROOTPATH, USERID, PASSWORD);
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
    		
            PvcsEntity entity = projectRoot.getEntityByPath(ENTITYPATH);
    		// Exit status 1 for a missing entity; System.exit does not return, so the finally
    		// below never closes the root on this path.
    		if (entity == null) {
    			System.out.println("Entity " + ENTITYPATH + " not found!");
    			System.exit(1);
    		}
    		
    		// Looks the entity up as a VmVersionedItem; the result is not used
    		VmTypeManager.getVmVersionedItem(entity);
    		
    		// All four commands go through this VmVersionable view of the entity.
    		VmVersionable versionable = VmTypeManager.getVmVersionable(entity);
    		
	    	// Runs all the promotion methods, or only the one selected by the first argument
    		
    		if ((s.length == 0) || (s[0].equals("1"))) {

        		// Test assignToPromoGroup 
    			System.out.println("Assigning rev " + REVNO + " of entity " + ENTITYPATH + " to group " + DEVGROUP1 + "...");
	    		// Runs when there is no argument or it is "1"; the length check comes first, so
	    		// s[0] is read only when an argument exists.
	    		AssignToPromoGroupCmdOptions assignToGroupOptions = new AssignToPromoGroupCmdOptions();
	    		assignToGroupOptions.setRevision(REVNO);
	    		assignToGroupOptions.setPromotionGroup(DEVGROUP1);
	    		// Passes 1 for the replace flag, as the move step does.
	    		assignToGroupOptions.setOkToReplaceOtherRevision(1);
	    		versionable.assignToPromoGroup(assignToGroupOptions);
	    		System.out.println("...AssignToPromoGroup done");
    		}

    		if ((s.length == 0) || (s[0].equals("2"))) {
    		
	    		// Test moveToPromoGroup 
    			System.out.println("Moving rev of entity " + ENTITYPATH + " from group " + DEVGROUP1 + " to group " + DEVGROUP2 + "...");
	    		// Unlike step 1, no revision is set; only the from and to groups are passed.
	    		MoveToPromoGroupCmdOptions moveToGroupOptions = new MoveToPromoGroupCmdOptions();
	    		moveToGroupOptions.setFromGroup(DEVGROUP1);
	    		moveToGroupOptions.setToGroup(DEVGROUP2);
	    		moveToGroupOptions.setOkToReplaceOtherRevision(1);
	    		versionable.moveToPromoGroup(moveToGroupOptions);
	    		System.out.println("...MoveToPromoGroup done");
    		}

    		if ((s.length == 0) || (s[0].equals("3"))) {
    		
	    		// Test promote 
    			System.out.println("Promoting rev of entity " + ENTITYPATH + " from group " + DEVGROUP2 + "...");
	    		PromoteCmdOptions promoteOptions = new PromoteCmdOptions();
	    		promoteOptions.setFromGroup(DEVGROUP2);
	    		// Passes 1 for the across-branches flag; only the source group is named, with no
	    		// target.
	    		promoteOptions.setOkToPromoteAcrossBranches(1);
	    		versionable.promote(promoteOptions);
	    		System.out.println("...Promote done");
    		}
    		
    		if ((s.length == 0) || (s[0].equals("4"))) {
    		
	    		// Test removeFromPromoGroup 
    			System.out.println("Removing rev of entity " + ENTITYPATH + " from group " + PARENTGROUP + "...");
	    		// PARENTGROUP is passed by no earlier step; the promote step names only its source
	    		// group.
	    		RemoveFromPromoGroupCmdOptions options = new RemoveFromPromoGroupCmdOptions();
	    		options.setPromotionGroup(PARENTGROUP);
	    		versionable.removeFromPromoGroup(options);
	    		System.out.println("...RemoveFromPromoGroup done");
    		}
    		
    	} catch (Exception e) {
            System.out.println("Exception thrown:");
            System.out.println(e);
            e.printStackTrace();
    		// Any exception from the lookup or the four steps exits with status 0, the same status
    		// as a normal finish; System.exit also skips the finally.
    		System.exit(0);
    	} finally {
    		// Runs on normal completion, including when the argument matches no step, and closes
    		// the root only if the open succeeded.
    		if (projectRoot != null)
    			ss.closeProjectRoot(projectRoot);
    	}
    }

}
