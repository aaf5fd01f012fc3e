/*
 * Shows the revision label tree and reacts to selection by opening a page for the chosen entity in
 * the target frame. createTreeModel parses the project database string into the static
 * versionedItemList, chooses a root path and sets isMultiProject; RevisionLabelNode reads these
 * statics to filter children. When a folder with a config has not had its access checked,
 * selection starts a CheckProjectAccess request on a background thread. threadComplete then
 * updates the node's access state and shows the document. The statics are shared by every instance
 * and are reset each time a tree model is created.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.applet.CheckProjectAccess;
import pvcs.applet.Command;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.applet.util.NotifierThreadListener;
import pvcs.html.URLString;
import pvcs.http.CheckProjectAccessCmdRequest;
import pvcs.indius.tree.ListOutline;
import pvcs.indius.tree.MultiTreeSelectionModel;

/**
 * RevisionLabelView
 * 
 * View of the revision label tree.
 */
public class RevisionLabelView extends BaseView implements NotifierThreadListener
{
    /**
     * Set when an access check thread starts and cleared when its result arrives.
     */
    protected boolean m_isCheckingAccess = false;
    public static String projectPath = "";
    /**
     * Entity paths the tree is limited to; an empty list means RevisionLabelNode keeps every
     * child.
     */
    public static Vector versionedItemList = new Vector();
    /**
     * True when the paths were separated by ";", which switches RevisionLabelNode to parent-folder
     * matching.
     */
    public static boolean isMultiProject = false;
   
        
    /**
     * RevisionLabelView
     * 
     * Constructor
     */
    public RevisionLabelView(BaseTreeApplet treeApplet, String docName)
    {
        super(treeApplet, docName);
    }   

    /**
     * reload (int modelIndex)
     * 
     * Expands the node at the given model index and, on the first reload,
     * selects the initial row.
     */

    public synchronized void reload(int modelIndex)
    {
        // Expand the index in the outline. This will cause the
        // node to get loaded
        int index = ((ListOutline) m_treeView.getOutline()).indexOf(modelIndex);
        // Expanding the row makes the outline load that node's children.
        m_treeView.expandOrCollapse(index);

        // If we havent set the initial path, then select the first node now at
        // row 1
        // and set the path to that node.
        if (!m_isInitialPathSet)
        {
            // Set this to prevent constantly doing this everytime we reload
            m_isInitialPathSet = true;

            // We don't always come through here; Let's verify that the outline
            // actually exists!
            if (((ListOutline) m_treeView.getOutline()) != null)
            {
                int size = ((ListOutline) m_treeView.getOutline()).size();

                // Runs once: it selects the first row under the root when there is one, otherwise
                // the root itself.
                if (size > 1)
                {
                    // Select the first row below the root
                    m_treeView.select(1);
                }
                else
                {
                    // Set the initial selection here
                    m_treeView.select(0);
                }
            }
        }
    }
    
    /**
     * Returns the folder path that all versioned items have in common.
     */
    private String getVersionItemRootPath()
    {
        Vector tokenArr = new Vector();
        StringTokenizer maxTokens = null;

        // Finds the longest leading run of folders shared by all items. Example: "/a/b/x.txt" and
        // "/a/c/y.txt" become folder tokens a,b and a,c; "a" matches and "b" differs from "c",
        // giving "/a".
        int size = versionedItemList.size();
        int k = 0;
        int maxSize = 0;
        StringBuffer rp = new StringBuffer("/");

        // A single item gives its parent folder with a slash inserted after it, so "/a/b/x.txt"
        // gives "/a/b/". An item with no slash past the first character gives "/".
        if (versionedItemList.size() == 1)
        {
            String s = (String) versionedItemList.elementAt(k);

            if (s.lastIndexOf("/") > 0)
            {
                String subStr = s.substring(0, s.lastIndexOf("/"));
                rp.insert(0, subStr);
            }
            return rp.toString();

        }

        // Items without any slash are skipped, and each remaining item contributes a tokenizer
        // over its folder part only.
        for (int j = 0; j < size; j++)
        {
            String s = (String) versionedItemList.elementAt(j);
            int idx = s.lastIndexOf("/");

            if (idx == -1)
            {
                continue;
            }

            s = s.substring(0, idx);
            StringTokenizer ks = new StringTokenizer(s, "/");

            // The first item with the strictly greatest folder count becomes the reference, and
            // the others are compared against it.
            if (maxSize < ks.countTokens())
            {
                maxSize = ks.countTokens();
                maxTokens = ks;
            }

            tokenArr.addElement(ks);
        }

        int rpa = tokenArr.size();

        // If no item had a slash, the result stays "/".
        if (rpa > 0 && maxTokens != null)
        {
         
            boolean onceOnly = false;
            out:
            while (maxTokens.hasMoreTokens())
            {
                String t = maxTokens.nextToken();
                
                // Each other tokenizer is advanced one token for every reference token. The
                // tokenizers are used up as they advance, so each can be walked only once.
                for(int i=0; i<rpa; i++)
                {
                    StringTokenizer s = (StringTokenizer) tokenArr.elementAt(i);
                    
                    if(maxTokens == s )
                    {
                       continue;
                    }
                  
                    // A shorter path running out of tokens or a differing folder ends the common
                    // prefix.
                    if(s.hasMoreTokens() && s.nextToken().equals(t) == true)
                    {
                        continue;
                    }
                    else
                    {
                        break out;
                    }
                    
                }
                
                // The first folder goes right after the initial "/" and later ones are joined with
                // "/".
                if(onceOnly)
                {
                    rp.append("/");
                }
               
                rp.append(t);
                onceOnly = true;
            }

        }

        return rp.toString();

    }

    /**
     * Returns the shortest versioned item path.
     */
    private String getRootPath()
    {
        // Returns the first of the shortest items, since only a strictly shorter length replaces
        // the current pick. It needs a non-empty list because elementAt(index) runs after the
        // loop.
        int index = 0;
        String rPath = "";

        int size = versionedItemList.size();
        int tmpSize = 0;

        for (int i = 0; i < size; i++)
        {
            String s = (String) versionedItemList.elementAt(i);

            if (i == 0)
            {
                tmpSize = s.length();
            }
            else
            {
                int len = s.length();

                if (len < tmpSize)
                {
                    tmpSize = len;
                    index = i;
                }
            }
        }
        rPath = (String) versionedItemList.elementAt(index);

        return rPath;

    }

    protected BaseTreeModel createTreeModel()
    {
        // The statics are cleared so items from an earlier model do not carry over into this tree.
        versionedItemList.removeAllElements();
        isMultiProject = false;
        
        
        // This local variable shadows the static field; the checks below read the static, while
        // the reassignments change only the root path passed to setPath.
        String projectPath = ((RevisionLabelTree) m_treeApplet).getProjectDatabase();
        String projectName = ((RevisionLabelTree) m_treeApplet).getProjectDBName();

        RevisionLabelRootNode rootNode = new RevisionLabelRootNode(m_treeApplet, this, projectName);
      
        this.projectPath = projectPath;
        
        // With a comma-separated list, the root becomes the folder prefix common to all items.
        if (this.projectPath != null && this.projectPath.indexOf(",") != -1)
        {
            StringTokenizer st = new StringTokenizer(this.projectPath, ",");

            while (st.hasMoreTokens())
            {
                String s = st.nextToken();

                versionedItemList.addElement(s);
            }

            String tmpPath = getVersionItemRootPath();
            projectPath = tmpPath;
        }
        
        // With a semicolon-separated list, the root is the folder of the shortest item. Example:
        // "/p/a/x.c;/p/b/long.c" gives "/p/a", and multi-project mode is set.
        if (this.projectPath != null && this.projectPath.indexOf(";") != -1)
        {
            StringTokenizer st = new StringTokenizer(this.projectPath, ";");

            while (st.hasMoreTokens())
            {
                String s = st.nextToken();

                versionedItemList.addElement(s);
            }
           
            String rootPath = getRootPath();
            int idx = rootPath.lastIndexOf("/");
            
            if(idx != -1)
            {
                projectPath = rootPath.substring(0,idx);
            }
             
            isMultiProject = true;
        }
        // Without either separator, the raw project database path becomes the root path.
        rootNode.setPath(projectPath);
  
        
        return new RevisionLabelTreeModel(m_treeApplet, this, rootNode, "/");
    }

    public void onSelectNode(String path)
    {
       
        // Selections before the initial row has been selected are ignored, so the automatic
        // selection in reload opens no page.
        if(!m_isInitialPathSet)
        {
            return;
        }
       
        Debug.println("onSelectDirectory " + path);

        if (m_treeView != null)
        {
            // Multi-selection opens no document.
            if (((MultiTreeSelectionModel) m_treeView.getTreeSelectionModel()).getSelectionCount() > 1)
            {
                return;
            }
            int index = m_treeView.getSelectedIndex();

            if (index > -1)
            {
                RevisionLabelNode node = (RevisionLabelNode) m_toc.getNode(index);
                path = node.getDisplayPath();

                if (node.hasChildren())
                {
                    if (!node.hasAccessBeenChecked())
                    {
                        // Check access
                        if (node.hasConfig() && !(node instanceof RevisionLabelRootNode))
                        {
                            // The document is shown by threadComplete once the check finishes, so
                            // this call returns without showing it here.
                            threadCheckProjectAccess(path, index);
                            return;
                        }
                    }
                }
            }
        }

        // Turns a leading "//" into "/" before the path is encoded into the URL.
        if (path.startsWith("//"))
        {
            path = path.substring(1);
        }
        
        ((RevisionLabelTree) m_treeApplet).setSelectedEntityPath(URLString.encodePath(path));

        m_treeApplet.showDocument("?jsp=" + ((RevisionLabelTree) m_treeApplet).getPageName() + "&selectedEntity="
                        + URLString.encodePath(path), m_targetFrame);
    }

    public void threadCheckProjectAccess(String entityPath, int modelIndex)
    {
        // The URL is the applet base URL with the entity path appended; the model index travels
        // with the command so the result can find its node.
        String actionPath = m_treeApplet.getBaseUrl() + entityPath;

        Command cw = null;

        try
        {
            CheckProjectAccess checkProjectAccess = new CheckProjectAccess(new CheckProjectAccessCmdRequest(entityPath), new URL(actionPath), modelIndex);

            cw = checkProjectAccess;
            cw.setApplet(m_treeApplet);

            NotifierHandler handler = new NotifierHandler(cw);
            handler.addNotifierThreadListener(this);
            Thread handlerThread = new Thread(handler);
            handlerThread.setName("CheckProjectAccess");

            // Not set when the URL is malformed, because no thread starts in that case.
            m_isCheckingAccess = true;

            handlerThread.start();

        }
        catch (MalformedURLException me)
        {
            me.printStackTrace();
        }
    }

    public void threadComplete(NotifierThreadEvent threadEvent)
    {
        Debug.println("ProjectView: thread done", 4);

        CheckProjectAccess request = (CheckProjectAccess) threadEvent.getCommand();

        // The node is looked up by the model index captured when the check started.
        boolean accessDenied = request.isAccessDenied();
        int modelIndex = request.getTreeModelIndex();

        // Update the node

        RevisionLabelNode node = (RevisionLabelNode) m_toc.getNode(modelIndex);
        node.setHasAccessBeenChecked(true);

        // If access is denied and the node was previously thinking that it
        // could be selected OR
        // access is not denied and the node was previously thinking that it
        // could not be selected, then we
        // have to reload the node and reset the canAccess state
        boolean reload = (accessDenied && node.canAccess()) || (!accessDenied && !node.canAccess());

        // The node is reloaded only when its stored access disagrees with the server, which is the
        // case when accessDenied equals canAccess().
        m_isCheckingAccess = false;

        if (reload)
        {
            // setCanAccess also reselects the node's icons before the model reloads it.
            node.setCanAccess(!accessDenied);

            m_toc.reload(node);
        }

        // The page is opened for the path stored in the request, which is the display path before
        // the "//" trimming that onSelectNode applies.
        CheckProjectAccessCmdRequest cmdRequest = (CheckProjectAccessCmdRequest) request.getRequest();

        ((RevisionLabelTree) m_treeApplet).setSelectedEntityPath(URLString.encodePath(cmdRequest.getEntityPath()));

        m_treeApplet.showDocument("?jsp=" + ((RevisionLabelTree) m_treeApplet).getPageName() + "&selectedEntity="
                        + URLString.encodePath(cmdRequest.getEntityPath()), m_targetFrame);
    }
}
