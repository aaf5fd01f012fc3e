/*
 * Checked exception raised when a project tree cannot be opened. Both constructors keep the
 * failing path for getRootPath and build an I18n message, and the second adds the cause's message
 * as {1}.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

public class PvcsRootHandlerNotFoundException extends pvcs.exception.PvcsException {
	private String rootPath = null;

static Class cachedClass;

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


public PvcsRootHandlerNotFoundException(String path) {
	super(I18n.getStr((cachedClass == null ?  
		(cachedClass = classForName("pvcs.suite.PvcsRootHandlerNotFoundException")) : cachedClass).getName(), "ROOT_HANDLER_NOT_FOUND", 
			"Failed to open project tree: \"{0}\"", path)); 
	rootPath = path;
}
/**
 * Only ex.getMessage() goes into the text, and ex itself is not passed to super; a null ex throws
 * NullPointerException.
 */
public PvcsRootHandlerNotFoundException(String path, Exception ex) {
	super(I18n.getStr((cachedClass == null ?  
		(cachedClass = classForName("pvcs.suite.PvcsRootHandlerNotFoundException")) : cachedClass).getName(), "ROOT_HANDLER_NOT_FOUND_DETAILS", 
			"Failed to open project tree: \"{0}\".  {1}", new Object[] {path, ex.getMessage()})); 
	rootPath = path;
}
public String getRootPath() {
	return rootPath;
}
}
