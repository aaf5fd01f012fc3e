/*
 * Drives the report-differences dialog. displayPage initializes options before the inherited page
 * display. processPage reads the posted options, stores them as AppletParameters on the request
 * and forwards to the JSP URI named by a request attribute. getDefaultCommandParameters seeds
 * reference and target properties from the current selection through setFileOptions.
 * getOptionsFromUser post-processes submitted options and rebuilds text selections from them
 * through getDiffTextSelectionSet. The TextSelections class object is loaded once, cached in a
 * static field, and its name is the request attribute key for the selections.
 */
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
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.ReportDifferencesOptions;

public class ReportDifferencesJspHelper extends VmDialogJspHelper
{
	public static final String VDIFF_COMMAND_NAME = "reportdifferences";
	
	public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)throws ServletException, IOException
	{
		// Options are initialized here so that the inherited display already has them when it
		// renders the page.
		initializeOptions(request, servlet, false);
		super.displayPage(request, response, servlet);
	}

	public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)throws ServletException, IOException
	{
        TextSelections textSelectionSet=null;
	    
		try
		{
			boolean contextShouldBeNew=true;
            CommandParameters parameters = getOptionsFromUser(request, servlet);
            ReportDifferencesOptions options = (ReportDifferencesOptions)parameters.getOptions();
            textSelectionSet = (TextSelections)parameters.getSelectionSet();
            SuiteHttpSession session=(SuiteHttpSession)servlet.getPvcsHttpSession(request);
            AppletParameters appletParams = new AppletParameters(options,VDIFF_COMMAND_NAME);
			// The attribute is keyed by the AppletParameters class name, so a JSP can look it up
			// by that name.
			request.setAttribute(appletParams.getClass().getName(),appletParams);
			// Keyed by the TextSelections class name, the same key getDefaultCommandParameters
			// reads back from the request.
			if(textSelectionSet!=null)
			    request.setAttribute((textSelectionsClass==null?(textSelectionsClass=loadClass("pvcs.http.TextSelections")):textSelectionsClass)
                    	.getName(), textSelectionSet);
	    }catch(PvcsException e){
	        // This is non-null only if getOptionsFromUser already returned, so selections read
	        // before a later failure stay on the request for the error path.
	        if(textSelectionSet!=null)
	            request.setAttribute(textSelectionSet.getClass().getName(),textSelectionSet);
			showError(request, response, servlet, e);
			return;
		}
		try{
			// The target JSP comes from the "pvcs.servlet.processJspURL" request attribute. Any
			// Throwable, including a failed forward, is printed and routed to showError.
			forwardIt(request, response, servlet.getServletConfig().getServletContext(), getJspURI(request, (String)request.getAttribute("pvcs.servlet.processJspURL")));
		}catch(Throwable e){
			e.printStackTrace();
	        showError(request, response, servlet, e);		
		}
	}
	
	protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet) throws PvcsException
	{
		final CommandParameters parameters = super.getOptionsFromUser(request, servlet);
		final ReportDifferencesOptions options = (ReportDifferencesOptions) parameters.getOptions();
		// Post-processing must run first because getDiffTextSelectionSet reads DIFFERENCE_TYPE,
		// REFERENCE_FILE and TARGET_FILE from these options.
		new VmDefaultCommandOptions().postProcessReportDifferencesCmdOptions(options);
		parameters.setSelectionSet(getDiffTextSelectionSet(request, servlet, options));
		return parameters; 
	}

	protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet) throws PvcsException
	{
		final ReportDifferencesOptions options = new ReportDifferencesOptions();

		CommandParameters parameters = new CommandParameters(options);
		// TextSelections already stored on the request take precedence; only without them is the
		// selection derived from the request itself.
		TextSelections tss=(TextSelections)request.getAttribute((textSelectionsClass==null?(textSelectionsClass=loadClass("pvcs.http.TextSelections")):textSelectionsClass).getName());

		PvcsSelectionSet sel = tss!=null?getEntitySelectionSet(servlet, tss):getEntitySelectionSet(request, servlet);
		// With no selection, the options are returned blank, without even a dialog title.
		if (sel == null)
			return parameters;

		PvcsSelectionSet entitySelectionSet = new PvcsSelectionSet();
		// The call fills entitySelectionSet, whose size below decides how the reference and target
		// are set.
		setOptions(options,new VmDefaultCommandOptions().initializeReportDifferencesCmdOptions(sel, entitySelectionSet));
		
		//
		// PVCS Parameters
		//
		if (entitySelectionSet.getSize() >= 1)
		{
			PvcsEntity entity = (PvcsEntity) entitySelectionSet.getFirst();
			setFileOptions(entity, options, "REFERENCE_FILE", "CLIENT_REFERENCE_WORKFILE");
	        // Exactly two entities give a separate target; three or more also fall to the branch
	        // below, so their extra items are ignored.
	        if (entitySelectionSet.getSize() == 2)
	        	setFileOptions((PvcsEntity) entitySelectionSet.getSelection(1), options, "TARGET_FILE", "CLIENT_TARGET_WORKFILE");
	        else
	        {
	        	// If the selection had only one item, default the target
	        	// workfile to the computed workpath of the selected item
	        	options.setStringProperty("CLIENT_TARGET_WORKFILE", new WorkPathCmdOptions("", entity).getComputedWorkpath(false));
	        }
		}
		
		options.setStringProperty("DIALOG_TITLE", I18n.getStr(this, "REPORT_DIFFERENCES_DIALOG_TITLE", "Show Differences"));
		parameters.setSelectionSet(getTextSelectionSet(entitySelectionSet));
		return parameters;
	}
    
	protected PvcsOptions instanceOptions()
	{
		return new ReportDifferencesOptions();
	}
	
	/**
	 * Writes the archive name to archiveProp and a workfile path to workfileProp, returning that
	 * workfile. If the entity is neither a revision nor a versioned item, or is null, only the
	 * computed workpath is written and null is returned.
	 */
	protected String setFileOptions(PvcsEntity entity, ReportDifferencesOptions options, String archiveProp, String workfileProp)
	{
		String workfile = null;
		VmVersionedItem archive = null;
		if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
		{
			VmRevisionItem revision = VmTypeManager.getVmRevisionItem(entity);
			archive = revision.getVmVersionedItem();
			// NB: The revision may not be checked out, in which case this call will return null
			workfile = LockInfoSelector.getCheckOutLocation(revision);
		}
		else if (entity != null && entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
		{
			archive = VmTypeManager.getVmVersionedItem(entity);
			// NB: The revision may not be checked out, in which case this call will return null
			workfile = LockInfoSelector.getCheckOutLocation(archive);
		}
		
		if (archive != null)
		{
			// Without a checkout location, the archive's own work path is used.
			if (workfile == null)
				workfile = archive.getWorkPath().getPath();
			options.setStringProperty(archiveProp, archive.getName());
        	options.setStringProperty(workfileProp, workfile);
        	return workfile;
		}
		else
		{
			// The entity may be null here; it is passed unchanged to WorkPathCmdOptions.
			options.setStringProperty(workfileProp, new WorkPathCmdOptions("", entity).getComputedWorkpath(false));
			return null;
		}
	}
	
    /**
     * Rebuilds file selections from option strings, relative to the Base_Entity_Path request
     * parameter.
     */
    protected TextSelections getDiffTextSelectionSet(HttpServletRequest request,PvcsServlet servlet,ReportDifferencesOptions options)throws PvcsException
    {
        TextSelections tss=new TextSelections();
     	VmProjectRoot root=((VmServlet)servlet).getVmRoot();

     	String baseEntityPath=URLUTF8Codec.decode(request.getParameter("Base_Entity_Path"));
        // A missing base path yields an empty base and no selections.
        if(baseEntityPath==null){
            tss.setBaseEntityPath("");
            return tss;
        }
        // The trailing slash lets selection names be appended directly, e.g. "/proj" becomes
        // "/proj/".
        if(!baseEntityPath.endsWith("/"))
        	baseEntityPath+="/";
        tss.setBaseEntityPath(baseEntityPath);

        //
        // convert list of selected items as string properties to array of selections
        //
        String selectedRevisions=null;
        // DIFFERENCE_TYPE defaults to 0. Types 0 and 1 select only the reference; any value other
        // than 0, 1 or 2 returns the set without selections.
        switch(options.getIntPropertySafe("DIFFERENCE_TYPE", 0)) 
        {
	        case 0:
	        case 1:
	            selectedRevisions=options.getStringPropertySafe("REFERENCE_FILE");
	            break;
	        // Type 2 joins reference and target with a comma, e.g. "a.java" and "b.java" give
	        // "a.java,b.java". If either is null, selectedRevisions ends up null and nothing is
	        // selected.
	        case 2:
	            StringBuffer sb=new StringBuffer();
		            selectedRevisions=options.getStringPropertySafe("REFERENCE_FILE");
		            if(selectedRevisions!=null){
		            	sb.append(selectedRevisions);
		            	sb.append(",");
		            	selectedRevisions=options.getStringPropertySafe("TARGET_FILE");
			            if(selectedRevisions!=null){
			            	sb.append(selectedRevisions);
		                	selectedRevisions = sb.toString();
                    	}
		            }
	            break;
	        default:
	            return tss;
        }
        
        // An empty string counts as no selection.
        if(selectedRevisions!=null && selectedRevisions.length()==0)
        	selectedRevisions=null;
        if(selectedRevisions!=null)
        	copySelections(root,tss,selectedRevisions,options,false,SelectionElement.FILE_SELECTION);
        return tss;
    }
    
    /**
     * Filled lazily by the callers' null checks.
     */
    static Class textSelectionsClass;
    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need not declare a
     * checked exception.
     */
    static Class loadClass(String className){
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
