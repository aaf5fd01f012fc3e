/*
 * Runs the add-workfiles action when the add-files dialog is saved. Both constructors wrap a
 * VmGuiAddFilesDialog built from the same options and selection set. saveResults turns the
 * selected path strings into a new selection set of WorkPath items, hands it to the command set's
 * addWorkfiles, then commits any tracker link from the check-in options. Directories are expanded
 * by walking the file system when a file name filter or archive directories are set, or once a
 * selection's comparison with the work path returns 1. Progress is reported through a results
 * handler that is registered as a command result listener only for the duration of the call.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;
import java.io.File;

import pvcs.cmd.FileChooserElement;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileSystemIterator;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.ArrayBean;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.workitem.WorkPath;

public class VmGuiAddFilesDialogMgr extends PvcsDialogMgr
{

  /**
   * Options shared by the dialog and addWorkfiles; saveResults may clear their file name filter
   * before the add runs.
   */
  protected AddFilesCmdOptions m_options;
  /**
   * Selected path strings, read by index in saveResults; its chooser set, when present, is read by
   * the same index.
   */
  protected PvcsSelectionSet m_selectionSet;

  public VmGuiAddFilesDialogMgr (AddFilesCmdOptions options, PvcsSelectionSet selectionSet)
    {
    super (new VmGuiAddFilesDialog (options, selectionSet));

    m_options = options;
    m_selectionSet = selectionSet;
    }

  public VmGuiAddFilesDialogMgr (Frame parentFrame, AddFilesCmdOptions options, PvcsSelectionSet selectionSet)
    {
    super (new VmGuiAddFilesDialog (parentFrame, options, selectionSet));

    m_options = options;
    m_selectionSet = selectionSet;
    }


  /**
   * Returns true on success, on an empty selection or on user cancel, and false when an exception
   * is reported. The empty check sits outside the try, so in that case no cursor, dialog or
   * listener change happens.
   */
  public boolean saveResults ()
    {

    if (m_selectionSet.isEmpty())  // Nothing to add
      {
      return true;
      }

    VmCmdSet cmdSet = VmCmdSet.getCmdSet();
    ResultsOfActionCmdOptions resultsOfActionCmdOptions = new ResultsOfActionCmdOptions (I18n.getStr(this, "ADD_FILES_ACTION", "Adding Workfiles..."));
    PvcsResultsHandler resultsHandler = new PvcsResultsHandler (resultsOfActionCmdOptions);
    TrackerLink trackerLink = null;

    try
      {
      PvcsUtility.setMouseCursorToHourglass();

      // Registered before any work starts so results from addWorkfiles reach the handler; the
      // finally block removes it again.
      cmdSet.getThreadListenerAdapter().addCmdResultListener (resultsHandler);

      resultsHandler.showDialog();

      String workPath = (String) m_options.getParentContainer().getPvcsAttributeHelper().computeAttribute (WorkPathAttribute.WORKPATHID);
      String fileNameFilter = m_options.getFileNameFilter();
      boolean fileNameFilterSet = (fileNameFilter != null);
      boolean archiveDirectoriesSet = (m_options.getArchiveDirs() != null);
      boolean fileSystemScanRequired = (fileNameFilterSet || archiveDirectoriesSet);

      ArrayBean origChooserSet = m_selectionSet.getFileChooserSet();
      // Chooser elements are reused only when the chooser set has exactly one entry per selection,
      // so index i addresses the same item in both; otherwise fileChooserElem stays null for every
      // selection.
      boolean copyChooserSet = ((origChooserSet != null) && (m_selectionSet.getSize() == origChooserSet.getSize()));
      PvcsSelectionSet selectionSet = new PvcsSelectionSet();
      WorkPath selWorkPath = null;
      FileChooserElement fileChooserElem = null;


      String tmpPath = null;
      FileSystemIterator fsIterator = null;


      for ( int i = 0; i < m_selectionSet.getSize(); i++)
        {
        tmpPath = (String) m_selectionSet.getSelection (i);

        if (copyChooserSet)
          fileChooserElem =(FileChooserElement) origChooserSet.getSelection (i);

        // Once the scan flag is true, it stays true for every later selection in the loop.
        if (!fileSystemScanRequired)
          fileSystemScanRequired = MixedFilePath.compareFilePath (tmpPath, workPath) == 1;

        if (fileSystemScanRequired)
          {
          File selFile = new File (tmpPath);
          // A path that is not a plain file is walked with the filter, and each match becomes its
          // own WorkPath with a fresh chooser element.
          if (!selFile.isFile())
            {
            fsIterator = new FileSystemIterator (selFile, fileNameFilter, false);
            while (!fsIterator.atEnd())
              {
              selWorkPath = new WorkPath (fsIterator.getAsPath());
              selWorkPath.setFileChooserElement( new FileChooserElement (selWorkPath.getPath(),
                                                                        7,
                                                                        true));
              selectionSet.appendSelection (selWorkPath);
              fsIterator.advance();
              }
            // Clears only the filter on the options, which addWorkfiles then receives; the local
            // fileNameFilter still drives the scans of later selections in this loop.
            if (archiveDirectoriesSet)
              m_options.setFileNameFilter (null);
            else if (m_options.getRecurseDirectories())
              {
              // This second walk adds each directory found beneath selFile, so subdirectories
              // become selections of their own.
              fsIterator = new FileSystemIterator (selFile, true);
              while (!fsIterator.atEnd())
                {
                if (fsIterator.isFileItemDirectory())
                  {
                  selWorkPath = new WorkPath (fsIterator.getAsPath());
                  selWorkPath.setFileChooserElement( new FileChooserElement (selWorkPath.getPath(),
                                                                            6,
                                                                            true));
                  selectionSet.appendSelection (selWorkPath);
                  }
                fsIterator.advance();
                }
              }
            }
          else
            {
            selWorkPath = new WorkPath (tmpPath);
            selWorkPath.setFileChooserElement( new FileChooserElement (selWorkPath.getPath(),
                                                                      7,
                                                                      true));
            selectionSet.appendSelection (selWorkPath);
            }
          }
        else
          {
          selWorkPath = new WorkPath (tmpPath);
          // A chooser element that does not exist but reports being a file is resolved against the
          // work path. For example, a.txt under work path W becomes W + separator + a.txt.
          if (((fileChooserElem != null) && (!fileChooserElem.exists())) && (fileChooserElem.isFile()))
            selWorkPath = new WorkPath (workPath + File.separator + tmpPath);
          FileChooserElement selChooserElem = fileChooserElem;
          // Without a matching chooser element, a fresh one is built from the resolved path.
          if (selChooserElem == null)
            selChooserElem = new FileChooserElement (selWorkPath.getPath(), 0, false);
          selWorkPath.setFileChooserElement( selChooserElem);
          selectionSet.appendSelection (selWorkPath);
          }
        }

      // Adds the whole rebuilt set at once; m_selectionSet itself is left unchanged.
      cmdSet.addWorkfiles (m_options, selectionSet);
      CheckInCmdOptions checkInOptions = m_options.getCheckInCmdOptions() ;
      if (checkInOptions != null)
        trackerLink = checkInOptions.getTrackerLink();
      // Tracker changes are committed only after addWorkfiles has returned without throwing.
      if (trackerLink != null)
        trackerLink.commitChanges();
      return true;
      }
    catch (PvcsUserCancelledRuntimeException e)
      {
      // User cancellation counts as finished, not as a failure.
      return true;
      }
    catch (PvcsException e)
      {
      resultsHandler.handleOtherException (e);
      return false;
      }
    catch (Exception e)
      {
      if (!(e instanceof PvcsException))
        {
        // Exceptions outside the PVCS hierarchy are logged at error level before being shown in
        // the results dialog.
        MsgProcessor.getMsgProcessor().log (e, MsgProcessor.ERROR);
        }
      resultsHandler.handleOtherException (e);
      return false;
      }
    finally
      {
      // Runs on every exit from the try, including the returns in the catch blocks, so the results
      // dialog is ended, the listener is unhooked and the cursor is restored.
      resultsHandler.endProcessing();

      cmdSet.getThreadListenerAdapter().removeCmdResultListener (resultsHandler);
      resultsHandler = null;

      PvcsUtility.setMouseCursorToArrow();
      }
    }
}
