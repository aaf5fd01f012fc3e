/*
 * Stores a workspace's attribute table in a "pvcswsa" file in the workspace directory, with a
 * "pvcswsa.ser" sequence file. When save-op flag 0x80 is set, saveChanges merges the changed
 * entries into the table's data, writes it with a new cache value and updates the sequence file.
 * loadWorkspaceAttributes reads the file back into a WorkspaceTable, or makes an empty table, and
 * also writes the sequence file. Locking uses "pvcswsa.lck" in the same directory.
 */
package pvcs.suite.io.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.EntityData;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.io.WorkspaceIo;
import pvcs.suite.io.WorkspaceTable;
import pvcs.util.FileSequenceNumber;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

//====================================================================
//  WorkspaceFileIo
//====================================================================

public class WorkspaceFileIo extends WorkspaceIo
{
//=============================
//     PUBLIC VARIABLES
//-----------------------------

//=============================
//     PROTECTED VARIABLES
//-----------------------------

//=============================
//     PRIVATE VARIABLES
//-----------------------------

  protected FileSequenceNumber m_workspaceSequenceNum;

//===========================
//     PUBLIC METHODS
//---------------------------

  public void saveChanges()
                  throws PvcsIoException, IOException
  {
    // Save out the workspace data
    if ((getPvcsTransactionHelper().getSaveOps() &
         0x80) != 0)
    {
      // We need to write pvcswsa
      PvcsFile file = FileIo.getDirPathAsFile(m_entity);

      OutputStream outStream = FileIo.openFileWrite(file,
                                                      "pvcswsa");
      EntityData[]       changedWorkspaceAttrsList = null;
      // The cache value goes up by one only when changes exist: a cached 7 with three changed
      // entries writes 8, and with no changes it stays 7.
      long       newCacheValue = m_lastCachedWorkspaceAttributes;
      if (m_changedWorkspaceAttributes != null)
      {
        int len = m_changedWorkspaceAttributes.size();
        if (len > 0)
        {
          // Copy the list of attributes
          newCacheValue++;
          changedWorkspaceAttrsList = new EntityData[len];

          int index = 0;
          for (Enumeration e = m_changedWorkspaceAttributes.elements();
                                                        e.hasMoreElements(); index++)
          {
            changedWorkspaceAttrsList[index] = (EntityData) e.nextElement();
          }
        }
      }
      // changedWorkspaceAttrsList stays null when there were no changes.
      EntityData[] allAttrs = m_table.getEntityData(changedWorkspaceAttrsList);
      // Without a stream nothing is written, but the cache value and sequence file are still
      // updated below.
      if (outStream != null)
      {
        // Dump the attributes out to the file
        FileIo.streamOutEntityData(outStream,
                                              getPvcsContainer(),
                                              newCacheValue,
                                              allAttrs);
        // The stream is handed to renameShuffle with the entity and file name rather than closed
        // here.
        FileIo.renameShuffle(outStream,
                                         m_entity,
                                         file,
                                         "pvcswsa");
      }
      // Update the caches
      m_lastCachedWorkspaceAttributes = newCacheValue;

      // Write the workspace version number
      updateWorkspaceSequenceNumber();
    }
    // Runs on every save, whether or not the 0x80 flag was set.
    showWorkspaceAttributes();
    super.saveChanges();
  }

  public PvcsSemaphore createSemaphore() throws PvcsLockedByOtherException
  {
    synchronized(Mutex.mutex)
    {
      try
      {
        SetUID.switchToEffectiveUID();
        PvcsFile lockFile =
          new PvcsFile(FileIo.getDirPath(m_entity),
                                         "pvcswsa" +
                                                              ".lck");
        return new FileSemaphore(lockFile,
                                         m_entity.getPvcsEntity());
      }
      finally
      {
        SetUID.switchToRealUID();
      }
    }
  }

  public void loadWorkspaceAttributes()
  {
    // Load in the table of workspace attributes
    // These are stored in the pvcswsa file in the workspace directory
    EntityData[] entityData   = null;        // The loaded data
    long              cachedSeq    = 0 ;             // Sequence number of the loaded data
    String            fileName     = "pvcswsa";
    PvcsFile attributesFile = FileIo.getDirPathAsFile(m_entity);
    try
    {
      // The open, read and table replacement are serialised with any other code synchronised on
      // the same entity.
      synchronized(m_entity)
      {
        InputStream inStream = FileIo.openFileRead(attributesFile,
                                                         fileName);

        // A missing file gives an empty table with sequence 0.
        if (inStream != null)
        {
          // First find out the current version number
          Object[]  results = FileIo.streamInEntityData(inStream,
                                                              m_entity.getPvcsContainer());
          // streamInEntityData returns the stored sequence at index 0 and the entity data at index
          // 1.
          cachedSeq     = ((Long) results[0]).longValue();
          entityData    = (EntityData[]) results[1];
          inStream.close();
          m_table = new WorkspaceTable(entityData);
        }
        else
        {
          m_table = new WorkspaceTable();
        }
      }
      m_lastCachedWorkspaceAttributes = cachedSeq;
      // Writes the loaded sequence number out to the .ser file.
      updateWorkspaceSequenceNumber();
    }
    catch (java.lang.ThreadDeath td)
    {
      throw td;
    }
    catch (Throwable e)
    {
      // Every failure except ThreadDeath is wrapped in a PvcsLoadException.
      throw new PvcsLoadException(e);
    }
  }

  public long lastModifiedWorkspaceAttributes()
  {
    // Reports the .ser file's value, which saveChanges and loadWorkspaceAttributes keep up to
    // date.
    return getWorkspaceSequenceNumber().lastModified();
  }

  public FileSequenceNumber getWorkspaceSequenceNumber()
  {
    // Created lazily once and reused afterwards.
    if (m_workspaceSequenceNum == null)
    {
      PvcsFile perDirectory =
          new PvcsFile(FileIo.getDirPath(m_entity),
                                "pvcswsa" +
                                                ".ser");
      m_workspaceSequenceNum = new FileSequenceNumber(perDirectory);
    }
    return m_workspaceSequenceNum;
  }

//=============================
//     PROTECTED METHODS
//-----------------------------

  protected void updateWorkspaceSequenceNumber()
  {
    FileSequenceNumber fileSeq = getWorkspaceSequenceNumber();
    // Negative cache values are never written; 0 and above are.
    if (fileSeq != null && m_lastCachedWorkspaceAttributes >= 0)
    {
      fileSeq.setSequenceNumber(m_lastCachedWorkspaceAttributes);
    }
  }

//=============================
//     PRIVATE METHODS
//-----------------------------
}
// end class WorkspaceFileIo
