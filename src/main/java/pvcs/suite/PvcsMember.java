package pvcs.suite;

import java.util.Enumeration;

/**
 * This interface defines workspace operations on members used by the system.
 */
public interface PvcsMember
{
   /**
    * Return a list of workspaces (unique names by product) this user can access.
    * @return The list of workspaces this user can access.
    */
   public Enumeration getWorkspaceList();
   
   /**
    * Add the workspace to the list of workspaces this user can access.  
    * @param product Name of product.
    */
   public void addWorkspace(String product);
   
   /**
    * Remove the workspace from the list this user can access.  
    * @param product Name of product.
    */
   public void removeWorkspace(String product);
}
