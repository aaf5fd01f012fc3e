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
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.OptionsWorkspace;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.VmDefaultCommandOptions;

/**
 * Dialog helper for creating a workspace below the current focus; the focus decides the parent
 * name shown in the title and whether only private children may be made.
 */
public class CreateWorkspaceJspHelper extends VmDialogJspHelper
{
	/**
	 * The name of the command, passed along with the applet parameters.
	 */
	public static final String CREATE_WORKSPACE_COMMAND_NAME= "createworkspace";

	/**
	 * {@inheritDoc}
	 */
	public void displayPage(HttpServletRequest req,HttpServletResponse res,PvcsServlet servlet) throws
			ServletException,IOException
	{
		// Options are initialised before the base class renders, so the dialog shows the defaults
		// built by getDefaultCommandParameters.
		initializeOptions(req,servlet,false);
		super.displayPage(req,res,servlet);
	}

	/**
	 * {@inheritDoc}
	 */
	public void processPage(HttpServletRequest req,HttpServletResponse res,PvcsServlet servlet) throws
			ServletException,IOException
	{
		SuiteServlet prs=(SuiteServlet)servlet;
		OptionsWorkspace popt=null;
		TextSelections sel=null;
		TextSelections tselections=null;

		try {
			CommandParameters parms=getOptionsFromUser(req,servlet);
			popt=(OptionsWorkspace)parms.getOptions();
			// sel and tselections start as the same reference; sel is kept so the error path can
			// tell whether the user supplied any selection.
			sel=tselections=(TextSelections)parms.getSelectionSet();

			// Validation runs before the AppletParameters are built, so invalid options never
			// reach the request and go to the error page instead.
			popt.validate();

			// create the properties object with the command name
			AppletParameters props=new AppletParameters(popt,CREATE_WORKSPACE_COMMAND_NAME);

			// set the AppletParameters in as a request attribute
			req.setAttribute(props.getClass().getName(),props);

			// set the TextSelections value in the request
			if (tselections!=null)
				req.setAttribute(TextSelections.class.getName(),tselections);
			// if we don't have a text selection set, then reset the attribute to the root workspace.
			else {
				// With no selection the focus was the root workspace, so the request is given a
				// selection based at the root workspace path.
				tselections=new TextSelections();
				tselections.setBaseEntityPath("/@/RootWorkspace");
				req.setAttribute(TextSelections.class.getName(),tselections);
			}
		}
		catch (PvcsException runex) {
			// set the TextSelections value in the request
			if (sel!=null)
				req.setAttribute(tselections.getClass().getName(),tselections);
			// if we don't have a text selection set, then reset the attribute to the root workspace.
			else {
				// The root workspace path is restored on error too, so the redisplayed dialog
				// keeps a focus when the user gave none.
				tselections=new TextSelections();
				tselections.setBaseEntityPath("/@/RootWorkspace");
				req.setAttribute(tselections.getClass().getName(),tselections);
			}

			showError(req,res,servlet,runex);
			return;
		}

	    // forward this request to either the URL we were passed, or the default jsp
	    try {
			// The JSP named in the pvcs.servlet.processJspURL request attribute is used when
			// present; getJspURI supplies the default otherwise.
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

		// update the selections
		parms.setSelectionSet(getTextSelectionSet(req,servlet,(OptionsWorkspace)parms.getOptions(),false));
		return parms;
	}

	/**
	 * {@inheritDoc}
	 */
	protected CommandParameters getDefaultCommandParameters(HttpServletRequest req,PvcsServlet servlet) throws
			PvcsException
	{
		// obtain a new set of options
		OptionsWorkspace popt=new OptionsWorkspace();

		// create parameter list
		CommandParameters parms=new CommandParameters(popt);

		// selection set for the current focus
		PvcsSelectionSet selset=null;

		// Selections left in the request by an earlier processPage take precedence over those
		// decoded from the request itself.
		TextSelections sel=(TextSelections)req.getAttribute(TextSelections.class.getName());

		if (sel!=null)
			selset=getEntitySelectionSet(servlet,sel);
		else
			selset=getEntitySelectionSet(req,servlet);

		// With no resolvable focus, the options are returned bare, without a title or
		// PRIVATE_PARENT flag.
		if (selset==null)
			return parms;

		new VmDefaultCommandOptions();
		// Command defaults are copied into the new options before the dialog specific properties
		// are set, so the properties below are not overwritten.
		setOptions(popt,new CmdOptionsWorkspace(null,null,null));

		String name=null;

		// if the current focus is the root workspace, then we can only create a child public
		// workspace
		if (selset.getSize()==0) {
			// An empty selection set means the root workspace is the focus, and the base public
			// workspace name is used in the title.
			name=PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
			// note: no selections so no selection set is set
		}

		// the current focus is not the root workspace
		else {
			TextSelections selections=getTextSelectionSet(selset);
			parms.setSelectionSet(selections);

			// Only the first selection names the parent in the title; any further selections are
			// ignored here.
			SelectionElement element=(SelectionElement)selections.getFirst();
			name=element.getValue();
		}

		// For example a focus named "Dev" gives the title New Workspace in "Dev".
		String title=I18n.getStr(this,"CREATE_WORKSPACE_DIALOG_TITLE",
				"New Workspace in \"{0}\" ",name);
		popt.setStringProperty("DIALOG_TITLE",title);

		// now determine if we are a private or public workspace, assume public, ie. false
		popt.setBooleanProperty("PRIVATE_PARENT",false);

		// get the root of the entire project tree
		PvcsProjectRoot root=((VmServlet)servlet).getVmRoot();

		// if our focus is in a private workspace, then we are private and therefore can
		// only create children private workspaces.
		if (selset.getSize()!=0) {
			// A parent owned by the logged in user counts as private, which limits the new
			// workspace to private.
			PvcsWorkspace ws=PvcsTypeManager.getPvcsWorkspace((PvcsEntity)selset.getFirst());
			if (ws.getOwner().equals(root.getLocator().getRootLogin().getUserId()))
				popt.setBooleanProperty("PRIVATE_PARENT",true);
		}

		// if the current user does not have create public workspace privileges, then
		// this user can only create private workspaces
		if (!root.getLocator().getAdmin().getUser(root.getLocator().getRootLogin().
				getUserId()).canCreatePublicWorkspace())
			popt.setBooleanProperty("PRIVATE_PARENT",true);

		return parms;
	}

	/**
	 * {@inheritDoc}
	 */
	protected PvcsOptions instanceOptions()
	{
		return new OptionsWorkspace();
	}
}
