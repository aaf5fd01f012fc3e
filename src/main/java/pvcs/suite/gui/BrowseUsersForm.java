/*
 * Names the users list box of a form and lists it in HELPIDS.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public
interface
BrowseUsersForm extends PvcsForm
{
  public
  static
  final
  String
  USERS_LISTBOX = "USERS_LISTBOX";

  public
  static
  final
  String[]
  HELPIDS =
  {
    USERS_LISTBOX
  };

}
