package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * When a command that requires a server is run without having a server set
 *
 */
public class PvcsNoServerException extends PvcsException
{
    /**
     * Construct the <code>PvcsNoServerException</code>.
     */
    public PvcsNoServerException()
    {
		// The class name is resolved once and kept in noServerClass. No argument follows the text,
		// so the message has no placeholder.
		super(I18n.getStr((noServerClass == null ? 
	    	(noServerClass = classForName("pvcs.cmd.PvcsNoServerException")) :
	    		noServerClass).getName(),"NO_SERVER","A server must be set in order run remote commands"));
    }
    static Class noServerClass;

    /**
     * A class that cannot be found surfaces as NoClassDefFoundError, not as a checked exception.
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
