/*
 * Runs a load test against a project root that the constructor opens as user "Admin". For each
 * repetition, run creates a randomly named top-level project and a number of numbered subprojects
 * under it. Unless keep mode is set, it then removes the subprojects and the project, and prints
 * the elapsed time. newFolder, newProject and removeChild each work inside a transaction on the
 * parent container and retry on PvcsLockedByOtherException with a growing delay. Each retry is
 * added to the shared m_retries counter, which run resets for every repetition.
 */
package pvcs.test;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathAttribute;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmFolder;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public class Stress {

    /**
     * The retry delay starts at 15 ms and doubles after each lock conflict until it reaches the
     * 2000 ms cap: 15, 30, 60, 120, 240, 480, 960, 1920, then 2000 for every later retry.
     */
    protected static final long INITIAL_DELAY = 15;
    protected static final long MAX_DELAY = 2000;
    /**
     * A retry loop rethrows when its 50th attempt also fails, so each call sleeps at most 49 times
     * before giving up.
     */
    protected static final int MAX_REPEAT = 50;
    protected static final int BACKOFF_FACTOR = 2;

    protected PvcsProjectRoot m_root;
    protected int m_repeat;
    protected int m_nItems;
    protected boolean m_verbose;
    protected boolean m_keep;
    protected long m_delay;
    protected SuiteSystem m_vmSystem;
    protected Random m_random = new Random();

	/**
	 * Counts the slept-on lock conflicts across all helper calls in one repetition; run zeroes it
	 * at the start of each repetition and prints it only when it is nonzero.
	 */
	protected int m_retries;

    /**
     * A login failure, a denied file-system access or a missing root handler prints a stack trace
     * and ends the process with status 1, so the fields below are only set once the root is open.
     */
    public Stress(String projectRootName, int nProjects, int repeat, boolean verbose, boolean keep, long delay)
			throws PvcsRootHandlerNotFoundException {
		// Kept so run can close the root through the same system object that opened it.
		m_vmSystem = new SuiteSystem();
        try {
			m_root = m_vmSystem.openProjectRoot(
				"Root",
				projectRootName,
				"Admin",
				""
			);
        }
        catch(PvcsLoginException e) {
            e.printStackTrace();
            System.exit(1);
        }
		catch(PvcsFileSystemAccessDeniedException fsade) {
			fsade.printStackTrace();
			System.exit(1);
		}
		catch(PvcsRootHandlerNotFoundException rhnfe) {
			rhnfe.printStackTrace();
			System.exit(1);
		}
        m_repeat = repeat;
        m_nItems = nProjects;
        m_verbose = verbose;
        m_keep = keep;
        m_delay = delay;
		m_retries = 0;
    }

    /**
     * Arguments are positional: root, item count, optional repeat count, optional option letters,
     * optional delay in ms. A delay can only be given if repeat and options are given too.
     */
    public static void main(String[] args) {
		if (args.length < 2) {
			System.out.println("usage: Stress <project root> <# items> [<repeat>] [options] [<delay>]");
			System.out.println("\trepeat defaults to 1, delay (ms) defaults to 0");
			System.out.println("\toptions:  vk  (v = verbose, k = keep folders/projects");
			return;
		}
		String projectRootName = args[0];
		// A non-numeric count, repeat or delay throws NumberFormatException, which is not caught
		// here.
		int nProjects = Integer.parseInt(args[1]);
        int repeat = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        boolean verbose = false;
        boolean keep = false;
        // Each character of the options string is checked on its own and case is ignored, so "vk",
        // "KV" and "xvk" all turn on both modes; unknown letters are skipped.
        if(args.length > 3) {
            String options = args[3];
            int len = options.length();
            for(int i = 0; i < len; i++)
                switch(options.charAt(i)) {
                    case 'k':
                    case 'K':
                        keep = true;
                        break;

                    case 'v':
                    case 'V':
                        verbose = true;
                        break;
                }
        }
        // This delay is slept after every create and every remove in run.
        long delay = args.length > 4 ? Long.parseLong(args[4]) : 0;
        try {
      		(new Stress(projectRootName, nProjects, repeat, verbose, keep, delay)).run();
      	}
		catch(PvcsRootHandlerNotFoundException rhnfe) {
			System.out.println(rhnfe.getMessage());
		}
    }

    public void run() {
        try {
            if(m_verbose) {
                System.out.println("verbose mode enabled");
            }
            if(m_keep) {
                System.out.println("keep mode enabled");
            }
            Thread.currentThread();

            for(int i = 0; i < m_repeat; i++) {
				m_retries = 0;
                // The random long becomes the project name, so it may be negative, e.g. "-42".
                long uid = m_random.nextLong();
                long start = System.currentTimeMillis();
                Vector children = new Vector(m_nItems);
                if(m_verbose) {
                    System.out.print("Creating project " + uid);
                }
                // Both work path and archive directory are ".", and no configuration path
                // attribute is set.
                PvcsEntity project = newProject(
					Long.toString(uid),
					m_root.getPvcsContainer(),
					".",
					".",
					null
				);
                if(m_verbose) {
                    System.out.println(" ... done.");
                }
                Thread.sleep(m_delay);
                // Subprojects are named "0" to m_nItems-1 under the new project; with a count of
                // zero, only the top-level project is created and removed.
                for(int j = 0; j < m_nItems; j++) {
                    if(m_verbose) {
                        System.out.print("Creating subproject " + j);
                    }
                    PvcsEntity subproject = newProject(
						Integer.toString(j),
						project.getPvcsContainer(),
						".",
						".",
						null
					);
                    if(m_verbose) {
                        System.out.println(" ... done.");
                    }
                    // Collected so that removal visits the subprojects in the order they were
                    // created.
                    children.addElement(subproject);
                    Thread.sleep(m_delay);
                }
                // Subprojects must go before their parent project, and each is removed through the
                // container it was created in.
                if(!m_keep) {
                    Enumeration enumeration = children.elements();
                    while(enumeration.hasMoreElements()) {
                        PvcsEntity entity = (PvcsEntity)enumeration.nextElement();
                        if(m_verbose) {
                            System.out.print("Removing subproject " + entity.getName());
                        }
                        removeChild(project.getPvcsContainer(), entity);
                        if(m_verbose) {
                            System.out.println(" ... done.");
                        }
                        Thread.sleep(m_delay);
                    }
                    if(m_verbose) {
                        System.out.print("Removing project " + project.getName());
                    }
                    removeChild(m_root.getPvcsContainer(), project);
                    if(m_verbose) {
                        System.out.println(" ... done.");
                    }
                }
                // The elapsed time covers creation, removal and all configured and backoff sleeps.
                long els = System.currentTimeMillis() - start;
				System.out.println("Time: " +
								   	els +
								   	(m_retries > 0 ?
								   		", # Retries: " +
									   m_retries :
									   "")
								   );
            }
            // Reached only when every repetition finishes without an exception; any caught
            // exception below ends the run with the root still open.
            m_vmSystem.closeProjectRoot(m_root);
        }
        catch(PvcsException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
        catch(IOException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
        catch(InterruptedException ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Creates a folder child and returns it. The attribute table holds only the non-null work path
     * and archive directory. Changes are saved only after a successful create. endTransaction runs
     * in the finally block whether the create succeeds or the last retry rethrows.
     */
    public VmFolder newFolder(String name, PvcsContainer parent, String workPath, String archiveDir)
        throws PvcsLockedByOtherException, PvcsIdCreationException, PvcsNonUniqueNameException,
               PvcsTypeNotFoundException, PvcsBadChildTypeException, PvcsEntityCreationException,
               PvcsIoException, IOException {
        PvcsTransactionIo t = parent.getTransaction();
        t.beginTransaction();
        try {
            int repeat = 1;
            long delay = INITIAL_DELAY;
            boolean repeatLoop = true;
            VmFolder newFolder = null;
            Hashtable hashtable = new Hashtable(2);
            if(workPath != null) {
                hashtable.put(WorkPathAttribute.WORKPATHID, workPath);
            }
            if(archiveDir != null) {
                hashtable.put(ArchiveDirAttribute.ARCHIVEDIRID, archiveDir);
            }
            while(repeatLoop) {
                try {
                    // Any exception other than a lock conflict leaves the loop at once and goes to
                    // the caller, unsaved.
                    newFolder = VmTypeManager.getVmFolder(parent.createChild(PvcsTypeManager.FOLDER_TYPEID, name, hashtable));
                    repeatLoop = false;
                }
                catch(PvcsLockedByOtherException io) {
                    if(repeat == MAX_REPEAT) {
                        throw io;
					}

                    try {
						Thread.currentThread();
						Thread.sleep(delay);
                    }
                    catch(InterruptedException ex) { }

					// For example, after the 8th conflict the delay would become 3840 ms and is
					// cut back to 2000.
					delay *= BACKOFF_FACTOR;
					if (delay > MAX_DELAY)
						delay = MAX_DELAY;

                    repeat++;
					m_retries++;
                }
            }
            t.saveChanges();
            return newFolder;
        }
        finally {
            t.endTransaction();
        }
    }

    /**
     * Works like newFolder but creates a project, and also puts the configuration path into the
     * attribute table when it is given; the table has room for all three attributes.
     */
    public VmProject newProject(String name, PvcsContainer parent, String workPath, String archiveDir, String configPathName)
        throws PvcsLockedByOtherException, PvcsIdCreationException, PvcsNonUniqueNameException,
               PvcsTypeNotFoundException, PvcsBadChildTypeException, PvcsEntityCreationException,
               PvcsIoException, IOException {
        PvcsTransactionIo t = parent.getTransaction();
        t.beginTransaction();
        try {
            int repeat = 1;
            long delay = INITIAL_DELAY;
            boolean repeatLoop = true;
            VmProject newProject = null;
            Hashtable hashtable = new Hashtable(3);
            if(workPath != null) {
                hashtable.put(WorkPathAttribute.WORKPATHID, workPath);
            }
            if(archiveDir != null) {
                hashtable.put(ArchiveDirAttribute.ARCHIVEDIRID, archiveDir);
            }
            if(configPathName != null) {
                hashtable.put(VmTypeManager.CONFIG_PATH, configPathName);
            }
            while(repeatLoop) {
                try {
                    // The parent's createChild returns a generic entity, which VmTypeManager
                    // converts to a VmProject.
                    newProject = VmTypeManager.getVmProject(parent.createChild(PvcsTypeManager.PROJECT_TYPEID, name, hashtable));
                    repeatLoop = false;
                }
                catch(PvcsLockedByOtherException io) {
                    if(repeat == MAX_REPEAT) {
                        throw io;
					}

                    try {
						Thread.currentThread();
						Thread.sleep(delay);
                    }
                    catch(InterruptedException ex) { }

					delay *= BACKOFF_FACTOR;
					if (delay > MAX_DELAY)
						delay = MAX_DELAY;

                    repeat++;
					m_retries++;
                }
            }
            t.saveChanges();
            return newProject;
        }
        finally {
            t.endTransaction();
        }
    }

    /**
     * Removes the entity from the given container inside that container's transaction, with the
     * same lock-conflict retry and backoff as the create methods. saveChanges is skipped if the
     * 50th attempt rethrows.
     */
    public void removeChild(PvcsContainer pvcscontainer, PvcsEntity pvcsentity)
        throws PvcsLockedByOtherException, PvcsIoException, IOException {
        PvcsTransactionIo t = pvcscontainer.getTransaction();
        t.beginTransaction();
        try {
            int repeat = 1;
            long delay = INITIAL_DELAY;
            boolean repeatLoop = true;
            while(repeatLoop) {
                try {
                    // A lock conflict here leaves the entity in place, so the next attempt tries
                    // the same removal again.
                    pvcscontainer.removeChild(pvcsentity);
                    repeatLoop = false;
                }
                catch(PvcsLockedByOtherException io) {
                    if(repeat == MAX_REPEAT) {
                        throw io;
					}

                    try {
						Thread.currentThread();
						Thread.sleep(delay);
                    }
                    catch(InterruptedException ex) { }

					delay *= BACKOFF_FACTOR;
					if (delay > MAX_DELAY)
						delay = MAX_DELAY;

                    repeat++;
					m_retries++;
                }
            }
            t.saveChanges();
        }
        finally {
            t.endTransaction();
        }
    }


}
