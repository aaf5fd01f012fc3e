/*
 * Gives each VM configuration item a fixed integer id, plus three string names for the version
 * items. The ids are what ConfigureProject.getItemValue, setItemValue and the other per-item calls
 * take, and what ConfigLineEvent and ConfigNoDirEvent report as the item being processed. Plain
 * setting ids run from 1 to 117, tree node ids from 501 to 515, and the ids are not contiguous.
 * Code that walks a numeric range therefore meets values that match no constant and must not treat
 * every integer in a range as a defined item.
 */
package pvcs.vm.param;

/**
 * Indicates that <A HREF="ConfigItem.html">ConfigItem</A> object refers
 * to a specific definition inside the VM configuration
 */
public interface ConfigItemType
{
	/**
	 * String names, separate from the integer ids below; DEFVERS, BASEVERS and BRANCHVERS are the
	 * numeric ids of the same three items.
	 */
	public static final String DEFAULTVERSION_STR = "DefaultVersion";
	public static final String BASEVERSION_STR = "BaseVersion";
	public static final String BRANCHVERSION_STR = "BranchVersion";

	/**
	 * Zero means no item; ConfigLineEvent.getConfigItemType returns it when the line's item is
	 * unknown, so no real item may use 0.
	 */
	public static final int UNDEFINED = 0;

	public static final int QUIET = 1;
	public static final int WRTPROTARCHIVE = 2;
	public static final int CHECKLOCK = 3;
	public static final int BRANCHWARN = 4;
	public static final int IGNOREPATH = 5;
	public static final int FORCEUNLOCK = 6;
	public static final int AUTOCREATE = 7;
	public static final int FIRSTMATCH = 8;
	public static final int DELMSGFILE = 9;
	public static final int SEMAPHORELOCAL = 10;
	public static final int SEMAPHORENETWORK = 11;
	public static final int SIGNON = 12;

	/**
	 * The next id is 17, so 14 to 16 match no constant.
	 */
	public static final int IGNIDCASE = 13;

	public static final int CTRLZ = 17;
	public static final int WRITABLE_WORKFILE = 18;
	public static final int WRITABLE_ACCESSDB = 19;

	public static final int NOLOGWORK = 20;
	public static final int SEMRETRY = 21;
	public static final int SEMDELAY = 22;
	public static final int DELWORK = 23;
	public static final int MULTILOCKUSER = 24;
	public static final int MULTILOCKREV = 25;	
	public static final int EXCLUSIVELOCK = 26;

	public static final int DIAG = 28;
	public static final int PATHSEP = 29;

	public static final int TRANSLATE = 30;
	public static final int ARCHSUF = 31;
	public static final int MSGSUF = 32;
	public static final int SEMSUF = 33;
	public static final int DEFVERS = 34;
	public static final int BASEVERS = 35;
	public static final int BRANCHVERS = 36;
	public static final int SEMDIR = 37;
	public static final int WORKDIR = 38;
	public static final int ARCHIVEWORKDIR = 39;
	public static final int VCSEDIT = 40;
	public static final int VCSID = 41;
	public static final int OWNER = 42;
	public static final int ACCESSLIST = 43;
	public static final int JOURNAL = 44;
	public static final int NEWLINE = 45;
	public static final int ACCESSDB = 46;
	public static final int COLUMNMASK = 47;
	public static final int RENUM = 48;
	public static final int VCSDIR = 49;
	public static final int COMPRESSIMAGE = 50;
	public static final int COMPRESSDELTA = 51;
	public static final int RECORDLENGTH = 52;

	public static final int EXPKEYWORDS = 53;
	public static final int LOGINSOURCE = 54;
	public static final int PROMOTE = 55;
	/**
	 * An item id, not the same as ConfigItemValueFlags.DISALLOW, which is flag bit position 18 in
	 * a value's flags.
	 */
	public static final int DISALLOW = 56; 
	public static final int COMMENTPREFIX = 57;
	public static final int NOTRANSLATE = 58;
	public static final int NOEXPKEYWORDS = 61;
	public static final int EXPKEYWORDS_TOUCH = 66;

	public static final int REFDIR = 71;
	public static final int REFDIR_TRUNKONLY = 72;
	public static final int REFDIR_WR_PROTECT = 73;

	public static final int GENERATEDELTA = 75;
	public static final int NOGENERATEDELTA = 76;
	public static final int EVENTTRIGGER = 77;

	public static final int MONTHNAMES = 78;
	public static final int DATEFORMAT = 79;

  public static final int ARCHSUFLIST = 80;
	public static final int CHECKSUF = 81;
	public static final int CASESENSVCSID = 82;
	public static final int IGNOREHIDDENFILES = 83;

	public static final int REMOTEARCHIVE = 84;
  public static final int ARCHIVESERVER = 85;
	public static final int ACCESSCONTROL = 86;
	/**
	 * A separate set of small values that reuse 0 to 3, so by value alone they cannot be told from
	 * UNDEFINED, QUIET, WRTPROTARCHIVE or CHECKLOCK. DisallowBoth (3) is the bitwise OR of
	 * DisallowDirective (1) and DisallowNoDirective (2).
	 */
	public static final int AllowBoth = 0;
	public static final int DisallowDirective = 1;
	public static final int DisallowNoDirective = 2;
	public static final int DisallowBoth = 3;
	public static final int MULTILOCK = 87;
	public static final int SEMAPHORE = 88;

	//---------------------
	// LDAP
	//---------------------
	public static final int LDAPHOST = 107;
	public static final int LDAPPORT = 108;
	public static final int LDAPDISTNAME = 109;
	public static final int LDAPAUTHTYPE = 110;
	public static final int LDAPPASSWORD = 111;
	public static final int LDAPUSERATTR = 112;
	public static final int LDAPBASECNTX = 113;
	public static final int LDAPINFOFILE = 114;
	
	//---------------------
	// Archive Creation
	//---------------------
	public static final int SPLITONCREATE = 115;
	public static final int NOSPLITONCREATE = 116;
	public static final int SINGLESIGNON = 117;

//---------------------
	// Tree nodes
//---------------------
	public static final int ARCHIVE_CREATION_TREE_NODE = 501;
	/**
	 * Tree node ids sit apart from setting ids; ConfigItemTreeNode values carry no data, and
	 * ConfigItemListFlags has INCLUDE_TREE_NODES and EXCLUDE_TREE_NODES bits for them.
	 */
	public static final int DEFAULT_ARCHIVE_VALUES_TREE_NODE = 502;
	public static final int DEFAULT_ARCHIVE_ATTRIBUTES_TREE_NODE = 503;
	public static final int WORKFILES_TREE_NODE = 504;
	public static final int KEYWORDS_TREE_NODE = 505;
	public static final int REFERENCE_COPY_TREE_NODE = 506;
	public static final int ARCHIVE_PROCESSING_TREE_NODE = 507;
	public static final int SEARCHING_TREE_NODE = 508;
	public static final int LOCKS_TREE_NODE = 509;
	public static final int SEMAPHORES_TREE_NODE = 510;
	public static final int BRANCHING_TREE_NODE = 511;
	public static final int SECURITY_TREE_NODE = 512;
	public static final int TOOLKIT_SETTINGS_TREE_NODE = 513;
	/**
	 * There is no constant for 514, so this id follows 513 with a gap.
	 */
	public static final int CONSOLE_SETTINGS_TREE_NODE = 515;
	
}
