package pvcs.vm;

import java.io.IOException;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsProjectNotFoundException;

/**
 * This interface defines a basic definition for file import classes.
 */
public interface ImportFiles
{
   /**
    *  Creates new versioned items from workfiles.
    */
   void createVersionedItems(
       PvcsContainer target
      ,Vector baseNameList
      ,Vector objectDescriptionList
      ,Vector filesCheckedIn
      ,AddWorkfilesCmdOptions addOptions
      , NewVersionedItemCmdOptions newVersionedItemOptions
     )
     throws  PvcsActionCancelledByUserException
            ,PvcsProjectNotFoundException
            ,PvcsListenerException
            ,PvcsIoException
            ,IOException;

   /**
    *  Creates new versioned items from archives.
    */
   void createVersionedItemsFromArchives(
       PvcsContainer target
      ,Vector baseNameList
      ,Vector objectDescriptionList
      ,Vector filesCheckedIn
      ,ImportArchivefilesCmdOptions importOptions
      ,NewVersionedItemFromArchiveCmdOptions newVersionedItemFromArchiveOptions
     )
     throws  PvcsActionCancelledByUserException
            ,PvcsProjectNotFoundException
            ,PvcsListenerException
            ,PvcsIoException
            ,IOException;

}
