package pvcs.cmd;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Title: VersionList</p>
 * <p>Description: A list of the registered PVCS versions.</p>
 *
 */
public class VersionList {
  /**
   * Shared by every caller in the JVM and never cleared; Vector synchronizes each single call, so
   * an enumeration taken while versions are still being added is not a snapshot.
   */
  protected static Vector versions = new Vector();

  /**
   * This method add the provided version to the list of versions.
   * @param v The PvcsVersion to be added.
   */
  public static void addVersion(PvcsVersion v) {
    versions.addElement(v);
  }

  /**
   * This method returns an Enumeration of all the versions.
   * @return Returns the versions in the order they were added.
   */
  public static Enumeration getVersions() {
    return versions.elements();
  }
}
