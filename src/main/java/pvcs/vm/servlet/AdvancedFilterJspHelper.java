package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.servlet.BaseDialogJspHelper;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.SearchOptions;

/**
 * Implements the business logic for the Advanced Filter
 * jsp page.
 *
 *
 **/
public class AdvancedFilterJspHelper extends BaseDialogJspHelper
{

	/**
	 * Displays the advanced filter dialog.  Initializes the options,
	 * then delegates to the superclass.
	 *
	 * @param req the servlet request.
	 *
	 * @param res the servlet response.
	 *
	 * @param pvcsServlet a reference to the servlet.
	 *
	 **/
	public void displayPage( HttpServletRequest req,
							 HttpServletResponse res,
							 PvcsServlet pvcsServlet )
		throws ServletException, IOException
	{

		// Initialize any options the page needs.
		initializeOptions( req, pvcsServlet, false );

		// Display the page.
		super.displayPage( req, res, pvcsServlet );
	}


	/**
	 * The SearchOptions cast has no effect beyond failing fast if the superclass returns some
	 * other options type.
	 */
	protected CommandParameters getOptionsFromUser( HttpServletRequest req,
													PvcsServlet servlet )
		throws PvcsException
	{
		CommandParameters parms = super.getOptionsFromUser( req, servlet );
		SearchOptions options = (SearchOptions)parms.getOptions();
		return parms;
	}

	/**
	 * The filter dialog starts from empty SearchOptions and the session's current selection. The
	 * cast assumes the session is a VmHttpSession.
	 */
	protected CommandParameters getDefaultCommandParameters( HttpServletRequest req,
															 PvcsServlet servlet )
		throws PvcsException
	{

		// A ClassCastException follows below if the session is not a VmHttpSession.
		PvcsHttpSession pvcsHttpSession = servlet.getPvcsHttpSession( req );

		SearchOptions searchOptions = new SearchOptions();
		CommandParameters parms = new CommandParameters( searchOptions );
		// Take the selection set from the session.
		parms.setSelectionSet( ((VmHttpSession)pvcsHttpSession).getSelectionSet() );

		return parms;
	}

	/**
	 * Supplies the options type that this dialog binds submitted values into.
	 */
	protected PvcsOptions instanceOptions()
	{
		return new SearchOptions();
	}

}
