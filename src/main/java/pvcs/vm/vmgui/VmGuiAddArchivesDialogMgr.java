/*
 * Shows the Import Archives dialog and, once it is saved, turns the user's selections into a set
 * of archive files and directories for the command set's import. The dialog writes its choices
 * into the same options object that saveResults later reads. saveResults registers a results
 * window as a command-result listener, builds a new selection set and calls the import. The
 * finally block always ends processing, unregisters the window and restores the cursor. It returns
 * false only when an exception other than a user cancel is caught.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileSystemIterator;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.util.MixedFilePath;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmCmdSet;
import pvcs.vm.vms.file.PureJavaArchiveFile;

/**

Standard Dialog Mgr for the "Add Archives" command.

*/
public class VmGuiAddArchivesDialogMgr extends PvcsDialogMgr
{
  protected VmGuiAddArchivesDialog m_dialog;
  protected AddArchivesCmdOptions m_options;
  protected PvcsSelectionSet m_selectionSet;

  /**
   * The dialog gets the same options and selection set as this manager, so its onOK settings reach
   * saveResults.
   */
  public VmGuiAddArchivesDialogMgr(AddArchivesCmdOptions aOptions,
                                   PvcsSelectionSet aSelectionSet)
  {
    super(new VmGuiAddArchivesDialog(aOptions, aSelectionSet));
    m_options = aOptions;
    m_selectionSet = aSelectionSet;
	}

  public VmGuiAddArchivesDialogMgr(Frame aFrame,
                               AddArchivesCmdOptions aOptions,
                               PvcsSelectionSet aSelectionSet)
  {
    super(new VmGuiAddArchivesDialog(aFrame, aOptions, aSelectionSet));
    m_options = aOptions;
    m_selectionSet = aSelectionSet;
	}

	/**
	 * Returns true with no work when nothing is selected. A user cancel also ends at the final
	 * return true.
	 */
	public boolean saveResults()
	{
	  // check that we are performing a non-empty operation
	  if (m_selectionSet.isEmpty())
	    return true;

    VmCmdSet cmdSet = VmCmdSet.getCmdSet();
    ResultsOfActionCmdOptions dialogOptions =
      new ResultsOfActionCmdOptions(
        I18n.getStr(this, "IMPORT_ARCHIVES_ACTION", "Importing Archives..."));
    PvcsResultsHandler resultsDialog = new PvcsResultsHandler(dialogOptions);

    try
    {
	  	PvcsUtility.setMouseCursorToHourglass();
      // Registered before the import runs so its results reach this window. The finally block
      // removes it again, even after a failure.
      cmdSet.getThreadListenerAdapter().addCmdResultListener(resultsDialog);
      resultsDialog.showDialog();

      // filter the list of selections to generate a list of archives
      String archiveAttr = (String)
        m_options.getParentContainer().getPvcsAttributeHelper().computeAttribute(
          ArchiveDirAttribute.ARCHIVEDIRID);
      String filter = m_options.getFileNameFilter();
      boolean hasArchiveDirs = (m_options.getArchiveDirs() != null);
      // With archive dirs or a filter, every selection is expanded. Otherwise expansion starts at
      // the first selection whose compareFilePath result against the parent's archive dir is 1.
      // From then on it stays on for all later selections, because it is never reset to false.
      boolean genSetFromDir = hasArchiveDirs || (filter != null);
      PvcsSelectionSet cmdSelSet = new PvcsSelectionSet();
      for (Enumeration enum_ = m_selectionSet.getSelections();
           enum_.hasMoreElements();)
      {
        String fullSelPath = (String)enum_.nextElement();

        if (!genSetFromDir)
        {
          // if the selection is not below the archive dir, don't
          // iterate over it
          genSetFromDir = (MixedFilePath.compareFilePath(fullSelPath, archiveAttr) ==
            1);
        }
        if (genSetFromDir)
        {
          File fso = new File(fullSelPath);
          // Anything that is not a plain file is walked as a directory. Plain files are passed
          // through unchanged.
          if (!fso.isFile())
          {
            FileSystemIterator fsi = new FileSystemIterator(fso, filter, false);

            // add the archive files in the directory to the selection set
            for ( ; !fsi.atEnd(); fsi.advance())
            {
              // add the archive file to the selection set
              String fileName = fsi.getAsPath();
              // Only entries accepted by isArchive are kept. For example, in a directory holding
              // two archives and one other file, two selections are added.
              if (PureJavaArchiveFile.isArchive(fileName))
                cmdSelSet.appendSelection(fileName);
            }

            // with archive dirs, clear the filter
            if (hasArchiveDirs)
              m_options.setFileNameFilter(null);
            // otherwise, obey the recursive bit...
            else if (m_options.getRecurseDirectories())
            {
              // add all directories below the selection to the selection set
              fsi = new FileSystemIterator(fso, true);
              // The second iterator is built without the filter. Only the items it reports as
              // directories are added, so each one becomes its own import selection.
              for ( ; !fsi.atEnd(); fsi.advance())
              {
                if (fsi.isFileItemDirectory())
                  cmdSelSet.appendSelection(fsi.getAsPath());
              }
            }
          }
          else
            cmdSelSet.appendSelection(fullSelPath);
        }
        else
          cmdSelSet.appendSelection(fullSelPath);
      }

      // import archive files
      cmdSet.importArchivefiles(m_options, cmdSelSet);
    }
    catch (PvcsUserCancelledRuntimeException e)
    {
    	// do nothing
    }
    catch (PvcsException ex)
    {
      // PvcsException goes to the results window without being logged.
      resultsDialog.handleOtherException(ex);
      return false;
    }
    catch (Exception ex)
    {
      if (!(ex instanceof pvcs.exception.PvcsException))
        MsgProcessor.getMsgProcessor().log(ex, MsgProcessor.ERROR);

      // Any other exception is logged as an error first, then reported in the results window.
      resultsDialog.handleOtherException(ex);
      return false;
    }
    finally
    {
      // Runs on success, on cancel and on failure alike.
      resultsDialog.endProcessing();
      cmdSet.getThreadListenerAdapter().removeCmdResultListener(resultsDialog);
      resultsDialog = null;
	  	PvcsUtility.setMouseCursorToArrow();
	  }
    return true;
	}
}
