/*
 * Client side of root administration: acting as its own factory, it makes a fresh instance per
 * connection and forwards the logged-in user query over the connection inherited from its adapter
 * base.
 */
package pvcs.suite.io.net;

import java.util.Hashtable;

import pvcs.suite.PvcsRootAdmin;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsFactory;
import pvcs.system.PvcsSystemInterface;
import pvcs.system.SystemInterfaceAdapter;

public class RootAdminNet extends SystemInterfaceAdapter implements PvcsRootAdmin, PvcsFactory {

public Class getInterfaceClass() {
   return this.getClass();
}


public Class getFactoryInterfaceClass() {
   return (pvcsRootAdminClass == null ? (pvcsRootAdminClass = classForName("pvcs.suite.PvcsRootAdmin")) : pvcsRootAdminClass);
}


/**
 * The connection argument is not used here.
 */
public PvcsSystemInterface createInstance(PvcsConnection connection) {
   return (new RootAdminNet());
}


public Hashtable getLoggedInUsers() {
   Object[] args = new Object[] {};
   // Calls the remote method with no arguments through invokeNoError and casts the result to a
   // Hashtable.
   return (Hashtable)m_connection.invokeNoError((pvcsRootAdminClass == null ? (pvcsRootAdminClass = classForName("pvcs.suite.PvcsRootAdmin")) : pvcsRootAdminClass), "getLoggedInUsers", args);
}


static Class pvcsRootAdminClass;

static Class classForName(String className) {
   try {
      return Class.forName(className);
   } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
}
}
