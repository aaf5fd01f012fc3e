/*
 * Keyed, ordered collection of XML data nodes, each a pair or a nested store, so stores form a
 * tree. Every add clones its argument, and clone copies deeply, while setAt stores the given
 * object itself. Lookups go by position or by exact key match. Bad indices and null input are
 * mostly reported on standard error through printError and give null, -1 or no change instead of
 * throwing.
 */
package pvcs.suite;

import java.util.Vector;

class XmlDataStore implements XmlDataObject
{
  /** The key for the store. */
  private String m_key;

  /** The values for the store. */
  private Vector m_store;


  /**
   * Null property or value become empty strings inside the new pair.
   */
  public void add(String property, String value)
  {
    try
    {
      m_store.addElement(new XmlDataPair(property, value));
    }
    catch(NullPointerException ex)
    {
      printError("add(String,String)", ex);
    }
  }

  /**
   * Stores a clone, so later changes to the caller's pair do not reach this store; a null pair is
   * reported and nothing is added.
   */
  public void add(XmlDataPair pair)
  {
    try
    {
      m_store.addElement(pair.clone());
    }
    catch(NullPointerException ex)
    {
      printError("add(XmlDataPair)", ex);
    }
  }

  public void add(XmlDataStore data)
  {
    try
    {
      m_store.addElement(data.clone());
    }
    catch(NullPointerException ex)
    {
      printError("add(XmlDataStore)", ex);
    }
  }

  /**
   * Clone is dispatched through the interface, so each node copies itself and nested stores come
   * along deeply.
   */
  public void add(XmlDataObject data)
  {
    try
    {
      m_store.addElement(data.clone());
    }
    catch(NullPointerException ex)
    {
      printError("add(XmlDataObject)", ex);
    }
  }

  public void clear()
  {
    m_store.removeAllElements();
    m_key = "";
  }

  /**
   * Copies the key, then clones each child; because the argument's static type is XmlDataObject,
   * add(XmlDataObject) is chosen and clones that copy once more before storing it.
   */
  public Object clone()
  {
    XmlDataStore store = new XmlDataStore();
    int size = size();
    store.setKey(m_key);
    for(int i=0; i<size; i++)
    {
      store.add((XmlDataObject)(((XmlDataObject)m_store.elementAt(i))).clone());
    }
    return(store);
  }

  public XmlDataObject get(String key)
  {
    XmlDataObject object = null;
    try
    {
      int index = 0;
      // The scan stops at the first child whose key matches; running past the end throws
      // ArrayIndexOutOfBoundsException and a null key throws NullPointerException, and both give
      // null. Example: with keys a,b, get("b") stops at index 1 and get("c") returns null.
      while(key.compareTo((object = (XmlDataObject)m_store.elementAt(index++)).getKey())!=0)
      {}
    }
    catch(ArrayIndexOutOfBoundsException ex)
    {
      object = (XmlDataObject)null;
    }
    catch(NullPointerException ex)
    {
      object = (XmlDataObject)null;
    }
    return(object);
  }

  public XmlDataObject getAt(int index)
  {
    XmlDataObject object = null;
    try
    {
      // An out-of-range index, negative ones included, is reported and null is returned.
      object = (XmlDataObject)m_store.elementAt(index);
    }
    catch(ArrayIndexOutOfBoundsException ex)
    {
      printError("getAt(int)", ex);
    }
    return(object);
  }

  public String getKey()
  {
    return(new String(m_key));
  }

  public String getKeyAt(int index)
  {
    String key = null;
    try
    {
      key = ((XmlDataObject)m_store.elementAt(index)).getKey();
    }
    catch(ArrayIndexOutOfBoundsException ex)
    {
      printError("getKeyAt(int)", ex);
    }
    return(key);
  }

  public int indexOf(String key)
  {
    return(indexOf(key, 0));
  }

  /**
   * Scans forward from fromIndex for the first child with an equal key, e.g. keys a,b,a with
   * indexOf("a",1) gives 2; a null key or no match gives -1.
   */
  public int indexOf(String key, int fromIndex)
  {
    int size = m_store.size();
    try
    {
      while(fromIndex<size && !key.equals(getAt(fromIndex).getKey()))
      {
        fromIndex++;
      }
    }
    catch(NullPointerException ex)
    {
      fromIndex = size;
    }
    return(fromIndex!=size ? fromIndex : -1);
  }

  public boolean isPair()
  {
    return(false);
  }

  public boolean isPairAt(int index)
  {
    boolean isPair = false;
    try
    {
      // Any failure, such as a bad index, leaves the result false.
      XmlDataObject object = (XmlDataObject)m_store.elementAt(index);
      isPair = object.isPair();
    }
    catch(Exception ex)
    {
    }
    return(isPair);
  }

  public boolean isStore()
  {
    return(true);
  }

  public boolean isStoreAt(int index)
  {
    boolean isStore = false;
    try
    {
      // For a pair child the cast throws ClassCastException, and the catch below turns that into
      // false.
      XmlDataStore store = (XmlDataStore)m_store.elementAt(index);
      isStore = store.isStore();
    }
    catch(Exception ex)
    {
    }
    return(isStore);
  }

  private void printError(String method, Exception ex)
  {
    StringBuffer buf;
    // getClass() gives the runtime class, so a subclass prints its own name.
    buf = new StringBuffer(getClass().getName());
    buf.append(".");
    buf.append(method);
    if(ex instanceof NullPointerException)
    {
      buf.append(" - null pointer exception.");
    }
    else if(ex instanceof ArrayIndexOutOfBoundsException)
    {
      buf.append(" - array index out of bounds.");
    }
    else
    {
      buf.append(" "+ex.toString());
    }
    System.err.println(buf.toString());
  }

  public void removeAt(int index)
  {
    try
    {
      m_store.removeElementAt(index);
    }
    catch(ArrayIndexOutOfBoundsException ex)
    {
      printError("removeAt(int)", ex);
    }
  }

  public void setAt(XmlDataPair pair, int index)
  {
    try
    {
      if(pair!=null)
      {
        // Stores the given object itself, not a clone, and setElementAt only replaces an existing
        // slot and never appends.
        m_store.setElementAt(pair, index);
      }
      else
      {
        printError("setAt(XmlDataPair,int)", new NullPointerException());
      }
    }
    catch(ArrayIndexOutOfBoundsException ex)
    {
      printError("setAt(XmlDataPair,int)", ex);
    }
  }

  public void setAt(XmlDataStore store, int index)
  {
    try
    {
      if(store!=null)
      {
        m_store.setElementAt(store, index);
      }
      else
      {
        printError("setAt(XmlDataStore,int)", new NullPointerException());
      }
    }
    catch(ArrayIndexOutOfBoundsException ex)
    {
      printError("setAt(XmlDataStore,int)", ex);
    }
  }

  public void setKey(String key)
  {
    try
    {
      m_key = new String(key);
    }
    catch(NullPointerException ex)
    {
      m_key = "";
    }
  }

  public int size()
  {
    return(m_store.size());
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer("XmlDataStore");
    buf.append(" key:");
    buf.append(getKey());
    int size = size();
    buf.append(" size:");
    buf.append(size);
    buf.append(" value(s):");
    for(int i=0; i<size; i++)
    {
      buf.append("<");
      buf.append(getKeyAt(i));
      buf.append(",");
      if(isPairAt(i))
      {
        buf.append("P");
      }
      else if(isStoreAt(i))
      {
        buf.append("S");
      }
      else
      {
        buf.append("?");
      }
      buf.append(">");
    }
    return(buf.toString());
  }

  public XmlDataStore()
  {
    m_key = new String();
    m_store = new Vector();
  }

  public XmlDataStore(String key)
  {
    // Unlike setKey, a null key here throws NullPointerException from new String.
    m_key = new String(key);
    m_store = new Vector();
  }
}
