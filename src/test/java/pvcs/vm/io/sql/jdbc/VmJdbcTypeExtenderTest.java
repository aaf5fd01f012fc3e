package pvcs.vm.io.sql.jdbc;

import org.junit.Test;

import pvcs.suite.PvcsTypeManager;
import pvcs.vm.VmTypeManager;

/**
 * The vm extender of a jdbc root adds its types the way BaseIoProvider.initRoot calls it:
 * root path first, then the types, after the vm types are in place.
 */
public class VmJdbcTypeExtenderTest
{
    @Test
    public void typesAreAddedOnceTheRootPathIsSet() throws Exception
    {
        PvcsTypeManager types = new PvcsTypeManager(null);
        types.initAttributeSets();
        types.initTypes();
        new VmTypeManager().initTypes(types);

        VmJdbcTypeExtender extender = new VmJdbcTypeExtender();
        extender.setPvcsRootPath("jdbc:hsqldb:mem:pdb@root");
        extender.initTypes(types);
    }
}
