package pvcs.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class I18nTest
{
    /** With lookups on (as in a non-English locale), a scope without a bundle gives the default text. */
    @Test
    public void aScopeWithoutAPackageOrBundleGivesTheDefaultText()
    {
        boolean enabled = I18n.c_enabled;
        I18n.setEnable(true);
        try
        {
            assertEquals("Build error 7", I18n.getStr("JspHelper", "BUILD_ERROR", "Build error {0}", "7"));
            assertEquals("Not found", I18n.getStr("tools.Finder", "NOT_FOUND", "Not found"));
        }
        finally
        {
            I18n.setEnable(enabled);
        }
    }
}
