package pvcs.vm;

import pvcs.suite.PvcsEntity;

/**
 * The VmFolder interface represents a Version Manager folder entity.
 *
 **/
public interface VmFolder extends PvcsEntity
{
    /**
    * The maximum character length of a folder name.
    */
    public final static int MAX_FOLDER_NAME_LENGTH = 64;
}
