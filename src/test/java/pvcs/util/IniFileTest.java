/*
 * Writes values into an existing ini file, saves it and reads it back through a fresh instance,
 * checking the values, the value set to null and the order of the sections.
 */
package pvcs.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class IniFileTest
{
    @Test
    public void valuesWrittenAreReadBackInOrder() throws Exception
    {
        File f = File.createTempFile("tools", ".cfg");
        try
        {
            // The file starts with a comment line and an existing Tool1 section, so the setters
            // below change entries already on disk as well as adding new ones.
            Files.write(f.toPath(), "; tools\n[Tool1]\nname=Old\ncustomImage=ff,10\n".getBytes());
            IniFile ini = new IniFile(f.getPath());
            ini.setIntValue("ToolCount", "count", 2);
            ini.setStringValue("Tool1", "name", "Edit");
            // Setting null is expected to read back as an empty string.
            ini.setStringValue("Tool1", "customImage", null);
            // The value itself holds " = ", so reading has to split the line at the first equals
            // sign only.
            ini.setStringValue("Tool2", "name", "Diff = two");
            ini.saveWithException();

            IniFile read = new IniFile(f.getPath());
            assertEquals(2, read.getIntValue("ToolCount", "count"));
            assertEquals("Edit", read.getStringValue("Tool1", "name"));
            assertEquals("", read.getStringValue("Tool1", "customImage"));
            assertEquals("Diff = two", read.getStringValue("Tool2", "name"));
            assertNull(read.getSection("Tool3"));
            StringBuffer names = new StringBuffer();
            for (java.util.Enumeration e = read.getSections(); e.hasMoreElements();)
                names.append(((IniFile.Section) e.nextElement()).getName()).append(' ');
            // Tool1 comes first because it was in the file, then ToolCount and Tool2 in the order
            // they were first set, so new sections are appended after existing ones.
            assertEquals("Tool1 ToolCount Tool2 ", names.toString());
        }
        finally
        {
            f.delete();
        }
    }
}
