package pvcs.vm.param;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The class for the composite privileges.  Each composite privilege name
 * maps to the Vector of base privilege names it contains.
 */ 
public class CompositePrivileges implements Serializable {

    /*--- Public Constants --------------------------------------------------*/

    /** The number of supported composite privileges. */
    public static final int NUMBER_OF_COMP_PRIVS = 7;

    /**
     * Capacity hint for each two-element base privilege Vector; a Vector grows past it, so it is
     * not a limit on the list size.
     */
    public static final int NUMBER_OF_BASE_PRIVS = 2;

    /** Stores the composite privilege information: (privilege,Vector(PvcsPrivileges)) */
    public static final Hashtable c_compositePriv; 

    /*--- Static Initialization ---------------------------------------------*/

    static {
        Vector v = null;

        // DELETEREV
        v = new Vector(NUMBER_OF_BASE_PRIVS);
        v.addElement("DELETEREVNONTIP");
        v.addElement("DELETEREVTIP");

        // The table is created only after the first Vector is filled, but before any put, so every
        // entry lands in the same instance.
        c_compositePriv = new Hashtable(NUMBER_OF_COMP_PRIVS);

        // A base privilege may appear under several keys; the same names are repeated in the
        // UNLIMITED list below.
        c_compositePriv.put("DELETEREV", v);

        // GET
        v = new Vector(NUMBER_OF_BASE_PRIVS);
        v.addElement("GETNONTIP");
        v.addElement("GETTIP");

        c_compositePriv.put("GET", v);

        // LOCK
        v = new Vector(NUMBER_OF_BASE_PRIVS);
        v.addElement("LOCKNONTIP");
        v.addElement("LOCKTIP");        

        c_compositePriv.put("LOCK", v);

        // MODIFYDESCRIPTION
        v = new Vector(NUMBER_OF_BASE_PRIVS);
        v.addElement("MODIFYCHANGEDESCRIPTION");
        v.addElement("MODIFYWORKFILEDESCRIPTION");

        c_compositePriv.put("MODIFYDESCRIPTION", v);

        // PUT
        v = new Vector(NUMBER_OF_BASE_PRIVS);
        v.addElement("PUTTRUNK");
        v.addElement("PUTBRANCH");

        c_compositePriv.put("PUT", v);

        // VIEWARCHIVE
        v = new Vector(NUMBER_OF_BASE_PRIVS);
        v.addElement("VIEWARCHIVEHEADER");
        v.addElement("VIEWARCHIVEREV");        

        c_compositePriv.put("VIEWARCHIVE", v);

        // UNLIMITED
        v = new Vector(30);
        v.addElement("ADDGROUP");
        v.addElement("ADDVERSION");
        v.addElement("BREAKLOCK");
        v.addElement("CHANGEACCESSLIST");
        v.addElement("CHANGECOMMENTDELIMITER");
        v.addElement("CHANGEOWNER");
        v.addElement("CHANGEPROTECTION");
        v.addElement("CHANGEWORKFILENAME");
        v.addElement("DELETEGROUP");
        v.addElement("DELETEREVNONTIP");
        v.addElement("DELETEREVTIP");
        v.addElement("DELETEVERSION");
        v.addElement("GETNONTIP");
        v.addElement("GETTIP");
        v.addElement("INITARCHIVE");
        v.addElement("LOCKNONTIP");
        v.addElement("LOCKTIP");
        v.addElement("MODIFYCHANGEDESCRIPTION");
        v.addElement("MODIFYGROUP");
        v.addElement("MODIFYVERSION");
        v.addElement("MODIFYWORKFILEDESCRIPTION");
        v.addElement("PROMOTE");
        v.addElement("PUTTRUNK");
        v.addElement("PUTBRANCH");
        v.addElement("STARTBRANCH");
        v.addElement("UNLOCK");
        v.addElement("VIEWACCESSDB");
        v.addElement("VIEWARCHIVEHEADER");
        v.addElement("VIEWARCHIVEREV");  

        c_compositePriv.put("UNLIMITED", v);

    }

    /*--- Public Methods ----------------------------------------------------*/

    /**
     * Gets the Vector of PvcsPrivileges that the specified composite privilege contains.
     *
     * @param compositePrivilege        The string form of the composite privilege
     * from which to obtain the Vector of string privileges.
     *      
     * @return a Vector of PvcsPrivileges contained in the composite privilege
     */
    public static Vector getPrivilegeInfo(String compositePrivilege) {
        // Returns null for an unknown or null-free unmatched name, and returns the shared Vector
        // itself, so a caller that edits it changes the table for every later lookup.
        return (Vector)c_compositePriv.get(compositePrivilege);
    }

}
