/*
 * Checks that the shared PvcsSystem answers the file helper and service registrar interfaces with
 * FileHelper and PvcsDirectServiceRegistrar instances.
 */
package pvcs.system;

import static org.junit.Assert.*;

import org.junit.Test;

public class PvcsSystemTest
{
    @Test
    public void systemAddsTheInterfacesListedInPvcssystemCfg() throws Exception
    {
        PvcsSystem sys = PvcsSystem.getSystem();
        assertTrue(sys.getInterface(PvcsFileHelper.class) instanceof FileHelper);
        assertTrue(sys.getInterface(PvcsServiceRegistrar.class) instanceof PvcsDirectServiceRegistrar);
    }
}
