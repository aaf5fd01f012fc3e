package pvcs.util;

import java.io.Serializable;

/**
 * A command that encapsulates other Java code.
 */
public interface PvcsExecutableCommand extends Serializable  {
    /**
     * Executes code. The input parameter allows data to be passed into the
     * command. The return value allows data to be retrieved from the command.
     * @param	input	The object that passes data to this command.
     * @return	The object that holds data returned from this command.
     * @exception Exception Thrown if something unexpected happens.
     */
    public Object execute (Object input) throws Exception;
}
