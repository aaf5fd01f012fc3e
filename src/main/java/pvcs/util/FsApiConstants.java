/*
 * Holds only constants for building and reading int option words, grouped by the call or reply
 * they belong to. Most groups are small numbered codes in the low four bits, read by masking with
 * that group's mask and comparing the result. Other values are single bits that can be ORed
 * together. Several groups reuse the same numbers, so a value means something only within the call
 * or reply it is passed to. The two revision tags are strings, not bits.
 */
package pvcs.util;

public interface FsApiConstants {
    
    public static final String API_REV_REVLIB     = "R1.0";   /* revlib_x api rev */
    public static final String API_REV_PROJECT    = "P1.0";   /* project_x api rev*/
    
    /**
     * These are plain ints, so FALSE is zero and TRUE is one; a test against FALSE is a test for
     * zero.
     */
    public final static int FALSE                 = 0x0000 ; /* bool flags */
    public final static int TRUE                 = 0x0001 ;
    
    // these really clash with the fsio constants .. 
    public final static String FIND_PDBS          = "** FIND_PDB'S **";
    
    /***
   ** BITS 0 - 3      content options
   ***/
    public final static int GET_CONTENT_MASK     = 0x000F ;

    /**
     * Content options are numbered codes, not bits: mask the word with GET_CONTENT_MASK and
     * compare. For example, 0x0103 & 0x000F gives 3, which is COMPRESS_OK, and the 0x0100 bit is
     * still there for BYPASS_FILE_CACHE.
     */
    public final static int NO_CONTENT           = 0x0000 ;
    public final static int NO_CONTENT_NEED_NOT_EXIST  = 0x0001 ;
    public final static int NO_COMPRESS           = 0x0002 ;
    /**
     * COMPRESS_OK (3) has the same bits as NO_CONTENT_NEED_NOT_EXIST | NO_COMPRESS, so compare the
     * masked value with ==; a test with & alone would mix these codes up.
     */
    public final static int COMPRESS_OK          = 0x0003 ;

    /***
    **   BITS 8-12       filestat options
    ***/
    public final static int BYPASS_FILE_CACHE         = 0x0100 ;

    /***
    **   BITS 9-13       caller API indicator
    ***/
    public final static int REV_API               = 0x0200 ; /* revlib_x  api */

    /**********************************************************
    *                  pvcs_dirfldstats()                     *
    *                   filespec flags                        *
    **********************************************************/


    /****************
    *   GET_STAT    *
    *****************/
    public final static int GET_STAT_MASK     = 0x000F ;
    /**
     * Read the same way as the content codes: 0x0202 & GET_STAT_MASK gives 2, FULL_STAT, and
     * leaves the 0x0200 bit for GET_FOR_REV_API.
     */
    public final static int NO_STAT           = 0x0000 ;
    public final static int BRIEF_STAT        = 0x0001 ;
    public final static int FULL_STAT         = 0x0002 ;

    /***
    **  BITS 8-12       filestat options
    ***/
    public final static int BYPASS_STAT_CACHE         = 0x0100 ;


    /***
    ** BITS 9-13       caller API indicator
    ***/
    public final static int GET_FOR_REV_API       = 0x0200  /* revlib_x api */ ;




    /****************
    *   GET_CANONICAL_PATH *
    *****************/
    public final static int GET_CANONICAL_MASK = 0x000F ;

    /**
     * All four path codes, 0 to 3, fit in the low four bits kept by GET_CANONICAL_MASK.
     */
    public final static int NO_CANONICAL_PATH  = 0x0000 ;
    public final static int NAME_ONLY          = 0x0001 ;
    public final static int CANONICAL_PATH     = 0x0002 ;
    public final static int ABSOLUTE_PATH      = 0x0003 ;

    /**************************
    *    RESPONSE MODES          *
    **************************/
    public final static int GET_RESP_MODE_MASK   = 0x000F ;
    /**
     * Response modes start at 1, so a masked value of zero matches none of them.
     */
    public final static int UNCHANGED             = 0x0001 ;
    public final static int ATTACHED_COMPRESSED   = 0x0002 ;
    public final static int ATTACHED_NOT_COMPRESSED = 0x0003 ;
    /**
     * The codes for individual operations, 4 to 6, are still below 0x000F, so GET_RESP_MODE_MASK
     * keeps them intact.
     */
    public final static int NOT_SENT              = 0x0004 ;     /* used by get_rev */
    public final static int NOT_FOUND             = 0x0005 ;   /* used by get_rev */
    public final static int UNKNOWN               = 0x0006 ;     /* used by put_x */

    /**************************
    *      Write Options      *
    **************************/
    public final static int PUT_WRITE_OPTION_MASK = 0x000F ;

    /**
     * PATH_MUST_BE_NEW is zero, so a word whose low four bits are all clear selects it.
     */
    public final static int PATH_MUST_BE_NEW      = 0x0000 ;    /* used by rc_x api's */
    public final static int PATH_MUST_EXIST       = 0x0001 ;
    public final static int ALWAYS_PUT            = 0x0002 ;
    public final static int MKDIR_PATH_MUST_BE_NEW = 0x0003 ;
    public final static int MKDIR_PATH_MAY_BE_NEW  = 0x0004 ;

    /**********************************************************
    *                    filespec types                       *
    **********************************************************/
    public final static int REGULAR   = 0x0001 ;
    /**
     * Filespec types are bits. PDB_DIRECTORY, 0x000A, is PDB_BIT 0x0008 ORed with DIRECTORY
     * 0x0002.
     */
    public final static int DIRECTORY = 0x0002 ;
    public final static int PDB_BIT   = 0x0008 ;
    public final static int PDB_DIRECTORY = 0x000A ;/* MUST ALSO BE A DIR */
    public final static int WINPDB_BIT  = 0x0004 ;
    /**
     * The 0x001f mask keeps bits 0 to 4. That covers REGULAR, DIRECTORY, WINPDB_BIT, PDB_BIT and
     * the 0x0010 bit also used by REMOTE_OPERATION.
     */
    public final static int DIR_TYPES_MASK  = 0x001f ;   /* bits 0..4 */

    /**
     * Selections are unions of the type bits: FILES_AND_DIRS 3 is 1|2, ARCHIVES 5 is
     * REGULAR|WINPDB_BIT, ARCHIVES_DIRS 7 is 5|2, and FILES_DIRS_PDBS 0x000b is 1|2|8.
     */
    public final static int FILES             = 0x0001 ;   /* get_filespecs() */
    public final static int DIRS              = 0x0002 ;
    public final static int ARCHIVES          = 0x0005 ;
    public final static int PDBS              = 0x0008 ;
    public final static int FILES_AND_DIRS    = 0x0003 ;
    public final static int FILES_DIRS_PDBS   = 0x000b ;
    public final static int ARCHIVES_DIRS      = 0x0007 ;


    /**********************************************************
    *                    BELOW HERE ARE FLAGS THAT
    *               Get_file_spec() OVERLOADS
    **********************************************************/
    public final static int REMOTE_OPERATION    = 0x0010 ;   /* run remotely */
    /**
     * These reuse the low bits that also carry type codes, so 0x0001 stands for the return-stat
     * bit or the full-path bit depending on the call that reads the word.
     */
    public final static int DIR_FLDSTAT_RETURN_STAT_BIT = 0x0001 ;/* ST_NEEDED */
    public final static int DIR_FLDSTAT_IGNORE_HIDDEN_BIT = 0x0002 ;
    public final static int DIR_FLDSTAT_FIRST_MATCH_BIT = 0x0004 ;/* return first match and don't do case conversion (for LOOKUP_NETFILE) */
    public final static int DIR_FULL_PATH_NAMES_BIT       = 0x0001 ;


/**********************************************************
* 	 BELOW HERE ARE FLAGS THAT dirfldstat
*	 OVERLOADS
***********************************************************/

public final static int	TEST_PDB_BIT	 	=	0x0100 ;


/**********************************************************
*                  pvcs_append()                          *
**********************************************************/

public final static int	APPEND_READONLY_BIT	     	=	0x0001 ;

/**********************************************************
*                  pvcs_copyvitem()                       *
**********************************************************/
public final static int	COPYVITEM_DEST_MUST_BE_NEW_BIT=	0x0001 ;

/**********************************************************
*                  pvcs_delete()    	                      *
**********************************************************/
public final static int	DELETE_RECURSIVE_BIT	 	 = 	0x0001  ;
public final static int	DELETE_PURGE_BIT		 = 	0x0001 ;


/**********************************************************
*             pvcs_getinfo()                              *
**********************************************************/
public final static int	GETINFO_SEND_PATHS_BIT 		=	0x0001 ;


/**********************************************************
*                   pvcs_getrev()                         *
**********************************************************/
public final static int	GETREV_COMPRESSOK_BIT   	=	0x0001 ;


/**********************************************************
*                 pvcs_impvitem()                         *
**********************************************************/
public final static int	IMPVITEM_DEST_MUST_BE_NEW_BIT 	=	0x0001 ;

/**********************************************************
*                   pvcs_put()                            *
**********************************************************/
public final static int	PUT_COMPRESSED_BIT		=	0x0001 ;
/**
 * The two put bits differ, so both can be set in one word: 0x0003.
 */
public final static int	PUT_COMPRESSED_READONLY_BIT 	=	0x0002 ;

/**********************************************************
*                pvcs_putrev()                            *
**********************************************************/
public final static int	PUTREV_PATH_MUST_EXIST_BIT 	= 	0x0001 ;
public final static int	PUTREV_COMPRESSED_BIT		=	0x0001 ;
public final static int	PUTREV_WAIT_FOR_SECSTORE_BIT	=	0x0001 ;
public final static int	PUTREV_IN_DELTA_BIT		=       0x0001 ;


/*
**  ERROR RETURN CODES
*/
public final static int	SUCCESS          	=	0x0001 ;
/**
 * Return codes are compared by value. PARTIAL (3) has the same bits as SUCCESS | FAILURE, so test
 * results with ==, not &.
 */
public final static int	FAILURE          	=	0x0002 ;
public final static int	PARTIAL          	=	0x0003 ;

public final static String SEMAPHORE_MOVED_SUFFIX	= "_MOVED" ;
/*
** The following are defined to work with fmap_getinfo() calls
*/

/**********************************************************
* WARNING! These should be kept the same as stat() calls  *
***********************************************************/

  
public final static int	INFO_OWNER_READ	        =0x0001 ;
/**
 * Permission bits come in groups of three: owner uses bits 0 to 2 (mask 0x0007), group uses bits 3
 * to 5 (0x0038), and other uses bits 6 to 8 (0x01C0).
 */
public final static int	INFO_OWNER_WRITE        =0x0002 ;
public final static int	INFO_OWNER_EXECUTE      =0x0004 ;

public final static int	INFO_GROUP_READ		=0x0008 ;
public final static int	INFO_GROUP_WRITE    	=0x0010 ;
public final static int	INFO_GROUP_EXECUTE  	=0x0020 ;
                                     
public final static int	INFO_OTHER_READ     	=0x0040 ;
public final static int	INFO_OTHER_WRITE    	=0x0080 ;
public final static int	INFO_OTHER_EXECUTE  	=0x0100 ;

/**
 * Set-user-ID and set-group-ID are bits 9 and 10, just above the nine permission bits.
 */
public final static int	INFO_SET_USER_ID    	=0x0200 ;
public final static int	INFO_SET_GROUP_ID   	=0x0400 ;

/**
 * The sticky bit is bit 11, which completes the low twelve bits.
 */
public final static int	INFO_STICKY         	=	0x0800 ;

/**
 * These attribute bits begin at bit 16, so none of these constants uses bits 12 to 15.
 */
public final static int	INFO_READONLY       	=0x10000 ;
public final static int	INFO_ARCHIVE	    	=0x20000 ;
public final static int	INFO_SYSTEM         	=0x40000 ;
public final static int	INFO_HIDDEN         	=0x80000 ;

/**
 * The two type bits are bits 29 and 30, so both can be tested in the same word as the permission
 * and attribute bits.
 */
public final static int	INFO_IS_FILE        	=0x20000000 ;
public final static int	INFO_IS_DIR  	        =0x40000000 ;

/**
 * Bit 31 is the sign bit of a Java int, so this value is negative (Integer.MIN_VALUE). Test it
 * with (word & INFO_UNKNOWN) != 0, not with a greater-than-zero comparison.
 */
public final static int	INFO_UNKNOWN        	=0x80000000 ;
    
}
