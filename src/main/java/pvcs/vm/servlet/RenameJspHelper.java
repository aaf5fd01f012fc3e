package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.http.AppletParameters;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.RenameOptions;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;

/**
 * A helper for the rename command
 *
 */
public class RenameJspHelper extends VmDialogJspHelper
{
  /**
   * Name of the rename command
   */
  public static final String RENAME_COMMAND_NAME = "rename";

  public static final String c_informationImageUrl = "/vminet_images/Information_Icon_blue.jpg";
  public static final String INFO_ICON = "INFO_ICON";
  public static final String CONFIRMATION_MESSAGE = "CONFIRMATION_MESSAGE";

  /**
   * Handle a user's request to handle the viewing of a page. This method, by
   * default, removes the command arguments and prompts the user for input
   * before executing the command. If this method is overridden the function of
   * the pvcs.servlet.processJspURL should be implemented (or at least called so
   * that the correct JSP page can be set).
   *
   * @see pvcs.servlet.processJspURL
   *
   * @param request the servlet request
   *
   * @param response the servlet response
   *
   * @param servlet the servlet context
   *
   * @exception ServletException a servlet exception
   *
   * @exception IOException an I/O exception
   */
  public void displayPage(HttpServletRequest request,
						HttpServletResponse response,
						PvcsServlet servlet)
  throws ServletException, IOException
  {
	// Options are initialized before the base class renders the page, so the dialog shows the
	// defaults.
	initializeOptions(request, servlet, true); 
	super.displayPage(request, response, servlet); 
  }

  /**
   * Process a user's request.
   *
   * @param request the servlet request
   *
   * @param response the servlet response
   *
   * @param servlet the servlet context
   *
   * @exception ServletException a servlet exception
   *
   * @exception IOException an I/O exception
   */
  public void processPage(HttpServletRequest request,
						HttpServletResponse response,
						PvcsServlet servlet)
  throws ServletException, IOException
  {
	SuiteServlet suiteServlet = (SuiteServlet) servlet;           

    CommandParameters commandParameters = null;
    RenameOptions options = null;
    TextSelections textSelections = null;

    try
    {
      commandParameters = getOptionsFromUser(request, servlet);

      options = (RenameOptions) commandParameters.getOptions();
      textSelections = (TextSelections) commandParameters.getSelectionSet();
      // Validation failure throws PvcsException and lands in the catch below, which keeps the text
      // selections on the request so the dialog can be shown again with its error.
      options.validate();
      AppletParameters appletParameters = new AppletParameters(options,RENAME_COMMAND_NAME);
      request.setAttribute(appletParameters.getClass().getName(), appletParameters);
      
      if (textSelections != null)
      {
        // The selections are stored under the TextSelections class name;
        // getDefaultCommandParameters reads that same key to tell a browsed selection from a fresh
        // one.
        request.setAttribute(TextSelections.class.getName(), textSelections);      
      }//end if
    }//end try
    catch ( PvcsException e)
    {
      //exception with rename options, need to re-gather options
      if (textSelections != null)
      {
        request.setAttribute(textSelections.getClass().getName(), textSelections);
      }//end if
      showError(request, response, servlet, e);
      return;
	}//end catch

    try
    {
      // Forwards to the JSP whose URI was stored under "pvcs.servlet.processJspURL"; any failure
      // here is printed and shown as an error page.
      forwardIt(request, response, ((GenericServlet) servlet).getServletConfig().getServletContext(),
        getJspURI(request, (String) request.getAttribute(

          "pvcs.servlet.processJspURL")));
      
	} //end try
	catch (Throwable t) //Fatal Error
	{
      t.printStackTrace();
      showError(request, response, servlet, t);
    } //end catch
  }//end processPage method

  /**
   * Get the options from user input.
   *
   * @param request the servlet request
   *
   * @param servlet the servlet context
   *
   * @exception PvcsException a PVCS exception
   */
  protected CommandParameters getOptionsFromUser(
    HttpServletRequest request,
    PvcsServlet servlet)
  throws PvcsException
  {
    CommandParameters commandParameters = super.getOptionsFromUser(request, servlet); 

    commandParameters.setSelectionSet(getTextSelectionSet(request, servlet, 
      (RenameOptions) commandParameters.getOptions(), false)); 

    return (commandParameters);
  }//end getOptionsFromUser method

  /**
   * Get the default command options. If there is no selection, the
   * parameters are returned without a selection set.
   *
   * @param request the servlet request
   *
   * @param servlet the servlet context
   *
   * @exception PvcsException a PVCS exception
   */
  protected CommandParameters getDefaultCommandParameters(
    HttpServletRequest request,
    PvcsServlet servlet)
  throws PvcsException
  {
    RenameOptions options =  new RenameOptions();
    CommandParameters commandParameters = new CommandParameters(options); 
    
    //Chk in case they used browing to find more archives
    PvcsSelectionSet entitySelectionSet = null;
    // A selection stored on the request comes from browsing and takes precedence over the one in
    // the request parameters.
    TextSelections textSelectionSet = (TextSelections) request.getAttribute(TextSelections.class.getName());

    if (textSelectionSet != null)  //If there was generated by browsing
    {
      //Convert it to an pvcsSelectionSet.
      entitySelectionSet = getEntitySelectionSet(servlet, textSelectionSet); 

    }//end if
    else
    {

    	//There was no browsing so get the selection set from the user
    	entitySelectionSet = getEntitySelectionSet(request, servlet); 
	    
    } //end else
    
    // With no selection at all, the bare options are returned so the dialog opens without a
    // selection set.
    if (entitySelectionSet == null) 
      return(commandParameters); 
    
    // An empty but non-null selection means the root workspace is selected, which cannot be
    // renamed.
    if (entitySelectionSet.getSize() == 0) // Can't rename root workspace
      throw new PvcsException(I18n.getStr(this, "CANNOT_RENAME_ROOT_WORKSPACE",
        "You cannot rename the Root Workspace."));

    // turn any projects into workspaces
    PvcsSelectionSet wselset = new PvcsSelectionSet();

    // Projects in the selection are turned into workspaces in wselset, and the dialog title and
    // text selections are built from wselset, not the original set.
    new VmDefaultCommandOptions().initializeRenameCmdOptions(entitySelectionSet, wselset);
    
    textSelectionSet = getTextSelectionSet(wselset); 

    commandParameters.setSelectionSet(textSelectionSet);  
    
    String entityType = I18n.getStr(this, "RENAME_DIALOG_ENTITY_TYPE", "Project");

    options.setStringProperty("DIALOG_TITLE", 
    	VmSelectionHelper.getDialogTitle(wselset, 
    		I18n.getStr(this, "RENAME_DIALOG_TITLE_BEGIN", "Rename ") 
			+ entityType + I18n.getStr(this, "RENAME_DIALOG_TITLE_END", " - ")));

  	// The entity for the workfile check comes from the original selection, while the selection
  	// element type comes from the converted set.
  	PvcsEntity entity = (PvcsEntity) entitySelectionSet.getFirst();                       

    SelectionElement selectionElement = (SelectionElement) textSelectionSet.getFirst(); 

    boolean selectOnlyFiles = textSelectionSet.getSize() == 1; 

    String selSpec = ""; 

    // Types 0 and 1 both run the workfile check; every other type adds no message.
    switch (selectionElement.getType())
    {

      case 0:

        //chk for public archive, and for workfile name !=arch name
    	checkForWorkfileChange( request, entity );
		break;

      case 1:

    	checkForWorkfileChange( request, entity );
        break;

      default:

        break;
	} //end switch
    
    return (commandParameters);
  }//end getDefaultCommandParameters method

  /**
	 *  Create an options object
	 @return Options - the options object
	*/
  protected PvcsOptions instanceOptions()
  {
    return ( new RenameOptions() );
  }//end instanceOptions()
  
  	/**
	 * @param request the servlet request
	 * @param entity the selected entity
	 */
	private void checkForWorkfileChange(HttpServletRequest request, PvcsEntity entity) {			    	 	 	 	
	 	
		String name = entity.getName();
		 String wpf = (String) entity.getPvcsAttributeHelper().getFoundationAttribute(WorkPathAttribute.WORKPATHID);
		 // The notice is set when the work path equals the entity name, or when its leaf does,
		 // both ignoring case; renaming then moves the workfile location for all users.
		 if (wpf.equalsIgnoreCase( name )) {
			//public archive lists workfile name instead of using arch name
			setWorkfileChangeMessage(request);		
		} else if (MixedFilePath.getLeaf( wpf ).equalsIgnoreCase(name)) {
			setWorkfileChangeMessage(request);
		}
			
	 }//end checkForWorkfileChange method

	 private void setWorkfileChangeMessage(HttpServletRequest request) {
	 	
		// The JSP reads these two attributes to show an information icon and the confirmation
		// text.
		request.setAttribute(INFO_ICON, c_informationImageUrl);
		request.setAttribute(CONFIRMATION_MESSAGE, 
    			I18n.getStr(this, "RENAME_APPLIES_TO_ALL", "The Workfile location will change to match the new Name.  " + 
    			"Applies to ALL USERS unless overridden by another workspace."));
		
	 } // end setWorkfileChangeMessage
	 
  }//end RenameJspHelper class
