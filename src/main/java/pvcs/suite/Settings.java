/*
 * Holds a map of named settings and serializes it through Externalizable as a version short, an
 * entry count and alternating keys and values. readExternal rejects any other version and rebuilds
 * the map from the stream. clone gives a Settings with its own map.
 */
package pvcs.suite;

import com.objectspace.jgl.HashMap;
import com.objectspace.jgl.HashMapIterator;
import com.objectspace.jgl.Pair;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import pvcs.exception.PvcsIoVersionException;
import pvcs.util.Debug;

public class Settings implements Externalizable, Cloneable
{
	static final long serialVersionUID = 6501L;

	static final short VERSION_ID = 1;

	/**
	 * readExternal replaces this instance rather than adding to it, so references held to the old
	 * map don't see the loaded entries.
	 */
	public HashMap m_settings = new HashMap(true);


	public void writeExternal(ObjectOutput stream) throws IOException
	{
		stream.writeShort(VERSION_ID);

		if (Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("Settings.writeObject - start.");
		}

		// The entry count is written first, followed by each key and value pair.
		short num = (short) m_settings.size();

		// Because the count is cast to short, it matches the real entry total only up to 32767
		// entries.
		stream.writeShort(num);

		for (HashMapIterator it = (HashMapIterator) m_settings.start(); !it.atEnd(); it.advance())
		{
			Pair pair = (Pair) it.get();
			stream.writeObject(pair.first);
			stream.writeObject(pair.second);
		}

		if (Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("Settings.writeObject - end.");
		}
	}

	public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException
	{
		short version = stream.readShort();

		// A mismatched version throws before anything else is read, leaving m_settings unchanged.
		if (version != VERSION_ID)
		{
			throw new PvcsIoVersionException(VERSION_ID, version);
		}

		if (Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("Settings.readObject - start.");
		}

		short num = stream.readShort();

		m_settings = new HashMap(true);

		for (int i = 0; i < num; i++)
		{
			// Keys and values must be read in the same alternating order writeExternal wrote them;
			// each key is cast to String when added.
			Object key = stream.readObject();
			Object value = stream.readObject();
			m_settings.add((String) key, value);
		}

		if (Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("Settings.readObject - end.");
		}
	}

    public synchronized Object clone()
    {
    	// The clone is a new Settings holding a copy of m_settings.
    	Settings copy = new Settings();
    	copy.m_settings = (HashMap) m_settings.clone();
    	return copy;
    }
}
