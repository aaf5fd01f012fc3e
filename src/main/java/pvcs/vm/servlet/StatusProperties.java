package pvcs.vm.servlet;

import pvcs.util.BaseProperties;
import pvcs.util.StringEx;

/**
 * Property set for the status pane, holding filter, user and workspace items under the keys below.
 */
public class StatusProperties extends BaseProperties
{
   // keys for stored items.
   public static final String FILTERS = "FILTERS";
   public static final String FILTER_JSPS = "FILTER_JSPS";
   public static final String FILTER_SELECTED = "FILTER_SELECTED";
   public static final String USER_ID = "USER_ID";
   public static final String USER_ID_URL = "USER_ID_URL";
   public static final String WORKSPACE = "WORKSPACE";
   public static final String WORKSPACE_URL = "WORKSPACE_URL";
   public static final String WORKSPACE_IS_PUBLIC = "WORKSPACE_IS_PUBLIC";

   public static final String SELECTION_TEXT = "SELECTION_TEXT";

   /**
    * Lists every key this property set accepts; getPropertyNames returns this array itself, so a
    * key missing here is not an allowed name, and callers must not modify the array.
    */
   protected static final String[] c_keys = {
      FILTERS,
      FILTER_JSPS,
      FILTER_SELECTED,
      USER_ID,
      USER_ID_URL,
      WORKSPACE,
      WORKSPACE_URL,
      WORKSPACE_IS_PUBLIC,
      SELECTION_TEXT
   };

/**
 * Constructs an empty instance.
 */
public StatusProperties()
{
   super();
}

/**
 * Constructs an instance from existing properties.
 *
 * @param newProperties the properties to merge in.
 */
public StatusProperties(BaseProperties newProperties)
{
   super(newProperties);
}

/**
 * Gets the list of allowed property names for
 * this properties set.
 *
 * @return array of property names.
 */
public String[] getPropertyNames()
{
   return c_keys;
}

/**
 * Gets a string property with backslashes escaped.
 *
 * @param key the key of the extended property to return
 */
public String getWorkspaceNameStringProperty(String key)
{
   String value = getStringProperty(key);
   if (value != null)
   {
      // Doubles each backslash, so a value such as a\b becomes a\\b; this keeps the backslash
      // literal when the value is later read by something that treats backslash as an escape.
      value = StringEx.replaceAll(value, "\\", "\\\\");
   }
   return (value);
}

}
