package pvcs.vm.vmgui;

import java.awt.Image;

import pvcs.indius.common.ImageString;
import pvcs.suite.PvcsEntity;

/**
 * The VmGuiChildWrapper is a wrapper for the UI's tree names, holding a
 * child name and revision of a parent PvcsEntity.
 *
 */
public class VmGuiChildWrapper implements ImageString
{
    /** Field holding parent PvcsEntity */
    protected PvcsEntity m_parent;

    /** Variable holding value of the name */
    protected String m_name;

    /** The version string */
    protected String m_revision;

    /**
     * Constructor with given parent, name and revision
     *
     * @param parent parent entity
     * @param name value of the name
     * @param revision the revision
     */
    public VmGuiChildWrapper(PvcsEntity parent, String name, String revision)
    {
        m_parent  = parent;
        m_name    = name;
        m_revision = revision;
    }

    /**
     * Constructor
     *
     */
    public VmGuiChildWrapper()
    {
        // All fields are null, so toString and getString return null for a wrapper built this way.
        this(null, null, null);
    }

    /**
     * Gets parent PvcsEntity present in a tree node.
     *
     * @return PvcsEntity in a tree node
     */
    public PvcsEntity getParentEntity()
    {
        return m_parent;
    }

    /**
     * Gets name of the child.
     *
     * @return The name of the child
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Gets revision
     *
     * @return The revision
     */
    public String getRevision()
    {
        return m_revision;
    }

    /**
     * Method returns image for the node: n/a for virtual folder.
     *
     * @return n/a for virtual folder.
     */
    public Image getImage(boolean selected)
    {
        // No image is ever supplied, whatever the selection state.
        return null;
    }

    /**
     * Override default toString.
     *
     * @return name of child
     */
    public String toString()
    {
        return m_name;
    }

    /**
     * Returns string to be used to describe the object.
     *
     * @return string used for description of the object
     */
    public String getString()
    {
        return getName();
    }

    /**
     * Returns image to be associated with the object referenced by given index.
     *
     * @param index of object for which image is requested
     * @return image associated with the object
     */
    public Image getImage(int index)
    {
        // Any non-zero index is treated as selected; for example index 2 maps to getImage(true).
        return getImage(index != 0);
    }
}
