/*
 * Mirrors each transaction step on the server before applying it locally through the base class,
 * using the service client of the entity's attribute helper.
 */
package pvcs.suite.io.net;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.suite.BaseTransactionIo;
import pvcs.suite.PvcsInvocationException;
import pvcs.suite.PvcsTypeManager;
import pvcs.system.PvcsServiceClient;

public class TransactionNetIo extends BaseTransactionIo {

public void beginTransaction() {
   Object[] args = new Object[] {};
   getServiceClient().runRemoteNoError(PvcsTypeManager.TRANSACTION_IO, "beginTransaction", args);
   super.beginTransaction();
}


public void saveChanges() throws PvcsIoException, IOException {
   try {
      Object[] args = new Object[] {};
      // If the remote save throws, the local save is skipped.
      getServiceClient().runRemote(PvcsTypeManager.TRANSACTION_IO, "saveChanges", args);
      super.saveChanges();
   } catch (Exception e) {
      // PvcsIoException and IOException pass through unchanged; any other exception, including
      // runtime ones, is wrapped in PvcsInvocationException.
      if (e instanceof PvcsIoException) {
         throw (PvcsIoException)e;
      } else if (e instanceof IOException) {
         throw (IOException)e;
      } else {
         throw new PvcsInvocationException(e);
      }
   }
}


public void endTransaction() {
   Object[] args = new Object[] {};
   getServiceClient().runRemoteNoError(PvcsTypeManager.TRANSACTION_IO, "endTransaction", args);
   super.endTransaction();
}


public PvcsServiceClient getServiceClient() {
   // The attribute helper must be an EntityNetIo or the cast fails.
   return ((EntityNetIo)m_entity.getPvcsAttributeHelper()).getServiceClient();
}
}
