package pvcs.test;

import java.io.File;

import pvcs.i18n.MsgProcessor;
import pvcs.i18n.PvcsLogger;

/**
 * ValidateThread class<p>
 *
 * This thread runs one validation scenario with the
 * shared validator.
 */
class ValidateThread extends Thread {

    protected ThreadedValidateOptions m_options;
    /**
     * Static, so the last thread constructed sets the validator for every thread; all threads also
     * lock on it.
     */
    protected static ThreadedValidate m_validator;
    protected boolean m_first;
    /**
     * Static and shared; each new thread resets it to the full thread count, so every thread must
     * be built before any of them starts.
     */
    protected static int m_threadsRunning;

    public ValidateThread(ThreadedValidateOptions options, ThreadedValidate validator) {
	try {
	    // Each thread works on its own copy, so setDir in runUniqueDirs does not change the other
	    // threads' directory.
	    m_options = (ThreadedValidateOptions) options.clone();
	}
	catch (CloneNotSupportedException e) {
	    // can't happen really ...
	}
	m_validator = validator;
	m_first = false;
	m_threadsRunning = options.getThreads();
    }

    public void run() {

	String name = Thread.currentThread().getName();
	int scenario = m_options.getScenario();

	try {

	    switch (scenario) {
	    case ThreadedValidateOptions.SCENARIO_UNIQUE_DIRS:
		runUniqueDirs();
		break;
	    case ThreadedValidateOptions.SCENARIO_EXISTING_ITEMS:
		runExistingItems();
		break;

	    default:
		break;
	    }
	    
	    System.out.println(name + " successful");
	}
	catch (Throwable e) {
	    // Locking on the shared validator keeps the failure line and its stack trace together,
	    // without other threads' output in between.
	    synchronized(m_validator) {
		String errorMsg = "TEST FAILED: " + name;
		System.out.println(errorMsg);
		PvcsLogger.getErrorLog().showWithStack(e, errorMsg, MsgProcessor.ERROR);
	    }
	}

    }

    /*
     * Runs the validation in a directory of its own,
     * named after the current thread
     */
    public void runUniqueDirs() throws Exception {

	String name = Thread.currentThread().getName();
	String dir = m_options.getDir();

	try {

	    // One subdirectory per thread, e.g. "/tmp/t" + separator + "Thread-3", so the threads
	    // never touch each other's files.
	    dir =  m_options.getDir() + File.separatorChar + name;
	    m_options.setDir(dir);

	    m_validator.validate(m_options);

	}
	finally {

	    // decrement thread counter
	    synchronized(m_validator) {
		// Updated under the validator lock, because every thread decrements the same static
		// counter.
		m_threadsRunning--;
	    }

	    if (!m_options.isOption(ThreadedValidateOptions.KEEP))
		Validate.deleteDirs(dir);
	}

    }

    /*
     * Runs the validation against roots shared by all threads;
     * the first thread builds the roots and cleans them up at the end
     */
    public void runExistingItems() throws Exception {

	try {
	    
	    // Get existing roots
	    synchronized(m_validator) {
		// The first thread to get the lock finds no roots and builds them; later threads see them
		// built and go straight to validation.
		if (m_validator.getRoots() == null) {
		    m_first = true;
		    m_validator.buildRoots(m_options);
		    if (!m_options.isOption(ThreadedValidateOptions.QUIET)) {
			System.out.println("-----------------------------------");
			System.out.println("-     Let the races begin ...     -");
			System.out.println("-----------------------------------");
		    }
		}
	    }

	    m_validator.validateExistingItems(m_options);
	    
	}
	finally {
	    // decrement thread counter
	    synchronized(m_validator) {
		m_threadsRunning--;
	    }

	    // Only the thread that built the roots cleans up, and only after every other thread has
	    // finished with them.
	    if (m_first && !m_options.isOption(ThreadedValidateOptions.KEEP)) {

		// This read is not under the lock, so it is polled every 500 ms until the other threads'
		// decrements bring it to zero.
		while (m_threadsRunning > 0) {
		    try {
			if (!m_options.isOption(ThreadedValidateOptions.QUIET))
			    System.out.println(m_threadsRunning + " other threads still working, pausing...");
			Thread.sleep(500);
		    }
		    catch (InterruptedException e) {
			// do nothing ...
		    }
		}

		// Try to clean up
		if (!m_options.isOption(ThreadedValidateOptions.QUIET))
		    System.out.println("----- Removing files created in test -----");
		// Archived items are removed before their directories are deleted.
		m_validator.cleanRoots(m_options);
		Validate.deleteDirs(m_validator.getRootDir(m_options));
		Validate.deleteDirs(m_validator.getArchDir(m_options));
		Validate.deleteDirs(m_validator.getWorkDir(m_options));
	    }
	}

    }
}
