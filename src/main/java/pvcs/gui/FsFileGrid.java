package pvcs.gui;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.ObjectArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.DirReturn;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.io.file.BriefStatInfo;
import pvcs.io.file.PvcsFilenameFilter;
import pvcs.util.CachedThread;
import pvcs.util.FastString;
import pvcs.util.MixedFilePath;

/**
 * Lists entries from three sources by path type: the File Server option path, directories served
 * by the File Server, and plain local directories handled by the base class.
 */
public class FsFileGrid extends pvcs.gui.FileGrid {

  /**
   * Loads files and directories into the grid.
   * 
   * @param directory
   * 		The directory to read the file list from.
   * @param includeFiles
   * 		<b>TRUE</b> iff files should be included in the list.
   * @param includeDirectories
   * 		<b>TRUE</b> iff directories should be included in the list.
   */
  public void loadFiles(String directory, PvcsFilenameFilter filter, boolean includeFiles, boolean includeDirectories) {
    try {
      // Recorded before loading, so the current directory changes even when loading fails.
      m_currentDirectory = directory;
      // The File Server option path shows the client path maps as directories, whatever the
      // include flags.
      if (MixedFilePath.isFileServerOption(directory))
        listClientPathMaps();
      else if (ProjectFileAPI.shouldUseFileServer(directory))
        loadFileServerFiles(directory, filter, includeFiles, includeDirectories);
      else
        super.loadFiles(directory, filter, includeFiles, includeDirectories);
    } catch (FsApiException e) {
      // ignore
    }
  }

  /**
   * Loads the file list of a File Server directory into the grid.
   * 
   * @param directory
   * @param filter
   * @param includeFiles
   * @param includeDirectories
   */
  protected void loadFileServerFiles(String directory, PvcsFilenameFilter filter, boolean includeFiles, boolean includeDirectories) throws FsApiException {
  	// A null filter expression is passed when no filter is given.
  	DirReturn result = ProjectFileAPI.dir(directory, 1, (filter == null) ? null : filter.getFilterExpression(), 1, 3, 0, null);
  	addResultsToGrid(result, includeFiles, includeDirectories);
  }

  /**
   * Adds the results of the dir command to the grid.
   * 
   * @param result
   * @param includeFiles
   * @param includeDirectories
   */
  protected void addResultsToGrid(DirReturn result, boolean includeFiles, boolean includeDirectories) {
  	// A null or empty name list leaves the grid untouched, so an empty directory adds no rows.
  	String[] filenames = result.getPathNames();
  	if (filenames != null && filenames.length > 0) {
  		Vector files = new Vector();
  		Vector directories = new Vector();

	  	// Called before reading the stats and again for each entry, so a long listing can be
	  	// stopped between rows.
	  	CachedThread.checkThread();
	  	// Read by the same index as the names, so both arrays are taken to be the same length.
	  	BriefStatInfo[] briefStatInfo = result.getStats();
	  	for (int i = 0; i < filenames.length; ++i) {
		    String filename = filenames[i];
		    CachedThread.checkThread();
		    // file type 1 is a plain file, anything else is listed as a directory
		    if (briefStatInfo[i].getFileType() == 1) {
		      if (includeFiles)
		      	files.addElement(filename);
		  	} else {
		      if (includeDirectories)
		      	directories.addElement(filename);
		    }
		  }
	  	// Files and directories are set only when that group is non-empty.
	  	if (files != null && files.size() > 0)
			setFiles(files);
	  	if (directories != null && directories.size() > 0)
			setDirectories(directories);
	  }
  }

  /**
   * Sorts in place with a case-insensitive order and returns the same array, e.g. "b", "A", "c"
   * becomes "A", "b", "c".
   */
  protected String[] sort(String[] args) {
    Sorting.sort(new ObjectArray(args), new BinaryPredicate () {
      public boolean execute(Object arg1, Object arg2) { return (FastString.compareToIgnoreCase((String)arg1, (String)arg2) < 0); }
    });
    return args;
  }

  protected void listClientPathMaps() throws FsApiException {
    String[] clientPathMaps = ProjectFileAPI.getClientPathMaps();
    if (clientPathMaps != null) {
      // Sorted first so the path maps show in case-insensitive order.
      clientPathMaps = sort(clientPathMaps);
      Vector directories = new Vector();
      for (int i = 0; i < clientPathMaps.length; ++i)
        directories.addElement(clientPathMaps[i]);
	  	if (directories != null && directories.size() > 0)
			setDirectories(directories);
    }
  }
}
