package pvcs.applet;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.Debug;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.AppletParameters;
import pvcs.http.CmdRequest;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenItemResponse;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;

/**
 * <p/> This is the superclass that handles executing ListChildren cmds. it
 * holds the setting for recursion and is a superclass for all of the
 * recursible client commands in the applet. This also holds helper methods for
 * getting the selected file list and for getting a list of versioned items.
 * <p/> For instance, getVersionedItemsOnly(), returns a TextSelections object,
 * of the selected files, it discards all non-versioned files and recurses
 * through any directories in the selection.
 */
public abstract class RecursiveAppletCmd extends Command
{
    public static final String RECURSIVE = "RECURSIVE";
    public static final String REVISION_NUMBER = "REVISION_NUMBER";
    
    /** ListChildren flavor: versioned children of a container. */
    private static final int FLAVOR_CONTAINER = 1;
    /** ListChildren flavor: versioned children of a container, with checkout locations. */
    private static final int FLAVOR_CONTAINER_WITH_CHECKOUT_LOCS = 2;
    /** ListChildren flavor: a single item, with its checkout location. */
    private static final int FLAVOR_ITEM_WITH_CHECKOUT_LOC = 3;
    
    protected String m_listChildrenMessage = null;
    protected int m_pingCounter = 0;
    protected int m_current = 0;
    protected int m_childCount = 0;
    
    public RecursiveAppletCmd(
            AppletParameterCmdRequest parameters,
            URL context)
    {
        super(parameters, context);
    }
    
    public TextSelections getVersionedItemsOnly()
    {
        return getVersionedItemsOnly(false);
    }
    
    public TextSelections getVersionedItemsWithPaths(boolean validate)
    {
        return getVersionedItemsOnly(validate, true);
    }
    
    public TextSelections getVersionedItemsOnly(boolean validate)
    {
        return getVersionedItemsOnly(validate, false);
    }
    
    /**
     * This method accepts a list of selected items, as a TextSelections
     * object, from any Command. The list may include directories and / or files,
     * either versioned or unversioned, as well as the project root.
     * <p/> The passed in list is parsed and passed to a method which will
     * recurse through any directories in the list returning an enumeration of
     * versioned items only.
     * 
     * @param validate
     *            If true, the children of all selections are fetched from the
     *            server in one batched request up front. If false, each
     *            selection is listed with its own request.
     * @param wantWorkfilenames
     *            If true, checkout location information is requested as well.
     * @return TextSelections A list of versioned items, as a TextSelections
     *         object, that has been set up with a base entity path. Elements in
     *         the list have paths relative to the base entity path.
     */
    public TextSelections getVersionedItemsOnly(boolean validate, boolean wantWorkfilenames)
    {
        // liveChildren is assigned on every path that reads it: per selection when not validating,
        // from the batched responses when validating.
        Vector liveChildren;
        TextSelections def, results;
        String entityPath = null;
        int listChildrenItemCounter = 0;
        SelectionElement curFirst;
        boolean listVersionedFiles = false;
        
        // this one gets sent to server:
        def = getCmdRequestTextSelections();
        
        if (def == null)
            return def;
        
        // this one gets returned, and worked on:
        results = new TextSelections();
        
        // This one needs to be the same path as def, so the engine-side known
        // commands can convert link files to basemasters and shadows.
        entityPath = def.getBaseEntityPath();
        
        results.setBaseEntityPath(entityPath);
        
        // selections of type 0 or 1 are resolved to their versioned children
        curFirst = (SelectionElement) def.getFirst();
        // Only the first selection's type decides the mode for the whole list, so a mixed
        // selection is handled as if every entry had that type.
        if ((curFirst.getType() == 0)
                || (curFirst.getType() == 1))
        {
            listVersionedFiles = true;
        }
        
        // We need to get CheckoutLocation infomation for just filenames. so use
        // this to change results. Used as the flavor parameter to listChildren.
        int listChildrenFlavor = FLAVOR_CONTAINER;
        
        // With workfile names wanted, a container selection asks for children with checkout
        // locations, while any other selection asks for the item itself with its checkout
        // location.
        if (wantWorkfilenames)
        {
            if (listVersionedFiles)
            {
                listChildrenFlavor = FLAVOR_CONTAINER_WITH_CHECKOUT_LOCS;
            }
            else
            {
                listChildrenFlavor = FLAVOR_ITEM_WITH_CHECKOUT_LOC;
            }
        }
        
        Vector listChildrenResponses = null;
        // if the user wants the 'slow accurate way'
        if (validate)
        {
            // if we are listing versioned files, or listing all
            if (listVersionedFiles || wantWorkfilenames)
            {
                // we need to make up a vector of a vector of parent paths for
                // the list children request as the driver of the recurser
                Vector allParentPaths = new Vector();
                // Paths are collected in selection order; the per-selection loop below later takes
                // batched responses by the same position, so both must walk def.getSelections() in
                // the same order.
                for (Enumeration allEnum = def.getSelections(); (allEnum != null)
                        && allEnum.hasMoreElements();)
                {
                    allParentPaths.addElement(((SelectionElement) allEnum
                            .nextElement()).getValue());
                }
                
                // make sure we are still OK:
                int selSize = allParentPaths.size();
                // An empty path list is never sent, because the batched listChildren would then
                // dereference a null request when marking the last one complete.
                if (selSize > 0)
                {
                    if (listVersionedFiles)
                    {
                        m_listChildrenMessage = I18n.getStr(this, "GETTING_VERSIONED_FILE_LIST",
                                "Contacting server for Versioned File list.");
                    }
                    else
                    {
                        m_listChildrenMessage = I18n
                                .getStr(this, "GETTING_VERSIONED_FILE_INFO_CHECKOUT",
                                        "Contacting server for Checkout Locations.");
                    }
                    showProgress(m_listChildrenMessage, 0, -1);
                    
                    listChildrenResponses = listChildren(entityPath, allParentPaths,
                            listChildrenFlavor);
                }
            }
        }
        
        for (Enumeration top = def.getSelections(); (top != null) && top.hasMoreElements();)
        {
            SelectionElement element = (SelectionElement) top.nextElement();
            
            String elementValue;
            
            if (element.getValue().equals("/"))
                elementValue = I18n.getStr(this, "PROJECT_ROOT_NAME", "Project Root");
            else
                elementValue = element.getValue();
            
            // m_current is a field and is never reset here, so calling this method twice on one
            // command keeps counting up past def.getSize().
            m_current++;
            showProgress(I18n.getStr(this, "PREPROCESSING_FILE_LIST",
                    "Pre-processing Selected Files list..."), m_current, def.getSize());
            
            // selections that need no listing are passed through unchanged
            if (!listVersionedFiles && !wantWorkfilenames)
            {
                results.appendSelection(element);
            }
            // the user wants everything or just versioned items, give them a
            // vector of children.
            else
            {
                // ask the server for the children of this selection
                if (!validate)
                {
                    m_listChildrenMessage = I18n.getStr(this, "GETTING_VERSIONED_FILE_INFO",
                            "Contacting server for information about {0}.", elementValue);
                    showProgress(m_listChildrenMessage, m_current, def.getSize());
                    liveChildren = listChildren(entityPath + element.getValue(), listChildrenFlavor);
                }
                // use the values found earlier
                else
                {
                    // If the batch returned fewer lists than there are selections, the remaining
                    // selections simply yield no children instead of failing.
                    if ((listChildrenResponses != null)
                            && (listChildrenResponses.size() > listChildrenItemCounter))
                    {
                        liveChildren = (Vector) listChildrenResponses.elementAt(listChildrenItemCounter++);
                    }
                    else
                    {
                        liveChildren = new Vector();
                    }
                }
                
                int childCounter = 0;
                
                for (Enumeration fileList = liveChildren.elements(); (fileList != null)
                        && fileList.hasMoreElements();)
                {
                    ListChildrenItemResponse child = (ListChildrenItemResponse) fileList
                            .nextElement();
                    
                    String preprocessingMessage = I18n.getStr(this, "PREPROCESSING_VERSIONED_FILES",
                            "Pre-processing {0} Versioned Files.", elementValue);
                    showProgress(preprocessingMessage, ++childCounter, liveChildren.size());
                    
                    // Child paths are stored relative to the base entity path, so they must start
                    // with entityPath; for example, base "/proj" and child "/proj/a/b.c" gives
                    // "/a/b.c". The value 2 is the element type and -1 an unset index.
                    SelectionElement e = new SelectionElement(child.getEntityPath().substring(
                            entityPath.length()), 2, -1, child
                            .getWorkfilePath());
                    
                    // if the current item contains lock info
                    if ((child.getLocks() != null))
                    {
                        // set the locks to find locked files
                        e.setInfo(child.getLocks());
                        // The full entity path is kept only for items that report locks, so their
                        // lock information can be matched later.
                        e.setEntityPath(child.getEntityPath());
                    }
                    
                    results.appendSelection(e);
                }
            }
        }
        
        return results;
    }
    
    /**
     * Gets the currently selected file data structure. Gets the TextSelections
     * object which contains the currently selected objects.
     * 
     * @return TextSelections the currently selected file(s), or null if the
     *         selection is empty.
     */
    protected TextSelections getCmdRequestTextSelections()
    {
        TextSelections def = getAppParamRequest().getSelectionSet();
        // An empty selection set is reported as null, and callers must check for it, as
        // getVersionedItemsOnly does.
        return (def.isEmpty()) ? null : def;
    }
    
    protected Vector listChildren(String entityPath, Vector paramList)
    {
        return listChildren(entityPath, paramList,
                FLAVOR_CONTAINER);
    }
    
    /**
     * Executes one batched ListChildren cmd for all the given paths.
     * 
     * @param entityPath The base entity path the paths are appended to.
     * @param paramList The paths to list.
     * @param listChildrenFlavor The 'flavor' of the listchildren request 1, 2 or 3
     * @return Vector The children returned by the ListChildren command.
     */
    protected Vector listChildren(String entityPath, Vector paramList,
            int listChildrenFlavor)
    {
        ListChildrenCmdRequest request = null;
        
        AppletParameters app = getAppParamRequest()
                .getAppletParameters();
        boolean recursive = app.getBooleanProperty(RECURSIVE);
        
        // There is one request per path, each built with the same recursion setting and flavor.
        CmdRequest[] requests = new CmdRequest[paramList.size()];
        
        for (int i = 0; i < paramList.size(); i++)
        {
            request = getRequest(app, recursive, listChildrenFlavor);
            
            // Every request is first marked incomplete; only the last one is then marked complete,
            // which tells the server where the batch ends. An empty paramList leaves request null
            // here and makes the call after the loop throw.
            request.setIsComplete(false);
            request.setEntityPath(entityPath + (String) paramList.elementAt(i));
            
            requests[i] = request;
        }
        
        // This marks the last request in the batch as the complete one.
        request.setIsComplete(true);
        
        ListChildren command = new ListChildren(requests, getURL());
        
        return runListChildren(command);
    }
    
    protected Vector listChildren(String entityPath)
    {
        return listChildren(entityPath, FLAVOR_CONTAINER);
    }
    
    /**
     * Executes the ListChildren cmd request and returns
     * the result as a Vector of ListChildrenItemResponse objects.
     * @param entityPath The element to get children from
     * @param listChildrenFlavor The 'flavor' of the listchildren request 1, 2 or 3
     * @return Vector A Vector of ListChildrenItemResponse objects.
     */
    protected Vector listChildren(String entityPath, int listChildrenFlavor)
    {
        ListChildrenCmdRequest request = null;
        
        AppletParameters app = getAppParamRequest()
                .getAppletParameters();
        boolean recursive = app.getBooleanProperty(RECURSIVE);
        
        request = getRequest(app, recursive, listChildrenFlavor);
        request.setEntityPath(entityPath);
        
        return runListChildren(new ListChildren(request, getURL()));
    }
    
    /**
     * This method stamps out a new ListChildrenCmdRequest, given this
     * Command's set of AppletParameters, and whether the request shold be
     * recursive.
     * 
     * @param theParams   The AppletParameters for this CmdRequest.
     * @param recurse     True if the caller wants this request to be recursive.
     * @param flavor      Valid numbers are FLAVOR_CONTAINER, FLAVOR_CONTAINER_WITH_CHECKOUT_LOCS and FLAVOR_ITEM_WITH_CHECKOUT_LOC.
     * @return            Returns the command setup and ready to run.
     */
    protected ListChildrenCmdRequest getRequest(AppletParameters theParams, boolean recurse, int flavor)
    {
        // if the users is just listing items with check out locations for a file
        boolean singleFile = (flavor == FLAVOR_ITEM_WITH_CHECKOUT_LOC);
        ListChildrenCmdRequest request = new ListChildrenCmdRequest();
        request.setOption( (singleFile)? 3 : 2);
        request.setAppletParameters(theParams);
        request.setRecurse(recurse);
        // When checkout locations are requested, the revision from REVISION_NUMBER is passed along
        // and the work path is left out. Otherwise the work path is included and no checkout path
        // is asked for.
        if (flavor == FLAVOR_CONTAINER_WITH_CHECKOUT_LOCS
                || singleFile)
        {
            request.setGetCheckOutPath(true);
            request.setRevision(theParams.getStringPropertySafe(REVISION_NUMBER));
            request.setIncludeWorkPath(false);
        }
        else
        {
            request.setIncludeWorkPath(true);
        }
        return request;
    }
    
    /**
     * This method spawns the ListChildren thread.
     * 
     * @param command   An Instantiated ListChildren obj.
     * @return Vector   A Vector of objects returned from the listchildren call.
     */
    private Vector runListChildren(ListChildren command)
    {
        // Executes the ListChildren command
        try
        {
            command.addCmdResultListener(new CmdResultListener()
            {
                // Counts the result events for this one command so progress rises from 1; the
                // total is unknown, so -1 is shown.
                int counter = 0;
                
                public void Result(CmdResultEvent event)
                {
                    showProgress(m_listChildrenMessage, ++counter, -1);
                }
            });
            
            Thread t = new Thread(command);
            
            Debug.println("RecursiveAppletCmd.listChildren: starting thread");
            
            t.start();
            // join blocks the calling thread until the ListChildren run finishes, so the child
            // list read below is complete. If the wait is interrupted, whatever list the command
            // holds at that point is returned.
            t.join();
        }
        catch (InterruptedException e)
        {
            System.out
                    .println("Exception executing command: " + e);
            e.printStackTrace();
        }
        
        return command.getChildList();
    }
}
