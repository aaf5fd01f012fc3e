/*
 * Streams the children of one entity to a client as a sequence of command responses. The
 * dispatcher calls setCmdRequest and setServlet first, then runCommand, which resolves the
 * requested path under the servlet's root and chooses projects, versioned items, the entity itself
 * or both, according to the request option. writeResponse sends a header response, one item
 * response per entity, and always a completion response. Item responses can carry archive paths,
 * lock information filtered by revision, and work paths. Several answers depend on whether the
 * entity lies under a "file53" root: under such a root, project children are folders and direct
 * versioned items are not listed recursively.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInternalException;
import pvcs.exception.PvcsSecurityException;
import pvcs.http.CancelCmdResponse;
import pvcs.http.CmdRequest;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenCmdResponse;
import pvcs.http.ListChildrenItemResponse;
import pvcs.http.SimpleLockInfo;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.ContainerIterator;
import pvcs.suite.EntityIterator;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.ArrayBean;
import pvcs.util.Debug;
import pvcs.vm.LockInfoSelector;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VmsLockInfo;

/**
 * Command service which lists the children of an entity.
 */
public class ListChildrenService extends VmBaseCmdService {
    /**
     * Entity whose children are listed; it is set in runCommand and stays null when the request is
     * skipped.
     */
    private PvcsEntity            m_entity;
    private ListChildrenCmdRequest m_listRequest;
    private PvcsProjectRoot       m_root;
    /**
     * Both this field and m_pvcsOptions are computed lazily once per service, then reused for
     * every item in a response.
     */
    private WorkPathHelper.PathFlags     m_pathFlags  = null;
    private PvcsOptions           m_pvcsOptions;    // only computed when m_includeWorkPath=true


    public void setCmdRequest(CmdRequest cmdRequest) {
        m_cmdRequest = cmdRequest;
        // The request must be a ListChildrenCmdRequest; any other CmdRequest fails with a
        // ClassCastException.
        m_listRequest = (ListChildrenCmdRequest) cmdRequest;
    }

    public void setServlet(PvcsServlet servlet) {
        m_servlet = servlet;
        // The servlet must be a SuiteServlet, because its root is used to resolve entity paths.
        m_root = ((SuiteServlet)servlet).getRoot();
    }

    public void initialize() {
        super.initialize();
    }

    /**
     * Method executed when command is complete.
     */
    protected void commandComplete() {
        checkIfCommandComplete();
    }

    /**
     * Runs the list command; executed by the Command Dispatcher.
     * Returns false if an exception occurred.
     */
    public boolean runCommand() throws ServletException, IOException {

        if(m_servlet.getDebug())
           System.out.println("ListChildrenService runCommand()");

        boolean status = true;
        PvcsEntityIterator items = null;
        try {
            // While the session is checking project access, items stays null, so only the header
            // and completion responses are sent.
            if (((VmHttpSession) m_servlet.getPvcsHttpSession(m_request)).isCheckingProjectAccess()) {
                 Debug.println(Thread.currentThread().getName() + "ListChildrenService runCommand(): isCheckingProjectAccess: true (*** request will be ignored ***)");
            } else {
                m_entity = m_root.getEntityByPath(m_listRequest.getEntityPath());
                try {
                    // Option 1 lists projects, 2 versioned items, 3 the entity alone, and any
                    // other value lists both projects and versioned items.
                    switch (m_listRequest.getOption()) {
                        case 1:
                            items = getProjects(m_listRequest.getRecurse());
                            break;
                        case 2:
                            items = getVersionedItems(m_listRequest.getRecurse());
                            break;
                        case 3:
                            items = getSelf();
                            break;
                        default:
                            items = getAll(m_listRequest.getRecurse());
                            break;
                    }
                } catch (PvcsSecurityException pse) {
                    // A security failure is not reported as an error; it yields the header
                    // response with no items.
                    items = null;
                }
            }
            writeResponse(items);
        } catch (Exception e) {
            System.out.println("" + new Date() + "Exception: " + e);
            e.printStackTrace(System.out);
            // Any other exception is logged and turns the result to false, and the finally block
            // still completes the command.
            status = false;
        } finally {
            commandComplete();
        }
        return status;
    }

    /**
     * Helper method to get the entity as an iterator.
     */
    private PvcsEntityIterator getSelf() {
        // The single entity is wrapped so that writeResponse can handle every option through the
        // same iterator.
        Vector vector = new Vector();
        vector.add(m_entity);
        return new EntityIterator(vector);

    }

    private PvcsEntityIterator getVersionedItems(boolean fRecurse) {
        PvcsSelectionSet selSet = new PvcsSelectionSet();
        selSet.appendSelection(m_entity);

        /* The expected behavior from the 5.3 CMDCOMP implementation is to display the
         * root 5.3 projects under a root 5.3 folder as if they are already versioned items
         * (i.e. without the "+" handle indicating they have children).  With our recursive
         * implementation, if a folder contains 0 versioned items but has one or more subfolders
         * which each contain one or more versioned items, then our tree nodes would be expandable
         * with a "+" handle.  To avoid this, we have to assume that (only) in the particular case
         * of retrieving the versioned items immediately contained within the root folder, we must
         * NOT get the versioned items recursively. */
        if (isIn53Root(m_entity) && !fRecurse &&
            m_entity.isA(PvcsTypeManager.PROJECT_TYPEID) && !m_entity.isRoot()) {
            // Within a 5.3 root, for a non-root project and a non-recursive request, only the
            // direct members are resolved, so the client tree shows these entries without an
            // expand handle; the ArrayBean result is copied into a Vector for the iterator.
            ArrayBean beans = VmSelectionHelper.resolveSelectionSet(selSet, fRecurse);
            Vector items = new Vector(beans.getSize());
            for (int n = 0;  n < beans.getSize();  n++)
                items.addElement(beans.getSelection(n));
            return new EntityIterator(items);
        }

        return VmCmdSet.getVersionedItems(selSet, fRecurse);
    }

    private PvcsEntityIterator getProjects(boolean fRecurse) {
        EntityTypeFilterPredicate predicate = new EntityTypeFilterPredicate();
        // Under a 5.3 root the children of a project are folders, so the filter selects folders
        // there and projects everywhere else.
        if (isIn53Root(m_entity) && m_entity.isA(PvcsTypeManager.PROJECT_TYPEID))
            predicate.addType(PvcsTypeManager.FOLDER_TYPEID);
        else
            predicate.addType(PvcsTypeManager.PROJECT_TYPEID);
        PvcsEntityIterator children = new ContainerIterator(m_entity.getPvcsContainer(), predicate, null, null);
        // For a recursive request, the direct children are collected first and then expanded
        // through VmCmdSet together with their descendants.
        if (fRecurse) {
            PvcsSelectionSet selectionSet = new PvcsSelectionSet();
            while (children.hasMoreElements()) {
                selectionSet.appendSelection((PvcsEntity)children.nextElement());
            }
            children = VmCmdSet.getProjectsAndFolders(selectionSet, true);
        }
        return children;
    }

    private PvcsEntityIterator getAll(boolean fRecurse) {
        Vector vector = new Vector();
        // Projects are placed ahead of versioned items, so every listing of both reports
        // containers first.
        PvcsEntityIterator projects = getProjects(fRecurse);
        PvcsEntityIterator versionedItems = getVersionedItems(fRecurse);
        vector.addElement(projects);
        vector.addElement(versionedItems);

        return new EntityIterator(vector);
    }

    public void writeResponse(PvcsEntityIterator items) {
        try {
            ListChildrenCmdResponse response = new ListChildrenCmdResponse();
            // The header response reports the entity path, or an empty path when no entity was
            // resolved, together with the request's handle.
            response.setEntityPath(m_entity == null ? "" : m_entity.getEntityPath());
            response.setHandle(m_listRequest.getHandle());
            if (m_listRequest.getIncludeWorkPath()) {
                response.setWorkfilePath(m_entity == null ? "" : (String)m_entity.getPvcsAttributeHelper().getAttribute(WorkPathAttribute.WORKPATHID));
            }
            // The header always goes out first, before any item, even when items is null.
            m_respHandler.setStatusOk(1);
            m_respHandler.sendResponse(response);
            if (items != null) {
                // The 5.3 test is made once for the listed entity and applied to every child.
                boolean in53Root = isIn53Root(m_entity);
                while (items.hasMoreElements()) {
                    ListChildrenItemResponse itemResponse = new ListChildrenItemResponse();
                    PvcsEntity entity = (PvcsEntity) items.nextElement();
                    itemResponse.setDisplayName(entity.getName());

                    // An entity that is neither a versioned item nor a project is handled as a 5.3
                    // folder: it gets type 2, no config and no children.
                    boolean isVersionedItem = entity.isA(VmTypeManager.VERSIONEDITEM_TYPEID);
                    boolean isProject = isVersionedItem ? false : entity.isA(PvcsTypeManager.PROJECT_TYPEID);
                    boolean is53Folder = !isVersionedItem && !isProject;
                    if (isVersionedItem) {
                        // Type 1 marks a versioned item and type 2 marks any container.
                        itemResponse.setType(1);
                        VmVersionedItem item = VmTypeManager.getVmVersionedItem(entity);
                        itemResponse.setArchivePath(item.getArchivePath());
                        // Lock information is looked up only when the request asks for checkout
                        // paths.
                        if (m_listRequest.getCheckOutPath())
                            assignLocks(itemResponse, item);
                    } else
                        itemResponse.setType(2);

                    itemResponse.setEntityPath(entity.getEntityPath());
                    if (m_listRequest.getIncludeWorkPath()) {
                        itemResponse.setWorkfilePath(computeWorkPath(entity));
                    }

                    if (isProject) {
                        VmProject project = VmTypeManager.getVmProject(entity);
                        itemResponse.setHasConfig(project.hasConfig());
                        // Under a 5.3 root every project reports children; otherwise a project
                        // reports children only when it has subprojects.
                        itemResponse.setHasChildren(hasChildren(project, in53Root));
                    } else {
                        itemResponse.setHasConfig(false);
                        if (is53Folder) {
                            itemResponse.setIs53Folder(true);
                            itemResponse.setHasChildren(false);
                        }
                    }

                    // Every item is flagged as a 6.5 project exactly when the listed entity is
                    // outside a 5.3 root, whatever the item's own type.
                    itemResponse.setIs65Project(!in53Root);
                    m_respHandler.sendResponse(itemResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // After a failure, a cancel response carrying the exception message is attempted,
                // and any error while sending it is swallowed.
                m_respHandler.sendResponse(new CancelCmdResponse(e.getMessage()));
            } catch (Exception e2) {
                // ignored
            }
        } finally {
            try {
                CompleteCmdResponse cmplResponse = new CompleteCmdResponse();
                // The completion flag is set only in batch mode, where it is true once the request
                // is complete or a cancel was already sent.
                if (m_respHandler.getDoingBatch())
                    cmplResponse.setComplete(m_cmdRequest.isComplete() || m_cancelResponseSent);
                m_respHandler.sendResponse(cmplResponse);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    private void assignLocks(ListChildrenItemResponse response, VmVersionedItem item) {
        LockInfoSelector selector = new LockInfoSelector(item);
        selector.simulateLockIfNoRevs();

        // A revision starting with a digit is used as given; any other value is taken as a label,
        // with one leading backslash dropped, and is replaced by its revision when the item knows
        // it.
        String rev = m_listRequest.getRevision();
        boolean fRev = false;
        if (rev != null && rev.length() > 0) {
            char firstChar = rev.charAt(0);
            if (!Character.isDigit(firstChar)) {
                String revLabel = rev;
                if (firstChar == '\\' && rev.length() > 1)
                    revLabel = rev.substring(1);  // strip inputs of an initial backslash
                String rev2 = item.getRevByLabel(revLabel);
                if (rev2 != null)
                    rev = rev2;  // translate a label to its revision
            } else {
                fRev = true;
            }
        }

        Vector lockInfosAll = selector.getLockInfos();
        Vector lockInfos = new Vector(lockInfosAll.size());
        for (int n = 0;  n < lockInfosAll.size();  n++) {
            VmsLockInfo lock = (VmsLockInfo) lockInfosAll.elementAt(n);
            boolean fMatch = true;
            // A lock matches when its locked revision, new revision or promotion group equals rev;
            // only a null rev keeps every lock, so for example "1.3" keeps only locks that refer
            // to 1.3.
            if (rev != null) {
                fMatch = rev.equals(lock.getLockedRevision())  ||
                         rev.equals(lock.getNewRevision())  ||
                         rev.equals(lock.getPromotionGroupName());
            }
            if (fMatch)
                lockInfos.add(lock);
        }
        // a numeric revision without any matching lock falls back to all locks
        if (fRev  &&  lockInfos.size() == 0)
            lockInfos = lockInfosAll;

        // If there are no matches, a numeric revision still reports all locks, while a label with
        // no match leaves the array empty.
        SimpleLockInfo[] simpleLockInfos = new SimpleLockInfo[lockInfos.size()];
        for (int n = 0;  n < lockInfos.size();  n++) {
            VmsLockInfo lock = (VmsLockInfo) lockInfos.elementAt(n);
            String path = lock.getWorkPath();
            // Locks without their own work path are reported with the item's work path.
            if (path == null || path.length() == 0) {
                path = item.getWorkPath().getPath();
            }
            simpleLockInfos[n] = new SimpleLockInfo(lock.getNewRevision(), lock.getChoiceString(), path);
        }
        response.setLockInfo(simpleLockInfos);
    }

    private String computeWorkPath(PvcsEntity entity) {
        // The work path comes from the path flags and options, both cached, so the first item
        // computes them and later items reuse them.
        return WorkPathHelper.getWorkItem(entity, getPathFlags(), getPvcsOptions()).getPath();
    }
    private WorkPathHelper.PathFlags getPathFlags() {
        if (m_pathFlags == null) {
            PvcsSelectionSet ps = new PvcsSelectionSet();
            ps.appendSelection(m_entity);
            // The flags are derived from the listed entity, not from each child, and are shared
            // across all items.
            m_pathFlags = WorkPathHelper.getPathFlags(ps, getPvcsOptions());
        }
        return m_pathFlags;
    }
    private PvcsOptions getPvcsOptions() {
        if (m_pvcsOptions == null) {
            // Options come from the request's applet parameters; without them this throws
            // PvcsInternalException, which only happens when work paths are requested.
            if (m_listRequest.getAppletParameters() == null) {
                throw new PvcsInternalException("Programming error to not include PvcsOptions, when ListChildrenCmdRequest.m_includeWorkPath is true.");
            }
            m_pvcsOptions = m_listRequest.getAppletParameters().getOptions();
            if(m_servlet.getDebug())
              System.out.println("ListChildrenService created m_pvcsOptions=" + m_pvcsOptions.toString() );
        }
        return m_pvcsOptions;
    }


    /**
     * The remote root type takes precedence, and the local root type is used only when it is null;
     * the answer is true only for "file53", and false for a null entity.
     */
    private static boolean isIn53Root(PvcsEntity entity) {
        if (entity == null)
            return false;
        PvcsTypeManager typeMgr = entity.getType().getTypeMgr();
        String rootType = typeMgr.getRemoteRootType();
        if (rootType == null)
            rootType = typeMgr.getRootType();
        return "file53".equals(rootType) ?
                true : false;
    }
    /**
     * Outside a 5.3 root, only subprojects count as children, so a project holding only versioned
     * items reports none.
     */
    public boolean hasChildren(VmProject project, boolean in53Root) {
        if (!in53Root)
            return project.getPvcsContainer().getChildCount(PvcsTypeManager.PROJECT_TYPEID) > 0;
        else
            return true;
    }

} // end - class ListChildrenService
