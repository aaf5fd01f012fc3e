package pvcs.vm.param;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.RunCmdListener;
import pvcs.cmd.RunCmdOptions;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.util.UniqueFiles;
import pvcs.util.VectorUtils;

/****************************************************************
*
* Event Trigger interface class for VMS API
*
*****************************************************************/

public class EventTriggerData implements EventTriggerListener, Serializable, RunCmdListener
{
/** ArgumentId for Event Name */
	public static final int EVENT_NAME = 1;
/** ArgumentId for Archive File Name */
	public static final int EVENT_ARCHIVE = 2;
/** ArgumentId for Workfile Name */
	public static final int EVENT_WORKFILE = 3;
/** ArgumentId for User Id */
	public static final int EVENT_USERID = 4;
/** ArgumentId for User Locking the Archive */
	public static final int EVENT_LOCK = 5;
/** ArgumentId for Change Description */
	public static final int EVENT_CHGDESC = 6;
/** ArgumentId for Revision Number */
	public static final int EVENT_REVISION = 7;
/** ArgumentId for PVCS VM Version Number */
	public static final int EVENT_VERSION = 8;
/** ArgumentId for Group Number */
	public static final int EVENT_GROUP = 9;
/** ArgumentId for Journal Filename */
	public static final int EVENT_JOURNALFILE = 10;
/** ArgumentId for Journal File Entry Line */
	public static final int EVENT_JOURNALENTRY = 11;
/** ArgumentId for Current Date */
	public static final int EVENT_DATE = 12;
/** ArgumentId for Current Time */
	public static final int EVENT_TIME = 13;
/** ArgumentId for fully qualified Workfile Name */
	public static final int EVENT_FQPWORKFILE = 14;
/** ArgumentId for Filename containing all the Event Parms and Values */
	public static final int EVENT_PARMFILE = 15;
/** ArgumentId for Lock-Type and User ID (in one string) */
	public static final int EVENT_LOCKSTRING = 16;
/** ArgumentId for Project Config file (path-only; does NOT contain the Master file) */
	public static final int EVENT_CONFIGFILES = 17;
/** ArgumentId for Project Config Master file ONLY */
	public static final int EVENT_MASTER_CONFIGFILE = 18;
/** ArgumentId for Archive Name - this is not the same as the ArgumentId 2, which might contain an expanded path **/
	public static final int EVENT_ARCHIVE_NAME = 19;
/** ArgumentId for server workfile - this needs to be used in conjunction with EVENT_CLIENT_WORKFILE **/
	public static final int EVENT_SERVER_WORKFILE = 20;
/** ArgumentId for client workfile - as passed from the client machine **/
	public static final int EVENT_CLIENT_WORKFILE = 21;
/** ArgumentId for the name and location of the project.pjd file **/
	public static final int EVENT_PROJECT_DB = 22;
/** ArgumentId for the current project context **/
	public static final int EVENT_PROJECT_NAME = 23;
/** ArgumentId for the item selection type (PROJ/FILE/RECR/FULL) **/
	public static final int EVENT_ITEM_SELECTION_TYPE = 24;
	public static final int EVENT_PROJECT_INFO_FILE = 25;
/** ArgumentId for the containing folder path **/
	public static final int EVENT_FOLDER_PATH = 26;
/** ArgumentId for the password **/
	public static final int EVENT_PASSWORD = 27;
/** ArgumentId for the full entity pathname (enterprise folders) **/
	public static final int EVENT_ENTITY_PATH = 28;
	public static final int MAX_EVENT_SIZE = 29;

/** select all events in this call for interception **/
	public static final int PVCS_EVENT_ALL_EVENTS = 0x0001; // used internally
/** select event that occurs before put completes **/
	public static final int PVCS_EVENT_PRE_PUT = 0x0002;
/** select event that occurs after put completes **/
	public static final int PVCS_EVENT_POST_PUT = 0x0004;
/** select event that occurs before get completes **/
	public static final int PVCS_EVENT_PRE_GET = 0x0008;
/** select event that occurs after get completes **/
	public static final int PVCS_EVENT_POST_GET = 0x0010;
/** select event that occurs after journal entry completes **/
	public static final int PVCS_EVENT_POST_JOURNAL = 0x0020;
/** select event that occurs before promote completes **/
	public static final int PVCS_EVENT_PRE_PROMOTE = 0x0040;
/** select event that occurs before a version label completes **/
	public static final int PVCS_EVENT_PRE_VERSION_LABEL = 0x0080;
/** select event that occurs on a put - even if the file does not change **/
	public static final int PVCS_EVENT_UNCOND_PRE_PUT = 0x0100;
/** select event that occurs after promote completes **/
	public static final int PVCS_EVENT_POST_PROMOTE = 0x0200;
/** select event that occurs after a version label completes **/
	public static final int PVCS_EVENT_POST_VERSION_LABEL = 0x0400;

/** select event that occurs before a LOCK **/
	public static final int PVCS_EVENT_PRE_LOCK = 0x0800;
/** select event that occurs after a LOCK **/
	public static final int PVCS_EVENT_POST_LOCK = 0x1000;
/** select event that occurs before a UNLOCK **/
	public static final int PVCS_EVENT_PRE_UNLOCK = 0x2000;
/** select event that occurs after a UNLOCK **/
	public static final int PVCS_EVENT_POST_UNLOCK = 0x4000;

	public static final int PVCS_EVENT_PRE_CREATE_ARCHIVE = 0x8000;

	public static final int PVCS_EVENT_POST_CREATE_ARCHIVE = 0x10000;

	public static final int PVCS_EVENT_MAXID = 18;

	private static final int TYPES_SIZE = 24;
	private static final int INIT_VAL = -1;

	private static final int TRIGGER_OK      = 0;
	private static final int TRIGGER_CANCEL  = 1;

	public static String THIS = EventTriggerData.class.getName();

	String m_argStrings[]   = new String[MAX_EVENT_SIZE];
	boolean m_lockedState   = false;
	int m_eventTypes[]      = new int[TYPES_SIZE];

	private File m_parmFile = null;
	public static Vector m_args = new Vector();

	private static String[] m_eventMenuNames = new String[MAX_EVENT_SIZE];
	private static String[] m_eventParmNames = new String[MAX_EVENT_SIZE];

	private static String menuName = "__EventParmFile__";
	static
	{
/** export all event parm names and values to a parmfile */
		m_eventMenuNames[EVENT_PARMFILE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_PARMFILE] = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

	static
	{
/** project config file name (excluding the master config file) */
		menuName = "__EventConfigFiles__";
		m_eventMenuNames[EVENT_CONFIGFILES] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_CONFIGFILES] = menuName.substring(2, menuName.length()-2).toUpperCase();

		menuName = "__EventMasterConfigFile__";
		m_eventMenuNames[EVENT_MASTER_CONFIGFILE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_MASTER_CONFIGFILE] = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

	static
	{
/** User ID */
		m_args.addElement("");
		menuName = "__EventUserID__";
		m_eventMenuNames[EVENT_USERID] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_USERID] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** Password */
		menuName = "__EventPassword__";
		m_eventMenuNames[EVENT_PASSWORD] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_PASSWORD] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** Project Database */
		menuName = "__EventProjectDB__";
		m_eventMenuNames[EVENT_PROJECT_DB] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_PROJECT_DB] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** Project Context */
		menuName = "__EventProjectName__";
		m_eventMenuNames[EVENT_PROJECT_NAME] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_PROJECT_NAME] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** Full entity pathname (enterprise folder support) */
		menuName = "__EventEntityPath__";
		m_eventMenuNames[EVENT_ENTITY_PATH] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_ENTITY_PATH] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** Containing Folder */
		menuName = "__EventFolderPath__";
		m_eventMenuNames[EVENT_FOLDER_PATH] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_FOLDER_PATH] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** Item Selection Type (PROJ/FILE/RECR/FULL) */
		menuName = "__EventItemSelectionType__";
		m_eventMenuNames[EVENT_ITEM_SELECTION_TYPE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_ITEM_SELECTION_TYPE] = menuName.substring(2, menuName.length()-2).toUpperCase();

	}

	static
	{
		m_args.addElement("");
/** archive */
		menuName = "__EventArchive__";
		m_eventMenuNames[EVENT_ARCHIVE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_ARCHIVE] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** archive name */
		menuName = "__EventArchiveName__";
		m_eventMenuNames[EVENT_ARCHIVE_NAME] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_ARCHIVE_NAME] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** workfile name */
		menuName = "__EventWorkfile__";
		m_eventMenuNames[EVENT_WORKFILE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_WORKFILE] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** VM Server prefixed workfile name */
		menuName = "__EventServerWorkfile__";
		m_eventMenuNames[EVENT_SERVER_WORKFILE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_SERVER_WORKFILE] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** VM Server without prefixed workfile name */
		menuName = "__EventClientWorkfile__";
		m_eventMenuNames[EVENT_CLIENT_WORKFILE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_CLIENT_WORKFILE] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** revision */
		menuName = "__EventRevision__";
		m_eventMenuNames[EVENT_REVISION] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_REVISION] = menuName.substring(2, menuName.length()-2).toUpperCase();

/** version */
		menuName = "__EventVersion__";
		m_eventMenuNames[EVENT_VERSION] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_VERSION] = menuName.substring(2, menuName.length()-2).toUpperCase();
/** group */
		menuName = "__EventGroup__";
		m_eventMenuNames[EVENT_GROUP] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_GROUP] = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

	static
	{
/** date */
		menuName = "__EventDate__";
		m_eventMenuNames[EVENT_DATE] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_DATE] = menuName.substring(2, menuName.length()-2).toUpperCase();
/** time */
		menuName = "__EventTime__";
		m_eventMenuNames[EVENT_TIME] = menuName;
		m_args.addElement(menuName);
		m_eventParmNames[EVENT_TIME] = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

/** event name */
	static
	{
		menuName = "__EventName__";
		m_eventMenuNames[EVENT_NAME] = menuName;
		m_eventParmNames[EVENT_NAME]  = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

/** fully qualified workfile name */
	static
	{
		menuName = "__EventFQPWorkfile__";
		m_eventMenuNames[EVENT_FQPWORKFILE] = menuName;
		m_eventParmNames[EVENT_FQPWORKFILE]  = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

/** locking user */
	static
	{
		menuName = "__EventLock__";
		m_eventMenuNames[EVENT_LOCK] = menuName;
		m_eventParmNames[EVENT_LOCK]  = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

/** journal filename */
	static
	{
		menuName = "__EventJournalFile__";
		m_eventMenuNames[EVENT_JOURNALFILE] = menuName;
		m_eventParmNames[EVENT_JOURNALFILE]  = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

/** journal file entry */
	static
	{
		menuName = "__EventJournalEntry__";
		m_eventMenuNames[EVENT_JOURNALENTRY] = menuName;
		m_eventParmNames[EVENT_JOURNALENTRY]  = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

/** change description */
	static
	{
		menuName = "__EventChgDesc__";
		m_eventMenuNames[EVENT_CHGDESC] = menuName;
		m_eventParmNames[EVENT_CHGDESC]  = menuName.substring(2, menuName.length()-2).toUpperCase();
	}

	/** initialize the event types */
    public EventTriggerData()
    {
		int i = 0;
		for (i = 0; i < TYPES_SIZE; i++)
			m_eventTypes[i] = INIT_VAL;
	}

	public void runComplete(RunCmdOptions options, PvcsSelectionSet list)
	{
		if (m_parmFile != null)
			m_parmFile.delete();
	}

	public void processError(Throwable t)
	{
	}

// Called when an event is generated: records the event type and hands the
// argument strings to the listener through the event's hashtable.
// Returns TRIGGER_CANCEL if this event type has already been recorded.
	public int getEventTriggerParms(EventTriggerEvent event, int eventType)
	{
		int found = 0;
		int i = 0;

		for (i = 0; i < TYPES_SIZE; i++)
		{
			if (m_eventTypes[i] == INIT_VAL)
				break;
			if (eventType == m_eventTypes[i])
			{
				found = 1;
				break;
			}
		}
		if (found == 1)
			return TRIGGER_CANCEL;

		if (i < TYPES_SIZE)
			m_eventTypes[i] = eventType;

// place the set argument strings in the listener's hashtable, keyed by argument id
		Hashtable table = event.getListenerEventData();
		if (table == null)
			return TRIGGER_OK;

		for (int n = 1; n < MAX_EVENT_SIZE; n++)
		{
			if (m_argStrings[n] != null)
				table.put(new Integer(n), m_argStrings[n]);
		}
		return TRIGGER_OK;
	}

	public String[] getEventTriggerParms()
	{

		int size = 0;
		int id   = 0;
		for (id = 1; id < MAX_EVENT_SIZE; id++)
			if (m_argStrings[id] != null && m_eventParmNames[id] != null)
				size++;

		if (size == 0)
			return null;

		String[] parms = new String[size];

		int i = 0;
		for (id = 1; id < MAX_EVENT_SIZE && i < size; id++)
		{
			if (m_argStrings[id] != null)
			{
				String name = m_eventParmNames[id];
				if (name != null)
				{
					parms[i] = name + "=" + m_argStrings[id];
					i++;
				}
			}
		}
		return parms;
	}

	/** bitmask is used to indicate which events should be
		intercepted **/
	public void maskEventTrigger(int bitmask)
	{
		if ((bitmask & PVCS_EVENT_ALL_EVENTS) != 0)
			bitmask |= 0xffffffff;

		int i = 1;
		for (int j = 1; j < PVCS_EVENT_MAXID; j++)
		{
			if ((bitmask & i) != 0)
			{
				int n;
				for (n = 0; n < TYPES_SIZE; n++)
				{
					if (m_eventTypes[n] == INIT_VAL || m_eventTypes[n] == j)
						break;
				}
				if (n < TYPES_SIZE)
					m_eventTypes[n] = j;
			}
			i = i << 1;
		}
	}

	/**
	enables the client application to establish trigger parameters for various
	events. The command string is split into tokens; every token of the argument
	string has its event macros (e.g. __EventArchive__) expanded and is appended
	to the result. Returns null if the command is empty.
	<pre>
			String fromCmd = "dir";
			String toCmd = "-p __EventArchive__";

			action.processCommand(fromCmd, toCmd);
	</pre>
	*/
	public String [] processCommand(String cmd, String args)
	{
		int count       = 0;
		int result_size = 0;
		String use_args = null;
		String whiteSpace = " \t\n\r";

		Vector param_vector  = VectorUtils.stringToVectorSmart(cmd);
		Vector args_vector   = VectorUtils.stringToVectorSmart(args);

		if (param_vector.size() == 0)
			return null;

		result_size = args_vector.size();
		if (result_size != 0)
		{
			for (int i = 0; i < result_size; i++)
			{
				use_args = (String)args_vector.elementAt(i);
				while (use_args != null && use_args.indexOf("__Event") >= 0)
					use_args = expandMacro(use_args);
				if (use_args != null && use_args.length() != 0)
					param_vector.addElement(use_args);
			}
		}
		int size = param_vector.size();
		if (size == 0)
			return null;

		String[] results = new String[size];
		param_vector.copyInto(results);
		return results;
	}

/** set internal event data until the locked state is set
 */
	public void addArg(int argId, String str)
	{
		if (m_lockedState)
			return;
		if (argId < 1 || argId >= MAX_EVENT_SIZE)
			return;
		if (str == null)
			return;

		if (m_argStrings[argId] != null)
		{
			String joined = null;
			if ((argId == EVENT_CONFIGFILES) || (argId == EVENT_MASTER_CONFIGFILE))
				joined = m_argStrings[argId].concat(";").concat(str);
			else
				joined = m_argStrings[argId].concat(",").concat(str);
			m_argStrings[argId] = joined;
			return;
		}
		m_argStrings[argId] = new String(str);
	}

	public void resetArg(int argId)
	{
		if (argId < 1 || argId >= MAX_EVENT_SIZE)
			return;
		m_argStrings[argId] = null;
	}

/** add project configuration file arguments
 */
	public void addConfigArgs(ConfigInfo[] info)
	{
		if (m_lockedState)
			return;
		if (info == null)
			return;

		for (int i = 0; i < info.length; i++)
		{
			if (info[i].m_type == ConfigInfo.CONFIG_FILE)
			{
				if (info[i].m_isMaster)
					addArg(EVENT_MASTER_CONFIGFILE, info[i].m_configPath);
				else
					addArg(EVENT_CONFIGFILES, info[i].m_configPath);
			}
		}
	}

/** sets the EVENT_DATE and EVENT_TIME variables
 */
	public void addDateTime()
	{
		Calendar ca = new GregorianCalendar();
		String year = Integer.toString(ca.get(Calendar.YEAR));
		String month= Integer.toString(ca.get(Calendar.MONTH)+1);
		String day  = Integer.toString(ca.get(Calendar.DATE));
		month       = padZero(month);
		day         = padZero(day);

		String hour = Integer.toString(ca.get(Calendar.HOUR_OF_DAY));
		String min  = Integer.toString(ca.get(Calendar.MINUTE));
		String sec  = Integer.toString(ca.get(Calendar.SECOND));
		hour        = padZero(hour);
		min         = padZero(min);
		sec         = padZero(sec);
		m_argStrings[EVENT_DATE] = year + month + day;
		m_argStrings[EVENT_TIME] = hour + min + sec;
	}

/** return the argument string for the given argument id
 */
	public String getArg(int argId)
	{
		if (argId < 1 || argId >= MAX_EVENT_SIZE)
			return null;
		return m_argStrings[argId];
	}

/** used internally; while locked, no further string arguments are added
 */
	public void setLockedState(boolean state)
	{
		m_lockedState = state;
	}

/** used internally, to determine the locked state
 */
	public boolean getLockedState()
	{
		return m_lockedState;
	}

	public File getParmFile()
	{
		return m_parmFile;
	}

/** padZero - used internally to pad single-digit date/time values
*/
	private String padZero(String time)
	{
		if (time.length() == 1)
		{
			return "0" + time;
		}
		else
			return time;
	}


/** expand the first event macro found in the arguments
*/
	private String expandMacro(String args)
	{

		if (args == null)
			return null;

		int id = 0;

		if (args.length() == 0)
			return null;

		// discover the string to be expanded

		for (id = 1; id < MAX_EVENT_SIZE; id++)
		{

			if (id == EVENT_LOCKSTRING || id == EVENT_PROJECT_INFO_FILE)
				continue;

			String mName = m_eventMenuNames[id];
			if (mName != null)
			{

				int index = args.indexOf(mName);

				if (index >= 0)
				{
					StringBuffer buff = new StringBuffer();
					if (index > 0)
					{
						String hdr = args.substring(0,index);
						buff.append(hdr);
					}
					if (id == EVENT_PARMFILE)
					{
						String fname = writeParmfile();
						buff.append(fname);
					}
					else
					{
						if (m_argStrings[id] != null && m_argStrings[id].length() != 0)
							buff.append(m_argStrings[id]);
					}
					int offs = (mName.length() + index);
					if (offs < args.length())
					{
						String tail = args.substring(offs);
						buff.append(tail);
					}
					return buff.toString();
				}
			}
		}
		return null;
	}

	// writes all created event parms and their values to a file

	private String writeParmfile()
	{

		File fp  = null;
		if (m_parmFile != null)
		{
			fp = m_parmFile;
		}
		else
		{
			fp = UniqueFiles.tempFile();
			m_parmFile = fp;
		}

		String parmFileName = null;

		try
		{
			FileOutputStream stream = new FileOutputStream(fp);
			PrintWriter pw = new PrintWriter(stream, true);

			for (int id = 1; id < MAX_EVENT_SIZE; id++)
			{

				if (id == EVENT_PARMFILE || id == EVENT_LOCKSTRING || id == EVENT_PROJECT_INFO_FILE)
					continue;
				String name = m_eventParmNames[id];
				if (name != null)
				{
					if (m_argStrings[id] != null)
					{
						pw.println(name + "=" + m_argStrings[id]);
					}
					else
						pw.println(name + "=");
				}
			}
			stream.close();

			// make the parmfile readable and writeable by its owner only

			parmFileName = fp.getAbsolutePath();

			PvcsFile file = new PvcsFile(parmFileName);
			FileAttributeFlags flags = new FileAttributeFlags();

			flags.setFlag(FileAttributeFlags.OWNER_READ);
			flags.setFlag(FileAttributeFlags.OWNER_WRITE);

			try
			{
				file.chmod(flags);
			}
			catch (Exception ex) {}
		}
		catch (IOException ex) {}

		parmFileName = fp.getAbsolutePath();
		return parmFileName;
	}

	public void printContents()
	{

		System.out.println("EventTriggerData:");
		String[] parms = getEventTriggerParms();
		if (parms == null)
			return;
		String pwPrefix = m_eventParmNames[EVENT_PASSWORD] + "=";
		for (int i = 0; i < parms.length; i++)
		{
			if (parms[i].startsWith(pwPrefix))
				System.out.println(pwPrefix + "****");
			else
				System.out.println(parms[i]);
		}
	}

	public String getTriggerArgs()
	{
		String argList = new String();

		for (int id = 1; id < MAX_EVENT_SIZE; id++)
			argList = m_argStrings[id] == null ? argList
							   : argList + id + "," + m_argStrings[id] + ",";

		return argList;
	}

	// returns a bit mask with one bit set for every unused event type slot

	public int getDaemonTriggerFlags()
	{
		int flags = 0;
		int val = 1;

		for (int j = 0; j < TYPES_SIZE; j++)
		{
			if (m_eventTypes[j] == INIT_VAL)
				flags = flags | val;
			val = val << 1;
		}
		return flags;
	}

}
