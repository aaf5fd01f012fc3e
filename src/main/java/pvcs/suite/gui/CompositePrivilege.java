package pvcs.suite.gui;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Privilege group whose children are kept in insertion order.
 */
public class CompositePrivilege extends Privilege
{

    /**
     * Vector of this privilege's child Privileges
     */
     Vector m_children = new Vector(2);


/**
  * Construct with a display name and a toggle state
 */
    public CompositePrivilege(String displayName,
                              int toggleState)
    {
        this(displayName, null, toggleState);
    }

 /**
  * Construct with a display name, a toolkit name and a toggle state
 */
    public CompositePrivilege(String displayName,
                              String toolkitName,
                              int toggleState)
    {
        super(displayName, toolkitName, toggleState);
    }


   /**
    * Add a Privilege to this Privilege group.
  * 
  * @param newPrivilege to be added to the group.
  */
    public void addPrivilege(Privilege newPrivilege)
    {
        // Duplicates are not checked, so adding the same privilege twice lists it twice.
        m_children.addElement(newPrivilege);

        // Only toolkit-backed groups set the child's parent link; custom groups leave it
        // untouched.
        if (m_toolkitName != null) // No point in hooking for custom privileges
        {
            newPrivilege.m_parent = this;
        }
    }

   /**
    * Remove a Privilege from this Privilege group.
  * 
  * @param oldPrivilege Privilege to be removed from the group.
  */
    public void removePrivilege(Privilege oldPrivilege)
    {
        // Removes the first matching entry only; a privilege added twice stays listed once.
        m_children.removeElement(oldPrivilege);

        if (m_toolkitName != null) // No point in hooking for custom privileges
        {
            oldPrivilege.m_parent = null;
        }
    }

   /**
    * Return this privilege's children privileges
  */
    public Enumeration getChildren()
    {
        return m_children.elements();
    }

   /**
    * Return the number of children this privilege has
  */
    public int getChildCount()
    {
        return m_children.size();
    }

   /**
    * Is this privilege a leaf or a composite privilege?
  */
    public boolean isLeaf()
    {
        return false;
    }
  }
