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
import pvcs.http.AppletParameters;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUser;
import pvcs.vm.param.AccessDbInfo;
import pvcs.vm.param.UnlockRevisionOptions;

public class UnlockRevisionJspHelper extends VmDialogJspHelper
{
   public static final String UNLOCKREVISION_COMMAND_NAME = "unlock";

   /**
    * display the UnlockRevision page.
    *
    * @param request the servlet request object
    * @param response the servlet response object
    * @param servlet an instance of the servlet handling the request
    */
   public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
      throws ServletException, IOException
   {
      // The dialog is always shown enabled, whatever the selection.
      boolean enabled = true;      // always enabled

      // set the default values in the bean for the initial display.
      initializeOptions(request, servlet, enabled);
      super.displayPage(request, response, servlet);
   }

   /**
   * Called to handle the ok button.  Builds options from the JDialog content and
   * forwards them to the process jsp.
   *
   * @param request the servlet request object
   * @param response the servlet response object
   * @param servlet an instance of the servlet handling the request
   */
   public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
      throws ServletException, IOException
   {
      TextSelections tSelections = null;
      try
      {
         // build the options from the JDialog.
         CommandParameters params = getOptionsFromUser(request, servlet);
         UnlockRevisionOptions options = (UnlockRevisionOptions) params.getOptions();
         tSelections = (TextSelections) params.getSelectionSet();

         options.validate();
         // pass the options and selections in the request for the process jsp.

         AppletParameters aParams = new AppletParameters(options, UNLOCKREVISION_COMMAND_NAME);
         request.setAttribute(aParams.getClass().getName(), aParams);
         if (tSelections != null)
            request.setAttribute(TextSelections.class.getName(), tSelections);
      }
      catch (PvcsException e)
      {
         // fill in the selections so that the dialog can retry.
         if (tSelections != null)
            request.setAttribute(tSelections.getClass().getName(), tSelections);
         showError(request, response, servlet, e);
         return;
      }

      try
      {
         // Forward the options to the hidden jsp used to run the server version
         // of the cmd.
         ServletContext sc = ((GenericServlet) servlet).getServletConfig().getServletContext();
         forwardIt(request, response, sc,
            getJspURI(request, (String)request.getAttribute("pvcs.servlet.processJspURL")));
      }
      catch (Throwable e)
      {
         e.printStackTrace();
         showError(request, response, servlet, e);
         return;
      }
   }

   /**
    * Gets options from the user via our base class and adds the text selections.
    *
    * @param request the servlet request object
    * @param servlet an instance of the servlet handling the request
    */
   protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet)
      throws PvcsException
   {
      CommandParameters params = super.getOptionsFromUser(request, servlet);
      UnlockRevisionOptions options = (UnlockRevisionOptions) params.getOptions();

      VmDefaultCommandOptions dcOptions = new VmDefaultCommandOptions();
      dcOptions.postProcessUnlockRevisionCmdOptions(options);

      TextSelections tSelections = getTextSelectionSet(request, servlet, options, false);
      params.setSelectionSet(tSelections);

      return params;
   }

   protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet)
      throws PvcsException
   {
      UnlockRevisionOptions options = new UnlockRevisionOptions();
      CommandParameters params = new CommandParameters(options);

      PvcsSelectionSet entitySelections;
      // Selections kept from a failed attempt take priority over rebuilding from request
      // parameters.
      TextSelections tSelections = (TextSelections)request.getAttribute(TextSelections.class.getName());
      if (tSelections != null)
      {
         entitySelections = getEntitySelectionSet(servlet, tSelections);
      }
      else
      {

         // Build up the selections from the request parameters.
         entitySelections = getEntitySelectionSet(request, servlet);
      }

      // if this is empty, then display default dialog contents.
      if (entitySelections == null)
         return params;

      PvcsSelectionSet selections = new PvcsSelectionSet();

      VmDefaultCommandOptions dcOptions = new VmDefaultCommandOptions();
      setOptions(options, dcOptions.initializeUnlockRevisionCmdOptions(entitySelections, selections));

      // Fill in what the dialog title is.
      // Used to fill in the scope of the operation.
      String title = VmSelectionHelper.getDialogTitle(selections, I18n.getStr(this, "UNLOCKREVISION_DIALOG_TITLE", "Unlock"));
      options.setStringProperty("DIALOG_TITLE",title);

      // Fill in the recursive checkbox, to send along the proper value
      boolean showRecursive = showRecursive(request, selections);
      options.setBooleanProperty("SHOW_RECURSIVE_CHECKBOX", showRecursive);
      if (showRecursive)
      {
         SuiteGuiSettingsCmdOptions sDialogOptions = VmUserOptions.getSuiteGuiSettingsCmdOptions(servlet, request);
         boolean recursive = sDialogOptions.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false);
         options.setBooleanProperty("RECURSIVE", recursive);
      }

      // Fill in the user id for the selected project, or for its parent when
      // more than one item is selected.
      SuiteServletContext vmServletContext = VmServletContext.getVmServletContext(request);
      SuiteHttpSession sHttpSession = (VmHttpSession)servlet.getPvcsHttpSession(request);
      PvcsProjectRoot prootRecord = vmServletContext.getProjectRoot();
      int selWorkspaceCount = sHttpSession.getSelectionCount();
      PvcsEntity project = getProjectFromSelections(selections);
      // With more than one selection, the user id comes from the parent of the selected project.
      if (selWorkspaceCount > 1)
         project = project.getParent();

      String user = getUserId(prootRecord, project);
      options.setStringProperty("USER_ID", user);

      params.setSelectionSet(getTextSelectionSet(selections));

      return params;
   }

   /**
    * Create a set of options.
    */
   protected PvcsOptions instanceOptions()
   {
      return new UnlockRevisionOptions();
   }

   /**
    * Starts with the root user's name and replaces it with the user id from the first enclosing
    * project that has access information; the root itself is never checked.
    */
   protected String getUserId(PvcsProjectRoot prootRecord, PvcsEntity aProject)
   {
      CmdOptionsUser cmdOptions = new CmdOptionsUser(prootRecord, null, null, null);

      PvcsEntity userEntity = SuiteCmdSet.getCmdSet().getUser(cmdOptions);
      VmUser user = VmTypeManager.getVmUser(userEntity);
      String userId = userEntity.getName();

      // use the user id of the first enclosing project that has access information.
      PvcsEntity parent = aProject;
      while (!parent.isA(VmTypeManager.VM_ROOT_ATTRID))
      {
         if (parent.isA(VmTypeManager.VM_PROJECT_ATTRID))
         {
            VmTypeManager.getVmProject(parent);

            AccessDbInfo dbInfo = user.getAccessDbInfo(parent.getPvcsContainer());
            if (dbInfo != null)
            {
               userId = dbInfo.m_userId;
               break;
            }
         }
         parent = parent.getParent();
      }
      return userId;
   }

}
