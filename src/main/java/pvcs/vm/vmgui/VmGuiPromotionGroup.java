/*
 * Wraps the promotion groups of an archive or revision as GUI tree children that all share one
 * icon. The two static factories read the group data from the versioned-item layer and build one
 * VmGuiPromotionGroup per group. Each wrapper's parent is the archive, with the group's revision
 * attached. Both factories return null rather than an empty array when there is nothing to show.
 */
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
import pvcs.vm.param.PromotionGroupRevisionPair;

public class VmGuiPromotionGroup extends VmGuiChildWrapper
{
    /**
     * Loaded once and shared by every instance; getImage returns it whether the node is open or
     * closed.
     */
    protected static Image c_normalImage = ImageCache.getImage("promotion_group.gif");

	public VmGuiPromotionGroup(PvcsEntity parent, String name, String revision)
    {
        super(parent, name, revision);
    }

    public VmGuiPromotionGroup()
    {
        super();
    }


	/**
	 * Each group/revision pair from the archive becomes a child whose parent is that archive. The
	 * result is null for a null item, when fetching the groups throws a security or other
	 * PvcsException, or when the archive has no groups.
	 */
	public static IndiusArray getPromotionGroups(VmVersionedItem item)
    {
        IndiusArray result = null;
        if ( item == null )
            return result;

        Enumeration promotionGroups = null;
        try
        {
            promotionGroups = item.getPromotionGroups().elements();
        }
        catch ( PvcsSecurityException e )
        {
            return result;
        }
        catch (PvcsException e)
        {
            return result;
        }
        if ( !promotionGroups.hasMoreElements() )
            return result;
        result = new IndiusArray();
        PromotionGroupRevisionPair nextElem;
        while ( promotionGroups.hasMoreElements() )
        {
            nextElem = (PromotionGroupRevisionPair)promotionGroups.nextElement();
            result.addElement( new VmGuiPromotionGroup( item, nextElem.getPromotionGroup(), nextElem.getRevision() ) );
        }
        return result;
    }


	/**
	 * Every group on the revision gets the revision's own name as its revision and the revision's
	 * archive as parent. For example, groups "A" and "B" on revision named "1.3" yield two
	 * children, each carrying "1.3". The result is null for a null item or when there are no
	 * groups.
	 */
	public static IndiusArray getPromotionGroups(VmRevisionItem item)
    {
        IndiusArray result = null;
        if ( item == null )
            return result;

        VmVersionedItem parentArchive = item.getVmVersionedItem();
        Enumeration promotionGroups = item.getPromotionGroups();
        if ( !promotionGroups.hasMoreElements() )
            return result;
        result = new IndiusArray();
        String nextGroup;
        String rev = item.getName();
        while ( promotionGroups.hasMoreElements() )
        {
            nextGroup = (String)promotionGroups.nextElement();
            result.addElement( new VmGuiPromotionGroup( parentArchive, nextGroup, rev ) );
        }
        return result;
    }


    public Image getImage(boolean isOpen)
    {
        return c_normalImage;
    }
}
