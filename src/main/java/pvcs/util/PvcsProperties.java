package pvcs.util;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A <code>Properties</code> object is a <code>Hashtable</code>
 * with extensions filtering the output from <code>propertyValues</code>
 * and <code>propertyNames</code> to include only those with a defined
 * prefix.
 * <p>
 * Each key and its corresponding value in the property list is a
 * string.
 *
 */
public
class PvcsProperties extends Properties {
    /**
     * Creates an empty property list with no default values.
     */
    public PvcsProperties() {
    }

   /**
     * Creates an empty property list with the specified defaults.
     *
     * @param   defaults   the defaults.
     */
    public PvcsProperties(Properties defaults) {
        super(defaults);
    }

    /**
     * Returns a sorted enumeration of all the keys in this property
     * list, including distinct keys in the default property list.
     *
     * @return  a sorted enumeration of all the keys in this property list,
     *          including the keys in the default property list.
     */
    public Enumeration propertyNames() {
        // Keys from this list and its defaults are merged by the superclass, so a key defined in
        // both appears once.
        Enumeration e = super.propertyNames();
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        // Sorting happens in place on the Vector through the VectorArray adapter, so v.elements()
        // returns keys in ascending string order.
        Sorting.sort(new VectorArray(v), new LessString());
        return v.elements();
    }

    /**
     * Returns an enumeration of the keys in this property list that
     * begin with the given prefix string, extracted from this property list and
     * distinct keys in the default Properties list if a key of the same name
     * has not already been found from the main properties list.
     *
     * @param strPrefix The prefix used to filter the selected names.
     *
     * @return  an enumeration of the keys this property list beginning with
     * the given prefix, including the keys in the default property list.
     * @see PvcsProperties#defaults
     */
    public Enumeration propertyNames(String strPrefix) {
        Vector v = new Vector();
        // Uses the sorted propertyNames(), so the filtered keys keep ascending order; a null
        // prefix throws NullPointerException from startsWith, and an empty prefix matches every
        // key.
        Enumeration e = this.propertyNames();
        String key;
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            if (key.startsWith(strPrefix)) {
                v.addElement(key);
            }
        }

        return v.elements();
    }

    /**
     * Returns a Hashtable of the keys in this property list that
     * begin with the given prefix string, extracted from this property list and
     * distinct keys in the default Properties list if a key of the same name
     * has not already been found from the main properties list.  Elements of
     * the table will contain the property name as the key and the property
     * value as the element.
     *
     * @param strPrefix The prefix used to filter the selected names.
     *
     * @return  a Hashtable containing the keys this property list beginning
     * with the given prefix, including the keys in the default property list.
     * @see PvcsProperties#defaults
     */
    public Hashtable propertyNamesAndValues(String strPrefix) {
        // Values come from getProperty, so a key present only in the defaults still gets its
        // default value; the Hashtable itself keeps no key order.
        Hashtable htResult = new Hashtable();
        Enumeration e = this.propertyNames(strPrefix);
        String key;
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            htResult.put(key, getProperty(key));
        }

        return htResult;
    }

    /**
     * Returns an enumeration of the property values in this property list that
     * begin with the given prefix string and distinct property values in the default Properties list
     * if a key of the same name has not already been found from the main properties list.
     *
     * @param strPrefix The prefix used to filter the selected values.
     *
     * @return  an enumeration of the property values beginning with the given prefix string
     * and including the values in the default Properties list.
     * @see     PvcsProperties#defaults
     * @see     java.util.Properties#defaults
     * @see     java.util.Enumeration
     */
    public Enumeration propertyValues(String strPrefix)
    {
        Vector v = new Vector();
        Enumeration e = this.propertyNames();
        String key;

        while (e.hasMoreElements())
        {
            key = (String)e.nextElement();
            if (key.startsWith(strPrefix))
            {
                // Values are added in the sorted order of their keys, and the filter is on the key
                // prefix, not on the value.
                v.addElement(getProperty(key));
            }
        }

        return v.elements();
    }


  /**
   * Return a specific entry from the resources file
   *
   *@param tableName name of resources file
   *@param entryName name of entry in resources file
   *@return String
   */
    public static String getPropertyFileEntry(String tableName, String entryName)
    {
        String propertyFileEntry     = null;
        InputStream propertiesStream = null;
        ResourceBundle propertyBundle;

        String translatedTableName = null;

        // propertiesStream is always null here, so the resource is always looked up through the
        // system class loader.
        if (propertiesStream == null)
        {
            propertiesStream = ClassLoader.getSystemResourceAsStream(tableName);
        }


        // A resource that cannot be found, cannot be read, or lacks the entry all give null, so
        // callers cannot tell these cases apart.
        if (propertiesStream != null) {
            try{
                propertyBundle     = new PropertyResourceBundle(propertiesStream);

                try {
                    propertyFileEntry = propertyBundle.getString(entryName);
                } catch (MissingResourceException e) {
                    propertyFileEntry = null;
                }

             } catch(IOException e) {
                    propertyFileEntry = null;
             }
        }

        return propertyFileEntry;
    }


}
