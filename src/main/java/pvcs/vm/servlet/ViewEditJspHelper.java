package pvcs.vm.servlet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.html.ServletURL;
import pvcs.html.URLUTF8Codec;
import pvcs.http.MIMETypeMapper;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.ErrorOptions;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.vm.RevisionItem;
import pvcs.vm.VersionedItem;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ViewEditOptions;
import pvcs.workitem.WorkPath;

/**
 * The ViewEditJspHelper class handles viewing and editing a selected file
 * for the Client HTML interface.  It extends <i>VmDialogJspHelper</i> and adds
 * a check whether the current user has the revision locked before editing it.
 */
public class ViewEditJspHelper extends VmDialogJspHelper
{
    public static final String SELECTED_FILE = "selectedfile";
    public static final String SHOW_CHECKOUT_DIALOG = "ShowCheckOutDialog";

    /**
     * Interprets the "viewmode" request parameter.  In "viewhtml" mode the selected
     * file is fetched into the temporary directory and streamed to the client; in
     * "edit" mode control is forwarded to the edit page when the user has the
     * revision locked, otherwise the check out dialog is shown.
     *
     * @param request provides access to request parameters, request
     * attributes, session attributes, cookies, HTTP headers, etc.
     *
     * @param response provides the means for redirecting the user
     * interface, if necessary.  It can also be used to stream
     * output directly to the Web client.
     *
     * @param servlet contains various Servlet services and is used as a
     * callback object.
     *
     * @exception ServletException if a Servlet-specific problem is encountered during the
     * processing of this request.
     *
     * @exception IOException if an I/O problem is encoutered during the processing of this
     * request.
     */
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
        throws ServletException, IOException
    {
          String viewMode = request.getParameter("viewmode");
          PvcsEntity entity = null;

          if (viewMode != null)
          {
              if (viewMode.equals("viewhtml") || viewMode.equals("edit"))
              {
                  HttpSession session = request.getSession(false);
                  VmHttpSession httpSession = (VmHttpSession) servlet.getPvcsHttpSession(request);

                  // With no session, or when an error is already pending in the request, the
                  // selected file is not processed; the base dialog handles the display instead.
                  if (session == null || request.getAttribute(ErrorOptions.class.getName()) != null)
                  {
                      ErrorOptions errorOptions = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName());

                      if (errorOptions != null)
                          errorOptions.setTitle(I18n.getStr(
                              "pvcs.html.jsp.ViewEdit", "SELECT_VIEW_EDIT", "Select View Edit"));

                      super.displayPage(request, response, servlet);
                      return;
                  }

                  try
                  {
                      // A missing selectedfile parameter is passed to decode as null.
                      String selectedFile = URLUTF8Codec.decode(request.getParameter(SELECTED_FILE));

                      VmProjectRoot vmRoot = ((VmServlet) servlet).getVmRoot();
                      PvcsEntity uriEntity = null;
                      EntityPath entityPath = null;

                      if (LoginJspHelper.isIn53Root(vmRoot))
                      {
                          entityPath = new EntityPath(selectedFile, vmRoot);
                          uriEntity = entityPath.getEntity();

                          // In a 5.3 root, when the path does not name an entity within a project,
                          // lookup falls back to the root's path resolution.
                          if (uriEntity == null)  // Must have a valid project/root selected.
                              uriEntity = vmRoot.getEntityByPath(selectedFile);
                      }
                      else
                      {
                          uriEntity = vmRoot.getEntityByPath(selectedFile);
                      }

                      PvcsSelectionSet selectionSet = new PvcsSelectionSet();
                      String versionName = null;

                      if (uriEntity instanceof RevisionItem)
                      {
                          // A revision URI is reduced to its versioned file, and the revision name
                          // is kept for the lock check and checkout.
                          entity = ((RevisionItem) uriEntity).getVmVersionedItem();
                          versionName = uriEntity.getName();
                      }
                      else
                      {
                          entity = uriEntity;
                      }

                      selectionSet.appendSelection(entity);

                      if (viewMode.equals("edit"))
                      {
                          ServletURL servletURL = new ServletURL(request);
                          String contextPath = servletURL.getServletPath();

                          VersionedFileBean versionBean = new VersionedFileBean(entity, contextPath,
                              LoginJspHelper.isIn53Root(uriEntity), ((VmServlet) servlet).getDateFormat());

                          request.setAttribute(PvcsEntity.class.getName(), uriEntity);
                          request.setAttribute(VersionedFileBean.class.getName(), versionBean);

                          String userId = httpSession.getCurrentUserId();

                          // The versionName is null when a file rather than a revision was
                          // selected.
                          if (((VersionedItem) entity).isRevisionLockedByUser(versionName, userId))
                          {
                              String uri = request.getRequestURI().substring(request.getContextPath().length());
                              ServletContext context = servlet.getServletContext();
                              RequestDispatcher rd = context.getRequestDispatcher(
                                  uri + "?jsp=editcheckoutfile");
                              // Forwarding keeps the request attributes set above, so the edit
                              // page can read the bean and the entity.
                              rd.forward(request, response);
                          }
                          else
                          {
                              // This flag tells the page to offer a check out, because the user
                              // does not hold the lock.
                              request.setAttribute(SHOW_CHECKOUT_DIALOG, "TRUE");
                              displayJSP(request, response, servlet);
                          }
                      }
                      else
                      {
                          // A directory of its own for this request, in the system's temporary
                          // directory.
                          File viewDir = Files.createTempDirectory(
                              new File(System.getProperty("java.io.tmpdir")).toPath(), "view").toFile();
                          // The checked-out file is assumed to carry the entity's plain name.
                          File viewFile = new File(viewDir, entity.getName());

                          try
                          {
                              // work path of type 2 in the temporary directory
                              WorkPath workItem = new WorkPath(viewDir.getPath(), (byte) 2);

                              CheckOutCmdOptions coOptions = new CheckOutCmdOptions();
                              coOptions.setWorkItem(workItem);
                              coOptions.setRecursive(false);

                              if (uriEntity instanceof RevisionItem)
                                  coOptions.setRevision(((RevisionItem) uriEntity).getName());

                              VmCmdSet.getCmdSet().get(coOptions, selectionSet);

                              writeContentsToResponseStream(viewFile.getPath(), response);
                          }
                          finally
                          {
                              viewFile.delete();
                              viewDir.delete();
                          }
                      }
                  }
                  catch (Exception e)
                  {
                      showError(request, response, servlet, e);
                  }
              }
          }
          else
          {
              ErrorOptions errorOptions = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName());

              if (errorOptions != null)
                  errorOptions.setTitle(I18n.getStr(
                      "pvcs.html.jsp.ViewEdit", "SELECT_VIEW_EDIT", "Select View Edit"));

              displayJSP(request, response, servlet);
          }
    }

    /**
     * Returns a <i>CommandParameters</i> holding default view/edit options and
     * the text selections stored in the request.
     *
     * @param request provides access to request parameters, request attributes,
     * session attributes, cookies, HTTP headers, etc.
     *
     * @param servlet contains various Servlet services and is used as a callback object.
     *
     * @return the VM "application-components" object used by the JSP.
     *
     * @exception PvcsException if the VM-related transaction fails for some reason.
     */
    protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet)
        throws PvcsException
    {
        ViewEditOptions options = new ViewEditOptions();
        options.setDateFormat(((VmServlet) servlet).getDateFormat());

        CommandParameters parms = new CommandParameters(options);

        TextSelections textSelections = (TextSelections) request.getAttribute(TextSelections.class.getName());
        parms.setSelectionSet(textSelections);

        return parms;
    }

    /**
     * Returns default comamnd options.
     */
    protected PvcsOptions instanceOptions()
    {
        return new ViewEditOptions();
    }

    /**
     * Retrieves command-line specific options from the user via the
     * request parameters, selects the file named by the "selectedfile"
     * request parameter, and returns an object containing the results.
     * The selection set stored in the user's session is cleared.
     *
     * @param request provides access to request parameters, request
     * attributes, session attributes, cookies, HTTP headers, etc.
     *
     * @param servlet contains various Servlet services and is used as
     * a callback object.
     *
     * @return an object containing the command parameters from the user.
     *
     * @exception PvcsException if the command-line related transaction
     * fails for some reason.
     */
    protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet)
        throws PvcsException
    {
        CommandParameters parms = super.getOptionsFromUser(request, servlet);

        ViewEditOptions options = (ViewEditOptions) parms.getOptions();

        String file = URLUTF8Codec.decode(request.getParameter(SELECTED_FILE));
        // The base path keeps everything up to and including the last "/". With no slash,
        // lastIndexOf gives -1, so the base becomes an empty string.
        String basePath = file.substring(0, file.lastIndexOf("/") + 1);

        VmHttpSession httpSession = (VmHttpSession) servlet.getPvcsHttpSession(request);

        // The session selection is cleared so that only this one file is selected for the dialog.
        httpSession.setSelectionSet(null);

        TextSelections textSelection = new TextSelections();
        textSelection.setBaseEntityPath(basePath);

        // An unknown path makes the entity null, which fails at getName below.
        PvcsEntity entity = ((VmServlet) servlet).getVmRoot().getEntityByPath(file);

        SelectionElement selElem = new SelectionElement("File", entity.getName());
        selElem.setEntityPathName(entity.getEntityPath());

        textSelection.appendSelection(selElem);

        parms.setSelectionSet(textSelection);

        return parms;
    }

    /**
     * Obtains the command options and selections from the user, places the
     * selections into the request for access by the JSP, initializes the
     * options and displays the page.
     *
     * @param request provides access to request parameters, request
     * attributes, session attributes, cookies, HTTP headers, etc.
     *
     * @param response provides the means for redirecting the user
     * interface, if necessary.  It can also be used to stream output
     * directly to the Web client.
     *
     * @param servlet contains various Servlet services and is used as a
     * callback object.
     *
     * @exception ServletException if a Servlet-specific problem is encountered
     * during the processing of this request.
     *
     * @exception IOException if an I/O problem is encoutered during the
     * processing of this request.
     */
    public void displayJSP(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
        throws ServletException, IOException
    {
        try
        {
            boolean execute = true;

            ViewEditOptions options = null;
            TextSelections textSelection = null;

            CommandParameters parms = getOptionsFromUser(request, servlet);
            options = (ViewEditOptions) parms.getOptions();
            textSelection = (TextSelections) parms.getSelectionSet();

            // The selection is put into the request so the JSP and getDefaultCommandParameters can
            // read it.
            if (textSelection != null)
                request.setAttribute(TextSelections.class.getName(), textSelection);

            initializeOptions(request, servlet, true);
            super.displayPage(request, response, servlet);
        }
        catch (PvcsException exception)
        {
            showError(request, response, servlet, exception);
        }
    }

    private void writeContentsToResponseStream(String path, HttpServletResponse response)
        throws Exception
    {
        BufferedInputStream fileInputStream = null;
        BufferedOutputStream responseOutputStream = null;

        try
        {
            // The content type must be set before the output stream is obtained and written.
            String mimeType = MIMETypeMapper.getMIMEType(path);
            response.setContentType(mimeType);

            fileInputStream = new BufferedInputStream(new FileInputStream(path));

            responseOutputStream = new BufferedOutputStream(response.getOutputStream());

            int data = 0;
            do {
                data = fileInputStream.read();
                if (data != -1)
                    responseOutputStream.write(data);
            }while (data != -1);
        }
        finally
        {
            // Cleanup runs even if streaming fails, so the temporary copy is always attempted for
            // deletion.
            if (fileInputStream != null)
                fileInputStream.close();

            // The response stream is flushed but not closed, so the container still owns it.
            if (responseOutputStream != null)
                responseOutputStream.flush();

            try
            {
                File tempFile = new File(path);

                // Failure to delete is only logged; the request still succeeds.
                if (!tempFile.delete())
                {
                    System.out.println("Warning!!" + path + " could not be deleted!!");
                }
            }
            catch(Exception e1)
            {
                System.out.println("Warning!!! " + path + "  could not be deleted");
            }
        }
    }
}
