package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This class represents the 'GENERAL' page of the Folder Properties dialog.
 */
public interface FolderGeneralForm extends PvcsForm
  {
  String FOLDER_NAME_TEXT = "FOLDER_NAME_TEXT";
  String FILE_COUNT_TEXT  = "FILE_COUNT_TEXT";

  /**
   * The help ids for the page's controls, in the order they are registered.
   */
  String [] HELPIDS = { FOLDER_NAME_TEXT, FILE_COUNT_TEXT };
  }
