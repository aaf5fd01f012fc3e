package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsLoginFailedException;
import pvcs.exception.PvcsServletLoginException;
import pvcs.html.ServletURL;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.session.PvcsSession;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SwitchUserOptions;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.system.PvcsSystem;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

/**
 * Dialog helper that switches the user at the root or at the first project with an access
 * database.
 */
public class SwitchUserJspHelper extends VmDialogJspHelper
{
   // key used to store options in the PvcsSession while onSwitchUserAtProject is working.
   public static final String SWITCH_USER_AT_PROJECT_OPTIONS = "SWITCH_USER_AT_PROJECT_OPTIONS";

   /**
    * display the SwitchUser page.
    *
    * @param request the servlet request object
    * @param response the servlet response object
    * @param servlet an instance of the servlet handling the request
    */
   public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
      throws ServletException, IOException
   {
      // set default values.
      initializeOptions(request, servlet, false);

      super.displayPage(request, response, servlet);
   }

   /**
    * Called to handle the onSwitchUser.  This method calls
    * the SwitchUser API to switch the user.  If successful,
    * it forwards back to the current jsp, otherwise it shows
    * the error.
    *
    * @param request the servlet request object
    * @param response the servlet response object
    * @param servlet an instance of the servlet handling the request
    */
   public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
      throws ServletException, IOException
   {
      // Declared outside the try so the finally block can clear the stored options whatever path
      // is taken.
      PvcsSession session = null;
      SuiteServlet suiteServlet = (SuiteServlet) servlet;
      VmHttpSession sHttpSession = (VmHttpSession) servlet.getPvcsHttpSession(request);
      try
      {
         // build the options from the JDialog.
         CommandParameters params = getOptionsFromUser(request, servlet);
         SwitchUserOptions options = (SwitchUserOptions) params.getOptions();

         boolean result = false;

         // determine if this is for a project (or workspace).
         boolean isProject = options.getBooleanProperty("IS_PROJECT");
         session = PvcsSystem.getSystem().getSession();

         options.validate();

         CmdOptionsUser po = (CmdOptionsUser) getOptions(options);
         if(!isProject)
         {
            result = sHttpSession.switchUserAtRoot(request, suiteServlet, po);
         }
         else
         {
            PvcsEntity projectEntity = po.getEntity();
            // The entity is looked up from PROJECT_ENTITY_PATH in getOptionsFromUser and is null
            // when that path no longer resolves.
            if(projectEntity == null)
            {
               showError(request, response, servlet, I18n.getStr(this, "PROJECT_NOT_FOUND_ERROR",
                  "Unable to find project: \"{0}\"", options.getStringProperty("PROJECT_ENTITY_PATH")));
               return;
            }

            // Stored for the length of the switch and always removed in the finally block, even on
            // error or early return.
            session.putValue(SWITCH_USER_AT_PROJECT_OPTIONS, po);

            // if the default password applies, first try to connect without a password,
            // then with the default password.
            String userId = po.getUserId();
            String password = po.getPassword();
            String rootPath = po.getRootPath();
            String defaultPW = suiteServlet.getDefaultPassword(userId);
            if (SuiteHttpSession.isDefaultPassword(defaultPW, userId, password))
            {
               // An empty password is tried first; the root path is restored before the second try
               // because the first call may have changed it.
               po.setPassword("");
               result = sHttpSession.switchUserAtProject(suiteServlet, po);

               if (!result)
               {
                  po.setRootPath(rootPath);
                  po.setPassword(defaultPW);
                  result = sHttpSession.switchUserAtProject(suiteServlet, po);
               }
            }
            else
            {
               result = sHttpSession.switchUserAtProject(suiteServlet, po);
            }
         }

         // A false result with no exception still means the login failed, so an error naming the
         // user is shown.
         if (!result)
         {
            showError(request, response, servlet, new PvcsLoginFailedException(po.getUserId()));
            return;
         }
      }
      catch (PvcsServletLoginException e)
      {
         showError(request, response, servlet, e);
         return;
      }
      catch (PvcsLoginException e)
      {
         showError(request, response, servlet, e);
         return;
      }
      catch (PvcsException e)
      {
         showError(request, response, servlet, e);
         return;
      }
      catch (Throwable e)
      {
         // Only unexpected errors print a stack trace; the PVCS exceptions above go straight to
         // the error page.
         e.printStackTrace();
         showError(request, response, servlet, e);
         return;
      }
      finally
      {
         if (session != null)
            session.removeValue(SWITCH_USER_AT_PROJECT_OPTIONS);
      }

      // Runs only after a successful switch; every failure path has already returned.
      try
      {
         // Tell the Status Pane that it needs to reload.
         sHttpSession.setStatusPaneNeedsReload(true);
         // tell the history pane that it's user history must be reset.
         sHttpSession.setCurrentUser(null);

         // Refresh the page to execute the followon command.
         ServletContext sContext = ((GenericServlet) servlet).getServletConfig().getServletContext();
         forwardIt(request, response, sContext,
            getJspURI(request, (String)request.getAttribute("pvcs.servlet.processJspURL")));
      }
      catch (Throwable e)
      {
         e.printStackTrace();
         showError(request, response, servlet, e);
         return;
      }
   }

   protected CommandParameters getOptionsFromUser(HttpServletRequest request,
      PvcsServlet servlet) throws PvcsException
   {
      CommandParameters params = super.getOptionsFromUser(request, servlet);
      SwitchUserOptions options = (SwitchUserOptions) params.getOptions();

      // look up the project entity from its path.
      SuiteServletContext vContext = SuiteServletContext.getSuiteServletContext(request);
      String entityPath = options.getStringProperty("PROJECT_ENTITY_PATH");
      // Resolves the path sent back by the dialog into an entity; a path that no longer exists
      // leaves ENTITY null.
      PvcsEntity entity = vContext.getProjectRoot().getEntityByPath(entityPath);
      options.setProperty("ENTITY", entity);

      return params;
   }

   protected CommandParameters getDefaultCommandParameters(HttpServletRequest request,
      PvcsServlet servlet) throws PvcsException
   {
      SwitchUserOptions options = new SwitchUserOptions();

      PvcsSelectionSet entitySelections = getEntitySelectionSet(request, servlet);

      // if this is empty, then display default dialog content.
      if (entitySelections == null)
         return new CommandParameters(options);

      SuiteServletContext vmServletContext = SuiteServletContext.getSuiteServletContext(request);
      PvcsEntity parent = getProjectFromSelections(entitySelections);
      boolean isProject = false;
      // walk up to the first project that has an access database.
      while (!parent.isA(VmTypeManager.VM_ROOT_ATTRID))
      {
         if (parent.isA(VmTypeManager.VM_PROJECT_ATTRID))
         {
            VmProject proj = VmTypeManager.getVmProject(parent);
            try
            {
               if (proj.hasAccessDb(true))
               {
                  isProject = true;
                  break;
               }
            }
            catch (PvcsException e)
            {
               isProject = true;
               break;
            }
         }
         parent = parent.getParent();
      }
      options.setBooleanProperty("IS_PROJECT", isProject);
      String path = parent.getEntityPath();
      options.setStringProperty("PROJECT_ENTITY_PATH", path);

      String projectName;
      if (isProject)
      {
         // fill in the name of the selected entity
         projectName = path;
      }
      else
      {
         // if this is a workspace, fill in the name of the root.
         PvcsProjectRoot rootEntity = vmServletContext.getProjectRoot();
         projectName = LoginJspHelper.getDisplayName(rootEntity);
      }

      options.setStringProperty("PROJECT_NAME", projectName);

      // fill the user id from the request parameter.
      String userId = URLUTF8Codec.decode(request.getParameter("USER_ID"));
      // A missing USER_ID parameter gives an empty user id rather than null.
      if (userId == null)
         userId = "";

      options.setStringProperty("USER_ID", userId);

      return new CommandParameters(options);
   }


   /**
    * Create a set of options.
    */
   protected PvcsOptions instanceOptions()
   {
      return new SwitchUserOptions();
   }


   /**
    * Gets the project name from the path info of the request URL.
    * @param request the servlet request object
    * @param servlet an instance of the servlet handling the request
    *
    * @return The project name
    */
   protected String getProjectName(HttpServletRequest request, PvcsServlet servlet)
   {
      ServletURL sUrl = new ServletURL(request);
      return sUrl.getPathInfo(true);
   }

}
