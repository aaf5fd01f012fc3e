package pvcs.suite.gui;

import pvcs.gui.FileChooserDialog;
import pvcs.gui.FileChooserOptions;
import pvcs.gui.FileGeneralForm;
import pvcs.gui.FileGrid;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;

/**
 * This dialog manages a display of directories for the location of a new project root: the
 * project roots are shown, and only a directory that is not already a project root is accepted.
 */

public class NewRootPathDialog extends FileChooserDialog
{

   protected static final String DIALOG_NAME = "NewRootPathDialog";

   /*
   ** Help ID's
   */
   public static final HelpIdContainer[] HELP_ID_LIST =
      {
            new HelpIdContainer("FileGeneral", FileGeneralForm.HELPIDS)
      };


   /**
    * Creates the dialog over the active frame.
    */
   public NewRootPathDialog(FileChooserOptions options)
   {
      super(PvcsFocus.getActiveFrame(), options, DIALOG_NAME);
   }


   /*
      Lazily creates the grid that lists directories and marks project roots.
    */

   public FileGrid getContentGrid()
   {
      if (m_contentGrid == null)
      {
         m_contentGrid = new ProjectRootGrid();
      }
      return m_contentGrid;
   }


   /*
      A directory that already is a project root cannot take a new one.
    */

   protected boolean acceptDirectory(String directory)
   {
      if (((ProjectRootGrid) getContentGrid()).isProjectRoot(directory))
      {
         MsgProcessor.getMsgProcessor().show(
            I18n.getStr(this, "NEW_ROOT_PATH_IS_ROOT",
                        "\"{0}\" already holds a project database. Please select another location.",
                        directory),
            MsgProcessor.WARNING);
         return false;
      }
      return true;
   }

   /*
      Returns the HelpId's for this form.
    */


   protected HelpIdContainer[] getHelpIdList()
   {
      return HELP_ID_LIST;
   }
}
