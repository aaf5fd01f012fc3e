/*
 * Wraps a VmGuiJournalDialog and then runs the journal command and shows its report. Both
 * constructors hand the dialog the same options and selection objects that saveResults later
 * passes to journal, so values stored by the dialog's OK are the ones used. saveResults registers
 * a results handler and shows progress, runs journal, then shows the report file as text or
 * through an HTML template, depending on user settings. It then sends the temporary report file
 * for deletion. Every return from saveResults yields true, whether the run succeeded, was
 * cancelled or failed.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.TempFileSweeper;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsReport;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.system.PvcsSystem;
import pvcs.util.WhichOS;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.param.JournalCmdOptions;
import pvcs.vm.param.JournalInfo;
import pvcs.vm.param.VmException;

public class VmGuiJournalDialogMgr extends PvcsDialogMgr
{
  protected JournalCmdOptions m_options;
  protected PvcsSelectionSet m_selectionSet;


  public VmGuiJournalDialogMgr( JournalCmdOptions options, PvcsSelectionSet selSet )
  {
    super( new VmGuiJournalDialog(options, selSet) );

    m_options = options;
    m_selectionSet = selSet;
  }

  public VmGuiJournalDialogMgr( Frame owner, JournalCmdOptions options, PvcsSelectionSet selSet )
  {
    super (new VmGuiJournalDialog(owner, options, selSet) );

    m_options = options;
    m_selectionSet = selSet;
  }

  public boolean saveResults()
  {
    File reportFile = null;
    // Ensures endProcessing is called once, whether the command succeeds or throws; the finally
    // block checks it too.
    boolean ended = false;

    ResultsOfActionCmdOptions options = new ResultsOfActionCmdOptions();

    options.setCommandString(I18n.getStr(this, "JOURNAL_REPORT_ACTION", "Showing Journal..."));

    // An empty selection returns before any listener, cursor or progress change.
    if( m_selectionSet.isEmpty() )
      return true;

    VmCmdSet cmdSet = VmCmdSet.getCmdSet();

    PvcsResultsHandler handler = new PvcsResultsHandler(options);

    JournalInfo info = null;

    try
    {
      PvcsUtility.setMouseCursorToHourglass();

      // Show cumulative dialog for selected action on selection set
      cmdSet.getThreadListenerAdapter().addCmdResultListener( handler );

      handler.showDialog();

      info = cmdSet.journal(m_options, m_selectionSet);
      // Read before endProcessing. A non-zero count suppresses the "no journal information"
      // message, because errors already explain an empty report.
      int errors = handler.getErrorCount();

      if( ! ended )
      {
        ended = true;
        handler.endProcessing();
      }

      if( info != null )
      {
        // The file is fetched and closed before its length is checked below.
        reportFile = info.getReportFile().getFile(3);
        info.getReportFile().closeFile();
      }

      // show the report only if it has content
      if( reportFile != null && reportFile.length() > 5)
      {
        String title = I18n.getStr(this, "JOURNAL_REPORT_TITLE", "Journal Report");

        Properties stringDefs = new Properties();

        boolean showText = VmGuiApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                                   VmUserSettingsCmdOptions.REPORTOUTPUT_TEXT);

        try
        {
          if (showText)
          {
            boolean useWinAssoc = false;
            // Windows file associations are used only when running on Windows and the setting is
            // on; an explicit editor path is read only when associations are not used.
            if (WhichOS.isWindows() && VmGuiApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                                   VmUserSettingsCmdOptions.USEWINDOWSASSOCIATIONS))
            {
              useWinAssoc = true;
            }

            String explicitEditor = null;
            if (!useWinAssoc)
            {
              explicitEditor = VmGuiApp.getApp().getGuiSettings().getSettings().getStringEntry(
                                    VmUserSettingsCmdOptions.EDITORLOCATION);
            }
            PvcsReport.textReport(reportFile, useWinAssoc, explicitEditor);
          }
          else
          {
            // show contents of temp file in Html viewer
            PvcsReport.showReport( reportFile, title, "pvcs/vm/journal.template", stringDefs);
          }
        }
        catch( IOException ioex )
        {
          MsgProcessor.getMsgProcessor().show(ioex, MsgProcessor.ERROR);
        }
        finally
        {
          // Temp file can be deleted if non-null
          if( ! showText && reportFile != null )
          {
            TempFileSweeper sweeper = new TempFileSweeper();
            sweeper.addFile( reportFile.getPath() );
            ((PvcsUserIo)PvcsSystem.getSystem().getInterface( PvcsUserIo.class)).delTempFiles( sweeper );
          }
        }
      }
      else
      {
        // The message appears only when the run reported no errors.
        if( errors == 0 )
          MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "JOURNAL_REPORT_IS_EMPTY", "No journal information exists matching the requested specifications."), MsgProcessor.INFORMATION);

        // Temp file should be deleted if non-null
        if( reportFile != null )
        {
          // The empty file is deleted directly and also passed to the temp-file sweeper.
          reportFile.delete();
          TempFileSweeper sweeper = new TempFileSweeper();
          sweeper.addFile( reportFile.getPath() );
          ((PvcsUserIo)PvcsSystem.getSystem().getInterface( PvcsUserIo.class)).delTempFiles( sweeper );
        }
      }
    }
    catch( PvcsUserCancelledRuntimeException cancelEx )
    {
      // Cancel button pressed on progress dialog
      return true;
    }
    catch( VmException cmdEx )
    {
      // Command failed for generic or unknown reason
      handler.handleOtherException(cmdEx);
      return true;
    }
    catch( PvcsException pvcsEx )
    {
      // Command failed for generic or unknown reason
      handler.handleOtherException(pvcsEx);
      return true;
    }
    finally
    {
      // Update progress dialog
      if( ! ended )
      {
        ended = true;
        handler.endProcessing();
      }

      // Removing the handler keeps it from receiving results of later commands.
      cmdSet.getThreadListenerAdapter().removeCmdResultListener( handler );

      PvcsUtility.setMouseCursorToArrow();

      // if we had an exception, then we may need to delete the report file.
      if (info != null && reportFile == null)
      {
        reportFile = info.getReportFile().getFile(3);
        info.getReportFile().closeFile();
        TempFileSweeper sweeper = new TempFileSweeper();
        sweeper.addFile( reportFile.getPath() );
        ((PvcsUserIo)PvcsSystem.getSystem().getInterface( PvcsUserIo.class)).delTempFiles( sweeper );
      }
    }

    return true;
  }

}
