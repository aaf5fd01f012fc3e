/*
 * Builds the request attributes that a JSP page needs to list the contents of a folder in the
 * versioned project tree, then hands rendering to the base helper. displayPage works out the
 * folder path from the URL, a Base_Entity_Path parameter or the session, and rebuilds any
 * multi-selection from the "*"-delimited multiselect value. It then picks flat, recursive or
 * archive contents, applies the type, user and sort filters, and sets up page iteration. State
 * carried between requests lives in the HTTP session under recursive_mode, Base_Entity_Path and
 * multiselect, plus the content URL kept on the pvcs session, which decides whether the selection
 * changed. processPage stores the posted entity selection before calling displayPage, and
 * createPrivilegeSets publishes the names of enabled menu items for navigation, single-file and
 * multiple-file actions.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.html.AppletServletURL;
import pvcs.html.ServletURL;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsHelperFactory;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.GreaterEntityByName;
import pvcs.suite.LessEntityByName;
import pvcs.suite.PageIndexBean;
import pvcs.suite.PageIteratorBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.ContentManager;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.MenuInfo;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.ArrayBean;
import pvcs.util.MixedFilePath;
import pvcs.util.SmartDelimitedStringList;
import pvcs.vm.EntityTimeStampPredicate;
import pvcs.vm.FileLockerPredicate;
import pvcs.vm.PvcsProjectArchivesContents;
import pvcs.vm.RevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmPrivileges;
import pvcs.vm.vmgui.CheckOutPathPredicate;

/**
 * Works only on the request, response and session passed in; the two cached Class objects are its
 * only state kept across calls.
 */
public class ContentJspHelper extends BaseJspHelper {

    // list of menu items that are enabled, so that we can generate the js
    public static final String NAVIGATION_ENABLED_ITEMS = "NAVIGATION_ENABLED_ITEMS";
    public static final String SINGLE_FILE_ENABLED_ITEMS = "SINGLE_FILE_ENABLED_ITEMS";
    public static final String MULTIPLE_FILE_ENABLED_ITEMS = "MULTIPLE_FILE_ENABLED_ITEMS";

    /**
     * Accepted values of the col request parameter that choose the sort column; name is the
     * default when col is absent, and any other value leaves the listing unsorted by these
     * predicates.
     */
    public static final String VERSIONED_ITEM_NAME = "name";
    public static final String DATE_CHECKED_IN = "date_checked_in";
    public static final String FILE_LOCKED_BY = "file_locked_by";
    public static final String CHECKED_OUT_TO_LOCATION = "checked_out_to_location";
    public static final String CURRENT_PAGE_NUMBER = "current_page_number";

    // cached class lookups used for request attribute names
    static Class contentManagerClass;
    /**
     * Both start null and are filled on first use in displayPage; two first requests at once would
     * at worst look up the same class twice.
     */
    static Class statusPropertiesClass;

    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {

        VmServletContext sc = VmServletContext.getVmServletContext(request);
        VmHttpSession pvcsSession = (VmHttpSession)servlet.getPvcsHttpSession(request);
        HttpSession session =   request.getSession(false);
        AppletServletURL requestUri = new ServletURL(request);
        PvcsProjectRoot projectRoot = sc.getProjectRoot();
        String path = requestUri.getPathInfo(true);
        ArrayBean selectionSet = ((PvcsHttpSession)pvcsSession).getSelectionSet();
        String servletPath = requestUri.getServletPath();

        // Clear the selection set if it holds a RevisionItem.
        if (selectionSet != null && selectionSet.getFirst() instanceof RevisionItem)
        {
          // Dropping it here also makes the Base_Entity_Path check below see no selection.
          pvcsSession.setSelectionSet(null);
          selectionSet = null;
        }

        // Requests from the navigation page keep the path from the URL.
        if( isRequestFromNavigationPage(request) == false )
        {
          // With a non-empty selection, a Base_Entity_Path parameter overrides the path.
          if( selectionSet != null && selectionSet.getSize() > 0 && request.getParameter("Base_Entity_Path") != null )
          {
            // The parameter is URL-encoded UTF-8 and is decoded before lookup, so a value for
            // /proj/src replaces a URL path of /proj.
            path = URLUTF8Codec.decode(request.getParameter("Base_Entity_Path"));
          }
        }


        PvcsEntityBinaryPredicate orderPred = null;
        ProjectBean currentFolderBSS = null;
        PvcsEntityContents contents = null;
        Vector multiSelection = null;

        // With no path info the listing starts at the root and the session's recursive state is
        // reset to non_recursive.
        if (path == null) {
            path = "/";
            session.putValue("recursive_mode", "non_recursive");
        }

        // Parameter "recursive_mode" can be "recursive" or "non_recursive"
        // The recursive_mode value is kept in the session.
        String reqRecursiveMode = request.getParameter("recursive_mode");
        String recursiveMode = null;

        // Without the parameter, a session left in recursive mode restores the stored base path,
        // unless the request comes from the navigation page, whose URL path wins; with recursive
        // in the parameter, the current path becomes that stored base.
        if( reqRecursiveMode == null )
        {
          String sessionRecursiveMode = (String)session.getValue("recursive_mode" );
          if (sessionRecursiveMode != null)
          {
            if (sessionRecursiveMode.equals("recursive") && !isRequestFromNavigationPage(request))
            {
              // In recursive mode keep the base path of the recursive view.
              path = (String)session.getValue("Base_Entity_Path" );
            }
          }
        }
        else if( reqRecursiveMode != null && reqRecursiveMode.equals("recursive") )
        {
          // Store the path for later if Recursive Mode is set.
          session.putValue("Base_Entity_Path", path );

        }

        // An unknown path gives a null entity, which skips all listing setup so that only the base
        // page display runs.
        PvcsEntity entity = projectRoot.getEntityByPath(path);
        int filterIndex = -1;

        if (entity != null) {

            // A negative result leaves the user's selected file filter unchanged further down.
            filterIndex = getIntParameter(request, "FilterIndex");

            // The query string minus FilterIndex, appended to the request URI, forms the key
            // compared with the URL stored on the session, so switching only the filter is not a
            // new path while any other query change is.
            ServletURL contentUrl = new ServletURL();
            contentUrl.setQuery(request.getQueryString(), false, false);

            contentUrl.removeQueryValue("FilterIndex");

            String sessionContentURL = pvcsSession.getContentUrl();
            String fullURL = request.getRequestURI();
            String queryParams = contentUrl.getQuery(false) != null ? "?"
                    + contentUrl.getQuery(false) : "";
            String checkURL = fullURL + queryParams;

            boolean isNewPath = !checkURL.equals(sessionContentURL);

            // Read the entities that should be already selected
            String entitiesAlreadySelected = request.getParameter("multiselect");
            if(entitiesAlreadySelected == null)
            {
              if( isRequestFromNavigationPage(request))
              {
                // No data from the navigation page: clear the stored selection.
                session.removeValue( "multiselect");
              }
              else
              {
                // Otherwise read the value from the session.
                entitiesAlreadySelected = (String) session.getValue( "multiselect" );
              }
            }
            else
            {
              // Otherwise we have to store the value to the session.
              session.putValue("multiselect", entitiesAlreadySelected );
            }
            // Navigation requests also reset the stored recursive base path to the current path.
            if( isRequestFromNavigationPage(request))
              session.putValue("Base_Entity_Path", path);
            String multiSelectedEntities = URLUTF8Codec.decode( entitiesAlreadySelected );

            // If the parameter is set we can assume something is already selected
            if(multiSelectedEntities != null)
            {
              // try building selection from the parameter
              int slashpos = MixedFilePath.lastSeparatorChar( path );
              // Selected names are resolved against the parent of path: for /proj/src the last
              // separator at index 5 gives /proj/, while a separator at index 0 keeps the root /.
              String basePath = "/";
              if( slashpos >=1 )
                basePath = path.substring(0,slashpos+1);

              // The multiselect value lists names separated by *, so a.c*b.c yields the two names
              // a.c and b.c.
              SmartDelimitedStringList multiSelectedList = new SmartDelimitedStringList( multiSelectedEntities, "*" );
              Vector<String> multiSelectedVector = multiSelectedList.toStringVector();

              // Get the first few items into a vector where the length of the display names is less than the max number.
              int charCount = 0;
              // Names are kept while the running total of their lengths stays under 70, and the
              // first name is always kept; for lengths 40, 25 and 10 the totals are 40, 65 and 75,
              // so the third is cut and the loop stops.
              int multiSelectDispMaxChars = 70;
              Vector<String> namesToDisplay = new Vector<String>();

              for( int i=0; i<multiSelectedVector.size(); i++)
              {
                  String nextName = multiSelectedVector.elementAt( i );
                  charCount += nextName.length();

                  if(i==0 || charCount < multiSelectDispMaxChars )
                  {
                      namesToDisplay.addElement( nextName );
                  }
                  else
                 {
                     // Set only when names were cut, so the page can show the marker after the
                     // shortened list.
                     request.setAttribute("multiselectdisplaycontinuation", I18n.getStr( this, "LONG_NAME_CONTINUES", "..."));
                     break;
                 }
              }

              request.setAttribute("multiselectdisplay", namesToDisplay);

              // Names that no longer resolve to an entity are skipped, so multiSelection can be
              // shorter than the name list or even empty.
              multiSelection = new Vector(multiSelectedVector.size());

                for (int i = 0; i < multiSelectedVector.size(); i++) {
                    PvcsEntity selectedEntity = projectRoot.getEntityByPath( basePath + multiSelectedVector.elementAt( i ) );
                    if (selectedEntity != null) {
                        multiSelection.addElement(new ProjectBean(
                                selectedEntity,
                                servletPath,
                                ((VmServlet) servlet).getDateFormat()));
                    }
                }

                // Selection and content URL change only on a new URL; reloading the same listing
                // keeps the selection the session already had.
                if (isNewPath) {
                    pvcsSession.selectionChanged(multiSelection);
                    pvcsSession.setContentUrl(fullURL + queryParams);
                }
            }

            // The folder bean feeds the ContentManager, which the paging beans below receive and
            // which is exposed to the JSP as a request attribute.
            currentFolderBSS = new ProjectBean(entity, servletPath,
                    ((VmServlet) servlet).getDateFormat());
            ContentManager io = new ContentManager(currentFolderBSS,
                    (SuiteServlet) servlet);

            // Without a multi-selection, the folder itself becomes the selection on a new URL.
            if (multiSelection == null && isNewPath) {
                pvcsSession.selectionChanged(currentFolderBSS);
                pvcsSession.setContentUrl(fullURL + queryParams);
            }

            // The user's file filter is fetched on each request; a FilterIndex of 0 or more
            // changes which filter entry is selected.
            VmFileFilter vmFileFilter = VmUserOptions.getVmFileFilter(servlet, request);
            if (filterIndex > -1) {
                vmFileFilter.setSelectedIndex(filterIndex);
            }

            // a project (not the root) inside a 5.3 root lists its archives
            boolean isArchives = !entity.isA(VmTypeManager.VM_ROOT_ATTRID) &&
                                 entity.isA(VmTypeManager.VM_PROJECT_ATTRID) &&
                                 LoginJspHelper.isIn53Root(entity);

            // Stays null for archive listings, so only a user filter can filter them.
            PvcsEntityUnaryPredicate orderFilter = null;

            // Archive listings skip the recursion handling and sorting, so col and ord have no
            // effect on them.
            if (isArchives) {
                contents = new PvcsProjectArchivesContents(entity);
            } else {
                // always check for recursive_mode parameter, if it is not set use the session value
                recursiveMode = request.getParameter("recursive_mode");
                Vector entityType = new Vector();
                if( recursiveMode == null )
                {
                  recursiveMode = (String)session.getValue("recursive_mode");
                }
                else
                {
                  session.putValue("recursive_mode", recursiveMode) ;
                }

                // With a multi-selection the contents are built from the selected entities,
                // passing true in recursive mode and false otherwise; without one the folder
                // itself is listed, recursively or from cached contents, and the session mode is
                // rewritten to match. orderPred is still null here, and the real order is set
                // after the column switch below.
                if ( recursiveMode != null && recursiveMode.equals("recursive") ) {

                    if (multiSelection == null) {
                        contents = new RecursiveContents(entity);
                        session.putValue("recursive_mode", "recursive");
                    }
                    else {
                        contents = new RecursiveContents(multiSelection, true);
                        contents.setOrderBy(orderPred);
                    }
                }
                else {
                        if( multiSelection != null )
                        {
                            contents = new RecursiveContents(multiSelection, false);
                            contents.setOrderBy(orderPred);
                        }
                        else
                        {
                            contents = new CachedContainerContents(entity, false);
                            session.putValue("recursive_mode", "non_recursive");
                        }
                }
                
                // Only versioned items pass this type filter, which a user filter below replaces
                // instead of combining with.
                entityType.addElement(VmTypeManager.VERSIONEDITEM_TYPEID);
                orderFilter = new EntityTypeFilterPredicate(entityType);

                // col picks the sort column and ord the direction, where a means ascending and any
                // other value descending; with neither given the listing is sorted by name
                // ascending.
                String col = request.getParameter("col");
                String ord = request.getParameter("ord");
                if (col == null) {
                    col = VERSIONED_ITEM_NAME;
                }
                if (ord == null) {
                    ord = "a";
                }

                if (col.equals(VERSIONED_ITEM_NAME)) {
                    if (ord.equals("a")) {
                        orderPred = new LessEntityByName();
                    } else {
                        orderPred = new GreaterEntityByName();
                    }
                } else if (col.equals(DATE_CHECKED_IN)) {
                    if (ord.equals("a")) {
                        orderPred = new EntityTimeStampPredicate(true);
                    } else {
                        orderPred = new EntityTimeStampPredicate(false);
                    }
                } else if (col.equals(FILE_LOCKED_BY)) {
                    if (ord.equals("a")) {
                        orderPred = new FileLockerPredicate(true);
                    } else {
                        orderPred = new FileLockerPredicate(false);
                    }
                } else if (col.equals(CHECKED_OUT_TO_LOCATION)) {
                    if (ord.equals("a")) {
                        orderPred = new CheckOutPathPredicate(true);
                    } else {
                        orderPred = new CheckOutPathPredicate(false);
                    }
                }

                // Filter for versioned items
                contents.setFilter(orderFilter);
                contents.setOrderBy(orderPred);
            }

            // User-defined file filter
            PvcsEntityUnaryPredicate pred = vmFileFilter.getFilter();
            // A user filter replaces the versioned-item type filter, and FilterActive tells the
            // page that a filter is in use.
            if (pred != null) {
                orderFilter = pred;
                request.setAttribute("FilterActive", "true");
            }

            if (orderFilter != null) {
                contents.setFilter(orderFilter);
            }

            // Recursive contents report their own versioned item count, while other contents
            // report their child count.
            if (contents instanceof RecursiveContents) {
                request.setAttribute("FileCount", String
                        .valueOf(((RecursiveContents) contents)
                                .countVersionedItems()));
            } else {
                request.setAttribute("FileCount", String.valueOf(contents
                        .getChildCount()));
            }

            // Page numbers start at 1; a negative value falls back to the first page.
            int currentPage = getIntParameter(request, "page");
            if (currentPage < 0) {
                currentPage = 1;
            }

             // Number of items that need to be viewed per page cached
            int minSmallVersionsNumber = VmUserOptions.getSuiteGuiSettingsCmdOptions( pvcsSession.getCurrentUserId() ).getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.MIN_FILE_CACHE_SIZE, 50 );
            // Page size comes from the user's GUI settings, with 50 when the entry is absent; the
            // two page beans are built against the ContentManager and contents, and no reference
            // to them is kept here.
            new PageIteratorBean(io, contents, currentPage, minSmallVersionsNumber);
            new PageIndexBean(io, contents, minSmallVersionsNumber);

            // The attribute key is the fully qualified ContentManager class name, looked up once
            // and then cached in the static field.
            request.setAttribute((contentManagerClass == null ? (contentManagerClass = classForName("pvcs.suite.servlet.ContentManager")) : contentManagerClass).getName(), io);

            // add attribute to disable content_change_folder action if needed
            if (!PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.MODIFY_PROJECT)) {
                // Without modify-project rights on the folder, this flag lets the page disable the
                // change-folder action.
                request.setAttribute("NOFOLDERCHANGEFOLDER", "NOFOLDERCHANGEFOLDER");
            }

            // this sets up the various enabled/disabled menuitems for the menubar for the ui
            createPrivilegeSets(request, servlet, sc, pvcsSession);
            // Status properties are stored under their own class name as key, in the same way as
            // the ContentManager.
            StatusProperties statusprops = StatusJspHelper.setStatusParameters(request, response, servlet);
            request.setAttribute((statusPropertiesClass == null ? (statusPropertiesClass = classForName("pvcs.vm.servlet.StatusProperties")) : statusPropertiesClass).getName(), statusprops);
        }

        // Runs for every request, including those whose path resolved to no entity.
        super.displayPage(request, response, servlet);
    }

    /**
     * Handles a posted content form: the dialog post helper extracts the entity selection, which
     * replaces the session selection before the page is redisplayed; a PvcsException is rethrown
     * as a ServletException carrying only its text.
     */
    public void processPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
        try {
            VmHttpSession pvcsSession = (VmHttpSession) servlet.getPvcsHttpSession(request);

            // set entity selection here
            DialogPostJspHelper dialogHelper = ((DialogPostJspHelper) PvcsHelperFactory
                    .getFactory(request).getJspHelper(request,
                            "dialogpost"));

            PvcsSelectionSet entitySelection = dialogHelper.getEntitySelectionSet( request, servlet );

            pvcsSession.setSelectionSet(entitySelection);

            PvcsHelperFactory.getFactory(request).getJspHelper(request);
            displayPage(request, response, servlet);
        } catch (PvcsException e) {
            throw new ServletException(e.toString());
        }
    }

    /**
     * All three passes share one menu item object, so each snapshot is taken right after its own
     * pass. Navigation items use the type of the first selected entity and are published only when
     * something is selected; file items are computed as if one and then two versioned items were
     * selected.
     */
    protected void createPrivilegeSets(HttpServletRequest request,
            PvcsServlet servlet, VmServletContext sc,
            VmHttpSession pvcsSession) {

        VmMenuItems menuItems = pvcsSession.getVmMenuItems();

        // navigation related parts
        menuItems.setNavigationSelections( ( (SuiteHttpSession)pvcsSession ).getSelections());
        int selectionCount = ( (SuiteHttpSession)pvcsSession ).getSelectionCount();
        if (selectionCount>0) {
            PvcsEntity entity = (PvcsEntity)menuItems.getNavigationSelections().elementAt(0);
            String typeID = entity.getType().getTypeId().toIntIdString();
            menuItems.enableDisableMenuItems(pvcsSession, selectionCount,typeID);
            setEnabledVector(menuItems, request, NAVIGATION_ENABLED_ITEMS);
        }
        
        // file related actions (single...)
        menuItems.setFileSelectionCount(1);
        menuItems.enableDisableMenuItems(pvcsSession, 1,
            VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
        setEnabledVector( menuItems, request, SINGLE_FILE_ENABLED_ITEMS );

        // file related actions (multiple...)
        menuItems.setFileSelectionCount(2);
        menuItems.enableDisableMenuItems(pvcsSession, 2,
            VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
        setEnabledVector(menuItems, request, MULTIPLE_FILE_ENABLED_ITEMS);
    }

    /**
     * Stores the names of the enabled menu items as a request attribute.
     */
    protected void setEnabledVector(VmMenuItems menuItems, HttpServletRequest request, String nameOfAttribute) {

        // Only names of enabled items are kept, in the order the menu enumerates them; an empty
        // vector is still stored.
        Vector<String> names = new Vector<String>();

        for (Enumeration items = menuItems.getMenuInfoElements(); items.hasMoreElements();) {
            MenuInfo item = (MenuInfo) items.nextElement();
            if (item.isEnabled()) {
                names.addElement(item.getMenuItem().getItemName());
            }
        }
        request.setAttribute( nameOfAttribute, names);
    }

	/**
	 * This returns whether the action is coming from the navigation page or not.
	 */
	private boolean isRequestFromNavigationPage( HttpServletRequest request ) {
        request.getHeaderNames();

        // Any value of navigationpage, even an empty one, marks the request as coming from the
        // navigation page.
        if (request.getParameter("navigationpage") != null) {
            return true;
        }
            
        return false;
	}
  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the inline lookups in
   * displayPage need no try block.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
 }
