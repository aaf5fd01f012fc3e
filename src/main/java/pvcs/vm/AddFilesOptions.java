/*
 * Holds the settings for adding workfiles as named properties, and converts them to and from an
 * AddWorkfilesCmdOptions command object. setOptions clears the properties, then copies the
 * command's values into them, including its nested archive-creation and check-in options and a
 * working folder computed from the parent container. createCmdOptions goes the other way: it
 * builds a new command object from the stored properties and uses defaults for missing values.
 * validate requires a non-empty archive description and writes RECURSIVE back as an explicit
 * boolean, which changes what a later createCmdOptions call sees for that key.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.BaseProperties;
import pvcs.util.WhichOS;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.VmNoArchiveDescriptionException;

public class AddFilesOptions extends PvcsOptions {

	public static final String PARENT_CONTAINER = "PARENT_CONTAINER";
	public static final String PARENT_CONTAINER_STRING = "PARENT_CONTAINER_STRING";
	public static final String FILE_NAME_FILTER = "FILE_NAME_FILTER";
	public static final String RECURSIVE = "RECURSIVE";
	public static final String COPY_FILES_TO_PROJECT_LOCATION =
		"COPY_FILES_TO_PROJECT_LOCATION";
	public static final String OVERWRITE_EXISTING_ENTITIES =
		"OVERWRITE_EXISTING_ENTITIES";
	public static final String OVERWRITE_EXISTING_WORKFILES =
		"OVERWRITE_EXISTING_WORKFILES";
	public static final String REPORT_EXISTING_ENTITIES = "REPORT_EXISTING_ENTITIES";
	public static final String REPORT_EXISTING_WORKFILES =
		"REPORT_EXISTING_WORKFILES";
	public static final String ARCHIVE_DESCRIPTION = "ARCHIVE_DESCRIPTION";
	public static final String USE_ARCHIVE_DESCRIPTION_FOR_ALL =
		"USE_ARCHIVE_DESCRIPTION_FOR_ALL";
	public static final String DELETE_WORK_ITEM = "DELETE_WORK_ITEM";
	public static final String KEEP_LOCKED = "KEEP_LOCKED";
	public static final String VERSION_LABEL = "VERSION_LABEL";
	public static final String FLOATING_LABEL = "FLOATING_LABEL";
	public static final String PROMOTION_GROUP = "PROMOTION_GROUP";
	public static final String TOP_LEVEL_53_ARCHIVE_DIR = "TOP_LEVEL_53_ARCHIVE_DIR";
	public static final String ALLOW_EOL_TRANSLATION = "ALLOW_EOL_TRANSLATION";
	public static final String DIALOG_TITLE = "DIALOG_TITLE";
	public static final String WORKING_FOLDER = "WORKING_FOLDER";
	public static final String WORKING_FOLDER_ORIGINAL_VALUE =
		"WORKING_FOLDER_ORIGINAL_VALUE";
	public static final String FILES_LIST = "FILES_LIST";
	public static final String PROMOTION_GROUPS = "PROMOTION_GROUPS";
	public static final String ARCHIVE_DIRS_53 = "ARCHIVE_DIRS_53";
	public static final String SHOW_RECURSIVE_CHECKBOX =
		"SHOW_RECURSIVE_CHECKBOX";
	public static final String NO_CHECKIN_WORKFILE = "NO_CHECKIN_WORKFILE";
	public static final String SHOW_NO_CHECKIN_WORKFILE = 	"SHOW_NO_CHECKIN_WORKFILE";

	public static final String IF_VERSIONED_FILE_EXISTS ="IF_VERSIONED_FILE_EXISTS";
	public static final String IF_WORKFILE_EXISTS ="IF_WORKFILE_EXISTS";
	public static final String PROJECT_WORKPATH = "PROJECT_WORKPATH";

	public static final String PRESERVE_HIERARCHY = "PRESERVE_HIERARCHY";

	/**
	 * These are the property names reported by getPropertyNames. The array is shared and static,
	 * so the same instance is returned to every caller and must not be modified.
	 */
	protected static final String[] c_keys =
		{
			PARENT_CONTAINER,
			PARENT_CONTAINER_STRING,
			FILE_NAME_FILTER,			
			COPY_FILES_TO_PROJECT_LOCATION,			
			OVERWRITE_EXISTING_ENTITIES,
			OVERWRITE_EXISTING_WORKFILES,
			REPORT_EXISTING_ENTITIES,
			REPORT_EXISTING_WORKFILES,
			ARCHIVE_DESCRIPTION,
			USE_ARCHIVE_DESCRIPTION_FOR_ALL,
			DELETE_WORK_ITEM,
			KEEP_LOCKED,
			VERSION_LABEL,
			FLOATING_LABEL,
			PROMOTION_GROUP,
			RECURSIVE,
			TOP_LEVEL_53_ARCHIVE_DIR,
			ALLOW_EOL_TRANSLATION,
			WORKING_FOLDER,
			WORKING_FOLDER_ORIGINAL_VALUE,
			FILES_LIST,
			NO_CHECKIN_WORKFILE,
			SHOW_NO_CHECKIN_WORKFILE,
			PROJECT_WORKPATH,
			PRESERVE_HIERARCHY
	};

	/**
	 * Constructor for AddFilesOptions.
	 */
	public AddFilesOptions() {
		super();
	}

	public AddFilesOptions(BaseProperties props) {
		super(props);
	}

	protected AddFilesOptions(PvcsCmdOptions options) {
		super(options);
	}

	public String[] getPropertyNames() {
		return c_keys;
	}

	/**
	 * Throws VmNoArchiveDescriptionException when ARCHIVE_DESCRIPTION is null or empty. Otherwise
	 * RECURSIVE is stored as a concrete value.
	 */
	public void validate() throws PvcsException {
		String s = getStringPropertySafe(ARCHIVE_DESCRIPTION);

		if (s == null || s.length() == 0) {
			throw new VmNoArchiveDescriptionException();
		}
		// An unset RECURSIVE becomes false here, so a createCmdOptions call after validate reads
		// false instead of its own fallback of true.
		setBooleanProperty(
			RECURSIVE,
			getBooleanPropertySafe(RECURSIVE, false));
	}

	/**
	 * @see pvcs.cmd.PvcsOptions#setOptions(PvcsCmdOptions)
	 */
	protected void setOptions(PvcsCmdOptions options) {

		// Clearing first ensures that no property from an earlier load outlives this copy.
		clear();
		// The argument must really be an AddWorkfilesCmdOptions, or this cast throws
		// ClassCastException.
		AddWorkfilesCmdOptions addWorkfilesCmdOptions =
			(AddWorkfilesCmdOptions) options;

		setProperty(PARENT_CONTAINER, addWorkfilesCmdOptions.getParentContainer());
		// The parent container is dereferenced here and again for the workpath below, so it must
		// be non-null.
		setProperty(PARENT_CONTAINER_STRING, addWorkfilesCmdOptions.getParentContainer().getEntityPath());
		setStringProperty(FILE_NAME_FILTER, addWorkfilesCmdOptions.getFileNameFilter());
		setBooleanProperty(RECURSIVE, addWorkfilesCmdOptions.getRecurseDirectories());

		setBooleanProperty(
			COPY_FILES_TO_PROJECT_LOCATION,
			addWorkfilesCmdOptions.getCopyFilesToProjectLocation());
			
		setIntProperty(
			OVERWRITE_EXISTING_ENTITIES,
			addWorkfilesCmdOptions.getOverwriteExistingEntities());
		setIntProperty(
			OVERWRITE_EXISTING_WORKFILES,
			addWorkfilesCmdOptions.getOverwriteExistingWorkfiles());
		setBooleanProperty(
			REPORT_EXISTING_ENTITIES,
			addWorkfilesCmdOptions.getReportExistingEntities());
		setBooleanProperty(
			REPORT_EXISTING_WORKFILES,
			addWorkfilesCmdOptions.getReportExistingWorkfiles());
		setStringProperty(
			TOP_LEVEL_53_ARCHIVE_DIR,
			addWorkfilesCmdOptions.getTopLevelArchiveDirectory());
		
		setStringProperty(
			PROJECT_WORKPATH,
			addWorkfilesCmdOptions.getProjectWorkpath());
			
		setBooleanProperty(
			PRESERVE_HIERARCHY,
			addWorkfilesCmdOptions.getPreserveHierarchy());
				
		// The nested archive-creation and check-in option objects are read without null checks, so
		// both must be present.
		CreateArchiveCmdOptions createArchiveCmdOptions =
			addWorkfilesCmdOptions.getCreateArchiveCmdOptions();
		setStringProperty(
			ARCHIVE_DESCRIPTION,
			createArchiveCmdOptions.getDescription());
		setBooleanProperty(
			USE_ARCHIVE_DESCRIPTION_FOR_ALL,
			createArchiveCmdOptions.getUseDescriptionForAll());

		CheckInCmdOptions checkInCmdOptions =
			addWorkfilesCmdOptions.getCheckInCmdOptions();
		setIntProperty(DELETE_WORK_ITEM, checkInCmdOptions.getDeleteWorkItem());
		setStringProperty(VERSION_LABEL, checkInCmdOptions.getVersionLabel());
		setBooleanProperty(FLOATING_LABEL, checkInCmdOptions.getFloatingLabel());
		setStringProperty(PROMOTION_GROUP, checkInCmdOptions.getPromotionGroup());
		setBooleanProperty(ALLOW_EOL_TRANSLATION, checkInCmdOptions.getAllowEOLTranslation());
		setBooleanProperty(KEEP_LOCKED, checkInCmdOptions.getKeepLocked());

		// The working folder is taken from the parent container's computed workpath attribute. The
		// same value is stored under two keys, so WORKING_FOLDER_ORIGINAL_VALUE keeps the computed
		// value even if WORKING_FOLDER is edited afterwards.
		String s = (String) addWorkfilesCmdOptions.getParentContainer().getPvcsAttributeHelper().computeAttribute(
						WorkPathAttribute.WORKPATHID);

		setStringProperty(WORKING_FOLDER_ORIGINAL_VALUE,s);
		setStringProperty(WORKING_FOLDER,s);
		// Reset to false so that, unless it is changed later, createCmdOptions keeps the check-in
		// options it builds.
		setBooleanProperty(NO_CHECKIN_WORKFILE,false);

	}

	/**
	 * @see pvcs.cmd.PvcsOptions#createCmdOptions()
	 */
	protected PvcsCmdOptions createCmdOptions() {
		// Only the properties read below are transferred. PARENT_CONTAINER,
		// PARENT_CONTAINER_STRING and the working-folder keys are not copied into the new command
		// object.
		AddWorkfilesCmdOptions _cmdOptions = new AddWorkfilesCmdOptions();

		// An empty filter is turned into null, so a blank entry and a missing entry produce the
		// same command value.
		String s = getStringPropertySafe(FILE_NAME_FILTER);
		if (s == null || s.length() == 0)
			s = null;
		_cmdOptions.setFileNameFilter(s);

		// With no stored value, recursion defaults to true, and reporting of existing entities and
		// workfiles defaults to true as well.
		_cmdOptions.setRecurseDirectories(getBooleanPropertySafe(RECURSIVE, true));
		_cmdOptions.setCopyFilesToProjectLocation(
			getBooleanPropertySafe(COPY_FILES_TO_PROJECT_LOCATION, false));
		// The overwrite settings are ints and fall back to 0 when absent.
		_cmdOptions.setOverwriteExistingEntities(
			getIntPropertySafe(OVERWRITE_EXISTING_ENTITIES, 0));
		_cmdOptions.setOverwriteExistingWorkfiles(
			getIntPropertySafe(OVERWRITE_EXISTING_WORKFILES, 0));
		_cmdOptions.setReportExistingEntities(
			getBooleanPropertySafe(REPORT_EXISTING_ENTITIES, true));
		_cmdOptions.setReportExistingWorkfiles(
			getBooleanPropertySafe(REPORT_EXISTING_WORKFILES, true));
		_cmdOptions.setPreserveHierarchy(
			getBooleanPropertySafe(PRESERVE_HIERARCHY, false));			

		// The top-level archive directory and the project workpath get the same treatment as the
		// filter: empty becomes null.
		s = getStringPropertySafe(TOP_LEVEL_53_ARCHIVE_DIR);
		if (s == null || s.length() == 0)
			s = null;
		_cmdOptions.setTopLevelArchiveDirectory(s);
		
		s = getStringPropertySafe(PROJECT_WORKPATH);
		if (s == null || s.length() == 0)
			s = null;
		_cmdOptions.setProjectWorkpath(s);
		

		CreateArchiveCmdOptions createArchiveCmdOptions =
			new CreateArchiveCmdOptions();
		// The description is passed through unchanged, with no conversion from empty to null;
		// validate is what rejects an empty one.
		createArchiveCmdOptions.setDescription(
			getStringPropertySafe(ARCHIVE_DESCRIPTION));
		createArchiveCmdOptions.setUseDescriptionForAll(
			getBooleanPropertySafe(USE_ARCHIVE_DESCRIPTION_FOR_ALL, false));
		_cmdOptions.setCreateArchiveCmdOptions(createArchiveCmdOptions);

		CheckInCmdOptions checkInCmdOptions = new CheckInCmdOptions();
		// When DELETE_WORK_ITEM is unset, 2 is used.
		checkInCmdOptions.setDeleteWorkItem(
			getIntPropertySafe(
				DELETE_WORK_ITEM,
				2));
		checkInCmdOptions.setVersionLabel(getStringPropertySafe(VERSION_LABEL));
		checkInCmdOptions.setFloatingLabel(
			getBooleanPropertySafe(FLOATING_LABEL, false));
		checkInCmdOptions.setPromotionGroup(
			getStringPropertySafe(PROMOTION_GROUP));
		// KEEP_LOCKED defaults to false when no value is stored.
		checkInCmdOptions.setKeepLocked(
			getBooleanPropertySafe(KEEP_LOCKED, false));
		// When unset, EOL translation follows the platform: true where WhichOS.isUnix() returns
		// true, and false otherwise.
		checkInCmdOptions.setAllowEOLTranslation(
			getBooleanPropertySafe(	ALLOW_EOL_TRANSLATION, WhichOS.isUnix()));

		
		_cmdOptions.setCheckInCmdOptions(checkInCmdOptions);
		

		// When NO_CHECKIN_WORKFILE is true, the check-in options built above are replaced with
		// null, so the command carries none.
		if (getBooleanPropertySafe(NO_CHECKIN_WORKFILE,false)) {
			_cmdOptions.setCheckInCmdOptions((CheckInCmdOptions) null);
			System.out.println("Just cleared setCheckInCmdOptions(null)");

		}

		return _cmdOptions;
	}

}
