package pvcs.util;

import com.objectspace.jgl.HashMap;
import com.objectspace.jgl.HashMapIterator;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Range;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsIoVersionException;

/**
 * Stores a set of user assigned key/value pairs. This lighweight object is
 * used by both the API and the applications for storing configuration
 * information.
 */
public class Settings implements Externalizable, Cloneable
{
  /**
   * Settings and SettingsTable use the same identifier values.
   */
  static final long serialVersionUID = 6501;
  static final short VERSION_ID = 1;

  /** JGL HashMap object which holds all of the keys and values */
  public HashMap m_settings;

  /**
   * Creates a new settings object.
   */
  public Settings()
  {
    // The true flag lets one key hold several values, which the add, replace and delete methods
    // below depend on.
    m_settings = new HashMap(true);
  }
  
    /**
     * Creates a new settings object.
     */
  public Settings(HashMap settings)
  {
    // The map is cloned so later changes to the caller's map do not reach this object.
    m_settings = (HashMap)settings.clone();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Externalizable methods
  ///////////////////////////////////////////////////////////////////////////

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // The version comes first so readExternal can reject a stream from another format before
    // reading anything else.
    out.writeShort(VERSION_ID);

    if(Debug.getMode() == Debug.VERBOSE)
    {
      Debug.println( "Settings.writeObject - start." );
    }

    // The entry count is written first, followed by each key and value pair.
    out.writeShort(m_settings.size());

    HashMapIterator iter = (HashMapIterator)m_settings.start();
    while(!iter.equals(m_settings.end()))
    {
      Pair p = (Pair)iter.nextElement();
      out.writeObject(p.first);
      out.writeObject(p.second);
    }

    if(Debug.getMode() == Debug.VERBOSE)
    {
      Debug.println( "Settings.writeObject - end." );
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    short version = in.readShort();

    if(version != VERSION_ID)
    {
      throw new PvcsIoVersionException(VERSION_ID, version);
    }

    if(Debug.getMode() == Debug.VERBOSE)
    {
      Debug.println( "Settings.readObject - start." );
    }

    // Entries are read as key then value pairs, as writeExternal stores them.
    short num = in.readShort();
    m_settings = new HashMap(true);

    for(int i = 0; i < num; i++)
    {
      // Each key must be a String or the cast throws ClassCastException.
      m_settings.add((String)in.readObject(), in.readObject());
    }

    if(Debug.getMode() == Debug.VERBOSE)
    {
      Debug.println( "Settings.readObject - end." );
    }
  }
  
  /**
   * Returns a copy of this Settings object.
   */
  public synchronized Object clone()
  {
    // Goes through the copying constructor, so the clone has its own map and changes to one do not
    // show in the other.
    return new Settings(m_settings);
  }

  /**
   * Adds an entry or value to this config. Values with the same
   * key value can be added.  Duplicate key value pairs are
   * not allowed.
   */
  public void addEntry( String key, Object value )
  {
    // Without this check the same key and value pair could be stored twice, since the map allows
    // repeated keys.
    if( !entryExists( key, value ) )
    {
      m_settings.add( key, value );
    }
  }

  /**
   * Adds an entry or value to this config. Values with the same
   * key value can be added.  Duplicate key value pairs are
   * not allowed.
   */
  public void addEntry( String key, Enumeration value )
  {
    while( value.hasMoreElements() )
    {
      addEntry( key, value.nextElement() );
    }
  }

  /**
   * Replaces an entry with the same key/value-to-replace pair in this config.
   * If the key/value-to-replace pair does not exist, simply add the key/value pair.
   */
  public void replaceEntry( String key, Object valueToReplace, Object value )
  {
    // The range covers every value stored under the key; an unknown key gives an empty range and
    // the loop is skipped.
    Range range = m_settings.equalRange( key );
    HashMapIterator iter = ( HashMapIterator )range.begin;
    HashMapIterator end = ( HashMapIterator )range.end;

    while( !iter.equals( end ) )
    {
      if( iter.value().equals( valueToReplace ) )
      {
        // Only the first matching value is replaced, and the change is made in place so its
        // position among the key's values is kept.
        iter.put( new Pair( key, value ) );
        return;
      }
      iter.advance();
    }

    // If key/value-to-replace pair was not found, add the new key/value pair
    m_settings.add( key, value );
  }

  /**
   * Replaces an entry with the same key value in this config.
   * All existing values for the key are removed and the new
   * value is added.
   */
  public void replaceEntry( String key, Object value )
  {
    // All values for the key go first, so the key is left with exactly one value.
    m_settings.remove( key );
    m_settings.add( key, value );
  }

  /**
   * Replaces an entry with the same key value in this config.
   * All existing values are removed and the new ones that
   * are replacing it are added to the list.
   */
  public void replaceEntry( String key, Enumeration value )
  {
    // With an empty enumeration the key is removed and nothing is added back.
    m_settings.remove( key );

    while( value.hasMoreElements() )
    {
      m_settings.add( key, value.nextElement() );
    }
  }

  /**
   * Deletes the key/value pair from this configuration.
   * If it does not exist, it is ignored.
   */
  public void deleteEntry( String key, Object value )
  {
    Range range = m_settings.equalRange(key);
    HashMapIterator iter = (HashMapIterator)range.begin;
    HashMapIterator end = (HashMapIterator)range.end;

    while( !iter.equals( end ) )
    {
      if( iter.value().equals( value ) )
      {
        // Only the first matching value is removed; a matching value stored more than once would
        // stay.
        m_settings.remove( iter );
        return;
      }
      iter.advance();
    }
  }

  /**
   * Deletes the key key from this configuration and the associated values.
   * If it does not exist, it is ignored.
   */
  public void deleteEntry( String key )
  {
    m_settings.remove( key );
  }

  /**
   * Gets the value for the given key. If more than one value
   * exists for this key, then the first value in the sequence is returned.
   * If the key/value does not exist, the method returns null.
   *
   * @param key Key in entry.
   * @returns Value associated with key.
   */
  public Object getEntry( String key )
  {
    // Returns null both for an unknown key and for a key whose first value is null.
    return m_settings.get( key );
  }

  /**
   * Adds the keys and values from <code>settings</code> object into this
   * Settings object, overwriting keys with the value of <code>settings</code>
   */
  public void mergeSettings(Settings settings)
  {
    Enumeration keys = settings.getAllEntries();

    while( keys.hasMoreElements() )
    {
      String key = ( String )keys.nextElement();
      // Only the first value of each key is taken over, and it replaces every value this object
      // holds for that key.
      Object value = settings.getEntry( key );

      // A key whose first value is null is skipped and keeps its current values here.
      if( value != null )
      {
        replaceEntry( key, value );
      }
    }
  }

  /**
   * Gets an Enumeration of all the values for the given key.
   * If the key/value does not exist, the method returns an empty
   * Enumeration (not null).
   *
   * @param key Key in entry.
   * @returns Enumeration of all values for a key.
   */
  public Enumeration getEntryAllValues( String key )
  {
    Range range = m_settings.equalRange(key);
    HashMapIterator iter = (HashMapIterator)range.begin;
	// Values are copied out so the returned enumeration does not follow later changes to the map.
	Vector v = new Vector();

    while(!iter.equals(range.end))
    {
	  v.addElement(iter.value());
      iter.advance();
    }

    return v.elements();
  }

  /**
   * Returns an enumeration of the keys stored in this object.
   *
   * @returns Enumeration of keys.
   */
  public Enumeration getAllEntries()
  {
    // Assumes values of one key sit next to each other in iteration order, so only a change of key
    // adds a new entry.
    String lastKey = null;
    Vector v = new Vector();
    HashMapIterator iter = (HashMapIterator)m_settings.start();

    while(!iter.equals(m_settings.end()))
    {
      // nextElement returns the current pair and moves the iterator forward, so continue does not
      // loop forever.
      Pair p = (Pair)iter.nextElement();

      // A key with several values appears several times in a row;
      // skip the repeats.
      if(lastKey != null && p.first.equals(lastKey)) continue;

      lastKey = (String)p.first;
      v.addElement(p.first);
    }

    return v.elements();
  }

   /**
   * Determines if the key already exists in a configuration entry.
   * If the key exists but the value is new, return false.  If both the
   * key and the values exists, return true.
   */
  private boolean entryExists( String key, Object value )
  {
    // Values are compared with equals, so a null stored value would throw NullPointerException
    // here.
    Range range = m_settings.equalRange( key );
    HashMapIterator iter = ( HashMapIterator )range.begin;
    HashMapIterator end = ( HashMapIterator )range.end;

    while( !iter.equals( end ) )
    {
      if( iter.value().equals( value ) )
      {
        return true;
      }
      iter.advance();
    }

    return false;
  }

  /**
   * Returns the value of a key, converted to a string
   * @param key Key for a value
   */
  public String getStringEntry( String key )
  {
    // A missing key gives the empty string, not null.
    return getStringEntry( key, "" );
  }

  /**
   * Returns the value of a key, converted to a string
   * @param key Key for a value
   */
  public String getStringEntry( String key, String def )
  {
    String result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      // A stored value of another type throws ClassCastException; there is no conversion. The
      // typed getters below work the same way.
      result = ( String )obj;
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to a boolean
   * @param key Key for a value
   */
  public boolean getBooleanEntry( String key )
  {
    return getBooleanEntry( key, false );
  }

  /**
   * Returns the value of a key, converted to a boolean
   * @param key Key for a value
   */
  public boolean getBooleanEntry( String key, boolean def )
  {
    boolean result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      // Only a stored Boolean is accepted; a String such as "true" throws ClassCastException.
      result = ( ( Boolean )obj ).booleanValue();
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to a character
   * @param key Key for a value
   */
  public char getCharEntry( String key )
  {
    return getCharEntry( key, ( char )0x00 );
  }

  /**
   * Returns the value of a key, converted to a character
   * @param key Key for a value
   */
  public char getCharEntry( String key, char def )
  {
    char result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      result = ( ( Character )obj ).charValue();
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to a byte
   * @param key Key for a value
   */
  public byte getByteEntry( String key )
  {
    return getByteEntry( key, ( byte )0x00 );
  }

  /**
   * Returns the value of a key, converted to a byte
   * @param key Key for a value
   */
  public byte getByteEntry( String key, byte def )
  {
    byte result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      result = ( ( Byte )obj ).byteValue();
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to a short
   * @param key Key for a value
   */
  public short getShortEntry( String key )
  {
    return getShortEntry( key, ( short )0x00 );
  }

  /**
   * Returns the value of a key, converted to a short
   * @param key Key for a value
   */
  public short getShortEntry( String key, short def )
  {
    short result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      result = ( ( Short )obj ).shortValue();
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to an int
   * @param key Key for a value
   */
  public int getIntEntry( String key )
  {
    return getIntEntry( key, 0 );
  }

  /**
   * Returns the value of a key, converted to an int
   * @param key Key for a value
   */
  public int getIntEntry( String key, int def )
  {
    int result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      result = ( ( Integer )obj ).intValue();
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to a long
   * @param key Key for a value
   */
  public long getLongEntry( String key )
  {
    return getLongEntry( key, 0L );
  }

  /**
   * Returns the value of a key, converted to a long
   * @param key Key for a value
   */
  public long getLongEntry( String key, long def )
  {
    long result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      result = ( ( Long )obj ).longValue();
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to a float
   * @param key Key for a value
   */
  public float getFloatEntry( String key )
  {
    return getFloatEntry( key, 0.0F );
  }

  /**
   * Returns the value of a key, converted to a float
   * @param key Key for a value
   */
  public float getFloatEntry( String key, float def )
  {
    float result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      result = ( ( Float )obj ).floatValue();
    }

    return result;
  }

  /**
   * Returns the value of a key, converted to a double
   * @param key Key for a value
   */
  public double getDoubleEntry( String key )
  {
    return getDoubleEntry( key, 0.0D );
  }

  /**
   * Returns the value of a key, converted to a double
   * @param key Key for a value
   */
  public double getDoubleEntry( String key, double def )
  {
    double result = def;

    Object obj = getEntry( key );

    if( obj != null )
    {
      result = ( ( Double )obj ).doubleValue();
    }

    return result;
  }

  /**
   * Debugging method to view the configuration contents
   * @returns The configuration contents represented as a string
   */
  public String toString()
  {
    // Shows only the first value of each key, following the same skipping rule as getAllEntries.
    String text = new String( "[" );
    String lastKey = null;
    Vector v = new Vector();
    HashMapIterator iter = (HashMapIterator)m_settings.start();

    while(!iter.equals(m_settings.end()))
    {
      Pair p = (Pair)iter.nextElement();

      // A key with several values appears several times in a row;
      // skip the repeats.
      if(lastKey != null && p.first.equals(lastKey)) continue;

      lastKey = (String)p.first;
      text += p.first + " = " + p.second + "\n";
    }

    text += "]";
    return text;
  }
}
