/*
 * Adapts PvcsEntity objects to a tree model. A synthetic root node holds the top-level entities
 * given to addEntity and removeEntity. Each other node's label, image, selectability and children
 * come from a PvcsEntityHelper, looked up on the entity's type under this model's type id. Child
 * contents are built on first query, cached by entity and refreshed through isInSync on later
 * queries. discardChildren drops cached contents so the next query rebuilds them from the helper.
 */
package pvcs.suite.gui;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.tree.TreeModel;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsTypeId;

public class PvcsEntityTreeModel  implements TreeModel
{
    /**
     * Key passed to getHelper when reading the helper attribute from each entity's type, so one
     * entity type can supply a different helper to each model.
     */
    protected PvcsTypeId       m_type;
    // root node
    protected EntityRootNode m_root;
    // true if root node is visible
    protected boolean            m_rootVisible;
    // hashtable of entity contents by entity
    protected Hashtable          m_contents;
    // true if selection should be visible to the user
    protected boolean            m_showSelection;
    // allow multiselection
    private boolean m_isMultiSelectionAllowed;

    /**
     * Defaults: root shown, selection highlighted, multi-selection off, so isSelectable refuses
     * selection until setMultiSelectionAllowed(true) is called.
     */
    public PvcsEntityTreeModel(PvcsTypeId type)
    {
        m_type             = type;
        m_contents         = new Hashtable();
        m_showSelection    = true;
        m_root             = new EntityRootNode();
        m_rootVisible      = true;
        m_isMultiSelectionAllowed = false;
    }

    public void addEntity(PvcsEntity e)
    {
        m_root.addChild(e);
    }

    public void removeEntity(PvcsEntity e)
    {
        m_root.removeChild(e);
    }

    public Object getRoot()
    {
        return m_root;
    }

    public boolean isRootVisible()
    {
        return m_rootVisible;
    }

    public void setRootVisible(boolean b)
    {
        m_rootVisible = b;
    }

    public void setShowSelection(boolean b)
    {
        m_showSelection = b;
    }

    public String getString(Object o)
    {
        if (o == m_root)
        {
            return m_root.getName();
        }

        // Every node other than the root is cast to PvcsEntity.
        PvcsEntity entity = (PvcsEntity)o;
        PvcsEntityHelper helper = getHelper(entity);
        if (helper != null)
        {
            return helper.getDisplayName(entity);
        }
        else
        {
            // Without a helper the node still gets a label from toString, and the miss is logged
            // as an error.
            MsgProcessor.getMsgProcessor().log(I18n.getStr(this, "HELPER_NOT_FOUND_ERROR", "Helper not found for item: \"{0}\"", entity.getName()), MsgProcessor.ERROR);
            return o.toString();
        }
    }

    public Image getImage(Object o, boolean selected)
    {
        if (o == m_root)
        {
            // With m_showSelection false the selected flag is forced to false, so nodes always get
            // their unselected image.
            return m_root.getImage(m_showSelection ? selected : false);
        }

        PvcsEntity entity = (PvcsEntity)o;
        PvcsEntityHelper helper = getHelper(entity);
        if (helper != null)
        {
            try
            {
                return helper.getDisplayImage(entity, (m_showSelection ? selected : false));
            }
            catch (NullPointerException exc)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Trace: selection false gives true for any node; selection true with multi-selection off
     * gives false; the root gives false; otherwise the helper decides, and a missing helper gives
     * false.
     */
    public boolean isSelectable(Object o, boolean selection)
    {
        if(!selection)
        {
            return true;
        }
        else if(!m_isMultiSelectionAllowed)
        {
            return false;
        }
        else if(o == m_root)
        {
            return false;
        }
        else{
            PvcsEntity entity = (PvcsEntity)o;
            PvcsEntityHelper helper = getHelper(entity);
            if (helper != null)
            {
                return helper.isSelectable(entity, true);
            }
            else
            {
                return false;
            }
        }
    }

    public void setMultiSelectionAllowed(boolean isMultiSelectionAllowed)
    {
        m_isMultiSelectionAllowed = isMultiSelectionAllowed;
    }

    public boolean hasChildren(Object o)
    {
        if (o == m_root)
        {
            return m_root.hasChildren();
        }

        // build contents if necessary, unless the helper already knows the answer
        PvcsEntityContents con = (PvcsEntityContents)m_contents.get(o);
        if (con == null)
        {
            PvcsEntity entity = (PvcsEntity)o;
            PvcsEntityHelper helper = getHelper(entity);

            if (helper != null)
            {
                // Tri-state answer: -1 means unknown and is the only value that forces contents to
                // be built; 1 gives true and any other value false, both without caching anything.
                int hasContents = helper.hasContents(entity);
                if (hasContents != -1)
                {
                    return hasContents == 1;
                }
                else
                {
                    con = helper.getContents(entity);
                    if (con != null)
                    {
                        m_contents.put(entity, con);
                    }
                }
            }
        }

        if (con != null)
        {
            // Any Throwable while counting or testing gives false, but the contents stay cached
            // for the next query.
            try
            {
                con.getChildCount(); // refresh
                return con.hasChildren();
            }
            catch (Throwable t)
            {
                // contents could not be built; treat as having no children
            }
        }
        return false;
    }

    public int getChildCount(Object o)
    {
        if (o == m_root)
        {
            return m_root.getChildCount();
        }

        PvcsEntityContents con = (PvcsEntityContents)m_contents.get(o);
        // Only already cached contents are synced through isInSync; freshly built ones are used as
        // they are.
        if (con == null)
        {
            PvcsEntity entity = (PvcsEntity)o;
            PvcsEntityHelper helper = getHelper(entity);

            if (helper != null)
            {
                con = helper.getContents(entity);
                if (con != null)
                {
                    m_contents.put(entity, con);
                }
            }
        }
        else
        {
            con.isInSync(); // refresh, to get new data in case the tree is not currently shown
        }

        if (con != null)
        {
            try
            {
                return con.getChildCount();
            }
            catch (Throwable t)
            {
                return 0;
            }
        }
        return 0;
    }

    public Enumeration getChildren(Object o)
    {
        if (o == m_root)
        {
            return m_root.getChildren().elements();
        }

        PvcsEntityContents con = (PvcsEntityContents)m_contents.get(o);
        if (con == null)
        {
            PvcsEntity entity = (PvcsEntity)o;
            PvcsEntityHelper helper = getHelper(entity);

            if (helper != null)
            {
                con = helper.getContents(entity);
                if (con != null)
                {
                    m_contents.put(entity, con);
                }
            }
        }
        else
        {
            con.isInSync(); // refresh, to get new data in case the tree is not currently shown
        }

        // With no helper or no contents this returns null, while a failure while building gives an
        // empty enumeration, so callers see two different empty results.
        if (con != null)
        {
            try
            {
                return con.getChildren();
            }
            catch (Throwable t)
            {
                // problem building contents: return an empty enumeration
                return new Enumeration()
                {
                    public boolean hasMoreElements()
                    {
                        return false;
                    }
                    public Object nextElement()
                    {
                        return null;
                    }
                };
            }
        }
        return null;
    }

    public boolean isInSync(Object o)
    {
        // An entity whose contents were never built reports in sync, since nothing cached can be
        // stale.
        if (o == m_root)
        {
            return m_root.isInSync();
        }
        else
        {
            PvcsEntityContents con = (PvcsEntityContents)m_contents.get(o);
            if (con != null)
            {
                return con.isInSync();
            }
            else
            {
                return true;
            }
        }
    }

    public void discardChildren(Object o)
    {
        // Discarding the root drops every entity's cached contents, so each is rebuilt on its next
        // query.
        if (o == m_root)
        {
            // simply make a new hashtable
            m_contents = new Hashtable();
        }
        else
        {
            m_contents.remove(o);
        }
    }

    protected final PvcsEntityHelper getHelper(PvcsEntity entity)
    {
        // Callers treat a null result as no helper and fall back to defaults.
        return (PvcsEntityHelper)entity.getType().getAttribute(m_type);
    }
}
