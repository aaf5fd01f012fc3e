/*
 * Fills the status frame of the client. setStatusParameters builds a StatusProperties set from the
 * session selection and the request parameters. The set holds a selection summary text, the
 * current user and workspace with their links, and whether the workspace counts as public.
 * displayPage adds the file filter choices, stores the set on the request under the
 * StatusProperties class name, and forwards to a page chosen by browser type and version.
 * getCurrentWorkspace and debugFormParameters are helpers; processPage does nothing.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.html.HtmlInput;
import pvcs.html.HtmlString;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.servlet.ServletItemBean;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.util.BaseProperties;
import pvcs.vm.VmTypeManager;

/**
 * StatusJspHelper class generates the tags for the status frame.
 */

public class StatusJspHelper extends BaseJspHelper
{
    /**
     * Displays status page in result bottom frame of VM client with
     * current operation and link parameters.
     *
     * @param req Standard servlet request object that contains
     *        the user's incoming HTTP request.
     * @param res Standard servlet response object that
     *        contains the outgoing HTTP response to send to
     *        the user's browser.
     *
     * @exception  javax.servlet.ServletException
     *             This exception is thrown by the servlets API
     *             to indicate a general servlet exception has occurred.
     */
    public void displayPage(HttpServletRequest req, HttpServletResponse res,
                            PvcsServlet servlet) throws javax.servlet.ServletException, IOException
    {
        // The properties are built and stored on the request before any forward, so whichever page
        // is chosen can read them.
        BaseProperties properties = setStatusParameters(req, res, servlet);
        VmFileFilter vmFileFilter = VmUserOptions.getVmFileFilter(servlet, req);
        // FILTER_SELECTED holds the chosen filter number; FILTERS and FILTER_JSPS hold the filter
        // names and their pages.
        int       filterNo     = vmFileFilter.getSelectedItem(); 
        String	 [] filterItems = vmFileFilter.getChoiceList();
        String	 [] filterJsps  = vmFileFilter.getJspList();
        
        properties.setProperty("FILTERS", filterItems);
        properties.setProperty("FILTER_JSPS", filterJsps);
        properties.setIntProperty("FILTER_SELECTED", filterNo);
        
        req.setAttribute(StatusProperties.class.getName(), properties);

        HtmlInput htmlInput = new HtmlInput(req, null);

        byte browserType = htmlInput.getBrowserType();
        int browserVersion = htmlInput.getBrowserVersion();

        // Microsoft browsers at version 400 or above get the process page. Any other browser at
        // version 472 or above gets the page named by pvcs.servlet.helpURL, and all the rest fall
        // back to the base class page. Example: a Microsoft browser at 300 fails the first test
        // and, being below 472, gets the base page.
        boolean currentBrowser = (browserType == HtmlInput.BROWSER_MICROSOFT && browserVersion >= 400);

        if (currentBrowser)
        {
            forwardIt(req, res, servlet.getServletConfig().getServletContext(),
                      getJspURI(req, (String) req.getAttribute("pvcs.servlet.processJspURL")));
        }
        else
        {
            if (browserVersion >= 472)
            {
                forwardIt(req, res, servlet.getServletConfig().getServletContext(),
                          getJspURI(req, (String) req.getAttribute("pvcs.servlet.helpURL")));
            }
            else
                super.displayPage(req, res, servlet);
        }
        
    }

    /**
     * processPage
     *
     * Intentionally left empty.
     */
    public void processPage(HttpServletRequest req, HttpServletResponse res,
                            PvcsServlet servlet)
                            throws javax.servlet.ServletException, IOException
    {
        // Blank routine overrides BaseJspHelper.processPage
    }

    /**
     * Reads only the request, the session and the project root, and returns a new StatusProperties
     * without storing it; displayPage stores the result.
     */
    public static StatusProperties setStatusParameters(HttpServletRequest req, HttpServletResponse res,
                                           PvcsServlet servlet)
    {
        SuiteServletContext   servletContext;
        VmHttpSession        pvcsHttpSession;
        PvcsProjectRoot       projectRoot;
        StatusProperties      properties;

        servletContext  = VmServletContext.getVmServletContext(req);
        pvcsHttpSession = (VmHttpSession) servlet.getPvcsHttpSession(req);
        projectRoot     = servletContext.getProjectRoot();

        properties     = new StatusProperties();

        String  navFocusStr = URLUTF8Codec.decode(req.getParameter("NavFocus"));
        // A missing NavFocus parameter counts as true; any value other than "true", in any case,
        // counts as false.
        boolean navFocus = (navFocusStr != null) ? Boolean.valueOf(navFocusStr).booleanValue() : true;
        int     selCount         = pvcsHttpSession.getSelectionCount();

        // Use the single selected entity; when there is none, fall back to the
        // project root.

        ServletItemBean firstEntity    = pvcsHttpSession.getSingleSelection();

        // The fallback entity also supplies the URL base for the user switch link below.
        if (firstEntity == null)
            firstEntity = new ProjectBean(projectRoot, req.getServletPath(), null);
        
        PvcsEntity  firstPvcsEntity = firstEntity.getEntity();

        // A folder entity selects the folder texts and anything else the project texts; only the
        // first selected entity is tested, even when several are selected.
        boolean inRootFolder    = firstPvcsEntity.isA(VmTypeManager.VM_FOLDER_ATTRID);
        PvcsEntity anEntity     = (selCount > 1) ? firstPvcsEntity.getParent() : null;

        /* Figure out information to place in the status bar.
        */
        String selectionText;

        if (navFocus)
        {
            if (inRootFolder)
            {
                // Example: 3 selected folders give "3 folders selected". A count of 0 also takes
                // the plural text here, while the project branch treats 0 and 1 alike as one
                // project.
                if (selCount == 1)
                    selectionText = I18n.getStr(StatusJspHelper.class, "ONE_FOLDER_SELECTED_STATUS", "1 folder selected");
                else
				    selectionText = I18n.getStr(StatusJspHelper.class, "MULTI_FOLDER_SELECTED_STATUS", "{0} folders selected", String.valueOf(selCount));
            }
            else
            {
                if (selCount < 2)
                    selectionText = I18n.getStr(StatusJspHelper.class, "ONE_PROJECT_SELECTED_STATUS", "1 project selected");
                else
				    selectionText = I18n.getStr(StatusJspHelper.class, "MULTI_PROJECT_SELECTED_STATUS", "{0} projects selected", String.valueOf(selCount));
            }
        }
        else
        {
            String  fileCount    = URLUTF8Codec.decode(req.getParameter("FileCount"));
            String  revisionCount = URLUTF8Codec.decode(req.getParameter("RevisionCount"));
            String  selected;
            int     selectedItemCount;

           /*  Read the number of selected explorer items from the
            *  "SelectedItemCount" request parameter, if present.
            */
            selected = URLUTF8Codec.decode(req.getParameter("SelectedItemCount"));
            // The count stays 0 when the parameter is missing or not an integer.
            selectedItemCount = 0;
            if (selected != null)
                try { selectedItemCount = Integer.parseInt(selected); } catch (NullPointerException e) {} catch (NumberFormatException e) {}

            // A FileCount parameter selects the file texts; otherwise the revision text is used.
            if (fileCount != null)
            {
                String  allFilePagesSelected = URLUTF8Codec.decode(req.getParameter("All_File_Pages_Selected"));
                boolean allDisplayedFilesAreSelected;

                allDisplayedFilesAreSelected = (allFilePagesSelected != null) ? Boolean.valueOf(allFilePagesSelected).booleanValue() : false;

                String  fileCountText = HtmlString.encode(fileCount);

                // Example: FileCount 20 and SelectedItemCount 5 give "5 of 20 files selected".
                // With All_File_Pages_Selected true it reads "20 of 20 files selected" whatever
                // the item count. The file count is HTML-encoded before use.
                if (!allDisplayedFilesAreSelected)
				    selectionText = I18n.getStr(StatusJspHelper.class, "FILE_SELECTED_STATUS", "{0} of {1} files selected", new Object[] { String.valueOf(selectedItemCount), fileCountText });
                else
                    selectionText = I18n.getStr(StatusJspHelper.class, "ALL_FILES_SELECTED_STATUS", "{0} of {1} files selected", new Object[] { fileCountText, fileCountText });
            }
            else
            {
               // No file count given: report the revision count.
				selectionText = I18n.getStr(StatusJspHelper.class, "MULTI_REVISION_SELECTED_STATUS", "{0} of {1} revisions selected", new Object[] { String.valueOf(selectedItemCount), (revisionCount != null) ? HtmlString.encode(revisionCount) : null });
            }
        }
            
        properties.setStringProperty("SELECTION_TEXT", selectionText);

        // Initialize User ID string

        String currentUserId = pvcsHttpSession.getCurrentUserId();

        // The user link is the first entity's URL with the switchuser page requested; the
        // workspace link is the fixed name setworkspace.
        String userIdUrl = firstEntity.getEntityUrl() + "?jsp=" + "switchuser";

        // Initialize workspace string

        String currentWorkspace = getCurrentWorkspace(projectRoot);
        String workspaceUrl = "setworkspace";
        
        // The user id and workspace name are HTML-encoded because they go into the page as text;
        // the URLs are stored as built.
        properties.setStringProperty("USER_ID", HtmlString.encode(currentUserId));
        properties.setStringProperty("USER_ID_URL", userIdUrl);
        properties.setStringProperty("WORKSPACE", HtmlString.encode(currentWorkspace));
        properties.setStringProperty("WORKSPACE_URL", workspaceUrl);


        // Check if we're connected to a workspace
        PvcsWorkspace pvcsWs = projectRoot.getLocator().getRootLogin().getWorkspace();
        // WORKSPACE_IS_PUBLIC is true with no workspace or one owned by "Public", the same test
        // ShowPropertiesJspHelper.displayPage uses.
        boolean noProject = (pvcsWs == null) || pvcsWs.getOwner().equals("Public");

        properties.setBooleanProperty("WORKSPACE_IS_PUBLIC", noProject);

        return properties;
    }

   /**
     * Returns the current workspace that a user is connected to.
     *
     * @return the name of the current workspace.
     */
    public static String getCurrentWorkspace(PvcsProjectRoot projectRoot)
    {
        CmdOptionsWorkspace wsOptions;
        PvcsWorkspace       workspaceObject;
        String              currentWorkspace;

        wsOptions = new CmdOptionsWorkspace(projectRoot, null, null);

        // With no current workspace the name falls back to the PvcsWorkspace.BASE_PUBLIC_WORKSPACE
        // constant.
        workspaceObject = SuiteCmdSet.getCmdSet().getCurrentWorkspace(wsOptions);

        if (workspaceObject == null)
          currentWorkspace = PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
        else
          currentWorkspace = workspaceObject.getName();

        return currentWorkspace;
    }

    /**
     * Dumps all form parameters to the console (for debugging only).
     *
     * @param req Standard servlet request object that contains
     *        the user's incoming HTTP request.
     */
    protected void debugFormParameters(HttpServletRequest req)
    {
        // Each parameter is printed once with its first value, decoded with URLUTF8Codec.
        Enumeration   enums = req.getParameterNames();
        String        key, value;

        System.out.println("\nDumping form parameters\n-----------------------");

        while (enums.hasMoreElements())
        {
            key   = (String) enums.nextElement();
            value = URLUTF8Codec.decode(req.getParameter(key));

            System.out.println("Key=" + key + ", value=" + value);
        }

        System.out.println();
    }
}
