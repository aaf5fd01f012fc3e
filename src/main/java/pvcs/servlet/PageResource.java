/*
 * Looks up prefixed keys in a resource bundle and formats them through one reused MessageFormat. A
 * locale set after the first formatted lookup has no effect, since the locale is applied only when
 * that formatter is created.
 */
package pvcs.servlet;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import pvcs.i18n.I18n;

/**
 * Utility class to get resource strings from a passed in resource bundle using
 * a base name prefix.  Keys are looked up as the base name followed by a
 * period (".") and the requested name.
 *
 */
public class PageResource {
    
    private ResourceBundle m_bundle;
    private String m_basename;
    private Locale m_locale;
    private MessageFormat m_format = null;
    
    public PageResource(ResourceBundle resource, String basename) {
        m_bundle = resource;
        // The dot is added once here, so basename "page" and name "title" look up the key
        // "page.title".
        m_basename = basename + ".";
    }
    
    public void setLocale(Locale locale) {
        m_locale = locale;
    }
    
    public Locale getLocale() {
        return m_locale;
    }
    
    public final String getString(String name) {
        
        String value;
        try {
            value = m_bundle.getString(m_basename + name);
            // A stored value of the literal text "null" becomes a Java null, which
            // getFormattedString then reports as not found.
            if (value.equals("null")) {
                value = null;
            }
        } catch (MissingResourceException e) {
            // A missing key returns the requested name itself rather than null.
            value = name;
        }
        
        return value;
    }
    
    public final String getFormattedString(String name, Object[] objArray) {
        String pattern = getString(name);
        String value;
        if (pattern != null) {
            if (m_format == null) {
                m_format = new MessageFormat("");
                if (m_locale != null)
                    m_format.setLocale(m_locale);
            }
            m_format.applyPattern(pattern);
            value = m_format.format(objArray);
        } else {
            value = I18n.getStr(this, 
                "RESOURCE_NOT_FOUND", "Resource Error: \"{0}\" not found.", 
                name);
        }
        
        return value;
    }
}
