package pvcs.cmd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileObjectCache;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystem;
import pvcs.system.PvcsSystemInterface;
import pvcs.util.ArrayBean;
import pvcs.util.Debug;
import pvcs.util.PvcsConfigReader;
import pvcs.util.PvcsProperties;

/**
 * A PvcsCmdSet is a container for command implementation objects and other
 * related classes, such as event listeners.
 */
public abstract class PvcsCmdSet
  implements PvcsSystemInterface
{
  // static constants
  public static final String CMD_KEY_PREFIX = "cmd.";
  public static final String ALIAS_KEY_PREFIX = "alias.";
  public static final String HIDE_KEY_PREFIX = "hide.";
  
  // members
  protected PvcsConnection m_connection;
  /**
   * The processor singleton, captured and registered with in the constructor.
   */
  protected CmdProcessor m_cmdProcessor;
  protected boolean m_interactive;
  protected Vector m_cmdNames;
  protected Hashtable m_cmds;
  protected Hashtable m_hiddenCmds;
  protected String m_name;
  /**
   * Guards initCmdTables so the tables are filled only once.
   */
  private boolean m_cmdsInitialized = false;

  // constructors

  /**
   * @param interactive flag indicating if this is to be used in interactive 
   *   mode.  the command processing objects are sensitive to this difference
   *   and will adapt their behavior accordingly.
   * @param name the name of the command set that will be used in
   *   logging messages
   */
  public PvcsCmdSet (boolean interactive, String name) {
    m_connection = null;
    m_interactive = interactive;
    m_name = name;

    m_cmdNames = null;
    m_cmds = null;
    m_hiddenCmds = null;
    // The new set registers itself with the system, the processor and the static set list. Because
    // m_connection is still null here, the listener loop that follows registers with the global
    // system.
    PvcsSystem.getSystem().addInterface(this);
    m_cmdProcessor = CmdProcessor.getCmdProcessor();
    m_cmdProcessor.addCmdSet(this);
    c_allCmdSets.addElement(this);
    // now run thru the all listeners and add each of them
    for (int i = 0; i < c_allCmdSetListeners.size(); i++)
      addCmdResultListener(
        (PvcsCmdResultListener)c_allCmdSetListeners.elementAt(i));
  }

  // static members and methods
  /**
   * Add a listener to all registered command sets, including those
   * created later.
   */
  protected static synchronized void addAllCmdSetListener(
      PvcsCmdResultListener lis)
  {
    // Listeners are added to the existing sets and also remembered, so the constructor can attach
    // them to sets created later.
    for (int i = 0; i < c_allCmdSets.size(); i++)
      ((PvcsCmdSet)c_allCmdSets.elementAt(i)).addCmdResultListener(lis);
    c_allCmdSetListeners.addElement(lis);
  }

  /** The CmdProcessor singleton for this system */
  public CmdProcessor getCmdProcessor () {
    return m_cmdProcessor;
  }

  /** The PvcsSystem of this set's connection */
  public PvcsSystem getSystem() {
    // Fails until init() has supplied a connection.
    return m_connection.getSys();
  }

  /** This flag determines what mode this instance is running in */
  public boolean isInteractive ()
  {
    return m_interactive;
  }

  /** Retrieve the name of this command set */
  public String getName () {
    return m_name;
  }

  /** Retrieve a command object from this set by name */
  public PvcsCmd getCmd (String name)
      throws PvcsInstantiationException
  {
    // put all the commands into lower case for retrieval
    String key = name.toLowerCase();
    // Command lookup is case-insensitive. The table maps a lowercased name to either a class-name
    // String or a PvcsCmd that has already been created.
    Object cls = getCmds().get(key);
    if ((cls == null) || (cls instanceof PvcsCmd)) {
      return (PvcsCmd)cls;
    } else {
      if (cls instanceof String) {
        // The command is created lazily on the first lookup and then cached in place of the class
        // name. Two threads may both create it, and the last one stored wins.
        PvcsCmd cmd = createCmd((String)cls);
        getCmds().put(key, cmd);
        return cmd;
      } else {
        return null;
      }
    }
  }

  /** Retrieve the vector containing all command names */
  public Vector getCmdNames () {
    if (m_cmdNames == null)
      initCmdTables();

    return m_cmdNames;
  }

  /** All commands associated with this command set hashed by name */
  public Hashtable getCmds () {
    if (m_cmds == null)
      initCmdTables();

    return m_cmds;
  }

  /** 
   * All commands may be hidden in a given system.  Return whether or not
   * a given command is hidden.
   */
  public boolean isCmdHidden (String key)
  {
    // Hidden-name keys are lowercased, so checking whether a command is hidden is
    // case-insensitive.
    if (m_hiddenCmds == null)
      initCmdTables();

    if (m_hiddenCmds.get(key.toLowerCase()) == null)
      return false;
    else 
      return true;
  }

  public PvcsInterface getInterface(Class interfaceClass)
  {
    return m_connection.getInterface(interfaceClass);
  }

  public boolean hasInterface(Class interfaceClass)
  {
    return m_connection.hasInterface(interfaceClass);
  }
  
  /** For handling the case where a PvcsCmdSet
   * includes implementations that assume that the class they are a part of
   * is the PvcsSystemInterface
   * This prevents an instance of each class from having to be created just to 
   * register as a PvcsSystemInterface.
   */
  public Class getInterfaceClass ()
  {
    // Each concrete subclass registers under its own class.
    return getClass();
  }
  
  public void init (PvcsConnection connection)
  {
    m_connection = connection;
  }

  /** 
   * Notify that the given command is about to be processed.  This
   * method will automatically create a PvcsCmdEvent and send
   * it to the main CmdProcessor
   * @param cmdName is the name of the command that is about to be processed
   * @param options are the arguments to the command or null if no arguments are needed
   * @param curSelection is the selection set of objects that will be acted upon.
   */
  public PvcsCmdEvent beginCommand (String cmdName,
                                    PvcsCmdOptions options,
                                    PvcsSelectionSet curSelection)
  {
    PvcsCmdEvent evt = new PvcsCmdEvent(this, cmdName, options, curSelection);
    m_cmdProcessor.beginCommand(evt);
    return evt;
  }
  
  /** 
   * Notify that the given command is about to be processed.  This
   * method will automatically create a PvcsCmdEvent and send
   * it to the main CmdProcessor
   * @param cmdName is the name of the command that is about to be processed
   * @param options the arguments to the command or null if no arguments are needed
   */
  public PvcsCmdEvent beginCommand (String cmdName, PvcsCmdOptions options)
  {
    PvcsCmdEvent evt = new PvcsCmdEvent(this, cmdName, options, null);
    m_cmdProcessor.beginCommand(evt);
    return evt;
  }
  
  /** 
   * Notify that the given command is about to be processed.  This
   * method will automatically create a PvcsCmdEvent and send
   * it to the main CmdProcessor
   * @param cmdName is the name of the command that is about to be processed
   * @param curSelection is the selection set of objects that will be acted upon.
   */
  public PvcsCmdEvent beginCommand (String cmdName, PvcsSelectionSet curSelection)
  {
    PvcsCmdEvent evt = new PvcsCmdEvent(this, cmdName, null, curSelection);
    m_cmdProcessor.beginCommand(evt);
    return evt;
  }

  /** 
   * Notify that the given command is about to be processed.  This
   * method will automatically create a PvcsCmdEvent and send
   * it to the main CmdProcessor
   * @param cmdName is the name of the command that is about to be processed
   */
  public PvcsCmdEvent beginCommand (String cmdName)
  {
    PvcsCmdEvent evt = new PvcsCmdEvent(this, cmdName, null, null);
    m_cmdProcessor.beginCommand(evt);
    return evt;
  }
  
  /** 
   * Notify that the given event is about to be processed.
   * @param evt the event representing the command about to be processed
   */
  public PvcsCmdEvent beginCommand (PvcsCmdEvent evt)
  {
    m_cmdProcessor.beginCommand(evt);
    return evt;
  }
  
  /** Perform any work necessary at the point when a command is finished */
  public void endCommand (PvcsCmdEvent evt)
  {
    m_cmdProcessor.endCommand(evt);
    ArrayBean curSelection = evt.getSelectionSet();
    String cmdName = evt.getCmdName();
    // Any command on a non-empty selection invalidates the cached file stats, except "list" and
    // "isDifferent", which are treated as read-only. The names are compared case-sensitively.
    if (curSelection != null &&
        !curSelection.isEmpty() &&
        cmdName.compareTo("list") != 0 &&
        cmdName.compareTo("isDifferent") != 0)
    {
      FileObjectCache.markAllStatsDirty();
    }
  }
  /**
   * Initialize this command set with command name / class pairs in the property 
   * file returned by getPropertyFile(). Subclasses should
   * override this method if they want to initialize differently.
   */
  protected void initCmds()
  {
    String propertyFile = getPropertyFile();
    if (propertyFile == null) 
      return;
    InputStream stream = PvcsConfigReader.getStream(propertyFile);
    if (stream == null) 
      return;
    PvcsProperties cmdProperties = new PvcsProperties();
    // A read error is ignored, and whatever was loaded before it is used.
    try { cmdProperties.load(stream); } catch (IOException good) {}

    // first initialize the command classnames
    Enumeration lcNames = cmdProperties.propertyNames(CMD_KEY_PREFIX);
    while (lcNames.hasMoreElements()) {
        String key = (String)lcNames.nextElement();
        String cls = cmdProperties.getProperty(key);
        // Each cmd.<name>=<class> entry is stored under its name without the prefix. The class is
        // created only when the command is first looked up.
        addCmd(key.substring(CMD_KEY_PREFIX.length()), cls);
    }

    // next initialize the command aliases
    lcNames = cmdProperties.propertyNames(ALIAS_KEY_PREFIX);
    while (lcNames.hasMoreElements()) {
        String key = (String)lcNames.nextElement();
        String align = cmdProperties.getProperty(key);
        // Aliases are added to the processor's shared context rather than to this set.
        getCmdProcessor().getCmdContext().addAlias(key.substring(ALIAS_KEY_PREFIX.length()), align);
    }

    // finally initialize the hidden commands
    lcNames = cmdProperties.propertyNames(HIDE_KEY_PREFIX);
    while (lcNames.hasMoreElements()) {
        String key = (String)lcNames.nextElement();
        // Hidden names come last, so they can hide commands that were just registered from the
        // same file.
        hideCmd(key.substring(HIDE_KEY_PREFIX.length()));
    }
  }
 
  /** Retrieve the name of the file with the command information */
  protected String getPropertyFile() {
      // The default is null, which means initCmds adds no commands.
      return null;
  }
  
  /** Initialize the command objects for this set */
  protected synchronized void initCmdTables () {
    // The three tables are created before initCmds runs, because initCmds calls addCmd and
    // hideCmd. Those in turn call getCmdNames, getCmds and isCmdHidden, which must find the tables
    // non-null to avoid recursing back into this method.
    if (m_cmdsInitialized) return;
    
    m_cmdNames = new Vector();
    m_cmds = new Hashtable();
    m_hiddenCmds = new Hashtable();

    // now perform the subclass's (and my) add methods
    initCmds();
    // mark that the tables have been initialized
    m_cmdsInitialized = true;
  }

  /** Add a command object to this set */
  protected void addCmd(String name, String cls)
  {
    // The name keeps its original case for listing, but is lowercased as the lookup key. Adding a
    // name twice duplicates it in the list and replaces the earlier entry in the table.
    getCmdNames().addElement(name);
    getCmds().put(name.toLowerCase(), cls);
  }

  /** Create a PvcsCmd instance from class and then register */
  protected void addCmd (String cls)
      throws PvcsInstantiationException
  {
    addCmd(createCmd(cls));
  }

  /** Add a command object to this set */
  protected void addCmd (PvcsCmd cmd)
  {
    // when adding commands like this, they shouldn't
    // be hidden.  This is used by cmdSets to add
    // commands that will be added to the completely
    // retrieved cmds Hashtable
    getCmdNames().addElement(cmd.getName());
    getCmds().put(cmd.getName().toLowerCase(), cmd);
  }

  /** 
   * Create a command instance of the class found in cls.  This
   * will initialize the cmd with this command set.
   * @param cls is the class of the command to be instantiated
   * @return an instance of the class found in cls
   */
  protected PvcsCmd createCmd(String cls)
        throws PvcsInstantiationException
  {
        try {
            // Needs a public no-argument constructor. An exception thrown by the constructor or by
            // init is not wrapped.
            PvcsCmd c = (PvcsCmd)Class.forName(cls).newInstance();
            c.init(this);
            return c;
        } catch (ClassNotFoundException ce) {
            throw new PvcsInstantiationException(cls, ce.getClass().getName());
        } catch (InstantiationException ie) {
            throw new PvcsInstantiationException(cls, ie.getClass().getName());
        } catch (IllegalAccessException iae) {
            throw new PvcsInstantiationException(cls, iae.getClass().getName());
        }
  }

  /**
   * Hide a particular command from public view.  From then
   * on, that command will not appear in cmd lists, or be
   * returned or otherwise accessible from a lookup request.
   * @param key is the name of the command being hidden
   */
  protected void hideCmd (String key)
  {
    if (m_hiddenCmds == null)
      initCmdTables();

    // The lowercased name is the key. Its value is never read.
    m_hiddenCmds.put(key.toLowerCase(), key);
  }

  /**
   * Do some operation on the items that are provided from the Enumeration.
   * This is used for applying command actions to selection set items through
   * CmdSets.  This method will do a single event for each item until the
   * item is 'processed'.
   * @param action PvcsCmdResultAction instance that will perform
   *   some operation on all of the items passed in 
   * @param items Enumeration of objects that are to be used
   *   in the action instance
   * @throws PvcsListenerException if any item throws an exception in processing *
   */
  public void performCommandAction (PvcsCmdResultAction action,
                                    Enumeration items)
      throws PvcsListenerException
  {
    performCommandAction(action, items, -1);
  }
  
  /**
   * Do some operation on the items that are provided from the Enumeration.
   * This is used for applying command actions to selection set items through
   * CmdSets.  This method will do a single event for each item until the
   * item is 'processed'.
   * @param action PvcsCmdResultAction instance that will perform
   *   some operation on all of the items passed in 
   * @param items Enumeration of objects that are to be used
   *   in the action instance
   * @throws PvcsListenerException if any item throws an exception in processing *
   */
  public static void performCommandAction (PvcsCmdResultAction action,
                                           Enumeration items,
                                           int size)
      throws PvcsListenerException
  {
    // Count is 1-based, so the first event carries 1.
    int count = 0;
    while (items.hasMoreElements())
    {
      count++;
      
      Object item = items.nextElement();

      boolean lastOp = !items.hasMoreElements();

        try
        {
          // The action's result is sent as an event; the return value of fireCmdResultEvent is
          // ignored on success.
          Object actionResult = action.perform(item);

          // for any event that might happen, consider it a change
          FileObjectCache.markAllStatsDirty();
          fireCmdResultEvent(
            new PvcsCmdResultEvent(item, actionResult, count, size));
        }
        catch (Exception e)
        {
          if (Debug.getMode() == Debug.VERBOSE)
          {
            Debug.println("Exception occurred during command processing "+e);
          }
          // An exception is still reported to listeners. Processing stops only when the user
          // cancelled or when no listener handled the event; otherwise the loop goes on with the
          // next item.
          boolean processed = fireCmdResultEvent(
            new PvcsCmdResultEvent(item, e, count, size));
          if (e instanceof PvcsActionCancelledByUserException)
          {
            throw new PvcsListenerException(e);
          }
          else if (!processed)
          {
            throw new PvcsListenerException(e);
          }
        }
    }
  }

  // listener registration members
  protected CmdSetListenerAdapter m_cmdSetListenerAdapter;
  /**
   * Global listeners that are replayed onto every set created after them.
   */
  protected static Vector c_allCmdSetListeners = new Vector(1);  
  protected static Vector c_allCmdSets = new Vector();


  // thread listener adapter methods
  public CmdSetListenerAdapter getThreadListenerAdapter()
  {
    // The adapter is created lazily and is not synchronized, so concurrent first calls may each
    // register one.
    if (m_cmdSetListenerAdapter == null)
    {
      m_cmdSetListenerAdapter = new CmdSetListenerAdapter();
      addCmdResultListener(m_cmdSetListenerAdapter);
    }
    return m_cmdSetListenerAdapter;
  }
  
  /**
   * Register a PvcsCmdResultListener.
   * Listeners are notified when some command action occurs in a background
   * thread.
   */
  public void addCmdResultListener(PvcsCmdResultListener l)
  {
    // Uses the global system if init() has not set the connection yet.
    (m_connection == null ? PvcsSystem.getSystem() : m_connection.getSys())
         .addListener((resultListenerClass == null ? (resultListenerClass = classForName("pvcs.cmd.PvcsCmdResultListener")) : resultListenerClass).getName(),
                      l);
  }

  /**
   * UnRegister a PvcsCmdResultListener.
   * Listeners are notified when some command action occurs in a background
   * thread.
   */
  public void removeCmdResultListener(PvcsCmdResultListener l)
  {
    m_connection.getSys()
         .removeListener((resultListenerClass == null ? (resultListenerClass = classForName("pvcs.cmd.PvcsCmdResultListener")) : resultListenerClass).getName(),
                         l);
  }

  // static helper methods
  public static boolean fireCmdResultEvent(PvcsCmdResultEvent evt)
      throws PvcsListenerException
  {
    try
    {
      return PvcsSystem.getSystem().fireEvent(evt);
    }
    catch (PvcsListenerException e)
    {
      // Listener exceptions pass through unchanged. Any other failure is shown with its stack and
      // rethrown as an unchecked exception.
      throw e;
    }
    catch (Exception e)
    {
      MsgProcessor.getMsgProcessor().showWithStack(e, MsgProcessor.WARNING);
      throw new PvcsRuntimeException(e.toString());
    }
  }
  
  // private methods
  private static Class resultListenerClass;
  static Class classForName(String c) {
      try {
          return Class.forName(c);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
