/*
 * Holds one key/value string pair as the leaf kind of XML data node, with XmlDataStore as the
 * container kind. The setters copy their strings and turn null into an empty string, so both
 * fields are non-null after any constructor or setter. Pairs compare by key first, then by value.
 */
package pvcs.suite;

class XmlDataPair implements XmlDataObject
{
  /** The property of the pair. */
  private String m_key;

  /** The value of the pair. */
  private String m_value;


  public Object clone()
  {
    return(new XmlDataPair(m_key, m_value));
  }

  /**
   * Orders by key, then by value; a null argument gives 1 instead of throwing, e.g. ("a","x")
   * against ("a","y") falls through to the value comparison and returns -1.
   */
  public int compareTo(XmlDataPair pair)
  {
    int result;
    try
    {
      result = m_key.compareTo(pair.m_key);
      if(result==0)
      {
        result = m_value.compareTo(pair.m_value);
      }
    }
    catch(NullPointerException ex)
    {
      result = 1;
    }
    return(result);
  }

  /**
   * This overload takes an XmlDataPair, so it is chosen only when the argument's static type is
   * XmlDataPair; other calls use Object.equals.
   */
  public boolean equals(XmlDataPair pair)
  {
    return(compareTo(pair)==0);
  }

  /**
   * Returns a fresh String copy rather than the stored instance.
   */
  public String getKey()
  {
    return(new String(m_key));
  }

  public String getValue()
  {
    return(new String(m_value));
  }

  public boolean isPair()
  {
    return(true);
  }

  public boolean isStore()
  {
    return(false);
  }

  public void set(String key, String value)
  {
    setKey(key);
    setValue(value);
  }

  public void set(XmlDataPair pair)
  {
    try
    {
      set(pair.m_key, pair.m_value);
    }
    catch(NullPointerException ex)
    {
      // A null source pair ends with both fields empty, through the null handling in the setters.
      setKey((String)null);
      setValue((String)null);
    }
  }

  public void setKey(String key)
  {
    try
    {
      // new String throws on null, and the catch turns that into an empty key.
      m_key = new String(key);
    }
    catch(NullPointerException ex)
    {
      m_key = "";
    }
  }

  public void setValue(String value)
  {
    try
    {
      m_value = new String(value);
    }
    catch(NullPointerException ex)
    {
      m_value = "";
    }
  }

  public String toString()
  {
    StringBuffer str = new StringBuffer("XmlDataPair");
    str.append(" key:[");
    str.append(m_key);
    str.append("] value:[");
    str.append(m_value);
    str.append("]");
    return(str.toString());
  }

  public XmlDataPair()
  {
    m_key = "";
    m_value = "";
  }

  public XmlDataPair(String key, String value)
  {
    set(key, value);
  }

  public XmlDataPair(XmlDataPair pair)
  {
    try
    {
      set(pair.m_key, pair.m_value);
    }
    catch(NullPointerException ex)
    {
      m_key = "";
      m_value = "";
    }
  }
}
