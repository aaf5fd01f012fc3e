package pvcs.servlet;

import java.util.Vector;

/**
   Describes a set of menu item and the state.  The state is based
   on users current environment.
 */
public interface PvcsMenuSet {

    /**
       @return Vector of PvcsMenuItem associated with this instance
     */
    public Vector getMenuItems();

    /**
       True if this set of menus should be enabled

       @param pvcsHttpSession
       @return true if set of menus should be enabled
     */
    public boolean enableSet(PvcsHttpSession pvcsHttpSession);

    /**
       True if this set of menus should be disabled

       @param pvcsHttpSession
       @return true if set of menus should be disabled
     */

    public boolean disableSet(PvcsHttpSession pvcsHttpSession);
}
