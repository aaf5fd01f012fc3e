/*
 * Declares the core privilege names as string constants, grouped under basics, operations,
 * versions and groups with promotion, archive utilities, and a final set of NO-prefixed names.
 * Each value spells exactly the same text as its constant's identifier, and as interface fields
 * they are implicitly public, static and final, so they can be read by implementing the interface
 * or by qualified reference.
 */
package pvcs.vm.param;

/**
 * Names of core privileges relating to what operations they allow.
 */
public interface CorePrivilegeNames {
    
    // Basics
    String SUPERUSER                    = "SUPERUSER";
    /**
     * Because these are compile-time constants, code that uses them inlines the string, so
     * changing a value here takes effect in other classes only after they are recompiled.
     */
    String UNLIMITED                    = "UNLIMITED";
    
    // Operations
    String GET                          = "GET";
    /**
     * GETTIP and GETNONTIP sit beside the general GET; the same tip and nontip split recurs for
     * LOCK and for DELETEREV.
     */
    String GETTIP                       = "GETTIP";
    String GETNONTIP                    = "GETNONTIP";
    /**
     * PUT is followed by separate trunk and branch names and by STARTBRANCH.
     */
    String PUT                          = "PUT";
    String PUTTRUNK                     = "PUTTRUNK";
    String PUTBRANCH                    = "PUTBRANCH";
    String STARTBRANCH                  = "STARTBRANCH";
    /**
     * The lock names follow the same general, tip and nontip pattern as the get names, with UNLOCK
     * and BREAKLOCK after them.
     */
    String LOCK                         = "LOCK";
    String LOCKTIP                      = "LOCKTIP";
    String LOCKNONTIP                   = "LOCKNONTIP";
    String UNLOCK                       = "UNLOCK";
    String BREAKLOCK                    = "BREAKLOCK";
    
    // Versions, Groups, and Promotion
    String ADDVERSION                   = "ADDVERSION";
    /**
     * Versions and groups each have add, modify and delete names, with PROMOTE kept separate.
     */
    String MODIFYVERSION                = "MODIFYVERSION";
    String DELETEVERSION                = "DELETEVERSION";
    String ADDGROUP                     = "ADDGROUP";
    String MODIFYGROUP                  = "MODIFYGROUP";
    String DELETEGROUP                  = "DELETEGROUP";
    String PROMOTE                      = "PROMOTE";
    
    // Archive Utilities
    String VIEWACCESSDB                 = "VIEWACCESSDB";
    /**
     * After VIEWACCESSDB, the archive utility names fall into change, modify, delete and view
     * families.
     */
    String INITARCHIVE                  = "INITARCHIVE";
    String CHANGEACCESSLIST             = "CHANGEACCESSLIST";
    String CHANGECOMMENTDELIMITER       = "CHANGECOMMENTDELIMITER";
    String CHANGEOWNER                  = "CHANGEOWNER";
    String CHANGEPROTECTION             = "CHANGEPROTECTION";
    String CHANGEWORKFILENAME           = "CHANGEWORKFILENAME";
    String MODIFYDESCRIPTION            = "MODIFYDESCRIPTION";
    String MODIFYCHANGEDESCRIPTION      = "MODIFYCHANGEDESCRIPTION";
    String MODIFYWORKFILEDESCRIPTION    = "MODIFYWORKFILEDESCRIPTION";
    /**
     * DELETEREV repeats the tip and nontip split seen for GET and LOCK.
     */
    String DELETEREV                    = "DELETEREV";
    String DELETEREVTIP                 = "DELETEREVTIP";
    String DELETEREVNONTIP              = "DELETEREVNONTIP";
    String VIEWARCHIVE                  = "VIEWARCHIVE";
    String VIEWARCHIVEHEADER            = "VIEWARCHIVEHEADER";
    String VIEWARCHIVEREV               = "VIEWARCHIVEREV";
    
    // Do Nots
    String NOACTIONSARCHIVEREPORT       = "NOACTIONSARCHIVEREPORT";
    /**
     * Every name in the Do Nots section begins with NO, and the whole section is in alphabetical
     * order, the NOACTIONS names first.
     */
    String NOACTIONSCHANGEATTRIBUTES    = "NOACTIONSCHANGEATTRIBUTES";
    String NOACTIONSCHECKIN             = "NOACTIONSCHECKIN";
    String NOACTIONSCHECKOUT            = "NOACTIONSCHECKOUT";
    String NOACTIONSCREATEARCHIVE       = "NOACTIONSCREATEARCHIVE";
    String NOACTIONSDELETEREVISION      = "NOACTIONSDELETEREVISION";
    String NOACTIONSDIFFERENCEREPORT    = "NOACTIONSDIFFERENCEREPORT";
    String NOACTIONSJOURNALREPORT       = "NOACTIONSJOURNALREPORT";
    String NOACTIONSLOCK                = "NOACTIONSLOCK";
    String NOACTIONSMERGE               = "NOACTIONSMERGE";
    String NOACTIONSPROMOTIONGROUP      = "NOACTIONSPROMOTIONGROUP";
    String NOACTIONSUNLOCK              = "NOACTIONSUNLOCK";
    String NOACTIONSVERSIONLABEL        = "NOACTIONSVERSIONLABEL";
    /**
     * NOADDGROUP through NOMODIFYVERSION mirror the add, delete and modify names of the versions
     * and groups section above.
     */
    String NOADDGROUP                   = "NOADDGROUP";
    String NOADDVERSION                 = "NOADDVERSION";
    String NODELETEGROUP                = "NODELETEGROUP";
    String NODELETEVERSION              = "NODELETEVERSION";
    /**
     * The NOFOLDER, NOOPTIONS and NOPROJECT names have no positive counterpart among the constants
     * here.
     */
    String NOFOLDERCHANGEFOLDER         = "NOFOLDERCHANGEFOLDER";
    String NOFOLDERCHANGEFOLDERMEMBERS  = "NOFOLDERCHANGEFOLDERMEMBERS";
    String NOFOLDERCOPYFOLDERMEMBERS    = "NOFOLDERCOPYFOLDERMEMBERS";
    String NOFOLDERDELETEFOLDER         = "NOFOLDERDELETEFOLDER";
    String NOFOLDERNEWFOLDER            = "NOFOLDERNEWFOLDER";
    String NOFOLDERUPDATEPROJECTFOLDER  = "NOFOLDERUPDATEPROJECTFOLDER";
    String NOMODIFYGROUP                = "NOMODIFYGROUP";
    String NOMODIFYVERSION              = "NOMODIFYVERSION";
    String NOOPTIONSSECURITY            = "NOOPTIONSSECURITY";
    String NOOPTIONSTOOLBAR             = "NOOPTIONSTOOLBAR";
    String NOPROJECTCONFIGUREPROJECT    = "NOPROJECTCONFIGUREPROJECT";
    String NOPROJECTCOPYPROJECT         = "NOPROJECTCOPYPROJECT";
    String NOPROJECTDELETEPROJECT       = "NOPROJECTDELETEPROJECT";
    String NOPROJECTNEWPROJECT          = "NOPROJECTNEWPROJECT";
    /**
     * NOPROMOTE pairs with PROMOTE above.
     */
    String NOPROMOTE                    = "NOPROMOTE";

}
