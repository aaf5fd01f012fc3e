/*
 * Applies archive attribute changes chosen in the dialog to the selected items. saveResults
 * returns early when nothing is selected or needsSave finds no attribute set. Otherwise it
 * registers a results handler, sets the base entity name, and calls modifyArchiveAttributes.
 * finally always unregisters the handler and restores the cursor.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.ModifyArchivesCmdOptions;

public class VmGuiArchiveAttributesDialogMgr extends PvcsDialogMgr
{

  protected ModifyArchivesCmdOptions m_options;
  protected PvcsSelectionSet m_selectionSet;

  public VmGuiArchiveAttributesDialogMgr (ModifyArchivesCmdOptions options, PvcsSelectionSet selectionSet)
    {

    super (new VmGuiArchiveAttributesDialog (options, selectionSet));

    m_options = options;
    m_selectionSet = selectionSet;
    }

  public VmGuiArchiveAttributesDialogMgr (Frame parentFrame, ModifyArchivesCmdOptions options, PvcsSelectionSet selectionSet)
    {
    super (new VmGuiArchiveAttributesDialog (parentFrame, options, selectionSet));

    m_options = options;
    m_selectionSet = selectionSet;
    }


  public boolean saveResults ()
    {
    // Both early exits report success without opening the results dialog.
    if (m_selectionSet.isEmpty() || !needsSave())  // Nothing selected or nothing to change
      {
      return true;
      }

    VmCmdSet cmdSet = VmCmdSet.getCmdSet();
    ResultsOfActionCmdOptions resultsOfActionCmdOptions = new ResultsOfActionCmdOptions (I18n.getStr(this, "MODIFY_ARCHIVE_ATTRIBUTES_ACTION", "Modifying Archive Attributes..."));
    PvcsResultsHandler resultsHandler = new PvcsResultsHandler (resultsOfActionCmdOptions);

    try
      {
      PvcsUtility.setMouseCursorToHourglass();

      cmdSet.getThreadListenerAdapter().addCmdResultListener (resultsHandler);

      resultsHandler.showDialog();

      // The base entity name is computed from the selection and the recursive flag before the
      // command starts.
      resultsOfActionCmdOptions.setBaseEntityName (VmGuiSelectionHelper.getBaseEntityName (m_selectionSet, m_options.getRecursive()));

      cmdSet.modifyArchiveAttributes (m_options, m_selectionSet);

      return true;
      }
    catch (PvcsUserCancelledRuntimeException e)
      {
      // A user cancel is treated as success.
      return true;
      }
    catch (PvcsException e)
      {
      // Only PvcsException is caught here; any other exception propagates to the caller after the
      // finally cleanup.
      resultsHandler.handleOtherException (e);
      return false;
      }
    finally
      {
      resultsHandler.endProcessing();

      cmdSet.getThreadListenerAdapter().removeCmdResultListener (resultsHandler);
      resultsHandler = null;

      PvcsUtility.setMouseCursorToArrow();
      }
    }


  /**
   * Zero, null or an unmodified record length means an attribute was left unset, and only when all
   * twelve are unset does this return false; an attribute added to the options but not checked
   * here would be skipped when it is the only one changed.
   */
  protected boolean needsSave()
    {
    // Check to see if any attribute was filled in
    if ((m_options.getExclusiveLock() == 0) &&
        (m_options.getExpandKeywords() == 0) &&
        (m_options.getCommentPrefix() == null) &&
        (m_options.getWriteProtect() == 0) &&
        (m_options.getStoreDeltas() == 0) &&
        (m_options.getNewlineField()== null) &&
        (m_options.getTranslateEol() == 0) &&
        (m_options.getOwner() == null) &&
        (m_options.getAccessList() == null) &&
        (!m_options.isRecordLengthModified()) &&
        (m_options.getColumnMaskString() == null)&&
        (m_options.getRenumberString() == null))
      {
      return false;
      }
    return true;
    }
}
