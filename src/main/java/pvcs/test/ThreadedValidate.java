package pvcs.test;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.session.PvcsSession;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsBadCharInNameException;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsInvalidWorkspaceParentException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsMemberExistsException;
import pvcs.suite.PvcsMemberNotFoundException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceExistsException;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathAttribute;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;

/**
 * Multi-threaded version of Validate
 */
public class ThreadedValidate
    extends Validate
{
    /**
     * Roots that operations can be invoked against
     */
    protected static Vector m_roots = null;

    // sessions of the roots in m_roots
    protected static Vector m_sessions = null;

// río MAINLINE río

    public static void main( String[] args )
    {
        // Each ValidateThread receives this same ThreadedValidate instance, so the static m_roots
        // and m_sessions and the synchronized cleanRoots are shared by every thread.
        ThreadedValidate test = new ThreadedValidate();
        ThreadedValidateOptions opts = new ThreadedValidateOptions();

        test.parseArgs( args, opts );

        // start up the threads
        int threadCount = opts.getThreads();
        // A thread count of zero or less starts no threads, so nothing is validated.
        for ( int i = 0; i < threadCount; i++ )
        {
            ValidateThread thread = new ValidateThread( opts, test );
            thread.start();
        }
    }

// río Command Result Listener río

    public void addCommandResultListener()
    {
    }

// río Validate Specific Methods río

    public void displayHelp()
    {
        super.displayHelp();
        System.out.println( "\nAdvanced Thread options" );
        System.out.println( "    -threads     # of threads to use (default 1)" );
        System.out.println( "    -revs        # of revisions for each thread to add" );

        System.out.println( "    -scenario    one of: " );
        System.out.println( "                 1)  Each thread operates in it's own directory." );
        System.out.println( "                     Standard validation test run." );
        System.out.println( "                 2)  Project tree created.  Afterwards, threads " );
        System.out.println( "                     attempt to check in/out from same versioned items." );
    }

    public int parseArg( String[] args, int index, ValidateOptions opts )
    {
        // The base class gets the first chance at every argument; only an argument it returns 0
        // for is tried here.
        int parseRV = super.parseArg( args, index, opts );
        // 0: the argument was not handled by the base class
        if ( parseRV == 0 )
        {
            // The cast holds only when parseArgs was given a ThreadedValidateOptions, as main
            // does; any other options type fails here with a ClassCastException.
            ThreadedValidateOptions threadedOpts = (ThreadedValidateOptions)opts;

            if ( args[index].equalsIgnoreCase( "-threads" ) )
            {
                // The value sits in the next argument, so a trailing flag with no value throws
                // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
                index++;
                int threads = Integer.parseInt( args[index] );
                threadedOpts.setThreads( threads );
                // Returning 2 reports that two arguments were used, the flag and its value.
                parseRV = 2;
            }
            else if ( args[index].equalsIgnoreCase( "-revs" ) )
            {
                index++;
                int revs = Integer.parseInt( args[index] );
                threadedOpts.setRevisions( revs );
                parseRV = 2;
            }
            else if ( args[index].equalsIgnoreCase( "-scenario" ) )
            {
                int scenario;

                index++;
                scenario = Integer.parseInt( args[index] );

                // The scenario number is stored as given; it is not checked against the two listed
                // scenarios.
                threadedOpts.setScenario( scenario );
                parseRV = 2;
            }
        }

        // A return of 0 means the argument was not recognised by either class.
        return parseRV;
    }

    public void validate( ValidateOptions opts )
    throws Exception,
    java.io.IOException
    {
        super.validate( opts );
    }

    /**
     * Return the array of roots created by createRoots()
     */

    public Vector getRoots()
    {
        return m_roots;
    }

    /**
     * This method calls createRoot().
     * Create the roots selected by the test root options.
     */

    public void createRoots( ValidateOptions opts )
    throws Exception,
    java.io.IOException
    {
        // getTestRoots is a bit mask: bit 1 builds the "file53" root and bit 2 builds the "file"
        // root, so a value of 3 builds both and 0 builds none.
        int testRoots = opts.getTestRoots();
        String rootDir = getRootDir( opts );
        // Only called for whatever it does inside; the returned paths are computed again in
        // buildRoots.
        getArchDir( opts );
        getWorkDir( opts );
        String rootFileName;

        String absoluteRootPath;
        PvcsProjectRoot root;

        // must create new since static
        m_roots = new Vector();
        // m_sessions is filled in step with m_roots, so index n of each refers to the same root;
        // validateExistingItems depends on that pairing.
        m_sessions = new Vector();

        if ( ( testRoots & ValidateOptions.ROOT_FILE53 ) != 0 )
        {
            rootFileName = "file53";

            if ( !opts.isOption( ValidateOptions.QUIET ) )
            {
                System.out.println( "\nBuilding 53 root" );
            }

            absoluteRootPath = rootDir + File.separatorChar + rootFileName;
            root = (PvcsProjectRoot)createRoot( "file53", 
                                                rootFileName, 
                                                absoluteRootPath );
            m_roots.addElement( root );

            // grab and store the session
            m_sessions.addElement( root.getLocator().getSystem().getSession() );
        }

        if ( ( testRoots & ValidateOptions.ROOT_FILE ) != 0 )
        {
            rootFileName = "file";

            if ( !opts.isOption( ValidateOptions.QUIET ) )
            {
                System.out.println( "\nBuilding file root" );
            }

            absoluteRootPath = rootDir + File.separatorChar + rootFileName;
            root = (PvcsProjectRoot)createRoot( "file", rootFileName, absoluteRootPath );
            m_roots.addElement( root );

            // grab and store the session
            m_sessions.addElement( root.getLocator().getSystem().getSession() );
        }
    }

    /**
     * This method calls buildRoot() on each root created by createRoots().
     */

    public void buildRoots( ValidateOptions opts )
    throws Exception,
    java.io.IOException
    {
        // Roots are created lazily, and again after cleanRoots has set m_roots to null.
        if ( m_roots == null )
        {
            createRoots( opts );
        }

        for ( Enumeration elements = m_roots.elements();
                elements.hasMoreElements(); )
        {
            PvcsEntity root = (PvcsEntity)elements.nextElement();

            String rootFileName = root.getName();

            // The work and archive paths of each root end in that root's name, e.g. workDir/file53
            // and archDir/file53.
            buildRoot( opts, 
                       root, 
                       getWorkDir( opts ) + File.separatorChar + rootFileName,
                       getArchDir( opts ) + File.separatorChar + rootFileName );
        }
    }

    public synchronized void cleanRoots( ValidateOptions opts )
    throws Exception,
    java.io.IOException
    {
        // synchronized so only one thread removes the roots
        if ( ( m_roots != null ) && ( !opts.isOption( ValidateOptions.KEEP ) ) )
        {
            for ( Enumeration elements = m_roots.elements();
                    elements.hasMoreElements(); )
            {
                cleanRoot( opts, (PvcsEntity)elements.nextElement() );
            }

            // requires a new root to be built before it be used
            m_roots = null;
        }
    }

    public void validateExistingItems( ValidateOptions opts )
    throws Exception,
    java.io.IOException
    {
        boolean quiet = opts.isOption( ValidateOptions.QUIET );

        // The two enumerations advance together; only the roots enumeration is tested, so
        // m_sessions must hold at least as many entries as m_roots.
        for ( Enumeration elements = m_roots.elements(), sessionsElements = m_sessions.elements();
                elements.hasMoreElements(); )
        {
            PvcsEntity root = (PvcsEntity)elements.nextElement();
            PvcsSession session = (PvcsSession)sessionsElements.nextElement();            

            PvcsProjectRoot pvcsRoot = PvcsTypeManager.getPvcsProjectRoot( root );
            // The thread name is used as the user id and as the workspace name, so each thread
            // works under its own user and its own files. Thread names therefore need to be
            // distinct.
            String userId = Thread.currentThread().getName();

            // log in as the super user (Admin) and create a user with the same
            // name as the current thread
            if ( !quiet )
            {
                System.out.print( "Logging in as Admin to create a user - " + userId );
            }
            // Admin is logged in with an empty password. The returned entity is not kept; the
            // later calls use pvcsRoot.
            login( pvcsRoot.getName(), pvcsRoot.getRootPath(), "Admin", "" );
            if ( !quiet )
            {
                System.out.println( " ... done." );
            }

            if ( !quiet )
            {
                System.out.print( "Creating user " + userId );
            }
            // add user
            addUser( pvcsRoot, pvcsRoot.getRootPath(), userId, "" );
            if ( !quiet )
            {
                System.out.println( " ... done." );
            }

            // every thread gets it's own workspace, regardless of scenario
            // create (checkout) user workspace and set the workspace
            createAndSetPrivateWorkspace( pvcsRoot, userId, null );

            // append user path onto work path
            appendWorkDir( pvcsRoot.getPvcsContainer(), userId );

            // check in/out items
            checkOutInItems( opts, pvcsRoot.getPvcsContainer() );
        }
    }

    /**
     * Append the user path onto the work path for each entity.
     * This allows each thread to have its own sub-directory for checkin/checkout
     */
    protected void appendWorkDir( PvcsContainer container, String userId )
    throws PvcsIoException, 
    java.io.IOException
    {
        for ( Enumeration elements = container.elements();
                elements.hasMoreElements(); )
        {
            PvcsEntity entity = (PvcsEntity)elements.nextElement();

            // The work path attribute is assumed to be a String; a null value would produce a path
            // starting with "null".
            String workPath = (String)entity.getPvcsAttributeHelper().getAttribute( WorkPathAttribute.WORKPATHID );
            // Example: a work path of /work/src for thread "T1" becomes /work/src/T1. Running this
            // twice on the same entities appends the id again.
            workPath = workPath + File.separatorChar + userId;

            setAttribute( entity, WorkPathAttribute.WORKPATHID, workPath );
        }
    }

    /**
     * Add a new user with the SuiteCmdSet interface.
     */
    public PvcsUser addUser( PvcsProjectRoot root, String rootPath, String userId, String password )
    throws PvcsIdCreationException,
    PvcsTypeNotFoundException,
    PvcsLockedByOtherException,
    PvcsMemberExistsException,
    PvcsBadChildTypeException,
    PvcsEntityCreationException,
    PvcsIoException,
    java.io.IOException
    {
        PvcsUser user = null;

        CmdOptionsUser opts = new CmdOptionsUser( root, rootPath, userId, password );
        SuiteCmdSet set = SuiteCmdSet.getCmdSet();

        boolean succeeded = false;
        // Retries with no limit while another user holds the lock, so a lock that is never
        // released keeps this thread looping forever. Every other exception ends the loop by
        // propagating.
        while ( !succeeded )
        {
            try
            {
                user = set.addUser( opts );
                succeeded = true;
            }
            catch ( PvcsLockedByOtherUserException ex )
            {
                // sleep for 0.1 second
                try
                {
                    Thread thread = Thread.currentThread();
                    // Thread.sleep is static and always pauses the current thread; an interrupt
                    // only shortens the wait, and the retry goes on.
                    thread.sleep( 100 );
                }
                catch ( InterruptedException iex ) {}                

                // ignore and try again
            }
        }

        return user;
    }

    public PvcsEntity login( String name, String rootPath, String userId, String password )
    throws PvcsLoginException, 
    PvcsFileSystemAccessDeniedException,
    PvcsRootHandlerNotFoundException
    {
        return SuiteSystem.getSuiteSystem().openProjectRoot( name, rootPath, userId, password );
    }

    /**
     * Create a private workspace with the SuiteCmdSet interface and then set
     * the newly created workspace.
     */
    public PvcsWorkspace createAndSetPrivateWorkspace( PvcsProjectRoot root, String wsName, String wsParentName )
    throws PvcsWorkspaceExistsException,
    PvcsWorkspaceNotFoundException,
    PvcsInvalidWorkspaceParentException,
    PvcsMemberNotFoundException,
    PvcsIdCreationException,
    PvcsTypeNotFoundException,
    PvcsLockedByOtherException,
    PvcsNonUniqueNameException,
    PvcsBadChildTypeException,
    PvcsEntityCreationException,
    PvcsBadCharInNameException,
    PvcsIoException,
    java.io.IOException
    {
        CmdOptionsWorkspace opts = new CmdOptionsWorkspace( root, wsName, wsParentName );
        // The workspace owner is the user logged in on the root, which is not necessarily the user
        // whose name is wsName.
        opts.setOwnerId( root.getId().getLocator().getRootLogin().getUserId() );
        SuiteCmdSet set = SuiteCmdSet.getCmdSet();

        // create the new workspace
        PvcsWorkspace workspace = set.createPrivateWorkspace( opts );
        // setWorkspace reads the workspace from opts, so it must be stored before that call.
        opts.setWorkspace( workspace );

        // set the current workspace
        set.setWorkspace( opts );

        return workspace;
    }

    /**
     * Check out and check in all items.  Call the appropriate
     * check out and check in methods defined by the sub-class.
     * This method supports recursion.
     *
     * @param opts      command line options defining the test run
     * @param container checkin/checkout all items from the container
     *
     * @exception Exception any number of PVCS specific exceptions may be thrown
     *                      per the logic of the test run.
     */
    public void checkOutInItems( ValidateOptions opts, PvcsContainer container )
    throws Exception
    {
        // Containers that are not versioned items are walked recursively; children that are not
        // containers are skipped. A versioned item is treated as a leaf.
        if ( !container.isA( VmTypeManager.VERSIONEDITEM_TYPEID ) )
        {
            for ( Enumeration children = container.elements();
                    children.hasMoreElements(); )
            {
                PvcsEntity child = (PvcsEntity)children.nextElement();
                if ( child.isContainer() )
                {
                    checkOutInItems( opts, child.getPvcsContainer() );
                }
            }
        }
        else
        {
            boolean quiet = opts.isOption( ValidateOptions.QUIET );
            int revCount = ( (ThreadedValidateOptions)opts ).getRevisions();
            String name = container.getName();
            VmVersionedItem vmVi = VmTypeManager.getVmVersionedItem( container );

            // make sure that the workpath exists so java can create the auto file
            File workDir = new File( vmVi.getWorkPath().getPath() );
            // Only the parent directory of the work file is created, not the file itself.
            // getParent returns null for a path that has no parent, and new File then throws
            // NullPointerException.
            File workDirParent = new File( workDir.getParent() );
            if ( !workDirParent.exists() )
            {
                workDirParent.mkdirs();
            }

            // need to loop for multiple updates
            int i = 0;
            // i advances only after both the check-out and the check-in succeed, so a lock
            // conflict retries the same revision. With revCount of 0 or less nothing is checked
            // in.
            while ( i < revCount  )
            {
                try
                {
                    if ( !quiet )
                    {
                        System.out.print( "Checking out " + name );
                    }
                    checkOut( vmVi );
                    if ( !quiet )
                    {
                        System.out.println( " ... done." );
                    }

                    if ( !quiet )
                    {
                        System.out.print( "Checking in " + name );
                    }
                    checkIn( vmVi );
                    if ( !quiet )
                    {
                        System.out.println( " ... done." );
                    }

                    // A lock exception from checkIn also lands in the catch, and the next pass
                    // then calls checkOut again.
                    i++;
                }
                catch ( VmRevisionIsAlreadyLockedException ex )
                {
                    // on lock exceptions, sleep for 0.1 seconds, then try again
                    if ( !quiet )
                    {
                        System.out.println( " ... failed, pausing." );
                    }

                    // sleep for 0.1 second
                    try
                    {
                        Thread thread = Thread.currentThread();
                        thread.sleep( 100 );
                    }
                    catch ( InterruptedException iex ) {}                
                }
            }
        }
    }
}
