/*
 * Runs a file compare or merge. The applet parameters give the revisions to fetch and the local
 * workfiles to use. Each revision is downloaded into its own unique temp file, and the workfiles
 * are checked to exist. Then all the paths and their labels go to an external merge tool. The
 * server command handle arrives through Result and is then used by every file request and by
 * endCommand. Any error response sets the sticky m_hasError flag, and that flag stops the tool
 * from launching.
 */
package pvcs.applet;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.WhichOS;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.AppletParameters;
import pvcs.http.CmdStatusResponse;
import pvcs.http.DiffMergeFileRequest;
import pvcs.http.ResultCmdResponse;
import pvcs.io.file.PvcsFile;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

public class DiffMergeAppletCmd extends CheckInOutAppletCmd 
{
    /**
     * One label per tool input, in the same order as the launched file list: revisions first, then
     * workfiles.
     */
    private Vector        m_labels = null;
    /**
     * Server item names to download; entry i matches entry i of m_revisions.
     */
    private Vector        m_versionedItems = null;
    private Vector        m_revisions = null;
    /**
     * Local workfile paths; they are passed to the tool as they are, after checkFile confirms each
     * one.
     */
    private Vector        m_workfiles = null;
    /**
     * Filled with the downloaded temp paths, then the workfiles are appended, so it becomes the
     * full file list for the tool.
     */
    private Vector        m_tempFiles = null;
    /**
     * Sticky: once a -1 result is seen it stays true, and it decides whether the tool is launched.
     */
    private boolean       m_hasError = false;
    private boolean       m_isMerge = false;

    private String        m_baseItem = null;
    private String        m_baseRevision = null;
    private String        m_baseWorkfile = null;
    private String        m_target = null;
    /**
     * Path of the merge base given to the tool: a downloaded temp file, or m_baseWorkfile when no
     * base item was named. It stays null for a diff.
     */
    private String        m_baseTemp = null;
    private String        m_baseLabel = null;

    /**
     * readAppletParameters always overwrites this, and its default there is false, so this initial
     * true never reaches the tool.
     */
    private boolean       m_ignoreWhiteSpace = true;

    public DiffMergeAppletCmd(AppletParameterCmdRequest req,
                              URL servletURL)
    {
        super(req, servletURL);
    } // DiffMergeAppletCmd

    protected void mainCommandLoop()
    throws MalformedURLException, IOException
    {
        // Registering first lets Result capture the command handle from the first response, before
        // requestFile and endCommand use it.
        addCmdResultListener(this);

        // Get the EOL information and store it for later use.
        setEOLTranslation();
        
        // Must run before the secure section, which reads the vectors this fills.
        readAppletParameters(((AppletParameterCmdRequest)m_request).getAppletParameters());
        m_tempFiles = new Vector();

        JVMEnvironment sysEnv = JVMEnvironmentAccessor.getDefaultEnv();
        try {
        sysEnv.secureSection(new JVMSecureContext() {
            public Object doSecureSection() throws IOException {
                // With no revisions to download, this first request is also the last one.
                m_request.setIsComplete(m_versionedItems.size() == 0);
                sendRequest(m_request);
                receiveResponse();

                // Checked only after the server reply, so the command is already open when this
                // error is raised.
                if (m_workfiles.size() == 0 && m_versionedItems.size() == 0) {
                    throw new IOException("No workfiles or revisions specified.");
                }

                // Every workfile is checked before any download, so a bad path fails without
                // fetching anything.
                for (int i = 0; i < m_workfiles.size(); i++) {
                    String workfileName = (String) m_workfiles.elementAt(i);
                    checkFile(workfileName);
                }
            
                // receiveFiles() requests the files from the server and
                // stores them in temporary locations.  If no error occurred,
                // the merge/diff tool is launched on them.
                receiveFiles();

                if (!m_hasError) {
                    // Aliases m_tempFiles rather than copying it, so temp paths come first and
                    // workfiles follow, matching the m_labels order.
                    Vector files = m_tempFiles;
                    for (int i = 0; i < m_workfiles.size(); i++)
                        files.addElement(m_workfiles.elementAt(i));
                    MergeToolOptions options = new MergeToolOptions(m_baseLabel, m_baseTemp, m_labels, files);
                    options.setMerge(m_isMerge);
                    options.setIgnoreWhiteSpace(m_ignoreWhiteSpace);
                    if (m_isMerge) {
                        options.setTarget(m_target);
                    }
                    MergeToolLauncher.launch(options);
                
                    // We don't need any more data from the server so
                    // just close the command.
                    endCommand(new AppletCmdEvent(DiffMergeAppletCmd.this, m_request.getCommandName(), m_cmdHandle));
                
                    showSuccess();
                }
                return null;
            }
        }
                        );
                                          
        } catch (MalformedURLException e) {
            // Reports the message to listeners, then rethrows so the caller also sees the failure.
            e.printStackTrace();
            m_savedResultMessageEvent =  new ResultMessageEvent(this,
                                                                new ResultCmdResponse("", e.getMessage(),
                                                                                      -1, -1, -1));
            fireSavedResultMessage();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            m_savedResultMessageEvent =  new ResultMessageEvent(this,
                                                                new ResultCmdResponse("", e.getMessage(),
                                                                                      -1, -1, -1));
            fireSavedResultMessage();
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            m_savedResultMessageEvent =  new ResultMessageEvent(this,
                                                                new ResultCmdResponse("", e.getMessage(),
                                                                                      -1, -1, -1));
            fireSavedResultMessage();
        }

        removeCmdResultListener(this);
                                          
    } // mainCommandLoop

    /**
     * iProgCount is the total number of downloads and iMaxVal is the zero-based index of this one.
     * For example, with 3 files the third request has index 2, and 2 >= 3-1 marks it complete.
     */
    private void requestFile(String item, String rev, String workPath, int iProgCount, int iMaxVal)
    throws FileNotFoundException, EOFException, IOException
    {
        DiffMergeFileRequest request = new DiffMergeFileRequest();
        request.setRevision(rev);
        request.setTotalCount(iProgCount);
        request.setCurrentCount(iMaxVal);
        request.setHandle(m_cmdHandle);
        request.setIsComplete(iMaxVal >= iProgCount-1);
                
        request.setEntityPath(item);
        PvcsWorkItem computedPath = new WorkPath(workPath);
        Hashtable attrs = null;

        // On Unix the attributes come from the inherited getFileAttributes; elsewhere they come
        // from the work item itself.
        if(WhichOS.isUnix())
        {
            attrs = getFileAttributes(computedPath);
        }
        else
        {
            attrs = computedPath.getAttributes();
        }
        request.setTemporaryFile (new TemporaryFile(attrs,
                                                    computedPath.getModificationTime(),
                                                    computedPath.getOriginatingLocation()));

        request.setComputedWorkPath(computedPath);

        showProgress(I18n.getStr(this,"REQUESTING_FILE","Requesting {0}...",computedPath.getPath()), iMaxVal, iProgCount);

        sendRequest(request);
        // If anything goes wrong here, let the errors fall out and
        // be reported by the caller.
        receiveAllResponses();
    }

    private void receiveFiles() {
        String file=null, rev=null, workPath=null;
        // Total downloads: one per revision plus one for a base item. For example, 2 revisions and
        // a base give 3.
        int iProgCount = m_versionedItems.size() + (m_baseItem != null ? 1 : 0);
        int iMaxVal =0;

        String tempDir = AppletEnvironment.getTempDir();
        
        try {
            // The loop stops early once the servlet signals a cancel, so later revisions are never
            // fetched.
            for (int i=0; i<m_versionedItems.size() && !isCancelReceivedFromServlet(); i++) {
                file = (String) m_versionedItems.elementAt(i);
                rev = (String) m_revisions.elementAt(i);
                // A fresh unique .tmp name in the temp directory keeps downloads from overwriting
                // each other.
                File tempFile = new File(tempDir, UniqueFiles.uniqueName(tempDir,"",".tmp"));
                workPath = tempFile.getAbsolutePath();
                requestFile(file, rev, workPath, iProgCount, i);
                m_tempFiles.addElement(workPath);
                iMaxVal = i;
            }
            if (m_baseItem != null) {
                // The base takes the index after the last revision. With 2 revisions iMaxVal goes
                // from 1 to 2, which is the final index of 3.
                iMaxVal++;
                File tempFile = new File(tempDir, UniqueFiles.uniqueName(tempDir,"",".tmp"));
                workPath = tempFile.getAbsolutePath();
                requestFile(m_baseItem, m_baseRevision, workPath, iProgCount, iMaxVal);
                m_baseTemp = workPath;
            } else {
                // With no base item, the local base workfile is used directly, without a download.
                m_baseTemp = m_baseWorkfile;
            }
                            
        } catch (FileNotFoundException fnf) {
            String item;
            // Names the temp path if one was made; otherwise it names the item converted to a file
            // path.
            if (workPath == null)
                item = MixedFilePath.convertToFilePath(file);
            else
                item = workPath;
            m_savedResultMessageEvent = new ResultMessageEvent(this,
                                                               new ResultCmdResponse(file,
                                                                                     "The workpath: "+item +
                                                                                     " may not exist, or you may not"+
                                                                                     " have correct file permissions.",
                                                                                     -1,iMaxVal,iProgCount));
            
        } catch (EOFException eof) {
            eof.printStackTrace();
            m_savedResultMessageEvent = new ResultMessageEvent(this,
                                                               new ResultCmdResponse(file, eof.toString(),
                                                                                     -1,
                                                                                     iMaxVal,iProgCount));
        } catch (IOException ioe) {
            ioe.printStackTrace();
            m_savedResultMessageEvent = new ResultMessageEvent(this,
                                                               new ResultCmdResponse(file, ioe.toString(),
                                                                                     -1,
                                                                                     iMaxVal,iProgCount));
        } // catch
        // A stored error is reported here; fireResultMessage sets m_hasError, so no tool is launched.
        if (m_savedResultMessageEvent != null) {
            fireResultMessage(m_savedResultMessageEvent);
            m_savedResultMessageEvent = null;
        }
    } // receiveFiles

    /**
     * Sent through fireResultMessageImpl directly, because fireResultMessage drops type 0
     * responses.
     */
    protected void showSuccess() {
        ResultCmdResponse cmdResponse = 
            new ResultCmdResponse("", "Operation complete.", 0);
        fireResultMessageImpl(new ResultMessageEvent(this,cmdResponse));
    }
    
    /**
     * A result type of -1 sets m_hasError, and it cannot be cleared here. Type 0 responses are
     * swallowed, and everything else, including non-result responses, goes on to the listeners.
     */
    protected void fireResultMessage(ResultMessageEvent event)
    {
        if (event.getResponse() instanceof ResultCmdResponse) {
            ResultCmdResponse response = (ResultCmdResponse)event.getResponse();
            m_hasError = m_hasError ? m_hasError : (response.getResultType()==-1);
            if (response.getResultType() == 0) {
                return;
            }
        }

        fireResultMessageImpl(event);
    } // fireResultMessage

    protected void fireResultMessageImpl(ResultMessageEvent event)
    {
        // Listeners get the event in registration order. The size is read once, before the loop.
        if (m_resultMessageListeners != null) {
            Vector listeners = m_resultMessageListeners;
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                ((ResultMessageListener) listeners.elementAt(i)).Message(event);
            }
        }
    }

    /**
     * Only CmdStatusResponse is handled, to store the command handle. Other results are ignored.
     */
    public void Result(CmdResultEvent e)
    {
        if (e.getResponse() instanceof CmdStatusResponse) {
            m_cmdHandle = ((CmdStatusResponse)e.getResponse()).getHandle();
            Debug.println("ReportDifferencesAppletCmd.Result received CmdStatusResponse.");
        }
    } // Result

    /**
     * Throws if the path is missing or is a directory. mainCommandLoop lets this end the command
     * before any download.
     */
    private void checkFile(String fileName)
    throws IOException
    {
        PvcsFile project = new PvcsFile(fileName);
        if (!project.exists())
            throw new IOException("Workfile "+fileName+" does not exist.");
        else if (project.isDirectory()) {
            throw new IOException("Workfile must not be an existing directory.");
        }
    } // checkFile

    /**
     * Builds the parallel item, revision, workfile and label vectors from indexed properties, with
     * missing counts read as 0. For a merge with revision foo 1.2 and workfile bar, the labels are
     * "Branch 1:  foo 1.2" and "Branch 2:  bar".
     */
    protected void readAppletParameters(AppletParameters ap)
    {
        StringBuffer buf = new StringBuffer();
        int nameSize = ap.getIntPropertySafe("files.length", 0);
        int revSize = ap.getIntPropertySafe("revisions.length", 0);

        int count = 1;
        m_versionedItems = new Vector();
        m_revisions = new Vector();
        m_workfiles = new Vector();
        m_labels = new Vector();

        // The command name picks merge mode. Any other name is treated as a diff, with the File
        // label prefix.
        m_isMerge = ap.getCommandName().equals("merge");
        String prefix = m_isMerge ? "Branch " : "File ";

        String revision = null;
        String name = null;
        for (int i = 0; i < revSize; i++) {
            name = ap.getStringPropertySafe ("revisions["+i+"].name");
            revision = ap.getStringPropertySafe ("revisions["+i+"].rev");
            m_versionedItems.addElement(name);
            m_revisions.addElement(revision);
            m_labels.addElement(buf.append(prefix).append(count).append(":  ").
                                    append(name).append(' ').append(revision).toString());
            // A new buffer per label is needed because append adds on; reusing one would chain the
            // labels together.
            buf = new StringBuffer();
            // The numbering goes on from revisions into workfiles, so labels stay unique across
            // both lists.
            count++;
        }
        for (int i = 0; i < nameSize; i++) {
            name = ap.getStringPropertySafe ("files["+i+"].name");
            m_workfiles.addElement(name);
            m_labels.addElement(buf.append(prefix).append(count).append(":  ").append(name).toString());
            buf = new StringBuffer();
            count++;
        }

        // Base and target values are read only for a merge, so in a diff they stay null.
        if (m_isMerge) {
            m_baseItem = ap.getStringPropertySafe ("base_item.name");
            m_baseRevision = ap.getStringPropertySafe ("base_item.rev");
            m_baseWorkfile = ap.getStringPropertySafe ("base_workfile.name");
            m_target = ap.getStringPropertySafe ("target");
            // A base item takes priority over a base workfile for the label, as it does for the
            // base path in receiveFiles.
            if (m_baseItem != null) {
                m_baseLabel = "Base: "+m_baseItem+" "+m_baseRevision;
            } else {
                m_baseLabel = "Base: "+m_baseWorkfile;
            }
        }
        m_ignoreWhiteSpace = ap.getBooleanPropertySafe("IGNORE_WHITESPACE",false);
    } // readAppletParameters

} // DiffMergeAppletCmd
