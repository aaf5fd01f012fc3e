package pvcs.vm.servlet;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmProjectArchive;
import pvcs.vm.VmProjectArchive53;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;

/**
 * Represents a file path within a VM project database.
 * This class parses paths according to the following rules:
 * <p>
 * <ol>
 * <li> Path components are separated by '/'. Separators inside
 * quotes or inside the archive id (the part in parentheses) are
 * not considered separators.</li>
 * <li> A quote character within a name must be represented by
 * two quote characters. A single quote character starts or ends
 * a quoted part and is not part of the resulting name.</li>
 * </ol>
 */
public class EntityPath implements Cloneable
	{
	/** the list separator character */
	public static final char ListSeparatorChar = ',';

	/** the list separator string */
	public static final String ListSeparator = ",";

	/** the path separator character */
	public static final char SeparatorChar = '/';

	/** the path separator string */
	public static final String Separator = "/";

	/** the alternate path separator character */
	public static final char AlternateSeparatorChar = '\\';

	/** the alternate path separator string */
	public static final String AlternateSeparator = "\\";

	/** the quote character */
	public static final char QuoteChar = '\"';

	/** the quote string */
	public static final String Quote =  "\"";

	/** the string that starts an id */
	public static final String ID_BEGIN = "(";

	/** the string that ends an id */
	public static final String ID_END = ")";

	/** the character that starts an id */
	public static final char L_PAREN = '(';

	/** the character that ends an id */
	public static final char R_PAREN = ')';

	/**
	 * a reference to the parent VM project root
	 */
	protected VmProjectRoot m_root;
	/**
	 * the project name
	 */
	protected String m_projectName;
	/**
	 * the folder name or null for project path
	 */
	protected String m_folderName;
	/**
	 * the archive name or null for folder / project path
	 */
	protected String m_archiveName;
	/**
	 * the archive id for disambiguation or null
	 */
	protected String m_archiveId;
	/**
	 * a reference to the project entity
	 */
	protected PvcsEntity m_projectEntity;
	/**
	 * a reference to the folder entity
	 */
	protected PvcsEntity m_folderEntity;
	/**
	 * a reference to the archive entity
	 */
	protected PvcsEntity m_archiveEntity;
	/**
	 * this flag is true if this path refers to the BVM project root
	 */
	protected boolean m_isProjectRoot = false;

	/**
	 * flag for 5.3 folder paths; not set by this class
	 */
	protected boolean is53FolderPath = false;

	/**
	 * Default c'tor.
	 */
	public EntityPath()
		{
		}

	/**
	 * Constructs an EntityPath from the specified project, folder, and
	 * path to an archive.
	 * @param projectName the project name
	 * @param folderName the folder name (or null)
	 * @param archivePath the archive name, optionally including an id
	 * in parentheses if <code>role</code> is null
	 * @param role the archive id (or null)
	 * @param root a reference the parent VM project root
	 */
	public EntityPath(String projectName, String folderName, String archivePath,
		String role, VmProjectRoot root)
		{
		// Only the archive part is parsed here; project and folder names are stored exactly as
		// given, without quote or separator handling.
		m_root = root;
		m_projectName = projectName;
		m_folderName = folderName;
		if(archivePath != null)
			 init(archivePath, role);
		}

	/**
	 * Constructs a project entity path using the standard path rules.
	 * All parts of the path can be quoted.
	 * @param path the path
	 * @param root a reference to the parent project root (can be null)
	 */
	public EntityPath(String path, VmProjectRoot root)
		{
		// The root is set before init so entity lookups made later can use it; a null root makes
		// every entity getter return null.
		m_root = root;
		init(path);
		}

	/**
	 * Gets the project name.
	 */
	public final String getProjectName()
		{
		return m_projectName;
		}

	/**
	 * Gets the folder name.
	 */
	public final String getFolderName()
		{
		return m_folderName;
		}

	/**
	 * Gets the archive name.
	 */
	public final String getArchiveName()
		{
		return m_archiveName;
		}

	/**
	 * Gets the archive id.
	 * This will be null if no archive id is part of this path.
	 */
	public final String getArchiveId()
		{
		return m_archiveId;
		}

	/**
	 * Gets the project's entity.
	 */
	public final PvcsEntity getProjectEntity()
		{
		// The project entity is looked up once and cached; later calls return the cached value
		// even if the container changes.
		if(m_projectEntity == null && m_projectName != null &&
			m_root != null)
			{
			// get the project entity
			PvcsContainer pc = m_root.getPvcsContainer();
			m_projectEntity = pc.getChildByName(m_projectName);
			}
		return m_projectEntity;
		}

	/**
	 * Gets the folder's entity.
	 */
	public final PvcsEntity getFolderEntity()
		{
		// A lookup that finds no folder rewrites this path: the folder name is reparsed as a
		// project archive name and the folder name is cleared. After that, isFolder is false and
		// isProjectArchive is true.
		if(m_folderEntity == null && m_folderName != null &&
			m_root != null)
			{
			// get the project entity
			getProjectEntity();
			// get the folder entity
			if(m_projectEntity != null)
				{
				PvcsContainer pc = m_projectEntity.getPvcsContainer();
				m_folderEntity = pc.getChildByName(m_folderName);
				// make sure we got a folder
				if(m_folderEntity == null ||
					!m_folderEntity.isA(PvcsTypeManager.FOLDER_TYPEID))
					{
					// Clearing the entity before reparsing keeps a non-folder child from being
					// returned as the folder.
					m_folderEntity = null;
					// treat the name as a project archive
					parseArchiveName(m_folderName);
					// this is not a folder
					m_folderName = null;
					}
				}
			}
		return m_folderEntity;
		}

	/**
	 * Gets the archive's entity.
	 */
	public final PvcsEntity getArchiveEntity()
		{
		if(m_archiveEntity == null && m_root != null)
			{
			// Resolving the folder first may move the folder name into the archive name, so the
			// archive name is checked only after this call.
			if(m_archiveName == null && m_folderName != null)
				// resolve the folder entity
				getFolderEntity();
			// get the appropriate archive
			if(m_archiveName != null)
				{
				// see if this is a folder archive path
				if(isArchive())
					// find the folder archive
					m_archiveEntity = findFolderArchive();
				else if(isProjectArchive(false))
					// find the project archive
					m_archiveEntity = findProjectArchive();
				}
			}
		return m_archiveEntity;
		}

	/**
	 * Gets the entity represented by this path, using the project and
	 * folder entities of the specified EntityPath where their names match.
	 */
	public final PvcsEntity getEntity(EntityPath cachedPath)
		{
		// Cached entities are reused only when names match exactly; the folder is reused only when
		// the project entity is the very same object, so a folder from another project is never
		// taken. The cached path must have non-null names wherever it holds an entity, or equals
		// throws.
		if(cachedPath != null)
			{
			// if we don't have an entity for our parent but we want one check the cached path
			if(m_projectEntity == null && cachedPath.m_projectEntity != null &&
				cachedPath.m_projectName.equals(m_projectName))
				{
				// use the entity from the cached path
				m_projectEntity = cachedPath.m_projectEntity;
				}
			// get the folder entity at the start
			if(m_folderEntity == null && cachedPath.m_folderEntity != null &&
				m_projectEntity == cachedPath.m_projectEntity &&
				cachedPath.m_folderName.equals(m_folderName))
				{
				// use the cached path's folder entity
				m_folderEntity = cachedPath.m_folderEntity;
				}
			}
		// let our entity parser take care of the rest
		return getEntity();
		}

	/**
	 * Gets the PVCS entity corresponding to this path,
	 * of the proper sub-type for this project, folder, or archive path.
	 * This path must be related to a BVM project in a project root.
	 * Null will be returned if a PVCS entity does not exist that
	 * corresponds to this particular path.
	 */
	public final PvcsEntity getEntity()
		{
		PvcsEntity e = null;
		if(m_root != null)
			{
			// The root path "/" is checked first because it has no project name and would match
			// none of the later cases.
			if(m_isProjectRoot)
				{
				e = m_root;
				}
			// a project path
			else if(isProject())
				{
				e = getProjectEntity();
				}
			// a folder path
			else if(isFolder(false))
				{
				// A /project/name path that is not a folder falls back to a project archive, since
				// getFolderEntity has already moved the name into the archive name.
				e = getFolderEntity();
				if(e == null)
					e = getArchiveEntity();
				}
			// see if this is an archive path
			else if(isArchive() || isProjectArchive(false))
				{
				e = getArchiveEntity();
				}
			}
		return e;
		}

	/**
	 * Determines if this path represents a project (has no folder or
	 * archive names).
	 */
	public final boolean isProject()
		{
		return m_projectName != null && m_archiveName == null &&
			m_folderName == null;
		}

	/**
	 * Determines if this path represents a folder (has folder name,
	 * but no archive name).
	 */
	public final boolean isFolder()
		{
		return isFolder(true);
		}

	/**
	 * Determines if this path represents a folder.
	 * A path of the form /project/name may describe either a folder
	 * or a project archive.
	 * @param checkSub <code>true</code> to resolve the entity first
	 * to tell these cases apart, otherwise <code>false</code> to
	 * return quickly without checking
	 */
	public final boolean isFolder(boolean checkSub)
		{
		// With checkSub, resolving the entity may turn a folder path into a project archive path,
		// so the result can differ from a call with false.
		if(checkSub && m_root != null)
			{
			// check if is sub folder
			if(m_folderName != null && (m_folderEntity == null ||
				m_archiveEntity == null))
				{
				// get the entity
				getEntity();
				}
			}
		return m_projectName != null && m_archiveName == null &&
			m_folderName != null;
		}

	/**
	 * Determines if this path describes a folder archive (has both folder
	 * and archive name).
	 */
	public final boolean isArchive()
		{
		return m_projectName != null && m_archiveName != null &&
			m_folderName != null;
		}

	/**
	 * Determines if this path describes a project archive. Folder
	 * and project archive paths look alike, so the entity is
	 * resolved first.
	 */
	public final boolean isProjectArchive()
		{
		return isProjectArchive(true);
		}

	/**
	 * Determines if this path describes a project archive.
	 * A path of the form /project/name may describe either a folder
	 * or a project archive.
	 * @param checkSub <code>true</code> to resolve the entity first
	 * to tell these cases apart, otherwise <code>false</code> to
	 * return quickly without checking
	 */
	public final boolean isProjectArchive(boolean checkSub)
		{
		// Resolving first lets a /project/name path that turned out not to be a folder report
		// itself as a project archive.
		if(checkSub && m_root != null)
			{
			// may be a project archive
			if((m_folderName != null || m_archiveName != null) &&
				(m_folderEntity == null ||
				m_archiveEntity == null))
				{
				// may be confused with sub-folder
				getEntity();
				}
			}
		return m_projectName != null && m_archiveName != null &&
			m_folderName == null;
		}

	/**
	 * Creates a new EntityPath that sets the folder name to the specified
	 * value, keeping the root and project the same.
	 */
	public final EntityPath newFolderPath(String newFolderName)
		{
		// Only the project entity is carried over; the folder and archive entities are resolved
		// again on demand.
		EntityPath e = new EntityPath();
		e.m_root = m_root;
		e.m_projectName = m_projectName;
		e.m_projectEntity = m_projectEntity;
		e.m_folderName = newFolderName;
		return e;
		}

	/**
	 * Creates a new EntityPath that sets the archive name to the specified
	 * value, keeping the root and project the same. If this path is a
	 * folder, the new path refers to an archive in that folder, otherwise
	 * to a project archive.
	 */
	public final EntityPath newArchivePath(String archiveName, String role)
		{
		EntityPath e = new EntityPath();
		e.m_root = m_root;
		e.m_projectName = m_projectName;
		e.m_projectEntity = m_projectEntity;
		// see if we have a folder
		if(isFolder(true))
			{
			e.m_folderName = m_folderName;
			e.m_folderEntity = m_folderEntity;
			}
		// parse the archive spec
		e.init(archiveName, role);
		return e;
		}

	/**
	 * Returns a copy of this path with the components of the
	 * specified path added to it.
	 */
	public final EntityPath appendEntityPath(String path)
		{
		// The clone shares cached entities, and init fills only components that are still null.
		// Appending "a/b" to a path that has a project and no folder sets folder "a" and archive
		// "b".
		EntityPath e = (EntityPath) clone();
		e.init(path);
		return e;
		}

	/**
	 * Gets the PVCS name string corresponding to the specified project,
	 * folder, archive, and role components.
	 */
	public final static String toString(String project, String folder,
		String archive, String role)
		{
		// The output can be parsed back by parseEntityPath. For example, project P, folder F,
		// archive a"b, role r gives /P/F/a""b(r).
		StringBuffer sb = new StringBuffer();
		if(project != null)
			{
			sb.append(SeparatorChar);
			appendName(sb, project);
			}
		if(folder != null)
			{
			// Without a project, no separator is written, so a folder-only value gives a relative
			// name such as F.
			if(project != null)
				sb.append(SeparatorChar);
			appendName(sb, folder);
			}
		if(archive != null)
			{
			if(project != null || folder != null)
				sb.append(SeparatorChar);
			appendName(sb, archive);
			// append the role component of archive name
			if(role != null)
				{
				sb.append(ID_BEGIN);
				// Ids starting with two separators are written as "unc:...", so their slashes are
				// not read as path separators when the string is parsed again.
				appendName(sb, encodeArchiveID(role));
				sb.append(ID_END);
				}
			}
		return sb.toString();
		}

	/**
	 * Returns the project path name.
	 */
	public final String toProjectString()
		{
		return toString(m_projectName, null, null, null);
		}

	/**
	 * Returns the folder path name.
	 */
	public final String toFolderString()
		{
		return toString(m_projectName, m_folderName, null, null);
		}

	/**
	 * Returns the folder path name using the given folder name.
	 */
	public final String toFolderString(String folder)
		{
		return toString(m_projectName, folder, null, null);
		}

	/**
	 * Returns the path name of the specified archive in the same
	 * project and folder as this path.
	 */
	public final String toArchiveString(String archive, String role)
		{
		return toString(m_projectName, m_folderName, archive, role);
		}

	/**
	 * Returns the PVCS path name corresponding to this project, folder,
	 * archive, and role values.
	 */
	public String toString()
		{
		return toString(m_projectName, m_folderName, m_archiveName, m_archiveId);
		}

	/**
	 * Determines if this entity path equals the specified path.
	 * This method uses <code>toString()</code>.
	 */
	public boolean equals(Object o)
		{
		if(this == o)
			return true;
		// Subclasses never equal an EntityPath. Paths are compared by their printed form, so
		// resolved entities and the root are ignored.
		if(o == null || getClass() != o.getClass())
			return false;
		EntityPath path = (EntityPath)o;
		return toString().equals(path.toString());
		}

	/**
	 * Returns a hash code for this entity Path which is the sum
	 * of the hash codes of the project folder and archive names and
	 * role.
	 */
	public int hashCode()
		{
		// This agrees with equals because equal printed forms come from equal components. Since
		// the codes are summed, swapping the folder and archive names gives the same hash.
		int hashCode = 0;
		if(m_projectName!=null)
			hashCode += m_projectName.hashCode();
		if(m_folderName!=null)
			hashCode += m_folderName.hashCode();
		if(m_archiveName!=null)
			hashCode += m_archiveName.hashCode();
		if(m_archiveId!=null)
			hashCode += m_archiveId.hashCode();
		return hashCode;
		}

	/**
	 * Creates a copy of this object
	 */
	protected Object clone()
		{
		try
			{
			// A shallow copy: the root and the cached entities are shared with the original.
			EntityPath e = (EntityPath) super.clone();
			return e;
			}
		catch (CloneNotSupportedException ex)
			{
			return null;
			}
		}

	/**
	 * Gets the file name ("last" component) from the specified path.
	 */
	public static String getFileName(String path)
		{
		// remove any parts of the path
		String archiveName = path;
		// Both '/' and '\\' count as separators; the text after whichever appears last is
		// returned. For example, "a/b\\c.txt" gives "c.txt". A path with no separator is returned
		// unchanged, and a null path throws.
		int s_idx = archiveName.lastIndexOf(Separator);
		int ss_idx = archiveName.lastIndexOf(AlternateSeparator);
		if(s_idx != -1 && ss_idx != -1)
			{
			// get the maximum
			if(ss_idx > s_idx)
				s_idx = ss_idx;
			// remove the path
			archiveName = archiveName.substring(s_idx + 1);
			}
		// mixed style path
		else if(s_idx != -1)
			archiveName = archiveName.substring(s_idx + 1);
		// alternate style path
		else if(ss_idx != -1)
			archiveName = archiveName.substring(ss_idx + 1);
		return archiveName;
		}

	/**
	 * Sets the archive name and id. Without an id, the name is parsed
	 * for an id in parentheses.
	 */
	private void init(String archiveName, String role)
		{
		// An explicit role disables parsing of parentheses, so a name containing "(x)" stays
		// literal. A null archive name with a role sets only the id.
		if(archiveName != null && role == null)
			parseArchiveName(archiveName);
		else
			{
			m_archiveName = archiveName;
			m_archiveId = decodeArchiveID(encodeArchiveID(role));
			}
		}

	/**
	 * Determines if the specified character is a path separator
	 */
	private static boolean isSepChar(char c)
		{
		boolean isSepChar = false;
		if(c == Separator.charAt(0) || c == AlternateSeparator.charAt(0))
			isSepChar = true;
		return isSepChar;
		}

	/**
	 * Encodes archive id for use in a PVCS path name.
	 */
	private static String encodeArchiveID(String archiveID)
		{
		String encodedID = archiveID;
		// Only ids longer than two characters are encoded, so "//" alone stays as it is. For
		// example, "\\\\srv\\d" becomes "unc:srv\\d".
		if(archiveID != null && archiveID.length() > 2)
			{
			// check for start with two path separator chars
			if(isSepChar(archiveID.charAt(0)) &&
				isSepChar(archiveID.charAt(1)))
				{
				encodedID = "unc:" + archiveID.substring(2);
				}
			}
		return encodedID;
		}

	/**
	 * Decodes an archive id from a PVCS path name.
	 */
	private static String decodeArchiveID(String encodedID)
		{
		String archiveID = encodedID;
		// The "unc:" prefix is matched case-insensitively and always decodes to forward slashes.
		// "unc:srv\\d" becomes "//srv\\d", not the backslash form it was encoded from.
		if(encodedID != null && encodedID.length() > 2)
			{
			// check UNC path name case
			if(encodedID.toLowerCase().startsWith("unc:"))
				{
				archiveID = "//" + encodedID.substring(4);
				}
			}
		return archiveID;
		}

	/**
	 * Initializes the project, folder, and archive portions of this path
	 * that are not yet set from the components of the specified path.
	 */
	private void init(String path)
		{
		if(path != null)
			{
			// project root special case
			if(path.equals(Separator))
				{
				// Only the exact string "/" marks the root; "//" or "" is parsed as components
				// instead.
				m_isProjectRoot = true;
				}
			else
				{
				// parse the path components
				Vector pathElements = parseEntityPath(path);
				if(pathElements != null)
					{
					// assign names of specified components
					for(Enumeration e = pathElements.elements(); e.hasMoreElements();)
						{
						String next = (String)e.nextElement();
						// Components fill only the slots that are still null, in project, folder,
						// archive order. Components after the archive are ignored.
						if(m_projectName == null)
							m_projectName = next;
						else if(m_folderName == null)
							m_folderName = next;
						else if(m_archiveName == null)
							{
							// parse the archive name
							parseArchiveName(next);
							// done parsing archive name
							return;
							}
						}
					}
				}
			}
		}

	/**
	 * Gets the archive entity for this folder / archive path.
	 */
	private PvcsEntity findFolderArchive()
		{
		// get our parent entity
		PvcsEntity entity = getFolderEntity();
		if(entity == null)
			return null;
		// only an archive without an id is looked up by name in the folder
		PvcsEntity archiveEntity = null;
		// A folder archive given with an id is never found; only lookup by name returns an entity.
		if(m_archiveId == null)
			{
			// if by name get the archive from its parent
			PvcsContainer pc = entity.getPvcsContainer();
			if(pc != null)
				{
				// look up by archive name
				archiveEntity = pc.getChildByName(m_archiveName);
				}
			}
		else
			{
			// the canonical id is computed but not used for a lookup
			String canonicalID = MixedFilePath.getCanonicalPath(m_archiveId);
			}
		return archiveEntity;
		}

	/**
	 * Gets the archive entity for this project archive path.
	 */
	private PvcsEntity findProjectArchive()
		{
		// get our parent entity
		PvcsEntity projectEntity = getProjectEntity();
		if(projectEntity == null)
			return null;
		// get the VM object that represents the project archives list
		VmProjectArchive pa = (VmProjectArchive53)projectEntity.getInterface(VmTypeManager.VM_PROJECTARCHIVES53_ATTRID);
		// if we don't have an id, then find the archive by name,
		// otherwise find it by id
		PvcsEntity archiveEntity = null;
		if(m_archiveId == null)
			{
			// get the project archive entity by name
			Enumeration pae = pa.getProjectArchivesByName(m_archiveName);
			// take the first one
			if(pae.hasMoreElements())
				archiveEntity = (PvcsEntity)pae.nextElement();
			else
				{
				// let's try to convert to an absolute path name
				// and lookup again

				// following will check if "m_archiveName" has a leading
				// letter followed by ":" which is a absolute path

				if((m_archiveName.length() > 1 && m_archiveName.charAt(1) == ':') || m_archiveName.startsWith("//"))
					{
					// best we can tell is a absolute path
					// we now need to convert slashes to backslashes
					m_archiveName = m_archiveName.replace('/', '\\');
					pae = pa.getProjectArchivesByName(m_archiveName);
					// take the first one if there is one
					if(pae.hasMoreElements())
						archiveEntity = (PvcsEntity)pae.nextElement();
					}
				}
			}
		else
			{
			// get the archive by id
			archiveEntity = pa.getProjectArchive(m_archiveId);
			}
		return archiveEntity;
		}

	/**
	 * Parses an archive name that might include an id.
	 */
	private void parseArchiveName(String projectArchiveName)
		{
		if(projectArchiveName != null)
			{
			// look for start of role
			int startID = projectArchiveName.lastIndexOf(ID_BEGIN);
			// see if project archive has a role specified
			if(startID != -1)
				{
				// get the end of the id
				int endID = projectArchiveName.lastIndexOf(ID_END);
				if(endID != -1)
					{
					// Anything after the closing ")" is dropped.
					m_archiveName = projectArchiveName.substring(0, startID);
					m_archiveId = decodeArchiveID(
						projectArchiveName.substring(startID + 1, endID));
					return;
					}
				}
			}
		// if we get here, it is an archive without an id
		m_archiveName = projectArchiveName;
		m_archiveId = null;
		}

	/**
 	 * Parse a PVCS entity path name (project, folder, or archive name).
 	 * @return the vector of path components as Strings
 	*/
	private final Vector parseEntityPath(String archivePath)
		{
		// hold onto all of the path elements
		Vector pathElements = null;
		// A null buffer marks that no characters are pending, so empty components from "//" or a
		// leading "/" are skipped.
		StringBuffer sb = null;
		// whether we are inside a quoted string
		boolean isQuoted = false;
		// whether we are inside an archive id
		boolean isInID = false;
		// go through the path text
		int pathLen = archivePath.length();
		for(int i = 0; i < pathLen; i++)
			{
			// get the current character
			char c = archivePath.charAt(i);
			// see if this is a quote or escaped quote
			if(c == QuoteChar)
				{
				// A doubled quote is kept as one literal quote character; a single quote only
				// toggles quoting and is dropped.
				if(i + 1 < pathLen && archivePath.charAt(i + 1) == QuoteChar)
					// skip the second quote and append a single one
					i++;
				else
					{
					// inside a quoted string
					isQuoted = !isQuoted;
					continue;
					}
				}
			// check for separator character outside a quote and an id
			else if(!isQuoted && !isInID && c == SeparatorChar)
				{
				// append the current element name
				if(sb != null && sb.length() > 0)
					{
					// we have an element in the path
					if(pathElements == null)
						// allocate a small vector - a project+folder+archive
						pathElements = new Vector(3);
					pathElements.addElement(sb.toString());
					}
				// Only '/' separates components here; '\\' stays part of the name, such as an id
				// holding a Windows path.
				sb = null;
				// skip the separator character
				continue;
				}
			// look for start of id
			if(c == L_PAREN)
				{
				// indicate we are entering the ID
				isInID = true;
				}
			// look for the end of the id
			if(c == R_PAREN)
				{
				// indicate end of ID
				isInID = false;
				}
			// add the character to the output string
			if(sb == null)
				sb = new StringBuffer();
			// Parentheses are kept in the component so parseArchiveName can split off the id
			// later.
			sb.append(c);
			}
		// add the last element of the path
		if(sb != null && sb.length() > 0)
			{
			// we have an element in the path
			if(pathElements == null)
				pathElements = new Vector();
			pathElements.addElement(sb.toString());
			}
		// Returns null when the path has no non-empty components, for example "" or "///".
		return pathElements;
		}

	/**
	 * Append names to string buffer
	*/
	private final static void appendName(StringBuffer sb, String name)
		{
		if(name != null)
			{
			int len = name.length();
			for(int i = 0; i < len; i++)
				{
				char c = name.charAt(i);
				// This mirrors the doubled-quote rule in parseEntityPath. Separators are not
				// quoted, so names containing '/' do not survive a round trip.
				if(c == QuoteChar)
					{
					// a quote in the name is written as two quotes
					sb.append(QuoteChar);
					sb.append(QuoteChar);
					}
				else
					sb.append(c);
				}
			}
		}

	/**
	 * Prints two paths whose ids contain '/' and '\\', to show separators inside parentheses are
	 * not split.
	 */
	public static void main(String args[])
		{
		EntityPath e = new EntityPath("/Excel Spreadsheets/Add_Archives_Matrix.xls(/swat/copernicus/qadata/solaris/vm53versionlabelrename/archives/Excel/Add_Archives_Matrix.xlv)", null);
		System.out.println(e);
		e = new EntityPath("/Excel Spreadsheets/Add_Archives_Matrix.xls(T:\\vm53lock\\archives\\Excel\\Add_Archives_Matrix.xlv)", null);
		System.out.println(e);
		}

	}
