package pvcs.vm;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.suite.CopyCmd;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.util.Int;
import pvcs.util.MixedFilePath;

/**
 * Copy command that also copies the project archives of a 5.3 project. Archives that were already
 * copied from folders are skipped so they are not copied twice.
 */
public class Copy53Cmd extends CopyCmd
{
    /** This is the cmd name. */
    public static final String CMD_NAME =
        I18n.getStr(VmCopyCmd.class, "VM_COPY53_CMD_NAME","copy53");
   
    /** This is the brief summary for the command. */
    public static final String CMD_SUMMARY =
        I18n.getStr(VmCopyCmd.class, "VM_COPY53_CMD_SUMMARY",
        "Copy53 - Copy and include project archives");

    /** This is the syntax for the command. */
    public static final String CMD_SYNTAX =
        I18n.getStr(VmCopyCmd.class, "VM_COPY53_CMD_SYNTAX",
        "Syntax: copy53 [<options>] <Source Entity(s)>... <Destination Project>");

    /**
     * The key = canonical 5.3 archive name
     * The value = canonical 5.3 copy of the original archive
     */
    protected Hashtable m_folderArchives = new Hashtable();
    
    public Copy53Cmd()
    {
        super( CMD_NAME, CMD_SUMMARY, CMD_SYNTAX );
    }
    
    public static CopyCmd getCmd(PvcsCmdSet cmdSet)
    {
        CopyCmd result = new Copy53Cmd();
        result.init(cmdSet);
            
        return result;
    }
    
    public void copy(CopyCmdOptions cmdOptions, PvcsSelectionSet selSet )
    	throws PvcsIoException, IOException,
    		PvcsTypeNotFoundException, PvcsIdCreationException,
    		PvcsLockedByOtherException, PvcsBadChildTypeException,
    		PvcsNonUniqueNameException, PvcsEntityCreationException
    {
    	super.copy( cmdOptions, selSet );
    }

//---------------------------------------------------------------------------
// This method is called when the command runs normally.
//---------------------------------------------------------------------------
    public Object invoke(CmdArgs cmdArgs)
        throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
		try
		{
			CopyCmdOptions options = (CopyCmdOptions) cmdArgs.getOptions();
			PvcsSelectionSet selSet = cmdArgs.getSelection();

			copy( options, selSet );
		}
		catch (Exception e)
		{
			super.wrapCmdSpecificException( e );
		}

		return null;
	} // invoke()

	/**
	 * True only for a project whose type manager has the root type "file53".
	 */
	protected boolean is53Project( PvcsEntity project )
	{
		boolean result = false;
		if ( project.isA(PvcsTypeManager.PROJECT_TYPEID) &&
			 project.getType().getTypeMgr().getRootType().equals("file53") )
		{
			result = true;
		}

		return result;
	}

	protected PvcsEntity createChildFrom( PvcsEntity source, PvcsContainer target,
									   CopyCmdOptions options )
		throws PvcsTypeNotFoundException, PvcsIdCreationException,
               PvcsLockedByOtherException, PvcsBadChildTypeException,
               PvcsNonUniqueNameException, PvcsEntityCreationException
	{
		PvcsEntity createdChild = super.createChildFrom( source, target,
														 options );

		// Need to save copies of 5.3 archives that live within folders so
		// they won't be included as part of the project archives
		if ( (createdChild != null) &&
			 source.isA(VmTypeManager.VERSIONEDITEM_TYPEID) &&
			 source.getParent().getType().getTypeId().equals(
			 	PvcsTypeManager.FOLDER_TYPEID) )
		{
			VmVersionedItem vmItem     = VmTypeManager.getVmVersionedItem(
			                                source );
			VmVersionedItem vmChildItem = VmTypeManager.getVmVersionedItem(
											  createdChild );
			String canonicalSrcArchive = MixedFilePath.getCanonicalPath(
			                                vmItem.getArchivePath(), true, true );
			String canonicalChildArchive = MixedFilePath.getCanonicalPath(
			                                vmChildItem.getArchivePath(),
			                                true, true );
			// The first copy recorded for a source archive wins. A later put restores the earlier
			// value, so repeated copies of one archive keep the original mapping.
			Object replacedFolderArchive = m_folderArchives.put(
				canonicalSrcArchive, canonicalChildArchive );
			
			if ( replacedFolderArchive != null )
			{
				// Already contains this key; put the old value back
				m_folderArchives.put( canonicalSrcArchive,
			 						  replacedFolderArchive );
			}
		}

		return createdChild;
	}

	protected void copyChildren( CopyCmdOptions options, PvcsContainer source,
								 PvcsContainer target, Int createdEntCount )
			throws PvcsIoException, IOException, PvcsTypeNotFoundException,
				   PvcsIdCreationException, PvcsLockedByOtherException,
				   PvcsBadChildTypeException, PvcsNonUniqueNameException,
				   PvcsEntityCreationException
	{
		// The map is cleared before and after each 5.3 project's children are copied, so entries
		// from one project never filter the archives of another.
		boolean projectTo53 = is53Project( source );
		if ( projectTo53 )
		{
			// Start to collect copies of 5.3 archives under folders
			m_folderArchives.clear();
		}

		super.copyChildren( options, source, target, createdEntCount );

		if ( projectTo53 )
		{
			// Need to copy the 5.3 archives BUT NOT the 5.3 archives under
			// folders of the original 5.3 project
			VmProject srcProject = VmTypeManager.getVmProject( source );
			// Runs after the children are copied, because the filter depends on the folder
			// archives collected during that pass.
			copyProjectArchives( srcProject, target, options, createdEntCount );

			// Reset m_folderArchives
			m_folderArchives.clear();
		}
	}

	protected void copyProjectArchives( VmProject srcProject,
										PvcsContainer target,
										CopyCmdOptions options,
										Int createdEntCount )
		throws PvcsIoException, IOException, PvcsTypeNotFoundException,
			   PvcsIdCreationException, PvcsLockedByOtherException,
			   PvcsBadChildTypeException, PvcsNonUniqueNameException,
			   PvcsEntityCreationException
	{
		// The vector is sized from the iterator count. It may end up smaller after folder archives
		// are filtered out.
		ProjectArchivesIterator archIter = new ProjectArchivesIterator(srcProject);

		Vector filteredArchives = new Vector(archIter.size());
		while( archIter.hasMoreElements() )
		{
			PvcsEntity srcArchive = (PvcsEntity) archIter.nextElement();
			VmVersionedItem vmArchive = VmTypeManager.getVmVersionedItem( srcArchive );
			String canonicalSrcArchive = MixedFilePath.getCanonicalPath(
			                                vmArchive.getArchivePath(), true );
			String copiedArchive = (String) m_folderArchives.get(
				canonicalSrcArchive );

			// Archives already copied from under a folder are not copied again
			if ( copiedArchive == null )
			{
				// This archive does not live under a folder so it should be copied
				filteredArchives.addElement( vmArchive );
			}
		}
		
		int entCount = filteredArchives.size();
		// Skips the copy call when every project archive was already copied from a folder.
		if ( entCount > 0 )
		{
			copy( options, filteredArchives.elements(), target,
				  createdEntCount, entCount );
		}
	}

    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        CopyCmdOptions opts = new CopyCmdOptions();
        cmdArgs.setOptions( opts );
        return cmdArgs;
    } // getNewCmdArgs()

//---------------------------------------------------------------------------
// Process command options and arguments.
//---------------------------------------------------------------------------
	protected boolean processArg( CmdArgType argType, String argument, CmdContext cmdContext )
		throws PvcsInstantiationException, PvcsCmdCancelledException, 
			   PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException
	{
		boolean result = false;
		
		// Defers to CopyCmd first. If the argument is not handled there, true is still returned,
		// so no argument is reported as unrecognized.
		result = super.processArg( argType, argument, cmdContext );
		if ( result )
		{
			return result;
		}

		return true;
	} // processArg()
}
