/*
 * Builds a PvcsException whose text comes from I18n.getStr, looked up by this class's name under
 * the key INVALID_CMDMETHOD with an English fallback and the command as argument; the class is
 * resolved once and cached in a static field.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * This is a basic implementation of the Pvcs Command Exception
 *
 */
public class PvcsInvalidCommandMethodException extends PvcsException
{
    /**
     * Construct the <code>PvcsInvalidCommandMethodException</code>.
     * @param command The command.
     */
    public PvcsInvalidCommandMethodException(String command)
    {
		super(I18n.getStr((invalidCommandMethodClass == null ?
	    	(invalidCommandMethodClass = classForName("pvcs.cmd.PvcsInvalidCommandMethodException")) :
	    		invalidCommandMethodClass).getName(),"INVALID_CMDMETHOD","Command set method does have the correct arguments, command: \"{0}\"", command));
    }
    static Class invalidCommandMethodClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, since code inside a
     * super(...) argument cannot catch it.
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
