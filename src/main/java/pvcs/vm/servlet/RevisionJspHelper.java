/*
 * Prepares the request attributes for a page that lists the revisions of one versioned item.
 * displayPage resolves the item from the servlet path and filters its children to revisions. It
 * sorts them by the requested column, picks the page to show and stores the content, paging,
 * status and menu beans on the request, then hands rendering to the base class last.
 * createPrivilegeSets drives the session's VmMenuItems through up to three selections (navigation,
 * tip revision, non-tip revision), and setEnabledVector captures the enabled menu item names after
 * each one. loadClass fills two static Class fields whose names serve as attribute keys.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.html.AppletServletURL;
import pvcs.html.ServletURL;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PageIndexBean;
import pvcs.suite.PageIteratorBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.ContentManager;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.MenuInfo;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.GreaterRevision;
import pvcs.vm.LesserRevision;
import pvcs.vm.RevisionAuthorPredicate;
import pvcs.vm.RevisionDescriptionPredicate;
import pvcs.vm.RevisionLockerPredicate;
import pvcs.vm.RevisionTimeStampPredicate;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VmPrivileges;

public class RevisionJspHelper extends BaseJspHelper {

    // Form keys
    public static final String NAVIGATION_ENABLED_ITEMS = "NAVIGATION_ENABLED_ITEMS";

    /**
     * Request attribute key for the enabled menu item names when the first revision in descending
     * revision order is selected.
     */
    public static final String TIP_REVISION_ENABLED_ITEMS = "TIP_REVISION_ENABLED_ITEMS";

    /**
     * Same as above for the second revision in descending order; set only when the item has more
     * than one revision.
     */
    public static final String NONTIP_REVISION_ENABLED_ITEMS = "NONTIP_REVISION_ENABLED_ITEMS";

    // List headers
    public static final String REVISION_REVISION = "revision_revision";

    /**
     * These header names are also the accepted values of the "col" parameter, each mapped to a
     * comparator in displayPage.
     */
    public static final String REVISION_AUTHOR = "revision_author";

    public static final String REVISION_DATE_MODIFIED = "revision_date_modified";

    public static final String REVISION_LOCKED_BY = "revision_locked_by";

    public static final String REVISION_DESCRIPTION = "revision_description";

    public static final String SELECTED_REVISION = "selectedRevision";

    /**
     * Display revision pages and parse parameters.
     */
    public void displayPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {

        VmServletContext context = VmServletContext
                .getVmServletContext(request);

        VmHttpSession session = (VmHttpSession) servlet.getPvcsHttpSession(request);

        AppletServletURL url = new ServletURL(request);

        EntityTypeFilterPredicate filter;

        PvcsProjectRoot projectRoot = context.getProjectRoot();

        PvcsEntity entity;

        String path = url.getPathInfo(true);

        PvcsEntityBinaryPredicate comparator = null;

        String columnHeader = request.getParameter("col");

        String order = request.getParameter("ord");

        PageIndexBean indexBean;

        PageIteratorBean iteratorBean;

        // With no "col" or "ord" parameter the list sorts on the revision column with order "d",
        // which yields GreaterRevision.
        if (columnHeader == null) {
            columnHeader = REVISION_REVISION;
        }
        if (order == null) {
            order = "d";
        }

        int currentPage;
        int targetPage;

        // A request with no extra path info resolves to the root entity "/".
        if (path == null) {
            path = "/";
        }

        // Items under a 5.3 root are resolved through EntityPath against the VM project root
        // instead of getEntityByPath.
        if (LoginJspHelper.isIn53Root(projectRoot)) {
            entity = new EntityPath(path, VmTypeManager
                    .getVmProjectRoot(projectRoot)).getEntity();
        } else {
            entity = projectRoot.getEntityByPath(path);
        }

        String urlAppend = url.getServletPath();

        // Filter the entity children for revisions only
        Vector filterVector = new Vector(1);
        filterVector.addElement(VmTypeManager.REVISIONITEM_TYPEID);
        filter = new EntityTypeFilterPredicate(filterVector);
        CachedContainerContents contents = new RevisionContents(entity);
        contents.setFilter(filter);

        // The revision column tests for "d" while the other columns test for "a", so any other
        // order value flips the sort. For example col=revision_author&ord=a gives
        // RevisionAuthorPredicate(true), ord=x gives false, and col=revision_revision&ord=a gives
        // LesserRevision. A column name not listed leaves comparator null, which is passed to
        // setOrderBy as it is.
        if (columnHeader.equals(REVISION_REVISION)) {
            if (order.equals("d")) {
                comparator = new GreaterRevision();
            } else {
                comparator = new LesserRevision();
            }
        } else if (columnHeader.equals(REVISION_AUTHOR)) {
            if (order.equals("a")) {
                comparator = new RevisionAuthorPredicate(true);
            } else {
                comparator = new RevisionAuthorPredicate(false);
            }
        } else if (columnHeader.equals(REVISION_DATE_MODIFIED)) {
            if (order.equals("a")) {
                comparator = new RevisionTimeStampPredicate(true);
            } else {
                comparator = new RevisionTimeStampPredicate(false);
            }
        } else if (columnHeader.equals(REVISION_LOCKED_BY)) {
            if (order.equals("a")) {
                comparator = new RevisionLockerPredicate(true);
            } else {
                comparator = new RevisionLockerPredicate(false);
            }
        } else if (columnHeader.equals(REVISION_DESCRIPTION)) {
            if (order.equals("a")) {
                comparator = new RevisionDescriptionPredicate(true);
            } else {
                comparator = new RevisionDescriptionPredicate(false);
            }
        }
        contents.setOrderBy(comparator);

        VersionedFileBean versionedBean = new VersionedFileBean(
                entity, urlAppend, isIn53Project(entity), ((VmServlet) servlet).getDateFormat());

        currentPage = getIntParameter(request, "contentpage");
        // Any negative content page falls back to 1; zero is passed through unchanged.
        if (currentPage < 0) {
            currentPage = 1;
        }

        // Sets the return val of getCurrentContentsPage() in the bean.
        versionedBean.setCurrentContentsPage(currentPage);

        ContentManager contentBean = new ContentManager(versionedBean,
                (SuiteServlet) servlet);

        // Page size comes from the current user's MIN_FILE_CACHE_SIZE GUI setting and defaults to
        // 50 entries.
        int pageSize = VmUserOptions.getSuiteGuiSettingsCmdOptions(
                session.getCurrentUserId()).getSettings().getIntEntry(
                SuiteGuiSettingsCmdOptions.MIN_FILE_CACHE_SIZE, 50);

        indexBean = new PageIndexBean(contentBean, contents, pageSize);
        targetPage = getIntParameter(request, "page");
        // With no usable "page" parameter, the loop scans pages 1 through getPageCount() and takes
        // the first page whose last item is at or above the default revision according to
        // compareRevisions. If no page matches, or there is no default revision, page 1 stays.
        if (targetPage < 0) {
            targetPage = 1;

            // Pull up the page holding the default revision.
            String startRevision = versionedBean.getDefaultRevision();
            if ((startRevision != null) && (startRevision.length() > 0)) {
                for (int i = 1; i < indexBean.getPageCount() + 1; i++) {
                    String revision = indexBean.getLastItem(i);
                    // Keeps the text after the last "/", e.g. "/proj/a.c/1.5" becomes "1.5"; with
                    // no "/" lastIndexOf gives -1 and the whole string is kept.
                    revision = revision.substring(revision.lastIndexOf("/") + 1);
                    if (VersionedFileBean.compareRevisions(revision,
                            startRevision) >= 0) {
                        targetPage = i;
                        break;
                    }
                }
            }
        }
        iteratorBean = new PageIteratorBean(contentBean, contents, targetPage, pageSize);

        // The count is taken from the filtered contents, so it includes only revision-type
        // children.
        request.setAttribute("RevisionCount", String.valueOf(contents
                .getChildCount()));

        // The bean is keyed by its fully qualified class name; the Class object is loaded on first
        // use and cached in the static field.
        request.setAttribute((contentManagerClass == null ? (contentManagerClass =
            loadClass("pvcs.suite.servlet.ContentManager")) :
            contentManagerClass)
                .getName(), contentBean);
        // The tip and non-tip entries it reads are the first two children in descending revision
        // order, whatever order the page list uses.
        RevisionContents tipContents = new RevisionContents(entity);
        tipContents.setFilter(filter);
        // Uses a separate RevisionContents so that the user's chosen comparator on contents is
        // left untouched.
        tipContents.setOrderBy(new GreaterRevision());
        createPrivilegeSets(tipContents, versionedBean, request,
                servlet, context, session);

        // Flag the page when the user may not modify the project
        if (!PrivilegeHelper.hasPrivilege(session, entity,
                VmPrivileges.MODIFY_PROJECT)) {
            // Only the presence of this attribute matters; its value is simply its own name.
            request.setAttribute("NOFOLDERCHANGEFOLDER",
                    "NOFOLDERCHANGEFOLDER");
        }

        // The status bean is stored under the StatusProperties class name, using the same lazy
        // Class caching as the content bean.
        StatusProperties statusBean = StatusJspHelper.setStatusParameters(
                request, response, servlet);
        request.setAttribute((statusPropertiesClass == null ? (statusPropertiesClass =
            loadClass("pvcs.vm.servlet.StatusProperties")) :
            statusPropertiesClass)
                .getName(), statusBean);
        // Called last, so every attribute set above is already on the request.
        super.displayPage(request, response, servlet);
    }

    /**
     * Submissions handled by this helper take no action here.
     */
    public void processPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {

    }

    /**
     * Check if the immediate parent is a project, not a root, and in a 5.3 root.
     *
     * @param entity
     * @return boolean
     */
    protected static boolean isIn53Project(PvcsEntity entity) {
        PvcsEntity parent = entity.getParent();

        boolean parentRoot = parent.isA(VmTypeManager.VM_ROOT_ATTRID);
        boolean parentProject = parent.isA(VmTypeManager.VM_PROJECT_ATTRID);

        // True only when the parent is a project but not a root, and that parent lies in a 5.3
        // root.
        return ((parentRoot == false) && (parentProject == true))
                && LoginJspHelper.isIn53Root(parent);
    }

    /**
     * Create sets for privilege checks since we need to deal with multiple
     * revisions
     */
    protected void createPrivilegeSets(RevisionContents contents,
            VersionedFileBean vBean, HttpServletRequest request,
            PvcsServlet servlet, VmServletContext context,
            VmHttpSession session) {
        // The method mutates the session's shared VmMenuItems in sequence, and each
        // setEnabledVector call snapshots the state left by the enableDisableMenuItems call before
        // it. Reordering the steps would mix up the three attribute sets. Afterwards the menu
        // items are left in the last selection state evaluated.
        int prevSelectedRevisionCount = 0;
        VmMenuItems vmMenuItems = session.getVmMenuItems();
        PvcsEntity selectedSharedItem, selectedRevision1, selectedRevision2;
        int revisionCount = ((VmVersionedItem) vBean.getEntity())
                .getRevisionCount();

        prevSelectedRevisionCount = ((SuiteHttpSession) session)
                .getSelectionCount();
        // The type of the first navigation selection decides which menu items are evaluated for
        // the whole earlier selection count.
        if (prevSelectedRevisionCount > 0) {
            selectedSharedItem = (PvcsEntity) vmMenuItems
                    .getNavigationSelections().elementAt(0);

            vmMenuItems.enableDisableMenuItems(session,
                    prevSelectedRevisionCount, selectedSharedItem.getType()
                            .getTypeId().toIntIdString());
            setEnabledVector(vmMenuItems, request, NAVIGATION_ENABLED_ITEMS);
        }
        // revisionCount comes from the versioned item, while getChildCount comes from the filtered
        // listing; both must be positive before the tip entry is read.
        if (revisionCount > 0) {
            if (contents.getChildCount() > 0) {
                // Tip revision selection
                selectedRevision1 = (PvcsEntity) contents.getChildAt(0);
                // The selection count is reset to 1 before each evaluation so that each revision
                // is judged as a single selected revision.
                vmMenuItems.setRevisionSelectionCount(1);
                vmMenuItems.setRevisionSelection(selectedRevision1);
                vmMenuItems.enableDisableMenuItems(session, 1,
                        VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
                setEnabledVector(vmMenuItems, request, TIP_REVISION_ENABLED_ITEMS);

                // Non-tip revision selection
                if (revisionCount > 1) {
                    selectedRevision2 = (PvcsEntity) contents.getChildAt(1);
                    vmMenuItems.setRevisionSelectionCount(1);
                    vmMenuItems.setRevisionSelection(selectedRevision2);
                    vmMenuItems.enableDisableMenuItems(session, 1,
                            VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
                    setEnabledVector(vmMenuItems, request,
                            NONTIP_REVISION_ENABLED_ITEMS);
                }
            }
        }
    }

    /**
     * Collects the names of enabled menu items in enumeration order; the attribute is set even
     * when the vector is empty.
     */
    protected void setEnabledVector(VmMenuItems items,
            HttpServletRequest request, String key) {
        Vector vector = new Vector();

        Enumeration menuInfoEnum = items.getMenuInfoElements();
        while (menuInfoEnum.hasMoreElements()) {
            MenuInfo menuInfo = (MenuInfo) menuInfoEnum.nextElement();
            if (menuInfo.isEnabled()) {
                vector.addElement(menuInfo.getMenuItem().getItemName());
            }
        }
        request.setAttribute(key, vector);
    }

    /**
     * Both fields stay null until displayPage first needs them, then hold the loaded Class for
     * later requests.
     */
    static Class contentManagerClass;
    static Class statusPropertiesClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so callers need not declare
     * a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
