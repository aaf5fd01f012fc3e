/*
 * Keeps the registry of member user ids for a project's pvcsuser area: an allusers file holding a
 * change counter and two tables that map each exact-case user id to its PvcsId and to a per-member
 * directory name, plus one attribute file per member. loadMembers reads that file into the two
 * hashtables and rebuilds a case-folded tree of trunk, branches and elements, so lookups can run
 * by exact id or ignoring case, as the root project's UserIdCaseState decides. Member attributes
 * are read on demand and cached, and saveChanges writes changed member files, applies deletes and
 * additions to the tables and tree, then rewrites allusers with a bumped counter. The tables, the
 * tree and the member cache are shared state that the add and delete helpers keep in step.
 */
package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.UserIdCaseState;
import pvcs.suite.io.AdminIo;
import pvcs.util.DebugCounters;
import pvcs.util.FileSequenceNumber;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

/**
 * Class to write to or interact with a file server's allusers file.
 */
public class AdminFileIo extends AdminIo {
	
	/**
	 * Directory under the entity's directory path that holds the allusers file, its .ser and .lck
	 * siblings and one subdirectory per member.
	 */
	public static final String ALL_USERS_DIR = "pvcsuser";
	
	public static final String ALL_USERS_FILE_NAME = "allusers";	
	
	/**
	 * Created on first use by getMembersSequenceNumber and set from m_lastCachedMembers after each
	 * load or save.
	 */
	protected FileSequenceNumber m_membersSequenceNum;
	
	
	/**
	 * Keyed by exact-case user id; replaced wholesale by loadMembers and edited in place by
	 * addUserId and deleteUserId.
	 */
	private Hashtable m_hUserIdToPvcsId = null;
	private Hashtable m_hUserIdToDirName = null;
	
	/**
	 * Case-folded index over the two tables; rebuilt from them by loadMembers and kept in step by
	 * the add and delete helpers.
	 */
	private UserIdTreeTrunk m_oUserIdTreeTrunk = null;

	
	public AdminFileIo() {
		m_hUserIdToPvcsId = new Hashtable();
		m_hUserIdToDirName = new Hashtable();
		
		m_oUserIdTreeTrunk = new UserIdTreeTrunk();
	}
	
	/**
	 * Reads allusers under the entity lock and swaps in the counter, both tables and a fresh tree;
	 * the loop body runs once. When the file cannot be opened the method returns and the current
	 * tables stay as they are, which after construction means empty. ThreadDeath is rethrown so a
	 * stopped thread still stops, and any other failure, including a bad cast of the returned
	 * array, becomes a PvcsLoadException.
	 */
	public void loadMembers() {
	    Object[] params = null;
	    Hashtable hUserIdsToPvcsId;
	    Hashtable hUserIdsToDirName;
	    Long lastCachedMembers;
	    
		for (int i = 0; i < 1; i++) {
			try {
			    params = new Object[0];
				
				synchronized (m_entity) {
	                InputStream inStream = FileIo.openFileRead(allusersDir(), ALL_USERS_FILE_NAME);            
                				    
					if (inStream == null) {
                        return;
					}

					// The array is read as the counter Long at index 0, then the id-to-PvcsId
					// table at 1 and the id-to-directory table at 2.
					params = FileIo.streamInAllMembers(
							inStream, m_entity.getPvcsContainer());
					inStream.close();
				}
				
				lastCachedMembers = (Long) params[0];
				hUserIdsToPvcsId = (Hashtable) params[1];
				hUserIdsToDirName = (Hashtable) params[2];
				
				m_lastCachedMembers = lastCachedMembers.longValue();
				m_hUserIdToPvcsId = hUserIdsToPvcsId;
				m_hUserIdToDirName = hUserIdsToDirName;
				// The tree is built from the tables just assigned, so all three views describe the
				// same load.
				m_oUserIdTreeTrunk = buildUserIdTree(m_hUserIdToPvcsId, m_hUserIdToDirName);
				
				updateMembersSequenceNumber();
			}
			catch (ThreadDeath td) {
				throw td;
			}
			catch (Throwable ex) {
				throw new PvcsLoadException(ex);
			}
		}
	}
	
	/**
	 * Case-insensitive mode returns every entity whose id differs from userId only in case and may
	 * change the branch's selected element; case-sensitive mode returns zero or one entity from
	 * getMember. No match gives an empty array, never null.
	 */
	public PvcsEntity[] validateUserId(String userId, UserIdCaseState oCaseState) {

		PvcsEntity[] oPvcsEntities = new PvcsEntity[0];

		if (oCaseState.isCaseInSensitive()) {
			if (m_oUserIdTreeTrunk != null) {
				oPvcsEntities = m_oUserIdTreeTrunk.validateUserId(userId);
			}
		} else {
			oPvcsEntities = validateUserIdCS(userId);
		}

		return oPvcsEntities;

	}

	/**
	 * Case-insensitive mode counts the case variants in the branch without loading them, so ids
	 * Bob and bob give 2; case-sensitive mode gives 0 or 1 from getMember.
	 */
	public int getUserIdPvcsEntityCount(String userId, UserIdCaseState oCaseState) {

		int iCount = 0;

		if (oCaseState.isCaseInSensitive()) {
			if (m_oUserIdTreeTrunk != null) {
				iCount = m_oUserIdTreeTrunk.getUserIdPvcsEntityCount(userId);
			}
		} else {
			iCount = getUserIdPvcsEntityCountCS(userId);
		}

		return iCount;

	}

	/**
	 * Pins the branch's selection to the element with exactly this spelling, or clears it when
	 * none has that spelling; case-sensitive mode does nothing.
	 */
	public void setSelectedUserId(String userId, UserIdCaseState oCaseState) {
		if (oCaseState.isCaseInSensitive()) {
			if (m_oUserIdTreeTrunk != null) {
				m_oUserIdTreeTrunk.setSelectedUserId(userId);
			}
		}
	}

	/**
	 * Case-sensitive mode lists the exact-case keys; case-insensitive mode lists one lowercase key
	 * per branch, so Bob and bob appear once as bob. The result is null when case is ignored and
	 * there is no tree.
	 */
	public Enumeration getAllUserIds() {
		UserIdCaseState cs = m_entity.getPvcsProjectRoot().getLocator()
				.getRootProjectUserIdCaseState("getAllUserIds");
		if (cs == null) {
			throw new NullPointerException(
					"Error: Case state is null: class = AdminFileIo, method = getAllUserIds(...)");
		}

		Enumeration isUserInProject = null;

		if (cs.isCaseSensitive()) {
			isUserInProject = m_hUserIdToPvcsId.keys();
		} else {
			if (m_oUserIdTreeTrunk != null) {
				isUserInProject = m_oUserIdTreeTrunk.getUserIds();
			}
		}
		return isUserInProject;
	}

	/**
	 * When case is ignored the lookup goes through getBranchElement, so a selected element answers
	 * for any spelling of the id.
	 */
	protected boolean userIdPvcsIdExists(String userId) {

		boolean blnFound = false;

		UserIdCaseState cs = m_entity.getPvcsProjectRoot().getLocator()
				.getRootProjectUserIdCaseState(userId);
		if (cs == null) {
			throw new NullPointerException(
					"Error: Case state is null: class = AdminFileIo, method = userIdPvcsIdExists(...)");
		}

		if (cs.isCaseSensitive()) {
			if (m_hUserIdToPvcsId.get(userId) != null) {
				blnFound = true;
			}
		} else {
			if (m_oUserIdTreeTrunk != null) {
				blnFound = m_oUserIdTreeTrunk.userIdPvcsIdExists(userId);
			}
		}

		return blnFound;
	}

    /**
     * Resolves the root project's case state and delegates; a missing case state is reported as a
     * NullPointerException.
     */
    public PvcsEntity loadMemberAttributes(String userId) {
        PvcsEntity pvcsEntity = null;

        UserIdCaseState cs = m_entity.getPvcsProjectRoot().getLocator()
                .getRootProjectUserIdCaseState(userId);
        if (cs == null) {
            throw new NullPointerException(
                    "Error: Case state is null: class = AdminFileIo, method = loadMemberAttributes(...)");
        }

        pvcsEntity = loadMemberAttributes(userId, cs);

        return pvcsEntity;
    }
	
	/**
	 * Loads without checking the cache first, then caches the result. When case is ignored the
	 * entity is also cached under its own name if that differs from the request only in case:
	 * asking for BOB and reading an entity named Bob stores it under both BOB and Bob.
	 */
	private PvcsEntity loadMemberAttributes(String userId, UserIdCaseState cs) {
		
		PvcsEntity pvcsEntity = null;
		
		pvcsEntity = loadPvcsEntity(userId, cs);

		// If ok, put in cache.
		if (pvcsEntity != null) {
			m_cachedMembers.put(userId, pvcsEntity);
			
			if (cs.isCaseInSensitive()) {
				String entityName = pvcsEntity.getName();
				
				if (entityName.equalsIgnoreCase(userId)) {
					
					if (!entityName.equals(userId)) {
				        m_cachedMembers.put(entityName, pvcsEntity);						
					}
				}
			}
		}

		return pvcsEntity;
	}	
	
	
	/**
	 * Does not cache the pvcs entity.
	 * @param userId User Id.
	 * @param cs User id case state.
	 * @return Pvcs entity.
	 */
	private PvcsEntity loadPvcsEntity(String userId, UserIdCaseState cs) {
		
		// The single-pass loop lets break return null when the id has no directory entry or its
		// member file cannot be opened. The file is read from allusers, then the directory, then
		// that directory name cut at its first dot, so an entry name.ext is read as name.ext/name.
		PvcsEntity pvcsEntity = null;
		PvcsEntityCore pvcsEntityCore;
		
		String strDirName;
		String strFileName;
		File   fileDirPath;
		
		for (int i = 0; i < 1; i++) {

			strDirName = getMemberDirName(userId, cs);
			
			if (strDirName == null) {
				break;
			}
			
			// Repeats the directory lookup and then cuts at the first dot, so the directory entry
			// must contain a dot or substring throws.
			strFileName = getMemberFileName(userId, cs);
			
			fileDirPath = getFileDirPath(strDirName);
			
			try {
				synchronized (m_entity) {
					InputStream inStream = FileIo.openFileRead(fileDirPath, strFileName);

					if (inStream != null) {
						pvcsEntityCore = FileIo.streamInEntity(
								inStream, m_entity.getPvcsContainer());
						inStream.close();

						pvcsEntity = pvcsEntityCore.getPvcsEntity();
						// The cast requires member entities to carry a MemberAttrFileIo helper;
						// its current attribute modification value is recorded as the cached one
						// right after the read.
						MemberAttrFileIo fileIo = (MemberAttrFileIo) 
								pvcsEntityCore.getPvcsAttributeHelper();
						fileIo.setLastCachedAttrs(
								fileIo.lastModifiedAttributesUnforced());
					} else {
						break;
					}
				}
			}
			catch (ThreadDeath td) {
				throw td;
			} catch (Throwable ex) {
				throw new PvcsLoadException(ex);
			}	
		}

		return pvcsEntity;
	}
	
	public long lastModifiedMembers() {
		return getMembersSequenceNumber().lastModified();
	}
	
	/**
	 * The file path is fixed on the first call, so later calls reuse the PvcsFile built then.
	 */
	public FileSequenceNumber getMembersSequenceNumber() {
		if (m_membersSequenceNum == null) {
			PvcsFile pvcsFile = new PvcsFile(allusersDir(), ALL_USERS_FILE_NAME + ".ser");
			m_membersSequenceNum = new FileSequenceNumber(pvcsFile);
		}
		
		return m_membersSequenceNum;		
	}
	
	/**
	 * A negative counter, for example -1, is skipped and the stored sequence number stays
	 * untouched.
	 */
	protected void updateMembersSequenceNumber() {
		long loadValue = m_lastCachedMembers;
		FileSequenceNumber sequenceNum = getMembersSequenceNumber();
		
		if (sequenceNum != null) {
			if (loadValue >= 0) {
				sequenceNum.setSequenceNumber(loadValue);
			}
		}
	}					
	
	/**
	 * Builds the allusers.lck semaphore for the admin entity while running under the effective
	 * UID, inside the global Mutex lock; the finally block restores the real UID even when
	 * creation throws.
	 */
	public PvcsSemaphore createSemaphore() throws PvcsLockedByOtherException {
		synchronized (Mutex.mutex) {
			try {
				SetUID.switchToEffectiveUID();
				PvcsFile pvcsModFile = 
					new PvcsFile(allusersDir(), ALL_USERS_FILE_NAME + ".lck");
				return new FileSemaphore(pvcsModFile, m_entity.getPvcsEntity());
			}
			finally {
				SetUID.switchToRealUID();
			}
		}
	}
	
	/**
	 *  Update the accounts file.
	 */
	public void saveChanges() throws PvcsIoException, IOException {
		// The counter is changed on a local copy, so if a write below throws, m_lastCachedMembers
		// keeps its old value.
		int saveOps = getSaveOps();
		long lastCachedMembers = m_lastCachedMembers;

		// ADMIN_ENTITY_ADDED and ADMIN_ENTITY_ATTRIBUTE_CHANGED both mean members changed. Each
		// changed member is written to its own file under allusers before the shared tables are
		// touched.
		if (((saveOps & ADMIN_ENTITY_ADDED) != 0) || ((saveOps & ADMIN_ENTITY_ATTRIBUTE_CHANGED) != 0)) {
		    Enumeration changedMembers = m_changedAdminEntities.elements();

		    while ((changedMembers != null) && changedMembers.hasMoreElements()) {
			    PvcsContainer pvcsMember = (PvcsContainer) changedMembers.nextElement();

                // The member file goes under the member's DIR attribute directory and is named by
                // that attribute cut at its first dot, so a DIR without a dot makes dirToFileName
                // throw.
                PvcsFile changesFile = new PvcsFile(allusersDir(), (String) pvcsMember.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.DIR));

                String changesFileName = null;

                changesFileName = dirToFileName(getMemberDirAttribute(pvcsMember));
			    OutputStream changesStream = FileIo.openFileWrite(changesFile, changesFileName);

			    // A null stream skips this member without error; otherwise the entity is written
			    // and the stream handed to renameShuffle with the final file name.
			    if (changesStream != null) {
			    	FileIo.streamOutEntity(changesStream, pvcsMember.getCore());
			    	FileIo.renameShuffle(
			    			changesStream, m_entity, changesFile, changesFileName);
			    }
		    }
		}

		
		// ADMIN_ENTITY_DELETE deletes by name, removing every case variant of that id (see
		// deleteUserId(PvcsContainer)).
		if ((saveOps & ADMIN_ENTITY_DELETE) != 0) {
			Enumeration deletedMembers = m_deletedAdminEntities.elements();

			while ((deletedMembers != null) &&
					deletedMembers.hasMoreElements()) {
				
				PvcsContainer pvcsMember = (PvcsContainer) deletedMembers.nextElement();
				// With the tree present this removes the whole branch, so deleting Bob also
				// removes bob from both tables and the cache.
				deleteUserId(pvcsMember);
			}

			m_deletedAdminEntities = null;
		}

		// ADMIN_ENTITY_DELETE_DUPLICATE removes only the one exactly named element, leaving other
		// case variants in place.
		if ((saveOps & ADMIN_ENTITY_DELETE_DUPLICATE) != 0) {
			Enumeration deletedDuplicateMembers = m_deletedAdminDuplicateEntities.elements();

			while ((deletedDuplicateMembers != null) &&
					deletedDuplicateMembers.hasMoreElements()) {
				
				PvcsContainer pvcsMember = (PvcsContainer) deletedDuplicateMembers.nextElement();
				// Removes only the element with this exact spelling; if one case variant is left
				// in the branch it becomes the selection.
				deleteUserPvcsEntity(pvcsMember);
			}

			m_deletedAdminDuplicateEntities = null;
		}
		
		
		
		// Tables and tree are updated only after the deletes, so a member deleted and re-added in
		// one save ends up present with its new PvcsId and directory.
		if (((saveOps & ADMIN_ENTITY_ADDED) != 0) || ((saveOps & ADMIN_ENTITY_ATTRIBUTE_CHANGED) != 0)) {
			Enumeration changedMembers = m_changedAdminEntities.elements();

			// Update the hashtable.
			while ((changedMembers != null) &&
					changedMembers.hasMoreElements()) {
				
				PvcsContainer pvcsMember = (PvcsContainer) changedMembers.nextElement();
				
				addUserId(pvcsMember);
				
				MemberAttrFileIo memberAttrFileIo = (MemberAttrFileIo)pvcsMember.getPvcsAttributeHelper();
				memberAttrFileIo.showAttributesFromAdmin();
			}

			m_changedAdminEntities = null;
		}
		
		// A change flagged only with ADMIN_ENTITY_ATTRIBUTE_CHANGED does not rewrite the allusers
		// file, but the counter is still stored below.
		if (((saveOps & ADMIN_ENTITY_ADDED) != 0) ||
				((saveOps & ADMIN_ENTITY_DELETE) != 0) ||
				((saveOps & ADMIN_ENTITY_DELETE_DUPLICATE) != 0)) {
		    // Save the hash table.
		    lastCachedMembers++;
		    
		    // The counter was raised just above, so a save starting at 7 writes 8 into allusers
		    // together with both whole tables, and then 8 into the sequence number.
		    OutputStream hashStream = null;
		    hashStream = FileIo.openFileWrite(allusersDir(),
		    		                                  ALL_USERS_FILE_NAME);		
		    
		    if (hashStream != null) {
			    FileIo.streamOutAllMembers(hashStream, lastCachedMembers, 
			    		m_hUserIdToPvcsId, m_hUserIdToDirName, m_entity);
			    FileIo.renameShuffle(hashStream, m_entity,
			    		             allusersDir(), ALL_USERS_FILE_NAME);
		    }
		}

		// Also reached for attribute-only saves, which store the unchanged counter; the
		// transaction helper runs last, after both files are written.
		m_lastCachedMembers = lastCachedMembers;
		updateMembersSequenceNumber();
		getPvcsTransactionHelper().saveChanges(this);
		
	}
	
	/**
	 * The path is the entity's directory plus pvcsuser. If the file-server check throws, the path
	 * is returned as is; a project not on a file server gets the directory created when missing,
	 * while a file-server project's directory is never created here.
	 */
	private File allusersDir() {
		String fileName = FileIo.getDirPath(m_entity);
		PvcsFile allUsersPvcsFile = new PvcsFile(fileName, ALL_USERS_DIR);
		boolean blnSharedProject = false;
		
		try {
			blnSharedProject = ProjectFileAPI.shouldUseFileServer(fileName);
		} catch (FsApiException e) {
			return allUsersPvcsFile;
		}

		if (!blnSharedProject) {
			if (!allUsersPvcsFile.exists()) {
				allUsersPvcsFile.mkdir();
			}
		}
		
		return allUsersPvcsFile;
	}
	
	private String getMemberDirAttribute(PvcsEntity oPvcsEntity) {
		
		String strDirName = null;
		
		  strDirName = (String) oPvcsEntity.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.DIR);
		  
	      return strDirName; 
	    	
	}	
	
	private File getFileDirPath(String strDirName) {
		
		File fileDirPath = null;
		
		fileDirPath = new PvcsFile(allusersDir(), strDirName);
		
		return fileDirPath;
	}
	
	/**
	 * Keeps the text before the first dot: name.ext becomes name and a.b.c becomes a. Without a
	 * dot indexOf gives -1 and substring throws; a null name throws too.
	 */
	private String dirToFileName(String strDirName) {
		
		String strInitialSubDir = null;
		String strNewFileName = null;
		int iDotIndex;
		
		for (int i = 0; i < 1; i++) {
			
			// Cut the stored directory name at its first dot
			strInitialSubDir = strDirName;
			
			iDotIndex = strInitialSubDir.indexOf(".");

			strNewFileName = 
				strInitialSubDir.substring(0, iDotIndex);
		}
		
		return strNewFileName;
		
	}
	
	/**
	 * Null means the id is unknown. When case is ignored the tree may answer with the selected
	 * variant's directory rather than the exact spelling's.
	 */
	private String getMemberDirName(String userId, UserIdCaseState cs) {
		
		String strDirName = null;

		if (cs.isCaseSensitive()) {
			strDirName = (String) m_hUserIdToDirName.get(userId);
		} else {
			if (m_oUserIdTreeTrunk != null) {
				strDirName = m_oUserIdTreeTrunk.getUserIdDirName(userId);
			}
		}		
		
		return strDirName;
	}
	
	/**
	 * An unknown id leaves the directory name null and the cut throws, so this is called only
	 * after getMemberDirName has returned a name, as loadPvcsEntity does.
	 */
	private String getMemberFileName(String userId, UserIdCaseState cs) {

		String strDirName = null;
		String strInitialSubdirName = null;
		String strNewFileName = null;
		int iDotIndex;
		

		if (cs.isCaseSensitive()) {
			strDirName = (String) m_hUserIdToDirName.get(userId);
		} else {
			if (m_oUserIdTreeTrunk != null) {
				strDirName = m_oUserIdTreeTrunk.getUserIdDirName(userId);
			}
		}
		
		for (int i = 0; i < 1; i++) {
			
			// Cut the stored directory name at its first dot
			strInitialSubdirName = strDirName;
			
			iDotIndex = strInitialSubdirName.indexOf(".");

			strNewFileName = 
				strInitialSubdirName.substring(0, iDotIndex);
		}
		
		return strNewFileName;
	}	

	/**
	 * An existing entry with the same exact spelling is replaced, while other case variants stay
	 * alongside it in the tree.
	 */
	private void addUserId(PvcsContainer oPvcsEntity) {

		String userId = oPvcsEntity.getName();
		PvcsId id = oPvcsEntity.getId();

		String dirName;

		dirName = getMemberDirAttribute(oPvcsEntity);

		if (m_oUserIdTreeTrunk != null) {
			m_oUserIdTreeTrunk.addUserId(userId, id, dirName);
		}

		m_hUserIdToPvcsId.put(userId, id);
		m_hUserIdToDirName.put(userId, dirName);

	}

	/**
	 * With a tree every case variant in the branch is removed; without one only the exact
	 * spelling.
	 */
	private void deleteUserId(PvcsContainer oPvcsEntity) {
		String userId = oPvcsEntity.getName();

		if (m_oUserIdTreeTrunk != null) {
			m_oUserIdTreeTrunk.deleteTreeUserId(userId);
		} else {
			deleteUserId(userId);
		}
	}

	/**
	 * Clears an exact id from both tables and the member cache; the tree calls it for each element
	 * it drops.
	 */
	private void deleteUserId(String userId) {		
			    
		m_hUserIdToPvcsId.remove(userId);

		m_hUserIdToDirName.remove(userId);
		
		removeCachedUserPvcsEntity(userId);

	}

	private void deleteUserPvcsEntity(PvcsContainer oPvcsEntity) {
		
		String userId = oPvcsEntity.getName();

		if (m_oUserIdTreeTrunk != null) {
			m_oUserIdTreeTrunk.deleteTreeElement(userId);
		} else {
			deleteUserId(userId);
		}
		
	}		
	
	/**
	 * Elements are sorted by lowercase id so case variants sit together, and each run of equal
	 * lowercase ids shares one branch. Keys Bob, alice and bob sort as alice, then Bob and bob,
	 * giving branch alice with one element and branch bob with two, the second of which clears the
	 * selection. The DebugCounters calls only time the build.
	 */
	private UserIdTreeTrunk buildUserIdTree(
								Hashtable hUserIdToPvcsId, Hashtable hUserIdToDirName) {
		
		UserIdTreeBranch oUserIdTreeBranch;
		UserIdTreeElement oUserIdTreeElement;

		String userId;
		PvcsId id;
		String dirName;

		Enumeration isUserInProject = null;

		UserIdTreeTrunk oUserIdTreeTrunk = new UserIdTreeTrunk();

		DebugCounters.startTimer("SCR5665");

		isUserInProject = hUserIdToPvcsId.keys();

		// Sort so that user ids differing only in case are adjacent

		Vector vElements = new Vector();

		while (isUserInProject.hasMoreElements()) {

			userId = (String) isUserInProject.nextElement();
			id = (PvcsId) hUserIdToPvcsId.get(userId);
			dirName = (String) hUserIdToDirName.get(userId);

			oUserIdTreeElement = new UserIdTreeElement(userId, id, dirName);
			vElements.addElement(oUserIdTreeElement);
		}

		// Collections.sort is stable, so case variants keep the order in which the Hashtable
		// enumerated them.
		Collections.sort(vElements);

		String strMapBranchName = "";
		String strLowercaseUserId;

		oUserIdTreeBranch = null;

		for (int iKount = 0; iKount < vElements.size(); iKount++) {
			oUserIdTreeElement = (UserIdTreeElement) vElements.elementAt(iKount);

			strLowercaseUserId = oUserIdTreeElement.m_sUserIdLowercase;

			// strMapBranchName holds the lowercase id of the open branch; after sorting, a
			// lowercase id never reappears once its branch has been passed.
			if (strLowercaseUserId.equals(strMapBranchName)) {

				// SECTION : another element for existing branch

				if (m_oUserIdTreeTrunk != null) {
					oUserIdTreeBranch
							.addBranchElement(m_oUserIdTreeTrunk, oUserIdTreeElement);
				}

			} else {

				// SECTION : start new branch

				oUserIdTreeBranch = new UserIdTreeBranch(
						oUserIdTreeTrunk, oUserIdTreeElement);

				strMapBranchName = strLowercaseUserId;

			}
		}

		// SECTION : finished adding all elements

		DebugCounters.endTimer("SCR5665");

		return oUserIdTreeTrunk;
	}	
	
	
	private PvcsEntity[] validateUserIdCS(String userId) {

		PvcsEntity[] oPvcsEntities = new PvcsEntity[0];

		PvcsEntity oPvcsEntity = getMember(userId);

		if (oPvcsEntity != null) {
			oPvcsEntities = new PvcsEntity[1];
			oPvcsEntities[0] = oPvcsEntity;
		}

		return oPvcsEntities;

	}
	
	private int getUserIdPvcsEntityCountCS(String userId) {

		int iCount = 0;

		if (getMember(userId) != null) {
			iCount = 1;
		}

		return iCount;

	}	

	/**
	 * Maps each lowercase user id to the branch holding every stored spelling of it.
	 */
	private class UserIdTreeTrunk {

		
		
		private Hashtable m_sUserIdBranchTable = null;

		/**
		 * Set when any branch gains a second element; nothing here resets it.
		 */
		private boolean m_bDuplicateTreeUserId = false;

		private UserIdTreeTrunk() {

			m_sUserIdBranchTable = new Hashtable();
			
		}

		private void addTreeBranch(UserIdTreeBranch oUserIdTreeBranch) {

			m_sUserIdBranchTable.put(oUserIdTreeBranch.m_sUserIdLowercaseBranch, oUserIdTreeBranch);

		}

		/**
		 * Lowercases the argument, so Bob, BOB and bob reach the same branch.
		 */
		private UserIdTreeBranch getTreeBranch(String userId) {

			UserIdTreeBranch oUserIdTreeBranch;

			String strLowercaseUserId = null;

			strLowercaseUserId = userId.toLowerCase();

			oUserIdTreeBranch = (UserIdTreeBranch) m_sUserIdBranchTable.get(strLowercaseUserId);

			return oUserIdTreeBranch;

		}

		private void deleteTreeBranch(String userId) {

			m_sUserIdBranchTable.remove(userId.toLowerCase());

		}
		
		private Enumeration getUserIds() {
			
			Enumeration isUserInProject = null;
			
			isUserInProject = m_sUserIdBranchTable.keys();
			
			return isUserInProject;
		}		
		
		private boolean userIdPvcsIdExists(String userId) {

			boolean blnFound = false;

			UserIdTreeBranch oUserIdTreeBranch;
			UserIdTreeElement oUserIdTreeElement;

			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {
				oUserIdTreeElement = oUserIdTreeBranch
						.getBranchElement(userId);

				if (oUserIdTreeElement != null) {
					if (oUserIdTreeElement.m_oPvcsId != null) {
						blnFound = true;
					}
				}
			}

			return blnFound;

		}

		private String getUserIdDirName(String userId) {

			UserIdTreeBranch oUserIdTreeBranch;
			UserIdTreeElement oUserIdTreeElement;

			String strDirName = null;
			
			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {
				oUserIdTreeElement = oUserIdTreeBranch
						.getBranchElement(userId);

				if (oUserIdTreeElement != null) {
					strDirName = oUserIdTreeElement.m_sDirName;
				}
			}

			return strDirName;

		}

		/**
		 * The branch constructor already registers itself with this trunk, so the addTreeBranch
		 * call here puts the same entry under the same key again.
		 */
		private void addUserId(String userId, PvcsId id, String dirName) {

			UserIdTreeBranch oUserIdTreeBranch;
			UserIdTreeElement oUserIdTreeElement;

			oUserIdTreeElement = new UserIdTreeElement(userId, id, dirName);

			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {
				oUserIdTreeBranch.addBranchElement(this, oUserIdTreeElement);
			} else {
				// SECTION : start new branch

				addTreeBranch(new UserIdTreeBranch(this, oUserIdTreeElement));
			}

		}

		/**
		 * Removes each element from the outer tables and cache through the outer
		 * deleteUserId(String), then drops the branch; the branch itself is not changed during the
		 * loop, so its count and list stay valid.
		 */
		private void deleteTreeUserId(String userId) {

			// NOTE :
			// Delete user(s) of this branch from both the
			// m_hUserIdToPvcsId and m_hUserIdToDirName hashtables.

			UserIdTreeElement oUserIdTreeElement;
			String strElementUserId;
			UserIdTreeBranch oUserIdTreeBranch;

			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {

				for (int i = 0; i < oUserIdTreeBranch.m_iElementCount; i++) {

					oUserIdTreeElement = (UserIdTreeElement) oUserIdTreeBranch.m_llUserIdBranchElements
							.get(i);

					strElementUserId = oUserIdTreeElement.m_sUserId;

					deleteUserId(strElementUserId);
				}

				deleteTreeBranch(userId);
			}

		}

		/**
		 * Drops one exact spelling from its branch and from the outer tables and cache; an unknown
		 * lowercase id does nothing.
		 */
		private void deleteTreeElement(String userId) {

			UserIdTreeBranch oUserIdTreeBranch;

			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {

				oUserIdTreeBranch.deleteBranchElement(userId);

				deleteUserId(userId);
			}

		}

		/**
		 * Calls getMember for every case variant and returns those found. Exactly one found
		 * becomes the branch's selection, two or more clear it, and none leaves it as it was. With
		 * Bob and bob both loadable the result holds two entities and nothing is selected.
		 */
		private PvcsEntity[] validateUserId(String userId) {

			PvcsEntity[] oPvcsEntities = new PvcsEntity[0];

			UserIdTreeBranch oUserIdTreeBranch;
			UserIdTreeElement oUserIdTreeElement;

			String strElementUserId;
			PvcsEntity oPvcsEntity;
			UserIdTreeElement oUserIdTreeElementFound = null;

			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {

				// User Id case ignored so Check count of
				// elements.

				int iCount = oUserIdTreeBranch.m_llUserIdBranchElements.size();

				Vector vElements = new Vector();

				for (int iKount = 0; iKount < iCount; iKount++) {

					oUserIdTreeElement = (UserIdTreeElement) oUserIdTreeBranch.m_llUserIdBranchElements
							.get(iKount);
					strElementUserId = oUserIdTreeElement.m_sUserId;

					oPvcsEntity = getMember(strElementUserId);

					if (oPvcsEntity != null) {
						// Construct API array

						vElements.add(oPvcsEntity);
						oUserIdTreeElementFound = oUserIdTreeElement;
					}

				}

				oPvcsEntities = new PvcsEntity[vElements.size()];

				vElements.copyInto(oPvcsEntities);

				if (oPvcsEntities.length > 1) {
					oUserIdTreeBranch.m_oUserIdTreeElementSelected = null;
				}

				if (oPvcsEntities.length == 1) {
					oUserIdTreeBranch.m_oUserIdTreeElementSelected = oUserIdTreeElementFound;
				}
			}

			return oPvcsEntities;

		}

		private int getUserIdPvcsEntityCount(String userId) {

			int iCount = 0;
			UserIdTreeBranch oUserIdTreeBranch;

			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {
				iCount = oUserIdTreeBranch.m_iElementCount;
			}

			return iCount;

		}

		/**
		 * The lookup uses the exact spelling, so BOB against elements Bob and bob sets the
		 * selection to null.
		 */
		private void setSelectedUserId(String userId) {

			UserIdTreeBranch oUserIdTreeBranch;

			oUserIdTreeBranch = getTreeBranch(userId);

			if (oUserIdTreeBranch != null) {

				oUserIdTreeBranch.m_oUserIdTreeElementSelected = (UserIdTreeElement) oUserIdTreeBranch.m_hUserIdBranchElements
						.get(userId);

			}

		}

	}
	
	/**
	 * Holds every stored spelling of one lowercase id, in a Hashtable for exact lookup and a
	 * LinkedList in insertion order, with a separate element count.
	 */
	private class UserIdTreeBranch {

		private String m_sUserIdLowercaseBranch = null;

		private Hashtable m_hUserIdBranchElements = null;
		private LinkedList m_llUserIdBranchElements = null;
		private int m_iElementCount = 0;

		/**
		 * Answers case-insensitive lookups for the branch; set when the branch has one element or
		 * by explicit selection, null when the choice is ambiguous.
		 */
		private UserIdTreeElement m_oUserIdTreeElementSelected = null;

		/**
		 * Registers with the trunk before its tables exist, which works because addTreeBranch
		 * reads only m_sUserIdLowercaseBranch.
		 */
		private UserIdTreeBranch(UserIdTreeTrunk oUserIdTreeTrunk, UserIdTreeElement oUserIdTreeElement) {

			m_sUserIdLowercaseBranch = oUserIdTreeElement.m_sUserIdLowercase;

			oUserIdTreeTrunk.addTreeBranch(this);

			m_hUserIdBranchElements = new Hashtable();
			m_llUserIdBranchElements = new LinkedList();

			addBranchElement(oUserIdTreeTrunk, oUserIdTreeElement);
		}

		/**
		 * An element with the same exact spelling is removed first so the list and count never
		 * hold it twice. One element becomes the selection; a count above one clears it and sets
		 * the trunk's duplicate flag, so adding bob to a branch holding Bob gives count 2 and no
		 * selection.
		 */
		private void addBranchElement(UserIdTreeTrunk oUserIdTreeTrunk, UserIdTreeElement oUserIdTreeElement) {

			if (m_hUserIdBranchElements.get(oUserIdTreeElement.m_sUserId) != null) {
				// Element already exists since have request to add again even
				// though userId the same
				// so delete first
				deleteBranchElement(oUserIdTreeElement.m_sUserId);

			}

			m_hUserIdBranchElements.put(oUserIdTreeElement.m_sUserId, oUserIdTreeElement);
			
			m_llUserIdBranchElements.addLast(oUserIdTreeElement);
			m_iElementCount++;

			if (m_iElementCount == 1) {
				// Since only 1 (maybe case matches on selecting) then become the
				// selected one
				m_oUserIdTreeElementSelected = oUserIdTreeElement;
			}

			if (m_iElementCount > 1) {
				// Since more than 1 flag for this scan can't select any

				oUserIdTreeTrunk.m_bDuplicateTreeUserId = true;

				m_oUserIdTreeElementSelected = null;
			}
		}

		/**
		 * A selected element is returned whatever spelling was asked for; otherwise only an exact
		 * spelling matches. Both inner paths do the same exact lookup, and the outer if always
		 * runs.
		 */
		private UserIdTreeElement getBranchElement(String userId) {

			UserIdTreeElement oUserIdTreeElement = null;

			int i = 0;

			if (i < 1) {

				if (m_oUserIdTreeElementSelected != null) {
					// One has been selected
					oUserIdTreeElement = m_oUserIdTreeElementSelected;
				}

				else {

					if (m_iElementCount > 1) {
						oUserIdTreeElement = (UserIdTreeElement) m_hUserIdBranchElements
								.get(userId);

					} else {

						// nothing selected, so look up by exact user id
					
						oUserIdTreeElement = (UserIdTreeElement) m_hUserIdBranchElements
								.get(userId);

					}
				}
			}

			return oUserIdTreeElement;

		}

		/**
		 * Returns true when the branch is now empty. Removing an element while others remain
		 * clears the selection, and if one is left it becomes the selection: with Bob and bob and
		 * Bob selected, deleting bob selects Bob again.
		 */
		private boolean deleteBranchElement(String userId) {

			boolean blnEmpty;

			UserIdTreeElement oUserIdTreeElementExisting = (UserIdTreeElement) m_hUserIdBranchElements
					.get(userId);
			
			m_hUserIdBranchElements.remove(userId);
			m_llUserIdBranchElements.remove(oUserIdTreeElementExisting);
		
			m_iElementCount--;

			blnEmpty = m_hUserIdBranchElements.isEmpty();

			if (blnEmpty) {
				m_oUserIdTreeElementSelected = null;
			}

			if (!blnEmpty) {
				if (m_oUserIdTreeElementSelected != null) {
					// Check if need to update the selected with alternative
					// selection
					// if it was the removed one
					if (m_oUserIdTreeElementSelected
							.equals(oUserIdTreeElementExisting)) {

						// Can't find new/alternative to select since case
						// insensitive
					}

					else {
						// Already been explicitly selected(case resolved) and
						// not
						// been the removed
					}

					// SECTION : branch not empty if selected user Id removed
					// need
					// to update to ensure won't be the next get assumed
					// selection.

					m_oUserIdTreeElementSelected = null;
				}
			}

			if (m_iElementCount == 1) {

				// SECTION : Now only one element

				m_oUserIdTreeElementSelected = (UserIdTreeElement) m_llUserIdBranchElements
						.getFirst();
			}

			return blnEmpty;

		}

	}

	private class UserIdTreeElement implements Comparable {

		private String m_sUserId = null;
		private String m_sUserIdLowercase = null;

		private PvcsId m_oPvcsId = null;
		private String m_sDirName = null;

		private UserIdTreeElement m_oUserIdTreeElementNext = null;
		private UserIdTreeElement m_oUserIdTreeElementPrev = null;

		private UserIdTreeElement(String userId, PvcsId id, String dirName) {

			m_sUserId = userId;

			m_sUserIdLowercase = m_sUserId.toLowerCase();

			m_oPvcsId = id;
			m_sDirName = dirName;
		}

		/**
		 * Orders by lowercase id only, so Bob and bob compare equal and sort next to each other.
		 */
		public int compareTo(Object o1) {

			UserIdTreeElement oUserIdTreeElement = (UserIdTreeElement) o1;

			return m_sUserIdLowercase
					.compareTo(oUserIdTreeElement.m_sUserIdLowercase);

		}

	}
	
}
