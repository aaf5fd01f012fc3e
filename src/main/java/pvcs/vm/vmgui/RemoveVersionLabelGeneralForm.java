/*
 * Names the controls of the remove-version-label form; HELPIDS repeats all three names in
 * declaration order.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface RemoveVersionLabelGeneralForm extends PvcsForm
{
   public final static String     VERSION_LABEL_EDIT      = "VERSION_LABEL_EDIT";
   public final static String     VERSION_LABEL_BROWSE    = "VERSION_LABEL_BROWSE";
   public final static String     RECURSIVE_CB            = "RECURSIVE_CB";

   public final static String[]   HELPIDS =
   {
      VERSION_LABEL_EDIT,
      VERSION_LABEL_BROWSE,
      RECURSIVE_CB
   };
}
