package pvcs.vm.io.file53;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.io.file.PvcsNFSMap;
import pvcs.io.file.SharedFileOpenFlags;
import pvcs.io.file.SharedFileOutputStream;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.io.file.ContainerFileIo;
import pvcs.suite.io.file.FileId;
import pvcs.util.Debug;
import pvcs.util.FileFinder;
import pvcs.util.MixedFilePath;
import pvcs.util.RetryExecutor;
import pvcs.util.UniqueFiles;
import pvcs.util.WhichOS;
import pvcs.vm.VmFolder;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.io.services.VersionedItemId;

/**
 * The VmFileIo class is used by a variety of IO classes to centralize basic file IO routines. The class contains static members to open the various
 * Version Manager files and read and write data to them. These methods directly perform the file IO operations: reading / writing text data, using the
 * Version Mangers object hierarchy.
 */
class VmFileIo
{
	// Contants for control file names and extensions.
	static final String PROJECT_FILE_NAME = "pvcsproj";
	static final String FOLDER_FILE_NAME = "pvcsfold";
	static final String LOCK_EXT = ".lck";
	static final String TMP_EXT = ".new";
	static final String PUB_EXT = ".pub";
	static final String OLD_EXT = ".old";
	static final String MASTER_PROJ_NAME = "Master Project";
	private static final long MAX_WAIT_TIME = 20000;
	private static final long SLEEP_TIME = 1;

	/**
	 * The executor is static, so every caller in this process shares the single instance.
	 */
	private static final RetryExecutor c_retryExecutor = new RetryExecutor("VmFileIo 53");

	/**
	 * Opens the specified file for reading.
	 *
	 * @param id
	 *            the file id of the directory that is the parent of the opened file.
	 * @param fileName
	 *            the name of the file to be opened.
	 * @return the reader used to read the opened file.
	 */
	static Reader openFileRead(PvcsId id, String fileName) throws PvcsIoException
	{
		// A FileId is required because the parent directory must be resolvable to a file on disk.
		if (!(id instanceof FileId))
			throw new IllegalArgumentException(id.toString());

		PvcsFile parent = ((FileId)id).getFile();
		// Readers always target the published ".pub" copy, never the ".new" file that a writer may
		// still be filling.
		File pubFile = new File(parent, fileName + PUB_EXT);
		if (Debug.getMode() == Debug.VERBOSE)
			Debug.println("openRead : " + pubFile.getPath());
		// A null reader means no readable file was found, and the caller must handle that null.
		FileReader fileReader = new FileFinder(pubFile, parent, fileName).getFileReader();
		if (fileReader != null)
			return new BufferedReader(fileReader);
		else
			return null;
	}

	/**
	 * Reads project attributes from file and loads them into entities.
	 *
	 * @param container
	 *            the VmRoot container the project entities are read from.
	 */
	static void readProjectFile(Reader reader, PvcsContainer container, Vector entities) throws IOException, PvcsIoException, PvcsTypeNotFoundException, PvcsIdCreationException, PvcsEntityCreationException
	{

		VmTokenizer tokenizer = new VmTokenizer(reader);
		// The first token must be a section header (type 1), otherwise the loop never runs and no
		// entities are added.
		int tokenType = tokenizer.nextSection();

		while (tokenType == VmTokenizer.SECTION)
		{
			String section = tokenizer.name().toUpperCase();

			// Section names are compared in upper case, so "[format=...]" and "[FORMAT=...]" are
			// treated alike.
			if (section.equals("FORMAT"))
				tokenType = checkFormat(tokenizer);
			else if (section.equals("PROJECT"))
				tokenType = readProject(tokenizer, container, entities);
			else // unknown section
				tokenType = tokenizer.nextSection();
		}
	}

	/**
	 * Reads project attributes from project control file and loads them into entities. Only the FOLDER sections are read from the file. DOCUMENT sections
	 * are skipped.
	 *
	 * @param folder
	 *            the VmFolder the folder entities are read from.
	 */
	static void readProjectFolderFile(Reader reader, VmFolder folder, Vector entities) throws IOException, PvcsIoException, PvcsTypeNotFoundException
	{
		VmTokenizer tokenizer = new VmTokenizer(reader);
		// Only FOLDER sections are loaded here, and DOCUMENT sections are skipped without creating
		// entities.
		int tokenType = tokenizer.nextSection();

		while (tokenType == VmTokenizer.SECTION)
		{
			String section = tokenizer.name().toUpperCase();

			if (section.equals("FORMAT"))
				tokenType = VmFileIo.checkFormat(tokenizer);
			else if (section.equals("FOLDER"))
				tokenType = VmFileIo.readFolder(tokenizer, folder, entities);
			else if (section.equals("DOCUMENT"))
				tokenType = tokenizer.nextSection();
			else
				// unknown section
				tokenType = tokenizer.nextSection();
		}
	}

	/**
	 * Reads folder entities from control file.
	 *
	 * @param reader
	 *            character stream reader for folder control file.
	 * @param folder
	 *            the folder the entities are being read from.
	 * @param entities
	 *            loaded with the entites read from file.
	 */
	static void readFolderFile(Reader reader, VmFolder folder, Vector entities) throws IOException, PvcsIoException, PvcsTypeNotFoundException
	{
		VmTokenizer tokenizer = new VmTokenizer(reader);
		int tokenType = tokenizer.nextSection();

		while (tokenType == VmTokenizer.SECTION)
		{
			String section = tokenizer.name().toUpperCase();

			if (section.equals("FORMAT"))
				tokenType = checkFormat(tokenizer);
			else if (section.equals("FOLDER"))
				tokenType = readFolder(tokenizer, folder, entities);
			else if (section.equals("DOCUMENT"))
				tokenType = readVersionedItem(tokenizer, folder, entities);
			else
				// unknown section
				tokenType = tokenizer.nextSection();
		}
	}

	/**
	 * Reads the folder file and instantiates the VersionedItem objects.
	 *
	 * @param reader
	 *            the reader of the folder control file.
	 * @param project
	 *            the meta data object the versioned items belong.
	 * @param entityList
	 *            the list of entities.
	 */
	static void readFolderFileForProjectArchives(Reader reader, VmProject project, Vector entityList) throws IOException, PvcsIoException, PvcsTypeNotFoundException
	{
		VmTokenizer tokenizer = new VmTokenizer(reader);
		// This is the reverse of readProjectFolderFile: FOLDER sections are skipped and only
		// DOCUMENT sections become versioned items under the project.
		int tokenType = tokenizer.nextSection();

		while (tokenType == VmTokenizer.SECTION)
		{
			String section = tokenizer.name().toUpperCase();

			if (section.equals("FORMAT"))
				tokenType = checkFormat(tokenizer);
			else if (section.equals("FOLDER"))
				tokenType = tokenizer.nextSection();
			else if (section.equals("DOCUMENT"))
				tokenType = readVersionedItem(tokenizer, project, entityList);
			else
				// unknown section
				tokenType = tokenizer.nextSection();
		}
	}

	/**
	 * Reads the formatting for any of the control files.
	 *
	 * @param tok
	 *            tokenizer of control file contents.
	 */
	static int checkFormat(VmTokenizer tok) throws PvcsIoException
	{
		// The header value must be PVCS_GUI in any case, while the Version value is compared
		// exactly against "5.2".
		boolean goodFormat = tok.value().toUpperCase().equals("PVCS_GUI");
		int tokenType = tok.nextItem();
		while (goodFormat && tokenType == VmTokenizer.ATTRIBUTE)
		{
			String attribute = tok.name().toUpperCase();

			if (attribute.equals("VERSION"))
				goodFormat = tok.value().equals("5.2");

			tokenType = tok.nextItem();
		}

		if (!goodFormat)
			throw new VmUnknownFileFormatException();

		// The returned token is the first one after the format attributes, normally the next
		// section header.
		return tokenType;
	}

	/**
	 * Reads the project containing attributes from file.
	 *
	 * @param tok
	 *            tokenizer of control file contents.
	 * @param container
	 *            the VmRoot container the root project entity is from.
	 */
	static int readProject(VmTokenizer tok, PvcsContainer container, Vector entityList) throws PvcsIoException, PvcsTypeNotFoundException, PvcsIdCreationException, PvcsEntityCreationException
	{
		PvcsNFSMap map = PvcsNFSMap.getNFSMap();
		String projName = tok.value();

		// Temporary String variables for parsing.
		String cfgPath = null;
		String pvcsDir = null;
		String wkDir = null;

		// Can not have a datafile / version document that can not be
		// found or read.
		boolean goodStatus = true;
		// goodStatus is never cleared in this loop, so the loop ends only when a non-attribute
		// token is reached.
		int tokenType = tok.nextItem();

		while (goodStatus && tokenType == VmTokenizer.ATTRIBUTE)
		{
			String attribute = tok.name().toUpperCase();

			if (attribute.equals("CFG"))
				cfgPath = map.mapDOSToNFS(tok.value());
			else if (attribute.equals("DIR"))
				pvcsDir = map.mapDOSToNFS(tok.value());
			else if (attribute.equals("ARDIR"))
				map.mapDOSToNFS(tok.value());
			else if (attribute.equals("WKDIR"))
				wkDir = map.mapDOSToNFS(tok.value());

			tokenType = tok.nextItem();
		}

		// CFG is optional, but DIR and WKDIR must both be present or the whole read fails.
		boolean foundValues = goodStatus && pvcsDir != null && wkDir != null;
		if (!foundValues)
			throw new VmProjectReadException(projName);

		// If all the attributes are found register the project.
		PvcsLocator locator = container.getId().getLocator();
		FileId fullProjId = new FileId((FileId)(container.getId()), pvcsDir);

		PvcsEntityCore projCore = container.getType().getTypeMgr().newEntity(PvcsTypeManager.PROJECT_TYPEID);
		projCore.loadAttribute(PvcsTypeManager.PVCSID, fullProjId);
		projCore.loadAttribute(PvcsTypeManager.PARENTREF, container);
		projCore.loadAttribute(PvcsTypeManager.PARENTPVCSID, container.getId());
		projCore.loadAttribute(PvcsTypeManager.NAMEID, projName);
		projCore.loadAttribute(WorkPathAttribute.WORKPATHID, wkDir);

		// The non-short-circuit "&" still yields the logical AND here, since both operands are
		// plain booleans without side effects.
		if (projName.equals(MASTER_PROJ_NAME) & cfgPath != null)
		{
			PvcsEntity rootProject = locator.getRoot();
			rootProject.getCore().loadAttribute(VmTypeManager.CONFIG_PATH, cfgPath);
			rootProject.getCore().loadAttribute(VmTypeManager.CONFIG_FLAGS, new Integer(1));
		}
		else
			setConfigInMemory(projCore, cfgPath);

		// Each entity is registered with the locator before it is added, so the list holds
		// registered entities.
		entityList.addElement(locator.registerEntity(projCore).getPvcsEntity());
		return tokenType;
	}

	/**
	 * Reads the folder.
	 *
	 * @param tok
	 *            tokenizer of control file contents.
	 * @param folder
	 *            the folder the entity is being read from.
	 */
	static int readFolder(VmTokenizer tok, VmFolder folder, Vector entities) throws PvcsIoException, PvcsTypeNotFoundException
	{
		String folderName = tok.value();
		String pathName = null;
		String workPath = null;

		boolean goodStatus = true;
		int tokenType = tok.nextItem();

		while (goodStatus && tokenType == VmTokenizer.ATTRIBUTE)
		{
			String attribute = tok.name().toUpperCase();

			// The folder DIR is kept unmapped, while WKDIR goes through the NFS mapping.
			if (attribute.equals("DIR"))
				pathName = tok.value();
			else if (attribute.equals("WKDIR"))
			{
				PvcsNFSMap map = PvcsNFSMap.getNFSMap();
				workPath = map.mapDOSToNFS(tok.value());
			}

			tokenType = tok.nextItem();
		}

		// Only DIR is required, and a missing WKDIR leaves the work path null.
		boolean foundValues = goodStatus && pathName != null;
		if (!foundValues)
			throw new VmFolderReadException(folderName);

		// If all the attributes were found registered the folder.
		FileId fullId = new FileId((FileId)(folder.getId()), pathName);

		PvcsEntityCore folderCore = folder.getType().getTypeMgr().newEntity(PvcsTypeManager.FOLDER_TYPEID);
		folderCore.loadAttribute(PvcsTypeManager.PVCSID, fullId);
		folderCore.loadAttribute(PvcsTypeManager.PARENTREF, folder);
		folderCore.loadAttribute(PvcsTypeManager.PARENTPVCSID, folder.getId());
		folderCore.loadAttribute(PvcsTypeManager.NAMEID, folderName);
		folderCore.loadAttribute(WorkPathAttribute.WORKPATHID, workPath);

		entities.addElement(folder.getId().getLocator().registerEntity(folderCore).getPvcsEntity());

		return tokenType;
	}

	/**
	 * Reads a versioned item from the control file.
	 *
	 * @param tok
	 *            tokenizer of control file data.
	 * @param folder
	 *            the folder for which the versioned items was defined.
	 */
	static int readVersionedItem(VmTokenizer tok, VmFolder folder, Vector entities) throws PvcsIoException, PvcsTypeNotFoundException
	{
		PvcsNFSMap map = PvcsNFSMap.getNFSMap();
		// A DOCUMENT header value is expected to split into at least four parts: archive path,
		// leaf, work dir and name, in that order.
		String[] args = tok.splitValue();
		String archivePath = map.mapDOSToNFS(args[0]);
		String argsLeaf = map.mapDOSToNFS(args[1]);
		String wkDir = map.mapDOSToNFS(args[2]);
		String argsName = map.mapDOSToNFS(args[3]);

		// A null part fails the read, and the exception reports the name, which may itself be
		// null.
		if (archivePath == null || argsLeaf == null || wkDir == null || argsName == null)
			throw new VmDocumentReadException(argsName);

		// The archive path plus leaf forms both the item id and the ARCHPATH attribute.
		String pathWithLeaf = MixedFilePath.addLeaf(archivePath, argsLeaf);
		VersionedItemId docId = new VersionedItemId((FileId)(folder.getId()), pathWithLeaf);

		PvcsEntityCore docCore = folder.getType().getTypeMgr().newEntity(VmTypeManager.VERSIONEDITEM_TYPEID);
		docCore.loadAttribute(PvcsTypeManager.PVCSID, docId);
		docCore.loadAttribute(PvcsTypeManager.PARENTREF, folder);
		docCore.loadAttribute(PvcsTypeManager.PARENTPVCSID, folder.getId());
		docCore.loadAttribute(PvcsTypeManager.NAMEID, argsName);
		docCore.loadAttribute(WorkPathAttribute.WORKPATHID, wkDir);
		docCore.loadAttribute(VmTypeManager.ARCHPATH, pathWithLeaf);

		entities.addElement(folder.getId().getLocator().registerEntity(docCore).getPvcsEntity());
		// DOCUMENT sections carry no attribute lines, so parsing moves straight to the next
		// section.
		return tok.nextSection();
	}

	/**
	 * Creates a new directory.
	 *
	 * @param parent
	 *            the parent of the file to be created.
	 * @param prefix
	 *            prefix of the file that will be opened, resides in the directory.
	 * @param suffix
	 *            suffix of the file that will be opened, resides in the directory.
	 * @return the name of the directory that has been created.
	 */
	static String createSubDir(File parent, String prefix, String suffix)
	{
		Random rand = new Random();
		// Up to 1000 random names are tried before giving up with a null result.
		for (int i = 0; i < 1000; ++i)
		{
			// Get the absolute value of the random number so we don't get mixed
			// signs.
			int irand = Math.abs(rand.nextInt());
			// A base-36 string keeps the names short, for example 1295 becomes "zz".
			String n = Integer.toString(irand, Character.MAX_RADIX);
			String tmpname = prefix + n + suffix;

			File f = new File(parent, tmpname);
			if (!f.exists())
			{
				// The result of mkdir is not checked, so the returned name may not exist if
				// creation failed.
				f.mkdir();
				return tmpname;
			}
		}

		return null;
	}

	/**
	 * Opens the file for writing.
	 *
	 * @param id
	 *            the file id of the directory that is the parent of the opened file.
	 * @param fileName
	 *            name of the file to be opened.
	 * @return the PrintWriter that is used to write the data in the file.
	 */
	static PrintWriter openFileWrite(PvcsId id, String fileName) throws PvcsIoException
	{
		if (!(id instanceof FileId))
			throw new IllegalArgumentException(id.toString());

		try
		{
			// Output goes to the ".new" file, and closeFileWrite later publishes it.
			File tmpFile = new File(((FileId)id).getFile(), fileName + TMP_EXT);
			if (Debug.getMode() == Debug.VERBOSE) Debug.println("openWrite: " + tmpFile.getPath());
			return new PrintWriter(new BufferedWriter(new FileWriter(tmpFile)));
		}
		catch (Exception e)
		{
			// Any failure opening the file returns null instead of throwing.
			return null;
		}
	}

	/**
	 * Closes the file that was opened for writing to its final version so it can be opened for reading.
	 *
	 * @param id
	 *            the file id of the directory that is the parent of the opened file.
	 * @param fileName
	 *            name of the file to be opened.
	 */
	static void closeFileWrite(PvcsId id, String fileName) throws PvcsIoException
	{
		if (!(id instanceof FileId))
			throw new IllegalArgumentException(id.toString());

		String tmpName = fileName + TMP_EXT;
		String pubName = fileName + PUB_EXT;
		String oldName = fileName + OLD_EXT;

		// The order matters: the current ".pub" is moved to ".old" first, then ".new" becomes
		// ".pub", so a previous copy survives as ".old".
		PvcsFileLib.renameFile1ToFile2(new File(((FileId)id).getFile(), pubName), new File(((FileId)id).getFile(), oldName));
		PvcsFileLib.renameFile1ToFile2(new File(((FileId)id).getFile(), tmpName), new File(((FileId)id).getFile(), pubName));
	}

	/**
	 * Writes all the defining attributes for a project to the specified control file.
	 *
	 * @param out
	 *            the print writer used to write project data.
	 * @param container
	 *            the container whose changed projects are persisted.
	 */
	static void writeProjectFile(PrintWriter out, PvcsContainer container) throws IOException, PvcsIoException
	{
		// The format header must come first, because readers reject a file whose first section is
		// not a valid FORMAT.
		writeFormat(out);

		ContainerFileIo changedChildren = (ContainerFileIo)container.getPvcsContainer();
		Enumeration children = changedChildren.getChangedChildren().elements();
		while (children.hasMoreElements())
		{
			PvcsEntity next = (PvcsEntity)children.nextElement();
			if (next.getType().equals(PvcsTypeManager.PROJECT_TYPEID))
				writeProject(out, VmTypeManager.getVmProject(next));
		}
	}

	/**
	 * Writes only the project folders to the project control file. The changed project archives are written to this file too.
	 *
	 * @param out
	 *            the print writer used to write folder data.
	 * @param project
	 *            the project entity to be persisted.
	 */
	static void writeProjectFolderFile(PrintWriter out, VmProject project) throws IOException
	{
		writeFormat(out);

		ProjectContainerFileIo53 projectParent = (ProjectContainerFileIo53)project.getPvcsContainer();
		Enumeration folders = projectParent.getChangedChildren().elements();
		while (folders.hasMoreElements())
		{
			PvcsEntity next = (PvcsEntity)folders.nextElement();
			if (next.getType().equals(PvcsTypeManager.FOLDER_TYPEID))
				writeFolder(out, VmTypeManager.getVmFolder(next));
		}

		ProjectArchiveFile53 archiveFile = (ProjectArchiveFile53)project.getInterface(VmTypeManager.VM_PROJECTARCHIVES_ATTRID);
		Enumeration archives = archiveFile.getChangedProjectArchives();

		// A blank line separates folder sections from document sections, and it is written only if
		// archives exist.
		if (archives.hasMoreElements())
			out.println();
		while (archives.hasMoreElements())
		{
			PvcsEntity next = (PvcsEntity)archives.nextElement();
			if (next.getType().equals(VmTypeManager.VERSIONEDITEM_TYPEID))
				writeVersionedItem(out, VmTypeManager.getVmVersionedItem(next));
		}
	}

	/**
	 * Writes the project folder data to the folder control file.
	 *
	 * @param out
	 *            the print writer used to write folder data.
	 * @param folder
	 *            the folder entity to be persisted.
	 */
	static void writeFolderFile(PrintWriter out, VmFolder folder) throws IOException
	{
		writeFormat(out);

		ContainerFileIo folderChanged = (ContainerFileIo)folder.getPvcsContainer();
		PvcsEntityArray changedChildren = folderChanged.getChangedChildren();
		Enumeration folders = changedChildren.elements();
		while (folders.hasMoreElements())
		{
			PvcsEntity next = (PvcsEntity)folders.nextElement();
			if (next.getType().equals(PvcsTypeManager.FOLDER_TYPEID))
				writeFolder(out, VmTypeManager.getVmFolder(next));
		}

		// This is a second pass over the same changed children, so all folders are written before
		// any documents.
		Enumeration archives = changedChildren.elements();
		// The blank line is written whenever any child exists, even if none are versioned items.
		if (archives.hasMoreElements())
			out.println();
		while (archives.hasMoreElements())
		{
			PvcsEntity next = (PvcsEntity)archives.nextElement();
			if (next.getType().equals(VmTypeManager.VERSIONEDITEM_TYPEID))
				writeVersionedItem(out, VmTypeManager.getVmVersionedItem(next));
		}
	}

	/**
	 * Writes the project file format to the file.
	 *
	 * @param out
	 *            the print writer the format header is written to.
	 */
	static void writeFormat(PrintWriter out)
	{
		out.println("[FORMAT=PVCS_GUI]");
		out.println("Version=5.2");
	}

	/**
	 * Writes all the defining attributes for a project to the control file.
	 *
	 * @param out
	 *            the print writer used to write project data.
	 * @param project
	 *            the project entity to be persisted.
	 */
	static void writeProject(PrintWriter out, VmProject project) throws IOException, PvcsIoException
	{
		PvcsEntityCore entity = project.getCore();
		PvcsNFSMap map = PvcsNFSMap.getNFSMap();

		out.println();

		// Every project except the master gets a config file created before writing, so its CFG
		// line has a value.
		if (!project.hasConfig() && !project.getName().equals(MASTER_PROJ_NAME))
			createConfig(project);

		Hashtable lineItems = entity.getPersistentAttributes(true);
		String cfgPath = null;
		String name = null;

		// The master project takes the config path of its parent.
		if (project.getName().equals(MASTER_PROJ_NAME))
		{
			// The master project writes its parent's config path, matching how readProject stores
			// it on the root.
			VmProject root = VmTypeManager.getVmProject(project.getParent());
			cfgPath = root.getConfigPath();
		}
		else
			cfgPath = (String)lineItems.get(VmTypeManager.CONFIG_PATH);

		// Write the section header
		name = (String)lineItems.get(PvcsTypeManager.NAMEID);
		out.println("[Project=" + name + "]");

		cfgPath = map.mapNFSToDOS(cfgPath);
		// CFG is written even when null, unlike the other attributes, which writeAttribute leaves
		// out when empty.
		out.println("CFG=" + cfgPath);

		FileId id = (FileId)project.getId();
		File directory = id.getFile();
		String tmp = directory.getName();
		tmp = map.mapNFSToDOS(tmp);
		// DIR holds only the directory's last name component, which readProject resolves against
		// the container.
		writeAttribute(out, "DIR", tmp);

		tmp = directory.getPath();
		tmp = map.mapNFSToDOS(tmp);
		writeAttribute(out, "ARDIR", tmp);

		tmp = (String)lineItems.get(WorkPathAttribute.WORKPATHID);
		tmp = map.mapNFSToDOS(tmp);
		writeAttribute(out, "WKDIR", tmp);
	}

	/**
	 * Creates a project configuration file and store data in memory that is written to the control file.
	 *
	 * @param project
	 *            the project entity for which the config file is created.
	 */
	static void createConfig(VmProject project) throws IOException, PvcsIoException
	{
		FileId id = (FileId)project.getId();
		File parent = id.getFile();
		String cfgName = UniqueFiles.uniqueName(parent, "c", ".cfg");
		String cfgPath = parent.getPath() + File.separatorChar + cfgName;
		VmTypeManager.getVmServices(project).getVmSvcConfig().create(cfgPath);
		setConfigInMemory(project.getCore(), cfgPath);
	}

	/**
	 * Writes all the defining attributes for a folder to the control file.
	 *
	 * @param out
	 *            the print writer used to write folder data.
	 * @param folder
	 *            the folder entity to be persisted.
	 */
	static void writeFolder(PrintWriter out, VmFolder folder)
	{
		Hashtable lineItems = folder.getCore().getPersistentAttributes(true);

		out.println();

		String name = (String)lineItems.get(PvcsTypeManager.NAMEID);
		out.println("[FOLDER=" + name + "]");

		FileId id = (FileId)folder.getId();
		File file = id.getFile();
		String tmp = file.getName();
		writeAttribute(out, "DIR", tmp);

		tmp = (String)lineItems.get(WorkPathAttribute.WORKPATHID);
		tmp = PvcsNFSMap.getNFSMap().mapNFSToDOS(tmp);
		writeAttribute(out, "WKDIR", tmp);
	}

	/**
	 * Writes all the defining attributes for a versioned item to the control file.
	 *
	 * @param out
	 *            the PrintWriter used to persist the data.
	 * @param document
	 *            the VersionedItem to be persisted to the control file.
	 */
	static void writeVersionedItem(PrintWriter out, VmVersionedItem document)
	{
		Hashtable lineItems = document.getCore().getPersistentAttributes(true);

		String tmp = document.getArchivePath();
		String leaf = MixedFilePath.getLeaf(tmp);
		String path = MixedFilePath.getParent(tmp);

		// An archive path without a parent is written as "." so the first field of the DOCUMENT
		// header is never empty.
		if (path == null) path = ".";

		String wkPath = (String)lineItems.get(WorkPathAttribute.WORKPATHID);
		String name = (String)lineItems.get(PvcsTypeManager.NAMEID);

		PvcsNFSMap map = PvcsNFSMap.getNFSMap();
		path = map.mapNFSToDOS(path);
		leaf = map.mapNFSToDOS(leaf);
		wkPath = map.mapNFSToDOS(wkPath);
		name = map.mapNFSToDOS(name);

		// The semicolon-separated order must match the order read back by readVersionedItem.
		out.println("[DOCUMENT=" + path + ";" + leaf + ";" + wkPath + ";" + name + "]");
	}

	/**
	 * Writes a single attribute to the control file.
	 *
	 * @param out
	 *            the PrintWriter used to write the data to file.
	 * @param key
	 *            the key of the attribute.
	 * @param data
	 *            the value of the attribute.
	 */
	static void writeAttribute(PrintWriter out, String key, String data)
	{
		// Null or empty values are left out entirely instead of being written as "KEY=".
		if (data != null && !data.equals(""))
			out.println(key + "=" + data);
	}

	static SharedFileOutputStream getVm53SharedFileLock(PvcsEntity entity, File directory, String lockFileName) throws PvcsLockedByOtherUserException
	{
		// Shared file locks are only taken on Windows.
		if (!WhichOS.isWindows())
			return null;

		// Create open flags to set the file as shared locked.
		SharedFileOpenFlags flags = new SharedFileOpenFlags();
		flags.setFlag(SharedFileOpenFlags.READ_ONLY);
		flags.setFlag(SharedFileOpenFlags.LOCK_FOR_READING);
		FileAttributeFlags attribs = new FileAttributeFlags();

		try
		{
			File fileLock = new File(directory, lockFileName);

			// Without a lock file there is nothing to lock.
			if (!fileLock.exists())
				return null;

			if (Debug.getMode() == Debug.VERBOSE)
				Debug.println("VmFileIo=> getVm53SharedFileLock: " + fileLock.getPath());

			SharedFileOutputStream stream = new SharedFileOutputStream(fileLock, flags, attribs);
			return stream;
		}
		catch (FileNotFoundException e)
		{
			if (Debug.getMode() == Debug.VERBOSE)
				Debug.println("VmFileIo=> FileNotFoundException: " + e.getMessage());

			return null;
		}
		catch (IOException e)
		{
			if (Debug.getMode() == Debug.VERBOSE)
				Debug.println("VmFileIo=> IOException: " + e.getMessage());

			// Any other IO error while opening is treated as the file being locked by another
			// user.
			throw new PvcsLockedByOtherUserException(entity);
		}
	}

	protected static void setConfigInMemory(PvcsEntityCore core, String configPath)
	{
		core.loadAttribute(VmTypeManager.CONFIG_PATH, configPath);
		// Flag value 2 marks a project-specific config, while readProject uses 1 for the master
		// project's root config.
		core.loadAttribute(VmTypeManager.CONFIG_FLAGS, new Integer(2));
	}
}
