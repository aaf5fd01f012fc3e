/*
 * Chooses the client or server extender from the root path and forwards initTypes and initHelpers
 * to it. setPvcsRootPath must run first. Until then, or when neither extender applies, both calls
 * do nothing.
 */
package pvcs.suite.io.net;

import pvcs.net.PvcsNetRegistry;
import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.system.PvcsServiceRegistrar;
import pvcs.system.PvcsSystem;

public class NetTypeManager implements PvcsTypeExtender
{
	//Client or server extender, chosen from the root path
	PvcsTypeExtender m_realExtender = null;

	public void setPvcsRootPath(String rootPath)
	{
		PvcsServiceRegistrar registrar = (PvcsServiceRegistrar)PvcsSystem.getSystem().getInterface(serviceRegistrarClass == null ? (serviceRegistrarClass = classForName("pvcs.system.PvcsServiceRegistrar")) : serviceRegistrarClass );
		// The client extender wins when the registrar recognises the path as a supported URL. The
		// server extender applies only when the net registry is enabled. If neither matches, any
		// extender chosen by an earlier call stays in place.
		if (registrar != null && registrar.isSupportedURL(rootPath))
			{
			m_realExtender = new NetClientTypeManager();
			}
		else if (PvcsNetRegistry.enabled())
			{
			m_realExtender = new NetServerTypeManager();
			}
	}

	public void initTypes(PvcsTypeManager typeManager)
		throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		if (m_realExtender != null)
			{
			m_realExtender.initTypes(typeManager);
			}
	}

	public void initHelpers(PvcsTypeManager typeManager)
		throws PvcsTypeNotFoundException
	{
		if (m_realExtender != null)
			{
			m_realExtender.initHelpers(typeManager);
			}
	}

	static Class serviceRegistrarClass;

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError for use inside the registrar
	 * lookup expression.
	 */
	static Class classForName(String name)
	{
		try
			{
			return Class.forName(name);
			}
		catch (ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
