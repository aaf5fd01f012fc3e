package pvcs.vm.vmgui;

import java.awt.Image;
import java.util.Enumeration;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsSecurityException;
import pvcs.indius.common.ImageCache;
import pvcs.suite.PvcsEntity;
import pvcs.util.IndiusArray;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VersionRevisionPair;

/**
 * Tree node for a version label assigned to a revision of an archive; every instance shares one
 * icon.
 */
public class VmGuiVersionLabel extends VmGuiChildWrapper
{
    protected static Image c_normalImage = ImageCache.getImage("version_label.gif");

    public VmGuiVersionLabel(PvcsEntity parent, String name, String revision)
    {
        super(parent, name, revision);
    }

    public VmGuiVersionLabel()
    {
        super();
    }

    /**
     * Returns null, not an empty array, when the item is null, when reading its labels fails, or
     * when it has no labels; callers must check for null.
     */
    public static IndiusArray getVersionLabels(VmVersionedItem item)
    {
        IndiusArray result = null;
        if ( item == null )
            return result;

        Enumeration versionLabels = null;
        try
        {
            versionLabels = item.getVersionLabels().elements();
        }
        catch ( PvcsSecurityException e )
        {
            return result;
        }
        catch ( PvcsException e )
        {
            return result;
        }
        if ( !versionLabels.hasMoreElements() )
            return result;
        result = new IndiusArray();
        VersionRevisionPair nextElem;
        while ( versionLabels.hasMoreElements() )
        {
            nextElem = (VersionRevisionPair)versionLabels.nextElement();
            result.addElement( new VmGuiVersionLabel( item, nextElem.getVersion(), nextElem.getRevision() ) );
        }
        return result;
    }

    /**
     * Same contract as the versioned-item overload. Both the fixed and the floating labels of
     * this revision are listed, and the revision's parent archive becomes each node's parent.
     */
    public static IndiusArray getVersionLabels(VmRevisionItem item)
    {
        IndiusArray result = null;
        if ( item == null )
            return result;

        VmVersionedItem parentArchive = item.getVmVersionedItem();
        Enumeration versionLabels = item.getVersionLabels(VmRevisionItem.FIXED_LABELS | VmRevisionItem.FLOATING_LABELS);
        if ( !versionLabels.hasMoreElements() )
            return result;
        result = new IndiusArray();
        String rev = item.getName();
        while ( versionLabels.hasMoreElements() )
        {
            result.addElement( new VmGuiVersionLabel( parentArchive, (String)versionLabels.nextElement(), rev ) );
        }
        return result;
    }

    public Image getImage(boolean isOpen)
    {
        return c_normalImage;
    }
}
