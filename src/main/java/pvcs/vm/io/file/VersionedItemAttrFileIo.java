package pvcs.vm.io.file;

import pvcs.suite.PvcsId;
import pvcs.suite.io.file.EntityFileIo;

/**
 * File IO for the attributes of a versioned item, which reuses the entity's own id and timestamps.
 */
public class VersionedItemAttrFileIo extends EntityFileIo
{
//=============================================================================
// public methods 

    /**
     * Generates and returns a id for the version item entities
     * @return the generated id.
     */
    public PvcsId genId()
    {
        // Returns the current id instead of making a new one.
        return m_entity.getId();
    }

    /**
     * gets the last modified attributes time
     */
    public long lastModifiedAttributes()
    {
        // The attribute time is the time of the last change to the children of the parent
        // container.
        return m_entity.getPvcsEntity().getParent().getPvcsContainer().lastModifiedChildren();
    }

//=============================================================================
// protected methods 

    /**
     * Does nothing; the versioned item id is kept as it is.
     */
    protected void newIdHelper()
    { /* Do nothing */ }

}
