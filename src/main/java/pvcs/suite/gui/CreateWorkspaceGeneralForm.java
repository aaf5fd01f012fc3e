package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * Help ids for the create-workspace general form.
 */
public
interface
CreateWorkspaceGeneralForm extends PvcsForm
{
  public
  static
  final
  String
  NEW_WORKSPACE_EDIT = "NEW_WORKSPACE_EDIT";

  public
  static
  final
  String
  PRIVATE_CB = "PRIVATE_CB";

  public
  static
  final
  String[]
  HELPIDS =
  {
    NEW_WORKSPACE_EDIT,
    PRIVATE_CB
  };
}
