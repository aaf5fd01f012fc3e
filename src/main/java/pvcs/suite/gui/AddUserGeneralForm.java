/*
 * Names the three input fields of a user-creation form, each constant holding its own name, and
 * gathers them in HELPIDS.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public
interface
AddUserGeneralForm extends PvcsForm
{
  public
  static
  final
  String
  USER_ID_EDIT = "USER_ID_EDIT";

  public
  static
  final
  String
  PASSWORD_EDIT = "PASSWORD_EDIT";

  public
  static
  final
  String
  CONFIRM_EDIT = "CONFIRM_EDIT";

  public
  static
  final
  String[]
  HELPIDS =
  {
    USER_ID_EDIT,
    PASSWORD_EDIT,
    CONFIRM_EDIT
  };
}
