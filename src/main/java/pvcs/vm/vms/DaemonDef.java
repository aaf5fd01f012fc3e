/*
 * Defines the numeric error codes the daemon reports, and builds at class load a table that gives
 * each yes/no confirmation method name its own bit flag. The error codes are package-private int
 * constants that never change. The flag table is a public Hashtable filled once by the static
 * block from the private name array, so a name's position in that array fixes its flag value.
 * Nothing here is computed per call; both sets of values are settled once the class has been
 * initialized.
 */
package pvcs.vm.vms;

import java.util.Hashtable;

public class DaemonDef
{

	// daemon error codes
	static final int PVCS_E_INTERNAL = 1;
	/**
	 * Most codes count up by one from 1 to 116. The run skips 54 and 93, so no constant here
	 * carries either of those values, and a lookup by value finds no name for them.
	 */
	static final int PVCS_E_ARCHIVE_NOT_FOUND = 2;
	static final int PVCS_E_ALREADY_EXISTS = 3;
	static final int PVCS_E_INVALID_CONFIG_PARM = 4;
	static final int PVCS_E_ACCESS_DENIED = 5;
	static final int PVCS_E_FILE_BUSY = 6;
	static final int PVCS_E_INVALID_PARAMETER = 7;
	static final int PVCS_E_BUFFER_OVERFLOW = 8;
	static final int PVCS_E_BAD_FILENAME = 9;
	static final int PVCS_E_BAD_ARCHIVE_HANDLE = 10;
	static final int PVCS_E_NO_VERSION = 11;
	static final int PVCS_E_VERSION_EXISTS = 12;
	static final int PVCS_E_ACCESS_VIOLATION = 13;
	static final int PVCS_E_LOCKED_REVISION = 14;
	static final int PVCS_E_USER_ABORTED = 15;
	static final int PVCS_E_NO_MEMORY = 16;
	static final int PVCS_E_BAD_DATE = 17;
	static final int PVCS_E_NO_REVISION = 18;
	static final int PVCS_E_BAD_REVISION = 19;
	static final int PVCS_E_ARCHIVE_EMPTY = 20;
	static final int PVCS_E_EXCESS_CFG_NESTING = 21;
	static final int PVCS_E_SAME_NAME = 22;
	static final int PVCS_E_CANT_DELETE = 23;
	static final int PVCS_E_OVERWRITE = 24;
	static final int PVCS_E_NO_HANDLES = 25;
	static final int PVCS_E_NET_NOT_ALLOWED = 26;
	static final int PVCS_E_BAD_ARCHIVE = 27;
	static final int PVCS_E_NO_ATTRIBUTE = 28;
	static final int PVCS_E_CANT_LOCK = 29;
	static final int PVCS_E_NOT_LOCKED = 30;
	static final int PVCS_E_NO_MORE_FILES = 31;
	static final int PVCS_E_WORK_NOT_FOUND = 32;
	static final int PVCS_E_PROMPT = 33;
	static final int PVCS_E_INVALID_PROMO = 34;
	static final int PVCS_E_BAD_PROMO_TREE = 35;
	static final int PVCS_E_PROMO_NO_PARENT = 36;
	static final int PVCS_E_PROMO_NO_NODE = 37;
	static final int PVCS_E_PROMO_ERROR = 38;
	static final int PVCS_E_NO_ALIAS = 39;
	static final int PVCS_E_GROUP_EXISTS = 40;
	static final int PVCS_E_NO_GROUP = 41;
	static final int PVCS_E_NO_NETWARE_DLL = 42;
	static final int PVCS_E_NO_JOURNAL_FILES = 43;
	static final int PVCS_E_BAD_JOURNAL_FILE = 44;
	static final int PVCS_E_NOT_DEV_GROUP = 45;
	static final int PVCS_E_GROUP_LOCKED = 46;
	static final int PVCS_E_BRANCHWARN = 47;
	static final int PVCS_E_CANT_OPEN_ACCESSDB = 48;
	static final int PVCS_E_PROMOTE_XBRANCH = 49;
	static final int PVCS_E_NO_USER_ID = 50;
	static final int PVCS_E_OLD_WORKFILE = 51;
	static final int PVCS_E_UNCHANGED_WORKFILE = 52;
	static final int PVCS_E_EXPECTING_FILENAME = 53;
	static final int PVCS_E_FILE_NOT_FOUND = 55;
	static final int PVCS_E_BAD_REDIRECT = 56;
	static final int PVCS_E_CFG_INCLUDE = 57;
	static final int PVCS_E_CANT_SHARE = 58;
	static final int PVCS_E_CANT_MAP = 59;
	static final int PVCS_E_CFG_COLUMNMASK = 60;
	static final int PVCS_E_SEMAPHORE_NOT_ALLOWED = 61;
	static final int PVCS_E_CFG_BAD_CONDITIONAL = 62;
	static final int PVCS_E_CFG_RENUMBER = 63;
	static final int PVCS_E_LINE_EDITOR = 64;
	static final int PVCS_E_CANT_CREATE_SEMAPHORE = 65;
	static final int PVCS_E_CANT_DELETE_SEMAPHORE = 66;
	static final int PVCS_E_BAD_PRIVILEGE = 67;
	static final int PVCS_E_UNKNOWN_PRIVILEGE = 68;
	static final int PVCS_E_BAD_ACCESS_GROUP = 69;
	static final int PVCS_E_BAD_ACCESS_USER = 70;
	static final int PVCS_E_WORK_MSG_SAME = 71;
	static final int PVCS_E_NO_MSGFILE = 72;
	static final int PVCS_E_EDITFILE = 73;
	static final int PVCS_E_CFG_VCSEDIT = 74;
	static final int PVCS_E_VCSEDIT_CANCEL = 75;
	static final int PVCS_E_NOT_DIR = 76;
	static final int PVCS_E_DISK_FULL = 77;
	static final int PVCS_E_BRANCH_REVISION = 78;
	static final int PVCS_E_PROCESS_ABORTED = 79;
	static final int PVCS_E_NO_ACCESS_DB = 80;
	static final int PVCS_E_BAD_ACCESS_DB = 81;
	static final int PVCS_E_USER_EXPIRED = 82;
	static final int PVCS_E_UNKNOWN_USER = 83;
	static final int PVCS_E_INVALID_PASSWORD = 84;
	static final int PVCS_E_DIAG_FILE = 85;
	static final int PVCS_E_UNKNOWN_GROUP = 86;
	static final int PVCS_E_USER_EXISTS = 87;
	static final int PVCS_E_PRIVILEGE_EXISTS = 88;
	static final int PVCS_E_BAD_DATABASE_HANDLE = 89;

	static final int PVCS_E_DLL_INUSE = 90;
	static final int PVCS_E_SCRIPT_NOT_FOUND = 91;
	static final int PVCS_E_CANT_LOAD_DLL = 92;

	static final int PVCS_E_EVENT_REGISTERED = 94;
	static final int PVCS_E_NOT_IN_LIST = 95;
	static final int PVCS_E_BAD_SERIAL_NUMBER = 96;
	static final int PVCS_E_BAD_VCONFIG_FILE = 97;
	static final int PVCS_E_CANT_OPEN_VCONFIG_FILE = 98;
	static final int PVCS_E_CANT_READ_VCONFIG_FILE = 99;
	static final int PVCS_E_CANT_WRITE_VCONFIG_FILE = 100;
	static final int PVCS_E_UNKNOWN_ID_SOURCE = 101;
	static final int PVCS_E_PROJECT_BUSY = 102;
	static final int PVCS_E_TRIGGER_ABORTED = 103;
	static final int PVCS_E_TRIGGER_ISLVDOS_MISSING = 104;
	static final int PVCS_E_TRIGGER_WEXECDOS_MISSING = 105;
	static final int PVCS_E_TRIGGER_FAILED = 106;
	static final int PVCS_E_CANT_OPEN_CONFIG_FILE = 107;
	static final int PVCS_E_ACCESS_GROUP_EXISTS = 108;
	static final int PVCS_E_DIRECTIVE_DISALLOWED = 109;
	static final int PVCS_E_NOT_SUPPORTED = 110;
	static final int PVCS_E_NOT_DEFINED = 111;
	static final int PVCS_E_CHECKSUM_ERROR = 112;
	static final int PVCS_E_LICENSE_ERROR = 113;
	static final int PVCS_E_NO_LOCKED_CONFIG_FILE = 114;
	static final int PVCS_E_CANT_OPEN_CONFIG_WORKFILE = 115;
	static final int PVCS_E_WORKFILE_MOVED = 116;

	/**
	 * Unlike its neighbours, this one is written in hex: 0x00000400 is 1024, far above the 1 to
	 * 116 range of the other codes, so it can never equal any of them.
	 */
	static final int PVCS_E_GROUP_EXISTS_ON_DELETE_REVISION = 0x00000400;

	// Bit Flags
	public static final Hashtable daemonBitFlags = new Hashtable(20);
	/**
	 * Each name's index is its bit position, because entry i gets 1 << i. So confirmDeleteBranch
	 * is 1, confirmCheckInOlder at index 10 is 0x400, and confirmCheckinRevision at index 20 is
	 * 0x100000. Inserting or removing an entry shifts the flag of every name after it. The four
	 * empty strings exist only to hold bit positions 16 to 19.
	 */
	private static final String[] YES_NO_PROMPT_LISTENER_METHOD_NAMES = new String[]
	{ "confirmDeleteBranch", // Bit 0000 0001
			"confirmDeleteRevision", // Bit 0000 0002
			"confirmDeleteRevisions", // Bit 0000 0004
			"confirmOverwriteExistingWorkfiles", // Bit 0000 0008
			"confirmOverwriteArchive", // Bit 0000 0010
			"confirmLockCreateBranch", // Bit 0000 0020
			"confirmOverwriteWorkitem", // Bit 0000 0040
			"confirmReuseDescription", // Bit 0000 0080
			"confirmCheckInUnchanged", // Bit 0000 0100
			"confirmMoveExistingLabel", // Bit 0000 0200
			"confirmCheckInOlder", // Bit 0000 0400
			"confirmMultilockRevision", // Bit 0000 0800
			"confirmReassignPromotionGroup", // Bit 0000 1000
			"confirmBreakLock", // Bit 0000 2000
			"confirmPromoteAcrossBranch", // Bit 0000 4000
			"confirmCheckInLocation", // Bit 0000 8000
			"", // Bit 0001 0000 (not used)
			"", // Bit 0002 0000 (not used)
			"", // Bit 0004 0000 (not used)
			"", // Bit 0008 0000 (not used)
			"confirmCheckinRevision" // Bit 0010 0000
	};

	/**
	 * Static initializers run in textual order, so this block runs after the array above has been
	 * assigned. If the block were moved above the array declaration, the qualified reference would
	 * see null and the loop would throw.
	 */
	static
	{
		// The four "" entries share one key, so each put replaces the one before. The table ends
		// with "" mapped to 1 << 19 (524288) and holds 17 keys in all. 1 << i stays a positive int
		// only while i is at most 30; the array has 21 entries, indices 0 to 20.
		for (int i = 0; i < DaemonDef.YES_NO_PROMPT_LISTENER_METHOD_NAMES.length; i++)
			DaemonDef.daemonBitFlags.put(DaemonDef.YES_NO_PROMPT_LISTENER_METHOD_NAMES[i], new Integer(1 << i));
	}

}
