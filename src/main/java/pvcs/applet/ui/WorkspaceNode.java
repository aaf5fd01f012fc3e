/*
 * Represents one workspace as a node in a workspace tree, and picks its icon from two flags:
 * public and default. Child workspaces can load in two ways. In the first, threadLoadChildren runs
 * a ListWorkspaces command on a NotifierHandler thread, and that handler calls back threadComplete
 * on this node. In the second, runLoadChildrenSynchronously runs the same command on the caller's
 * thread. Both paths build the children as WorkspaceNode objects at level 1 and set the same
 * loading flags. getFullPath walks up the parents to build a "/@/Public" or "/@/<user>" path.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import pvcs.applet.Command;
import pvcs.applet.ListWorkspaces;
import pvcs.applet.uibase.AppletImages;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.http.ListWorkspaceItemResponse;
import pvcs.http.ListWorkspacesCmdRequest;
import pvcs.indius.tree.DefaultTreeNode;
import pvcs.util.IndiusArray;

public class WorkspaceNode extends BaseTreeNode {

    /**
     * Picks the default icon variant. A list response can replace it after construction, so it may
     * change when children load.
     */
    protected boolean m_isDefault;
    /**
     * Picks public or private icons. It also chooses the prefix in getFullPath and decides where
     * that method's walk up the parents stops.
     */
    protected boolean m_isPublic;

    public WorkspaceNode(BaseTreeApplet applet,
                        BaseView baseView,
                        String name,
                        String path,
                        int level,
                        boolean isDefault,
                        boolean isPublic)
    {
        super(applet, baseView, name, path, level, "/");

        m_isDefault = isDefault;
        m_isPublic = isPublic;

        // Sets the icon at construction, so the node can render before any children load.
        initImage();
    }

    public boolean isDefault() { return m_isDefault; }
    public boolean isPublic() { return m_isPublic; }

    /**
     * Maps the two flags to one of four icons. For example, public and default gives
     * WORKSPACE_PUBLIC_SELECTED, and private and not default gives WORKSPACE_PRIVATE.
     */
    public void initImage() {
        // Get the selected icon (used for unselected as well)
        if (m_isPublic) {
            if (m_isDefault)
                m_selectedImage = AppletImages.getImage(
                    AppletImages.WORKSPACE_PUBLIC_SELECTED);
            else
                m_selectedImage =
                    AppletImages.getImage(AppletImages.WORKSPACE_PUBLIC);
        } else {
            if (m_isDefault)
                m_selectedImage =
                    AppletImages.getImage(AppletImages.WORKSPACE_PRIVATE_SELECTED);
            else
                m_selectedImage =
                    AppletImages.getImage(AppletImages.WORKSPACE_PRIVATE);
        }

        // Uses the same image for both states, so selection never changes the icon; only the flags
        // do.
        m_unselectedImage = m_selectedImage;
    }

    /**
     * Returns as soon as the thread starts. The results arrive later in threadComplete, because
     * this node is registered as the handler's listener.
     */
    public void threadLoadChildren(String path) {
        BaseTreeApplet applet = m_treeApplet;
        String baseUrl = applet.getBaseUrl();

        Command cmd;
        NotifierHandler nh;
        Thread thread;

        try {
            // Create the command
            cmd = new ListWorkspaces(new ListWorkspacesCmdRequest(path),
                                     new URL(baseUrl));
            cmd.setApplet(m_treeApplet);
            nh = new NotifierHandler(cmd);
            // Registers the listener before the thread starts, so the completion event cannot fire
            // with no listener attached.
            nh.addNotifierThreadListener(this);
            thread = new Thread(nh);
            try {
                // A failure to name the thread, such as a SecurityException, is ignored so that it
                // does not stop the load.
                thread.setName("ListWorkspaces");
            } catch (Exception e) {
                // do nothing
            }

            // Set before start so the node reads as loading for the whole run; threadComplete
            // clears it.
            m_isLoadingChildren = true;

            m_baseView.setWaitCursor();

            thread.start();

        } catch (MalformedURLException e) {
            // No thread was started, so nothing else will undo the wait cursor; it is restored
            // here.
            m_baseView.setDefaultCursor();
            System.out.println("Bad URL: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Turns each ListWorkspaceItemResponse in the finished command's child list into a child node,
     * then reloads this node in the tree model and notifies the load listeners.
     */
    public void threadComplete(NotifierThreadEvent event) {
        ListWorkspaces lw = null;
        IndiusArray children = null;
        Vector childList = null;
        WorkspaceNode childNode;
        ListWorkspaceItemResponse resp;

        try {
            lw = (ListWorkspaces) event.getCommand();
            childList = lw.getChildList();

            // Update the isDefault state; a failed request brings no response and keeps it.
            if (lw.getCmdResponse() != null)
                m_isDefault = lw.getCmdResponse().isDefault();

            children = new IndiusArray();
            for (int i = 0; i < childList.size(); i++) {
                resp = (ListWorkspaceItemResponse) childList.elementAt(i);

                // we need the full pathname.
                childNode = new WorkspaceNode(
                    m_treeApplet,
                    m_baseView,
                    resp.getWorkspaceName(),
                    null,
                    1,  // this is a workspace.
                    resp.isDefault(),
                    resp.isPublic());

                childNode.m_hasChildren = resp.hasChildren();
                children.addElement(childNode);

                // Marks a leaf child as loaded, so expanding it will not try another fetch.
                if (!childNode.m_hasChildren)
                    childNode.m_childrenLoaded = true;
            }

            // Pop off the "..." if there
            if (m_name.endsWith("..."))
                m_name = m_name.substring(0, (m_name.length() - "...".length()));

            Debug.println("WorkspaceNode: thread done", 4);
            // An empty result leaves the existing m_children in place instead of clearing them,
            // although m_hasChildren is still set true below.
            if (childList.size() > 0)
                m_children = children;

            m_hasChildren = true;
            m_childrenLoaded = false;
            m_isLoadingChildren = false;
            m_threadLoaded = true;

            // The root's icon depends on m_isDefault, which was just refreshed from the response,
            // so the image is rebuilt here.
            if (this instanceof WorkspaceRootNode)
                initImage();  // force the image to change, since we must have
                              // the default.

            m_baseView.getBaseTreeModel().reload(this);

            // Notify our listeners
            notifyLoadChildrenListeners();
        } finally {
            // Restores the cursor even if the cast or the list access throws.
            m_baseView.setDefaultCursor();
        }
    }

    /**
     * Does the same node building as threadComplete, but on the caller's thread through lw.run().
     * It does not reload the tree model or notify the load listeners.
     */
    public void runLoadChildrenSynchronously(String path) {
        BaseTreeApplet applet = m_treeApplet;
        String baseUrl = applet.getBaseUrl();

        ListWorkspaces lw;
        IndiusArray children = null;
        Vector childList = null;
        WorkspaceNode childNode;
        ListWorkspaceItemResponse resp;

        try {
            lw = new ListWorkspaces(new ListWorkspacesCmdRequest(path),
                                    new URL(baseUrl));
            lw.setApplet(m_treeApplet);
            lw.run();

            try {
                if (lw.getCmdResponse() != null)
                    m_isDefault = lw.getCmdResponse().isDefault();
                childList = lw.getChildList();
                // This early return still restores the cursor, through the finally below.
                if (childList == null)
                    return; // too bad, just go home

                children = new IndiusArray();
                for (int i = 0; i < childList.size(); i++) {
                    resp = (ListWorkspaceItemResponse) childList.elementAt(i);
                    childNode = new WorkspaceNode(
                        m_treeApplet,
                        m_baseView,
                        resp.getWorkspaceName(),
                        null,
                        1,  // this is a workspace.
                        resp.isDefault(),
                        resp.isPublic());

                    childNode.m_hasChildren = resp.hasChildren();
                    children.addElement(childNode);

                    if (!childNode.m_hasChildren)
                        childNode.m_childrenLoaded = true;
                }

                // Pop off the "..." if there
                if (m_name.endsWith("..."))
                    m_name = m_name.substring(0, (m_name.length() - "...".length()));

                if (childList.size() > 0)
                    m_children = children;

                m_hasChildren = true;
                m_childrenLoaded = false;
                m_isLoadingChildren = false;
                m_threadLoaded = true;
            } finally {
                m_baseView.setDefaultCursor();
            }

        } catch (MalformedURLException e) {
            m_baseView.setDefaultCursor();
            System.out.println("Bad URL: " + e);
            e.printStackTrace();
        }
    }

    // The root workspace is "virtual"- we compute the full pathname...
    public String getFullPath() {
        // Example: public node "fee" under public "foo" under a root that has no parent. The loop
        // prepends "foo" and stops at the root, giving "/@/Public/foo/fee". The walk also stops at
        // the first ancestor whose public flag differs, and that ancestor's name is left out. A
        // node with no parent returns just getPath(), with no prefix.
        String ret = getPath();          // my name

        if (getParent() != null) {
            // stop before RootWorkspace

            WorkspaceNode tn = (WorkspaceNode) getParent();

            // A workspace consists of:
            // full pathname
            //  /@/Public/foo/fee
            //  /@/<login>/foo/fee
            // name
            //   foo/fee

            while ((WorkspaceNode)tn.getParent() != null &&
                   tn.isPublic() == isPublic() )
            {
                    ret = tn.getPath() + m_delim + ret;
                    tn = (WorkspaceNode)tn.getParent();
            }

            if (m_isPublic) {
                // Note with public/private, the path is "/@/Public" or "/@/LoginName"
                ret = "/@/Public" + m_delim + ret;
            } else {
                // The cast requires the applet to be a WorkspaceTreeApplet; the login id becomes
                // the private prefix segment.
                String userName = ((WorkspaceTreeApplet)m_treeApplet).getUserId();

                ret = "/@/" + userName + m_delim + ret;
            }
        }

        return ret;
    }

    /**
     * Selectable only when the caller does not restrict selection to children.
     */
    public boolean isSelectable(boolean canOnlySelectChildren) {
        if (!canOnlySelectChildren)
            return true;
        else return false;
    }

}
