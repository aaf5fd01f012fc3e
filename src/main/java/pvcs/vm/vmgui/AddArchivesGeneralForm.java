/*
 * Holds the identifiers of the add-archives general form, including a radio group that chooses
 * between copying an archive and using it in place.
 */
package pvcs.vm.vmgui;

public interface AddArchivesGeneralForm extends BaseImportGeneralForm {
	public static final String COPYARCHIVE_RB = "COPY_ARCHIVE_RB";
	public static final String ARCHIVE_LOCATION_PANEL = "ARCHIVE_LOCATION_PANEL";
	public static final String ARCHIVE_LOCATION_LABEL = "ARCHIVE_LOCATION_LABEL";
	public static final String ARCHIVE_LOCATION_CHOICE = "ARCHIVE_LOCATION_CHOICE";
	public static final String ARCHIVE_EXISTS_WARNING_CHECKBOX = "ARCHIVE_EXISTS_WARNING_CHECKBOX";
	public static final String USEARCHIVE_RB = "USE_ARCHIVE_RB";
	/**
	 * Mixes declared constants with two literal identifiers, and leaves out the panel and label
	 * identifiers.
	 */
	public static final String HELPIDS[] = { "VERSIONED_FILE_EXISTS_WARNING_CHECKBOX", COPYARCHIVE_RB, ARCHIVE_LOCATION_CHOICE, ARCHIVE_EXISTS_WARNING_CHECKBOX, USEARCHIVE_RB, "RECURSIVE_CHECK" };

	public static final String ARCHIVELOCATION_CBG = "ARCHIVELOCATION_CBG";
	/**
	 * Paired by index with rbValues, so COPY_ARCHIVE_RB maps to 0 and USE_ARCHIVE_RB maps to 1.
	 */
	public static final String rbControls[] = { COPYARCHIVE_RB, USEARCHIVE_RB };
	public static final int rbValues[] = { 0, 1 };

}
