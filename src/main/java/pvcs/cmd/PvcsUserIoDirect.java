package pvcs.cmd;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.util.IslvIni;

/**
 * <code>PvcsUserIoDirect</code> is a callback interface used by the commands
 * to communicate with the user interface.
 * 
 */
public interface PvcsUserIoDirect extends Serializable
{
	/** Make a directory
	 * @param name The name of the directory to make
	 */
public boolean mkdir( String name);
	
	/** Make a directory and any parents
	 * @param name The name of the directory to make
	 */
public boolean mkdirs( String name);
	
    /** Make a directory with the given attributes
     * @param directory The directory to make
     * @param flags The attributes of the directory
     */
public void mkdir(String directory, FileAttributeFlags flags) throws PvcsIoException, java.io.IOException;

	/** Gets the isslv.ini file for the current configuration
	 * @return the ISLV file.
	 */
public IslvIni getIslvIni();
	
	/** Saves the isslv.ini file for the current configuration
	 * @param theIni the Isslv.ini file
	 */
public void saveIslvIni(IslvIni theIni);
	
	/** Runs the command
	@param options the options for the command
	@param selectionSet the selections for the command
	@return Returns the output from the server
	 */
    public Object run(RunCmdOptions options, PvcsSelectionSet selectionSet) throws
		pvcs.exception.PvcsWrappedException,
		PvcsCmdArgRequiredException,
		pvcs.exception.PvcsInstantiationException,
		PvcsCommandNotFoundException,
		PvcsMethodInvocationException,
		InvocationTargetException,
		PvcsMethodInvocationException,
		pvcs.cmd.PvcsCmdInvalidFlagException,
		PvcsCmdUnnecessaryArgException,
		PvcsCmdArgMissingException,
		pvcs.cmd.PvcsCmdBadArgException,
		pvcs.cmd.PvcsCmdCancelledException,
		PvcsCmdCantReadArgFile;
		
    /**
     * Make a report from a string. Show the report to the user.
     *
     * @param reportName The name of the report
     * @param contents The contents of the report
     * @param options The setup for the displaying the report
     */
public void makeReport( String reportName, String contents, Properties options)
   		throws PvcsFileSystemNoSuchFileException,
	   		java.io.IOException;
	
	/** Deletes the temp files used by the sweeper
	 * @param theSweeper the sweeper holding the files to delete
	 */
public void delTempFiles( TempFileSweeper theSweeper);
	
	/** Create a file
	* @param <code>fileName</code> the name of the file
	* @param <code>contents</code> the contents of the file
	*/
public void createFile( String fileName, byte[] contents)throws java.io.IOException;
}
