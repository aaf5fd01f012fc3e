/*
 * Forwards file creation and deletion to the server side by invoking the named PvcsFileHelper
 * method through the server connection reached from the inherited m_connection. Each call packs
 * its arguments into an array in the order the remote method takes them. IOException passes
 * through unchanged, while any other failure is wrapped in an unchecked
 * PvcsWrappedRuntimeException. The interface class is loaded on first use and cached in a static
 * field.
 */
package pvcs.vm.services.netd;

import java.io.FileNotFoundException;
import java.io.IOException;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsFileHelper;
import pvcs.system.ServerConnection;
import pvcs.system.SystemInterfaceAdapter;

public class FileHelperDmnNet extends SystemInterfaceAdapter implements PvcsFileHelper
{
	PvcsConnection m_remoteConnection = null;

public FileHelperDmnNet() {}

/**
 * Loads and caches the interface class on the first call; later calls reuse it.
 */
public Class getInterfaceClass() { return fileHelperClass == null ? (fileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) : fileHelperClass; }

public void init( PvcsConnection con )
{
	super.init( con );
}

static Class fileHelperClass;

/**
 * Gets the ServerConnection from the management connection.
 * @return pvcs.system.ServerConnection
 */
protected ServerConnection getServerConnection() {

	// Relies on m_connection being set, so init must run before any file call.
	return m_connection.getSys().getServerConnection();

}

public void createFile(String fileName, String contents) throws IOException {
Object[] params = new Object[]{fileName, contents};
try {
	this.getServerConnection().invoke(fileHelperClass == null ? (fileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) : fileHelperClass, "createFile", params);
} catch (IOException x) {
	throw x;
} catch (Exception x) {
	throw new PvcsWrappedRuntimeException(x);
}
}

public void createFile(String fileName, byte[] contents) throws IOException {
Object[] params = new Object[]{fileName, contents};
try {
	this.getServerConnection().invoke(fileHelperClass == null ? (fileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) : fileHelperClass, "createFile", params);
} catch (IOException x) {
	throw x;
} catch (Exception x) {
	throw new PvcsWrappedRuntimeException(x);
}
}

public void createFileFromResource(String fileName, String resourceName) throws IOException, FileNotFoundException {
Object[] params = new Object[]{fileName, resourceName};
try {
	this.getServerConnection().invoke(fileHelperClass == null ? (fileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) : fileHelperClass, "createFileFromResource", params);
} catch (FileNotFoundException x) {
	throw x;
} catch (IOException x) {
	throw x;
} catch (Exception x) {
	throw new PvcsWrappedRuntimeException(x);
}
}

public boolean delete(String target) {
	Boolean result = Boolean.FALSE;
Object[] params = new Object[]{target};
try {
	// The remote call is expected to return a Boolean, which replaces the default FALSE.
	result = (Boolean)this.getServerConnection().invoke(fileHelperClass == null ? (fileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) : fileHelperClass, "delete", params);
} catch (Exception x) {
	throw new PvcsWrappedRuntimeException(x);
}
return result.booleanValue();
}

/** Load class for an Interface currently implemented by this component
 *  throws Error if not loadable
 */
static Class loadClass(String clsname)
{
	try
	{
  		return Class.forName(clsname);
	}
	catch( ClassNotFoundException x )
	{
		// This is rethrown as an Error, so the catch(Exception) blocks around invoke do not wrap a
		// missing class.
		throw new NoClassDefFoundError(x.getMessage());
	}
}
}
