package pvcs.suite.gui;

import pvcs.gui.PvcsMenuMgr;
import pvcs.suite.PvcsEntity;

/**
 * Menu manager that names entity nodes by the id of their type.
 */
public class SuiteMenuMgr extends PvcsMenuMgr
{
    public SuiteMenuMgr()
    {
        super();
    }

    /**
     * get the name of the "type" of the node being managed by the
     * menu manager
     * @param obj the object corresponding to the node that the menu manager is managing
     */
    public String getTypeName(Object obj)
    {
        // Entities, and wrappers holding an entity, are named by their type id, so menus are
        // chosen per entity type and not per Java class.
        if (obj instanceof PvcsEntity)
        {
            return ((PvcsEntity)obj).getType().getTypeId().toIntIdString();
        }
        else if (obj instanceof PvcsEntityWrapper)
        {
            PvcsEntity pvcsentity = ((PvcsEntityWrapper)obj).getEntity();
            if (pvcsentity != null)
            {
                return pvcsentity.getType().getTypeId().toIntIdString();
            }
        }
        // Fallback for other objects and for wrappers with no entity; a null obj throws
        // NullPointerException here.
        return obj.getClass().getName();
    }
}
