package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * This is a basic implementation of the Pvcs Command Exception
 *
 */
public class PvcsNoCommandMethodException extends PvcsException
{
    /**
     * Construct the <code>PvcsNoCommandMethodException</code>.
     * @param command The command.
     */
    public PvcsNoCommandMethodException(String command)
    {
		// The lookup runs only while noCommandMethodClass is null. After that the cached class
		// name is passed with "NO_CMDMETHOD", and the command fills {0}.
		super(I18n.getStr((noCommandMethodClass == null ? 
	    	(noCommandMethodClass = classForName("pvcs.cmd.PvcsNoCommandMethodException")) :
	    		noCommandMethodClass).getName(),"NO_CMDMETHOD","Command set method does not exist for command: \"{0}\"", command));
    }
    static Class noCommandMethodClass;

    /**
     * Rethrown as an Error, so callers of the constructor never have to handle
     * ClassNotFoundException.
     */
    static Class classForName(String className)
    {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
		    throw new NoClassDefFoundError(notFound.getMessage());
		}
    }
}
