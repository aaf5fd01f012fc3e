/*
 * Builds the project tree model from the applet's project database and, when a node is selected,
 * sends the target frame to that node's content page. A multiple selection, or the first selection
 * made after one, sends the names of all selected nodes joined by "*". A single folder node that
 * is not the root, has a config and has not yet had its access checked first gets an access check
 * on a new thread. threadComplete then records the result, reloads the node if its access changed,
 * and shows the page. m_isCheckingAccess links the thread start to its completion, and
 * preLoadChildren polls it so loading children waits for a running check.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.CheckProjectAccess;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.applet.util.NotifierThreadListener;
import pvcs.http.CheckProjectAccessCmdRequest;
import pvcs.indius.tree.MultiTreeSelectionModel;
import pvcs.util.IntVector;

public class ProjectView extends BaseView implements NotifierThreadListener
{
    /**
     * Set just before the check thread starts and cleared in threadComplete; preLoadChildren waits
     * while it is true.
     */
    protected boolean m_isCheckingAccess = false;
    /**
     * Only updated on the multiselect path, so leaving a multiple selection still goes through
     * that path once: select 3 nodes (stored 3), then 1 node, and the single name is sent as a
     * multiselect query and 1 is stored.
     */
    protected int m_lastSelectionCount = 1;

    public ProjectView(BaseTreeApplet treeApplet, String targetFrame)
    {
        super(treeApplet, targetFrame);
    }

    protected BaseTreeModel createTreeModel()
    {
        // Both casts assume the owning applet is a ProjectTree.
        String path = ((ProjectTree)m_treeApplet).getProjectDatabase();
        String instName = ((ProjectTree)m_treeApplet).getProjectDBName();
        RootNode rootNode = new RootNode(m_treeApplet, this, instName);
        rootNode.setPath(path);
        return new ProjectTreeModel(
            m_treeApplet,
            this,
            rootNode,
            "/");
    }

    public void onSelectNode(String urlPath)
    {
        // Selection events that arrive before the initial path is set are dropped without
        // navigating.
        if (!m_isInitialPathSet)
            return;

        Debug.println("onSelectDirectory "+urlPath);

        if (m_treeView != null)
        {
            MultiTreeSelectionModel selModel = 
                (MultiTreeSelectionModel)m_treeView.getTreeSelectionModel();
            int selCount = selModel.getSelectionCount();
            if (selCount > 1 || m_lastSelectionCount > 1)
            {
                IntVector selIdx = m_treeView.getSelectedIndexes();

                StringBuffer querySpec = new StringBuffer();
                // Names are joined with no trailing separator, so selected nodes "a", "b" and "c"
                // give "a*b*c".
                for (int i = 0;i < selIdx.size();i++)
                {
                    int idx = selIdx.elementAt(i);
                    querySpec.append(m_toc.getName(idx));
                    if (i + 1 < selIdx.size())
                        querySpec.append("*"); 
                }
                
                m_treeApplet.showDocument(urlPath+"?jsp=content&"+
                         "navigationpage"+"=true&"+"multiselect"+"="+querySpec.toString(), m_targetFrame);
                m_lastSelectionCount = selCount;
                return;
            }

            // A result of -1 means no row is selected, and the caller's urlPath is then shown
            // unchanged.
            int selIdx = m_treeView.getSelectedIndex();
            if (selIdx > -1)
            {
                FolderNode node = (FolderNode)m_toc.getNode(selIdx);
                // The node's display path replaces the incoming urlPath for both the access check
                // and the page shown.
                urlPath = node.getDisplayPath();
                if (!node.hasAccessBeenChecked() && node.hasConfig() && 
                    !(node instanceof RootNode))
                {
                    // Navigation is left to threadComplete, which shows the page once the check
                    // finishes.
                    threadCheckProjectAccess(urlPath, selIdx);
                    return;
                }
            }
        }

        m_treeApplet.showDocument(urlPath+"?jsp=content&"+
            "navigationpage"+"=true", m_targetFrame);
    }

    /**
     * Start the CheckProjectAccess command thread.
     * @param strPath The path to perform the action against.
     * @param selIdx The tree model index of the node being checked.
     */
    public void threadCheckProjectAccess(String strPath, int selIdx)
    {
        // The command gets the full URL for the connection but only the relative path in its
        // request, which threadComplete later reads back to build the page address.
        String fullPath = m_treeApplet.getBaseUrl()+strPath;
        URL url = null;
        try
        {   
            CheckProjectAccess cmd;
        
            // Create the command object.
            cmd = new CheckProjectAccess(
                new CheckProjectAccessCmdRequest(strPath),
                new URL(fullPath),
                selIdx);
            cmd.setApplet(m_treeApplet);

            // Create the thread handler and spawn the thread.
            NotifierHandler handler = new NotifierHandler(cmd);
            handler.addNotifierThreadListener(this);

            Thread thread = new Thread(handler);
            thread.setName("CheckProjectAccess");
            
            // Set before start() so a thread that finishes quickly cannot clear the flag before it
            // is raised and leave it stuck true.
            m_isCheckingAccess = true;
            thread.start();
        }
        catch (MalformedURLException ex )
        {
            // On a bad URL no thread starts, the flag stays false and no page is shown for this
            // selection.
            System.out.println("Bad URL: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * The NotifierThread method that is called when the thread completes.
     * @param e The event of the thread that completed.
     */
    public void threadComplete(NotifierThreadEvent e)
    {
        Debug.println("ProjectView: thread done", 4);
        CheckProjectAccess cmd = (CheckProjectAccess)e.getCommand();

        boolean accessDenied = cmd.isAccessDenied();
        // The tree model index stored when the check began finds the node to update.
        int idx = cmd.getTreeModelIndex();

        FolderNode node = (FolderNode)m_toc.getNode(idx);
        // Marking the node as checked makes later selections of it skip the check and navigate
        // directly.
        node.setHasAccessBeenChecked(true);

        boolean nodeChanged = false;
        // The node changes only when the server's answer disagrees with its current canAccess
        // value, so a matching answer causes no reload.
        if ((accessDenied && node.canAccess()) ||
            !accessDenied && !node.canAccess())
            nodeChanged = true;

        m_isCheckingAccess = false;

        if (nodeChanged)
        {
            node.setCanAccess(!accessDenied);
            m_toc.reload(node);
        }

        CheckProjectAccessCmdRequest req = 
            (CheckProjectAccessCmdRequest)cmd.getRequest();

        // The page is shown whatever the access result was.
        m_treeApplet.showDocument(req.getEntityPath()+"?jsp=content&"+
            "navigationpage"+"=true", m_targetFrame);
    }

    public void preLoadChildren(BaseTreeNode loadingDir)
    {
        int tries = 1;
        // Polls once a second for at most 20 tries, then loads anyway; an interrupted sleep does
        // not count as a try.
        while (m_isCheckingAccess && tries <= 20)
        {
            try
            {
                Debug.println("Waiting for the check project access thread to terminate...");
                Thread.sleep(1000);
                tries++;
            }
            catch (InterruptedException ex) {}
        }
    }
}
