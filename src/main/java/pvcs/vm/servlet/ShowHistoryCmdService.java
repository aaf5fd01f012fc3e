/*
 * Runs a change-history (log) command for the selected entities and replies with an HTML report
 * that the client opens through the report viewer. runCommand answers an incomplete request with a
 * status response only; for a complete one it builds log options, runs the log into an output
 * file, and turns that file into HTML when it holds results. The raw log file is then swept away,
 * while the HTML file is registered with the HTTP session for later cleanup. Cancellations and
 * other failures become cancel or error responses, and a completion response follows once the log
 * has been attempted.
 */
package pvcs.vm.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.TempFileSweeper;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.ResultCmdResponse;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.system.PvcsSystem;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogOptions;

public class ShowHistoryCmdService extends VmBaseCmdService
{
    // The command options
    protected LogCmdOptions m_internalOptions;

    public boolean runCommand() throws ServletException, IOException
    {
        if (m_servlet.getDebug())
            System.out.println( "ShowHistoryCmdService.runCommand()");

        // Local copy cast to the applet-parameter request type; it hides the inherited field of
        // the same name for the rest of the method.
        AppletParameterCmdRequest m_cmdRequest = (AppletParameterCmdRequest) this.m_cmdRequest;

        LogOptions opt = new LogOptions(m_cmdRequest.getAppletParameters());

        // This return comes before the try block, so no CompleteCmdResponse is sent; only a status
        // response carrying the request handle goes back.
        if (!m_cmdRequest.isComplete())
        {
            m_respHandler.sendResponse(new CmdStatusResponse(m_cmdRequest.getHandle()));
            return true;
        }
        
        // Use the base entity path for recursive or multi-project selections
        TextSelections selections = m_cmdRequest.getSelectionSet();
        // Either a recursive log or a multi-project selection switches the base entity to the
        // selection's common base path.
        if (opt.getBooleanPropertySafe("RECURSIVE", false) || selections.isProjectMultiSelect()) 
        {
            this.m_baseEntityName = selections.getBaseEntityPath();
        }
        
        m_internalOptions = (LogCmdOptions) getOptions(opt, true);

        // Debugging code
        if ( m_servlet.getDebug() )
        {
            System.out.println( "ShowHistoryCmdService the AppletCmdHandle is: " + m_cmdRequest.getHandle().toString());
            System.out.println(m_internalOptions.toString());
        }

        try
        {

            VmCmdSet.getCmdSet().log(m_internalOptions, this.getEntitySelectionSet(m_servlet, m_cmdRequest
                    .getSelectionSet()));
            // The file is closed right after it is fetched so that its length and contents can be
            // read below.
            File file = m_internalOptions.getOutputFile().getFile(3);
            m_internalOptions.getOutputFile().closeFile();

            String filePath = file.getAbsolutePath();
            String htmlReportFile = "nohist.htm"; //$NON-NLS-1$
            // 8 is sent back with the fixed no-history page; it becomes 7 only after an HTML
            // report has been written.
            int retCode = 8;
            // File is greater then 5 chars means there is some report results.
            if (file.length() > 5)
            {
                Properties map = new Properties();
                // update the absolute path to the file we will create for
                // showing archive report
                htmlReportFile = filePath.substring(0, filePath.length() - 3) + "htm"; //$NON-NLS-1$

                String title = I18n.getStr(this, "ARCHIVE_REPORT_TITLE", "Change History"); //$NON-NLS-1$
                map.put("REPORT_FILE_PROPERTY", file.getPath()); //$NON-NLS-1$
                map.put("REPORT_TITLE_PROPERTY", title); //$NON-NLS-1$
                final String HTML_TEMPLATE = "pvcs/vm/history.template"; //$NON-NLS-1$
                try
                {
                    PvcsUserIo io = (PvcsUserIo) PvcsSystem.getSystem().getInterface(
                            PvcsUserIo.class);
                    File tempHtmlFile = new File(htmlReportFile);
                    // Falls back to the working directory when the pvcs.tempFiles system property
                    // is unset.
                    String tempDirPath = System.getProperty("pvcs.tempFiles", ".");
                    File tempHtmlDir = new File(tempDirPath+File.separatorChar+"html"); //$NON-NLS-1$
                    if ( !tempHtmlDir.exists())
                    	tempHtmlDir.mkdir();
                    // The report is written to <temp>/html/<name>, not beside the log file, for
                    // example ./html/x.htm.
                    htmlReportFile = tempDirPath+File.separatorChar+"html"+File.separatorChar+tempHtmlFile.getName();
                    // generate the HTML report
                    io.makeReport(htmlReportFile, HTML_TEMPLATE, map);
                } catch (IOException e)
                {
                    // A failed report render is sent as an error result below; the raw log file is
                    // deleted here, as the sweeper is not reached.
                    e.printStackTrace();
                    file.delete();
                    throw e;
                }
                retCode = 7;
            }
            //clean up the history item file
        	TempFileSweeper sweeper = new TempFileSweeper();
            sweeper.addFile(file.getPath());
            PvcsUserIo io = (PvcsUserIo) PvcsSystem.getSystem().getInterface(
                    PvcsUserIo.class);
            io.delTempFiles(sweeper);
            // allow the servlet to report the report in HTML window
            File htmlFile = new File(htmlReportFile);
            // Register the HTML report for cleanup with the session
            m_servlet.getPvcsHttpSession(m_request).addFileToSweeper(htmlFile.getPath());
            String windowTitle = I18n.getStr(this, "CHANGE_HISTORY_TITLE",
                    "Change_History") ; //$NON-NLS-1$

            // The client is given only the file name plus the reportviewer page, not the full
            // server path.
            ResultCmdResponse res = new ResultCmdResponse(htmlFile.getName(),
                    "?jsp=reportviewer", retCode);
            res.setArg(windowTitle);
            m_respHandler.sendResponse(res);
        } catch (PvcsActionCancelledByUserException e)
        {
            cancelCommand(e);
            return true;
        } catch (PvcsUserCancelledRuntimeException e)
        {
            if (m_servlet.getDebug())
                System.out.println("PvcsActionCancelledByUserException - cancelling this command");
            // The runtime cancellation is turned into the checked cancellation type so both cancel
            // paths go through cancelCommand the same way.
            cancelCommand(new PvcsActionCancelledByUserException());
            return true;
        } catch (Throwable t)
        {
            sendErrorResult(t);
            // PvcsException failures are reported only through the error result; any other
            // throwable also has its stack trace printed.
            if (!(t instanceof PvcsException))
            {
                t.printStackTrace();
            }
            return true;
        } finally
        {
            // This runs after every catch branch's return as well, so each request that reaches
            // the try ends with a completion response.
            m_respHandler.sendResponse(new CompleteCmdResponse());
            checkIfCommandComplete();
        }

        return true;
    }
}
