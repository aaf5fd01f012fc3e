package pvcs.cmd;

import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedException;
import pvcs.fsclientapi.FileServers;
import pvcs.fsclientapi.VmFsStatusListener;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystem;
import pvcs.system.PvcsSystemInterface;
import pvcs.util.NativeEnvironment;
import pvcs.util.SetUID;
import pvcs.util.VectorUtils;
import pvcs.util.WhichOS;
import pvcs.vm.VmFlexFactory;

/**
 * The heart behind the {@link pvcs.cmd.PcliFunction PCLI} command line
 * program.  This class can also be used as the development and test
 * harness for building applications using the PVCS Systems' Java API.
 */
public class CmdProcessor
     implements PvcsSystemInterface, PvcsCmdListener
{
   /**
    * Resource path of the system interfaces file that loadInterfaces() reads when no other file is
    * given.
    */
   protected static final String PCLI_CFG_FILE = "pvcs/cmd/pcli.cfg";

   static {
      // A failure to load the native library is only reported, so the class still loads and later
      // native calls fail when made.
      try {
         System.loadLibrary("pvcsjvms");
      } catch (UnsatisfiedLinkError ex) {
         MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
      }
   }

   protected PvcsCmdScope m_scope;
   protected PvcsConnection m_connection;
   protected Vector m_cmdListeners;
   protected CmdContext  m_context;
   protected Vector m_cmdSets;
   /**
    * Set by every constructor call, so it always refers to the most recently built processor, not
    * only the one built by createCmdProcessor().
    */
   protected static CmdProcessor c_cmdProcessor = null;

   public CmdProcessor()
   {
      m_connection = null;
      m_cmdSets = new Vector();
      m_cmdListeners = new Vector();
      c_cmdProcessor = this;
      PvcsSystem.getSystem().addInterface(this);
   }

   /**
    * The unsynchronized check is a fast path; createCmdProcessor() checks again under the class
    * lock so concurrent first callers share one instance.
    */
   public static CmdProcessor getCmdProcessor()
   {
      if (c_cmdProcessor != null) return c_cmdProcessor;
      return createCmdProcessor();
   }

   synchronized private static CmdProcessor createCmdProcessor()
   {
      if (c_cmdProcessor != null) return c_cmdProcessor;
      c_cmdProcessor = new CmdProcessor();
      return c_cmdProcessor;
   }

   /**
    * Each class is instantiated only to prove it is on the classpath; the objects are discarded.
    * clsname records which class failed so the exception can name it.
    */
   private static void createVersionObjects()
      throws PvcsInstantiationException
   {
      String clsname = null;
      try {
         // The following three objects hold the version numbers of the
         // PVCS Java API

         clsname = "pvcs.suite.PvcsApiVersion";
         PvcsVersion apiver = (PvcsVersion) (Class.forName(clsname).newInstance());

         clsname = "pvcs.vm.VmApiVersion";
         PvcsVersion vmapiver = (PvcsVersion) (Class.forName(clsname).newInstance());

         clsname = "pvcs.vm.VmDtkApiVersion";
         PvcsVersion vmDtkapiver = (PvcsVersion) (Class.forName(clsname).newInstance());

         clsname = "pvcs.suite.io.net.NetVersion";
         PvcsVersion v = (PvcsVersion) (Class.forName(clsname).newInstance());

         clsname = "pvcs.suite.SuiteApiVersion";
         // The class actually loaded here is pvcs.suite.SuiteVersion, while clsname still says
         // SuiteApiVersion, so a failure is reported under that name.
         PvcsVersion suiteapiver = (PvcsVersion)(Class.forName("pvcs.suite.SuiteVersion").newInstance());

         clsname = "pvcs.suite.BuildNumber";
         PvcsVersion buildnumver = (PvcsVersion)(Class.forName("pvcs.suite.BuildNumber").newInstance());


         clsname = "pvcs.suite.JDKVersion";
         PvcsVersion jdkver = (PvcsVersion)(Class.forName("pvcs.suite.JDKVersion").newInstance());

      }
      catch (ClassNotFoundException ex) {
         throw new PvcsInstantiationException(clsname,
                                              ex.getClass().getName());
      } catch (InstantiationException ex) {
         throw new PvcsInstantiationException(clsname,
                                              ex.getClass().getName());
      } catch (IllegalAccessException ex) {
         throw new PvcsInstantiationException(clsname,
                                              ex.getClass().getName());
      }
   }

   /**
    * This allows this class to be run at the command line to experiment
    * with the PVCS API.
    */
   public static void main(String[] args)
   {
      // On Unix, initialize the user IDs and set the "effective" user ID of
      // this process to the user invoking "pcli".
      if (WhichOS.isUnix()) {
         SetUID.initializeUIDs();
      }
      // pcliMain's return code becomes the process exit status.
      PvcsSystem.exit(pcliMain(args));
   }
 
   /**
    * Call this main method directly rather than calling <code>main()</code>
    * if you don't need the process to exit afterwards.
    */
   public static int pcliMain(String[] args)
   {
      CmdProcessor new_processor = CmdProcessor.getCmdProcessor();
      int rcode = new_processor.pcliInit();
      // An initialization failure exits the process here, even when called through pcliMain by a
      // caller that did not want to exit, and license check-in is skipped.
      if (rcode != 0) System.exit(rcode);
      rcode = new_processor.runCmds(args);
      // Licenses are checked in after the commands run, whatever status they returned.
      VmFlexFactory.checkinAllLicenses();
      return rcode;
   }

   /**
    * Runs the list of command line arguments given as a PCLI command.
    */
   public int runCmds(String[] args)
   {
      // Exit statuses: 0 success or cancel, -1 instantiation, -3 wrapped, -6 to -9 command usage
      // errors, -10 unreadable argument file, -12 security, -13 non-numeric result.
      int  pcli_exit_status = 0;
      CmdContext context = getCmdContext();

      try {
         // An empty or missing command line falls back to "-i".
         if (args == null || args.length == 0 ||
             args[0] == null || args[0].length() == 0)
            args = new String [] { "-i" };
        
         // parse current pcli line for any pcli command
         parsePcliLine(args, context);

         // make sure the file server status listener is set up
         registerFsStatusListener();

         // execute the queued pcli commands
         Object retval = context.m_function.exec(null, context, null);
         // A function result maps to the exit status: null is 0, a Number gives its int value,
         // e.g. Integer 4 gives 4, and anything else gives -13.
         if (retval == null) {
            pcli_exit_status = 0;
         } else if (retval instanceof Number) {
            pcli_exit_status = ((Number) retval).intValue();
         } else {
            pcli_exit_status = PcliFunction.UNKNOWN;
         }
      } catch (PvcsInstantiationException ex) {
         context.getErrLog().show(ex, MsgProcessor.ERROR);
         pcli_exit_status = PcliFunction.INSTANTIATION;
      } catch (PvcsWrappedException ex) {
         context.getErrLog().show(ex.getCaughtException(), MsgProcessor.ERROR);
         pcli_exit_status = PcliFunction.WRAPPED;
      } catch (PvcsCmdInvalidFlagException ex) {
         context.getErrLog().show(ex, MsgProcessor.ERROR);
         // For usage errors the offending command, if it can be resolved from the context, prints
         // its usage after the error.
         PvcsCmd badcmd = getCmd(context);
         if (badcmd != null) badcmd.printUsage();
         pcli_exit_status = PcliFunction.INVALID_FLAG;
      } catch (PvcsCmdUnnecessaryArgException ex) {
         context.getErrLog().show(ex, MsgProcessor.ERROR);
         PvcsCmd badcmd = getCmd(context);
         if (badcmd != null) badcmd.printUsage();
         pcli_exit_status = PcliFunction.UNNECESSARY_ARG;
      } catch (PvcsCmdArgMissingException ex) {
         context.getErrLog().show(ex, MsgProcessor.ERROR);
         PvcsCmd badcmd = getCmd(context);
         if (badcmd != null) badcmd.printUsage();
         pcli_exit_status = PcliFunction.ARG_MISSING;
      } catch (PvcsCmdBadArgException ex) {
         context.getErrLog().show(ex, MsgProcessor.ERROR);
         PvcsCmd badcmd = getCmd(context);
         if (badcmd != null) badcmd.printUsage();
         pcli_exit_status = PcliFunction.BAD_ARG;
      } catch (PvcsCmdCancelledException ex) {
         pcli_exit_status = 0;
      } catch (PvcsCmdCantReadArgFile ex) {
         context.getErrLog().show(ex, MsgProcessor.ERROR);
         pcli_exit_status = PcliFunction.CANT_READ_ARG_FILE;
      } catch (PvcsSecurityException ex) {
         context.getErrLog().show(ex.getMessage(), MsgProcessor.ERROR);
         pcli_exit_status = PcliFunction.PRIVILEGE_ALERT;
      }

      // Wait for all threads to run
      while (getThreadCount() > 0) {
         try {
            Thread.sleep(50);
         } catch (InterruptedException ex) {
         }
      }

      return pcli_exit_status;
   }

   /**
    * Perform any PCLI initialization after the available system interfaces
    * are loaded.
    * Subclasses may override this for their own initialization.
    *
    * @see #loadInterfaces()
    */
   public int pcliInit()
   {
      int ret = 0;
      CmdContext context = null;

      try {
         // A non-zero result from loadInterfaces (21 or 22) is returned unchanged before any
         // command set is registered.
         if ((ret = loadInterfaces()) != 0) return ret;
         // Used to check system dependencies
         createVersionObjects();

         // Register pcli CmdSets with Scope
         PvcsCmdScope scope = new PvcsCmdScope();
         // getCmdSet returns null for an unknown name; the command sets are added in the order vm,
         // suite, pcli, and parsePcliLine uses the first one in the scope.
         scope.addCmdSet(getCmdSet("vm"));
         scope.addCmdSet(getCmdSet("suite"));
         scope.addCmdSet(getCmdSet("pcli"));
         // setScope notifies listeners; getCmdContext must come after it so the context picks up
         // this scope.
         setScope(scope);

         context = getCmdContext();

         // set up command result listener to handle global
         // pvcs command execution status
         PvcsCmdSet.addAllCmdSetListener(CommandResultListener.getCommandResultListener());

      } catch (PvcsInstantiationException ex) {
         // the context may not exist yet when the version objects fail
         if (context != null) {
            context.getErrLog().show(ex, MsgProcessor.ERROR);
         } else {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
         }
         ret = -1;
      }
      return ret;
   }

   /**
    * Load the system interfaces defined in the "pcli.cfg".
    *
    * @see #loadInterfaces(String) 
    */
   public int loadInterfaces()
   {
      return loadInterfaces(PCLI_CFG_FILE);
   }

   /**
    * Load the system interfaces defined in the given file.
    *
    * @param interfaceFile the name of the file describing the system interfaces to add to the system.
    */
   public int loadInterfaces(String interfaceFile)
   {
      PvcsConnection system = PvcsSystem.getSystem();
      int ret = 0;
      try {
         system.addInterfacesFromFile(interfaceFile);
      } catch (FileNotFoundException ex) {
         MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "NO_SYS_INTERFACE_FILE_ERROR", "System Interfaces File not found: \"{0}\"", interfaceFile),
                                             MsgProcessor.ERROR);
         // 21 means the interfaces file was not found, 22 means any other failure while reading
         // it.
         ret = 21; 
      } catch (Exception e) {
         MsgProcessor.getMsgProcessor().showWithStack(e, I18n.getStr(this, "SYS_INTERFACE_FILE_ERROR", "System Interfaces File problem: \"{0}\"", interfaceFile),
                                                      MsgProcessor.ERROR);
         ret = 22; 
      }
      return ret;
   }

   public PvcsSystem getSystem()
   {
      // m_connection is set only through init(); before that this throws NullPointerException.
      return m_connection.getSys();
   }

   /**
    * This method generates a CmdContext object and initializes a PcliFunction
    * Object and adds it into the CmdContext object.  It also initializes the
    * default PvcsCmdScope.
    * Subclasses may override this method to initialize their own CmdContext
    * Object.
    */
   public CmdContext getCmdContext()
   {
      // The context is built once and cached, so later scope changes do not reach
      // m_context.m_scope.
      if (m_context == null) {
         m_context = new CmdContext();
         m_context.m_cmdProcessor = this;
         m_context.m_function = new PcliFunction();
         m_context.m_scope = getScope();
         m_context.m_errLog = MsgProcessor.getMsgProcessor();

         // Preprocess the PvcsCmdSets.
         Enumeration enum2 = m_context.m_scope.elements();
         PvcsCmdSet elem;
         while (enum2.hasMoreElements()) {
            elem = (PvcsCmdSet) (enum2.nextElement());
            elem.getCmds();
         }
         
         // Initialize the Current Environment Variables to
         // a Hashtable in CmdContext.
         // CmdContext.m_vars.
         String[] env = NativeEnvironment.getVariables();
         int index;
         String field;
         String field_key;
         String field_value;
         for (int n = 0; n < env.length; ++n) {
            field = env[n];
            // Entries without '=' are skipped; only the value is trimmed, so "A= x " stores A as
            // "x". Later duplicates overwrite earlier ones.
            index = field.indexOf('=');
            if (index >= 0) {
               field_key = field.substring(0, index);
               field_value = field.substring(index+1).trim();
               m_context.m_vars.put(field_key, field_value);
            }
         }

      }
      return m_context;
   }

   /**
    * The scope is the list of available PvcsCmdSets used by PcliFunction
    * when parsing user entered pcli command line.  Similarly, this list
    * of PvcsCmdSets are used by the ScopeCmdSet to do Comp Help.
    */
   public PvcsCmdScope getScope()
   {
      // Built lazily from the command sets registered so far; sets added after that do not reach
      // an existing scope.
      if (m_scope == null) {
         m_scope = new PvcsCmdScope();
         for (int n = 0; n < m_cmdSets.size(); ++n) {
            PvcsCmdSet set = (PvcsCmdSet) m_cmdSets.elementAt(n);
            m_scope.addCmdSet(set);
         }
      }
      return m_scope;
   }

   public void setScope(PvcsCmdScope scope)
   {
      m_scope = scope;
      notifyNewScope();
   }

   /**
    * Retrieve a PvcsCmd given by cmdname
    *
    * @param cmdname is the string name of the subclass of PvcsCmd
    */
   public PvcsCmd getCmd(String cmdname)
      throws PvcsInstantiationException
   {
      return getCmd(cmdname, null);
   }

   public PvcsCmd getCmd(String cmdname, PvcsCmdScope inScope)
      throws PvcsInstantiationException
   {
      PvcsCmdScope scope = (inScope != null ? inScope : getScope());
      return scope.getCmd(cmdname);
   }

   /**
    * Retrieve a PvcsCmd Object given a CmdContext object.
    * The specific chosen command object depending the
    * the <code>CmdContext.m_cmdIndex</code> value and possible
    * scoping of PvcsCmdSet objects.
    */
   public PvcsCmd getCmd(CmdContext context)
   {
      if (context != null) {
         // Returns null once m_cmdIndex is past the end of the command line, and also when the
         // command cannot be instantiated.
         if (context.m_cmdIndex < context.m_cmdline.length) {
            try {
               return getCmd(context.m_cmdline[context.m_cmdIndex],
                             context.m_scope);
            } catch (PvcsInstantiationException ex) {
            }
         }
      }
      return null;
   }

   public PvcsCmdSet getCmdSet(String clname)
   {
      for (int n = 0; n < m_cmdSets.size(); ++n) {
         PvcsCmdSet set = (PvcsCmdSet) m_cmdSets.elementAt(n);
         // Matches names without regard to case and returns the first match, or null.
         if (set.getName().equalsIgnoreCase(clname))
            return set;
      }
      return null;
   }

   /**
    * Register a VmFsStatusListener Object with FileServers class to
    * handle any connection status with the defined PVCS File Server(s).
    */
   private static void registerFsStatusListener()
   {
      try {
         // Failure to install the status listener is ignored so command execution still goes
         // ahead.
         FileServers.setStatusListener(new VmFsStatusListener());
      } catch (FsApiException ex) {
      }
   }

   /**
    * Convenience method to make a programmatic call on the specified command.
    * All exceptions from invoke are passed back to the caller.
    */
   public Object invokeCmd(String cmdName, PvcsCmdOptions options,
                           PvcsSelectionSet selection, PvcsCmdScope scope)
      throws
            PvcsWrappedException,
            PvcsCmdArgRequiredException,
            PvcsCmdInvalidFlagException,
            PvcsCmdUnnecessaryArgException,
            PvcsCmdArgMissingException,
            PvcsCmdBadArgException,
            PvcsCmdCancelledException,
            PvcsCmdCantReadArgFile,
            PvcsCommandNotFoundException,
            PvcsMethodInvocationException,
            PvcsInstantiationException,
            InvocationTargetException
   {
      // Throws PvcsCommandNotFoundException rather than returning null when the name is unknown in
      // the scope.
      PvcsCmd cmd = getCmd(cmdName, scope);
      if (cmd == null) throw new PvcsCommandNotFoundException(cmdName);
      CmdArgs cmdargs = cmd.getNewCmdArgs();
      cmdargs.setOptions(options);
      cmdargs.setSelection(selection);
      return cmd.invoke(cmdargs);
   }

   /**
    * Invoke the specified command with the supplied CmdContext.
    * This can only occur if the command and its arguments have been parsed
    * from the command line into an array of strings.
    *
    * @return The Object returned from the invoke() method of the given command.
    */
   public Object invokeCmd(String[] line, CmdContext context)
      throws
            PvcsWrappedException,
            PvcsCmdArgRequiredException,
            PvcsInstantiationException,
            PvcsCommandNotFoundException,
            PvcsMethodInvocationException,
            InvocationTargetException,
            PvcsMethodInvocationException,

            // from parse
            PvcsCmdInvalidFlagException,
            PvcsCmdUnnecessaryArgException,
            PvcsCmdArgMissingException,
            PvcsCmdBadArgException,
            PvcsCmdCancelledException,
            PvcsCmdCantReadArgFile
   {
      // Returns null for an empty command without touching the context.
      if (line == null || line.length == 0 || line[0] == null ||
          line[0].length() == 0) return null;
      // save the global original command arg line.
      line = PcliVars.expandLine(line, context, false);
      context.m_cmdline = line;
      context.m_cmdIndex = 0;

      // custom functions from pcli.cfg
      if (context.m_function != null) {

         // Functions defined in pcli.cfg take precedence over commands; the function gets the
         // arguments without its own name.
         PcliFunction pcli_function = context.m_function.getFunction(line[0]);

         if (pcli_function != null) {
            String[] revised_line = new String[line.length - 1];
            System.arraycopy(line, 1, revised_line, 0, revised_line.length);
            return pcli_function.exec(revised_line, context, null);
         }
      }

      PvcsCmd cmd = getCmd(line[0], context.m_scope);
      if (cmd == null) {
         // let's see if we can translate this via an alias
         if (context != null) {
            String alias = context.getAlias(line[0]);
            if (alias != null) {
               Vector v = PcliFunction.wordSplit(alias, context);
               // One alias word replaces the command name in place; an empty alias leaves it as it
               // is; several words are spliced in front of the remaining arguments, e.g. alias
               // "get -v" with line {x, f} gives {get, -v, f}.
               switch (v.size()) {
               case 1:
                  line[0] = (String) v.elementAt(0);
                  break;
               case 0:
                  break;
               default:
                  // we've lengthened the command, must reparse
                  String[] newline = new String[line.length + v.size() - 1];
                  v.copyInto(newline);
                  System.arraycopy(line, 1, newline, v.size(),
                                   line.length - 1);
                  line = newline;
                  break;
               }
               cmd = getCmd(line[0], context.m_scope);
            }
         }
         if (cmd == null)
            throw new PvcsCommandNotFoundException(line[0]);
         else {
            // The context is pointed again at the possibly lengthened line so parsing sees the
            // alias expansion.
            context.m_cmdline = line;
            context.m_cmdIndex = 0;
         }
      }

      // parse the command into the context
      cmd.parse(context);

      // call the invoke method
      return cmd.invoke(context);
   }

   /**
    * This method is same as the invokeCmd(String[], CmdContext), except this
    * method takes command arguments as a String not a string array.  String
    * are treated as smartstring (i.e. "Flex command\ here").
    */
   public Object invokeCmd(String cmdline, CmdContext context)
      throws
            PvcsWrappedException,
            PvcsCmdArgRequiredException,
            PvcsInstantiationException,
            PvcsCommandNotFoundException,
            PvcsMethodInvocationException,
            InvocationTargetException,
            PvcsMethodInvocationException,

            // from parse
            PvcsCmdInvalidFlagException,
            PvcsCmdUnnecessaryArgException,
            PvcsCmdArgMissingException,
            PvcsCmdBadArgException,
            PvcsCmdCancelledException,
            PvcsCmdCantReadArgFile
   {
      // Unlike the array form, this overload skips function and alias lookup, and an empty string
      // gives an empty array, so line[0] throws.
      Vector cmdvec = VectorUtils.stringToVectorSmart(cmdline, " \t\n\r");
      String[] line = new String[cmdvec.size()];
      cmdvec.copyInto(line);

      // save the global original command line.
      line = PcliVars.expandLine(line, context, false);
      context.m_cmdline = line;
      context.m_cmdIndex = 0;
      PvcsCmd cmd = getCmd(line[0], context.m_scope);
      if (cmd == null) throw new PvcsCommandNotFoundException(line[0]);

      // parse the command into the context
      cmd.parse(context);

      // call the invoke method
      return cmd.invoke(context);
   }

   public void parsePcliLine(String[] args, CmdContext context)
      throws
            PvcsWrappedException,
            PvcsInstantiationException,
            PvcsCmdInvalidFlagException,
            PvcsCmdUnnecessaryArgException,
            PvcsCmdArgMissingException,
            PvcsCmdBadArgException,
            PvcsCmdCancelledException,
            PvcsCmdCantReadArgFile
   {
      // pcli line parsed here with a PcliCmd initialized from the
      // first command set of the scope.
      context.m_cmdline = args;
      context.m_cmdIndex = 0;
      PcliCmd pcli_cmd = new PcliCmd();
      // Precondition: the scope has at least one command set, or nextElement throws.
      pcli_cmd.init((PvcsCmdSet) (context.m_scope.elements().nextElement()));
      pcli_cmd.parse(context);

      // in case we are dealing with functions, let's make sure
      // we resume processing the subcommands and complete the operation.
      int last_ptr_index = context.m_cmdline.length - context.m_cmdIndex;
      if (last_ptr_index > 0) {
         String[] rest_cmd = new String[last_ptr_index];
         System.arraycopy(context.m_cmdline, context.m_cmdIndex,
                          rest_cmd, 0, rest_cmd.length);
         context.m_function.insertCmd(rest_cmd, context);
      }
   }

   /**
    * The thread count is changed without synchronization, so concurrent start and end reports can
    * lose updates.
    */
   public void startingThread(Thread t) { ++m_threadCount; }
   public void endingThread(Thread t) { --m_threadCount; }
   public int getThreadCount() { return m_threadCount; }
   protected int m_threadCount = 0;

   public synchronized void addPvcsCmdProcessorListener(PvcsCmdProcessorListener listener)
   {
      m_cmdListeners.addElement(listener);
   }

   public synchronized boolean removePvcsCmdProcessorListener(PvcsCmdProcessorListener listener)
   {
      return m_cmdListeners.removeElement(listener);
   }

   public void beginCommand(PvcsCmdEvent event)
   {
      // Listeners are read by index without holding the lock that add and remove use.
      for (int i = 0; i < m_cmdListeners.size(); i++) {
         final PvcsCmdListener listener = (PvcsCmdListener) m_cmdListeners.elementAt(i);
         listener.beginCommand(event);
      }
   }

   public void endCommand(PvcsCmdEvent event)
   {
      for (int i = 0; i < m_cmdListeners.size(); i++) {
         final PvcsCmdListener listener = (PvcsCmdListener) m_cmdListeners.elementAt(i);
         listener.endCommand(event);
      }
   }

   public PvcsInterface getInterface(Class inter)
   {
      return m_connection.getInterface(inter);
   }

   public boolean hasInterface(Class inter)
   {
      return m_connection.hasInterface(inter);
   }

   public Class getInterfaceClass()
   {
      return this.getClass();
   }

   public void init(PvcsConnection connection)
   {
      m_connection = connection;
   }

   /**
    * Null sets are silently ignored.
    */
   protected synchronized void addCmdSet(PvcsCmdSet cmdSet)
   {
      if (cmdSet == null) return;
      m_cmdSets.addElement(cmdSet);
   }

   /**
    * Creates an <code>EventObject(this)</code> and fires
    * <code>newScope(EventObject)</code> to all registered listeners.
    */
   protected void notifyNewScope()
   {
      // The event source is this processor.
      EventObject event = new EventObject(this);
      for (int i = 0; i < m_cmdListeners.size(); i++) {
         final PvcsCmdProcessorListener listener = 
            (PvcsCmdProcessorListener) m_cmdListeners.elementAt(i);
         listener.newScope(event);
      }
   }
}
