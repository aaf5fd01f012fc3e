/*
 * Reads the interface classes listed in a test config file, common section before the named gui
 * section, stopping at a gap in the numbering.
 */
package pvcs.system;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PvcsSystemConfigTest
{
    @Test
    public void interfacesAreReadFromCommonThenNamedSection() throws Exception
    {
        Vector v = PvcsSystemConfig.getSystemInterfaces("pvcs/system/test-sysint.cfg", "gui");
        // interface3 follows a gap in the numbering and is not read
        assertEquals("[class java.lang.String, class java.lang.Integer, class java.util.Vector]",
            v.toString());
        // A missing config file yields an empty list, not an exception.
        assertEquals(0, PvcsSystemConfig.getSystemInterfaces("pvcs/system/none.cfg", "gui").size());
    }
}
