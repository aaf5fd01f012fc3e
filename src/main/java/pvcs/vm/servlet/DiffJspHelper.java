/*
 * Drives the show-differences dialog. getDefaultCommandParameters fills DiffOptions from the first
 * two selected entities and turns the selection into TextSelections for the dialog. processPage
 * reads the user's options and rebuilds TextSelections from the chosen items. It stores an
 * AppletParameters for the diff command and those selections as request attributes keyed by class
 * name, then forwards to the process JSP. getDefaultCommandParameters prefers a TextSelections
 * already on the request, and helpers map revision or versioned entities to their versioned item,
 * name, default revision and work location.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletContext;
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
import pvcs.vm.param.DiffOptions;
import pvcs.vm.param.VmNoSuchRevisionException;

public class DiffJspHelper extends VmDialogJspHelper
{
    public static final String DIFF_COMMAND_NAME = "diff";
    /**
     * Lazily cached Class for pvcs.http.TextSelections; its name is the request attribute key
     * under which TextSelections are both stored and read back.
     */
    static Class textSelectionsClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error, so callers handle no checked
	 * exception.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

    public void displayPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, PvcsServlet pvcsservlet)
      throws ServletException, IOException
    {
        // initializeOptions runs before the inherited displayPage, so the dialog is rendered after
        // the options are prepared.
        initializeOptions(httpservletrequest, pvcsservlet, false);
        super.displayPage(httpservletrequest, httpservletresponse, pvcsservlet);
    }

    public void processPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, PvcsServlet pvcsservlet)
      throws ServletException, IOException
    {
        TextSelections textselections = null;
        try
        {
            // This calls the override below, so the selection set is the TextSelections built by
            // getDiffTextSelectionSet, which is what makes the casts that follow hold.
            CommandParameters commandparameters = getOptionsFromUser(httpservletrequest, pvcsservlet);
            DiffOptions diffoptions = (DiffOptions)commandparameters.getOptions();
            textselections = (TextSelections)commandparameters.getSelectionSet();
            SuiteHttpSession suitehttpsession = (SuiteHttpSession)pvcsservlet.getPvcsHttpSession(httpservletrequest);
            // The client options are wrapped for the command named diff and kept on the request
            // under the AppletParameters class name.
            AppletParameters appletparameters = new AppletParameters(diffoptions.getClientOptions(), "diff");
            httpservletrequest.setAttribute(appletparameters.getClass().getName(), appletparameters);
            if(textselections != null)
                httpservletrequest.setAttribute((textSelectionsClass != null ? textSelectionsClass : (textSelectionsClass = classForName("pvcs.http.TextSelections"))).getName(), textselections);
        }
        catch(PvcsException pvcsexception)
        {
            // If the options were read but a later step threw, the selections already built are
            // still put on the request before the error page is shown.
            if(textselections != null)
                httpservletrequest.setAttribute(textselections.getClass().getName(), textselections);
            showError(httpservletrequest, httpservletresponse, pvcsservlet, pvcsexception);
            return;
        }
        try
        {
            ServletContext servletcontext = pvcsservlet.getServletConfig().getServletContext();
            String processJspURI = getJspURI(httpservletrequest, (String)httpservletrequest.getAttribute("pvcs.servlet.processJspURL"));
            forwardIt(httpservletrequest, httpservletresponse, servletcontext, processJspURI);
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
            showError(httpservletrequest, httpservletresponse, pvcsservlet, throwable);
            return;
        }
    }

    protected CommandParameters getOptionsFromUser(HttpServletRequest httpservletrequest, PvcsServlet pvcsservlet)
      throws PvcsException
    {
        // The inherited parse supplies the DiffOptions; the selection set it produced is then
        // replaced by one derived from the FIRST_ITEM and SECOND_ITEM values.
        CommandParameters commandparameters = super.getOptionsFromUser(httpservletrequest, pvcsservlet);
        commandparameters.setSelectionSet(getDiffTextSelectionSet(httpservletrequest, pvcsservlet, (DiffOptions)commandparameters.getOptions()));
        return commandparameters;
    }

    protected CommandParameters getDefaultCommandParameters(HttpServletRequest httpservletrequest, PvcsServlet pvcsservlet)
      throws PvcsException
    {
        DiffOptions diffoptions = new DiffOptions();
        CommandParameters commandparameters = new CommandParameters(diffoptions);
        // A TextSelections left on the request takes priority over the entity selection named by
        // the request's own parameters.
        TextSelections textselections = (TextSelections)httpservletrequest.getAttribute((textSelectionsClass != null ? textSelectionsClass : (textSelectionsClass = classForName("pvcs.http.TextSelections"))).getName());
        PvcsSelectionSet pvcsselectionset;
        if(textselections != null)
            pvcsselectionset = getEntitySelectionSet(pvcsservlet, textselections);
        else
            pvcsselectionset = getEntitySelectionSet(httpservletrequest, pvcsservlet);
        // With nothing selected, the caller gets blank DiffOptions and no selection set.
        if(pvcsselectionset == null)
        {
            return commandparameters;
        } else
        {
            // Whether the request carries full entity paths decides if item names are written as
            // paths or as bare names.
            boolean richNamesOption = VmServlet.containsFullEntityPath(httpservletrequest);
            pvcsselectionset = initOptions(pvcsselectionset, diffoptions, richNamesOption);
            diffoptions.setStringProperty("DIALOG_TITLE", I18n.getStr(this, "REPORT_DIFFERENCES_DIALOG_TITLE", "Show Differences"));
            diffoptions.setBooleanProperty("IGNORE_WHITESPACE", false);
            // The dialog's selection is built from the versioned items returned by initOptions,
            // not the originally selected revisions.
            commandparameters.setSelectionSet(getTextSelectionSet(pvcsselectionset));
            return commandparameters;
        }
    }

    protected PvcsSelectionSet initOptions(PvcsSelectionSet pvcsselectionset, DiffOptions diffoptions, boolean richNamesOption)
      throws PvcsException
    {
        // Both workfile properties take the first entity's check-out location. Example: selecting
        // revisions named 1.2 and 1.3 of one file sets FIRST_ITEM and SECOND_ITEM to that file,
        // the two revisions to 1.2 and 1.3, and both workfiles to one location.
        PvcsEntity pvcsentity = (PvcsEntity)pvcsselectionset.getFirst();
        String checkOutLocation = getCheckOutLocation(pvcsentity);
        if(pvcsselectionset.getSize() > 0)
        {
            diffoptions.setStringProperty("FIRST_ITEM", getVersionedItemName(pvcsentity, richNamesOption));
            diffoptions.setStringProperty("FIRST_REVISION", getDefaultRevision(pvcsentity));
            diffoptions.setStringProperty("FIRST_WORKFILE", checkOutLocation);
            diffoptions.setStringProperty("SECOND_WORKFILE", checkOutLocation);
        }
        if(pvcsselectionset.getSize() > 1)
        {
            PvcsEntity pvcsentity1 = (PvcsEntity)pvcsselectionset.getSelection(1);
            diffoptions.setStringProperty("SECOND_ITEM", getVersionedItemName(pvcsentity1, richNamesOption));
            diffoptions.setStringProperty("SECOND_REVISION", getDefaultRevision(pvcsentity1));
        } else
        {
            diffoptions.setStringProperty("SECOND_ITEM", "");
            diffoptions.setStringProperty("SECOND_REVISION", "");
        }
        // Each selection is replaced by its versioned item when it has one and kept as it is
        // otherwise, so size and order match the input; two revisions of one item yield that item
        // twice.
        PvcsSelectionSet pvcsselectionset1 = new PvcsSelectionSet();
        VmVersionedItem vmversioneditem = null;
        int i = 0;
        do
        {
            if(i >= pvcsselectionset.getSize())
                break;
            vmversioneditem = getVersionedItem((PvcsEntity)pvcsselectionset.getSelection(i));
            pvcsselectionset1.appendSelection(vmversioneditem == null ? (PvcsEntity)pvcsselectionset.getSelection(i) : vmversioneditem);
            i++;
        } while(true);
        return pvcsselectionset1;
    }

    protected VmVersionedItem getVersionedItem(PvcsEntity pvcsentity)
    {
        VmVersionedItem vmversioneditem = null;
        // A revision item maps to the versioned item that owns it, a versioned item to itself, and
        // anything else to null.
        if(pvcsentity.isA(VmTypeManager.REVISIONITEM_ATTRID))
            vmversioneditem = VmTypeManager.getVmRevisionItem(pvcsentity).getVmVersionedItem();
        else
        if(pvcsentity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
            vmversioneditem = VmTypeManager.getVmVersionedItem(pvcsentity);
        if(vmversioneditem != null)
            return vmversioneditem;
        else
            return null;
    }

    /**
     * richNamesOption picks the full entity path over the bare name; an entity that is neither kind
     * gives "".
     */
    protected String getVersionedItemName(PvcsEntity pvcsentity, boolean richNamesOption)
    {
        PvcsEntity pvcsentity1 = getVersionedItem(pvcsentity);
        String itemName = null;
        if(pvcsentity1 != null)
            if(richNamesOption)
                itemName = pvcsentity1.getEntityPath();
            else
                itemName = pvcsentity1.getName();
        else
            itemName = "";
        return itemName;
    }

    protected String getDefaultRevision(PvcsEntity pvcsentity)
      throws VmNoSuchRevisionException
    {
        // A null entity, or one of neither type, gives an empty revision.
        String revision = "";
        if(pvcsentity != null && pvcsentity.isA(VmTypeManager.REVISIONITEM_ATTRID))
        {
            // For a revision item, its own name serves as the revision.
            revision = pvcsentity.getName();
        } else
        {
            if(pvcsentity != null && pvcsentity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
            {
                VmVersionedItem vmversioneditem = VmTypeManager.getVmVersionedItem(pvcsentity);
                revision = vmversioneditem.getDefaultRevision();
                // a '*' in the default revision is resolved to the branch tip
                if(revision.indexOf('*') > 0)
                    revision = vmversioneditem.getBranchTip(revision);
            }
            return revision;
        }
        return revision;
    }

    protected PvcsOptions instanceOptions()
    {
        return new DiffOptions();
    }

    protected String getCheckOutLocation(PvcsEntity pvcsentity)
    {
        // Three sources are tried in turn: the check-out location recorded by LockInfoSelector,
        // then the versioned item's work path, then a work path computed by WorkPathCmdOptions for
        // the entity.
        String location = null;
        VmVersionedItem vmversioneditem = null;
        if(pvcsentity != null && pvcsentity.isA(VmTypeManager.REVISIONITEM_ATTRID))
        {
            VmRevisionItem vmrevisionitem = VmTypeManager.getVmRevisionItem(pvcsentity);
            location = LockInfoSelector.getCheckOutLocation(vmrevisionitem);
            vmversioneditem = vmrevisionitem.getVmVersionedItem();
        } else
        if(pvcsentity != null && pvcsentity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
        {
            vmversioneditem = VmTypeManager.getVmVersionedItem(pvcsentity);
            location = LockInfoSelector.getCheckOutLocation(vmversioneditem);
        }
        // An entity of neither type has no versioned item here, so it goes straight to the
        // computed work path.
        if(vmversioneditem != null && location == null)
            location = vmversioneditem.getWorkPath().getPath();
        if(location == null)
        {
            WorkPathCmdOptions workpathcmdoptions = new WorkPathCmdOptions("", pvcsentity);
            location = workpathcmdoptions.getComputedWorkpath(false);
        }
        return location;
    }

    protected TextSelections getDiffTextSelectionSet(HttpServletRequest httpservletrequest, PvcsServlet pvcsservlet, DiffOptions diffoptions)
      throws PvcsException
    {
        TextSelections textselections = new TextSelections();
        VmProjectRoot vmprojectroot = ((VmServlet)pvcsservlet).getVmRoot();
        // The decoded Base_Entity_Path parameter anchors the item names; when it is null, the
        // result has an empty base path and no selections.
        String baseEntityPath = URLUTF8Codec.decode(httpservletrequest.getParameter("Base_Entity_Path"));
        if(baseEntityPath == null)
        {
            textselections.setBaseEntityPath("");
            return textselections;
        }
        // A trailing slash is ensured, so /proj/src becomes /proj/src/ while /proj/src/ stays as
        // it is.
        if(!baseEntityPath.endsWith("/"))
            baseEntityPath = (new StringBuffer(baseEntityPath)).append("/").toString();
        textselections.setBaseEntityPath(baseEntityPath);
        String items = null;
        // TYPE defaults to 1. Types 1 and 2 use FIRST_ITEM alone, and type 3 joins both items with
        // a comma, so a.c and b.c give a.c,b.c. Any other type returns the selections with only
        // the base path set.
        switch(diffoptions.getIntPropertySafe("TYPE", 1))
        {
        case 1: // '\001'
        case 2: // '\002'
            items = diffoptions.getStringPropertySafe("FIRST_ITEM");
            break;

        case 3: // '\003'
            items = diffoptions.getStringPropertySafe("FIRST_ITEM");
            StringBuffer stringbuffer = new StringBuffer();
            if(items != null)
            {
                stringbuffer.append(items);
                stringbuffer.append(",");
                items = diffoptions.getStringPropertySafe("SECOND_ITEM");
                if(items != null)
                {
                    stringbuffer.append(items);
                    // When SECOND_ITEM is null, items stays as that null, so the type-3 copy is
                    // skipped.
                    items = stringbuffer.toString();
                }
            }
            break;

        default:
            return textselections;
        }
        // An empty item string is treated like a missing one, so no selections are copied.
        if(items != null && items.length() == 0)
            items = null;
        if(items != null)
        {
            // The comma-joined item names are resolved against the project root and added as file
            // selections.
            copySelections(vmprojectroot, textselections, items, diffoptions, false, SelectionElement.FILE_SELECTION);
            return textselections;
        }
        return textselections;
    }
}
