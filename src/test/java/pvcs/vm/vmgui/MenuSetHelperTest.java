package pvcs.vm.vmgui;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeManager;

public class MenuSetHelperTest
{
    /** After reload the helper still answers for its entity: a project of a 5.3 root stays in a 5.3 root. */
    @Test
    public void reloadKeepsTheEntity() throws Exception
    {
        PvcsTypeManager types = new PvcsTypeManager(null);
        types.setRootType("file53");
        final PvcsType type = new PvcsType("Project", PvcsTypeManager.PROJECT_TYPEID, null, types);
        PvcsEntity project = (PvcsEntity) Proxy.newProxyInstance(PvcsEntity.class.getClassLoader(),
            new Class[] { PvcsEntity.class }, (proxy, method, args) -> type);

        MenuSetHelper helper = new MenuSetHelper(project);
        assertTrue(helper.isIn53Root());
        helper.reload();
        assertTrue(helper.isIn53Root());
    }
}
