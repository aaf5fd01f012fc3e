/*
 * Holds the identifiers of the add-files general form: archive location, description, working
 * folder, after-check-in choice, existing-file handling, promotion group and the tracker link.
 */
package pvcs.vm.vmgui;

public interface AddFilesGeneralForm extends BaseImportGeneralForm {
	public static final String ARCHIVE_LOCATION_LABEL = "ARCHIVE_LOCATION_LABEL";
	public static final String ARCHIVE_LOCATION_CHOICE = "ARCHIVE_LOCATION_CHOICE";
	public static final String DESCRIPTION_AREA = "DESCRIPTION_AREA";
	public static final String USE_DESCRIPTION_FOR_ALL_CHECKBOX = "USE_DESCRIPTION_FOR_ALL_CHECKBOX";
	public static final String NO_CHECKIN_WORKFILE_CHECKBOX = "NO_CHECKIN_WORKFILE_CHECKBOX";
	public static final String WORKING_FOLDER_BROWSE = "WORKING_FOLDER_BROWSE";
	public static final String WORKING_FOLDER_EDIT = "WORKING_FOLDER_EDIT";
	public static final String AFTER_CHECKIN_LABEL = "AFTER_CHECKIN_LABEL";
	public static final String AFTER_CHECKIN_CHOICE = "AFTER_CHECKIN_CHOICE";
	public static final String VERSIONED_FILE_EXISTS_CHOICE = "VERSIONED_FILE_EXISTS_CHOICE";
	public static final String TRACKER_LINK_BUTTON = "TRACKER_LINK_BUTTON";
	public static final String PROMOTIONGROUP_LABEL = "PROMOTIONGROUP_LABEL";
	public static final String PROMOGROUP_LB = "PROMOGROUP_LB";
	/**
	 * Adds the literal "RECURSIVE_CHECK", which is not declared here, and leaves out every label
	 * identifier.
	 */
	public static final String HELPIDS[] = { ARCHIVE_LOCATION_CHOICE, DESCRIPTION_AREA, USE_DESCRIPTION_FOR_ALL_CHECKBOX,
			VERSIONED_FILE_EXISTS_CHOICE, NO_CHECKIN_WORKFILE_CHECKBOX, WORKING_FOLDER_EDIT, WORKING_FOLDER_BROWSE, AFTER_CHECKIN_CHOICE,
			"RECURSIVE_CHECK", PROMOGROUP_LB, TRACKER_LINK_BUTTON };
}
