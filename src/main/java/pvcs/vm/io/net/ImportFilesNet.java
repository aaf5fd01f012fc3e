/*
 * Client-side ImportFiles implementation that is also its own PvcsFactory. createInstance returns
 * a fresh object, and init must then supply the PvcsConnection, because getInterface and
 * hasInterface forward to that connection and would throw on a null field. The class objects used
 * to identify it are loaded by name and cached in a static field.
 */
package pvcs.vm.io.net;

import java.io.IOException;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsProjectNotFoundException;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsFactory;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystemInterface;
import pvcs.vm.AddWorkfilesCmdOptions;
import pvcs.vm.ImportArchivefilesCmdOptions;
import pvcs.vm.ImportFiles;
import pvcs.vm.NewVersionedItemCmdOptions;
import pvcs.vm.NewVersionedItemFromArchiveCmdOptions;

//-----------------------------------------------------------------------------
public class ImportFilesNet implements ImportFiles, PvcsFactory
//-----------------------------------------------------------------------------
{
protected PvcsConnection m_connection;

public void createVersionedItems(
		PvcsContainer vmItem,
		Vector fileList,
		Vector createArgList,
		Vector checkInArgList,
		AddWorkfilesCmdOptions addWorkfilesCmdOptions,
		NewVersionedItemCmdOptions newVersionedItemCmdOptions
	)
throws PvcsActionCancelledByUserException, PvcsProjectNotFoundException, 
		PvcsListenerException, PvcsIoException, IOException
{
}
public void createVersionedItemsFromArchives(
		PvcsContainer vmItem,
		Vector fileList,
		Vector createArgList,
		Vector checkInArgList,
		ImportArchivefilesCmdOptions checkInCmdOptions,
		NewVersionedItemFromArchiveCmdOptions cmdOptions
	)
throws PvcsActionCancelledByUserException, PvcsProjectNotFoundException, PvcsListenerException, PvcsIoException, IOException
{
}

public PvcsSystemInterface createInstance(PvcsConnection connection)
{
	return new ImportFilesNet();
}
public Class getFactoryInterfaceClass()
{
	// Loads the ImportFiles interface by name on first use and caches it in the static field;
	// later calls reuse it.
	return importFilesClass == null ? ( importFilesClass = classForName( "pvcs.vm.ImportFiles" ) ) : importFilesClass;
}

public PvcsInterface getInterface(Class aClass)
{
	return m_connection.getInterface(aClass);
}
public boolean hasInterface(Class aClass)
{
	return m_connection.hasInterface(aClass);
}
public void init(PvcsConnection pvcsConnection)
{
	m_connection = pvcsConnection;
}
public Class getInterfaceClass()
{
	// Returns the concrete runtime class, while getFactoryInterfaceClass returns the ImportFiles
	// interface.
	return getClass();
}
static Class importFilesClass = null;
/**
 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers need no
 * handler for the fixed class name.
 */
static Class classForName(String className) 
{
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException classNotFoundException) {
		// NEVER -- MUST BE VALID
		throw new NoClassDefFoundError(classNotFoundException.getMessage());
	}
}
}
