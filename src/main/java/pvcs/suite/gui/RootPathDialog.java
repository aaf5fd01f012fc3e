package pvcs.suite.gui;

import java.awt.Frame;

import pvcs.gui.FileChooserDialog;
import pvcs.gui.FileChooserOptions;
import pvcs.gui.FileGeneralForm;
import pvcs.gui.FileGrid;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;

/**
 * This dialog manages a display of directories, accepting only
 * directories that are project roots.
 */

public class RootPathDialog extends FileChooserDialog
{

   protected static final String DIALOG_NAME = "RootPathDialog";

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
   public RootPathDialog(FileChooserOptions options)
   {
      // Takes its parent from whatever frame is active at construction time.
      super(PvcsFocus.getActiveFrame(), options, DIALOG_NAME);
   }

   /**
    * Creates the dialog over the given frame.
    */
   public RootPathDialog(Frame parent, FileChooserOptions options)
   {
      super(parent, options, DIALOG_NAME);
   }


   /*
      Lazily creates the grid that lists project root directories.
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
      Only directories that can be used as a project root are accepted.
    */

   protected boolean acceptDirectory(String directory)
   {
      // This assumes getContentGrid has already created m_contentGrid. If it is still null, this
      // throws NullPointerException.
      return ((ProjectRootGrid) m_contentGrid).isProjectRoot(directory);
   }

   /*
      Returns the HelpId's for this form.
    */


   protected HelpIdContainer[] getHelpIdList()
   {
      return HELP_ID_LIST;
   }
}
