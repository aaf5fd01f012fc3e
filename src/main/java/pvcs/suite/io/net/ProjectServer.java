/*
 * Starts the server side of projects over a connection: init fetches the server configuration and
 * service registrar from the connection, opens every configured root, prints where each is
 * reachable, publishes its name as a service attribute when the registrar supports that, and
 * registers it with a new suite system. Interface lookups are then passed through to the same
 * connection, so init must run before getInterface or hasInterface. Class objects are loaded by
 * name on first use and cached in static fields.
 */
package pvcs.suite.io.net;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.server.PvcsServerConfig;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteSystem;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsServiceRegistrar;
import pvcs.system.PvcsSystemInterface;

public class ProjectServer implements PvcsSystemInterface, PvcsProjectServer {

public ProjectServer() {
   /* empty */
}


public void init(PvcsConnection connection) {
   m_connection = connection;

   PvcsServerConfig config = (PvcsServerConfig)m_connection.getInterface((pvcsServerConfigClass == null ? (pvcsServerConfigClass = classForName("pvcs.server.PvcsServerConfig")) : pvcsServerConfigClass));
   PvcsServiceRegistrar registrar = (PvcsServiceRegistrar)m_connection.getInterface((serviceRegistrarClass == null ? (serviceRegistrarClass = classForName("pvcs.system.PvcsServiceRegistrar")) : serviceRegistrarClass));
   try {
      SuiteSystem sys = new SuiteSystem();

      // load roots
      Vector rootsToLoad = new Vector();
      // Name and location are paired by advancing the key and value enumerations in step, which
      // depends on both walking the table in the same order.
      Hashtable roots = config.getRoots();
      Enumeration rootNames = roots.keys();
      Enumeration rootLocations = roots.elements();
      while (rootNames.hasMoreElements()) {
         String rootName = (String)rootNames.nextElement();
         String rootLocation = (String)rootLocations.nextElement();

         PvcsProjectRoot root = sys.openProjectRoot(rootName, rootLocation, "Admin", "");
         rootsToLoad.addElement(root);

         // display status information
         System.out.println("pvcsd://" + InetAddress.getLocalHost().getHostName() + ":" + config.getPort() + "/" + rootName + I18n.getStr((projectServerClass == null ? (projectServerClass = classForName("pvcs.suite.io.net.ProjectServer")) : projectServerClass).getName(), "CS_AVAILABLE_TO_CLIENTS", " available to clients"));

         // publish options
         if (registrar.areServiceAttributesSupported()) {
            registrar.addServiceAttribute(registrar.createServicePropertyAttribute("pvcs.suite.RootName", rootName));
         }

         // register the root with the system
         sys.registerRoot(rootName, root);
      }

      // remove login listeners
      sys.removeLoginListeners();

   } catch (Exception e) {
      // Any failure, such as a failed host name lookup or a root that fails to open, ends init
      // wrapped in a runtime exception.
      throw new PvcsWrappedRuntimeException(e);
   }
}


public Class getInterfaceClass() {
   return (pvcsProjectServerClass == null ? (pvcsProjectServerClass = classForName("pvcs.suite.io.net.PvcsProjectServer")) : pvcsProjectServerClass);
}


public PvcsInterface getInterface(Class cls) {
   return m_connection.getInterface(cls);
}


public boolean hasInterface(Class cls) {
   return m_connection.hasInterface(cls);
}


PvcsConnection m_connection;

static Class pvcsServerConfigClass;
static Class serviceRegistrarClass;
static Class projectServerClass;
static Class pvcsProjectServerClass;

/**
 * A class that cannot be found becomes NoClassDefFoundError, so callers of the cached lookups need
 * no checked handling.
 */
static Class classForName(String className) {
   try {
      return Class.forName(className);
   } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
}
}
