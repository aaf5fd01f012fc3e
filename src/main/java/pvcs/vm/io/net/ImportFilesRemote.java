/*
 * Server-side counterpart that implements ImportFilesServer and PvcsSystemInterface but has no
 * factory role. Once init stores the PvcsConnection, getInterface and hasInterface forward to it;
 * before that they throw on the null field. getInterfaceClass reports the ImportFilesServer
 * interface, which is loaded by name once and cached in a static field.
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
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystemInterface;
import pvcs.vm.AddWorkfilesCmdOptions;
import pvcs.vm.ImportArchivefilesCmdOptions;
import pvcs.vm.NewVersionedItemCmdOptions;
import pvcs.vm.NewVersionedItemFromArchiveCmdOptions;

//-----------------------------------------------------------------------------
public class ImportFilesRemote implements ImportFilesServer, PvcsSystemInterface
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
	// The check and assign are not synchronized, so two first calls may both load the class;
	// Class.forName gives the same Class from one loader either way.
	return importFilesServerClass == null ? ( importFilesServerClass = classForName( "pvcs.vm.io.net.ImportFilesServer" ) ) : importFilesServerClass;
}
static Class importFilesServerClass = null;
/**
 * A missing class becomes NoClassDefFoundError, an unchecked error, so the lookup needs no throws
 * clause.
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
