package pvcs.suite.io.net;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.EntitySelectorKey;
import pvcs.suite.PvcsId;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsServiceClient;
import pvcs.system.PvcsSystem;

/**
* Service client that runs remote calls against the entity identified
* by the PvcsId supplied to the constructor.
*/
public class PvcsEntityService extends PvcsServiceClient {

/**
 * The id fixes which entity every selector key built by this client points at.
 */
public PvcsEntityService(PvcsId id, PvcsRemoteService remote, PvcsConnection conn) {
   super(remote, conn);
   m_id = id;
}


/**
 * The key is built from the stored id alone.
 */
public Object runRemote(String method, Object[] args) throws Exception {
   EntitySelectorKey key = new EntitySelectorKey(m_id);
   return runRemote(m_connection, key, m_remote, method, args);
}


/**
 * Numeric method keys have no meaning for an entity-scoped client.
 */
public Object runRemote(int item, String method, Object[] args) throws Exception {
   throw new PvcsNotSupportedException();
}


/**
 * The key combines the stored id with the caller's selector.
 */
public Object runRemote(Object selector, String method, Object[] args) throws Exception {
   EntitySelectorKey key = new EntitySelectorKey(m_id, selector);
   return runRemote(m_connection, key, m_remote, method, args);
}


/**
* Runs a remote method where the <code>method</code> name unmodified.
* The entity is selected by the id supplied to the constructor.
*/
public Object runRemotePvcs(String method, Object[] args) throws PvcsException {
   EntitySelectorKey key = new EntitySelectorKey(m_id);
   return runRemotePvcs(m_connection, key, m_remote, method, args);
}


/**
* Not supported; always throws PvcsNotSupportedException.
*
* @param methodKey Specific instance that the method is to be invoked on.
*/
public Object runRemotePvcs(int methodKey, String method, Object[] args) throws PvcsException {
   throw new PvcsNotSupportedException();
}


/**
* Runs a remote method where the <code>method</code> name unmodified.
* For this method the selectors value is used to decide which instance's method is to be invoked.
*
* @param selector Specific selector object provided by the user to decide which instance the
* method is to be invoked upon.
*/
public Object runRemotePvcs(Object selector, String method, Object[] args) throws PvcsException {
   EntitySelectorKey key = new EntitySelectorKey(m_id, selector);
   return runRemotePvcs(m_connection, key, m_remote, method, args);
}


/**
* Runs a remote method where the <code>method</code> name unmodified, without
* throwing exceptions back to the caller. The current session is used as the key.
*/
public Object runRemoteNoError(String method, Object[] args) {
   // Unlike the other overloads, this one keys the call by the current session rather than by the
   // entity id.
   return runRemoteNoError(m_connection, PvcsSystem.getSystem().getSession(), m_remote, method, args);
}


/**
* Not supported; always throws PvcsNotSupportedException.
*
* @param methodKey Specific instance that the method is to be invoked on.
*/
public Object runRemoteNoError(int methodKey, String method, Object[] args) {
   throw new PvcsNotSupportedException();
}


/**
* Runs a remote method where the <code>method</code> name unmodified, without
* throwing exceptions back to the caller.
*
* @param selector Specific selector object provided by the user to decide which instance the
* method is to be invoked upon.
*/
public Object runRemoteNoError(Object selector, String method, Object[] args) {
   EntitySelectorKey key = new EntitySelectorKey(m_id, selector);
   return runRemoteNoError(m_connection, key, m_remote, method, args);
}


/**
* Returns the unique identifier for the current connection to the remote service.
*/
protected Long getServerConnectionId() {
   return m_connection.getServerConnectionId();
}


/**
* Returns the unique identifier for the current client session with the remote service.
*/
protected Long getClientSessionId() {
   // The id is read through the connection's own system, not the global system used by
   // runRemoteNoError.
   return m_connection.getSys().getSession().getId();
}


// class data
protected PvcsId m_id;
}
