package pvcs.indius.tree;

import java.util.StringTokenizer;

import pvcs.util.StringArray;

/**
 * A TreePath represents a path as an array of strings, with the
 * last path component at index 0.
 *
 */


public class TreePath {
  /**
   * Index 0 holds the last component and the last index holds the root.
   */
  private StringArray m_path;

  /**
   *	Construct a valid TreePath
   */
  public TreePath() {
    m_path = new StringArray();
  }

  /**
   *	Construct a valid TreePath
   */
  public TreePath(StringArray sArray) {
    // Copy the array so later changes to this path do not change the caller's array.
    m_path = (StringArray) sArray.clone();
  }


  /**
   *	Construct a valid TreePath
   */
  public TreePath(String s) {
    m_path = new StringArray();
    m_path.addElement(s);
  }

  /**
   *	Construct a valid TreePath
   */
  public TreePath(StringArray sArray,String sPart) {
    this(sArray);
    // The new part becomes the last component because index 0 is the leaf end.
    m_path.insertElementAt(sPart,0);
  }

  /**
   *	Return the underlying array of path components.
   */
  public StringArray getPath() {
    return m_path;
  }

  /**
   *	Return the last element of the path.
   */
  public String getLastPathComponent() {
      String lpc = null;
      if(m_path == null)
	  return null;
      if(m_path.size() > 0)
	  lpc = (String)m_path.elementAt(0);
      return lpc;
  }

  


  /**
   *	Return the number of elements in the path.
   */
  public int size() {
    int size = 0;
    if (m_path == null) {
	return size;
    }
	
    if(m_path.size() > 0)
      size = m_path.size();
    return size;
  }

  /**
   *	Retrieve the path element at index.
   */
  public String getPathComponent(int index) {
	String tref = null;
    return (String)m_path.elementAt(index);
	    
  }

  public boolean equals(Object o) {
    if(o == this)
      return true;
    if (o instanceof TreePath)
      return ((TreePath)o).getPath().equals(m_path);
    return false;
  }

  /**
   *	Return true if this TreePath and path have the same elements up to but
   *	not including the last element.
   */
  public boolean isSibling(TreePath path) {
    int psize;
    if(path == this)
      return true;
    if(path == null)
      return false;
    if(!(path instanceof TreePath))
      return false;
    if((psize = size()) != path.size())
      return false;
    if(psize == 0)
      return true;
    // Index 0 is the last component and is skipped, so only the parent parts are compared.
    for(int i=1;i<psize;i++) {
      if(!m_path.getString(i).equals(path.m_path.getString(i)))
	return false;
    }
    return true;
  }


  /**
   *	Append a path component to the end of the path array.
   */
  public void append(String sPart) {
    // Appending puts the part at index 0, the leaf end.
    m_path.insertElementAt(sPart,0);
  }

  /**
   *	Insert a path component as the root element.
   */
  public void insert(String sPart) {
    // The new root goes at the end of the array.
    m_path.addElement(sPart);
  }

  /**
   *	This is a convenience method. This method uses the TreePath's
   *	Constructor to initialize the TreePath with the vector appended
   *	with the given path component and returns the new TreePath.
   */
  public TreePath pathByAddingChild(String sPart) {
    return new TreePath((StringArray)m_path.clone(),sPart);
  }

  /**
   *	Return this TreePath's parent.
   */
  public TreePath getParentPath() {
    StringArray sClone = (StringArray)m_path.clone();
    // An empty path stays empty; its parent is an empty path.
    if(m_path.size()>0)
      sClone.removeElementAt(0);
    return new TreePath(sClone);
  }


  /**
   *	This is a convenience method. This method creates a TreePath by
   *	appending each '/'-separated token of the string as a path component.
   */
  public static TreePath StringToTreePath(String tPath) {
    TreePath ta = new TreePath();
    // Empty tokens are skipped, so "/a//b" and "a/b" both give a path with a and b, root first.
    StringTokenizer st = new StringTokenizer(tPath,"/");
    while(st.hasMoreTokens()) {
      ta.append(st.nextToken());
    }
    return ta;
  }


  public String toString() {
    return m_path.toString();
  }


  public static void main(String[] argv) {
    TreePath t = new TreePath("Root");
    System.out.println("t: " + t);
    t.append("Part 1");
    System.out.println("t: " + t);
    t.append("Part 2");
    System.out.println("t: " + t);
    t.append("Part 3");
    System.out.println("t: " + t);

    t.insert("New Root");
    System.out.println("t: " + t);

    TreePath t2 = t.getParentPath();

    System.out.println("t2: " + t2);


    System.out.println(t2.isSibling(t));

    System.out.println(t.isSibling(t2));

    System.out.println(t2.isSibling(t2));

    System.out.println("t: " + t);
    System.out.println("t2: " + t2);

    System.out.println("StringToTreePath");


    String str = "/this/is/a/test";

    System.out.println("path: " + str + StringToTreePath(str));
  } 
}
