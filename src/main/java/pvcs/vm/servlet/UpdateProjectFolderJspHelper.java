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
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.VmTypeManager;

/*
<p>Dialog helper for the "updateprojectfolder" command
*/
public class UpdateProjectFolderJspHelper extends VmDialogJspHelper
{
	// text constants /////////////////////////////////////////////////////////
	// name of this command
	public static final String COMMAND_NAME = "updateprojectfolder";
	
	// methods ////////////////////////////////////////////////////////////////
	/**
	* <p>This function is called to display the contents of a page
	*
	* @param request     	servlets context
	* @param response    	servlets context
	* @param servlet			servlet
	* @exception ServletException 	passthru from PvcsServlet
	* @exception IOException 			passthru from PvcsServlet
	*/
	public void displayPage ( 
			HttpServletRequest request, 
			HttpServletResponse response, PvcsServlet servlet ) 
		throws ServletException, IOException
	{
		
		// Without CommandParameters in the request, the error page is shown. Otherwise there is no
		// dialog to fill in, and the page goes straight to processing.
		initializeOptions(request, servlet, true);
			
		// error if no parameters
		if (request.getAttribute( 
			CommandParameters.class.getName()) == null )
		{
			// go to error jsp page
			forwardIt(request, response, 
				servlet.getServletConfig().getServletContext(), 
				getJspURI(request, 
				(String)request.getAttribute("pvcs.servlet.errorJspURL")));
		}
		else
		{
			// emulate what happens when a user clicks the "ok" button
			processPage( request, response, servlet );
		}
	}
	
	/**
	* <p>This method is called to process the dialog
	* 
	* @param request     servlet context
	* @param response    servlet context
	* @param servlet			servlet
	* @exception ServletException Passthru from PvcsServlet
	* @exception IOException Passthru from PvcsServlet
	*/
  public void processPage(	
			HttpServletRequest request, 
			HttpServletResponse response, 
			PvcsServlet servlet ) 
		throws ServletException, IOException
	{
		// cast the servlet to it's real class
		SuiteServlet suiteServlet = (SuiteServlet)servlet;
		// get parameters
		CommandParameters cmdParams =	null;
		// for selections
		TextSelections selections = null;
		
		// The CommandParameters attribute must be set; when processPage is reached from
		// displayPage, that check has already been made.
		cmdParams =	(CommandParameters)request
			.getAttribute(CommandParameters.class.getName());
		// get selections from exisiting parameters
		selections = (TextSelections)cmdParams.getSelectionSet();

		// store the parameters again - for retrieval by the process page
		AppletParameters updateProjectFolderParams = new AppletParameters();
		// The AppletParameters object is stored under its class name with this command's name, so
		// the process page can find which command to run.
		updateProjectFolderParams.setCommandName(COMMAND_NAME);
		request.setAttribute( updateProjectFolderParams.getClass().getName(), 
			updateProjectFolderParams);
			
		if (selections != null)
		{
			request.setAttribute( TextSelections.class.getName(), selections);
		}
		try
		{
			// Any failure while forwarding, including an unchecked one, is printed and then shown
			// on the error page rather than passed on.
			forwardIt(request, response, 
				servlet.getServletConfig().getServletContext(), 
				getJspURI(request, 
				(String)request.getAttribute("pvcs.servlet.processJspURL")));
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			showError(request, response, servlet, t);
		}
	}
	
	protected CommandParameters getDefaultCommandParameters(
			HttpServletRequest request, PvcsServlet servlet)
		throws PvcsException
	{
		// Use the defaults for the dialog
		CommandParameters cmdParams = new CommandParameters(null);
		TextSelections selections = 
			(TextSelections)request.getAttribute(
				TextSelections.class.getName());
				
		// Selections already in the request take priority over whatever selection
		// getEntitySelectionSet derives from the request.
		PvcsSelectionSet cmdSelections = null;
		// check to see if parameters were passed in
		if (selections != null)
		{
			cmdSelections = getEntitySelectionSet(servlet, selections);
		}
		else
		{
			cmdSelections = getEntitySelectionSet(request, servlet);
		}
		
		// check to see if any entities are selected
		if (cmdSelections == null) {
			// When nothing is selected, the parameters come back with no selection set and no
			// exception is thrown.
			return cmdParams;
		}
		
		selections = getTextSelectionSet(cmdSelections);
		
		// Only the first selected entity is checked. It must be in a 5.3 root, must not be the
		// root itself (its parent is not null), and must be a VM project; failing any of these
		// throws the not-allowed error.
		PvcsEntity firstEntity = (PvcsEntity)cmdSelections.getFirst();
			
		if ( !LoginJspHelper.isIn53Root(firstEntity) ) {
			throw new UpdateProjectFolderNotAllowedException();
		}
			
		// can't update at the root level
		if (firstEntity.getParent() == null)
		{
			throw new UpdateProjectFolderNotAllowedException();
		}
		
		if ( !firstEntity.isA(VmTypeManager.VM_PROJECT_ATTRID) ) {
			throw new UpdateProjectFolderNotAllowedException();
		}
		
		cmdParams.setSelectionSet(selections);
		
		return cmdParams;
	}

	/**
	* 
  * <p>This method returns an instance of the command
  * options for those that need it.
  * @return null, this command has no options
  */
  protected PvcsOptions instanceOptions()
  {
  	PvcsOptions options = null;
  	return options;
  }
}
