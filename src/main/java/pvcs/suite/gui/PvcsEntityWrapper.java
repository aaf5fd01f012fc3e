package pvcs.suite.gui;

import java.awt.Image;

import pvcs.gui.PvcsTreeNode;
import pvcs.indius.common.ImageString;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.util.IndiusArray;
import pvcs.util.ObjectMonitor;

/**
 * Base tree node holding one entity; identity, hash and text come from the entity id.
 */
public abstract class PvcsEntityWrapper implements PvcsTreeNode, ImageString
{
    protected static final int NAME_SORT       = 0;
    protected static final int TIMESTAMP_SORT  = 1;
    protected static final int LOCKEDBY_SORT   = 2;
    protected static final int WORKPATH_SORT   = 3;

    protected PvcsEntity m_model;

    public PvcsEntityWrapper()
    {
        // Creation and finalization are both posted while monitoring is on, so live wrappers can
        // be counted.
        if (ObjectMonitor.monitoring)
        {
            ObjectMonitor.post(this, true);
        }
    }

    /**
     * initialises the wrapper with its entity
     */
    public void init(PvcsEntity model, PvcsTypeId formType)
    {
        m_model = model;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();

        if (ObjectMonitor.monitoring)
        {
            ObjectMonitor.post(this, false);
        }
    }

    /**
     * getter for the entity in this wrapper
     */
    public PvcsEntity getEntity()
    {
        return m_model;
    }


    public String getEntityContentsName()
    {
        return getName();
    }

    /**
     * add a child node to this node
     * (e.g. when adding a file to a directory; does nothing if there is no entity)
     */
    public void addChild(PvcsEntityWrapper node) throws PvcsLockedByOtherException
    {
        if (m_model == null)
        {
            return;
        }
        // Can throw PvcsLockedByOtherException when the container is locked by another user.
        m_model.getPvcsContainer().addChild(node.getEntity());
    }

    /**
     * remove a child node from this node
     * (e.g. when removing a file or directory; does nothing if there is no entity)
     */
    public void removeChild(PvcsEntityWrapper node) throws PvcsLockedByOtherException
    {
        if (m_model == null)
        {
            return;
        }
        m_model.getPvcsContainer().removeChild(node.getEntity());
    }

    /**
     * returns true if node is draggable, false otherwise
     */
    public boolean isDraggable()
    {
        return false;
    }

    /**
     * returns true if node is moveable, false otherwise
     */
    public boolean isMoveable()
    {
        return false;
    }

    public String getString()
    {
        return getName();
    }

    public Image getImage(int selection)
    {
        return getImage(selection != 0);
    }

    /**
     * Throws NullPointerException before init, unlike hashCode, equals and toString.
     */
    public String getName()
    {
        return m_model.getName();
    }

    public boolean isEditable()
    {
        return false;
    }

    /**
     * method allows to connect your own image
     */
    public Image getImage(boolean selected)
    {
        return null;
    }

    public boolean isInSync()
    {
        return true;
    }

    public abstract boolean isSelectable(boolean selection);

    public boolean hasChildren()
    {
        return false;
    }

    public IndiusArray getChildren()
    {
        return null;
    }

    public String getFormName()
    {
        // Every instance of one class shares a form name, so the form is chosen by the wrapper
        // class.
        return getClass().getName(); // small hack to use the class as identity
    }

    /**
     * hashCode must be distinct for all wrappers that wrap distinct entities
     */
    public int hashCode()
    {
        if (m_model == null)
        {
            return 0;
        }
        // Consistent with equals, which compares ids; all wrappers without an entity hash to 0.
        return m_model.getId().hashCode();
    }

    /**
     * equals is true only if the object is a wrapper of the same entity,
     * the same entity itself, or the id of that entity
     * (false if this wrapper has no entity)
     */
    public boolean equals(Object p_object)
    {
        if (m_model == null)
        {
            return false;
        }

        PvcsId other = null;

        if (p_object instanceof PvcsEntityWrapper)
        {
            other = ((PvcsEntityWrapper)p_object).getEntity().getId();
        }
        else if (p_object instanceof PvcsEntity)
        {
            other = ((PvcsEntity)p_object).getId();
        }
        else if (p_object instanceof PvcsId)
        {
            other = (PvcsId)p_object;
        }
        else
        {
            return false;
        }

        return m_model.getId().equals(other);
    }

    public String toString()
    {
        if (m_model == null)
        {
            return "";
        }
        return m_model.getId().toString();
    }
}
