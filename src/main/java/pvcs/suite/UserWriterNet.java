/*
 * Implements the same writer interface as the local writer, but forwards every call to a user
 * daemon over a pvcsd connection instead of writing locally. init has to run before any other
 * call. It finds the daemon's port, builds a pvcsd address from the local host name, that port and
 * the system name, opens the connection, registers this object for message events, and then polls
 * the daemon up to five times. Each writer method packs its arguments into an array and sends it
 * with the method name through invokeRemoteMethod, so handles and results come from the daemon.
 * execExternal also wraps the caller's run-command listener before forwarding.
 */
package pvcs.suite;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;

import pvcs.cmd.PvcsCommandNotFoundException;
import pvcs.cmd.PvcsUserWriter;
import pvcs.cmd.RunCmdListener;
import pvcs.cmd.RunCmdOptions;
import pvcs.event.PvcsMessageEvent;
import pvcs.event.PvcsMessageListener;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.system.SystemInterfaceAdapter;

public class UserWriterNet extends SystemInterfaceAdapter implements PvcsUserWriter, PvcsMessageListener
{
	/**
	 * Set only in init; if setup fails before this is assigned, it stays null and each forwarded
	 * call fails.
	 */
	PvcsConnection m_remoteConnection;

	//---------------------------------------------------------------------------
	//  Implement PvcsSystemInterface
	//---------------------------------------------------------------------------
	public Class getInterfaceClass()
	{
		// Caches the interface class; invokeRemoteMethod and execExternal share the same cached
		// field.
		return pvcsUserWriterClass != null ? pvcsUserWriterClass : (pvcsUserWriterClass = classForName("pvcs.cmd.PvcsUserWriter"));
	}
	
	public void init(PvcsConnection conn)
	{
		// Base setup runs before the daemon connection is built.
		super.init(conn);

		try
		{
			// Port used when the pvcs.userdmn.portFile property is unset, or when the file stays
			// empty through all five checks.
			int 	portNo = 3099;

			String portFilename = System.getProperty("pvcs.userdmn.portFile");

			if (null != portFilename)
			{
				File f = new File(portFilename);

				//
				//  Try a few times with 1 second delay between.
				//
				for (int lp = 0; lp < 5; lp++)
				{
					// File.length returns 0 both for an empty file and for a missing one, so in
					// either case the loop waits a second and checks again, for about five seconds
					// at most.
					if (0 != f.length())
					{
						DataInputStream is = new DataInputStream(new FileInputStream(f));
						// readInt reads the first four bytes of the file as a big-endian int.
						portNo = is.readInt();
						break;
					}
					//
					//  Wait a second then try again.
					//
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
					}
				}
			}

			StringBuffer remoteSystem = new StringBuffer();
			remoteSystem.append("pvcsd://");
			remoteSystem.append(InetAddress.getLocalHost().getHostName());
			remoteSystem.append(":");
			remoteSystem.append(Integer.toString(portNo));
			remoteSystem.append("/");
			remoteSystem.append(PvcsSystem.getName());

			m_remoteConnection = PvcsSystem.getSystem().getConnection(remoteSystem.toString());

			// Registers under the listener interface's name, so this object's showThrowable and
			// showMessage receive the system's message events.
			m_connection.getSys().addListener((messageListenerClass != null ? messageListenerClass : (messageListenerClass = classForName("pvcs.event.PvcsMessageListener"))).getName(), this);
		}
		catch(Exception e)
		{
			// Any setup failure is only printed; init still goes on to the polling loop below.
			e.printStackTrace();
		}
		//
		//  Make sure we can talk to the daemon
		//
		for (int lp = 0; lp < 5; lp++)
		{
			// Up to five attempts, one second apart. If the daemon never answers, init still
			// returns normally after the last attempt.
			try
			{
				//
				//  Will throw an exception if daemon is not ready yet.
				//
				m_remoteConnection.getServer();
				break;
			}
			catch(Exception e)
			{
				System.err.println("User Daemon not yet available will retry...");

				//
				//  Wait a second then try again.
				//
				try
				{
					java.lang.Thread.sleep(1000);
				}
				catch (InterruptedException ex)
				{
				}
			}
		}
		return;

	}
	//---------------------------------------------------------------------------
	//  Implement PvcsUserWriter
	//---------------------------------------------------------------------------
	public Integer create(String filename, Boolean appendFile, Boolean autoFlush)
	{
		// The handle returned is the one the daemon assigns, so its numbering follows the daemon's
		// writer table.
		return((Integer)this.invokeRemoteMethod("create",new Object[]{filename,appendFile,autoFlush}));
	}

	public void flush(Integer handle)
	{
		this.invokeRemoteMethod("flush",new Object[]{handle});		
	}
	public void close(Integer handle)
	{
		this.invokeRemoteMethod("close",new Object[]{handle});
	}
	public Boolean checkError(Integer handle)
	{
		return((Boolean)this.invokeRemoteMethod("checkError",new Object[]{handle}));
	}
	public void write(Integer i, Integer handle)
	{
		this.invokeRemoteMethod("write",new Object[]{i,handle});
	}
	public void write(char[] cbuf, Integer offset, Integer length, Integer handle)
	{
		this.invokeRemoteMethod("write",new Object[]{cbuf,offset,length,handle});
	}
	public void write(char[] cbuf,Integer handle)
	{
		this.invokeRemoteMethod("write",new Object[]{cbuf,handle});
	}
	public void write(String s, Integer offset, Integer length, Integer handle)
	{
		this.invokeRemoteMethod("write",new Object[]{s,offset,length,handle});
	}
	public void write(String s, Integer handle)
	{
		this.invokeRemoteMethod("write",new Object[]{s,handle});
	}
	public void print(Boolean b, Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{b,handle});
	}
	public void print(Character c, Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{c,handle});
	}
	public void print(Integer i, Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{i,handle});
	}
	public void print(Long l, Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{l,handle});
	}
	public void print(Float f,Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{f,handle});
	}
	public void print(Double d,Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{d,handle});
	}
	public void print(char[] s,Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{s,handle});
	}
	public void print(String s, Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{s,handle});
	}
	public void print(Object obj, Integer handle)
	{
		this.invokeRemoteMethod("print",new Object[]{obj,handle});
	}
	public void println(Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{handle});
	}
	public void println(Boolean b, Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{b,handle});
	}
	public void println(Character c,Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{c,handle});
	}
	public void println(Integer i, Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{i,handle});
	}
	public void println(Long l,Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{l,handle});
	}
	public void println(Float f, Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{f,handle});
	}
	public void println(Double d,Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{d,handle});
	}
	public void println(char[] s, Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{s,handle});
	}
	public void println(String s, Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{s,handle});
	}

	public void println(Object obj, Integer handle)
	{
		this.invokeRemoteMethod("println",new Object[]{obj,handle});
	}
	/**
	 * Overloads such as write send the same method name and differ only in the argument array.
	 * Unchecked exceptions are rethrown as they are, and checked ones become a
	 * PvcsRuntimeException carrying only the message.
	 */
	private Object invokeRemoteMethod(String methodName, Object[] argument)
	{
			Object result = null;

		try
		{
			result = m_remoteConnection.invoke((pvcsUserWriterClass != null ? pvcsUserWriterClass : (pvcsUserWriterClass = classForName("pvcs.cmd.PvcsUserWriter"))),methodName,argument);
		}
		catch (Exception e)
		{
			if (e instanceof RuntimeException)
			{
				throw (RuntimeException) e;
			}
			else
			{
				throw new PvcsRuntimeException(e.getMessage());
			}
		}
		return(result);
	}

	public void showThrowable(PvcsMessageEvent e)
	{
		// Logs and then displays the throwable, both as a warning.
		MsgProcessor.getMsgProcessor().log(e.getThrowable(),MsgProcessor.WARNING);
		MsgProcessor.getMsgProcessor().show(e.getThrowable(),MsgProcessor.WARNING);
	}

	/**
	 * Plain messages are ignored; only throwables are reported, through showThrowable.
	 */
	public void showMessage(PvcsMessageEvent e)
	{
	}

	
		
	//---------------------------------------------------------------------------
	//  Run an external command through the user daemon
	//---------------------------------------------------------------------------
	public Object[] execExternal(RunCmdOptions opts, String[] args) throws PvcsWrappedException, PvcsInstantiationException, PvcsCommandNotFoundException
	{
		Object result = null;

		//
		//  Do not overwrite the existing handler
		//
		RunCmdListener previousListener = opts.getRunCmdListener();

		// The wrapper is given the previous listener, which is null when none was set. The
		// caller's options object is changed in place and keeps the wrapper after this call
		// returns.
		opts.setRunCmdListener(new RunCmdListenerWrapper(previousListener));
		
		try
		{
			result = m_remoteConnection.invoke(pvcsUserWriterClass != null ? pvcsUserWriterClass : (pvcsUserWriterClass = classForName("pvcs.cmd.PvcsUserWriter")),"execExternal",new Object[]{opts,args});
		}
		catch (PvcsWrappedException ex)
		{
			// PvcsWrappedException passes through unchanged because execExternal declares it.
			// Other checked exceptions are wrapped the same way as in invokeRemoteMethod.
			throw(ex);
		}
		catch (Exception e)
		{
			if (e instanceof RuntimeException)
			{
				throw (RuntimeException) e;
			}
			else
			{
				throw new PvcsRuntimeException(e.getMessage());
			}
		}
		// The daemon's reply is cast to Object[]; a null reply is returned as null.
		return((Object[])result);
	}
	//---------------------------------------------------------------------------
	//	Implementation.
	//---------------------------------------------------------------------------
	static Class pvcsUserWriterClass;
	/**
	 * Caches the listener interface class that init uses when it registers for message events.
	 */
	static Class messageListenerClass;
	static Class classForName(String name)
	{
		try
		{
			return(Class.forName(name));
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
