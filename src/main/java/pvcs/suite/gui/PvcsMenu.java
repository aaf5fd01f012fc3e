/*
 * Constant strings naming the application's menus and the command strings of their items. Each
 * menu name constant is followed by its items, indented one level deeper, and the sort submenu's
 * items are nested one level further under VIEW_SORT. Item values mostly take the form "on" plus
 * the action, such as "onDelete", while menu values end in "_MENU". The class has only public
 * static final String fields and no methods.
 */
package pvcs.suite.gui;

public class PvcsMenu
{
	//Names of the menus and the command names of their items, so a menu
	//can be called up by name.
	
	//FILE^
	public static final String FILE_MENU = "FILE_MENU";
		/**
		 * Unlike the other file items, this value is the constant's own name rather than an "on"
		 * command string.
		 */
		public static final String FILE_NEW = "FILE_NEW";
		public static final String FILE_DELETE = "onDelete";
		public static final String FILE_WORKING_FOLDER = "onSetWorkingFolder";
		public static final String FILE_EXIT = "onExit";
	
	//EDIT^
	public static final String EDIT_MENU = "EDIT_MENU";
		public static final String EDIT_COPY = "onCopy";
		public static final String EDIT_MOVE = "onMove";
		public static final String EDIT_SELECTALL = "onSelectAll";
		public static final String EDIT_INVERTSELECT = "onInvertSelection";
		public static final String EDIT_FIND = "onFind";
		public static final String EDIT_FINDNEXT = "onFindNext";
		
	
	//VIEW^
	public static final String VIEW_MENU = "VIEW_MENU";
		/**
		 * This value is a menu name, "SORT_MENU", rather than a command; the four constants
		 * indented below it are the items of that sort submenu.
		 */
		public static final String VIEW_SORT = "SORT_MENU";
		//sort ^
			public static final String VIEW_SORT_NAME = "onSortName";
			public static final String VIEW_SORT_MODIFIED = "onSortModified";
			public static final String VIEW_SORT_LOCKER = "onSortLocker";
			public static final String VIEW_SORT_WORKING_FOLDER = "onSortWorkingFolder";
		public static final String VIEW_REFRESH = "onRefresh";
		public static final String VIEW_FONT = "onFont";
		public static final String VIEW_DETAILS_WINDOW = "onDetailsWindow";

	//ACTIONS^
	public static final String ACTIONS_MENU = "ACTIONS_MENU";
	
	//TOOLS^
	public static final String TOOLS_MENU = "TOOLS_MENU";
		public static final String TOOLS_MANAGE_USERS = "onManageUsers";
		/**
		 * These three workspace items each have their own command string, so they stay distinct
		 * even though they share the tools menu.
		 */
		public static final String TOOLS_MANAGE_WORKSPACES = "onManageWorkspaces";
		public static final String TOOLS_CREATE_WORKSPACE = "onCreateWorkspace";
		public static final String TOOLS_SET_WORKSPACE = "onSetWorkspace";
		public static final String TOOLS_OPTIONS = "onOptions";
	
	//TOOLS (button menu)^
	public static final String TOOL_BUTTON_MENU = "TOOL_BUTTON_MENU"; 

	//SCRIPT^
	public static final String SCRIPT_MENU = "SCRIPT_MENU";
		public static final String SCRIPT_BEGIN_RECORDING = "onBeginRecording";
		public static final String SCRIPT_STOP_RECORDING = "onStopRecording";
		public static final String SCRIPT_PLAYBACK = "onPlayback";
	
	//ADMIN^
	public static final String ADMIN_MENU = "ADMIN_MENU";
		/**
		 * This is the only item declared for the admin menu.
		 */
		public static final String ADMIN_SECURITY = "onSecurity";	
	
	//HELP^
	public static final String HELP_MENU = "HELP_MENU";
		public static final String HELP_TOPICS = "onHelpTopics";
		public static final String HELP_ONLINE_MANUALS = "onOnlineManuals";
		public static final String HELP_INTERSOLV = "onIntersolv";
		public static final String HELP_TRACKER = "onTracker";
		public static final String HELP_TRACKERLINK = "onTrackerLink";
	
}
