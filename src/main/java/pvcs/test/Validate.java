package pvcs.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.FsApiException;
import pvcs.exception.PasswordRequiredException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.PvcsLogger;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsRootExistsException;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathAttribute;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.util.MixedFilePath;
import pvcs.util.ObjectMonitor;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmArchive;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmFolder;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.workitem.WorkPath;

/**
 * Performs a series of transactions to test the veracity of PVCS and its tools.
 */
public class Validate
{
    /** Archive subdirectory location */
    protected static final String LOCATION_ARCHIVES = "archives";
    
    /** Root subdirectory location */
    protected static final String LOCATION_ROOTS = "roots";
    
    /** Work file subdirectory location */
    protected static final String LOCATION_WORKFILES = "work";
    
    /** Renamed entities mapped to their original names */
    protected static Hashtable c_renames = new Hashtable();
    
    /**
     * Total number of exceptions that occurred while processing multiple commands
     */
    protected static int c_exceptionCount = 0;
    
    // Cached class lookups
    static Class pvcsCmdResultListenerClass;
    static Class branchClass;
    static Class branchItemClass;
    static Class folderClass;
    static Class projectClass;
    static Class revisionItemClass;
    static Class versionedItemClass;
    static Class projectIoClass;
    /**
     * Performs a pass through of wrapped command sets to test basic operations.
     * 
     * @param args Array of command line arguments
     */
    public static void main(String[] args)
    {
        try
        {
            // Perform static initialization for command sets
            VmCmdSet.getCmdSet();
            SuiteCmdSet.getCmdSet();
            
            Validate test = new Validate();
            ValidateOptions options = new ValidateOptions();
            
            test.parseArgs(args, options);
            test.validate(options);
            
            if(c_exceptionCount == 0)
                System.out.println("Test successful");
            else
            {
                System.out.println(c_exceptionCount + " exception"
                        + (c_exceptionCount == 1 ? "" : "s")
                        + " occurred during command processing.");
            }
        }
        catch(PvcsLoadException e)
        {
            // Reports the exception wrapped inside the load failure, not the wrapper itself.
            Throwable t = e.getCaughtException();
            System.out.println("\n\nTEST FAILED");
            PvcsLogger.getErrorLog().showWithStack(t, MsgProcessor.ERROR);
            // Any failure exits with status 1 before the connection cleanup below runs.
            System.exit(1);
        }
        catch(Throwable t)
        {
            System.out.println("\n\nTEST FAILED");
            PvcsLogger.getErrorLog().showWithStack(t, MsgProcessor.ERROR);
            System.exit(1);
        }
        
        // Reached only on success. Every open connection is closed before a zero exit.
        PvcsSystem system = PvcsSystem.getSystem();
        
        for(Enumeration a_enum = system.getConnections().elements();
                a_enum.hasMoreElements();)
        {
            system.closeConnection(
                    ((PvcsConnection)a_enum.nextElement()).getId());
        }
        
        System.exit(0);
    }
    
    /**
     * Add a PvcsCmdResultListener to log all PVCS cmd results
     * 
     */
    public void addCommandResultListener()
    {
        // Looks up the listener class once and caches it. Its name is used as the key for the
        // registered listener.
        PvcsSystem.getSystem().addListener(
                ((pvcsCmdResultListenerClass == null) ? (pvcsCmdResultListenerClass = loadClass("pvcs.cmd.PvcsCmdResultListener")) : pvcsCmdResultListenerClass).getName(),
                new ValidateCmdResultListener());
    }
    
    /**
     * Increment the count of exceptions
     */
    public static void incrExceptionCount()
    {
        c_exceptionCount++;
    }
    
    /**
     * Repeatedly calls parseArg() on the command line items for this session.
     * An unrecognized item displays the help and exits.
     * 
     * @param items   Command line items
     * @param options Options to fill in
     */
    public void parseArgs(String[] items, ValidateOptions options)
    {
        int pos = 0;
        int nextPos;
        
        while (pos < items.length)
        {
            nextPos = parseArg(items, pos, options);
            
            // parseArg returns 0 for an unrecognized item. That shows help and exits with status
            // 0.
            if (nextPos == 0)
            {
                displayHelp();
                System.exit(0);
            }
            else
                pos += nextPos;
        }
        
        // Default to the 53 and file roots
        if (options.getTestRoots() == 0)
            options.setTestRoots(3);
        
        String errors = options.getLogErrors();
        
        // "off" in any case turns error logging redirection off. Any other value is handed to the
        // error log as its destination.
        if (!errors.equalsIgnoreCase("off"))
        {
            try
            {
                PvcsLogger.getErrorLog().setDestination(errors);
            }
            catch (IOException e)
            {
                System.out.println("Error: Unable to log errors to " + errors);
                System.exit(1);
            }
            
            if (!options.isOption(ValidateOptions.QUIET))
                System.out.println("Logging errors to " + errors);
        }
    }
    
    /**
     * Displays the help menu.
     */
    public void displayHelp()
    {
        System.out.println("Validate");
        System.out.println("    -k         Keep items which were created");
        System.out.println("    -q         Quiet mode.  Do not display progress messages.");
        System.out.println("    -dir       Directory to work out of (default .)");
        System.out.println("    -root      roots to validate: 53, file, client53, client, or all ");
        System.out.println("                                  (default 53 & file)");
        System.out.println("    -projects  # of projects to create (default 2)");
        System.out.println("    -folders   # of folders to create for each project (default 2)");
        System.out.println("    -items     # of versioned items to create (default 2)");
        System.out.println("    -brItems   # of branch items to create  (default 2)");
        System.out.println("    -labels    # of labels to assign to a given revision (default 1)");
        System.out.println("    -h         This message");
        System.out.println("    -log       Test basic vlog functionality");
        System.out.println("    -logErrors Log errors to stderr, stdout, or a file (default stderr)");
    }
    
    /**
     * Parses a single command line item.  Provides a common routine that can
     * be used by subclasses to parse additional items and add them to their
     * own option list or set.  The number of items consumed is returned.
     * When the item is not recognized, 0 is returned.
     * 
     * @param items Command line items
     * @param pos   Location of first item of interest
     * 
     * @return Number of items consumed
     */
    public int parseArg(String[] items, int pos, ValidateOptions options)
    {
        int nextPos = 0;
        
        // displayHelp followed by exit means the "-h" branch never returns.
        if (items[pos].equalsIgnoreCase("-h"))
        {
            displayHelp();
            System.exit(0);
        }
        else if (items[pos].equalsIgnoreCase("-dir"))
        {
            // A value flag given as the last item with nothing after it throws
            // ArrayIndexOutOfBoundsException. A non-numeric count throws NumberFormatException
            // from Integer.parseInt.
            options.setDir(items[++pos]);
            nextPos = 2;
        }
        else if (items[pos].equalsIgnoreCase("-root"))
        {
            pos++;
            if (items[pos].equals("53"))
                options.addTestRoot(ValidateOptions.ROOT_FILE53);
            else if (items[pos].equals("file"))
                options.addTestRoot(ValidateOptions.ROOT_FILE);
            else if (items[pos].equals("client53"))
                options.addTestRoot(ValidateOptions.ROOT_CLIENT53);
            else if (items[pos].equals("client"))
                options.addTestRoot(ValidateOptions.ROOT_CLIENT);
            else if (items[pos].equals("all"))
                options.setTestRoots(ValidateOptions.ROOT_ALL);
            else
            {
                System.out.println("Invalid root type: " + items[pos]);
                System.exit(1);
            }
            nextPos = 2;
        }
        else if (items[pos].equalsIgnoreCase("-q"))
        {
            options.addOption(ValidateOptions.QUIET);
            nextPos = 1;
        }
        else if (items[pos].equalsIgnoreCase("-k"))
        {
            options.addOption(ValidateOptions.KEEP);
            nextPos = 1;
        }
        else if (items[pos].equalsIgnoreCase("-items"))
        {
            options.setItems(Integer.parseInt(items[++pos]));
            nextPos = 2;
        }
        else if (items[pos].equalsIgnoreCase("-folders"))
        {
            options.setFolders(Integer.parseInt(items[++pos]));
            nextPos = 2;
        }
        else if (items[pos].equalsIgnoreCase("-projects"))
        {
            options.setProjects(Integer.parseInt(items[++pos]));
            nextPos = 2;
        }
        else if (items[pos].equalsIgnoreCase("-brItems"))
        {
            options.setBrItems(Integer.parseInt(items[++pos]));
            nextPos = 2;
        }
        else if (items[pos].equalsIgnoreCase("-labels"))
        {
            options.setLabels(Integer.parseInt(items[++pos]));
            nextPos = 2;
        }
        else if (items[pos].equalsIgnoreCase("-log"))
        {
            options.addOption(ValidateOptions.LOG);
            nextPos = 1;
        }
        else if (items[pos].equalsIgnoreCase("-logErrors"))
        {
            options.setLogErrors(items[++pos]);
            nextPos = 2;
        }
        
        return nextPos;
    }
    
    /**
     * Get the directory where root databases will reside.
     * 
     * @return Root work directory
     */
    public String getRootDir(ValidateOptions options)
    {
        return options.getDir() + File.separatorChar + LOCATION_ROOTS;
    }
    
    /**
     * Get the directory where archive files will reside.
     * 
     * @return Archive directory
     */
    public String getArchDir(ValidateOptions options)
    {
        return options.getDir() + File.separatorChar + LOCATION_ARCHIVES;
    }
    
    /**
     * Get the directory where work files will reside.
     * 
     * @return Work file directory
     */
    public String getWorkDir(ValidateOptions options)
    {
        return options.getDir() + File.separatorChar + LOCATION_WORKFILES;
    }
    
    /**
     * Validates the selected kinds of roots by building, checking and
     * cleaning each of them.
     * 
     * @exception Exception     When a general failure occurs
     * @exception IOException   When an I/O error occurs modifying source files
     */
    public void validate(ValidateOptions options) throws Exception, IOException
    {
        int testRoots = options.getTestRoots();
        String rootDir = getRootDir(options);
        String archDir = getArchDir(options);
        String workDir = getWorkDir(options);
        ServerThread serverThread  = null;
        
        addCommandResultListener();
        
        // This has to be in a try-finally block to ensure it is cleaned up
        // should errors occur
        try
        {
            // Set before any root is created, so every entity built by the test is covered by the
            // monitor.
            ObjectMonitor.set(true);
            
            if ((testRoots & ValidateOptions.ROOT_FILE53) != 0)
            {
                if (!options.isOption(ValidateOptions.QUIET))
                    System.out.println("\nTesting 53 root");
                
                String rootName = "file53";
                PvcsEntity entity = createRoot(
                        "file53",
                        rootName,
                        rootDir + File.separatorChar + rootName);
                
                modifyRoot(
                        options,
                        entity,
                        workDir + File.separatorChar + rootName,
                        archDir + File.separatorChar + rootName);
            }

            if ((testRoots & ValidateOptions.ROOT_FILE) != 0)
            {
                if (!options.isOption(ValidateOptions.QUIET))
                    System.out.println("\nTesting file root");
                
                String rootName = "file";
                PvcsEntity entity = createRoot(
                        "file",
                        rootName,
                        rootDir + File.separatorChar + rootName);
                
                modifyRoot(
                        options,
                        entity,
                        workDir + File.separatorChar + rootName,
                        archDir + File.separatorChar + rootName);
            }
            
            // Client roots are first created locally as file53 or file roots. A server thread then
            // serves them, and each one is reopened through that server.
            Vector serverRoots = new Vector(2);
            
            if ((testRoots & ValidateOptions.ROOT_CLIENT53) != 0)
            {
                String rootName = "server53";
                PvcsEntity entity = createRoot(
                        "file53",
                        rootName,
                        rootDir + File.separatorChar + rootName);
                serverRoots.addElement(entity);
            }
            
            if ((testRoots & ValidateOptions.ROOT_CLIENT) != 0)
            {
                String rootName = "server";
                PvcsEntity entity = createRoot(
                        "file",
                        rootName,
                        rootDir + File.separatorChar + rootName);
                serverRoots.addElement(entity);
            }
            
            if (serverRoots.size() > 0)
            {
                serverThread = new ServerThread(options, serverRoots);
                
                for(Enumeration e = serverRoots.elements();
                        e.hasMoreElements();)
                {
                    PvcsEntity entity = (PvcsEntity)e.nextElement();
                    
                    if (!options.isOption(ValidateOptions.QUIET))
                    {
                        System.out.println("\nTesting client root to " 
                                + entity.getName());
                    }
                    String rootName = entity.getName();
                    // The root is reopened by its own name with user "Admin" and an empty
                    // password, the same login createRoot used. The work and archive dirs are
                    // keyed by that name.
                    entity = openServerRoot(rootName, "Admin", "");
                    
                    modifyRoot(
                            options,
                            entity,
                            workDir + File.separatorChar + rootName,
                            archDir + File.separatorChar + rootName);
                    // Each client root is closed after its test so the server can be shut down in
                    // the finally block.
                    closeProjectRoot(entity);
                }
            }
        }
        finally
        {
            // Cleanup runs even when a root test throws. The directories are kept only with -k.
            if (!options.isOption(ValidateOptions.KEEP))
            {
                deleteDirs(rootDir);
                deleteDirs(archDir);
                deleteDirs(workDir);
            }
            
            // The server is stopped and joined after the directories are deleted, so validate
            // returns only once the thread has ended.
            if (serverThread != null)
            {
                serverThread.shutDown();
                serverThread.join();
            }
        }
    }

    /**
     * Closes the given project root.
     * 
     * @param entity PvcsEntity to close
     * 
     * @exception PvcsException When a serious error occurs; e.g., out of memory
     */
    protected void closeProjectRoot(PvcsEntity entity)
            throws PvcsException
    {
        PvcsSelectionSet set = new PvcsSelectionSet();
        set.appendSelection(entity);
        SuiteCmdSet.getCmdSet().closeProjectRoot(set);
    }
    
    /**
     * Opens a project to the given server rootName, userId, and password on
     * the local host.
     * 
     * @return Server root
     * @exception PvcsException When a serious error occurs; e.g., out of memory
     */
    protected PvcsEntity openServerRoot(String rootName, String userId, String password)
            throws PvcsException, UnknownHostException
    {
        String rootPath = "pvcsd://" + InetAddress.getLocalHost().getHostName()
                + "/" + rootName;
        
        return SuiteSystem.getSuiteSystem().openProjectRoot(
                rootName, rootPath, userId, password);
    }
    
    /**
     * Modifies a root by adding projects, folders, and checking in
     * versioned items.  It also validates these structures after modification.
     * 
     * @param entity        Entity to modify
     * @param workDir       Location of working directory
     * @param archDir       Location of archive directory
     * 
     * @exception Exception     When a general failure occurs
     * @exception IOException   When an I/O error occurs modifying source files
     */
    protected void modifyRoot(
            ValidateOptions options,
            PvcsEntity entity,
            String workDir,
            String archDir)
            throws Exception, IOException
    {
        boolean quiet = options.isOption(ValidateOptions.QUIET);
        
        buildRoot(options, entity, workDir, archDir);
        
        if (!quiet)
            System.out.print("Looking up entities by name");
        
        // Runs after the build and before the renames are undone, so lookups are done under the
        // new names.
        lookupByName(entity);
        
        if (!quiet)
            System.out.println("...done.");
        
        if (!quiet)
            System.out.print("Undoing renames");
        
        // keys() and elements() of a Hashtable that is not changed during the walk come back in
        // the same order, so each key is paired with its own original name. setAttribute does not
        // touch c_renames, so the pairing holds.
        for(Enumeration k = c_renames.keys(), v = c_renames.elements();
                k.hasMoreElements();)
        {
            setAttribute((PvcsEntity)k.nextElement(), 
                    PvcsTypeManager.NAMEID,
                    v.nextElement());
        }
        
        // Cleared after the restore so the renames from this root are not replayed against
        // entities of the next root.
        c_renames = new Hashtable();
        
        if (!quiet)
            System.out.println("...done.");
        
        if (!quiet)
            RootTest.print(entity, "");
        
        // Removes the projects unless -k is set. The directories are removed later, in validate.
        cleanRoot(options, entity);
    }
    
    /**
     * Sets a new value for the specified attribute.  If it fails and throws
     * a recoverable lock by other exception, it continually retries until
     * it succeeds.
     * 
     * @param entity    Entity to modify
     * @param type      Attribute type
     * @param value     Attribute value
     * 
     * @exception PvcsIoException   When an I/O error occurs starting 
     *                              the transaction
     * @exception IOException       When an I/O error occurs getting the
     *                              attribute helper class
     */
    protected void setAttribute(PvcsEntity entity, PvcsTypeId type, Object value)
            throws PvcsIoException, IOException
    {
        PvcsAttributeHelper helper = entity.getPvcsAttributeHelper();
        PvcsTransactionIo transaction = entity.getTransaction();
        transaction.beginTransaction();
        
        try
        {
            boolean successful = false;
            
            // Retries until the attribute is set. A lock held by others makes this poll every 100
            // ms with no limit, and an interruption does not end the wait.
            while(!successful)
            {
                try
                {
                    helper.setAttribute(type, value);
                    successful = true;
                }
                catch(PvcsLockedByOtherException e)
                {
                    try
                    {
                        Thread.currentThread().sleep(100);
                    }
                    catch(InterruptedException e2)
                    {
                        // Ignore the interruption and continue;
                    }
                }
            }
            
            // Changes are saved only after the set has succeeded. endTransaction in finally runs
            // even when a non-lock exception escapes.
            transaction.saveChanges();
        }
        finally
        {
            transaction.endTransaction();
        }
    }
    
    /**
     * Builds file root structure.
     * 
     * @param entity  Entity to insert structure in
     * @param workDir Location of working directory
     * @param archDir Location of archive directory
     * 
     * @exception Exception     When a general failure occurs
     * @exception IOException   When an I/O error occurs modifying source files
     */
    protected void buildRoot(
            ValidateOptions options,
            PvcsEntity entity, 
            String workDir, 
            String archDir)
            throws Exception, IOException
    {
        VmProjectRoot vmEntity = VmTypeManager.getVmProjectRoot(entity);
        int projects = options.getProjects();
        int folders = options.getFolders();
        int items = options.getItems();
        int brItems = options.getBrItems();
        int labels = options.getLabels();
        boolean quiet = options.isOption(ValidateOptions.QUIET);
        boolean rename = true;
        boolean nestedProjects = true;
        
        // Projects whose type accepts folder children get folders;
        // otherwise nested projects are created.
        if(vmEntity.getType().getTypeMgr().getType(PvcsTypeManager.PROJECT_TYPEID).checkChildType(
                PvcsTypeManager.FOLDER_TYPEID))
        {
            nestedProjects = false;
        }
        
        for(int p = 0; p < projects; p++)
        {
            if (!quiet)
                System.out.print("Creating project " + p);
            
            // Top-level projects use the root's work dir and an archive path of ".". Folders below
            // them give their own archive dir.
            PvcsEntity project = newProject(Integer.toString(p), 
                    entity.getPvcsContainer(), 
                    workDir,
                    ".",
                    null);
            
            if (!quiet)
                System.out.println(" ... done.");
            
            if (rename)
            {
                if (!quiet)
                    System.out.print("Renaming " + p);
                
                setAttribute(project,
                        PvcsTypeManager.NAMEID,
                        new Character(Character.forDigit(p + 10, projects + 11)).toString()
                            + "RenameOf" + p);
                // Maps the entity to its original name so modifyRoot can restore it after the
                // lookup pass.
                c_renames.put(project, Integer.toString(p));
                
                if (!quiet)
                    System.out.println(" ... done.");
            }
            
            for(int f = 0; f < folders; f++)
            {
                // Example for p = 1, f = 0: relDir is "1/0" (using the platform separator). The
                // work and archive dirs for the folder sit under that path.
                String relDir = Integer.toString(p) + File.separatorChar + f;
                String projWorkDir = workDir + File.separatorChar + relDir;
                String projArchDir = archDir + File.separatorChar + relDir;
                PvcsEntity folder = null;
                
                if (!nestedProjects)
                {
                    if (!quiet)
                        System.out.print("Creating folder " + f);
            
                    folder = newFolder(Integer.toString(f), 
                        project.getPvcsContainer(),
                        relDir,
                        projArchDir);
                }
                else
                {
                    if (!quiet)
                        System.out.print("Creating nested project " + f);
                    
                    folder = newProject(Integer.toString(f), 
                            project.getPvcsContainer(),
                            relDir,
                            projArchDir,
                            null);
                }
            
                if (!quiet)
                    System.out.println(" ... done.");
            
                // Only the last folder of the last project is renamed. Its name gets the "000"
                // prefix so it differs from the project renames.
                if (rename && p == projects - 1 && f == folders - 1)
                {
                    if (!quiet)
                        System.out.print("Renaming " + f);
                
                    setAttribute(folder,
                        PvcsTypeManager.NAMEID,
                        "000RenameOf" + f);
                    c_renames.put(folder, Integer.toString(f));
            
                    if (!quiet)
                        System.out.println(" ... done.");
                }
                
                for(int i = 0; i < items; i++)
                {
                    String filename = "test" + Integer.toString(i) + ".txt";
                    
                    if (!quiet)
                        System.out.print("Creating versioned item " + filename);
            
                    VmVersionedItem vitem = newVersionedItem(filename, 
                            vmEntity, 
                            folder.getPvcsContainer(), 
                            projWorkDir,
                            projArchDir);

                    if (!quiet)
                        System.out.println(" ... done.");
            
                    if (!quiet)
                        System.out.print("Checking in " + filename);
            
                    checkIn(vitem);
            
                    if (!quiet)
                        System.out.println(" ... done.");
            
                    for(int l = 0; l < labels; l++)
                    {
                        if (!quiet)
                            System.out.print("Assigning label on " + filename);
            
                        // Labels revision "1.0", the revision made by the check-in just above.
                        // label() finds that revision as the item's child named "1.0".
                        label(vitem, "1.0", "Test " + l);
            
                        if (!quiet)
                            System.out.println(" ... done.");
                    }
            
                    // Only the very last item of the whole build is renamed, to "test". Its file
                    // name is recorded so it can be restored.
                    if (rename && p == projects - 1 && f == folders - 1 && i == items - 1)
                    {
                        if (!quiet)
                            System.out.print("Renaming " + filename);
                
                        setAttribute(vitem, PvcsTypeManager.NAMEID, "test");
                        c_renames.put(vitem, filename);
                
                        if (!quiet)
                            System.out.println(" ... done.");
                    }
            
                    // Only the last versioned item in each folder is checked out and branched.
                    if (brItems > 0 && i == items - 1)
                    {
                        // Branch off the last versioned item
                    	if (!quiet)
                    		System.out.print("Checking out for branch " + filename);
                
                        checkOut(vitem);
            
    					if (!quiet)
    						System.out.println(" ... done.");
                
                        for(int b = 0; b < brItems; b++)
                        {
                        	if (!quiet)
                                System.out.print("Checking in branched item " + b);
                            
                            // Worked example for brItems = 3: (force, keep) is (true, true), then
                            // (false, true), then (false, false). Only the first check-in forces
                            // the branch. Every check-in but the last keeps the work file and lock
                            // so the next one has something to check in. The last one releases
                            // both.
                            checkIn(vitem, b == 0, b < brItems - 1);
                            
                            if (!quiet)
                                System.out.println(" ... done.");
                        }
                    }
                    
                    if (options.isOption(ValidateOptions.LOG))
                    {
                        if (!quiet)
                            System.out.print("Getting log " + filename);
                
                        log(vitem);
                
                        if (!quiet)
                            System.out.println(" ... done.");
                    }
                    
                    if (!quiet)
                        System.out.print("Getting " + filename);
                        
                    get(vitem);
                    
                    if (!quiet)
                        System.out.println(" ... done.");
                }
            }
        }
    }

    /**
     * Scans all projects in the root and removes them.
     * 
     * @exception Exception     When a general failure occurs
     * @exception IOException   When an I/O error occurs modifying source files
     */
    protected void cleanRoot(ValidateOptions options, PvcsEntity entity)
            throws Exception, IOException
    {
        boolean quiet = options.isOption(ValidateOptions.QUIET);
        
        if (!options.isOption(ValidateOptions.KEEP))
        {
            for(Enumeration e = entity.getPvcsContainer().elements();
                    e.hasMoreElements();)
            {
                PvcsEntity project = (PvcsEntity)e.nextElement();
            
                if (!quiet)
                    System.out.print("Removing project " + project.getName());
            
                // Removal goes through the project's parent inside that container's own
                // transaction.
                removeChild(project.getParent(), project);
            
                if (!quiet)
                    System.out.println(" ... done.");
            }
        }
    }
    
    /**
     * Creates a new archive in the given project.
     * 
     * @param proj  Project to create the archive in
     * @param fname Archive file name
     * @param work  Work file name
     * 
     * @return              Archive that was created
     * 
     * @exception IOException   Archive or work file cannot be created
     * @exception Exception     General error occurred
     */
    public VmArchive newArchive(VmProject proj, String fname, String work)
        throws Exception, IOException
    {
        CreateArchiveCmdOptions cmdOpts = new CreateArchiveCmdOptions();
        cmdOpts.setFileName(fname);
        cmdOpts.setWorkFileName(work);
        cmdOpts.setDescription(work + " archive description");
        
        VmArchive arc = proj.newArchive(cmdOpts);
        
        return arc;
    }
    
    /**
     * Creates a new versioned item in the specified subdir
     * of the 'archive' directory.  The item is then inseted
     * into the project.
     * 
     * @param filename  File name to create
     * @param proj      Project root
     * @param cont      Parent container
     * @param workPath  Default work path for item
     * @param archPath  Default archive path for item
     * 
     * @return          Versioned item that was created
     * 
     * @exception Exception     General error occurred
     * @exception IOException   Archive or work file cannot be created
     */
    public VmVersionedItem newVersionedItem(
            String filename, VmProjectRoot proj, PvcsContainer cont, 
            String workPath, String archPath)
            throws Exception, IOException
    {
        VmVersionedItem item = null;
        
        // Ensure paths exist
        File archDir = new File(archPath);
        
        // Both dirs are created with all missing parents first; the archive and work file creation
        // below need them.
        archDir.mkdirs();
        
        File fl = new File(workPath);
        
        fl.mkdirs();
        
        // Create file
        workPath = fl.getPath() + File.separatorChar + filename;
        
        FileOutputStream ios = new FileOutputStream(workPath);
        // The PrintWriter flushes on each println, so both lines reach the file before the stream
        // is closed.
        PrintWriter writer = new PrintWriter(ios, true);
        writer.println("// $Workfile:   Validate.java  $");
        writer.println("// $Header:   Y:/archives/dv/sample/pvcs/test/Validate.java-arc   1.46   Feb 03 2004 14:45:30   tuser  $");
        ios.close();
        
        PvcsTransactionIo trans = cont.getTransaction();
        
        trans.beginTransaction();
        
        try
        {
            // The archive file is named after the work file plus "-arc"; for example, "test0.txt"
            // becomes "test0.txt-arc".
            String archName = 
                    MixedFilePath.addLeaf(archPath, filename + "-arc");
            VmProject parentItem = null;
            
            // Archives belong to projects. When the container is a folder, the nearest enclosing
            // project creates the archive.
            if (!cont.isA(VmTypeManager.VM_PROJECT_ATTRID))
            {
                parentItem = VmTypeManager.getVmProject(
                        cont.getParent(VmTypeManager.VM_PROJECT_ATTRID));
            }
            else
                parentItem = VmTypeManager.getVmProject(cont);
            
            VmArchive arch = newArchive(
                    parentItem, archName, filename);
            
            Hashtable attributes = new Hashtable(2);
            // The item's work path is "." relative to its container. The archive path is the
            // created archive's name.
            attributes.put(WorkPathAttribute.WORKPATHID, ".");
            attributes.put(VmTypeManager.ARCHPATH, arch.getName());
            
            item = VmTypeManager.getVmVersionedItem(
                cont.createChild(VmTypeManager.VERSIONEDITEM_TYPEID, 
                filename, attributes));
        
            // Compares only the reference returned by newArchive; no further lookup is made.
            if (arch == null)
                throw new PvcsException("Failed to create archive entity " + archName);
            
            trans.saveChanges();
        }
        finally
        {
            trans.endTransaction();
        }
        
        return item;
    }
    
    /**
     * Performs the label assignment
     * 
     * @param item      Item to label
     * @param revision  Revison label to apply to
     * @param label     Label to apply
     * 
     * @exception PvcsException Label assignment failed
     */
    public void label(VmVersionedItem item, String revision, String label)
            throws PvcsException
    {
        AssignVersionLabelCmdOptions options = new AssignVersionLabelCmdOptions();
        options.setRevision(revision);
        options.setVersionLabel(label);
        
        PvcsSelectionSet set = new PvcsSelectionSet();
        set.appendSelection(item);
        
        VmCmdSet.getCmdSet().assignLabel(options, set);
        
        boolean lblFound = false;
        VmRevisionItem rev = VmTypeManager.getVmRevisionItem(
                item.getPvcsContainer().getChildByName(revision));
        
        // Scans the revision's labels for an exact, case-sensitive match. A missing label fails
        // the whole operation even though assignLabel returned.
        for(Enumeration labels = rev.getVersionLabels(3);
                labels.hasMoreElements();)
        {
            if (((String)labels.nextElement()).equals(label))
            {
                lblFound = true;
                break;
            }
        }
        
        if (!lblFound)
        {
            throw new PvcsException("Label " + label + " was not found on " 
                    + rev.getName() + " of " + item.getName()
                    + " after performing label operation");
        }
    }
    
    /**
     * Performs a check-in on the versioned item.
     * 
     * @param item      Versioned item to check in
     * 
     * @exception PvcsException Check-in failed
     */
    public void checkIn(VmVersionedItem item) throws PvcsException
    {
        // A plain check-in: no forced branch, and neither the work file nor the lock is kept.
        checkIn(item, false, false);
    }
    
    /**
     * Performs a check-in on the versioned item.
     * 
     * @param item      Versioned item to check in
     * @param force     True to force revision branch
     * @param keep      True to keep work file and lock
     * 
     * @exception PvcsException Check-in failed
     */
    public void checkIn(VmVersionedItem item, boolean force, boolean keep) throws PvcsException
    {
        CheckInCmdOptions options = new CheckInCmdOptions();
        options.setWorkItem(item.getWorkPath());
        options.setChangeDescription("no change");
        // Prompts are turned off so the command cannot wait for input during an unattended run.
        options.setNoPrompts(true);       // should be always
        // A check-in is requested even when the work file has not changed, since the test never
        // edits files.
        options.setCheckInIfUnchanged(1);
        options.setForceBranch(force);
        // The delete-work-item value and the keep-locked flag both follow keep. The file check
        // below depends on them matching.
        options.setDeleteWorkItem(keep ? 1 : 0);
        options.setKeepLocked(keep);
        options.setWorkItemTarget(true);
        
        PvcsSelectionSet set = new PvcsSelectionSet();
        set.appendSelection(item);
        
        VmCmdSet.getCmdSet().put(options, set);
     
        File file = new File(item.getWorkPath().getPath());
        
        // Without keep the work file must be gone after check-in. With keep it must still exist.
        // Either mismatch is reported as a failure.
        if (!keep)
        {
            if (file.exists())  // file should be nuked after checkin
                throw new PvcsException("File not deleted after check in");
        }
        else
        {
            if (!file.exists()) // file should not be nuked after checkin
                throw new PvcsException("File not retained after check in");
        }
    }

    /**
     * Checks out the versioned item to its work path.
     * 
     * @param item      Item to check out
     * 
     * @exception PvcsException Check-out failed
     */
    public void checkOut(VmVersionedItem item) throws PvcsException
    {
        CheckOutCmdOptions options = new CheckOutCmdOptions();
        options.setWorkItem(item.getWorkPath());
        // After checkout the work file must exist at the item's work path, or the check fails.
        options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK);
        options.setOverwriteWorkItem(1);
        options.setWorkItemTarget(true);
        
        PvcsSelectionSet set = new PvcsSelectionSet();
        set.appendSelection(item);
        
        VmCmdSet.getCmdSet().get(options, set);
     
        File file = new File(item.getWorkPath().getPath());
        
        if (!file.exists())
            throw new PvcsException("Was not checked out to proper location");
    }
    
    /**
     * Retrieves an item from PVCS (without locking)
     * 
     * @param item      Item to get
     * 
     * @exception PvcsException
     */
    public void get(VmVersionedItem item) throws PvcsException
    {
        // Unlike checkOut, no after-checkout option or work item is set. The file is still
        // expected at the item's own work path.
        CheckOutCmdOptions options = new CheckOutCmdOptions();
        options.setOverwriteWorkItem(1);
        
        PvcsSelectionSet set = new PvcsSelectionSet();
        set.appendSelection(item);
        
        VmCmdSet.getCmdSet().get(options, set);
     
        File file = new File(item.getWorkPath().getPath());
        
        if (!file.exists())
            throw new PvcsException("Was not checked out to proper location");
    }
    
    /**
     * Gets the log for a versioned item
     * 
     * @param item      Versioned item to get log info from
     * 
     * @exception PvcsException
     */
    public void log(VmVersionedItem item) throws PvcsException
    {
        LogCmdOptions options = new LogCmdOptions();
        // Each log is appended to "x.out", a path relative to the current directory, so repeated
        // runs add to one file.
        options.setAppendReport(true);
        options.setOutputFile(new WorkPath("x.out"));

        PvcsSelectionSet set = new PvcsSelectionSet();
        set.appendSelection(item);
        
        VmCmdSet.getCmdSet().log(options, set);
    }

    /**
     * Creates a PVCS root in the specified directory path.
     * 
     * @param rootType File root or 53 file root
     * @param rootName Name to assign project
     * @param path     Directory to create root in
     * 
     * @return Created project
     * 
     * @exception PvcsLoginException                    System login failed
     * @exception PvcsFileSystemAccessDeniedException   Filesystem access to root was denied
     * @exception PvcsRootHandlerNotFoundException      Root handler was not found
     * @exception PvcsRootExistsException               Root already exists
     * @exception IOException                           File I/O error
     */
    public PvcsEntity createRoot(String rootType, String rootName, String path)
            throws PvcsLoginException, PvcsFileSystemAccessDeniedException, 
                PvcsRootHandlerNotFoundException, PvcsRootExistsException,
                PvcsLockedByOtherUserException, PasswordRequiredException,
                FsApiException, IOException
    {
        // Every root is created as user "Admin" with an empty password. openServerRoot relies on
        // that same login.
        CmdOptionsRoot options = new CmdOptionsRoot();
        options.setRootType(rootType);
        options.setRootPath(path);
        options.setRootName(rootName);
        options.setUserId("Admin");
        options.setPassword("");
        
        return SuiteCmdSet.getCmdSet().createProjectRoot(options);
    }
    
    /**
     * Creates a new folder in the specified container.
     * 
     * @param name      Name of folder to create
     * @param cont      Parent container
     * @param workPath  Work path or null
     * @param archPath  Archive path or null
     * 
     * @return              Created folder
     * 
     * @exception PvcsLockedByOtherException            Container was locked by another user
     * @exception PvcsIdCreationException               ID creation failed
     * @exception PvcsNonUniqueNameException            Name was not unique in container
     * @exception PvcsTypeNotFoundException             Folder type was not found
     * @exception PvcsBadChildTypeException             Container does not support that kind of child
     * @exception PvcsEntityCreationException           Entity could not be created
     * @exception PvcsIoException                       File I/O error
     * @exception IOException                           File I/O error
     */
    public VmFolder newFolder(String name, PvcsContainer cont, String workPath, String archPath) 
            throws PvcsLockedByOtherException, PvcsIdCreationException,
                PvcsNonUniqueNameException, PvcsTypeNotFoundException,
                PvcsBadChildTypeException, PvcsEntityCreationException,
                PvcsIoException, IOException
    {
        PvcsTransactionIo trans = cont.getTransaction();
        
        trans.beginTransaction();
        
        try
        {
            VmFolder item = null;
            Hashtable attributes = new Hashtable(2);
            
            // A null path is left out of the attributes, not stored as null; Hashtable rejects
            // null values.
            if (workPath != null)
                attributes.put(WorkPathAttribute.WORKPATHID, workPath);
            
            if (archPath != null)
                attributes.put(ArchiveDirAttribute.ARCHIVEDIRID, archPath);
                
            item = VmTypeManager.getVmFolder(
                cont.createChild(PvcsTypeManager.FOLDER_TYPEID, 
                    name, attributes));
            
            trans.saveChanges();
            
            return item;
        }
        finally
        {
            trans.endTransaction();
        }
    }
    
    /**
     * Creates a new project in the specified container.
     * 
     * @param name      Name of project to create
     * @param cont      Parent container
     * @param workPath  Work path
     * @param archPath  Archive path
     * @param cfgPath   Configuration path
     * 
     * @return              Created project
     * 
     * @exception PvcsLockedByOtherException            Container was locked by another user
     * @exception PvcsIdCreationException               ID creation failed
     * @exception PvcsNonUniqueNameException            Name was not unique in container
     * @exception PvcsTypeNotFoundException             Project type was not found
     * @exception PvcsBadChildTypeException             Container does not support that kind of child
     * @exception PvcsEntityCreationException           Entity could not be created
     * @exception PvcsIoException                       File I/O error
     * @exception IOException                           File I/O error
     */
    public VmProject newProject(
            String name, PvcsContainer cont, String workPath, String archPath, String cfgPath) 
            throws PvcsLockedByOtherException, PvcsIdCreationException,
                PvcsNonUniqueNameException, PvcsTypeNotFoundException,
                PvcsBadChildTypeException, PvcsEntityCreationException,
                PvcsIoException, IOException
    {
        PvcsTransactionIo trans = cont.getTransaction();
        
        trans.beginTransaction();
        
        try
        {
            VmProject item = null;
            Hashtable attributes = new Hashtable(3);
            
            if (workPath != null)
                attributes.put(WorkPathAttribute.WORKPATHID, workPath);
            
            if (archPath != null)
                attributes.put(ArchiveDirAttribute.ARCHIVEDIRID, archPath);
                
            // Callers here always pass null for cfgPath, so the config path attribute is never set
            // by this class.
            if (cfgPath != null)
                attributes.put(VmTypeManager.CONFIG_PATH, cfgPath);
            
            item = VmTypeManager.getVmProject(
                cont.createChild(PvcsTypeManager.PROJECT_TYPEID, 
                    name, attributes));
            
            trans.saveChanges();
            
            return item;
        }
        finally
        {
            trans.endTransaction();
        }
    }
    
    /**
     * Removes a child from the specified container.
     * 
     * @param cont      Parent container
     * @param child     Child to remove
     * 
     * @exception PvcsLockedByOtherException            Container was locked by another user
     * @exception PvcsIoException                       File I/O error
     * @exception IOException                           File I/O error
     */
    public void removeChild(PvcsContainer cont, PvcsEntity child) 
            throws PvcsLockedByOtherException, PvcsIoException, IOException
    {
        PvcsTransactionIo trans = cont.getTransaction();
        
        trans.beginTransaction();
        
        try
        {
            // Removal and save share one transaction. endTransaction runs even if either one
            // throws.
            cont.removeChild(child);
            trans.saveChanges();
        }
        finally
        {
            trans.endTransaction();
        }
    }
    
    /**
     * Deletes the specified directory and its contents.
     * 
     * Caution should be taken when deleting directories to ensure the correct
     * ones are removed.
     * 
     * @param location Location to remove
     */
    protected static void deleteDirs(String location)
    {
        File dir = new File(location);
        
        // Deletes the whole tree at the location. validate passes only the roots, archives and
        // work subdirectories of -dir.
        PvcsFileLib.deleteFile(dir);
    }

    /**
     * Recursively looks up all entities by name and ensures they match.
     * 
     * @param entity    PvcsEntity
     */
    public static void lookupByName(PvcsEntity entity)
    {
        if (entity.isContainer())
        {
            PvcsContainer cont = entity.getPvcsContainer();
            
            // A container with no children, or none at all, ends the recursion.
            if (cont != null && (cont.hasChildren()))
            {
                for(Enumeration a_enum = cont.elements();
                        a_enum.hasMoreElements();)
                {
                    PvcsEntity item = (PvcsEntity)a_enum.nextElement();
                    
                    // The child must be the same instance (an identity check) that the name lookup
                    // returns. A mismatch stops the walk with an unchecked exception.
                    if (cont.getChildByName(item.getName()) != item)
                    {
                        throw new PvcsRuntimeException("Unable to find child by name: "
                                + item.getName());
                    }
                    else
                        lookupByName(item);
                }
            }
        }
    }

    /**
     * Forces garbage collection and warns about monitored classes that
     * still have more than one live instance.
     */
    protected void checkMonitoring()
    {
        // Each class is loaded once and cached in its static field.
        Class[] monitorClasses = {
            (branchClass == null) ? (branchClass = loadClass("pvcs.vm.Branch")) : branchClass,
            (branchItemClass == null) ? (branchItemClass = loadClass("pvcs.vm.BranchItem")) : branchItemClass,
            (folderClass == null) ? (folderClass = loadClass("pvcs.vm.Folder")) : folderClass,
            (projectClass == null) ? (projectClass = loadClass("pvcs.vm.Project")) : projectClass,
            (revisionItemClass == null) ? (revisionItemClass = loadClass("pvcs.vm.RevisionItem")) : revisionItemClass,
            (versionedItemClass == null) ? (versionedItemClass = loadClass("pvcs.vm.VersionedItem")) : versionedItemClass,
            (projectIoClass == null) ? (projectIoClass = loadClass("pvcs.vm.io.ProjectIo")) : projectIoClass
        };
        // Sweeps and forces collection first so that only reachable instances are counted.
        MemoryMonitor.doSweep();
        ObjectMonitor.forceGc();
        for (int count=0;count<monitorClasses.length;count++)
        {
            Vector calcs = ObjectMonitor.getCounts(monitorClasses[count].getName());
            // Classes the monitor has no counts for are skipped.
            if (calcs==null) continue;
            // The count at index 1 minus the count at index 2. Only a difference above one
            // produces a warning.
            int undeleteCnt = ((Integer)calcs.elementAt(1)).intValue()-((Integer)calcs.elementAt(2)).intValue();
            if (undeleteCnt>1)
            {
                System.out.println("*** WARNING *** "+undeleteCnt+" instances of "+calcs.elementAt(0)+" not gc'd.");
            }
        }
    }

    /**
     * Loads a class by name, turning a missing class into an error.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            // A missing class becomes an Error, so callers need no checked exception handling.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
