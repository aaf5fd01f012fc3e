package pvcs.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import pvcs.cmd.PvcsUserIo;
import pvcs.system.PvcsSystem;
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

    /**
     * The desktop program reads its settings before it loads any interface list of its own, so
     * the user's ini file must be found through the system's default interfaces alone.
     */
    @Test
    public void theSystemsDefaultInterfacesFindTheUsersIniFile()
    {
        PvcsSystem sys = new PvcsSystem(PvcsSystem.c_pvcsSystemInterfaceFile, PvcsSystem.c_sectionName);
        sys.loadSystem();
        PvcsUserIo userIo = (PvcsUserIo) sys.getInterface(PvcsUserIo.class);
        assertNotNull(userIo.getIslvIni());
    }
}
