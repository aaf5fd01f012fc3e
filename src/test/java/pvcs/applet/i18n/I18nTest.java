/*
 * Checks that I18n.getStr falls back to its default text, with "{0}" filled in from the argument,
 * when no translation exists for the key. The static enable and display-error flags are saved
 * first and restored in finally, because every other user of I18n sees them.
 */
package pvcs.applet.i18n;

import static org.junit.Assert.assertEquals;

import java.util.ListResourceBundle;

import org.junit.Test;

public class I18nTest
{
    /** With translation and error display on, a key that the bundle lacks gives the default text. */
    @Test
    public void missingKeyGivesTheDefault()
    {
        boolean enabled = I18n.c_enabled;
        boolean display = I18n.getDisplayErrors();
        I18n.AddResourceBundle("pvcs.applet.i18n.I18nTest", new ListResourceBundle()
        {
            protected Object[][] getContents()
            {
                // An empty contents table, so the registered bundle resolves no key at all.
                return new Object[0][];
            }
        });
        I18n.setEnable(true);
        I18n.setDisplayErrors(true);
        try
        {
            assertEquals("Open a.txt", I18n.getStr("pvcs.applet.Command", "OPEN_FILE", "Open {0}", "a.txt"));
        }
        finally
        {
            I18n.setEnable(enabled);
            I18n.setDisplayErrors(display);
        }
    }
}
