package pvcs.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import pvcs.util.IslvIni;

/**
 * The client settings read from and written back to the user's ini file.
 */
public class SuiteGuiSettingsCmdOptionsTest
{
    @Test
    public void settingsComeFromTheIniFileAndGoBackToIt() throws Exception
    {
        File file = File.createTempFile("islv", ".ini");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write("[" + SettingsIni.PVCS_SECTION + "]\n"
                + SuiteGuiSettingsCmdOptions.WINDOW_WIDTH + "=800\n"
                + SuiteGuiSettingsCmdOptions.CONFIRM_DELETE + "=false\n");
        w.close();
        System.setProperty("islv.ini", file.getPath());
        IslvIni ini = new IslvIni();

        SuiteGuiSettingsCmdOptions options = new SuiteGuiSettingsCmdOptions(ini);
        assertEquals(800, options.getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.WINDOW_WIDTH));
        assertFalse(options.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.CONFIRM_DELETE));
        // Keys missing from the file keep their defaults.
        assertEquals(480, options.getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.WINDOW_HEIGHT));
        assertTrue(options.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.CONFIRM_MOVE));

        options.getSettings().replaceEntry(SuiteGuiSettingsCmdOptions.WINDOW_X, new Integer(33));
        options.save();
        assertEquals("33", ini.getStringValue(SettingsIni.PVCS_SECTION, SuiteGuiSettingsCmdOptions.WINDOW_X));
        assertEquals("800", ini.getStringValue(SettingsIni.PVCS_SECTION, SuiteGuiSettingsCmdOptions.WINDOW_WIDTH));
    }
}
