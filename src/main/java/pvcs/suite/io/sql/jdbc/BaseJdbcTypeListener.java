package pvcs.suite.io.sql.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.suite.io.sql.PvcsSqlProcedureExecException;

/**
 * A JDBC implementation of the suite event listener.
 * It defines the post event operations that are
 * to be done at the Suite of Connector layer
 * to support a Jdcb implementation at the Io layer
 * This class listens and reacts to events such as
 * post-create, adding to container, and removing from
 * container events.
 *
 */

public class BaseJdbcTypeListener extends BaseTypeListener {


     /**
      * Method inherited from its base class that performs the
      * post-create operation. This method insert the
      * default attributes of the newly create object.
      *
      * @param event a pvcsTypeEvent
      */
     public void postCreate(PvcsTypeEvent event) {
         Connection hJdbcConn = null;
         PvcsEntityCore core = event.getPvcsEntity().getCore();
         PvcsSqlJdbcHelper helper = (PvcsSqlJdbcHelper)core.getPvcsProjectRoot().getInterface(JdbcTypeExtender.SQL_HELPER_ATTRID);
         try {
             hJdbcConn = helper.getConnection();
             // Writes the default attributes of the new entity; failures are printed and
             // rethrown unchecked, so the creation fails with them.
             JdbcIo.insertAttributes(core, hJdbcConn);
         } catch (PvcsSqlProcedureExecException ex1) {
             System.out.println(ex1);
            ex1.printStackTrace();
            throw new RuntimeException(ex1);
         } catch (pvcs.suite.io.sql.PvcsConnectionListEmptyException ex3) {
             System.out.println(ex3);
             ex3.printStackTrace();
             throw new RuntimeException(ex3);
         } catch (PvcsLockedByOtherException ex4) {
             System.out.println( ex4);
             ex4.printStackTrace();
             throw new RuntimeException(ex4);
         } catch (SQLException ex) {
             System.out.println(ex);
            ex.printStackTrace();
            throw new RuntimeException(ex);
         } finally {
                // Returns the connection on every path, including when getConnection failed and it
                // is null.
                helper.returnConnection(hJdbcConn);
         }
     }


     /**
      * Method overriden from its base class that performs the
      * adding operation. This will update the container of
      * the newly inserted member of the Suite entity.
      *
      * @param event a pvcsTypeEvent
      */
     public void addingToContainer(PvcsTypeEvent event) throws PvcsLockedByOtherException {
         PvcsEntityCore core = event.getPvcsEntity().getCore();
         // The return value is not used.
         event.getArgs();
         PvcsEntity parent = core.getPvcsEntity().getParent();
         PvcsSqlJdbcHelper helper = (PvcsSqlJdbcHelper)core.getPvcsProjectRoot().getInterface(JdbcTypeExtender.SQL_HELPER_ATTRID);
         Connection hJdbcConn = null;
         try {
          hJdbcConn = helper.getConnection();
          // Records the new parent id in the root workspace of the entity.
          JdbcIo.updateAttribute(core, JdbcIo.getRootWorkspaceId(core), hJdbcConn, PvcsTypeManager.PARENTPVCSID, parent.getId());
         } catch (PvcsSqlProcedureExecException ex1) {
             System.out.println(ex1);
            ex1.printStackTrace();
            throw new RuntimeException(ex1);
        } catch (pvcs.suite.io.sql.PvcsConnectionListEmptyException ex3) {
             System.out.println(ex3);
             ex3.printStackTrace();
             throw new RuntimeException(ex3);
         } catch (SQLException ex) {
             System.out.println(ex);
            ex.printStackTrace();
            throw new RuntimeException(ex);
         } finally {
                // The connection goes back to the pool whether or not the update succeeded.
                helper.returnConnection(hJdbcConn);
         }
     }



     /**
      * Method overriden from its base class that performs the removing operation.
      * This removes a child from its container.
      *
      * @param event a PvcsTypeEvent
      */
     public void removingFromContainer(PvcsTypeEvent event) throws PvcsLockedByOtherException {
         PvcsEntityCore core = event.getPvcsEntity().getCore();
         event.getArgs();
         // Reads the current parent, the same update made on adding, so the stored parent id is
         // the one before removal.
         PvcsEntity parent = core.getPvcsEntity().getParent();
         PvcsSqlJdbcHelper helper = (PvcsSqlJdbcHelper)core.getPvcsProjectRoot().getInterface(JdbcTypeExtender.SQL_HELPER_ATTRID);
         Connection hJdbcConn = null;
         try {
            hJdbcConn = helper.getConnection();
            // Same update as addingToContainer; SQL and connection errors are printed and
            // rethrown unchecked, while a lock conflict reaches the caller as is.
            JdbcIo.updateAttribute(core, JdbcIo.getRootWorkspaceId(core), hJdbcConn, PvcsTypeManager.PARENTPVCSID, parent.getId());
         } catch (PvcsSqlProcedureExecException ex1) {
             System.out.println(ex1);
            ex1.printStackTrace();
            throw new RuntimeException(ex1);
        } catch (pvcs.suite.io.sql.PvcsConnectionListEmptyException ex3) {
             System.out.println(ex3);
             ex3.printStackTrace();
             throw new RuntimeException(ex3);
         } catch (SQLException ex) {
             System.out.println(ex);
            ex.printStackTrace();
            throw new RuntimeException(ex);
         } finally {
                // Always returns the connection, even when the update failed.
                helper.returnConnection(hJdbcConn);
         }
     }
}
