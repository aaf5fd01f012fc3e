package pvcs.vm;

import java.util.Hashtable;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.WorkPathAttribute;

/**
 * Sets up new folder entities with their work path id.
 */
public class FolderTypeListener extends BaseTypeListener
{
    /**
    * Called to initialize necessary runtime structures
    * within a newly instantiated PvcsEntity.
    */
    public void initEntity(PvcsTypeEvent te)
    {
        // make sure core is loaded.
        te.getPvcsEntity().getCore();

        // Extract a unique (relative) workpath for this folder
        // from the attribute table passed as the first argument.
        Object [] argArray = te.getArgs();
        // The first argument must be the attribute table; a missing WORKPATHID entry stores a null
        // id.
        Hashtable attrTable = (Hashtable)argArray[0];
        // extract the workpathid and store it with the entity
        String workPathId = (String)attrTable.get(WorkPathAttribute.WORKPATHID);
        storeWorkPath(te.getPvcsEntity(), workPathId);
    }

}
