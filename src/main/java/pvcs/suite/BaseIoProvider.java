package pvcs.suite;

import java.io.IOException;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.system.PvcsConnection;

/**
 * The base implementation of a PvcsIoProvider that is
 * extended by IO subsystems that implement PvcsRoots.
 */
public abstract class BaseIoProvider implements PvcsIoProvider
{
	/** IO Provider client properties */
	protected PvcsIoProviderProperties m_ioProp = null;

	/**
	 * Create a new project database.
	 */
	public PvcsProjectRoot createPDB(String dbPath,
	  String userName, String userPwd, String password,
	  RootLocation loc, PvcsConnection conn)
	  throws PvcsRootExistsException, PvcsLockedByOtherUserException, PvcsIoProviderException,PvcsTypeExtenderException,
			   PvcsLoginException, PvcsIoException,
			 IOException
	{
		//
		// create the root and determine the fully
		// qualified (canonical) pathspec
		//
		createRoot(dbPath);
		// The root is created first, and initRoot then opens it with createNew set. The canonical
		// path is passed where initRoot expects rootPath, and userName where it expects rootName.
		return initRoot(userName, getCanonicalPath(dbPath), userPwd, password, loc, conn, true, false);
	}

	/**
	 * Open an existing PDB (base method).
	 */
	public PvcsProjectRoot openPDB(String dbPath, String userName, String userPwd,
	  String password, RootLocation loc, PvcsConnection conn, boolean readOnly)
	  throws PvcsIoProviderException, PvcsTypeExtenderException, PvcsLoginException, PvcsIoException, IOException
	{
		// Arguments are passed in positional order, so userName arrives as rootName and dbPath as
		// rootPath.
		return initRoot(userName, dbPath, userPwd, password, loc, conn, false, readOnly);
	}

	/**
	 * Get an IO provider, if any, for the specified PDB.
	 */
	public PvcsIoProvider getProvider(String dbPath) throws PvcsIoProviderException
	{
		BaseIoProvider provider = null;
		// Returns this provider only when it handles the path, and null otherwise.
		if (isRootHandler(dbPath)) provider = this;
		return provider;
	}

	/**
	 * Set the IO Provider properties to the provided properties
	 * object.
	 */
	public void setIoProperties(PvcsIoProviderProperties p)
	{
		m_ioProp = p;
	}

	/**
	 * Return the properties for this IO layer.
	 */
	public PvcsIoProviderProperties getIoProperties()
	{
		return m_ioProp;
	}

	/**
	 * Returns true, if the handler understands how to access the root
	 * of the specified path.
	 */
	protected abstract boolean isRootHandler(String dbPath) throws PvcsIoProviderException;

	/**
	 * Return the type extenders to be used for this rootPath.
	 * Null entries and a null result are skipped.
	 */
	protected abstract PvcsTypeExtender[] getTypeExtenders(String rootPath);

	/**
	 * Create an empty root that can then be opened by a
	 * {@link #initRoot} call.
	 */
	protected abstract void createRoot(String rootPath) throws
	 PvcsIoProviderException, PvcsRootExistsException,
	  PvcsLockedByOtherUserException, IOException;

	/**
	 * Create a local or remote PvcsProjectRoot instance.
	 */
	protected abstract PvcsProjectRoot getProjectRoot(String rootName,
	  String rootPath, String userName, String userPwd,
	  PvcsLocator locator, RootLocation loc,
	  PvcsTypeManager typeMgr, boolean create, boolean readOnly)
	  throws PvcsLoginException, PvcsFileSystemAccessDeniedException;

	/**
	 * Get the class loader to be associated with this root path, or null
	 * for none.
	 */
	public ClassLoader getClassLoader(String rootPath) {
		return null;
	}

	/**
	 * Instantiate the necessary members and return the open database.
	 * @param createNew Create an empty project database at the specified location.
	 */
	protected PvcsProjectRoot initRoot(String rootName, String rootPath,
	  String userName, String userPwd, RootLocation loc,
	  PvcsConnection conn, boolean createNew,boolean readOnly) throws
	  PvcsIoProviderException, PvcsTypeExtenderException, PvcsLoginException, PvcsFileSystemAccessDeniedException
	{
		PvcsProjectRoot database = null;
		PvcsTypeManager typeMgr = null;
		PvcsLocator locator = null;
		PvcsTypeExtender[] providerExtenders = null;
		PvcsTypeExtender[] extenders = null;
		PvcsTypeExtender[] remoteExtenders = null;
		try
		{
			//
			// create a new type manager
			//
			typeMgr = new PvcsTypeManager(conn);
			// Attribute sets and built-in types must exist before any extender registers its types
			// or helpers.
			typeMgr.initAttributeSets();
			typeMgr.initTypes();
			ClassLoader cl = getClassLoader(rootPath);
			// Requires setIoProperties() to have been called first; a null m_ioProp throws here.
			// The returned array must not contain null entries.
			providerExtenders = m_ioProp.getProviderExtenders(this, cl);
			//
			// get extenders for the given root path
			//
			extenders = getTypeExtenders(rootPath);
			if (null != extenders)
			{
				// Every extender gets its root path before any registration. Then all types are
				// registered, path extenders before provider extenders, before any helper, so
				// helpers can refer to types from any extender.
				for (int i = 0; i < extenders.length; i++)
				{
					//
					// pre-process the extender
					//
					if (null != extenders[i])
						extenders[i].setPvcsRootPath(rootPath);
				}
			}
			//
			// pre-process extenders originating from the IO provider as well
			//
			for (int i = 0; i < providerExtenders.length; i++)
			{
				providerExtenders[i].setPvcsRootPath(rootPath);
			}
			//
			// call the type extender to help him initialize his types
			//
			if (null != extenders)
			{
				for (int i = 0; i < extenders.length; i++)
				{
					//
					// call extender to register its types
					//
					if (null != extenders[i])
						extenders[i].initTypes(typeMgr);
				}
			}
			//
			// initialize the types from the provider extenders as well
			//
			for (int i = 0; i < providerExtenders.length; i++)
			{
				providerExtenders[i].initTypes(typeMgr);
			}
			//
			// call the type extender to help him initialize the helper/type mapping
			//
			if (null != extenders)
			{
				for (int i = 0; i < extenders.length; i++)
				{
					//
					// call extender to register its types/helpers
					//
					if (null != extenders[i])
						extenders[i].initHelpers(typeMgr);
				}
			}
			//
			// initialize the helpers from the provider extenders as well
			//
			for (int i = 0; i < providerExtenders.length; i++)
			{
				providerExtenders[i].initHelpers(typeMgr);
			}
			//
			// initialize the locator with the new PDB
			//
			locator = typeMgr.getLocator();
			locator.setRootPath(rootPath);
			database = getProjectRoot(rootName, rootPath, userName,
			  userPwd, locator, loc, typeMgr, createNew, readOnly);
			// The root type is set after the root object is built, and only then can a remote root
			// type be asked for.
			typeMgr.setRootType(getName());
			//
			// load remote extenders if necessary
			//
			String extendedRootType = typeMgr.getRemoteRootType();
			if (extendedRootType != null)
			{
				// Remote extenders register all their types before any of their helpers, the same
				// order used for local extenders.
				remoteExtenders = m_ioProp.getRemoteProviderExtenders(this, extendedRootType);
				//
				// register the types for the remote provider/extenders
				//
				for (int i = 0; i < remoteExtenders.length; i++)
				{
					remoteExtenders[i].initTypes(typeMgr);
				}
				//
				// now register the helpers
				//
				for (int i = 0; i < remoteExtenders.length; i++)
				{
					remoteExtenders[i].initHelpers(typeMgr);
				}
			}
		}
		catch (PvcsAttributeSetNotFoundException ex)
		{
			// Lookup and reflection failures are wrapped as runtime exceptions, so they are not
			// among the checked exceptions this method declares.
			throw new PvcsWrappedRuntimeException(ex);
		}
		catch (PvcsTypeNotFoundException ex)
		{
			throw new PvcsWrappedRuntimeException(ex);
		}
		catch (ClassNotFoundException ex)
		{
			throw new PvcsWrappedRuntimeException(ex);
		}
		catch (InstantiationException ex)
		{
			throw new PvcsWrappedRuntimeException(ex);
		}
		catch (IllegalAccessException ex)
		{
			throw new PvcsWrappedRuntimeException(ex);
		}
		return database;
	}
	//
	// these methods must be implemented by the sub-class
	//

	/**
	 * Returns the name of the IO Provider.
	 */
	public abstract String getName();

	/**
	 * Returns the description string for this IO Provider.
	 */
	public abstract String getInfo();

	/**
	 * Returns the version number for this IO Provider.
	 */
	public abstract double getVersion();

	/**
	 * The method returns the canonical path represented by the given dbPath.
	 */
	public abstract String getCanonicalPath(String dbPath);
}
