/*
 * Loads a directory's files into a FileGrid on a singleton thread that the constructor starts,
 * with a wait cursor on the owner dialog in the meantime. The grid is cleared, told the thread has
 * started, and then loaded; afterwards it is told either threadStopped or threadInterrupted.
 */
package pvcs.gui;

import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFilenameFilter;

class ContentGridThread extends SingletonThread 
{
	/**
	 * One data object shared by every instance and passed to the base constructor.
	 */
	static SingletonThreadData c_threadData = new SingletonThreadData();

    String m_directory;
    FileGrid m_grid;
    boolean m_interrupted;

	boolean m_addFiles;
    FileChooserDialog m_owner;

    PvcsFilenameFilter m_filter;

    public ContentGridThread( FileGrid grid, String directory, PvcsFilenameFilter filter, boolean addFiles, FileChooserDialog owner)
    {
		super( c_threadData );
		m_grid = grid;
		m_filter = filter;
		m_directory = directory;
		m_addFiles = addFiles;
		m_owner = owner;
		m_interrupted = false;
		start(I18n.getStr( this, "FILE_LOADER_THREAD_TITLE", "File_Loader" ));
	}

    protected void runImplementation()
    {
		// Set mouse to hourgrass
		PvcsUtility.setComponentCursor( m_owner, 3 );
		m_owner.setWaitCursor();

		try
		{
	        // Clear the old data from the grid
		    m_grid.clear();

	        m_grid.threadStarted();

	        m_grid.loadFiles( m_directory, m_filter, m_addFiles, true );

		}
		catch(ThreadDeath t)
		{
			// Records the ThreadDeath so the finally block reports threadInterrupted instead of
			// threadStopped; rethrowing it lets the thread actually end.
			m_interrupted = true;
                throw t;
		}
		finally
		{
		    // Restore the arrow cursor
			m_owner.setArrowCursor();

			if( m_interrupted == false ) 
				m_grid.threadStopped();
			else
				m_grid.threadInterrupted();
		}
    }
}
