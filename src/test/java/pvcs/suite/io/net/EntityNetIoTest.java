package pvcs.suite.io.net;

import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;

/**
 * The attribute I/O of an entity opened over the network, as the client type manager gives one
 * to projects, users, groups and workspaces.
 */
public class EntityNetIoTest
{
    /** A stand-in that answers the named methods with the given values and others with null. */
    private static Object answering(Class type, final Object... methodsAndValues)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method m, Object[] args)
            {
                for (int i = 0; i < methodsAndValues.length; i += 2)
                    if (m.getName().equals(methodsAndValues[i]))
                        return methodsAndValues[i + 1];
                return null;
            }
        });
    }

    @Test
    public void theParentIoIsTheParentsContainerIo()
    {
        // the parent project: its attribute I/O and its container I/O, as the type manager sets them
        EntityNetIo parentAttrs = new EntityNetIo();
        ContainerNetIo parentContainer = new ContainerNetIo();
        PvcsEntityCore parentCore = (PvcsEntityCore) answering(PvcsEntityCore.class,
            "getPvcsAttributeHelper", parentAttrs, "getPvcsContainer", parentContainer);
        parentContainer.init(parentCore);

        PvcsEntity child = (PvcsEntity) answering(PvcsEntity.class, "getParent", parentContainer);
        EntityNetIo io = new EntityNetIo();
        io.init((PvcsEntityCore) answering(PvcsEntityCore.class, "getPvcsEntity", child));

        assertSame(parentContainer, io.getParentIo());
    }
}
