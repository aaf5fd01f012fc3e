/*
 * Points the islv.ini system property at a new temporary file, then saves settings through one
 * IslvIni and reads them back through another. The constructor is expected to create the file. The
 * boolean, int and long readers convert the stored text and return the given default when a key is
 * absent. Section lookup ignores case.
 */
package pvcs.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class IslvIniTest
{
    @Test
    public void settingsSavedToTheIslvIniAreReadBack() throws Exception
    {
        // nanoTime gives each run its own file name, so files left from earlier runs can't
        // interfere.
        File f = new File(System.getProperty("java.io.tmpdir"), "islv-" + System.nanoTime() + ".ini");
        String old = System.getProperty("islv.ini");
        System.setProperty("islv.ini", f.getPath());
        try
        {
            IslvIni ini = new IslvIni();
            assertTrue(f.exists());
            ini.setStringValue("PVCSGUI_6.5", "pvcs.enablePopups", "No");
            ini.setStringValue("PVCSGUI_6.5", "Timeout", "45");
            ini.setStringValue("Cache", "pvcs.extraTreeLock", "1");
            ini.save();

            IslvIni read = new IslvIni();
            // The stored No reads as false despite the default true, and 1 reads as true despite
            // the default false.
            assertFalse(read.readBooleanParam("PVCSGUI_6.5", "pvcs.enablePopups", true));
            assertTrue(read.readBooleanParam("Cache", "pvcs.extraTreeLock", false));
            assertEquals(45, read.readIntParam("PVCSGUI_6.5", "Timeout", 0));
            assertEquals(7, read.readLongParam("PVCSGUI_6.5", "Missing", 7));
            assertEquals("PVCSGUI_6.5", read.getSection("pvcsgui_6.5").getName());
        }
        finally
        {
            // Restores the property exactly, clearing it if it was unset, so later code in the
            // same JVM sees the old setting.
            if (old == null)
                System.clearProperty("islv.ini");
            else
                System.setProperty("islv.ini", old);
            f.delete();
        }
    }
}
