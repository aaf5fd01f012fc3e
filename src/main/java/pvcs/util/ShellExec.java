package pvcs.util;

/**
 * This class provides static methods for launching external processes.
 * Apart from a general method for executing an arbitrary command and
 * arguments array, there are methods for opening or editing a file and
 * for launching notepad. Where given, an alternate command is run when
 * the first command fails.
 */
public class ShellExec
{

  /**
   * Name of the helper program used to open or edit files.
   */
    protected static final String EXEC = "pvcsexec";

  /**
   * Name of notepad program on windows used as a fail safe program to open text files
   */
  public static final String NOTEPAD = "notepad.exe";

  /**
   * Opens the file with the application assigned to it, on a separate thread.
   * @param file - name of the file to open in an application
   */
    public static final void shellOpen(String file)
    {
        // The casts pick the three-argument overload; a bare null would match more than one
        // signature.
        shellOpen(file,(String)null, (ShellExecListener)null);
    }

  /**
   * Opens the file with the application assigned to it, on a separate thread.
   * @param file - name of the file to open in an application
   * @param alternateCommand - name of a program that may be used to open the file
   *        in case the current method fails
   */
  public static final void shellOpen(String file, String alternateCommand)
  {
    shellOpen( file, alternateCommand, ( ShellExecListener )null );
  }

  /**
   * Opens the file with the application assigned to it, on a separate thread.
   * <br>
   * This version of shellOpen allows the caller to register a listener that is
   * notified when the launch has completed.
   * @param file - name of the file to open in an application
   * @param alternateCommand - name of a program that may be used to open the file
   *        in case the current method fails
   * @param listener - notified when the run is complete
   */
  public static void shellOpen( String file, String alternateCommand, ShellExecListener listener )
  {
    // The file stays second to last in the array; ShellExecRunnable relies on this to find it when
    // falling back to another command.
    String cmd[] = new String[3];
    cmd[0] = EXEC;
    cmd[1] = file;
    cmd[2] = "open\"";

    if( WhichOS.isWindows() )
    {
        //if the file starts with a quote, do not requote (file path is already QUOTED!
        if (!file.startsWith("\""))
        {
      cmd[1] = "\"" + file + "\"";
        }
    }

    // On Windows notepad is the fallback when no alternate is given; elsewhere a failed launch
    // only shows an error.
    if( alternateCommand == null && WhichOS.isWindows() )
    {
        alternateCommand = NOTEPAD;
    }

    ShellExecThread ther = new ShellExecThread(new ShellExecRunnable(cmd, alternateCommand, null ) );
    // A null listener is allowed; the thread then notifies no one.
    ther.setListener( listener );
    ther.start();
  }

  /**
   * Edits the file with the application assigned to it. This method does not wait
   * for the editor to exit before returning to the caller.
   * @param file - name of the file to open for edting
   */
  public static final void shellEdit(String file)
  {
    shellEdit(file,(String)null);
  }

  /**
   * Edits the file with the application assigned to it. This method does not wait
   * for the editor to exit before returning to the caller.
   * @param file - name of the file to open for edting
   * @param alternateCommand - name of a program that may be used to edit the file
   *        in case the current method fails
   */
  public static void shellEdit(String file, String alternateCommand)
  {
    // Same layout as shellOpen: helper, file, then verb, so the fallback can find the file second
    // to last.
    String cmd[] = new String[3];
    cmd[0] = EXEC;
    cmd[1] = file;
    cmd[2] = "edit\"";

    if( WhichOS.isWindows() )
    {
        //if the file is surrounded by quotes, do not re-quote (file path is already quoted!).
        if (!file.startsWith("\""))
        {
            cmd[1] = "\"" + file + "\"";
        }
    }

    // On Windows notepad is the fallback when no alternate is given.
    if( alternateCommand == null && WhichOS.isWindows() )
    {
        alternateCommand = NOTEPAD;
    }

    // Run the editor on its own thread without waiting for it.
    new ShellExecThread(new ShellExecRunnable( cmd, alternateCommand, null ) ).start();
  }

  /**
   * Launch a specified command, with optional arguments, on a separate thread.
   * @param cmdArray - array of command arguments
   * @param alternateCommand - command to use if the initial command fails
   * @param missingCommandMessage - user displayed message used if both commands fail
   */
  public static final void shellExec(String cmdArray[], String alternateCommand, String missingCommandMessage)
  {
    shellExec( cmdArray, alternateCommand, missingCommandMessage, ( ShellExecListener )null );
  }

  /**
   * Launch a specified command, with optional arguments, on a separate thread.
   * <br>
   * As opposed to the first shellExec method, this second version allows the caller to
   * be notified via the ShellExecListener interface when the run method is complete.
   * @param cmdArray - array of command arguments
   * @param alternateCommand - command to use if the initial command fails
   * @param missingCommandMessage - user displayed message used if both commands fail
   * @param listener - notified when the run is complete
   */
  public static void shellExec(String cmdArray[], String alternateCommand, String missingCommandMessage, ShellExecListener listener)
  {
    // The command array is passed as given, with no quoting added.
    ShellExecThread ther = new ShellExecThread(new ShellExecRunnable(cmdArray, alternateCommand, missingCommandMessage));
    ther.setListener( listener );
    ther.start();
  }

  /**
   * Launches the notepad application on a separate thread to allow the user to
   * view or edit 'file'. Does nothing on systems other than Windows.
   * @param file - text file name to view or edit
   */
  public static final void notepadExec( String file )
  {
    notepadExec( file, ( ShellExecListener )null );
  }

  /**
   * Launches the notepad application on a separate thread to allow the user to
   * view or edit 'file'. Does nothing on systems other than Windows.
   * @param file - text file name to view or edit
   * @param listener - notified when the text editor exits
   */
  public static void notepadExec( String file, ShellExecListener listener )
  {
    // On other systems the call returns without starting a thread, so the listener is never
    // notified.
    if(WhichOS.isWindows())
    {
        String cmdArray[] = new String[2];
        cmdArray[0] = NOTEPAD;

        // Surround the file name with quotes if need be.
        if( !file.startsWith( "\"" ) )
        {
            // Quoted so paths with spaces reach notepad as one argument.
            cmdArray[1] = "\"" + file + "\"";
        }
        else
        {
            cmdArray[1] = file;
        }

        ShellExecThread ther = new ShellExecThread( new ShellExecRunnable( cmdArray, null, null ) );
        ther.setListener( listener );
        ther.start();
    }
  }

  /**
   * Launches the notepad application on the current thread to allow the user to
   * view or edit 'file'. Does nothing on systems other than Windows.
   * @param file - text file name to view or edit
   */
  public static void notepadExecSameThread( String file )
  {
      // Runs in the caller's thread; ShellExecRunnable uses it so its fallback finishes before its
      // own run returns.
      if( WhichOS.isWindows() )
      {
          String cmdArray[] = new String[ 2 ];
          cmdArray[ 0 ] = NOTEPAD;
          
          // Surround the file name with quotes if need be.
          if( !file.startsWith( "\"" ) )
          {
              cmdArray[ 1 ] = "\"" + file + "\"";
          }
          else
          {
              cmdArray[ 1 ] = file;
          }
          
          // Blocks the current thread until notepad exits.
          ( new ShellExecRunnable( cmdArray, null, null ) ).run();
      }
  }

}
