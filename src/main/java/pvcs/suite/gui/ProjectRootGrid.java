package pvcs.suite.gui;

import java.awt.Image;
import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.gui.FileGrid;
import pvcs.gui.FsFileGrid;
import pvcs.indius.common.ImageCache;
import pvcs.suite.PvcsIoProviderException;
import pvcs.suite.SuiteSystem;
import pvcs.util.MixedFilePath;

/**
 * File grid that shows no files and marks project roots with their own icon.
 */
public class ProjectRootGrid extends FsFileGrid
{

    // Project root image
    static protected Image c_rootImage = ImageCache.getImage("domainfolder.gif");


    /**
     *  This grid accepts no files. */
    public boolean acceptFile(String file)
    {
        // Rejecting every file leaves only directories in the grid.
        return false;

    } // end of acceptFile method

    /**
     * Returns true if the specified directory is a project root when filtered by
     * file server and then local provider.
     */
    public boolean isProjectRoot(String path)
    {
        // Stays false if any lookup throws an exception.
        boolean isRoot = false;
        
        try
        {
            // The file server is asked only for paths it handles; if it says no, the local root
            // provider is tried next.
            if (ProjectFileAPI.shouldUseFileServer(path))
                isRoot = isPdb(path);

            if (!isRoot)
                if (SuiteSystem.getSuiteSystem().getRootProvider(path) != null)
                    isRoot = true;
        }

        catch (PvcsIoProviderException e)
        {
            // Do nothing as default return code is set
        }

        catch (FsApiException e2)
        {
            // Do nothing as default return code is set
        }
        
        // An exception from either check makes the directory look like an ordinary one.
        return isRoot;

    } // end of isProjectRoot method

    /**
     * Returns an image for the specified directory or file.
     *
     * @param row grid row
     *
     * @param col grid column
     *
     * @param value string associated with grid cell. */
    public Image getFileImage(int row, int col, Object value)
    {
        // Return a directory image
        if (!isFile(row))
        {
            // Builds the full path of the row's directory from the current directory and the cell
            // value.
            String dir = MixedFilePath.addLeaf(m_currentDirectory, 
                              (String)value);

            // Called for every directory cell, and each call may ask the file server or the root
            // provider.
            if (isProjectRoot(dir))
                return c_rootImage;
            else
                return FileGrid.c_dirImage;
        }
      
        // Return a file image
        return super.getFileImage(row, col, value);

    } // end of getFileImage method

    /**
     * Returns true if specified path is a PDB
     */
    protected boolean isPdb(String path) throws FsApiException
    {
        // Load the PDB list if not yet cached
        if (m_pdbs == null || m_pdbs.size() == 0)
            m_pdbs = getFileServerPdbs();

        // getFileServerPdbs returns null when the server has no PDBs, so the list can still be
        // null here.
        if (m_pdbs != null)
            for (int i=0; i < m_pdbs.size(); i++)
                if (MixedFilePath.samePath((String)m_pdbs.elementAt(i),path))
                    return true;
    
        // Paths are compared with samePath rather than equals, so plain string equality is not
        // required for a match.
        return false;

    } // end of isPdb method

    /** 
     * Returns the list of PDBs from the file server 
     */
    protected Vector getFileServerPdbs() throws FsApiException
    {
        // Stays null when the server returns no path names, and that makes isPdb fetch again on
        // the next call.
        Vector pdbsVector = null;

        // Get list of PDBs
        String[] pdbs = ProjectFileAPI.getPDBs().getPathNames();

        // load the PDBs
        if (pdbs != null && pdbs.length > 0)
        {
            // Add all PDBs to the vector
            pdbsVector = new Vector();

            // Sort the projects
            pdbs = sort(pdbs);                               
        
            // The PDBs are added in sorted order.
            for (int i=0; i< pdbs.length; i++)
               pdbsVector.add(pdbs[i]);
        } // end of if
        

        return pdbsVector;

    } // end of getFileServerPdbs method

    /** All pdbs from the file server */
    protected Vector m_pdbs;

} // end of ProjectRootGrid class
