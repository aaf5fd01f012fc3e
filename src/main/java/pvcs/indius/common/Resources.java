/*
 * Wraps a resource bundle for the default locale. Lookups of a missing key log the key and give
 * null. The array and int getters are built on getString.
 */
package pvcs.indius.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import pvcs.i18n.I18n;
import pvcs.util.StringArray;

public class Resources {
  ResourceBundle m_resourceBundle;

  /**
   * Throws when no bundle with this name can be found.
   */
  public Resources(String resourceBundleName)
    throws MissingResourceException {

      m_resourceBundle = ResourceBundle.getBundle(
        resourceBundleName, Locale.getDefault());
  }

  public String getString(String resourceName) {
    String str = null;
    try {
      str = m_resourceBundle.getString(resourceName);
    } catch (MissingResourceException e) {
      System.err.println(I18n.getStr(Resources.class,
        "RC_ERR_MIS", "Missing String Resource: {0}", new Object[] {resourceName}));
    }
    // Gives null when the key is missing.
    return str;
  }

  public StringArray getStringArray(String resourceName) {
    StringArray array = new StringArray();
    // When the key is missing, decode receives null.
    array.decode(getString(resourceName));
    return array;
  }

  public int getInt(String resourceName) {
    String str = getString(resourceName);
    // A missing key gives 0. Text that is not an integer throws NumberFormatException.
    return (str==null) ? 0 : new Integer(str).intValue();
  }

}
