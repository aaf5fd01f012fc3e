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
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.DeleteRevisionOptions;

/**
 * Dialog helper that confirms a delete; it validates the selection and builds a message suited to
 * the type of the first selected element.
 */
public class DeleteEntityJspHelper extends VmDialogJspHelper
{
	/**
	 * the name of the command, passed along with the applet parameters.
	 */
	public static final String DELETE_ENTITY_COMMAND_NAME= "deleteentity";

	/**
	 * The url of the image we want to include on the dialog
	 */
	public static final String c_informationImageUrl="/vminet_images/Information_Icon_blue.jpg";

	/**
	 * request attribute key for the information icon url
	 */
	public static final String INFO_ICON="INFO_ICON";

	/**
	 * request attribute key for the confirmation message to display on the confirmation dialog.
	 */
	public static final String CONFIRMATION_MESSAGE="CONFIRMATION_MESSAGE";

	/**
	 * {@inheritDoc}
	 */
	public void displayPage(HttpServletRequest req,HttpServletResponse res,PvcsServlet servlet) throws
			ServletException,IOException
	{
		// true asks for options to be initialised here, and unlike workspace creation this may
		// throw DeleteNotAllowedException for invalid focuses.
		initializeOptions(req,servlet,true);
		super.displayPage(req,res,servlet);
	}

	/**
	 * {@inheritDoc}
	 */
	public void processPage(HttpServletRequest req,HttpServletResponse res,PvcsServlet servlet) throws
			ServletException,IOException
	{
		SuiteServlet prs=(SuiteServlet)servlet;
		DeleteRevisionOptions popt=null;
		TextSelections sel=null;
		TextSelections tselections=null;

		try {
			CommandParameters parms=getOptionsFromUser(req,servlet);
			popt=(DeleteRevisionOptions)parms.getOptions();
			sel=tselections=(TextSelections)parms.getSelectionSet();

			// Validation failure keeps both the selections and the options in the request so the
			// dialog can be rebuilt with the user's values.
			popt.validate();

			// create the properties object with the command name
			AppletParameters props=new AppletParameters(popt,DELETE_ENTITY_COMMAND_NAME);

			// set the AppletParameters in as a request attribute
			req.setAttribute(props.getClass().getName(),props);

			// set the TextSelections value in the request
			if (tselections!=null)
				req.setAttribute(TextSelections.class.getName(),tselections);
		}
		catch (PvcsException runex) {
			// keep the selections and the options in the request
			if (tselections!=null)
				req.setAttribute(tselections.getClass().getName(),tselections);
			// Options stored under their class name are picked up by getDefaultCommandParameters
			// as an existing revision range.
			if (popt!=null)
				req.setAttribute(popt.getClass().getName(),popt);

			showError(req,res,servlet,runex);
			return;
		}

	    // forward this request to either the URL we were passed, or the default jsp
	    try {
			forwardIt(req,res,((GenericServlet)servlet).getServletConfig().getServletContext(),getJspURI(req,(String)req.getAttribute("pvcs.servlet.processJspURL")));
		}
		catch (Throwable t) {
			t.printStackTrace();
			showError(req,res,servlet,t);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected CommandParameters getOptionsFromUser(HttpServletRequest req,PvcsServlet servlet) throws
			PvcsException
	{
		CommandParameters parms=super.getOptionsFromUser(req,servlet);

		DeleteRevisionOptions opts=(DeleteRevisionOptions)parms.getOptions();

		// get the text selection set for the currently selected items.
		parms.setSelectionSet(getTextSelectionSet(req,servlet,null,false));

		return parms;
	}

	/**
	 * {@inheritDoc}
	 */
	protected CommandParameters getDefaultCommandParameters(HttpServletRequest req,PvcsServlet servlet) throws
			PvcsException
	{
		// create parameter list
		CommandParameters parms=new CommandParameters(null);

		// determine if we already have a set of text selections
		TextSelections sel=(TextSelections)req.getAttribute(TextSelections.class.getName());

		// determine if we already have a set of delete revision opts
		DeleteRevisionOptions dropts=(DeleteRevisionOptions)req.getAttribute(DeleteRevisionOptions.class.getName());

		// determine if the delete revision has the revision range set
		boolean revisionrangeset=(dropts!=null&&dropts.getRevisionRange()!=null);

		// create a selection set based on the selections which will become current value in the dialog.
		PvcsSelectionSet selset=null;

		if (sel!=null)
			selset=getEntitySelectionSet(servlet,sel);
        else
			selset=getEntitySelectionSet(req,servlet);

		if (selset==null)
			return parms;

		// ensure that the selset size is not 0
		if (selset.getSize()==0)
			throw new DeleteNotAllowedException(I18n.getStr(this,"CANNOT_DELETE_ROOT_WORKSPACE",
				"You cannot delete the Root Workspace."));

		// now get a simplified selection set based on the selection.
		TextSelections selections=getTextSelectionSet(selset);

		// if simplified selection list is empty, then it is not a valid delete selection
		if (selections.getSize()==0)
			throw new DeleteNotAllowedException();

		// if the first selected entity has no parent, then it is not a valid delete selection
		PvcsEntity first=(PvcsEntity)selset.getFirst();

		// An entity without a parent is the root, and deleting it is refused; the variable holds
		// true for the rejected case.
		boolean goodFocus=first.getParent()==null;

		if (goodFocus)
			throw new DeleteNotAllowedException();

		// set the text selection to our validated selections
		parms.setSelectionSet(selections);

		// if we had a valid delete revision opts, set the parms value, otherwise just instance a new one.
		if (dropts==null)
			dropts=new DeleteRevisionOptions();
		// Options passed from an earlier request are reused, which keeps a revision range the user
		// has already set.
		parms.setOptions(dropts);

		// set the info icon
		req.setAttribute(INFO_ICON,c_informationImageUrl);

		// get the first selection element
		SelectionElement selel=(SelectionElement)selections.getFirst();

		// determine if we have a single selection
		boolean singleselection=selections.getSize()==1;

		// set the message
		String msg="";

		// a set revision range is shown as a revision selection
		if (revisionrangeset!=false)
			selel=new SelectionElement(dropts.getRevisionRange(),3);

		// the workspace kind, private or public
		String userid=null;

		// Types 0 to 4 are project, folder, versioned file, revision and workspace; any other type
		// leaves the message empty.
		switch (selel.getType()) {
		case 0: // project
			if (singleselection)
				msg=I18n.getStr(this,"PROJECT_DELETE_SINGLE_SELECTION",
						"Are you sure you want to remove project \"{0}\" and all of its contents?  This action will not remove the archives.",
						selel.getValue());
			else
				msg=I18n.getStr(this,"PROJECT_DELETE_MULTIPLE_SELECTION",
						"Are you sure you want to remove these {0} projects and all of their contents?  This action will not remove the archives.",
						String.valueOf(selections.getSize()));
			break;
		case 1: // folder
			if (singleselection)
				msg=I18n.getStr(this,"FOLDER_DELETE_SINGLE_SELECTION",
						"Are you sure you want to remove folder \"{0}\" and all of its contents?  This action will not remove the archives.",
						selel.getValue());
			else
				msg=I18n.getStr(this,"FOLDER_DELETE_MULTIPLE_SELECTION",
						"Are you sure you want to remove these {0} folders and all of their contents?  This action will not remove the archives.",
						String.valueOf(selections.getSize()));
			break;
		case 2: // versioned file
			if (singleselection)
				msg=I18n.getStr(this,"FILE_DELETE_SINGLE_SELECTION",
						"Are you sure you want to remove the versioned file \"{0}\"?  This action will not remove the archive.",
						selel.getValue());
			else
				msg=I18n.getStr(this,"FILE_DELETE_MULTIPLE_SELECTION",
						"Are you sure you want to remove these {0} versioned files?  This action will not remove the archives.",
						String.valueOf(selections.getSize()));
			break;
		case 3: // revision
			msg=I18n.getStr(this,"REVISION_DELETE_SINGLE_SELECTION",
					"Are you sure you want to remove the revision \"{0}\"?",selel.getValue());

			// if no revision range was set yet, the containing versioned item becomes the selection
			// and the selected revision becomes the revision range of the delete revision opts.
			if (!revisionrangeset) {
				// at this point we need to find the parent of the current selection
				PvcsEntity entity=first.getParent();

				// search back until we find a versioned item
				while (entity!=null&&!entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
					entity=entity.getParent();

				// If no versioned item ancestor exists the selection is kept, but the revision
				// range is still set.
				if (entity!=null) {
					// place this entity in the selection set
					PvcsSelectionSet set=new PvcsSelectionSet();
					set.appendSelection(entity);
					TextSelections tselections=getTextSelectionSet(set);
					parms.setSelectionSet(tselections);
				}

				// create a new revision range based on the user selection
				dropts.setRevisionRange(selel.getValue());
			}
			break;
		case 4: // workspace
			// get the root of the entire project tree
			VmProjectRoot root=((VmServlet)servlet).getVmRoot();

			// also get the pvcsworkspace object for the selected workspace
			PvcsWorkspace ws=PvcsTypeManager.getPvcsWorkspace(first);

			// determine if the selected workspace can be deleted based on information in locator and
			// current login
			if (!workspaceCanBeDeleted(root,ws)) {
				// The active workspace and its ancestors cannot be deleted while they are in use
				// by the current login.
				throw new DeleteNotAllowedException(I18n.getStr(this,
						"CANNOT_DELETE_CURRENT_OR_PARENT_WORKSPACE",
						"You cannot delete this workspace because it is either the active workspace or a parent of the active workspace."));
			}

			// determine if this is a private or public workspace
			userid=null;

			// The owner test decides only the private or public word used in the confirmation
			// text.
			if (ws.getOwner().equals(root.getLocator().getRootLogin().getUserId()))
				userid=I18n.getStr(this,"WORKSPACE_PRIV","private");
			else
				userid=I18n.getStr(this,"WORKSPACE_PUBLIC","public");

			// if the selected entity has children, we need to warn the user.
			if (first.getPvcsContainer().hasChildren())
				msg=I18n.getStr(this,"WORKSPACE_DELETE_WITH_CHILDREN",
						"Are you sure you want to remove the {0} workspace \"{1}\" and all of its child workspaces?",
						new Object[] {userid,selel.getValue()});
			else
				msg=I18n.getStr(this,"WORKSPACE_DELETE_NO_CHILDREN",
						"Are you sure you want to remove the {0} workspace \"{1}\"?",
						new Object[] {userid,selel.getValue()});
			break;
		}

		// place the message in the attribute
		req.setAttribute(CONFIRMATION_MESSAGE,msg);

		return parms;
	}

	/**
	 * {@inheritDoc}
	 */
	protected PvcsOptions instanceOptions()
	{
		return new DeleteRevisionOptions();
	}

	/**
	 * Determines if the passed workspace can be deleted, i.e. it is neither the active
	 * workspace of the root login nor one of its parents.
	 *
	 * @param root - the project root
	 * @param ws - the workspace which is the focus of this deletion operation
	 *
	 * @return true if the workspace can be deleted, otherwise false.
	 */
	protected boolean workspaceCanBeDeleted(VmProjectRoot root,PvcsEntity ws)
	{
		// get the default workspace from the rootlogin
		PvcsWorkspace deftws=root.getLocator().getRootLogin().getWorkspace();

		// if there is no default workspace, the deletion is allowed
		if (deftws==null)
			return true;

		// if the selected entity is the default workspace, then we don't allow the deletion
		if (ws.getEntityPath().equals(deftws.getEntityPath()))
			return false;

		// make sure the workspace to delete is not an ancestor of the default
		boolean done=false;

		// The walk starts at the active workspace and moves up; reaching a null, unnamed or empty
		// named parent ends it.
		PvcsWorkspace pws=deftws;

		while (!done) {
			pws=pws.getParentWorkspace();

			// if we run out of path, just break out
			if (pws==null||pws.getName()==null||pws.getName().equals(""))
				done=true;

			// otherwise lets see if this parent is actually the workspace to delete
			else {
				// do they match, if so, don't do it
				if (pws.getEntityPath().equals(ws.getEntityPath()))
					return false;
			}
		}
		return true;
	}
}
