/*
 * Dialog helper for per-user preferences. For display, it loads the current user's suite GUI
 * settings into a UserOptions object. On submit, it reads the posted options, validates them,
 * writes them back into those settings, persists them and then forwards to the process page.
 * initOptions and saveOptions pair the same settings keys with the same option property names, so
 * a value loaded into the dialog returns to the key it came from. A failure while reading,
 * validating or saving shows an error page and skips the forward.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.servlet.BaseDialogJspHelper;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.UserOptions;

public class UserOptionsJspHelper extends BaseDialogJspHelper
{
	public UserOptionsJspHelper() {}
	
	public void displayPage ( 
			HttpServletRequest request, 
			HttpServletResponse response, PvcsServlet servlet ) 
		throws ServletException, IOException
	{
		// make sure the options are initialized
		initializeOptions(request, servlet, false);
		// The base class renders the dialog once the options have been initialized above.
		super.displayPage(request, response, servlet);
	}
	
	public void processPage(	
			HttpServletRequest request, 
			HttpServletResponse response, PvcsServlet servlet ) 
		throws ServletException, IOException
	{
		// cast the servlet to it's real class
		VmServlet vmServlet = (VmServlet)servlet;
		// get the session
		VmHttpSession vmSession = (VmHttpSession)servlet
			.getPvcsHttpSession(request);
		// Reading, validating and saving share one try block, so a failure at any step leaves the
		// stored settings unchanged from that step on.
		try
		{
			CommandParameters cmdParams = getOptionsFromUser(request, servlet);
			// get the options
			UserOptions cmdOptions =	(UserOptions)cmdParams.getOptions();
			// If validation throws, saveOptions is never reached and the error page is shown
			// instead.
			cmdOptions.validate();
			
			// persist these settings
			saveOptions(vmSession, cmdOptions);
		}
		catch (PvcsException pe)
		{
			showError(request, response, servlet, pe);
			// Returning here keeps the process page from being forwarded after an error page has
			// been shown.
			return;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			showError(request, response, servlet, t);
			return;
		}
		try
		{
			// This forward is reached only after the options were validated and saved without an
			// exception.
			forwardIt(request, response, 
				servlet.getServletConfig().getServletContext(), 
				getJspURI(request, 
				(String)request.getAttribute("pvcs.servlet.processJspURL")));
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
			showError(request, response, servlet, t);
		}
	}
	
	protected CommandParameters getOptionsFromUser(
			HttpServletRequest request, PvcsServlet servlet)
		throws PvcsException
	{
		// The base class builds the parameters from the request; they are returned as they are.
		CommandParameters cmdParams = 
			super.getOptionsFromUser(request, servlet);
		// get the options
		UserOptions options =	(UserOptions)cmdParams.getOptions();
		
		return cmdParams;
	}
	
	/**
	 * Dialog defaults come from the current user's stored settings, not fixed values.
	 */
	protected CommandParameters getDefaultCommandParameters(
			HttpServletRequest request, PvcsServlet servlet)
		throws PvcsException
	{
		// Use the defaults for the dialog
		UserOptions options = new UserOptions();

		VmHttpSession cmdSession = (VmHttpSession)servlet.getPvcsHttpSession(request);
		// loads all the defaults
		initOptions(cmdSession, options);
		
		CommandParameters cmdParams = new CommandParameters(options);	
		return cmdParams;
	}
	
  protected PvcsOptions instanceOptions()
  {
  		return new UserOptions();
  }
  
  // load up the options from the user's settings
  protected void initOptions(VmHttpSession login, UserOptions options)
  {
  	// Settings are looked up by the session's current user id, so each user's dialog reflects that
  	// user's stored values.
  	SuiteGuiSettingsCmdOptions suiteOptions = 
			VmUserOptions.getSuiteGuiSettingsCmdOptions(login.getCurrentUserId());
  	
  	// Each read passes a default value, such as 50 for the file cache size, 2 for the overwrite
  	// mode and 3 for the delimiter; the editor location read passes none.
  	int min_file_cache_size = suiteOptions.getSettings().getIntEntry(
	   SuiteGuiSettingsCmdOptions.MIN_FILE_CACHE_SIZE, 50 );
		
		boolean checkin_delete_workfile = suiteOptions.getSettings().getBooleanEntry(
  		SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE, false );
  	
  	boolean checkout_readonly_revision = suiteOptions.getSettings().getBooleanEntry(
  		SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION, true );
  		
  	int checkout_overwrite_workfile = suiteOptions.getSettings().getIntEntry(
  		SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE, 
  		2 );
  		
  	boolean include_subprojects = suiteOptions.getSettings().getBooleanEntry(
  		SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false );
  		
  	boolean newerthan_workfile = suiteOptions.getSettings().getBooleanEntry(
  		SuiteGuiSettingsCmdOptions.NEWERTHAN_WORKFILE, false );
  	
  	boolean results_autodismiss = suiteOptions.getSettings().getBooleanEntry(
  		SuiteGuiSettingsCmdOptions.PVCS_DIALOGS_RESULTS_AUTODISMISS, false );
  	
  	int delimiter = suiteOptions.getSettings().getIntEntry(
  		SuiteGuiSettingsCmdOptions.DELIMITER, 
  		3 );
  	
  	
  	boolean use_windows_associations = 
  													suiteOptions.getSettings().getBooleanEntry(
  		SuiteGuiSettingsCmdOptions.USE_WINDOWS_ASSOCIATIONS, true );
  	String editor_location = suiteOptions.getSettings().getStringEntry(
  		SuiteGuiSettingsCmdOptions.EDITOR_LOCATION);
  	
  	// The settings' minimum file cache size is shown in the dialog under the ITEMS_PER_PAGE
  	// property.
  	options.setIntProperty("ITEMS_PER_PAGE", 
  											min_file_cache_size );
  											
  	options.setBooleanProperty("DELETE_WORKFILE_AFTER_CHECKIN",
  												checkin_delete_workfile);
  												
  	options.setBooleanProperty("GET_READ_ONLY_REVISION",
  												checkout_readonly_revision);
  												
  	options.setIntProperty("IF_WORKFILE_EXISTS",
  												checkout_overwrite_workfile);
  	
  	options.setBooleanProperty("INCLUDE_SUBPROJECTS",
  												include_subprojects);
  	
  	options.setBooleanProperty("NEWERTHAN_WORKFILE",
  												newerthan_workfile);
  	
  	options.setBooleanProperty("AUTO_DISMISS_RESULTS",
  												results_autodismiss);
  	
  	options.setIntProperty("DELIMITER",
  												delimiter);
  	options.setStringProperty("EDITOR_LOCATION",
  		editor_location);
  	
  	options.setBooleanProperty("USE_WINDOWS_ASSOCIATIONS",
  		use_windows_associations);
  }
  // store the options in the user's settings and persist them
  protected void saveOptions(VmHttpSession login, UserOptions cmdOptions)
  {
  	String userID = login.getCurrentUserId();
  	// Properties are read with the same defaults initOptions uses, except GET_READ_ONLY_REVISION
  	// and USE_WINDOWS_ASSOCIATIONS, which fall back to false here but to true when loading.
  	int items_per_page = 
  		cmdOptions.getIntPropertySafe("ITEMS_PER_PAGE", 50); 
  	boolean delete_workfile = cmdOptions
  		.getBooleanPropertySafe("DELETE_WORKFILE_AFTER_CHECKIN",
  			false);
  	boolean get_read_only_revision = cmdOptions
  		.getBooleanPropertySafe("GET_READ_ONLY_REVISION",
  			false);
  	int if_workfile_exists = cmdOptions
  		.getIntPropertySafe("IF_WORKFILE_EXISTS",
  			2);
  	boolean include_subprojects = cmdOptions
  		.getBooleanPropertySafe("INCLUDE_SUBPROJECTS",
  			false);
  	boolean newerthan_workfile = cmdOptions
  		.getBooleanPropertySafe("NEWERTHAN_WORKFILE",
  			false);
  	boolean auto_dismiss_results = cmdOptions
  		.getBooleanPropertySafe("AUTO_DISMISS_RESULTS",
  			false);
  	int delimiter = cmdOptions.getIntPropertySafe("DELIMITER", 
  		3);
  	boolean use_windows_associations = cmdOptions.getBooleanPropertySafe(
  		"USE_WINDOWS_ASSOCIATIONS", false );
  	String editor_location = cmdOptions.getStringPropertySafe(
  		"EDITOR_LOCATION");
  	
  	SuiteGuiSettingsCmdOptions suiteOptions = 
			VmUserOptions.getSuiteGuiSettingsCmdOptions(userID);
  	// Each value is written back with replaceEntry under the key it was loaded from; DELIMITER is
  	// written twice with the same value.
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.MIN_FILE_CACHE_SIZE,
  																					new Integer(items_per_page));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE,
  																					new Boolean(delete_workfile));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION,
  																					new Boolean(get_read_only_revision));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE,
  																					new Integer(if_workfile_exists));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS,
  																					new Boolean(include_subprojects));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.NEWERTHAN_WORKFILE,
  																					new Boolean(newerthan_workfile));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.PVCS_DIALOGS_RESULTS_AUTODISMISS,
  																					new Boolean(auto_dismiss_results));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.DELIMITER,
  																					new Integer(delimiter));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.DELIMITER,
  																					new Integer(delimiter));
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.EDITOR_LOCATION,
  																					editor_location);
  	suiteOptions.getSettings().replaceEntry(
  	SuiteGuiSettingsCmdOptions.USE_WINDOWS_ASSOCIATIONS,
  																					new Boolean(use_windows_associations));
  	// The updated settings are saved first, and then the options are persisted for the same user
  	// id.
  	suiteOptions.save();
  	VmUserOptions.persistOptions(userID);
  	
  }
}
