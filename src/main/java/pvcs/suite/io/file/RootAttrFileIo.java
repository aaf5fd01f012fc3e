package pvcs.suite.io.file;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.BaseId;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.Debug;
import pvcs.util.FileSequenceNumber;
import pvcs.util.SecondaryFileSequenceNumber;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

/**
 * Provides I/O for the root attributes. This object coordinates with
 * EntityFileIo objects to perform file I/O.
 */
public class RootAttrFileIo extends EntityFileIo
{

	//----------------------------------------------------------------------------
	//								Overrides

	/**
	 * Performs actual streaming of entity data to the file system. If some attributes
	 * need to be saved, then the root attributes are streamed out.
	 */
	public void saveChanges()
		throws PvcsIoException, IOException
	{
		if ( Debug.getMode() >= Debug.VERBOSE )
		{
			Debug.println("==== SAVE CHANGES for: "+m_entity.getPvcsEntity().getName());
		}

		// ATTRIBUTES_CHANGED marks pending attribute changes
		if ( (getSaveOps() & PvcsTransactionHelper.ATTRIBUTES_CHANGED) != 0 )
		{
			// Attribute changes are written to disk before the superclass saves the rest of the
			// entity.
			FileIo.streamOutRoot(FileIo.getDirPathAsFile(m_entity), m_entity);
			showAttributeChanges();
		}
		super.saveChanges();
	}

	//----------------------------------------------------------------------------
	//								Overridables

	public PvcsSemaphore createSemaphore()
		throws PvcsLockedByOtherException
	{
		//guarantee threadsafe
		synchronized (Mutex.mutex)
		{
			try
			{
				// The effective UID is used only for building the lock file; the finally block
				// always switches back to the real UID, even when construction throws.
				SetUID.switchToEffectiveUID();

				PvcsFile dirPathFile = FileIo.getDirPathAsFile(m_entity);
				PvcsFile file = null;

				// Root attribute saves lock pvcsroot.lck and all other saves lock pvcsproj.lck, so
				// the two kinds of save do not block each other.
				if ( (getSaveOps() & PvcsTransactionHelper.ATTRIBUTES_CHANGED) != 0 )
				{
					file = new PvcsFile(dirPathFile, "pvcsroot.lck");
				}
				else
				{
					file = new PvcsFile(dirPathFile, "pvcsproj.lck");
				}

				return new FileSemaphore(file, m_entity.getPvcsEntity());
			}
			finally
			{
				SetUID.switchToRealUID();
			}
		}
	}

	/**
	 * Returns the ID for the root, which always has revision 1.
	 *
	 */
	public PvcsId newId()
	{
		return genId();
	}

	/**
	 * Generates the root ID with revision 1.
	 */
	public PvcsId genId()
	{
		PvcsProjectRoot projectRoot = getPvcsProjectRoot();
		// The result is discarded; the call is kept only for any side effect getRootPath may have.
		projectRoot.getRootPath();

		// Every root gets revision 1, so repeated calls return equal IDs for the same locator.
		return new BaseId( projectRoot.getLocator(), new Long(1L) );
	}


	//----------------------------------------------------------------------------
	//								Lock Mechanism

   public long lastModifiedAttributes()
	{
		return getAttrSequenceNumber().lastModified();
	}

	public FileSequenceNumber getAttrSequenceNumber()
	{
		// The sequence number is created lazily once and reused, tracking pvcsroot.ser in the root
		// directory.
		if ( m_attrSequenceNum == null )
		{
			PvcsFile dirPathFile = FileIo.getDirPathAsFile(m_entity);
			PvcsFile nameFile = new PvcsFile(dirPathFile, "pvcsroot.ser");

			m_attrSequenceNum =
				new SecondaryFileSequenceNumber(nameFile,
																						dirPathFile);
		}

		return m_attrSequenceNum;
    }


	public void loadAttributes()
	{
		try
		{
			FileIo.streamInRoot(
					FileIo.getDirPathAsFile(m_entity),
					m_entity
				);
			// The modification stamp is recorded after a successful read so later calls can tell
			// whether the cached attributes are stale.
			m_lastCachedAttributes = lastModifiedAttributes();
		}

		//rethrow fatals, wrap the others
		catch (ThreadDeath e)
		{
			// ThreadDeath is rethrown unchanged so thread termination is not turned into a load
			// error.
			throw e;
		}
		catch (Throwable e)
		{
			// Any other failure, including runtime errors, is reported as a PvcsLoadException.
			throw new PvcsLoadException(e);
		}
	}

	protected PvcsProjectRoot getPvcsProjectRoot()
	{
		return PvcsTypeManager.getPvcsProjectRoot(m_entity);
	}

	protected void obtainLock() throws PvcsLockedByOtherException
	{
		// ATTRIBUTES_CHANGED is the same bit that saveChanges and createSemaphore test for root
		// attribute changes.
		lock(PvcsTransactionHelper.ATTRIBUTES_CHANGED);
	}

}
