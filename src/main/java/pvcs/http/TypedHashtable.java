/*
 * Keeps every value as a String and converts on the way in and out: putInt and putLong store the
 * decimal text, while getInt, getLong and getDate parse it back and return -1 when the key is
 * missing or the text does not parse. Each typed put reads the old value through the matching
 * getter before overwriting, so it returns the previous number or -1. Parse failures are printed
 * to standard output with a stack trace instead of being thrown.
 */
package pvcs.http;

import java.util.Hashtable;

import pvcs.util.PvcsDateTimeFormat;

/**
 * A hashtable specialized to provide type coersions for stored values
 */
public class TypedHashtable extends Hashtable
{
        public TypedHashtable()
        {
                super();
        }


        /**
         * Put a String into the table and return its previous value
         */
        public String putString(String key, String value)
        {
                String o = null;
                // Any exception from put, such as Hashtable rejecting a null key or value, is
                // caught and null is returned, the same as for a new key; if the old value was not
                // a String the cast fails after the new value is already stored.
                try { o = (String)super.put(key, value); } catch ( Exception e ) {}

                return o;
        }

        /**
         * Put an int into the table and return its previous value
         */
        public int putInt(String key, int value)
        {
                // Read before overwriting: with "7" stored, putInt(key, 12) stores "12" and
                // returns 7; a missing key returns -1, the same as a stored -1.
                int valueInt = getInt(key);
                String valueStr = String.valueOf(value);
                putString(key, valueStr);

                return valueInt;
        }

        /**
         * Put a long into the table and return its previous value
         */
        public long putLong(String key, long value)
        {
                // Same order as putInt: old value is read as a long first, then replaced by its
                // decimal text.
                long valueLong = getLong(key);
                String valueStr = String.valueOf(value);
                putString(key, valueStr);

                return valueLong;
        }


        public String getString(String key)
        {
                String s = (String)super.get(key);
                return s;
        }


        public int getInt(String key)
        {
                int rc = -1;

                try
                {
                        String valueStr = getString( key );
                        // A null from getString means the key is absent and maps straight to -1
                        // without parsing.
                        rc = valueStr == null ? -1 : Integer.parseInt( valueStr );
                }
                catch ( java.lang.NumberFormatException e )
                {
                        System.out.println("Exc: getInt(" + key + ")\n" + e);
                        e.printStackTrace();
                        rc = -1;
                }

                return rc;
        }


        public long getLong(String key)
        {
                long rc = -1;

                try
                {
                        String valueStr = getString( key );
                        rc = valueStr == null ? -1 : Long.parseLong( valueStr );
                }
                catch ( java.lang.NumberFormatException e )
                {
                        System.out.println("Exc: getLong(" + key + ")\n" + e);
                        e.printStackTrace();
                        rc = -1;
                }

                return rc;
        }


        /**
         * Parses the stored date string and returns its time in milliseconds,
         * or -1 if it is missing or cannot be parsed.
         */
        public long getDate(String key)
        {
                long dateVal = -1;
                String dateStr = getString( key );
                try
                {
                        // Passes false to PvcsDateTimeFormat.parse and takes getTime() of the
                        // result; any exception here, including one from a null result, yields -1.
                        dateVal = dateStr == null ? -1 : PvcsDateTimeFormat.parse( dateStr, false ).getTime();
                }
                catch ( Exception e )
                {
                        System.out.println("Exc: getDate(" + key + ")\n" + e);
                        e.printStackTrace();
                        dateVal = -1;
                }

                return dateVal;
        }

        public String remove( String key )
        {
                // Casts the removed value to String; an absent key returns null.
                return (String)super.remove(key);
        }


        public void clear()
        {
                super.clear();
        }
}
