package pvcs.util;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Hashtable;

import pvcs.exception.PvcsMissingPropertyException;

/**
 * BaseProperties is an object which stores key-value pairs.  
 */
public abstract class BaseProperties implements Serializable
{
	protected Hashtable m_properties;
	protected PvcsDateFormat m_dateFormat;

/**
 * Creates an empty set of properties.
 */
public BaseProperties(  )
{
	m_properties = new Hashtable(  );
}

/**
 * Constructor
 * @param copy the original properties to copy
 */
public BaseProperties( BaseProperties copy )
{
	m_properties = new Hashtable(  );

	copyFrom( copy );
}

/**
 * Copy the properties from another object
 * @param copy the original properties to copy
 */
public void copyFrom( BaseProperties copy )
{
	m_properties.clear(  );

	// Names come from the source's getPropertyNames, so only the names it reports are copied; the
	// date format is not copied.
	String[] propertyNames = copy.getPropertyNames(  );
	for (int i = 0; i < propertyNames.length; i++)
	{
		try
		{
			String name = propertyNames[ i ];
			Object value = copy.getProperty( name );
			m_properties.put
			    ( name, value );
		}
		catch (PvcsMissingPropertyException e)
		{

			/* ignore -- missing properties are simply not copied */
		}
	}
}

/**
 * This clears the internal state of the base properties and
 * forces us to get the value from somewhere.
 */
public void clear(  )
{
	m_properties.clear(  );
}

/**
 * Removes the named property.
 * @return the previous value, or null if there was none
 */
public Object clearProperty( String name )
{
	return m_properties.remove( name );
}

/**
 * PvcsDateFormat.
 * 
 * @return null or specific PvcsDateTimeFormat to use
 */
public PvcsDateFormat getDateFormat(  )
{
	return m_dateFormat;
}

/**
 * This property indicates the format to use for dates.
 * 
 * @param dateFormat - The PvcsDateTimeFormat
 */
public void setDateFormat( PvcsDateFormat dateFormat )
{
	m_dateFormat = dateFormat;
}

/**
 * This returns the names of all the properties in this collection
 */
public abstract String[] getPropertyNames(  );

/**
 * Return the value for the given property
 */
public Object getProperty( String name )
{
	Object val;

	// Hashtable can't hold null values, so null here means only that the key is absent, which is
	// reported by exception.
	val = m_properties.get
	    ( name );
	if (val != null)
	{
		return val;
	}
	else
	{
		throw new PvcsMissingPropertyException
		    ( this.getClass(  ), name );
	}
}

/**
 * This gets a string property.
 * @param name the key for the entry
 * @return the String value
 */
public String getStringProperty( String name )
{
	return (String) getProperty
	    ( name );
}

/**
 * This gets a Boolean property.
 * @param name the key for the entry
 * @return the boolean value
 */
public boolean getBooleanProperty( String name )
{
	boolean ret;
	String val;

	// getStringProperty throws when the value is missing, so the null branch below is never
	// reached; a value that isn't a String throws ClassCastException.
	val = getStringProperty
	    ( name );
	if (val != null)
	{
		// Any text other than "true" (in any case) reads as false.
		ret = Boolean.valueOf( val ).booleanValue(  );
	}
	else
	{
		PvcsMissingPropertyException pve;
		pve = new
		    PvcsMissingPropertyException( this.getClass(  ), name );
		throw pve;
	}

	return ret;
}

/**
 * This gets an integer property.
 * @param name the key for the entry
 * @return the integer value, or -1 if it is not a number
 */
public int getIntProperty( String name )
{
	int ret;
	String val;

	// A missing property still throws PvcsMissingPropertyException, because only
	// NumberFormatException is caught; -1 can't be told apart from a stored -1.
	try
	{
		val = getStringProperty
		    ( name );
		ret = (val==null ? -1 : Integer.parseInt( val ) );
	}
	catch (NumberFormatException nfe)
	{
		ret = -1;
	}

	return ret;
}

/**
 * This gets a long property.
 * @param name the key for the entry
 * @return the long value, or -1 if it is not a number
 */
public long getLongProperty( String name )
{
	long ret;
	String val;

	try
	{
		val = getStringProperty
		    ( name );
		ret = (val==null ? -1 : Long.parseLong( val ) );
	}
	catch (NumberFormatException nfe)
	{
		ret = -1;
	}

	return ret;
}

/**
 * This gets a date property.
 * @param name the key for the entry
 * @return the date
 */
public java.util.Date getDateProperty( String name ) throws ParseException
{
	java.util.Date ret;
	String val;

	val = getStringProperty
	    ( name );
	if (val == null)
	{
		ret = null;
	}
	else if (m_dateFormat != null)
	{
		// A set format takes priority; otherwise the shared PvcsDateTimeFormat parser is used, and
		// a ParseException propagates.
		ret = m_dateFormat.parse( val );
	}
	else
	{
		ret =
		    PvcsDateTimeFormat.parse( val, false );
	}

	return ret;
}

/**
 * Returns a property if it exists
 * without throwing an exception if the
 * value is missing.
 */
public Object getPropertySafe( String name )
{
	return m_properties.get
	    ( name );
}

/**
 * This gets a string property.
 * @param name the key for the entry
 * @return the String value, or null if missing
 */
public String getStringPropertySafe( String name )
{
	return (String) getPropertySafe
	    ( name );
}

/**
 * This gets a Boolean property.
 * @param name the key for the entry
 * @return the boolean value
 */
public boolean getBooleanPropertySafe( String name, boolean def )
{
	boolean ret;
	String val;

	val = getStringPropertySafe
	    ( name );
	if (val != null)
	{
		ret = Boolean.valueOf( val ).booleanValue(  );
	}
	else
	{
		ret = def;
	}

	return ret;
}

/**
 * This gets an integer property.
 * @param name the key for the entry
 * @return the integer value
 */
public int getIntPropertySafe( String name, int def )
{
	int ret;
	String val;

	try
	{
		val = getStringPropertySafe
		    ( name );
		// Only a missing value yields def; unparsable text yields -1, not def.
		ret = (val==null ? def : Integer.parseInt( val ) );
	}
	catch (NumberFormatException nfe)
	{
		ret = -1;
	}

	return ret;
}

/**
 * This gets a long property.
 * @param name the key for the entry
 * @return the long value
 */
public long getLongPropertySafe( String name, long def )
{
	long ret;
	String val;

	try
	{
		val = getStringPropertySafe
		    ( name );
		// As with getIntPropertySafe, malformed text yields -1 rather than def.
		ret = (val==null ? def : Long.parseLong( val ) );
	}
	catch (NumberFormatException nfe)
	{
		ret = -1;
	}

	return ret;
}

/**
 * This gets a date property.
 * @param name the key for the entry
 * @return the date, or null if missing or unparsable
 */
public java.util.Date getDatePropertySafe( String name )
{
	java.util.Date ret;
	String val;

	try
	{
		val = getStringPropertySafe
		    ( name );
		if (val == null)
		{
			ret = null;
		}
		else if (m_dateFormat != null)
		{
			ret = m_dateFormat.parse( val );
		}
		else
		{
			ret = PvcsDateTimeFormat.parse( val, false );
		}
	}
	catch (ParseException nfe)
	{
		ret = null;
	}

	return ret;
}

/**
 * Set the property, if the value is non-null
 */
public void setProperty( String name, Object val )
{
	// A null value is silently ignored, so the previous entry stays; use clearProperty to remove
	// one.
	if (val != null)
	{
		m_properties.put
		    ( name, val );
	}
}

/**
 * Set the property, if the value is non-null
 */
public void setStringProperty( String name, String val )
{
	if (val != null)
	{
		m_properties.put
		    ( name, val );
	}
}

/**
 * Set the boolean property.  This property will always be set.
 * @param name the key for the entry
 * @param val the value to set
 */
public void setBooleanProperty( String name, boolean val )
{
	// Stored as text, so the typed getters can parse them back.
	m_properties.put
	    ( name, String.valueOf( val ) );
}

/**
 * Set the property.  This property will always be set.
 * @param name the key for the entry
 * @param val the value to set
 */
public void setIntProperty( String name, int val )
{
	m_properties.put
	    ( name, String.valueOf( val ) );
}

/**
 * Set the property.  This property will always be set.
 * @param name the key for the entry
 * @param val the value to set
 */
public void setLongProperty( String name, long val )
{
	m_properties.put
	    ( name, String.valueOf( val ) );
}

/**
 * Set the date property, if the date is non-null.
 * @param name the key for the entry
 * @param val the date to set
 */
public void setDateProperty( String name, java.util.Date val )
{
	if (val != null)
	{
		// Written with the same format the getters use to read, so a date round-trips only if the
		// format isn't changed in between.
		if (m_dateFormat != null)
		{
			m_properties.put
			    ( name, m_dateFormat.format( val ) );
		}
		else
		{
			m_properties.put
			    ( name, PvcsDateTimeFormat.formatDate( val ) );
		}
	}
}

/**
 * @returns true, if the object is of the same class and has
 * equivalent property values, false otherwise
 */
public boolean equals( Object obj )
{
	if (obj == null)
	{
		return false;
	}

	if (!getClass(  ).equals( obj.getClass(  ) ))
	{
		return false;
	}

	BaseProperties op = (BaseProperties) obj;

	// Two instances are equal only if they have the same class, an equal date format and the same
	// map entries.
	return EqualityTester.equals( m_dateFormat, op.m_dateFormat ) && EqualityTester.equals( m_properties, op.m_properties );
}

/**
 * @returns the hash code of its properties
 */
public int hashCode(  )
{
	return ( m_properties == null ? 2353 : m_properties.hashCode(  ) );
}

/**
 * @returns a String representation of the object
 */
public String toString(  )
{
	// The opening bracket is never closed in the output.
	return getClass(  ).getName(  ) + "[" + m_properties.toString(  );
}
}
