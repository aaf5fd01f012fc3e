package pvcs.vm.vms;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.system.PvcsConnection;
import pvcs.util.CollectionHelper;
import pvcs.util.SerializableEnumeration;
import pvcs.util.WhichOS;
import pvcs.vm.param.ArchiveInfo;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutFlags;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.ExtendedAttribute;
import pvcs.vm.param.LockFlags;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogFlags;
import pvcs.vm.param.LogInfo;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.VersionFlags;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.workitem.PvcsWorkItem;

/**
 * Implements {@link VmsArchive}
 * and implements: {@link VmsArchiveUtil}, {@link VmsArchiveData} and {@link VmsArchiveCmd}.
 * @see VmsArchive
 * @see VmsArchiveUtil
 * @see VmsArchiveData
 * @see VmsArchiveCmd
 */
public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData, VmsArchiveCmd {

	private int m_archiveHandle;
	private PvcsConnection m_connection;
	private DaemonClient m_daemonClient;

	/**
	 * Check-out a revision of this archive according to the options set in the CheckOutCmdOptions.
	 * 
	 * @param options all the options for the check-out
	 * @return struct containing return information about the current check-out action
	 */
	public CheckOutInfo checkOut(CheckOutCmdOptions options)
			throws
			PvcsFileSystemAccessDeniedException,
			VmAccessViolationException,
			PvcsFileSystemFileAlreadyExistsException,
			VmNoSuchArchiveException,
			PvcsFileSystemInvalidFilenameException,
			PvcsFileSystemFileBusyException,
			VmRevisionIsAlreadyLockedException,
			VmNoSuchRevisionException,
			PvcsActionCancelledByUserException,
			VmArchiveOpenedReadOnlyException,
			PvcsException {

		// Stays null unless one of the two paths completes without throwing.
		CheckOutInfo info = null;
		PvcsWorkItem wi = options.getComputedWorkItem();
		StringBuffer tempFileName = new StringBuffer();
		StringBuffer revision = new StringBuffer();
		StringBuffer user = new StringBuffer();
		StringBuffer configuration = new StringBuffer();
		StringBuffer workFile = new StringBuffer();
		StringBuffer lineEnding = new StringBuffer();
		Date date = new Date();
		StringBuffer temporaryFilename = new StringBuffer();
		StringBuffer tempDir = new StringBuffer();
		CheckOutFlags flags = new CheckOutFlags();
		FileAttributeFlags attrFlags = new FileAttributeFlags();
		boolean enableDaemon = WhichOS.useDaemons();

		// The buffers, date and flags are filled from the options here; both paths below read the
		// values only through toString() or getFlags(), so any mapping must finish before the
		// branch.
		mapArgsForCheckOut(options, tempFileName, revision, user, configuration, workFile, lineEnding, date,
			temporaryFilename, tempDir, attrFlags, flags);

		try {
			// The daemon path runs the request out of process and takes no local mutex; the
			// in-process path must serialize on Mutex.mutex because every native call in this
			// class shares that one lock.
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				// The access database path is resolved before the request because the daemon
				// receives it as an argument rather than looking it up itself.
				String dbPath = configParams.getAccessDbPath(options.m_context, false);

				// Callbacks are enabled before the daemon call so that triggers fired during the
				// check-out are delivered.
				enableEventTriggerCallbacks(options, enableDaemon);
				info = m_daemonClient.PvcsGetRevisionCS(options.m_archiveLoc,
					tempFileName.toString(),
					revision.toString(),
					user.toString(),
					configuration.toString(),
					workFile.toString(),
					lineEnding.toString(),
					date,
					temporaryFilename.toString(),
					tempDir.toString(),
					flags, options, dbPath, attrFlags.getFlags());
			} else {
				// All native archive calls in this class hold Mutex.mutex; enteredMutex and
				// leavingMutex always run as a pair inside it, with leavingMutex in a finally
				// block so the log object is released on every exit.
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						// Callbacks are enabled only after the mutex is held, so triggers from
						// another thread's call cannot be mixed with this one.
						enableEventTriggerCallbacks(options, enableDaemon);

						info = PvcsGetRevisionCS(tempFileName.toString(),
							revision.toString(),
							user.toString(),
							configuration.toString(),
							workFile.toString(),
							lineEnding.toString(),
							date,
							temporaryFilename.toString(),
							tempDir.toString(),
							flags, attrFlags.getFlags());
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			// The message names the temporary file name mapped from the options, not the archive
			// location.
			String msg = I18n.getStr(this,
				"ARCHIVEFILE_E_CHECKOUT",
				"Check-out <{0}>.",
				tempFileName.toString());

			// The I/O error is rethrown with the check-out message added.
			throwAdditionalInfo(e, msg);

		} catch (VmNoSuchVersionLabelInArchiveException e) {
			// An empty version label is reported with the configured default value instead.

			VmNoSuchVersionLabelInArchiveException scope = e;

			// Only a null or empty label is replaced; a non-empty label is rethrown in the
			// original exception unchanged, so the caller still sees which label was missing.
			String versionName = e.getVersionLabel();
			if (versionName == null || versionName.length() == 0) {
				// The replacement exception keeps the archive name from the original and carries
				// the configured value as the label, so the report never shows an empty label.
				String v = Configuration.getValueStatic(34, false).toString();
				scope = new VmNoSuchVersionLabelInArchiveException(e.getArchiveName(), v);
			}

			throw scope;
		} finally {
			// On the daemon path the callbacks and the work item are not closed here; cleanup
			// applies only to the in-process path, which opened them under the mutex.
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
				// The work item from the options is closed even when the check-out throws, so a
				// failed check-out does not leave its file open.
				wi.closeFile();
			}
		}

		return info;
	}

	/**
	 * Applies the miscellaneous data of the options to this archive.
	 */
	public Integer modifyArchive(ModifyArchivesCmdOptions options)
			throws
			PvcsFileSystemAccessDeniedException,
			VmAccessViolationException,
			PvcsFileSystemFileAlreadyExistsException,
			VmNoSuchArchiveException,
			PvcsFileSystemInvalidFilenameException,
			PvcsFileSystemFileBusyException,
			VmRevisionIsAlreadyLockedException,
			VmNoSuchRevisionException,
			PvcsActionCancelledByUserException,
			VmArchiveOpenedReadOnlyException,
			PvcsException {

		int retval = 0;

		try {
			// This method always takes the in-process path, whatever WhichOS.useDaemons() returns.
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex(options);
				try {
					enableEventTriggerCallbacks(options, false);
					retval = ModifyArchive(m_archiveHandle, options.getVcsMiscData());
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
		} finally {
			// Callbacks are disabled in every case, including after an exception.
			disableEventTriggerCallbacks(options);
		}
		// The native result code is returned boxed, and is 0 if the call never set it.
		return new Integer(retval);
	}

	/**
	 * Add extended revision attributes to a revision.
	 */
	public void putExtRevAttribute(String revision, Vector attributes)
			throws
			VmAccessViolationException,
			VmNoSuchArchiveException,
			VmEmptyArchiveException,
			VmNoSuchRevisionException,
			VmInvalidParameterException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				// The string passed to enteredMutex names the operation for the log object.
				ArchiveLogObject logObj = enteredMutex("putExtRevAttribute");
				try {
					PvcsPutExtRevAttribute(revision, attributes);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			// The I/O error is rethrown with added information.
			throwAdditionalInfo(e);
		}
	}


	/**
	 * Returns an extended attribute of a revision.
	 */
	public ExtendedAttribute getExtRevAttribute(String attributeName, String revision)
			throws
			VmAccessViolationException,
			VmNoSuchArchiveException,
			VmNoSuchRevisionException,
			VmNoSuchExtendedAttributeForRevisionException,
			VmInvalidParameterException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		ExtendedAttribute retval = null;
		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("getExtRevAttribute");
				try {
					retval = PvcsGetExtRevAttribute(attributeName, revision);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}
		return retval;
	}

	/**
	 * Change the name of a work item for the current archive.
	 */
	public void setWorkItemName(String newWorkItem)
			throws
			VmAccessViolationException,
			VmInvalidParameterException,
			VmArchiveOpenedReadOnlyException,
			VmNoSuchArchiveException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("setWorkItemName");
				try {
					// The current archive info is read and written back under the same lock, so
					// only the work item name changes and no other thread can change the info in
					// between.
					ArchiveInfo oldArchiveInfo = PvcsGetArchiveInfo();
					PvcsChangeArchiveInfo(oldArchiveInfo, newWorkItem);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}

	}

	/**
	 * Get latest checkin time.
	 */
	public Date getLastCheckinTime()
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// Read through the pure Java archive reader, with no mutex and no native call.
		return getPureJavaArchiveFile().getLastCheckinTime();
	}

	/**
	 * Get the size of the trunk tip.
	 */
	public Integer getTrunkTipSize()
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		return getPureJavaArchiveFile().getTrunkTipSize();
	}

	/**
	 * Reads archive info through the pure Java reader; getArchiveInfoJNI reads the same data
	 * through the native library under the mutex.
	 */
	public ArchiveInfo getArchiveInfo()
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		return getPureJavaArchiveFile().getArchiveInfo();
	}

	/**
	 * Get the archive info through the native library.
	 */
	public ArchiveInfo getArchiveInfoJNI()
			throws
			VmAccessViolationException,
			VmNoSuchArchiveException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		ArchiveInfo retval = null;
		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("getArchiveInfoJNI");
				try {
					retval = PvcsGetArchiveInfo();
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}

		return retval;
	}

	/**
	 * Change the archive info, keeping the current work item name.
	 */
	public void changeArchiveInfo(ArchiveInfo newInfo)
			throws
			VmInvalidParameterException,
			VmNoSuchArchiveException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("changeArchiveInfo");
				try {
					// getWorkItemName() is called while the mutex is held, so the name written
					// back is read inside the same locked section.
					PvcsChangeArchiveInfo(newInfo, getWorkItemName());
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}
	}

	/**
	 * Change the archive info and the work item name.
	 */
	public void changeArchiveInfo(ArchiveInfo newInfo, String workItem)
			throws
			VmInvalidParameterException,
			VmNoSuchArchiveException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("changeArchiveInfo");
				try {
					// Unlike the overload above, the caller supplies the work item name, which
					// replaces the current one.
					PvcsChangeArchiveInfo(newInfo, workItem);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Enumeration getRevisionInfo(RevInfoFlags flags)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// The pure Java variants throw only corrupt-archive and I/O exceptions; the JNI variants
		// below report archive errors through the Vm and Pvcs exceptions.
		return getPureJavaArchiveFile().getRevisionInfo(flags);
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Enumeration getRevisionInfoJNI(RevInfoFlags flags)
			throws
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		Vector v = null;

		StringBuffer rev = new StringBuffer();
		// The revision passed on is an empty string, which asks for every revision rather than
		// one.
		rev.setLength(0);

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionInfoJNI");

			try {
				v = PvcsGetRevisionInfo(rev.toString(), flags);
			} finally {
				leavingMutex(logObj);
			}
		}
		return v.elements();
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Vector getRevisionInfoV(RevInfoFlags flags)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// Copies the enumeration into a new Vector, so the caller receives a Vector rather than a
		// live enumeration.
		return CollectionHelper.createVector(getPureJavaArchiveFile().getRevisionInfo(flags));
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Vector getRevisionInfoVJNI(RevInfoFlags flags)
			throws
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		Vector v = null;

		StringBuffer rev = new StringBuffer();
		rev.setLength(0);

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionInfoVJNI");

			try {
				v = PvcsGetRevisionInfo(rev.toString(), flags);
			} finally {
				leavingMutex(logObj);
			}
		}
		return v;
	}
	
	/**
	 * Get data for the given revision in the given format.
	 */
	public Enumeration getRevisionInfo(String revision, RevInfoFlags flags)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		return getPureJavaArchiveFile().getRevisionInfo(revision, flags);
	}

	/**
	 * Get data for the given revision in the given format.
	 */
	public Enumeration getRevisionInfoJNI(String revision, RevInfoFlags flags)
			throws
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		Vector retval = null;

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionInfoJNI");
			try {
				 // Unlike the all-revisions form, the caller's revision is passed straight
				 // through.
				 retval = PvcsGetRevisionInfo(revision, flags);
			} finally {
				leavingMutex(logObj);
			}
		}

		return retval.elements();
	}
	
	/**
	 * Get data for one specific revision.
	 */
	public RevDetail getRevisionDetail(String revision)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		return getPureJavaArchiveFile().getRevisionDetail(revision);
	}

	/**
	 * Get data for one specific revision.
	 */
	public RevDetail getRevisionDetailJNI(String revision)
			throws
			VmEmptyArchiveException,
			VmNoSuchRevisionException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		RevDetail retval = null;
		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionDetailJNI");
			try {
				// Uses the second native revision query, which returns one RevDetail rather than a
				// Vector.
				retval = PvcsGetRevisionInfo2(revision);
			} finally {
				leavingMutex(logObj);
			}
		}

		return retval;
	}

	/**
	 * Get lock information of an archive.
	 */
	public Enumeration getLockInfo(String revision, Vector data)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		return getPureJavaArchiveFile().getLockInfo(revision, data);
	}

	/**
	 * Get lock information of an archive.
	 */
	public Enumeration getLockInfoJNI(String revision, Vector dataDesc)
			throws
			VmInvalidParameterException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			VmNoSuchRevisionException,
			VmRevisionIsNotLockedException,
			VmEmptyArchiveException,
			PvcsException {

		SerializableEnumeration retval = null;
		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getLockInfoJNI");
			try {
				Vector v = PvcsGetLockInfo(revision, dataDesc);
				// The Vector is wrapped while the lock is still held; the result is serializable
				// so it can be passed across a connection.
				retval = new SerializableEnumeration(v);
			} finally {
				leavingMutex(logObj);
			}
		}
		return retval;
	}

	/**
	 * Get lock information of an archive.
	 */
	public Enumeration getLockInfo2JNI(String revision, Vector dataDesc, LockFlags flags)
			throws
			VmInvalidParameterException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			VmNoSuchRevisionException,
			VmRevisionIsNotLockedException,
			VmEmptyArchiveException,
			PvcsException {

		Enumeration e = null;

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getLockInfo2JNI");
			try {
				// The enumeration is taken inside the lock, so the Vector returned by
				// PvcsGetLockInfo2 is already complete when the lock is released.
				e = PvcsGetLockInfo2(revision, dataDesc, flags).elements();
			} finally {
				leavingMutex(logObj);
			}
		}

		return e;
	}

	/**
	 * Assign a version label according to the options.
	 */
	public void assignVersionLabel(AssignVersionLabelCmdOptions options)
			throws
			VmAccessViolationException,
			VmArchiveOpenedReadOnlyException,
			PvcsFileSystemFileBusyException,
			VmNoSuchRevisionException,
			VmNoSuchVersionLabelInArchiveException,
			PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException,
			PvcsException {

		StringBuffer tipRev = new StringBuffer();
		StringBuffer scmVersionLabel = new StringBuffer();
		VersionFlags flags = new VersionFlags();
		boolean enableDaemon = WhichOS.useDaemons();

		// Maps the label options into a tip revision, a label and flags; the flags decide what the
		// native call does with the label.
		mapArgsForAssignVersionLabel(options, tipRev, scmVersionLabel, flags);

		try {
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				String dbPath = configParams.getAccessDbPath(options.m_context, false);
				enableEventTriggerCallbacks(options, enableDaemon);
				// The daemon receives the archive location, the options and the database path,
				// which the in-process call does not need because it uses this archive's open
				// handle.
				m_daemonClient.PvcsAssignVersion(options.m_archiveLoc, tipRev.toString(), scmVersionLabel.toString(),
					flags, options, dbPath);
			} else {
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						enableEventTriggerCallbacks(options, enableDaemon);
						PvcsAssignVersion(tipRev.toString(), scmVersionLabel.toString(), flags);
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			// Callbacks are disabled only on the in-process path, matching checkOut.
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
			}
		}
	}

	/**
	 * Works like assignVersionLabel, with the arguments mapped for renaming.
	 */
	public void renameVersionLabel(RenameVersionLabelCmdOptions options)
			throws
			VmAccessViolationException,
			VmArchiveOpenedReadOnlyException,
			PvcsFileSystemFileBusyException,
			VmNoSuchRevisionException,
			VmNoSuchVersionLabelInArchiveException,
			PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException,
			PvcsException {

		StringBuffer tipRev = new StringBuffer();
		StringBuffer scmVersionLabel = new StringBuffer();
		VersionFlags flags = new VersionFlags();
		boolean enableDaemon = WhichOS.useDaemons();

		// Rename reuses PvcsAssignVersion; only this mapping differs, so the flags must select
		// renaming.
		mapArgsForRenameVersionLabel(options, tipRev, scmVersionLabel, flags);
		try {
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				String dbPath = configParams.getAccessDbPath(options.m_context, false);
				enableEventTriggerCallbacks(options, enableDaemon);

				// The same daemon entry point as assignment; the mapped flags select the
				// operation.
				m_daemonClient.PvcsAssignVersion(options.m_archiveLoc, tipRev.toString(), scmVersionLabel
					.toString(), flags, options, dbPath);
			} else {
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						enableEventTriggerCallbacks(options, enableDaemon);
						PvcsAssignVersion(tipRev.toString(), scmVersionLabel.toString(), flags);
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
			}
		}
	}

	public void removeVersionLabel(RemoveVersionLabelCmdOptions options)
			throws
			VmAccessViolationException,
			VmArchiveOpenedReadOnlyException,
			PvcsFileSystemFileBusyException,
			VmNoSuchRevisionException,
			VmNoSuchVersionLabelInArchiveException,
			PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException,
			PvcsException {

		StringBuffer tipRev = new StringBuffer();
		StringBuffer scmVersionLabel = new StringBuffer();
		VersionFlags flags = new VersionFlags();
		boolean enableDaemon = WhichOS.useDaemons();

		// Removal also goes through PvcsAssignVersion; the mapped flags must select removal.
		mapArgsForRemoveVersionLabel(options, tipRev, scmVersionLabel, flags);

		try {
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				String dbPath = configParams.getAccessDbPath(options.m_context, false);
				enableEventTriggerCallbacks(options, enableDaemon);

				// The same daemon entry point as assignment; the mapped flags select the
				// operation.
				m_daemonClient.PvcsAssignVersion(options.m_archiveLoc, tipRev.toString(), scmVersionLabel
					.toString(), flags, options, dbPath);
			} else {
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						enableEventTriggerCallbacks(options, enableDaemon);
						PvcsAssignVersion(tipRev.toString(), scmVersionLabel.toString(), flags);
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
			}
		}
	}

	public LogInfo log(LogCmdOptions options)
			throws
			PvcsActionCancelledByUserException,
			PvcsFileSystemAccessDeniedException,
			PvcsFileSystemFileBusyException,
			PvcsFileSystemInvalidFilenameException,
			VmAccessViolationException,
			VmInvalidDateException,
			VmInvalidParameterException,
			VmInvalidRedirectionSpecificationException,
			VmNoSuchArchiveException,
			VmNoSuchRevisionException,
			PvcsException {

		Object retval = null;
		StringBuffer revision = new StringBuffer();
		StringBuffer labelPrefix = new StringBuffer();
		Vector labels = new Vector();
		Vector branches = new Vector();
		Vector authors = new Vector();
		Vector logDates = new Vector();
		StringBuffer beginDate = new StringBuffer();
		StringBuffer endDate = new StringBuffer();
		LogFlags flags = new LogFlags();

		// Fills the buffers, the vectors and the flags from the options before the native call
		// reads them.
		mapArgsForLog(options, revision, labelPrefix, labels, branches, authors, logDates, beginDate, endDate, flags);

		// The output work item is taken before the lock so that the finally block below can close
		// it on every path.
		PvcsWorkItem workItem = options.getOutputFile();
		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex(options);
				try {
					// The log is written to the output work item from the options; nothing is
					// returned from this call.
					PvcsLog(revision.toString(), labelPrefix.toString(), labels, branches, authors, logDates, beginDate
						.toString(), endDate.toString(), flags);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			// Closed even when the log fails, so the output file is never left open.
			workItem.closeFile();
		}

		// The returned LogInfo is not filled in.
		return new LogInfo();
	}
}
