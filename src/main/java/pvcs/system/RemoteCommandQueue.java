package pvcs.system;

import java.util.Vector;

import pvcs.session.PvcsSession;
import pvcs.util.BaseCommandQueue;

/**
 * Contains a command queue for execution on the server.
 */
public class RemoteCommandQueue extends BaseCommandQueue
{
    /**
     * Transient: a queue that is serialized arrives without its session and connection, and these
     * getters then return null.
     */
    protected transient PvcsSession m_session;

    protected transient PvcsConnection m_connection;

    /**
     * Default constructor.
     */
    public RemoteCommandQueue(PvcsSession session, PvcsConnection connection)
    {
        m_session = session;
        m_connection = connection;
    }

	/**
	 * Executes the queued commands in order. Exceptions thrown by all but the
	 * last command are printed and ignored. The queue is cleared before the
	 * last command runs, and the result of the last command is returned.
	 */
    public Object execute(Object passThrough) throws Exception
    {
		Object retval = null;
        // Only the last command's exception propagates; earlier failures are printed and the loop
        // carries on with the next command.
        Vector commands = getCommandsVector();

		// send one at a time
		for (int ii = 0; ii < commands.size()-1; ii++)
		{
			try
			{
				RemoteCommand command = (RemoteCommand)commands.elementAt(ii);
				command.execute(passThrough);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// call the last one in the queue
        RemoteCommand command = (RemoteCommand)commands.lastElement();

		// the commands should only be executed once, so clear the command queue
		commands.removeAllElements();

		// The queue is cleared before this call, so a failing last command is not retried on a
		// second execute. An empty queue throws NoSuchElementException from lastElement above.
		retval = command.execute(passThrough);
		return retval;
	}

    /**
     * Use this method to attain a session for a command.
     */
    public PvcsSession getSession()
    {
        return m_session;
    }

    /**
     * Get the connection that executes this queue.
     */
    public PvcsConnection getConnection()
    {
        return m_connection;
    }
}
