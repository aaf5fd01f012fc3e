package pvcs.system;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Collection of useful information about this PVCS client for remote services.
 */
public class PvcsClientInfo implements Serializable
{
  // Instance data:

  /** Version of Java currently running. */
  String m_javaVersion = System.getProperty( "java.version" );  
  
  /** Java vendor of current Java Virtual Machine */
  String m_javaVendor = System.getProperty( "java.vendor" );  

  /** Name of user account under which client is running. */
  String m_userAccountName = System.getProperty( "user.name" );  

  /**
   * Name of the client operating system, read from the system properties when the object is built.
   */
  String m_osName = System.getProperty( "os.name" );

  /** Name of client OS architecture */  
  String m_osArchitecture = System.getProperty( "os.arch" );  
  
  /** Name of client OS version */  
  String m_osVersion = System.getProperty( "os.version" );  
  
  /**
   * Set only in the constructor; "unknown" when the local host name cannot be resolved.
   */
  String m_hostName;

  // Constructor:
  /** Constructor. Initializes information about this PVCS client. */
  public PvcsClientInfo() 
  { 
    // All values are read in the JVM that builds the object. A serialized copy carries those
    // values to a remote service rather than reading them again there.
    try { m_hostName = InetAddress.getLocalHost().getHostName(); } 
    catch( UnknownHostException e ) { m_hostName = "unknown"; }
  }
  
  // Public methods:
    
  /** Version of Java currently running. */
  public String getJavaVersion() { return m_javaVersion; }  
  
  /** Java vendor of current Java Virtual Machine */
  public String getJavaVendor() { return m_javaVendor; }  

  /** Name of user account under which client is running. */
  public String getClientName() { return m_userAccountName; }  

  /** Name of the operating system under which client is running. */
  public String getOSName() { return m_osName; }  

  /** OS Architecture on which client is running. */
  public String getOSArch() { return m_osArchitecture; }  
  
  /** OS Version on which client is running. */
  public String getOSVersion() { return m_osVersion; }  

  /** Local host name, or "unknown" if it cannot be determined. */
  public String getHostName() { return m_hostName; }  

}
