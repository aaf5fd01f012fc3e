package pvcs.vm.param;

/**
 * An enumeration of task category "privileges" for VM.
 * 
 */
public class VmPrivileges {

    /**
     * Instantiates a new enumeration of VM privileges.
     * 
     */
    public VmPrivileges()
    {
    }
    
    // General & Global Privileges
    
    /** The superuser privilege. */
    public static final Integer SUPERUSER = new Integer(1);
    
    /** The change toolbar privilege. */
    public static final Integer CHANGE_TOOLBAR = new Integer(2);
    
    // Archives Privileges

    /** The get from tip privilege. */
    public static final Integer GET_TIP = new Integer(10);
    
    /** The get from non tip privilege. */
    public static final Integer GET_NON_TIP = new Integer(11);
    
    /** The put new revision on trunk privilege. */
    public static final Integer PUT_TRUNK = new Integer(12);
    
    /** The put revision on existing branch privilege. */
    public static final Integer PUT_BRANCH = new Integer(13);

    /** The create new branch privilege. */
    public static final Integer CREATE_BRANCH = new Integer(14);
    
    /** The lock tip privilege. */
    public static final Integer LOCK_TIP = new Integer(15);

    /** The lock non tip privilege. */
    public static final Integer LOCK_NON_TIP = new Integer(16);

    /** The unlock privilege. */
    public static final Integer UNLOCK = new Integer(17);
    
    /** The break lock privilege. */
    public static final Integer BREAK_LOCK = new Integer(18);

    /** The assign label privilege. */
    public static final Integer ASSIGN_LABEL = new Integer(19);
    
    /** The rename label privilege. */
    public static final Integer RENAME_LABEL = new Integer(20);

    /** The delete label privilege. */
    public static final Integer DELETE_LABEL = new Integer(21);

    /** The assign promotion group privilege. */
    public static final Integer ASSIGN_PROMOGROUP = new Integer(22);

    /** The change promotion group privilege. */
    public static final Integer CHANGE_PROMOGROUP = new Integer(23);

    /** The remove promotion group privilege. */
    public static final Integer REMOVE_PROMOGROUP = new Integer(24);

    /** The promote to next promotion group privilege. */
    public static final Integer PROMOTE_TO_NEXT_PROMOGROUP = new Integer(25);
    

    /** The create archive privilege. */
    public static final Integer CREATE_ARCHIVE = new Integer(50);

    /** The change archive access list privilege. */
    public static final Integer CHANGE_ACCESS_LIST = new Integer(51);

    /** The change archive comment delimiter privilege. */
    public static final Integer CHANGE_COMMENT_DELIMITER = new Integer(52);
    
    /** The change archive owner privilege. */
    public static final Integer CHANGE_OWNER = new Integer(53);
    
    /** The change archive protection privilege. */
    public static final Integer CHANGE_PROTECTION = new Integer(54);
    
    /** The change default workfile name privilege. */
    public static final Integer CHANGE_WORKFILE_NAME = new Integer(55);

    /** The modify revision description privilege. */
    public static final Integer MODIFY_CHANGE_DESCRIPTION = new Integer(56);

    /** The modify archive description privilege. */
    public static final Integer MODIFY_ARCHIVE_DESCRIPTION = new Integer(57);
    
    /** The delete tip revision privilege. */
    public static final Integer DELETE_REVISION_TIP = new Integer(58);
    
    /** The delete non-tip revision privilege. */
    public static final Integer DELETE_REVISION_NON_TIP = new Integer(59);

    /** The view archive header privilege. */
    public static final Integer VIEW_ARCHIVE_HEADER = new Integer(60);

    /** The view any revision privilege. */
    public static final Integer VIEW_ARCHIVE_REVISION = new Integer(61);


    /** The view journal report privilege. */
    public static final Integer VIEW_JOURNAL_REPORT = new Integer(62);
    
    // Project Privileges
    
    /** The create project privilege. */
    public static final Integer CREATE_PROJECT = new Integer(100);
    
    /** The modify project privilege. */
    public static final Integer MODIFY_PROJECT = new Integer(101);
    
    /** The delete project privilege. */
    public static final Integer DELETE_PROJECT = new Integer(102);
    
    /** The copy project privilege. */
    public static final Integer COPY_PROJECT = new Integer(103);
    
    /** The add files to project privilege. */
    public static final Integer ADD_FILES_TO_PROJECT = new Integer(104);
    
    /** The remove files from project privilege. */
    public static final Integer REMOVE_FILES_FROM_PROJECT = new Integer(105);
    
    /** The configure project privilege. */
    public static final Integer CONFIGURE_PROJECT = new Integer(106);
    
    /** The configure security privilege. */
    public static final Integer CONFIGURE_SECURITY = new Integer(107);
    
    // Folder Privileges
    
    /** The create folder privilege. */
    public static final Integer CREATE_FOLDER = new Integer(151);

    /** The modify folder privilege. */
    public static final Integer MODIFY_FOLDER = new Integer(152);

    /** The delete folder privilege. */
    public static final Integer DELETE_FOLDER = new Integer(153);
    
    /** The copy folder privilege. */
    public static final Integer COPY_FOLDER = new Integer(154);
    
    /** The add files to folder privilege. */
    public static final Integer ADD_FILES_TO_FOLDER = new Integer(155);
    
    /** The remove files from folder privilege. */
    public static final Integer REMOVE_FILES_FROM_FOLDER = new Integer(156);
    
    /** The update project folder privilege. */ 
    public static final Integer UPDATE_PROJECT_FOLDER = new Integer(157);
    
    /** The differencing privilege. */
    public static final Integer DIFF = new Integer(158);
    
    // Workfile Privileges
    
    /** The change workfile location privilege. */
    public static final Integer CHANGE_WORKFILE_LOCATION = new Integer(250);
    
    /** The change default version privilege. */
    public static final Integer CHANGE_DEFAULT_VERSION = new Integer(251);
    
    /** The change base version privilege. */
    public static final Integer CHANGE_BASE_VERSION = new Integer(252);
    
    /** The change branch version privilege. */
    public static final Integer CHANGE_BRANCH_VERSION = new Integer(253);

    /** The change default promotion group privilege. */
    public static final Integer CHANGE_DEFAULT_PROMOGROUP = new Integer(254);
    
}
