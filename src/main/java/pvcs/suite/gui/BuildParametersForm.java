/*
 * Declares string keys for the text fields, choices, check boxes and browse button of a
 * build-parameters form; each value equals its constant's name. Because the interface extends
 * PvcsForm, classes that implement it inherit these keys as constants, and HELPIDS gathers them
 * into one array.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public
interface
BuildParametersForm extends PvcsForm
{
  public
  static
  final
  String
  BPD_BUILD_PROJECT_TEXTFIELD = "BPD_BUILD_PROJECT_TEXTFIELD";

   public
  static
  final
  String
  BPD_SEARCH_PATH_TEXTFIELD = "BPD_SEARCH_PATH_TEXTFIELD";


  public
  static
  final
  String
  BPD_JOB_NAME_TEXTFIELD = "BPD_JOB_NAME_TEXTFIELD";

  public
  static
  final
  String
  BPD_BUILD_MACHINE_CHOICE = "BPD_BUILD_MACHINE_CHOICE";

  public
  static
  final
  String
  BPD_BUILD_DIR_TEXTFIELD = "BPD_BUILD_DIR_TEXTFIELD";


  public
  static
  final
  String
  BPD_BLD_MAKE_PARAM_TEXTFIELD = "BPD_BLD_MAKE_PARAM_TEXTFIELD";


  public
  static
  final
  String
  BPD_OM_PARAM_TEXTFIELD = "BPD_OM_PARAM_TEXTFIELD";


  public
  static
  final
  String
  BPD_BROWSE_BUTTON = "BPD_BROWSE_BUTTON";

  public
  static
  final
  String
  BPD_DEBUG_CHECKBOX = "BPD_DEBUG_CHECKBOX";


  public
  static
  final
  String
  BPD_RELEASE_CHECKBOX = "BPD_RELEASE_CHECKBOX";

  public
  static
  final
  String
  BPD_BLD_MODE_CHOICE = "BPD_BLD_MODE_CHOICE";


  public
  static
  final
  String
  BPD_ENABLE_FOOT_CHECKBOX = "BPD_ENABLE_FOOT_CHECKBOX";


  public
  static
  final
  String
  BPD_ENABLE_PROJ_CHECKBOX = "BPD_ENABLE_PROJ_CHECKBOX";

  /**
   * HELPIDS is a fixed array literal and is not built from the constants above, so a new field key
   * has to be added here as well.
   */
  public
  static
  final
  String[]
  HELPIDS =
  {
    BPD_BUILD_PROJECT_TEXTFIELD,
    BPD_SEARCH_PATH_TEXTFIELD,
    BPD_JOB_NAME_TEXTFIELD,
    BPD_BUILD_MACHINE_CHOICE,
    BPD_BUILD_DIR_TEXTFIELD,
    BPD_BLD_MAKE_PARAM_TEXTFIELD,
    BPD_OM_PARAM_TEXTFIELD,
    BPD_BROWSE_BUTTON,
    BPD_DEBUG_CHECKBOX,
    BPD_RELEASE_CHECKBOX,
    BPD_BLD_MODE_CHOICE,
    BPD_BLD_MODE_CHOICE,
    BPD_ENABLE_FOOT_CHECKBOX,
    BPD_ENABLE_PROJ_CHECKBOX
  };

}
