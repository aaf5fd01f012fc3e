/*
 * Keeps a local table of workspace attributes in step with a remote service. Reads go through
 * synchronize, which reloads the whole table when inSyncWorkspaceAttributes reports false. Writes
 * go to the remote side first and are then applied locally through the superclass. saveChanges
 * records the server's modification time as the cached stamp. The service client is borrowed from
 * the attribute helper.
 */
package pvcs.suite.io.net;

import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.suite.EntityData;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsInvocationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.suite.io.WorkspaceIo;
import pvcs.suite.io.WorkspaceTable;
import pvcs.system.PvcsServiceClient;

public class WorkspaceNetIo extends WorkspaceIo {
  /**
   * @throws PvcsLockedByOtherException  not thrown
   */
  public PvcsSemaphore createSemaphore () throws PvcsLockedByOtherException {
    // Refreshes the cached attributes and returns null, so callers get no semaphore object.
    synchronize();
    return null;
  }

  public void synchronize () {
    if (!inSyncWorkspaceAttributes())
      loadWorkspaceAttributes();
  }

  /**
   * @throws PvcsIoException  if io aborts
   * @throws IOException  if io fails
   */
  public void saveChanges () throws PvcsIoException, IOException {
    // Acts only when the WORKSPACE_ATTRIBUTES_CHANGED bit is set in the save flags; if only other
    // bits are set, the AND gives 0 and super.saveChanges is skipped too.
    if ((getPvcsTransactionHelper().getSaveOps() & PvcsTransactionHelper.WORKSPACE_ATTRIBUTES_CHANGED) != 0) {
      showWorkspaceAttributes();
      // The cached stamp is taken from the server before the superclass save runs.
      m_lastCachedWorkspaceAttributes = lastModifiedWorkspaceAttributes();
      super.saveChanges();
    }
  }

  /**
   * @param typeId given id
   * @param entity given entity
   * @param value given value
   * @throws PvcsLockedByOtherException if the remote side reports a lock held by another
   */
  public void setWorkspaceAttribute (PvcsTypeId typeId, PvcsEntity entity, Object value) throws PvcsLockedByOtherException {
    // The lock is taken before the remote call, so the change is flagged for the next saveChanges.
    lock(PvcsTransactionHelper.WORKSPACE_ATTRIBUTES_CHANGED);
    try {
      Object[] params = {
        typeId, entity.getId(), value,
      };
      getServiceClient().runRemotePvcs(NetServerTypeManager.REMOTE_IO, "setWorkspaceAttribute", params);
    } catch (PvcsException e) {
      // Lock conflicts pass through unchanged; any other PvcsException is wrapped as
      // PvcsInvocationException.
      if (e instanceof PvcsLockedByOtherException)
        throw (PvcsLockedByOtherException) e;
      else
        throw new PvcsInvocationException(e);
    }
    // The local copy is updated only after the remote call returns without an exception.
    super.setWorkspaceAttribute(typeId, entity, value);
  }

  /**
   * @return last modification time of the workspace attributes on the server
   */
  public long lastModifiedWorkspaceAttributes () {
    Object[] params = {};
    return ((Long) getServiceClient().runRemoteNoError(NetServerTypeManager.REMOTE_IO, "lastModifiedWorkspaceAttributes", params)).longValue();
  }

  public void loadWorkspaceAttributes () {
    Object[] params = {};
    // The reply array holds the modification time as a Long at index 0 and the rows at index 1.
    Object[] results = (Object[]) getServiceClient().runRemoteNoError(NetServerTypeManager.REMOTE_IO, "loadWorkspaceAttributes", params);

    long    lastModified = ((Long) results[0]).longValue();
    EntityData[] entityData = (EntityData[]) results[1];
    // The whole table is replaced, not merged.
    m_table = new WorkspaceTable(entityData);

    m_lastCachedWorkspaceAttributes = lastModified;
  }

  // access
  private PvcsServiceClient getServiceClient () {
    // The cast throws ClassCastException unless the attribute helper is an EntityNetIo.
    return ((EntityNetIo) getPvcsAttributeHelper()).getServiceClient();
  }
}
