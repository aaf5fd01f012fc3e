/*
 * Builds one level of the revision label tree by fetching a node's children from the server on a
 * background thread. getChildren starts threadLoadChildren once, appends dots to the name as
 * feedback and returns the old children. The NotifierHandler thread later calls threadComplete,
 * which builds child nodes, filters them against RevisionLabelView's static versionedItemList,
 * strips the dots and reloads the tree model. In multi-project mode, threadComplete can also
 * append paths to that shared static list, so what one load adds affects which children later
 * loads keep.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import pvcs.applet.Command;
import pvcs.applet.ListChildren;
import pvcs.applet.uibase.AppletImages;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenItemResponse;
import pvcs.util.IndiusArray;

/**
 * RevisionLabelNode
 *
 * Tree node of the revision label tree; loads its children in a background thread.
 */
public class RevisionLabelNode extends BaseTreeNode
{
    protected boolean m_hasConfig;
    protected boolean m_is65;
    protected boolean m_is53Folder;

    /**
     * Written by the view after a server access check; the view starts a new check for a node only
     * while m_hasAccessBeenChecked is false.
     */
    protected boolean m_canAccess = false;
    protected boolean m_hasAccessBeenChecked = false;
    /**
     * Starts true, so the constructor's setCanAccess picks folder images; threadComplete then sets
     * it from the child's type and calls setCanAccess again to pick the right icons.
     */
    private boolean hasChild = true;
    
    public RevisionLabelNode(BaseTreeApplet applet, BaseView baseView, String shortname, String path, int type, boolean hasConfig, boolean is65, boolean is53Folder, boolean canAccess)
    {
        super(applet, baseView, shortname, path, type, "/");

        m_hasConfig = hasConfig;
        m_is65 = is65;
        m_is53Folder = is53Folder;
        setCanAccess(canAccess);
    }

    public boolean is53Folder()
    {
        return m_is53Folder;
    }

    public boolean hasConfig()
    {
        return m_hasConfig;
    }

    public boolean hasAccessBeenChecked()
    {
        return m_hasAccessBeenChecked;
    }

    public void setHasAccessBeenChecked(boolean hasCheckedAccess)
    {
        m_hasAccessBeenChecked = hasCheckedAccess;
    }

    public boolean canAccess()
    {
        return m_canAccess;
    }

    /**
     * The icon pair depends only on hasChild, not on the canAccess value, so callers re-invoke
     * this after changing hasChild to refresh the images.
     */
    public void setCanAccess(boolean canAccess)
    {
        m_canAccess = canAccess;

        // Set the image based on whether or not we are a folder
        if (hasChild)
        {
            m_unselectedImage = AppletImages.getImage("project.gif");
            m_selectedImage = AppletImages.getImage("project_s.gif");
        }
        else
        {
            m_unselectedImage = AppletImages.getImage("file.gif");
            m_selectedImage = AppletImages.getImage("file_s.gif");
        }
    }

    public void threadLoadChildren(String entityPath)
    {
        // The request targets the node's project path, and the URL is the applet base URL with
        // that path appended.
        String projectPath = m_treeApplet.getProjectPathFromEntityPath(entityPath);
        String actionPath = m_treeApplet.getBaseUrl() + projectPath;

        Command cw = null;

        try
        {
            ListChildren listChildren = new ListChildren(new ListChildrenCmdRequest(projectPath, 0, false), new URL(actionPath));

            cw = listChildren;
            cw.setApplet(m_treeApplet);

            // The listener must be registered before the thread starts so the finished command
            // reaches threadComplete on this node.
            NotifierHandler handler = new NotifierHandler(cw);
            handler.addNotifierThreadListener(this);
            Thread handlerThread = new Thread(handler);
            try
            {
                handlerThread.setName("ListChildren");
            }
            catch (Exception ne)
            {
            }
            // Set before the thread starts so that getChildren, while this flag is true, returns
            // current children instead of launching a second load.
            m_isLoadingChildren = true;

            m_baseView.setWaitCursor();

            handlerThread.start();

        }
        catch (MalformedURLException me)
        {
            // No thread is started and the loading flag stays false, so a later getChildren call
            // makes another attempt.
            m_baseView.setDefaultCursor();
            System.out.println("Bad URL: " + me);
            me.printStackTrace();
        }
    }

    /**
     * threadComplete
     *
     * Processes the list of children returned by the background request.
     */
    public void threadComplete(NotifierThreadEvent threadEvent)
    {
        // We need to try{}finally{} this one because if it is not in a try{} block
        // and processing the response throws an exception then the wait cursor will
        // not be reset to the default cursor.
        try
        {

            ListChildren request = (ListChildren) threadEvent.getCommand();
            Vector items = request.getChildList();

            IndiusArray children = new IndiusArray();
            for (int i = 0; i < items.size(); i++)
            {
                ListChildrenItemResponse childNodes = (ListChildrenItemResponse) items.elementAt(i);

                // Children are created with a null path and type 1, and their access state starts
                // as the inverse of the server's access-denied flag.
                RevisionLabelNode node = new RevisionLabelNode(m_treeApplet, m_baseView, childNodes.getDisplayName(), null, 1,
                                                               childNodes.getHasConfig(), childNodes.getIs65Project(), childNodes.getIs53Folder(), !childNodes
                                                                               .getAccessDenied());

                node.m_hasChildren = !childNodes.hasChildren();
                

                boolean addNode = false;

                // An empty versionedItemList means no filter, so every child is kept; otherwise a
                // child is kept only if some listed item matches it.
                int versionedItemSize = RevisionLabelView.versionedItemList.size();

                if (versionedItemSize > 0)
                {
                       for (int ii = 0; ii < versionedItemSize; ii++)
                    {
                        String versionedItem = (String) RevisionLabelView.versionedItemList.elementAt(ii);

                        // This node, whose children were loaded, provides the parent path; the
                        // root's children, loaded before any row is selected, match by entity path.
                        BaseTreeNode treeNode = (this instanceof RevisionLabelRootNode) ? null : this;

                        // Root children match when their entity path is a substring of an item;
                        // deeper levels build the match from this node's display path.
                        if (treeNode != null)
                        {
                            String parent = treeNode.getDisplayPath();

                            // Trims one leading slash, so "//p/a" becomes "/p/a" before the
                            // substring tests.
                            if (parent.startsWith("//"))
                            {
                                parent = parent.substring(1);
                            }

                            // Multi-project mode keeps any child of a folder that appears in an
                            // item, for example item "/p/a/x.c" contains parent "/p/a".
                            if (RevisionLabelView.isMultiProject)
                            {
                                if (versionedItem.indexOf(parent) != -1)
                                {
                                    if (childNodes.getType() == 2)
                                    {
                                        // Adds the child folder's path to the shared list so the
                                        // next level down can match it. The loop bound was read
                                        // before the loop, so the new entry is not tested in this
                                        // pass.
                                        RevisionLabelView.versionedItemList.addElement(parent + node.getFullPath());
                                    }

                                    addNode = true;
                                    break;
                                }
                            }
                            else
                            {
                                // Single-project mode requires the item to contain the full child
                                // path, not just the parent.
                                if (versionedItem.indexOf(parent + node.getFullPath()) != -1)
                                {
                                    addNode = true;
                                    break;
                                }
                            }
                        }
                        else if (versionedItem.indexOf(childNodes.getEntityPath()) != -1)
                        {
                            addNode = true;
                            break;
                        }
                    }
                }
                else
                {
                    addNode = true;
                }

                if (addNode)
                {
                    children.addElement(node);
                }

               
                // The type test decides folder versus file and overrides the m_hasChildren value
                // set just after the node was built.
                node.hasChild = (childNodes.getType() == 2);
                if (node.hasChild)
                {
                    node.m_hasChildren = true;
                }
                else
                {
                    node.m_hasChildren = false;
                }
                
                // Called with the unchanged access value only to reselect the icons now that
                // hasChild is known.
                node.setCanAccess(node.m_canAccess);
            }
            // Remove the loading dots from the name
            if (m_name.endsWith("..."))
            {
                m_name = m_name.substring(0, m_name.length() - 3);
            }
            Debug.println("FolderNode: thread done", 4);
            // An empty response leaves the previous m_children in place.
            if (items.size() > 0)
            {
                m_children = children;
            }
            // m_childrenLoaded is cleared so the next getChildren call recomputes m_hasChildren
            // from the list. m_threadLoaded makes that call return the cached list without another
            // request.
            m_hasChildren = true;
            m_childrenLoaded = false;
            m_isLoadingChildren = false;

            m_threadLoaded = true;

            // Reloading the model redraws this node with its new children and name before
            // listeners are notified.
            m_baseView.getBaseTreeModel().reload(this);
            notifyLoadChildrenListeners();

           
        }
        finally
        {
            m_baseView.setDefaultCursor();
        }
    }

    /**
     * runLoadChildrenSynchronously
     *
     * Don't use this. Just use threadLoadChildren() instead.
     */
    public void runLoadChildrenSynchronously(String path)
    {
    }

    /**
     * getChildren
     *
     * Returns the loaded children, starting a background load on first request for folder nodes.
     */
    public synchronized IndiusArray getChildren()
    {
        // File nodes never request children; m_hasChildren comes from the current list, so a null
        // or empty list gives false.
        if (!hasChild)
        {//don't thread and loadChildren on a project file node
            m_hasChildren = (m_children == null) ? false : (m_children.size() > 0);
            m_childrenLoaded = true;
            return m_children;
        }
        String entityPath = getFullPath();
        // The first call on a folder starts the load; calls made while it is still running return
        // whatever list is already there.
        if (!m_threadLoaded)
        {
            if (!m_isLoadingChildren)
            {
                // Add some dots to the name for feedback
                m_name = m_name + "...";

                // The caller gets the pre-load list, possibly null; the fresh children appear only
                // after threadComplete reloads the model.
                IndiusArray oldChildren = m_children;

                threadLoadChildren(entityPath);

                return oldChildren;
            }
            else
            {
                return m_children;
            }
        }
        // else if the children are loaded return m_children
        // this sets m_childrenloaded to true even if there are no children
        m_hasChildren = (m_children == null) ? false : (m_children.size() > 0);
        m_childrenLoaded = true;

        return m_children;
    }
}
