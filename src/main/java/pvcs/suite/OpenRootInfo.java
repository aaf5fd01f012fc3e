package pvcs.suite;

import java.io.Serializable;
import java.util.Vector;

import pvcs.util.MixedFilePath;

/**
 * Holds information about a (PvcsProjectRoot) which
 * may be written to disk.
 *
 *
 **/
public class OpenRootInfo
 implements Serializable
   {
   /**
    * Kept fixed so saved instances stay readable while the serialized fields stay compatible.
    */
   static final long serialVersionUID = 6501L;

      /** The root. */
   public transient PvcsProjectRoot m_root = null;

      /** The name. */
   public String m_name;

      /** The rootPath. */
   public String m_rootPath;

      /** The userName. */
   public String m_userName;


/**
 * OpenRootInfo constructor comment.
 */
public OpenRootInfo(PvcsProjectRoot pvcsProjectRoot, String user) {
	super();
	// setRoot reads name and path from the root, so a null root throws here.
	setRoot(pvcsProjectRoot);
	m_userName = user;
}

/**
 * OpenRootInfo constructor comment.
 * @param pStrRootPath 
 * @param pStrUserName
 */
public OpenRootInfo(String pStrRootPath, String pStrUserName) {
	super();
	m_rootPath = pStrRootPath;
	m_userName = pStrUserName;
}
/**
 * OpenRootInfo constructor comment.
 * @param name
 * @param rootPath
 * @param userName
 */
protected OpenRootInfo(String name, String rootPath, String userName) {
	super();
	m_name = name;
	m_rootPath = rootPath;
	m_userName = userName;
}

/**
 * Assigns the root to this instance.
 *
 * @param p_root The new Pvcs project root.
 **/
public void setRoot(PvcsProjectRoot p_root)
   {
   m_root = p_root;
   // Name and path are cached so they survive serialization while m_root does not.
   m_name = p_root.getName();
   m_rootPath = p_root.getRootPath();
   }   // end of setRoot()


/**
 * Returns the root object.
 *
 * @return The Pvcs project root.
 **/
public PvcsProjectRoot getRoot()
   {
   return m_root;
   }   // end of getRoot()


/**
 *   Returns the root name.
 *
 * @return The name of the Pvcs project root.
 **/
public String getRootName()
  {
  return m_name;
  }  // end of getRootName()


/**
 * Changes the root path to instance.
 *
 * @param p_rootPath The new root path.
 **/
public void setRootPath(String p_rootPath)
   {
   m_rootPath = p_rootPath;
   }   // end of setRootPath()


/**
 *   Returns the root path.
 *
 * @return The path of the PVCS project root.
 **/
public String getRootPath()
  {
  return m_rootPath;
  }  // end of getRootPath()

/**
 *   Returns the user name.
 *
 * @return The user of the PVCS project root.
 **/
public String getUserName()
  {
  return m_userName;
  }  // end of getUserName()


/**
 * Construct a OpenRootInfo from the supplied elements in our
 * expected order.
 *
 * @param pVector
 * @return <b>Assuming no type casting exception occurs</b><br>
 * <i>a) The supplied 'pVector' contains 4 elements in a specific order</i><br>
 * <i>b) Element 0 is the 'Root_1' literal</i><br>
 *       OpenRootInfo, otherwise null.
 */
public static OpenRootInfo fromStringVector(Vector pVector) {
   // Any vector that is not exactly four elements yields null instead of an exception.
   if (pVector.size() != 4) {
      return null;}
   // A non-String element 0 throws ClassCastException; a null element 0 throws
   // NullPointerException.
   if ( ! ((String) pVector.elementAt(0)).equals("Root_1")) {
      return null; }
   String name = (String) pVector.elementAt(1);
   String path = (String) pVector.elementAt(2);
   String userName = (String) pVector.elementAt(3);
   return new OpenRootInfo(name, path, userName);
}
/**
 * Construct and return a String Vector with the following values:<ul>
 * <li>the 'Root_1' literal</li>
 * <li>the root name (or root path)</li>
 * <li>the root path</li>
 * <li>the root's last logon user name</li>
 * </ul>
 * @return java.util.Vector
 */
public Vector toStringVector() {
   Vector vector = new Vector(4);
   vector.addElement("Root_1");
   // Falls back to the root path when no name is known, so element 1 is never null unless the path
   // is null too.
   vector.addElement(m_name != null ? m_name : m_rootPath);
   vector.addElement(m_rootPath);
   vector.addElement(m_userName);
   return vector;
}
/**
 * For debugging.
 * @return java.lang.String
 */
  public String toString()
   {
   return "OpenRootInfo(" + m_root + "," + m_rootPath + "," + m_name + "," + m_userName + ")";
   }

    /**
     * Compares this object to the specified object.
     *
     * @param obj:  the object to compare this <CODE>OpenRootInfo</CODE> against.
     * @return <Code>true</code> if they are the same else <code>false</code>.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
   public boolean equals(Object obj)
    {
    try
      {
      // Comparison uses only the root path; name and user are ignored. Any non-OpenRootInfo object
      // returns false through the cast failure.
      OpenRootInfo rootInfo = (OpenRootInfo)obj;
      // Use platform specific case senitivity
      int result = MixedFilePath.compareFilePath(rootInfo.getRootPath(),
                                                 this.m_rootPath);
      // compareFilePath returns 1 for a match, so any other result, including 0, is unequal.
      return ( result == 1 ) ;   // 1 means the paths match
      }
     catch (ClassCastException ex)
      {
      return false;
      }
    }   // end of equals()


}
