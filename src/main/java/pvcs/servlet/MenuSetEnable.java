/*
 * Menu set that reports enabled for every session; disabling still returns false.
 */
package pvcs.servlet;

public class MenuSetEnable extends MenuSet {

    public MenuSetEnable() {
    	super();
    }
    
    public boolean enableSet(PvcsHttpSession session) {
        return true;
    }
    
}
