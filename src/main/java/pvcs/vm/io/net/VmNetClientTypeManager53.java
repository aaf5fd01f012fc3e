package pvcs.vm.io.net;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.vm.VmTypeManager;

/**
 * This class changes the child types of the type manager for version 5.3
 *
 */
public class VmNetClientTypeManager53
    implements PvcsTypeExtender
{
    /**
     * Constructor
     */
    public VmNetClientTypeManager53() {

    }

    /**
     * The root path is not used by this extender
     */
    public void setPvcsRootPath(String rootPath){

    }

    /**
     * Initialize the types
     */
    public void initTypes(PvcsTypeManager types)
        throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException,
            ClassNotFoundException, InstantiationException, IllegalAccessException {
        //
        // This removes versioned items as the children of the root
        //
        types.removeChildType(PvcsTypeManager.ROOT_TYPEID, VmTypeManager.VERSIONEDITEM_TYPEID);
        // This removes project nodes as children of projects
        types.removeChildType(PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.PROJECT_TYPEID);
        // This removes versioned items as the children of the projects
        types.removeChildType(PvcsTypeManager.PROJECT_TYPEID, VmTypeManager.VERSIONEDITEM_TYPEID);
        // This removes Folder objects as the children of the Folders
        types.removeChildType(PvcsTypeManager.FOLDER_TYPEID, PvcsTypeManager.FOLDER_TYPEID);

        // This allows folder objects as the children of the projects
        types.addChildType(PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.FOLDER_TYPEID);
    }

    /**
     * Add the helpers for the defined types
     */
    public void initHelpers(PvcsTypeManager types)
        throws PvcsTypeNotFoundException {
    }
}
