package pvcs.vm;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsTypeEvent;

/**
 * Type listener for the archive type.
 * 
 */
public class ArchiveTypeListener extends BaseTypeListener {

    /* (non-Javadoc)
     * @see pvcs.suite.BaseTypeListener#initEntity(pvcs.suite.PvcsTypeEvent)
     */
    public void initEntity(PvcsTypeEvent startEvent) throws PvcsEntityCreationException {
        // nothing to initialize
    }

}
