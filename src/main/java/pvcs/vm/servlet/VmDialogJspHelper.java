package pvcs.vm.servlet;

import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.html.HtmlString;
import pvcs.html.ServletURL;
import pvcs.html.URLUTF8Codec;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.BaseDialogJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.SmartDelimitedStringList;
import pvcs.vm.PvcsProjectArchivesContents;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

/**
 * This class contains the base methods for use in developing VM JSP helper
 * scripts. The functionality provided by this class are common to all VM JSP
 * requests, and facilitating reuse of code.
 * 
 */
public abstract class VmDialogJspHelper extends BaseDialogJspHelper {

	/** Prefix of the display name for all files in a container. */
	public static final String ALL_FILES_IN_PREFIX = HtmlString.encode(I18n
			.getStr(VmDialogJspHelper.class, "ALL_FILES_IN_PREFIX",
					"All files in <")); // LOC

	/** Suffix of the display name for all files in a container. */
	public static final String ALL_FILES_IN_SUFFIX = HtmlString.encode(I18n
			.getStr(VmDialogJspHelper.class, "ALL_FILES_IN_SUFFIX", ">")); // LOC

	/** Identifies if all file pages are selected. */
	public static final String ALL_FILE_PAGES_SELECTED = "All_File_Pages_Selected"; // NOI18N

	/**
	 * Create the VmDialogJspHelper object.
	 */
	protected VmDialogJspHelper() {
	}

	/**
	 * Returns if this dialog supports recursive processing.
	 * 
	 * @param request
	 *            the servlet request
	 * @param selectionSet
	 *            the selection set for which to retrieve the options
	 */
	protected boolean showRecursive(HttpServletRequest request,
			PvcsSelectionSet selectionSet) {
		// A Base_Entity_Path parameter means the dialog was opened on items inside a container, so
		// recursion is not offered; without it the selection set decides.
		String path = URLUTF8Codec.decode(request.getParameter("Base_Entity_Path")); // NOI18N
		if (path != null) {
			return false;
		} else {
			return VmSelectionHelper.supportsRecursion(selectionSet);
		}
	}

	/**
	 * Get selection set.
	 * 
	 * @param request
	 *            the servlet request
	 * @param servlet
	 *            the PvcsServlet
	 */
	protected PvcsSelectionSet getEntitySelectionSet(HttpServletRequest request,
			PvcsServlet servlet) throws PvcsException {
		
		String overrideParam = URLUTF8Codec.decode(request.getParameter("SelSetOverride")); // NOI18N
		// A missing or unparsable SelSetOverride counts as false, so the session selection set is
		// reused.
		boolean override = overrideParam == null ? false : Boolean.valueOf(overrideParam).booleanValue();
		// Check if there is a selection set already set up.
		VmHttpSession pvcsSession = (VmHttpSession) servlet.getPvcsHttpSession(request);
		PvcsSelectionSet selectionSet = pvcsSession.getSelectionSet();
		HttpSession session = request.getSession(false);

		// A selection set already held by the session wins over request parameters unless
		// SelSetOverride is true; an empty set is treated as absent and rebuilt.
		if ((selectionSet != null) && (selectionSet.getSize() > 0) && !override) {
			// Return selection set from session.
			return selectionSet;
		}

		// Create selections from parameters.
	    selectionSet = new PvcsSelectionSet();

		// Get hold of the Vm root from servlet instance.
		VmServletContext.getVmServletContext(request);
		VmProjectRoot root = ((VmServlet)servlet).getVmRoot();

		String basePath = URLUTF8Codec.decode(request.getParameter("Base_Entity_Path")); // NOI18N
		// Normalise the base path to end with "/" so names can be appended directly, e.g.
		// "/proj/sub" plus "a.txt" gives "/proj/sub/a.txt".
		if (basePath != null) {
			if (!basePath.endsWith("/")) { // NOI18N
				basePath = basePath + "/"; // NOI18N
			}
		}
		// Check Workspace selection before Project and Folder selections.
		String workspace = URLUTF8Codec.decode(request.getParameter("Workspace")); // NOI18N
		// An empty Workspace value is treated as absent so the Project, Folder and file checks
		// still run.
		if ((workspace != null) && (workspace.length() == 0)) {
			workspace = null;
		}
		// Only one source is used, in priority order Workspace, Project, Folder, then file paths
		// under Base_Entity_Path; later parameters are ignored once one is present.
		if (workspace != null) {
			CommaSeparatedStringList nameList = new CommaSeparatedStringList(workspace);
			Vector vector = nameList.toStringVector();
			copyEntitySelections(root, selectionSet, vector);
		}
		else {
			String projectName = URLUTF8Codec.decode(request.getParameter("Project")); // NOI18N
			if ((projectName != null) && (projectName.length() == 0)) {
				projectName = null;
			}
			if (projectName != null) {
				CommaSeparatedStringList nameList = new CommaSeparatedStringList(projectName);
				Vector vector = nameList.toStringVector();
				copyEntitySelections(root, selectionSet, vector);
			}
			else {
				String folderName = URLUTF8Codec.decode(request.getParameter("Folder")); // NOI18N
				if ((folderName != null) && (folderName.length() == 0)) {
					folderName = null;
				}
				if (folderName != null) {
					CommaSeparatedStringList nameList = new CommaSeparatedStringList(folderName);
					Vector vector = nameList.toStringVector();
					copyEntitySelections(root, selectionSet, vector);
				}
				else {
					// Get base entity path, and accompanying file list.
					if (basePath != null) {
						//is53Root boolean to see if the pvcsObject is in a root that's 53 protocol
						boolean is53Root = pvcsSession.getVmServletContext().isIn53Root();

						boolean allFilesSelected = getBooleanParameter(request, ALL_FILE_PAGES_SELECTED, false);
					    Vector fileTypes = null;
						PvcsEntityUnaryPredicate predicate = null;
						PvcsEntityUnaryPredicate filter = VmUserOptions.getVmFileFilter(servlet, request).getFilter();
						PvcsEntityContents contents = null;
						// The all-pages case returns every matching child of the container, not
						// just the files listed in the request.
						if (allFilesSelected) {
							if (VmServlet.containsFullEntityPath(request)) {
								// Both session values are read without a null check on the session
								// itself, which came from getSession(false) and so is null when no
								// session exists.
								String recType = (String)session.getValue("recursive_mode");
								String multiSelectFiles = (String)session.getValue("multiselect");
								SmartDelimitedStringList paths = new SmartDelimitedStringList(multiSelectFiles , "*");
								Vector pathVec = paths.toStringVector();
								String linkURL = new ServletURL(request).getServletPath();							
								// With a multiselect list the paths are resolved against the
								// parent of the base directory, e.g. base "/p/a/" gives dir "/p/",
								// then each "*"-separated entry is appended to it.
								if( multiSelectFiles != null ) {
									String dir = basePath.substring(0, basePath.lastIndexOf("/"));
									dir = dir.substring(0, dir.lastIndexOf("/")+1);
									Vector selectContVector = new Vector(pathVec.size());
									for( int i = 0; i < pathVec.size(); i++ ) {
										PvcsEntity entity = root.getEntityByPath(dir + (String)pathVec.elementAt(i));
										// Paths that no longer resolve are skipped rather than
										// added as null selections.
										if( entity != null ) {
											ProjectBean bean = new ProjectBean(entity, linkURL, ((VmServlet)servlet).getDateFormat());
											selectContVector.addElement(bean);
										}
									}							    								
									// recursive_mode must be present whenever multiselect mode is
									// reached, or equals throws a NullPointerException.
									if( recType.equals("recursive")) {
										contents = new RecursiveContents(selectContVector,true,false);
									}
									else {
										contents = new RecursiveContents(selectContVector,false,false);
									}
								}
								else {
									if( recType.equals("recursive")) {
										PvcsEntity entity = getEntity(basePath, root, is53Root);
										contents = new RecursiveContents(entity,false);
									}
									else {
										contents = getCachedContainerContents(basePath, root, is53Root);
									}
								}
							}	
							else {
								contents = getCachedContainerContents(basePath, root, is53Root);
							}
					
							// With no user file filter only versioned items are kept, so
							// containers in the listing are not selected as files.
							if (filter == null) {
								fileTypes = new Vector(1);
								fileTypes.addElement(VmTypeManager.VERSIONEDITEM_TYPEID);
								predicate = new EntityTypeFilterPredicate(fileTypes);
							}
							else {
								predicate = filter;
							}

							// contents can be null here when the base path does not resolve, since
							// getCachedContainerContents returns null in that case; the set is then
							// returned empty.
							if (contents == null) {
								return selectionSet;
							}
							if (predicate != null) {
								contents.setFilter(predicate);
							}

							// Get all files selected.
							int count = contents.getChildCount();
							for(int i = 0; i < count; i++){
								PvcsEntity entity =(PvcsEntity) contents.getChildAt(i);
								// Null children are skipped so the returned set holds only real
								// entities.
								if( entity != null )
								selectionSet.appendSelection(entity);
							}
							return selectionSet;
						}

						// Get selected file paths
						boolean isFullPath = VmServlet.containsFullEntityPath(request);
						
						String[] vmPathsStr = null;
						// FullEntityPath values are already complete paths; File values are names
						// relative to the base path, which the boolean passed below selects.
						if( isFullPath )
							vmPathsStr = request.getParameterValues("FullEntityPath");
						else 
							vmPathsStr = request.getParameterValues("File"); 

						// An empty array is treated like a missing parameter so the Revision
						// fallback is tried.
						if ((vmPathsStr != null) && (vmPathsStr.length == 0)) {
							vmPathsStr = null;
						}
						if (vmPathsStr != null) {
							// Decode each value individually.
							for (int i = 0; i < vmPathsStr.length; ++i) {
								vmPathsStr[i] = URLUTF8Codec.decode(vmPathsStr[i]);
							}
							if( isFullPath )
								copyEntitySelections(root, selectionSet, basePath, vmPathsStr, false);
							else
								copyEntitySelections(root, selectionSet, basePath, vmPathsStr, true);
						}
						else {
							// Get revision
							String[] revPathsStr = request.getParameterValues("Revision"); // NOI18N
							if ((revPathsStr != null) && (revPathsStr.length == 0)) {
								revPathsStr = null;
							}
							if (revPathsStr != null) {
								// Decode each value individually.
								for (int i = 0; i < revPathsStr.length; ++i) {
									revPathsStr[i] = URLUTF8Codec.decode(revPathsStr[i]);
								}
								// Revision names are looked up inside the versioned item named by
								// the base path itself.
								VmDialogJspHelper.copyRevisionEntitySelections(root, selectionSet, basePath, revPathsStr);
							}
							else {
								// No selections given, return null.
								return null;
							}
						}
					}
					else {
						// No selections given, return null.
						return null;
					}
				}
			}
		}
		return selectionSet;
	}

	/**
	 * Get text selections.
	 * 
	 * @param selectionSet
	 *            the selection set
	 */
	protected TextSelections getTextSelectionSet(PvcsSelectionSet selectionSet)
			throws PvcsException {
		// Convert selection set to text selections.
		TextSelections textSelections = new TextSelections();
		// The set must not be empty; getFirst is dereferenced at once. Only the first entity
		// decides the parent, root flag and selection type for all elements.
		PvcsEntity entity = (PvcsEntity) selectionSet.getFirst();
		PvcsEntity parent = entity.getParent();
		boolean isRootSelection = false;
		String basePath = "";
		// An entity with no parent is a root, so it is its own parent and the base path stays
		// empty.
		if (parent == null) {
			// entity is in the root selection set.
			isRootSelection = true;
			parent = entity;
		}
		else {
			basePath = parent.getEntityPath();
			if (!basePath.endsWith("/")) { // NOI18N
				basePath = basePath + "/"; // NOI18N
			}
		}

		// The base entity path is stored in the text selections.
		textSelections.setBaseEntityPath(basePath);

		//is53Root boolean to see if the pvcsObject is in a root that's 53
		// protocol
		boolean is53Root = LoginJspHelper.isIn53Root(entity);

		int selectionType = getSelectionType(entity);
		for (int i = 0; i < selectionSet.getSize(); i++) {
			entity = (PvcsEntity) selectionSet.getSelection(i);
			String value;
			String displayName;

			// In a 5.3 root a file directly under a project is encoded with its archive path, so
			// it can be found again without the project path.
			if (is53Root && 
				entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) &&
				parent.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
				VmVersionedItem vf = VmTypeManager.getVmVersionedItem(entity);
				String archivePath = vf.getArchivePath();
				value = EntityPath.toString(null, null, vf.getName(), archivePath);
				displayName = value;
			} 
			else if (isRootSelection) {
				value = entity.getEntityPath();
				displayName = ALL_FILES_IN_PREFIX + entity.getName() + ALL_FILES_IN_SUFFIX;
			}
			else {
				value = entity.getName();
			
				// Projects are shown as "All files in <name>", with the prefix and suffix taken
				// from localised, HTML-encoded text.
				if( entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
					displayName = ALL_FILES_IN_PREFIX + value + ALL_FILES_IN_SUFFIX;
				else
					displayName = value;
					
			}
			SelectionElement selectionElement = new SelectionElement(value,
					selectionType, i);
			selectionElement.setDisplayName(displayName);
			
			selectionElement.setEntityPathName(entity.getEntityPath());
			if (isRootSelection) {
				selectionElement.setRoot(true);
				selectionElement.setRootName(entity.getName());
			}

			textSelections.appendSelection(selectionElement);
		}
		return textSelections;
	}

	/**
	 * Get text selections.
	 * 
	 * @param request
	 *            the servlet request
	 * @param servlet
	 *            the PvcsServlet
	 * @param hideWarning
	 *            flag specifying whether to hide warning (true) or show it
	 *            (false)
	 */
	protected TextSelections getTextSelectionSet(HttpServletRequest request,
			PvcsServlet servlet, PvcsOptions baseOptions, boolean hideWarning)
			throws PvcsException {
		VmHttpSession pvcsSession = (VmHttpSession) servlet.getPvcsHttpSession(request);
		// The session selection set is cleared so the next getEntitySelectionSet call rebuilds it
		// from request parameters instead of reusing stale selections.
		pvcsSession.setSelectionSet(null);
		// Create selections from parameters.
		TextSelections textSelections = new TextSelections();

		// Get hold of the Vm root from servlet instance.
		VmProjectRoot vmRoot = ((VmServlet)servlet).getVmRoot();

		// Get base path.
		String basePath = URLUTF8Codec.decode(request.getParameter("Base_Entity_Path"));
		// Without a base path an empty selection list is returned, unlike the null returned when a
		// base path exists but no names do.
		if (basePath == null) {
			// Null paths, return empty selections.
			textSelections.setBaseEntityPath("");
			return textSelections;
		}
		if (!basePath.endsWith("/")) { // NOI18N
			basePath = basePath + "/"; // NOI18N
		}
		textSelections.setBaseEntityPath(basePath);

		// Get hold of selections.
		// Get comma separated list of projects, folders,
		// files, workspaces.
		// Selection types: 0 project, 1 folder, 2 file, 4 workspace.
		String names = URLUTF8Codec.decode(request.getParameter("Project"));
		if ((names != null) && (names.length() == 0)) {
			names = null;
		}
		// Only the first non-empty parameter is used, in the order Project, Folder, File,
		// Workspace; each passes its SelectionElement type.
		if (names != null) {
			this.copySelections(vmRoot, textSelections, names, baseOptions,
					hideWarning, SelectionElement.PROJECT_SELECTION);
		}
		else {
			names = URLUTF8Codec.decode(request.getParameter("Folder"));
			if ((names != null) && (names.length() == 0)) {
				names = null;
			}
			if (names != null) {
				this.copySelections(vmRoot, textSelections, names, baseOptions,
						hideWarning, SelectionElement.FOLDER_SELECTION);
			}
			else {
				names = URLUTF8Codec.decode(request.getParameter("File"));
				if ((names != null) && (names.length() == 0)) {
					names = null;
				}
				if (names != null) {
					this.copySelections(vmRoot, textSelections, names,
							baseOptions, hideWarning, SelectionElement.FILE_SELECTION);
				}
				else {
					names = URLUTF8Codec.decode(request.getParameter("Workspace"));
					if ((names != null) && (names.length() == 0)) {
						names = null;
					}
					if (names != null) {
						this.copySelections(vmRoot, textSelections, names,
								baseOptions, hideWarning,
								SelectionElement.WORKSPACE_SELECTION);
					}
					else {
						// No selections given, return null.
						return null;
					}
				}
			}
		}
		return textSelections;
	}

	/**
	 * Get selection set.
	 * 
	 * @param servlet
	 *            the PvcsServlet
	 * @param textSelections
	 *            the text selection set
	 */
	protected PvcsSelectionSet getEntitySelectionSet(PvcsServlet servlet,
			TextSelections textSelections) throws PvcsException {
		// Get hold of the Vm root from servlet instance.
		VmProjectRoot vmRoot = ((VmServlet)servlet).getVmRoot();

		PvcsSelectionSet selectionSet = new PvcsSelectionSet();
		PvcsEntity entity = null;
		
		//is53Root boolean to see if this is a projectRoot that's 53 protocol
		boolean is53Root = LoginJspHelper.isIn53Root(vmRoot);
		
		// Get base path.
		String basePath = textSelections.getBaseEntityPath();
		for (int i = 0; i < textSelections.getSize(); i++) {
			SelectionElement selectionElement = (SelectionElement) textSelections
					.getSelection(i);
			// Each value is taken as relative to the stored base path, matching how
			// getTextSelectionSet builds values.
			String selectionPath = basePath + selectionElement.getValue();
			// For 5.3 roots the encoded path form is tried first, falling back to a plain path
			// lookup.
			if (is53Root) {
				EntityPath entityPath = new EntityPath(selectionPath, vmRoot);
				entity = entityPath.getEntity();
				if (entity == null) {
					entity = vmRoot.getEntityByPath(selectionPath);
				}
			}//if
			else {
				entity = vmRoot.getEntityByPath(selectionPath);
			}//else
			// Unresolved entries are appended as null, keeping indexes aligned with the text
			// selections.
			selectionSet.appendSelection(entity);
		}
		return selectionSet;
	}

	/**
	 * Copy entity selections.
	 * 
	 * @param pvcsRoot
	 *            the project root
	 * @param selectionSet
	 *            the selection set
	 * @param basePath
	 *            the base entity path
	 * @param names
	 *            array of names
	 */
	protected void copyEntitySelections(PvcsProjectRoot pvcsRoot,
			PvcsSelectionSet selectionSet, String basePath, String[] names) {
		PvcsEntity entity = null;
		//is53Root boolean to see if requestRoot is a projectRoot that's 53
		// protocol
		boolean is53Root = LoginJspHelper.isIn53Root(pvcsRoot);
		VmProjectRoot vmProjectRoot = VmTypeManager.getVmProjectRoot(pvcsRoot);
		for (int i = 0; i < names.length; i++) {

			String name = names[i];
			if ((name != null) && (name.length() != 0)) {
				// Get the file entity
				String selectionPath = basePath + name;
				if (is53Root) {
					EntityPath entityPath = new EntityPath(selectionPath,
							vmProjectRoot);
					entity = entityPath.getEntity();
					if (entity == null) {
						entity = pvcsRoot.getEntityByPath(selectionPath);
					}
				}//is53Root
				else {
					entity = pvcsRoot.getEntityByPath(selectionPath);
				}//else not 53Root
				if (entity != null) {
					selectionSet.appendSelection(entity);
				}
			}
		}
	}

	/**
	 * Copy entity selections.
	 * 
	 * @param pvcsRoot
	 *            the project root
	 * @param selectionSet
	 *            the selection set
	 * @param names
	 *            array of names
	 */
	protected void copyEntitySelections(PvcsProjectRoot pvcsRoot,
			PvcsSelectionSet selectionSet, String basePath, String[] names, boolean first) {
		PvcsEntity entity = null;
		//is53Root boolean to see if requestRoot is a projectRoot that's 53
		// protocol
		boolean is53Root = LoginJspHelper.isIn53Root(pvcsRoot);
		VmProjectRoot vmProjectRoot = VmTypeManager.getVmProjectRoot(pvcsRoot);
		for (int i = 0; i < names.length; i++) {

			String name = names[i];
			if ((name != null) && (name.length() != 0)) {
				// Get the file entity
				if( first )
					name = basePath + name;	

				if (is53Root) {
					EntityPath entityPath = new EntityPath(name, vmProjectRoot);
					entity = entityPath.getEntity();
					if (entity == null) {
						entity = pvcsRoot.getEntityByPath(name);
					}
				}//is53Root
				else {
					entity = pvcsRoot.getEntityByPath(name);
				}//else not 53Root
				if (entity != null) {
					selectionSet.appendSelection(entity);
				}
			}
		}
	}
	/**
	 * Copy entity selections.
	 * 
	 * @param pvcsRoot
	 *            the project root
	 * @param selectionSet
	 *            the selection set
	 * @param names
	 *            list of names
	 */
	protected void copyEntitySelections(PvcsProjectRoot pvcsRoot,
			PvcsSelectionSet selectionSet, Vector names) {
		PvcsEntity entity = null;
		//is53Root boolean to see if requestRoot is a projectRoot that's 53
		// protocol
		boolean is53Root = LoginJspHelper.isIn53Root(pvcsRoot);
		VmProjectRoot vmProjectRoot = VmTypeManager.getVmProjectRoot(pvcsRoot);
		for (int i = 0; i < names.size(); i++) {

			// Names here are full entity paths; no base path is prepended.
			String name = (String) names.elementAt(i);
			if ((name != null) && (name.length() != 0)) {
				// Get the file entity
				if (is53Root) {
					EntityPath entityPath = new EntityPath(name, vmProjectRoot);
					entity = entityPath.getEntity();
					if (entity == null) {
						entity = pvcsRoot.getEntityByPath(name);
					}
				}//is53Root
				else {
					entity = pvcsRoot.getEntityByPath(name);
				}//else not 53Root
				if (entity != null) {
					selectionSet.appendSelection(entity);
				}
			}
		}
	}

	/**
	 * Copy entity selections.
	 * 
	 * @param pvcsRoot
	 *            the project root
	 * @param selectionSet
	 *            the selection set
	 * @param names
	 *            list of names
	 */
	public static void copyRevisionEntitySelections(PvcsProjectRoot pvcsRoot,
			PvcsSelectionSet selectionSet, String basePath, String[] names) {
		// Get the versioned file entity for the revison items
		PvcsEntity entity = null;
		//is53Root boolean to see if requestRoot is a projectRoot that's 53
		// protocol
		boolean is53Root = LoginJspHelper.isIn53Root(pvcsRoot);
		VmProjectRoot vmProjectRoot = VmTypeManager.getVmProjectRoot(pvcsRoot);
		if (is53Root) {
			EntityPath entityPath = new EntityPath(basePath, vmProjectRoot);
			entity = entityPath.getEntity();
		}//is53Root
		else {
			entity = pvcsRoot.getEntityByPath(basePath);
		}//else not 53Root

		// When the versioned item cannot be found nothing is added and the caller still gets the
		// unchanged set.
		if (entity == null) {
			System.out.println("could not get versioned file for selected revision"); // NOI18N
			return;
		}
		VmVersionedItem revisionItemObjectsHolder = VmTypeManager.getVmVersionedItem(entity);
		for (int i = 0; i < names.length; i++) {
			PvcsEntity revisionEntity = revisionItemObjectsHolder.findItem(names[i]);
			// Unknown revision names are skipped so the rest can still be selected.
			if (revisionEntity == null) {
				System.out.println("could not get find revision: " + // NOI18N
						names[i]);
				continue;
			}
			selectionSet.appendSelection(revisionEntity);
		}
	}

	/**
	 * Copy selections.
	 * 
	 * @param pvcsRoot
	 *            the project root
	 * @param textSelections
	 *            the text selection set
	 * @param names
	 *            comma separated list of names to add to the selections
	 * @param baseOptions
	 *            the base options used to get the PVCS user name
	 * @param hideWarning
	 *            flag specifying whether to hide warning (true) or show it
	 *            (false)
	 * @param selectionType
	 *            the selection type to add
	 */
	protected void copySelections(VmProjectRoot pvcsRoot,
			TextSelections textSelections, String names, PvcsOptions baseOptions,
			boolean hideWarning, int selectionType) {
		CommaSeparatedStringList commaString = new CommaSeparatedStringList(names);
		Vector vector = commaString.toStringVector();
		PvcsEntity entity = null;
		//is53Root boolean to see if pvcsRoot is a projectRoot that's 53
		// protocol
		boolean is53Root = LoginJspHelper.isIn53Root(pvcsRoot);
		VmProjectRoot vmProjectRoot = pvcsRoot;
		PvcsSelectionSet selectionSet = new PvcsSelectionSet();
		WorkPathHelper.PathFlags pathFlags = null;
		// Work paths are only computed when warnings are hidden; entities are resolved first so
		// path flags can be derived from the whole set.
		if (hideWarning) {
			// Get the Vm entities corresponding to the comma separated list.
			// Use the base entity path to get the full entity path.
			String basePath = textSelections.getBaseEntityPath();
			boolean pathIsRoot = basePath.equals("/");
			for (int i = 0; i < vector.size(); i++) {
				String entityPathStr = null;
				String selectionPathStr = (String) vector.elementAt(i);
				// A selection equal to "/" under a root base path is already complete; any name
				// that resolves as is is also taken as a full path, otherwise it is made relative
				// to basePath.
				if (pathIsRoot && selectionPathStr.equals(basePath)) {
					// If basePath is the root entity path, then selectionPathStr
					// will already be the full path.
					entityPathStr = basePath;
				}
				else if (pvcsRoot.getEntityByPath(selectionPathStr) != null) {
					// If selectionPathStr is already the full path, then just use entity path.
					entityPathStr = selectionPathStr;
				}
				else {
					// If basePath is not the root entity path, then append selection path.
					entityPathStr = basePath + selectionPathStr;
				}
				
				if (is53Root) {
					EntityPath pvcsEntityPath = new EntityPath(entityPathStr, vmProjectRoot);
					entity = pvcsEntityPath.getEntity();
					if (entity == null) {
						entity = pvcsRoot.getEntityByPath(entityPathStr);
					}
				}//if
				else {
					entity = pvcsRoot.getEntityByPath(entityPathStr);
				}//else
				// Nulls are kept so selectionSet indexes match the vector indexes used in the
				// second loop.
				selectionSet.appendSelection(entity);
			}
			pathFlags = WorkPathHelper.getPathFlags(selectionSet,baseOptions);
		}
		for (int i = 0; i < vector.size(); i++) {
			SelectionElement selectionElement = null;
			String selectionPathStr = (String) vector.elementAt(i);
			if (hideWarning) {
				// Add selection with its work path.
				PvcsEntity tmpEntity = (PvcsEntity) selectionSet.getSelection(i);
				String workPath = WorkPathHelper.getWorkItem(tmpEntity,pathFlags,baseOptions).getPath();
				selectionElement = new SelectionElement(selectionPathStr, 
						selectionType, i, workPath);   
			}
			else {
				// Add regular selection.
				selectionElement = new SelectionElement(selectionPathStr, selectionType, i);   
			}
			textSelections.appendSelection(selectionElement);
		}
	}

	/**
	 * Get work paths.
	 * 
	 * @param workPaths
	 *            comma separated list of work paths
	 */
	protected Vector getWorkPaths(String workPaths) {
		CommaSeparatedStringList commaStringList = new CommaSeparatedStringList(workPaths);
		return commaStringList.toStringVector();
	}

	/**
	 * Get the selection type for the specified entity.
	 * 
	 * @param entity
	 *            the entity to be examined
	 */
	protected int getSelectionType(PvcsEntity entity) {
		// Returns -1 when the entity matches none of the known types.
		int selectionType = SelectionElement.UNKNOWN_SELECTION;

		// Get selection type from entity:
		// 0 project, 1 folder, 2 file, 3 revision, 4 workspace.
		if ((entity.isA(VmTypeManager.VM_ROOT_ATTRID))
				|| (entity.isA(VmTypeManager.VM_PROJECT_ATTRID))) {
			selectionType = SelectionElement.PROJECT_SELECTION;
		}
		else if (entity.isA(VmTypeManager.VM_FOLDER_ATTRID)) {
			selectionType = SelectionElement.FOLDER_SELECTION;
		}
		else if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
			selectionType = SelectionElement.FILE_SELECTION;
		}
		else if (entity.isA(VmTypeManager.REVISIONITEM_ATTRID)) {
			selectionType = SelectionElement.REVISION_SELECTION;
		}
		else if (entity.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
			selectionType = SelectionElement.WORKSPACE_SELECTION;
		}
		return selectionType;
	}

	/**
	 * Is this a VM Root type ("file53") for a revision item or versioned file?
	 * This is necessary to support VM APIs when communicating with the 53
	 * server.
	 * 
	 * @param entity
	 *            the pvcs entity to be tested
	 */
	public boolean is53Root(PvcsEntity entity) {
		PvcsTypeManager typeMgr = entity.getType().getTypeMgr();
		String rootType = typeMgr.getRemoteRootType();
		// The remote root type is preferred; the local one is used only when no remote type is
		// set.
		if (rootType == null) {
			rootType = typeMgr.getRootType();
		}

		// Check if this is the root of a 5.3 type.
		if ("file53".equals(rootType)
				&& entity.isRoot()) {
			return true;
		}

		return false;
	}
	
	/**
	 * Is this entity a VM project or one of its subchildren?
	 * 
	 * @param entity
	 *            the pvcs entity to be tested
	 */
	public boolean isIn53Root(PvcsEntity entity) {
		PvcsTypeManager typeMgr = entity.getType().getTypeMgr();
		String rootType = typeMgr.getRemoteRootType();
		if (rootType == null) {
			rootType = typeMgr.getRootType();
		}
    
		return "file53".equals(rootType);
	}
	/**
	 * Extract the VmProject or VmProject container for any of the PvcsEntities
	 * in the PvcsSelectionSet. Returns null if PvcsSelections is empty.
	 * 
	 * @param selections
	 *            PvcsSelectionsSet
	 */
	public VmProject getProjectFromSelections(PvcsSelectionSet selections) {
		PvcsEntity first = (PvcsEntity) selections.getFirst();
		if (first == null) {
			return null;
		}

		VmProject vmProject = null;
		// A root or project selection gives its own project; anything else is mapped to its
		// nearest project ancestor.
		if (first.isA(VmTypeManager.VM_ROOT_ATTRID)
				|| (first.isA(VmTypeManager.VM_PROJECT_ATTRID))) {
			vmProject = VmTypeManager.getVmProject(first);
		}
		else {
			vmProject = VmTypeManager.getVmProject(first.getParent(
					VmTypeManager.VM_PROJECT_ATTRID));
		}

		return vmProject;
	}
	
	/**
	 * get the entity to use for the CachedEntityContents
	 */
	protected PvcsEntity getEntity(String basePath, VmProjectRoot root, boolean is53Root) {
		PvcsEntity entity = null;
		// In a 5.3 root the encoded entity path is tried before the plain path lookup.
		if (is53Root) {
			EntityPath pvcsEntityPath = new EntityPath(basePath, root);
			entity = pvcsEntityPath.getEntity();
			if (entity == null) {
				entity = root.getEntityByPath(basePath);
			}
		}
		else {
			entity = root.getEntityByPath(basePath);
		}
		return entity;
	}
	
	/**
	 * Get the cached container contents for the given path.
	 * 
	 * @return the container contents, or null if no entity is found
	 */
	protected PvcsEntityContents getCachedContainerContents(String basePath, VmProjectRoot root, boolean is53Root) {
		CachedContainerContents contents = null;
		PvcsEntity pvcsObject = getEntity(basePath,root,is53Root);
		if (pvcsObject != null) {
			// Only non-root projects in a 5.3 root list their archive contents; every other
			// container uses plain cached contents.
			if (!pvcsObject.isA(VmTypeManager.VM_ROOT_ATTRID) && 
					pvcsObject.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
				// 5.3 projects use their archive contents
				if (is53Root) {
					contents = new PvcsProjectArchivesContents(pvcsObject);
				}
				else {
					contents = new CachedContainerContents(pvcsObject,false);
				}
			}
			else {
				contents = new CachedContainerContents(pvcsObject,false);
			}
		}
		return contents;
	}
	
	/**
	 * Holds a prefix and a match prefix.
	 *
	 */
	public static class PathFlags {
		private String m_prefix;
		private String m_matchPrefix;
		
		/**
		 * PathFlags constructor
		 */
		PathFlags(String matchPrefix, String prefix) {
			m_matchPrefix = matchPrefix;
			m_prefix = prefix;
		}

		/**
		 * Get the Prefix
		 * @return m_prefix
		 */
		public String getPrefix() {
			return m_prefix;
		}

		/**
		 * Set the Prefix
		 * @param prefix
		 */
		public void setPrefix(String prefix) {
			m_prefix = prefix;
		}

		/**
		 * Get the Match Prefix
		 * @return m_matchPrefix
		 */
		public String getMatchPrefix() {
			return m_matchPrefix;
		}

		/**
		 * Set the Match Prefix
		 * @param matchPrefix
		 */
		public void setMatchPrefix(String matchPrefix) {
			m_matchPrefix = matchPrefix;
		}
	}
}
