/*
 * Checks Settings as a store that keeps several values per key in order of addition: adding,
 * reading, replacing, deleting, cloning, and a Java serialization round trip.
 */
package pvcs.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SettingsTest
{
    /**
     * Copies the enumeration into a list, so it can be compared by equals with the result of
     * Arrays.asList.
     */
    private static List list(java.util.Enumeration e)
    {
        return Collections.list(e);
    }

    @Test
    public void keysHoldSeveralValuesInOrder()
    {
        Settings s = new Settings();
        s.addEntry("path", "a");
        s.addEntry("user", "bob");
        s.addEntry("path", "b");
        s.addEntry("path", "a");          // an equal key/value pair is not stored twice
        s.addEntry("path", "c");

        assertEquals(java.util.Arrays.asList("a", "b", "c"), list(s.getEntryAllValues("path")));
        // Keys come back in the order each was first added.
        assertEquals(java.util.Arrays.asList("path", "user"), list(s.getAllEntries()));
        // getEntry gives the first value of the key.
        assertEquals("a", s.getEntry("path"));

        s.replaceEntry("path", "b", "B");  // in place, keeping its position
        s.deleteEntry("path", "a");
        assertEquals(java.util.Arrays.asList("B", "c"), list(s.getEntryAllValues("path")));

        // The copy keeps B and c after s is changed, so the two instances do not share their
        // values.
        Settings copy = (Settings) s.clone();
        // The two-argument form leaves the key with only the one new value.
        s.replaceEntry("path", "z");
        assertEquals(java.util.Arrays.asList("z"), list(s.getEntryAllValues("path")));
        assertEquals(java.util.Arrays.asList("B", "c"), list(copy.getEntryAllValues("path")));
        // The one-argument form removes the key with all its values; an empty enumeration, not
        // null, comes back afterwards.
        s.deleteEntry("user");
        assertFalse(s.getEntryAllValues("user").hasMoreElements());
    }

    @Test
    public void entriesSurviveWritingAndReadingBack() throws Exception
    {
        Settings s = new Settings();
        s.addEntry("path", "a");
        s.addEntry("path", "b");
        s.addEntry("user", "bob");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(s);
        out.close();
        // The round trip goes through an in-memory byte array, so no file is involved.
        Settings read = (Settings) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(java.util.Arrays.asList("a", "b"), list(read.getEntryAllValues("path")));
        assertEquals("bob", read.getEntry("user"));
    }
}
