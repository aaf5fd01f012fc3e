package pvcs.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class HashtableUtils
{

// Compares two hashtables key by key and value by value.
// Two null hashtables are equal; a null and a non-null one are not.
public static boolean hashtableEquals(Hashtable hash1, Hashtable hash2)
{
    return hashtableEquals(hash1, hash2, false, false);
}

// Same as above. If keyCaseInsensitive / valueCaseInsensitive are set then string keys /
// string values in the hashtables are compared in a case insensitive manner.
public static boolean hashtableEquals(Hashtable hash1, Hashtable hash2, boolean keyCaseInsensitive, boolean valueCaseInsensitive)
{
    // Both null counts as equal
    if(hash1 == null && hash2 == null)
    {
        return true;
    }

    // Need to have both
    if(hash1 == null || hash2 == null)
    {
        return false;
    }

    // Need to same number of items
    if(hash1.size() != hash2.size())
    {
        // Equal sizes plus every hash1 key found in hash2 means the key sets match when keys are
        // compared exactly.
        return false;
    }

    // Check each pair
    Object key1, key2 = null;
    Object value1, value2;
    boolean keyFound;
    for(Enumeration e = hash1.keys(); e.hasMoreElements();)
    {
        key1 = e.nextElement();
        keyFound = false;

        // Need key to be in both hashtables
        if(keyCaseInsensitive && key1 instanceof String)
        {
            // Linear scan of hash2 for each key: quadratic in table size. The first key that
            // matches ignoring case wins, so keys in hash2 that differ only in case are not told
            // apart.
            for(Enumeration e2 = hash2.keys(); e2.hasMoreElements();)
            {
                key2 = e2.nextElement();
                if(key2 instanceof String && ((String) key1).equalsIgnoreCase((String) key2))
                {
                    keyFound = true;
                    break;
                }
            }
            if(!keyFound)
            {
                return false;
            }
        }
        else
        {
            // Identity keys use hash2's own lookup, so the value below is fetched with the same
            // key object from both tables.
            key2 = key1;
            if(!hash2.containsKey(key2))
            {
                return false;
            }
        }

        // If here then the key is in both, now check the values
        // If case insensitive and values are strings then compare ignoring case
        value1 = hash1.get(key1);
        value2 = hash2.get(key2);
        if(valueCaseInsensitive && value1 instanceof String)
        {
            if(!(value2 instanceof String) || !((String) value1).equalsIgnoreCase((String) value2))
            {
                return false;
            }
        }
        else
        {
            // A value that is not a String, or any value when valueCaseInsensitive is off, needs
            // equals() to match; one value type against another compares by that type's equals().
            if(!(value1.equals(value2)))
            {
                return false;
            }
        }
    }

    // Everything is identical
    return true;
}

}
