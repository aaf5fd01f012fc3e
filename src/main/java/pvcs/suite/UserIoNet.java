/*
 * Forwards user I/O operations to a user daemon reached through a remote connection. `init` finds
 * the daemon's port, builds a pvcsd URL from the local host name and the system name, opens the
 * connection, registers this object as a message listener and then polls until the server answers.
 * Each operation packs its arguments into an Object array and asks the remote side to run the
 * method of the same name, through `invokeNoError` or `invoke`. `init` must run before any
 * operation, because it is the only place that sets `m_remoteConnection`.
 */
package pvcs.suite;

import java.net.InetAddress;

import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;

public class UserIoNet extends pvcs.system.SystemInterfaceAdapter implements pvcs.cmd.PvcsUserIo, pvcs.event.PvcsMessageListener
{
	public UserIoNet()
	{
	}

	//
	//  PvcsUserIo methods
	//
	
	PvcsConnection m_remoteConnection;

	/**
	 * Both fields are null until first used, and every expression that reads them stores the
	 * result of `loadClass`, so all instances share one cached Class object per interface.
	 */
	static Class pvcsUserIoClass, pvcsMessageListenerClass;

   public Class getInterfaceClass()
   {
      return pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass;
   }

   /**
    * Connects to the local user daemon, reading its port from the port file
    * if one is given, and waits until the daemon is available.
    */
   public void init(PvcsConnection cn)
   {

      super.init(cn);

      try
      {
         // Default port, kept when the property is unset or the port file stays empty through
         // every check.
         int port = 3099;
         String portFileName = System.getProperty("pvcs.userdmn.portFile");

         if (portFileName != null)
         {
            java.io.File portFile = new java.io.File(portFileName);
            // Up to five checks, one second apart, give the daemon about five seconds to write its
            // port file before the default is used.
            for (int i = 0; i < 5; i++)
            {
               if (portFile.length() != 0)
               {
                  java.io.DataInputStream dis =
                     new java.io.DataInputStream(new java.io.FileInputStream(portFile));
                  // `readInt` takes the first four bytes big-endian, so bytes 00 00 0C 1B give
                  // port 3099.
                  port = dis.readInt();
                  break;
               }
               else
                  try
                  {
                     Thread.sleep(1000);
                  }
                  catch (InterruptedException e)
                  {
                  }
            }
         }

         String sUrl = "pvcsd://" + InetAddress.getLocalHost().getHostName() + ":"
            + port + "/" + PvcsSystem.getName();
         m_remoteConnection = PvcsSystem.getSystem().getConnection(sUrl);

         // Registration under the listener interface's name is what routes message events to
         // `showThrowable` and `showMessage`.
         m_connection.getSys().addListener(
            ((pvcsMessageListenerClass == null ? (pvcsMessageListenerClass = loadClass("pvcs.event.PvcsMessageListener")) : pvcsMessageListenerClass).getName()), this);
      }
      catch (Exception e)
      {
         // Failures here are only printed, so `m_remoteConnection` can stay unset; the retry loop
         // below then just uses up its attempts.
         e.printStackTrace();
      }

      // Up to five `getServer` attempts, one second apart; the first success breaks out, and after
      // five failures `init` still returns normally without throwing.
      for (int i = 0; i < 5; i++)
      {
         try
         {
            m_remoteConnection.getServer();
         }
         catch (Exception ignore)
         {
            System.err
             .println("User Daemon not yet available will retry...");
            try
            {
               Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
            }
            // Skips the `break` so that a failed attempt leads to another try.
            continue;
         }
         break;
      }
   }

	public boolean mkdir(String directory)
	{
      Object[] args = new Object[1];

      args[0] = directory;

      // The remote result is unboxed from a Boolean, so a result that is not a Boolean fails here
      // with a cast error.
      return ((Boolean) m_remoteConnection.invokeNoError(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "mkdir", args)).
         booleanValue();
	}

	public boolean mkdirs(String directory)
	{
      Object[] args = new Object[1];

      args[0] = directory;

      return ((Boolean) m_remoteConnection.invokeNoError(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "mkdirs", args)).
         booleanValue();
	}

	public void mkdir(String sPath, pvcs.io.file.FileAttributeFlags stPermissions) throws pvcs.exception.PvcsIoException, java.io.IOException
	{
      Object[] args = new Object[2];

      args[0] = sPath;
      args[1] = stPermissions;

     // Any value returned by the remote call is discarded.
     m_remoteConnection.invokeNoError(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "mkdir", args);
	}

	public pvcs.util.IslvIni getIslvIni()
	{
      Object[] args = {};
      return (pvcs.util.IslvIni)m_remoteConnection.invokeNoError(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "getIslvIni", args);
	}

	public void saveIslvIni(pvcs.util.IslvIni iniFile)
	{
		Object[] args = { iniFile };
		m_remoteConnection.invokeNoError(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "saveIslvIni", args);
	}

	public Object run(pvcs.cmd.RunCmdOptions options, pvcs.cmd.PvcsSelectionSet setSelect) throws pvcs.exception.PvcsWrappedException, pvcs.cmd.PvcsCmdArgRequiredException, pvcs.exception.PvcsInstantiationException, pvcs.cmd.PvcsCommandNotFoundException, pvcs.exception.PvcsMethodInvocationException, java.lang.reflect.InvocationTargetException, pvcs.exception.PvcsMethodInvocationException, pvcs.cmd.PvcsCmdInvalidFlagException, pvcs.cmd.PvcsCmdUnnecessaryArgException, pvcs.cmd.PvcsCmdArgMissingException, pvcs.cmd.PvcsCmdBadArgException, pvcs.cmd.PvcsCmdCancelledException, pvcs.cmd.PvcsCmdCantReadArgFile
	{
	  Object oResult = null;

		// Wrap the local RunCmd listener so that it is reached indirectly through us.
	  pvcs.cmd.RunCmdListener orig_runCmdListener = options.getRunCmdListener();
	  // The caller's options object is changed in place and is not restored after the call, so
	  // later users of it see the wrapper.
	  options.setRunCmdListener(new RunCmdListenerWrapper(orig_runCmdListener));

	  Object[] args = new Object[2];

	  args[0] = options;
	  args[1] = setSelect;

      try
      {
         // Each declared exception is rethrown unchanged. Other runtime exceptions pass through as
         // they are, while any other checked exception becomes a `PvcsRuntimeException` carrying
         // only its message.
         return m_remoteConnection.invoke(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "run", args);
      }
	    catch (pvcs.exception.PvcsWrappedException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCmdArgRequiredException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.exception.PvcsInstantiationException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCommandNotFoundException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.exception.PvcsMethodInvocationException exc)
	    {
	       throw exc;
	    }
	    catch (java.lang.reflect.InvocationTargetException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCmdInvalidFlagException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCmdUnnecessaryArgException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCmdArgMissingException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCmdBadArgException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCmdCancelledException exc)
	    {
	       throw exc;
	    }
	    catch (pvcs.cmd.PvcsCmdCantReadArgFile exc)
	    {
	       throw exc;
	    }
	    catch (Exception e)
	    {
   		    if (e instanceof RuntimeException)
   		    {
   		        throw (RuntimeException) e;
   		    }
   		    else
   		    {
   		        throw new pvcs.exception.PvcsRuntimeException(e.getMessage());
   		    }
	    }
	}

	public void makeReport(String sFilePath, String sFormatPath, java.util.Properties props) throws pvcs.exception.PvcsFileSystemNoSuchFileException, java.io.IOException
	{
		Object[] args = { sFilePath, sFormatPath, props };

		try
		{
			// Uses `invoke` rather than `invokeNoError` so that missing-file and I/O errors reach
			// the caller with their own types.
			m_remoteConnection.invoke(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "makeReport", args);
		}
	    catch (pvcs.exception.PvcsFileSystemNoSuchFileException noFile)
	    {
	       throw noFile;
	    }
		catch (java.io.IOException ioEx)
		{
			throw ioEx;
		}
		catch (Exception e)
	    {
   		    if (e instanceof RuntimeException)
   		    {
   		        throw (RuntimeException) e;
   		    }
   		    else
   		    {
   		        throw new pvcs.exception.PvcsRuntimeException(e.getMessage());
   		    }
	    }
	}

	public void delTempFiles(pvcs.cmd.TempFileSweeper sweeper)
	{
		Object[] args = { sweeper };

	   m_remoteConnection.invokeNoError(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "delTempFiles", args);
	}

   public void createFile(String filePath, byte[] fileBytes) throws java.io.IOException
   {
   	Object[] args = { filePath, fileBytes };

		try
		{
			// Unlike `run` and `makeReport`, other failures are wrapped whole in
			// `PvcsWrappedRuntimeException` rather than reduced to their message.
			m_remoteConnection.invoke(pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass, "createFile", args);
		}
		catch (java.io.IOException ioEx)
		{
			throw ioEx;
		}
		catch (Exception e)
	    {
			throw new pvcs.exception.PvcsWrappedRuntimeException(e);
	    }
   }

	/**
	 * Called for message events received through the listener registered in `init`.
	 */
	public void showThrowable(pvcs.event.PvcsMessageEvent pve)
	{
		// The same throwable is logged and then shown, both as a warning.
		pvcs.i18n.MsgProcessor.getMsgProcessor().log(pve.getThrowable(), pvcs.i18n.MsgProcessor.WARNING);
		pvcs.i18n.MsgProcessor.getMsgProcessor().show(pve.getThrowable(), pvcs.i18n.MsgProcessor.WARNING);
	}

	public void showMessage(pvcs.event.PvcsMessageEvent pve)
	{
	}

   static Class loadClass(String sClassName)
   {
      try
      {
         // Looked up through `Class.forName`, so the class must be reachable from this class's
         // loader.
         return (Class.forName(sClassName));
      }
      catch(ClassNotFoundException e)
      {
         // Converting to an Error lets the lazy-load expressions sit inside methods that do not
         // declare `ClassNotFoundException`.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
