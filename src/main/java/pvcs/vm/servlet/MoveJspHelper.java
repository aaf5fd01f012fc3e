/*
 * Serves the move dialog in two steps. displayPage loads the user's preferences, publishes the
 * project tree path and a NavigationPageHelper for the project root as request attributes, then
 * renders the page. processPage gathers and validates the submitted move options, stores them as
 * AppletParameters plus any TextSelections under class-name keys, and forwards to the processing
 * JSP, or shows an error page if any step fails. Defaults for the first display come from the
 * current selection, whose first entity must be a versioned item.
 */
package pvcs.vm.servlet;

import java.io.IOException;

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
import pvcs.servlet.FrameJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CopyMoveInvalidTypeException;
import pvcs.suite.MoveOptions;
import pvcs.suite.PvcsEntity;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;

/**
* Aids in the verification and processing of invocations of the move command.
*/
public class MoveJspHelper extends VmDialogJspHelper
{
   public static final String COMMAND_NAME = "move";

   private pvcs.suite.servlet.NavigationPageHelper m_navInfo;

   public void displayPage(HttpServletRequest request, 
                           HttpServletResponse response,
                           PvcsServlet servlet) 
      throws ServletException, IOException 
   {
      // Pre-initialize this command with any user preferences...
      initializeOptions(request, servlet, true);

      request.setAttribute("PROJECT_TREE_PATH", FrameJspHelper.getProjectTreePath(request.getRequestURI()));

      pvcs.suite.servlet.SuiteServlet pservlet = (pvcs.suite.servlet.SuiteServlet)servlet;
      pvcs.suite.PvcsProjectRoot projectRoot =  pservlet.getRoot();
      pservlet.getRootName();

      String navRoot = null;
      // The servlet path attribute loses one leading slash, so "/vm" becomes "vm" before it is
      // given to the navigation helper.
      navRoot = (String)request.getAttribute("servletpath");
      if (navRoot.startsWith("/"))
         navRoot = navRoot.substring(1);
      m_navInfo = new pvcs.suite.servlet.NavigationPageHelper(projectRoot);
      m_navInfo.setServletPath(navRoot);
      // The Class for NavigationPageHelper is looked up once and cached; its name is the request
      // attribute key for the helper.
      if (navigationPageHelperClass == null) 
       {
        navigationPageHelperClass = loadClass("pvcs.suite.servlet.NavigationPageHelper");
      } 
      request.setAttribute(navigationPageHelperClass.getName(), m_navInfo);

      super.displayPage(request, response, servlet);
   }

   public void processPage(HttpServletRequest request, 
                           HttpServletResponse response, 
                           PvcsServlet servlet) 
      throws ServletException, IOException 
   {
      // Retrieve the suite servlet
      pvcs.suite.servlet.SuiteServlet pservlet = (pvcs.suite.servlet.SuiteServlet)servlet;
    
      CommandParameters commandParams = null;
      TextSelections textSelections = null;
      MoveOptions options = null;
      try {
         commandParams = getOptionsFromUser(request, servlet);
         options = (MoveOptions) commandParams.getOptions();
         textSelections = (TextSelections)commandParams.getSelectionSet();

         // Validation runs before any attribute is set; a PvcsException here or from option
         // gathering goes to the catch, which puts the selections back on the request and shows
         // the error page instead of forwarding.
         options.validate();
         AppletParameters parms = new AppletParameters(options, COMMAND_NAME);
         request.setAttribute(parms.getClass().getName(), parms);

         // If any selections need to be passed to the applet then set them
         if (textSelections != null) {
            if (textSelectionsClass == null ) 
             {
               textSelectionsClass =
                  loadClass("pvcs.http.TextSelections");
            }
         
            request.setAttribute(textSelectionsClass.getName(), 
                                 textSelections);
         }
      } catch (PvcsException e) {
         // Put the selection set back as an attribute
         if (textSelections != null)
            request.setAttribute(textSelections.getClass().getName(), 
                                 textSelections);   

         showError(request, response, servlet, e);        
         return;
      }

      // now forward control to the appropriate processing jsp page
      try {
         // The target page comes from the pvcs.servlet.processJspURL request attribute; any
         // throwable while forwarding prints its stack trace and shows the error page.
         forwardIt(request, response, servlet.getServletConfig().getServletContext(),
                   getJspURI(request, (String) request.getAttribute(
                                     "pvcs.servlet.processJspURL")));
      } catch (Throwable e) {
         e.printStackTrace();
         showError(request, response, servlet, e );        
      }
   }

   protected CommandParameters getOptionsFromUser(HttpServletRequest req,
                                                  PvcsServlet servlet)
      throws PvcsException
   {
      CommandParameters cmdParms = super.getOptionsFromUser(req, servlet);
      MoveOptions options = (MoveOptions)cmdParms.getOptions();
      // Post-processing runs before the selection set is built, so getTextSelectionSet receives
      // the adjusted options.
      new pvcs.vm.VmDefaultCommandOptions().postProcessMoveCmdOptions(options);
      TextSelections textSelectionSet = 
         getTextSelectionSet(req, servlet, options, false);
      cmdParms.setSelectionSet(textSelectionSet);
      return cmdParms;
   }

   /**
    * This method facilitates the initial display of the Move options page.
    * It creates default move options.
    */
   protected CommandParameters getDefaultCommandParameters(
                                    HttpServletRequest req,
                                    PvcsServlet servlet)
      throws PvcsException
   {
      MoveOptions options = new MoveOptions();
      CommandParameters cmdParms = new CommandParameters(options);

      // If any selections need to be passed to the applet then set them
      TextSelections textSelections = null;
      PvcsSelectionSet selectionSet = null;
      // A TextSelections left on the request takes precedence as the selection source; without one
      // the entities are read from the request itself.
      if (textSelectionsClass == null)
         textSelectionsClass = loadClass("pvcs.http.TextSelections");
      textSelections =
         (TextSelections)req.getAttribute(textSelectionsClass.getName());

      if (textSelections != null) {
         selectionSet = getEntitySelectionSet(servlet, textSelections);
      }
      else {
         selectionSet = getEntitySelectionSet(req, servlet);
      }
      // With no selection the dialog opens with plain default MoveOptions and no selection set.
      if (selectionSet == null)
         return cmdParms;

      PvcsSelectionSet tempSet = new PvcsSelectionSet();
      VmDefaultCommandOptions defaultCmdOptions = new VmDefaultCommandOptions();
      // initializeMoveCmdOptions fills tempSet from the selection and returns the default options
      // applied by setOptions; the dialog title is then built from tempSet with the localized
      // "Move" text as its base.
      setOptions(options,
                 defaultCmdOptions.initializeMoveCmdOptions(selectionSet, tempSet));
      options.setStringProperty("DIALOG_TITLE",
            VmSelectionHelper.getDialogTitle(tempSet, 
                                I18n.getStr(this, "MOVE_DIALOG_TITLE", "Move")));

      TextSelections generatedTextSelections = getTextSelectionSet(tempSet);
      PvcsEntity entity = (PvcsEntity)tempSet.getFirst();
      // Only versioned items are accepted: a first entity of any other type throws
      // CopyMoveInvalidTypeException, while a null first entity passes and the generated
      // selections are kept.
      if (entity != null && !entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) )
      {
         throw new CopyMoveInvalidTypeException();
      }   
      cmdParms.setSelectionSet(generatedTextSelections);
      return cmdParms;
   }


   protected PvcsOptions instanceOptions(){ return new MoveOptions(); }


   /**
    * Both cached Class fields start null and are filled on first use by loadClass, which turns
    * ClassNotFoundException into NoClassDefFoundError.
    */
   static Class navigationPageHelperClass; // cached class literal for pvcs.suite.servlet.NavigationPageHelper

   // Loads a class by name for the cached class literals
   static Class loadClass(String className) { 
      try { return Class.forName(className); } 
      catch (ClassNotFoundException e) { 
         throw new NoClassDefFoundError(e.getMessage()); } 
   }
   static Class textSelectionsClass; // cached class literal for pvcs.http.TextSelections
}
