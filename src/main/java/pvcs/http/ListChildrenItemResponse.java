/*
 * Holds one entry of a listchildren response: a child item's paths, display name, type code, five
 * flags and lock list. Callers build it empty and fill it through setters, none of which check
 * their input, so any string or the lock array can stay null. equals defers first to the parent's
 * check, then compares the locks in order and every other field. toString prints every field on
 * its own line, with one line per lock.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class ListChildrenItemResponse extends CmdResponse {

  public int getResponseType() {
    return 1;
  }

  public String getCommandName() {
    return "listchildren";
  }

  protected String m_entityPath;

  protected String m_workfilePath;

  protected String m_displayName;

  protected String m_archivePath;

  /**
   * VERSIONEDITEM and CONTAINER below are the named values for this field, but setType accepts any
   * int, and an item whose type is never set keeps 0.
   */
  protected int m_type;

  /**
   * These defaults hold until a setter runs: m_65Project and m_hasChildren start true, and the
   * other three flags start false.
   */
  protected boolean m_hasConfig = false;
  protected boolean m_65Project = true;
  protected boolean m_is53Folder = false;
  protected boolean m_accessDenied = false;
  protected boolean m_hasChildren = true;

  /**
   * Null is allowed; equals and toString both handle a null array.
   */
  protected SimpleLockInfo[] m_locks;

  public static final int VERSIONEDITEM = 1;
  public static final int CONTAINER = 2;

  public ListChildrenItemResponse() {
  }

  public String getDisplayName() {
    return m_displayName;
  }

  public void setDisplayName(String displayName) {
    m_displayName = displayName;
  }

  public String getEntityPath() {
    return m_entityPath;
  }

  public void setEntityPath(String entityPath) {
    m_entityPath = entityPath;
  }

  public String getWorkfilePath() {
    return m_workfilePath;
  }

  public void setWorkfilePath(String workfilePath) {
    m_workfilePath = workfilePath;
  }

  public String getArchivePath() {
    return m_archivePath;
  }

  public void setArchivePath(String archivePath) {
    m_archivePath = archivePath;
  }

  public void setType(int type) {
    m_type = type;
  }

  public int getType() {
    return m_type;
  }

  public boolean hasChildren() {
    return m_hasChildren;
  }

  public void setHasChildren(boolean hasChildren) {
    m_hasChildren = hasChildren;
  }

  public void setHasConfig(boolean hasConfig) {
    m_hasConfig = hasConfig;
  }

  public boolean getHasConfig() {
    return m_hasConfig;
  }

  public void setAccessDenied(boolean accessDenied) {
    m_accessDenied = accessDenied;
  }

  public boolean getAccessDenied() {
    return m_accessDenied;
  }

  public void setIs65Project(boolean is65Project) {
    m_65Project = is65Project;
  }

  public boolean getIs65Project() {
    return m_65Project;
  }

  public void setIs53Folder(boolean is53Folder) {
    m_is53Folder = is53Folder;
  }

  public boolean getIs53Folder() {
    return m_is53Folder;
  }

  public SimpleLockInfo[] getLocks() {
    return m_locks;
  }

  /**
   * Stores the caller's array reference, so later changes to that array's elements show through
   * this object.
   */
  public void setLockInfo(SimpleLockInfo[] info) {
    m_locks = info;
  }

  public boolean equals(Object o) {
    // The cast below is reached only when the parent check passes, so it depends on that check
    // excluding objects of other types.
    if (!super.equals(o))
      return false;
      
    ListChildrenItemResponse item = (ListChildrenItemResponse) o;

    // A null array matches only another null array. Arrays of the same length compare pair by
    // pair, so the same locks in a different order count as unequal, and a null element on this
    // side throws NullPointerException.
    if (m_locks == null) {
      if (item.m_locks != null)
        return false;
    } else {
      if (item.m_locks == null)
        return false;
      if (m_locks.length != item.m_locks.length)
        return false;

      for (int i = 0; i < m_locks.length; i++) {
        if (!m_locks[i].equals(item.m_locks[i]))
          return false;
      }
    }

    // The flags and the type are compared before the four strings, and && stops at the first
    // mismatch.
    return (m_type == item.m_type) 
        &&  (m_hasConfig == item.m_hasConfig)
        &&  (m_65Project == item.m_65Project)
        &&  (m_is53Folder == item.m_is53Folder)
        &&  (m_accessDenied == item.m_accessDenied)
        &&  (m_hasChildren == item.m_hasChildren)
        &&  EqualityTester.equals(m_entityPath, item.m_entityPath)
        &&  EqualityTester.equals(m_workfilePath, item.m_workfilePath)
        &&  EqualityTester.equals(m_displayName, item.m_displayName)
        &&  EqualityTester.equals(m_archivePath, item.m_archivePath);
  }

  public String toString() {
  	
    // The lock text is built first. With two locks it reads "lockct: 2", then each lock on its own
    // line after a newline and a tab. With null locks it stays empty, so the "locks" line shows
    // nothing after the equals sign.
    StringBuffer buf = new StringBuffer();
    if (m_locks != null) {
      buf.append("lockct: " + m_locks.length);
      for (int i = 0; i < m_locks.length; i++) {
        buf.append("\n\t");
        buf.append(m_locks[i].toString());
      }
    }
    // super.getClass() still returns the runtime class, so a subclass instance prints its own
    // class name.
    return 
        super.getClass().getName() 
        +  "\n"
        +  "["
        +  "entityPath\t= "  + m_entityPath  + "\n"
        +  "workfilePath\t= " + m_workfilePath + "\n"
        +  "displayName\t= " + m_displayName + "\n"
        +  "archivePath\t= " + m_archivePath + "\n"
        +  "type\t\t= "     + m_type        + "\n"
        +  "hasChildren\t= " + m_hasChildren + "\n"
        +  "hasConfig\t= "   + m_hasConfig   + "\n"
        +  "65Project\t= "   + m_65Project   + "\n"
        +  "is53Folder\t= "  + m_is53Folder  + "\n"
        +  "accessDenied\t= " + m_accessDenied + "\n"
        +  "locks\t= " + buf.toString() + "]\n";
  }

}
