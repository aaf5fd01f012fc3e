package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.html.URLUTF8Codec;
import pvcs.http.AppletParameters;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.vm.LockInfoSelector;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.MergeOptions;
import pvcs.vm.param.VmNoSuchRevisionException;

/**
 * This class displays the merge dialog page and processes the merge
 * request.  This class uses the helper pattern to facilitate processing
 * the page generation request.
 */
public class MergeJspHelper extends VmDialogJspHelper
{

   public static final String MERGE_COMMAND_NAME = "merge";


 /**
  * This method facilitates the display of the merge page.
  */
  public void displayPage(HttpServletRequest request,
                          HttpServletResponse response,
                          PvcsServlet servlet) 
      throws ServletException, IOException 
   {
      // Options must be initialized before the base class renders the page, since the page reads
      // them; false is passed here while the move dialog passes true.
      initializeOptions(request, servlet, false);
      super.displayPage(request, response, servlet);
   }
   /**
    * This method facilitates the handling of the merge command 
    * request from the user.  It is the main processing method for this
    * class; it stores the user's options as applet parameters and
    * forwards to the processing page.
    */
   public void processPage(HttpServletRequest req, HttpServletResponse res, 
                           PvcsServlet servlet) 
      throws ServletException, IOException 
   {
      CommandParameters cmdParms = null;
      MergeOptions options = null;
      TextSelections textSelections = null;
      try {

         cmdParms = getOptionsFromUser(req, servlet);
         options = (MergeOptions) cmdParms.getOptions();
         textSelections = (TextSelections)cmdParms.getSelectionSet();
         SuiteHttpSession session = (SuiteHttpSession) servlet.getPvcsHttpSession(req);
         // Only the client-side part of the merge options is handed to the applet, under the
         // "merge" command name.
         AppletParameters parms =
            new AppletParameters(options.getClientOptions(), MERGE_COMMAND_NAME);
         req.setAttribute(parms.getClass().getName(), parms);

         // If any selections need to be passed to the applet then set them
         if (textSelections != null)
         {
            // The TextSelections class is looked up once and cached in a static field; the
            // attribute key is its class name, which the processing page reads back.
            if (textSelectionsClass == null)
               textSelectionsClass = loadClass("pvcs.http.TextSelections");
            req.setAttribute(textSelectionsClass.getName(), textSelections);
         }
      }
      catch (pvcs.exception.PvcsException e) {
         // Put the selection set back as an attribute
         if (textSelections != null)
            req.setAttribute(textSelections.getClass().getName(), textSelections);
         showError(req, res, servlet, e);
         return;
      }

      // now forward control ot the appropriate processing jsp page
      try {
         // The target JSP comes from the "pvcs.servlet.processJspURL" request attribute; any
         // failure while forwarding is shown as an error page instead of being rethrown.
         forwardIt(req, res, servlet.getServletConfig().getServletContext(),
                   getJspURI(req, (String) req.getAttribute(
                      "pvcs.servlet.processJspURL")));
      }
      catch (Throwable e) {
         e.printStackTrace();
         showError(req, res, servlet,e);
      }
   }

   /**
    * This method facilitates the handling the collection of user inputed
    * options for the merge command.  It stores the options in a
    * MergeOptions and a TextSelections object
    * contained in a CommandParameters ovject.
    */
   protected CommandParameters getOptionsFromUser(HttpServletRequest req,
                                                  PvcsServlet servlet)
      throws PvcsException
   {
      CommandParameters cmdParms = super.getOptionsFromUser(req, servlet);
      TextSelections textSelectionSet =
         getMergeTextSelectionSet(req, servlet,
                                  (MergeOptions)cmdParms.getOptions());
      cmdParms.setSelectionSet(textSelectionSet);
      return cmdParms;
   }

   /**
    * This method facilitates the initial display of the merge options
    * page by initializing the options from the selected VM objects.
    */
   protected CommandParameters getDefaultCommandParameters(
                                    HttpServletRequest req, 
                                    PvcsServlet servlet)
      throws PvcsException
   {
      MergeOptions options = new MergeOptions();
      CommandParameters cmdParms = new CommandParameters(options);
     
      // If any selections need to be passed to the applet then set them
      TextSelections textSelections = null;
      PvcsSelectionSet selectionSet = null;
      // Selections forwarded from an earlier page take priority; only when none are present are
      // the selections taken from the request itself.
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
      // With nothing selected, default options with no item fields set are returned.
      if (selectionSet == null) 
         return cmdParms;

      PvcsSelectionSet mergeItems = initOptions(selectionSet, options, 
                           VmServlet.containsFullEntityPath(req));
      options.setStringProperty("DIALOG_TITLE", 
         I18n.getStr(this, "MERGE_DIALOG_TITLE", "Show Merge"));

      // determine if this is a UNIX client browser
      String is_unix = req.getParameter("IS_UNIX");
      // Only the exact string "true" marks a UNIX client; a missing parameter or any other value
      // gives false.
      if (is_unix != null && is_unix.equals("true"))
      {
         options.setBooleanProperty("IS_UNIX", true);
      } else {
         options.setBooleanProperty("IS_UNIX", false);
      }
      // The selection set sent on is the one returned by initOptions, with revisions mapped to
      // their versioned items.
      textSelections = getTextSelectionSet(mergeItems);
      cmdParms.setSelectionSet(textSelections);
      return cmdParms;
   }

   /**
    * This method facilitates the processing of the selection set used
    * to provided the default options for the merge command.  
    */
   protected PvcsSelectionSet initOptions(PvcsSelectionSet selectionSet, 
                                          MergeOptions options, 
                                          boolean richNamesOption) 
      throws PvcsException
   {
      // Fills the FIRST_, SECOND_ and THIRD_ properties from the first three selections and
      // returns the selections converted to versioned items where possible. The checkout location
      // is computed before the size check, so an empty set reaches getCheckOutLocation with a null
      // entity.
      PvcsEntity firstEntity = (PvcsEntity) selectionSet.getFirst();

      String checkOutLocation = getCheckOutLocation(firstEntity);

      if (selectionSet.getSize() > 0) 
      {
         options.setStringProperty("FIRST_ITEM", 
                     getVersionedItemName(firstEntity, richNamesOption));
         options.setStringProperty("FIRST_REVISION",
                                   getDefaultRevision(firstEntity));
         options.setStringProperty("FIRST_WORKFILE", checkOutLocation);
         // Both workfile fields default to the first item's checkout location.
         options.setStringProperty("SECOND_WORKFILE", checkOutLocation);
      }
      // With a single selection the second item and revision are set explicitly to empty strings;
      // selections past the third are ignored here.
      if (selectionSet.getSize() > 1)
      {
         PvcsEntity firstSelection = (PvcsEntity) selectionSet.getSelection(1);
         options.setStringProperty("SECOND_ITEM",
                     getVersionedItemName(firstSelection, richNamesOption));
         options.setStringProperty("SECOND_REVISION",
                                   getDefaultRevision(firstSelection));

         if (selectionSet.getSize() > 2)
         {
            PvcsEntity thirdSelection = 
               (PvcsEntity) selectionSet.getSelection(2);
            if (thirdSelection != null)
            {
               options.setStringProperty("THIRD_ITEM", 
                              getVersionedItemName(thirdSelection, 
                                                   richNamesOption));
               options.setStringProperty("THIRD_REVISION",
                                         getDefaultRevision(thirdSelection));
            }
         }
      }
      else
      {
         options.setStringProperty("SECOND_ITEM", "");
         options.setStringProperty("SECOND_REVISION", "");
      }

      PvcsSelectionSet selSet = new PvcsSelectionSet();
      VmVersionedItem vmVersionedItem = null;
      for (int i=0; i<selectionSet.getSize(); i++)
      {
         // Each entity is replaced by its versioned item when one can be derived; otherwise the
         // entity itself is kept, so the result has the same size and order as the input.
         vmVersionedItem = getVersionedItem((PvcsEntity)selectionSet.getSelection(i));
         if (vmVersionedItem != null)
            selSet.appendSelection(vmVersionedItem);
         else
            selSet.appendSelection((PvcsEntity)selectionSet.getSelection(i));
      }
      return selSet;
   }

   /**
    * A revision maps to the versioned item that owns it, and a versioned item maps to itself; any
    * other entity type gives null.
    */
   protected VmVersionedItem getVersionedItem(PvcsEntity entity)
   {
      VmVersionedItem vmVerItem = null;
      if (entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
         vmVerItem = VmTypeManager.getVmRevisionItem(entity).
                              getVmVersionedItem();
      else if ( entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         vmVerItem = (VmTypeManager.getVmVersionedItem(entity));
      if (vmVerItem != null)
         return vmVerItem;
      else
         return null;

   }
   /**
    * An entity with no versioned item gives an empty string, never null.
    */
   protected String getVersionedItemName(PvcsEntity entity,
                                         boolean richNamesOption)
   {
      PvcsEntity selected = getVersionedItem(entity);
      String result = null;
      if (selected != null)
      {
         if (richNamesOption)
            result = selected.getEntityPath();
         else
            result = selected.getName();
      }
      else
         result = "";
      return result;
   }

   /**
    * This method accepts an item selected from the VM UI and determines
    * the Revision Item if selected from the UI.  Otherwise, it accepts
    * a Versioned Item and uses its default revision, resolving a branch
    * to its tip revision.
    */
   protected String getDefaultRevision(PvcsEntity selectedEntity)
      throws VmNoSuchRevisionException 
   {
      VmVersionedItem vmVerItem = null;

      String result = "";
      if (selectedEntity != null && 
          selectedEntity.isA(VmTypeManager.REVISIONITEM_ATTRID)) 
      {
         result = selectedEntity.getName();
      }
      else if (selectedEntity != null &&
               selectedEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
      {
         vmVerItem = VmTypeManager.getVmVersionedItem(selectedEntity);
         result = vmVerItem.getDefaultRevision(); 
         // A '*' after the first character marks a branch, which is resolved to its tip revision;
         // a '*' at index 0 is not treated as a branch.
         if (result.indexOf('*') > 0)  // this is a branch
            result = vmVerItem.getBranchTip(result);
      }
      return result;
   }

   protected PvcsOptions instanceOptions() 
   {
      return new MergeOptions();
   }

   /**
    * Tries the lock's checkout location first, then the versioned item's work path, then a work
    * path computed from the entity alone.
    */
   protected String getCheckOutLocation(PvcsEntity selectedEntity)
   {
      VmVersionedItem verItem = null;

      String result = null;
      if (selectedEntity != null && 
          selectedEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
      {
         VmRevisionItem rev = VmTypeManager.
                                     getVmRevisionItem(selectedEntity);
         result = LockInfoSelector.getCheckOutLocation(rev);
         verItem = rev.getVmVersionedItem();
      } else if (selectedEntity != null && 
                 selectedEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
      {
         verItem = VmTypeManager.getVmVersionedItem(selectedEntity);

         result = LockInfoSelector.getCheckOutLocation(verItem);
      }
      if (verItem != null && result == null)
         result = verItem.getWorkPath().getPath();
      if (result == null)
         result = new WorkPathCmdOptions("", 
                          selectedEntity).getComputedWorkpath(false);
      return result;
   }

   /**
    * This method facilitates adding the main Text Objects for the options page.
    */
   protected TextSelections getMergeTextSelectionSet(
                                             HttpServletRequest request, 
                                             PvcsServlet servlet,
                                             MergeOptions options)
      throws PvcsException
   {
      TextSelections textSelections = new TextSelections();
      String entityName = null;
      String entityPath;
      VmProjectRoot project = ((VmServlet) servlet).getVmRoot();

      // No Base_Entity_Path parameter means no selections: an empty base path is returned with no
      // items.
      entityPath = URLUTF8Codec.decode(request.getParameter("Base_Entity_Path"));
      if (entityPath == null)
      {
         textSelections.setBaseEntityPath("");
         return textSelections;
      }
      else if (!entityPath.endsWith("/"))
      {
         entityPath += "/";
      }
      textSelections.setBaseEntityPath(entityPath);
      // TYPE defaults to 1. Types 1 and 2 select only the first item. Type 3 joins both items as
      // "first,second". Any other type returns just the base path.
      switch (options.getIntPropertySafe("TYPE", 1))
      {
      case 1:
      case 2:
         entityPath = options.getStringPropertySafe("FIRST_ITEM");
         break;
      case 3:
         // both items are required; otherwise nothing is selected
         StringBuffer entityNames = new StringBuffer();
         entityPath = null;
         entityName = options.getStringPropertySafe("FIRST_ITEM");
         if (entityName != null)
         {
            entityNames.append(entityName);
            entityNames.append(",");
            entityName = options.getStringPropertySafe("SECOND_ITEM");
            if (entityName != null)
            {
               entityNames.append(entityName);
               entityPath = entityNames.toString();
            }
         }
         break;
      default:
         return textSelections;
      }
      
      // An empty item name is treated the same as no item, so nothing is copied.
      if (entityPath != null && entityPath.length() == 0)
         entityPath = null;
      if (entityPath != null)
      {
         copySelections(project, textSelections, entityPath,
                        options, false, SelectionElement.FILE_SELECTION);
      }
      return textSelections;
   }

   static Class textSelectionsClass; // cached class literal for pvcs.http.TextSelections

   // Loads a class by name for the cached class literal
   static Class loadClass(String className) { 
      // A missing class is turned into an Error, so callers must not expect a checked exception.
      try { return Class.forName(className); } 
      catch (ClassNotFoundException e) { 
         throw new NoClassDefFoundError(e.getMessage()); } 
   }
}
