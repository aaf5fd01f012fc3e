package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;
import pvcs.http.AppletParameters;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.vm.AddFilesOptions;
import pvcs.vm.AddWorkfilesCmdOptions;
import pvcs.vm.DefaultDevPromoGroupAttribute;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmPrivilegesMap;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.VmPrivileges;

/**
 * Helper for the Add Files servlet.
 * 
 * @see VmCmdSet
 *
 **/
public class AddFilesJspHelper extends VmDialogJspHelper
{
	/**
	 * The command name for the addfiles command.
	 *
	 **/
	public static final String COMMAND_NAME = "addfiles";

	/**
	 * Displays the VM add files dialog.  Initializes the options,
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
		initializeOptions( req, pvcsServlet, true );
		// Options must be initialized before the superclass renders the page, since the page reads
		// them.
		super.displayPage( req, res, pvcsServlet );
	}

	/**
	 * Processes the VM add files dialog.
	 *
	 * @param request the servlet request.
	 *
	 * @param response the servlet response.
	 * 
	 * @param pvcsServlet a reference to the servlet.
	 *
	 **/
	public void processPage( HttpServletRequest request,
							 HttpServletResponse response,
							 PvcsServlet pvcsServlet )

		throws ServletException, IOException
	{
		// Declared outside the try so the catch block can put the user's selections back into the
		// request when validation fails.
		TextSelections textSelections = null;
		try
		{
			// Get the command parameters from the user, then validate them.
			//
			boolean recursive = true;

			HttpSession session = request.getSession();

			PvcsHttpSession pvcsHttpSession = (PvcsHttpSession)session.getValue( PvcsHttpSession.class.getName() );

			CommandParameters parms = getOptionsFromUser( request, pvcsServlet );

			AddFilesOptions addFilesOptions = (AddFilesOptions)parms.getOptions();
			// Note - if we have selectionset, save it now so it can be used to
			// populate selections later if an error occurs.
			textSelections = (TextSelections)parms.getSelectionSet();

			// Check that the user has privs.
			try
			{
				// The missing-privilege check only fails when the file list is empty. A user
				// without CREATE_PROJECT may still add named files, but cannot add whole
				// directories as new projects.
				if ( ! PrivilegeHelper.hasPrivilege( pvcsHttpSession, (PvcsEntity)addFilesOptions.getProperty( "PARENT_CONTAINER" ), VmPrivileges.CREATE_PROJECT ) )
				{
					String name = (String)addFilesOptions.getProperty( "FILES_LIST" );
					if ( name == null || name.length() == 0 )
					{
						// An empty or null FILES_LIST with no privilege is rejected here, before
						// validate() runs.
						throw new PvcsException( I18n.getStr( this,
															  "ADDFILES_LACK_PRIVILEGE",
															  "You are not permitted to add new projects to the specified project or project database "
															  + "because you have insufficient privileges. Please select one or more files." ) );
					}
				}
			}
			catch ( PvcsMissingPropertyException e )
			{
				// Property should not be missing.  Report it to the user
				// as a lack of privilege.
				throw new PvcsException( I18n.getStr( this,
													  "ADDFILES_LACK_PRIVILEGE",
													  "You are not permitted to add new projects to the specified project or project database "
													  + "because you have insufficient privileges. Please select one or more files." ) );
			}

			// Do we have the necessary info?
			addFilesOptions.validate();

			// This value is not used later in this method.
			SuiteHttpSession suiteHttpSession = (SuiteHttpSession)pvcsServlet.getPvcsHttpSession( request );

			// The applet parameters are carried in the request under their class name. The page
			// reached through forwardIt reads them from there.
			AppletParameters applet = new AppletParameters( addFilesOptions, COMMAND_NAME );
			request.setAttribute( applet.getClass().getName(), applet );


			// Selections are stored only when present, so a null never overwrites a request
			// attribute.
			if ( textSelections != null )
			{
				request.setAttribute( TextSelections.class.getName(), textSelections );
			}
		}
		catch ( PvcsException e )
		{
			// For error handling, place textSelections back in the request.
			if ( textSelections != null )
			{
				// Stored under the runtime class name, while the success path uses
				// TextSelections.class. The two match only when the object is exactly a
				// TextSelections.
				request.setAttribute( textSelections.getClass().getName(), textSelections );
			}

			showError( request, response, pvcsServlet, e );
			// Return after showing the error so the request is not also forwarded to the process
			// page.
			return;
		}

		try
		{
			forwardIt( request,
					   response,
					   pvcsServlet.getServletConfig().getServletContext(),
					   getJspURI( request, (String)request.getAttribute( "pvcs.servlet.processJspURL" ) ) );
		}
		catch ( Throwable t )
		{
			// Any failure during the forward, including Errors, is logged and reported to the user
			// rather than thrown out of the servlet.
			t.printStackTrace();
			showError( request, response, pvcsServlet, t );
		}
	}



	/**
	 * Reads the submitted options, then changes them: it moves the parent container up to the
	 * owning project, loads archive directories when needed, and restores the copy-files flag
	 * after defaults are applied.
	 */
	protected CommandParameters getOptionsFromUser( HttpServletRequest req,
													PvcsServlet servlet )
		throws PvcsException
	{
		// Get the defaults.
		CommandParameters parms = super.getOptionsFromUser( req, servlet );
		AddFilesOptions addFilesOptions = (AddFilesOptions)parms.getOptions();

		// Reconcile the parent container: assign the correct parent container to options.
		PvcsEntity entity = VmServletContext.getVmServletContext( req ).getProjectRoot().getEntityByPath( addFilesOptions.getStringPropertySafe( "PARENT_CONTAINER_STRING" ) );
		// getEntityByPath is assumed to return non-null here. An unknown path would cause a
		// NullPointerException on this call.
		if ( entity.isA( VmTypeManager.VERSIONEDITEM_ATTRID ) )
		{
			// User has somehow selected an item in a project, we need
			// to use the actual project as the parent container instead.
			entity = entity.getParent( VmTypeManager.VM_PROJECT_ATTRID );
			// The string form is rewritten as well, so PARENT_CONTAINER and
			// PARENT_CONTAINER_STRING always name the same project.
			addFilesOptions.setProperty( "PARENT_CONTAINER_STRING", entity.getEntityPath() );
		}
		addFilesOptions.setProperty( "PARENT_CONTAINER", entity );

		// Do we need to get the archive name?
		if ( LoginJspHelper.isIn53Root( entity ) )
		{
			Vector vec = null;

			// vec stays null when the enumeration is empty. The null check below relies on this to
			// tell "no directories" apart from a real list.
			for ( Enumeration en = VmCmdSet.getCmdSet().getVcsDirectory( entity ); en.hasMoreElements(); )
			{
				// Got a value, lazy instantiate vec.
				if ( vec == null )
				{
					vec = new Vector();
				}

				// Add value to vec.
				vec.addElement( en.nextElement() );
			}

			// See if anything was found.
			if ( vec == null )
			{
				// Create planned exception.
				throw new PvcsException( I18n.getStr( this,
													  "ADDFILES_CANT_ADD_53_FILES_NO_VCSDIR", "Cannot add files because no archive directory has been specified in the configuration file (VCSDIR directive)." ) );
			}

			// We're going to have an array, attach the correct items
			// to it.
			String[] arr = new String[vec.size()];
			// copyInto requires every element to be a String, otherwise an ArrayStoreException is
			// thrown.
			vec.copyInto( arr );

			// Set the property.
			addFilesOptions.setProperty( "ARCHIVE_DIRS_53", arr );
		}

		// Setup default parms.
		VmDefaultCommandOptions defaultOptions = new VmDefaultCommandOptions();

		// Setup default parms, keeping copy files default intact.
		boolean value = addFilesOptions.getBooleanPropertySafe( "COPY_FILES_TO_PROJECT_LOCATION", false );
		// The default post-processing may overwrite COPY_FILES_TO_PROJECT_LOCATION. The user's
		// value is saved before this call and written back after it, so the order matters.
		defaultOptions.postProcessAddWorkfilesCmdOptions( addFilesOptions );
		addFilesOptions.setBooleanProperty( "COPY_FILES_TO_PROJECT_LOCATION", value );

		// We have to get the selection set because we want to propagate any selections that have
		// occurred on the page.
		parms.setSelectionSet( getTextSelectionSet( req, servlet, addFilesOptions, false ) );

		return parms;
	}

	/**
	 * Builds the first dialog state from the current selection. It sets the title, the parent
	 * container, 5.3 archive directories, the recursive option, the delete-workfile default,
	 * promotion groups and whether the no-checkin option is shown.
	 */
	protected CommandParameters getDefaultCommandParameters( HttpServletRequest req,
															 PvcsServlet servlet )
		throws PvcsException
	{
		PvcsHttpSession pvcsHttpSession = (PvcsHttpSession)req.getSession().getValue( PvcsHttpSession.class.getName() );
		// Create AddFilesOptions. The default options will be returned here.
		AddFilesOptions addFilesOptions = new AddFilesOptions();

		// Create and return the command parameters we're going to execute.
		CommandParameters parms = new CommandParameters( addFilesOptions );

		// Use the selections placed in the request, if any.
		TextSelections textSelections =
			(TextSelections)req.getAttribute( TextSelections.class.getName() );

		// Selections that an earlier failed submission put back into the request take priority
		// over the session selection.
		PvcsSelectionSet selections;
		if ( textSelections != null )
		{
			selections = getEntitySelectionSet( servlet, textSelections );
		}
		else
		{
			// Get the selectionset.
			selections = getEntitySelectionSet( req, servlet );
		}

		// With no selections the options keep their constructor defaults, and no parent container
		// or title is set.
		if ( selections == null )
		{
			// Without a selection set, return a usable command
			// parameters object and let the caller deal with it.
			return parms;
		}

		// Build the base options from the selections.
		PvcsSelectionSet vmSelectionSet = new PvcsSelectionSet();
		// initializeAddWorkfilesCmdOptions fills vmSelectionSet, which is read below for the
		// title, the first entity and the selection set.
		AddWorkfilesCmdOptions baseOptions = new VmDefaultCommandOptions().initializeAddWorkfilesCmdOptions( selections,
																											 vmSelectionSet );

		// Convert basic options to dialog options.
		setOptions( addFilesOptions, baseOptions );

		// Override dialog title.
		addFilesOptions.setStringProperty( "DIALOG_TITLE",
										   VmSelectionHelper.getDialogTitle( vmSelectionSet,
																			 I18n.getStr( this,
																						  "ADDFILES_DIALOG_TITLE",
																						  "Add Workfiles to" ) ) );

		// Do we need to get the archive name?
		addFilesOptions.setStringProperty( "PARENT_CONTAINER_STRING",
										   baseOptions.getParentContainer().getEntityPath() );
		// This is the same archive-directory lookup as in getOptionsFromUser. Both places must
		// throw the same error when no directories are found.
		if ( LoginJspHelper.isIn53Root( baseOptions.getParentContainer() ) )
		{
			Vector vec = null;

			for ( Enumeration en = VmCmdSet.getCmdSet().getVcsDirectory( baseOptions.getParentContainer() );
				  en.hasMoreElements(); )
			{
				// Got a value, lazy instantiate vec.
				if ( vec == null )
				{
					vec = new Vector();
				}

				// Add value to vec.
				vec.addElement( en.nextElement() );
			}

			// See if anything was found.
			if ( vec == null )
			{
				// Create planned exception.
				throw new PvcsException( I18n.getStr( this,
													  "ADDFILES_CANT_ADD_53_FILES_NO_VCSDIR",
													  "Cannot add files because no archive directory has been specified in the configuration file (VCSDIR directive)." ) );
			}

			// We're going to have an array, attach the correct items to it.
			String[] arr = new String[vec.size()];
			vec.copyInto( arr );

			// Set the property.
			addFilesOptions.setProperty( "ARCHIVE_DIRS_53", arr );
		}

		// Handle recursive checking.
		PvcsEntity entity = (PvcsEntity)vmSelectionSet.getFirst();
		// Recursion is offered only when showRecursive allows it and the user may create projects
		// under the first selected entity.
		boolean recursive = showRecursive( req, vmSelectionSet );
		if ( !PrivilegeHelper.hasPrivilege( pvcsHttpSession, entity, VmPrivileges.CREATE_PROJECT ) )
		{
			// Cannot have recursive projects added if no privilege at top.
			recursive = false;
		}

		addFilesOptions.setBooleanProperty( "SHOW_RECURSIVE_CHECKBOX", recursive );
		addFilesOptions.setBooleanProperty( "RECURSIVE", recursive );


		// Take the delete work item default from the checkin settings.
		SuiteGuiSettingsCmdOptions globalOptions =
			VmUserOptions.getSuiteGuiSettingsCmdOptions( servlet, req );

		// Note the inverted encoding: DELETE_WORK_ITEM 0 means delete, and 1 means keep.
		if ( globalOptions.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE,
														  false ) )
		{
			// Checkin says delete work item, so delete it here.
			addFilesOptions.setIntProperty( "DELETE_WORK_ITEM", 0 );
		}
		else
		{
			// Checkin says do not delete workfile, so don't delete it here.
			addFilesOptions.setIntProperty( "DELETE_WORK_ITEM", 1 );
		}

		parms.setSelectionSet( getTextSelectionSet( vmSelectionSet ) );

		// Variable initialized by if statement and used by another set of statements.
		String[] groupNames = null;

		if ( entity != null )
		{
			PromotionModel model = VmCmdSet.getCmdSet().getPromotionModel( entity );
			if ( model != null )
			{
				Vector names = model.getDevNodeNames();
				int total = names.size();
				// Two fixed entries come before the model's development groups. For example, 3 dev
				// nodes give an array of 5: the default-group text, the no-group entry, then the 3
				// node names.
				groupNames = new String[total + 2];
				groupNames[0] = DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT;
				groupNames[1] = VmDefaultCommandOptions.NO_PROMOTION_GROUP;
				for ( int i = 0; i < total; i++ )
				{
					groupNames[i + 2] = (String)names.elementAt( i );
				}

				// This is always true at this point, because the array was just allocated.
				if ( groupNames != null )
				{
					addFilesOptions.setProperty( "PROMOTION_GROUPS", groupNames );
				}
			}
		}

		// A Superuser always gets the no-checkin-workfile option.
		if ( !PrivilegeHelper.hasPrivilege( pvcsHttpSession, entity, VmPrivileges.SUPERUSER ) )
		{
			// Only offered where the user has unlimited privileges
			// on the project.
			boolean allowDeleteWorkfile = false;

			// Use the project that contains the entity.
			PvcsEntity parent = null;
			// For an item inside a project, the owning project is used. For anything else, its
			// container is used.
			if ( entity.isA( VmTypeManager.VERSIONEDITEM_ATTRID ) )
			{
				parent = entity.getParent( VmTypeManager.VM_PROJECT_ATTRID );
			}
			else
			{
				parent = entity.getPvcsContainer();
			}

			// Need special handling for folders.  If we detect this is a folder
			// then just go up another level.
			if ( parent.isA( PvcsTypeManager.FOLDER_TYPEID ) )
			{
				// Only one folder level is skipped. Nested folders would leave parent pointing at
				// a folder.
				parent = parent.getParent();
			}

			// The no-checkin option is shown only when the user has unlimited privileges on the
			// owning project.
			if ( VmPrivilegesMap.isUnlimited( null,
											  VmTypeManager.getVmProject( parent ) ) )
			{
				allowDeleteWorkfile = true;
			}

			addFilesOptions.setBooleanProperty( "SHOW_NO_CHECKIN_WORKFILE", allowDeleteWorkfile );
		}
		else
		{
			// Superuser always gets this.
			addFilesOptions.setBooleanProperty( "SHOW_NO_CHECKIN_WORKFILE", true );
		}

		return parms;
	}

	/**
	 * Supplies the options type that this dialog binds submitted values into.
	 */
	protected PvcsOptions instanceOptions()
	{
		return new AddFilesOptions();
	}

}
