/*
 * Background loader that refills a FileGrid with a directory's files under a wait cursor. Every
 * instance shares one static SingletonThreadData, and the constructor starts the thread itself
 * after all fields are set. runImplementation clears existing rows, brackets the load with the
 * grid's threadStarted and threadStopped calls, and restores the owner's arrow cursor in a finally
 * block so a failed load still resets it.
 */
package pvcs.applet.ui;

import java.awt.Cursor;
import java.io.FilenameFilter;

import pvcs.applet.uibase.AppletUtility;
import pvcs.applet.uibase.SingletonThread;
import pvcs.applet.uibase.SingletonThreadData;

	//////////////////
	// CLASS THREAD //
	//////////////////

	class ContentGridThread extends SingletonThread
	{
		static SingletonThreadData c_threadData = new SingletonThreadData();

		FileGrid			m_grid;
		String				m_directory;
		FilenameFilter	    m_filter;
		boolean				m_addFiles;
		FileChooserDialog   m_owner;

	    public ContentGridThread(FileGrid grid, String directory, FilenameFilter filter,
                                    boolean addFiles, FileChooserDialog owner)
		{
			super(c_threadData);
			m_grid      = grid;
			m_filter    = filter;
			m_directory = directory;
			m_addFiles  = addFiles;
			m_owner     = owner;
			start("File_Loader");
		}
		protected void runImplementation()
		{
            AppletUtility.setComponentCursor(m_owner, Cursor.WAIT_CURSOR);
            m_owner.setWaitCursor();

			try
			{
				if ( m_grid.getRows() > 0 )
					m_grid.clear();
				m_grid.threadStarted();
				m_grid.loadFiles(m_directory, m_filter, m_addFiles, true);
 			}
            finally
            {
			    m_owner.setArrowCursor();
			    m_grid.threadStopped();
            }
		}
	}
