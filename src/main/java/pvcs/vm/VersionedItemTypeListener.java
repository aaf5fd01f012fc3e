package pvcs.vm;

import java.io.IOException;
import java.util.Hashtable;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.BaseTypeListener;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.EntityCore;
import pvcs.suite.PvcsCannotOverwriteException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsSkipEntityException;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.TemporaryFile;

/**
 * VersionedItem type event listener.
 */
public class VersionedItemTypeListener extends BaseTypeListener 
{
    /**
     * Lazily loaded by name and cached on first use. The assignment is unsynchronized, so
     * concurrent first calls may each load it; both get the same Class.
     */
    static Class vmCopyCmdOptionsClass;
    
    /**
     * This method is invoked after an entity has been fully 
     * initialized. The entity's attributes have been initialized 
     * from the persistent store. This can also be 
     * used as an initialization method for initializing transients that need 
     * valid attribute.
     *
     * @param event a <code>PvcsTypeEvent</code> object indicating 
     * an event signaling the completion of entity initialization.
     */
    public void initEntity(PvcsTypeEvent event)
    {
        //get the entity's pvcs core
        PvcsEntityCore versionedItemCore = event.getPvcsEntity().getCore();
        // The first event argument must be a Hashtable of creation options. A different type fails
        // with ClassCastException.
        Hashtable cmdOptions = (Hashtable)event.getArgs()[0];
        VmVersionedItem versionedItem = VmTypeManager.getVmVersionedItem(event.getPvcsEntity());

        //initialize work path
        String path = (String)cmdOptions.get(WorkPathAttribute.WORKPATHID);
        BaseTypeListener.storeWorkPath(event.getPvcsEntity(), path);

        //initialize archive path
        String pathToArchive = (String)cmdOptions.get(VmTypeManager.ARCHPATH);
        String archivePath;
        
        // An explicit archive path wins. Otherwise the item is bound to the archive entity given
        // in the options, and that archive's name is stored as ARCHPATH.
        if (pathToArchive != null) 
        {
            archivePath = pathToArchive;
        }
        else 
        {
            VmArchive archive = VmTypeManager.getVmArchive(
                EntityCore.objectToEntity(cmdOptions.get(VmTypeManager.ARCHIVE_ATTRID)));
            
            versionedItem.initVersionedItem(archive);
            archivePath = archive.getName();
            versionedItemCore.loadAttribute(VmTypeManager.ARCHPATH, archivePath);
        }
        
        if (Debug.getMode() == Debug.VERBOSE)
        {
            Debug.println("VersionedItemTypeListener.initEntity: archpath = " +
                          (String)versionedItemCore.getPvcsAttributeHelper().getAttribute(VmTypeManager.ARCHPATH));
        }
    }

    /**
     * Invoked before an entity copy command is executed.
     *
     * @param event an <code>PvcsTypeEvent</code> object indicating an event about to happen.
     * @throws PvcsEntityCreationException indicating this entity cannot be created
     */
    public void preCreateChildFrom(PvcsTypeEvent event) throws PvcsEntityCreationException
    {
        // The event arguments are expected to be the source entity followed by the CopyCmdOptions.
        Object[] args = event.getArgs();
        PvcsEntity sourceEntity = (PvcsEntity)args[0];
        PvcsCmdOptions cmdOptions = (CopyCmdOptions)args[1];
        
        if (cmdOptions == null)
        {
            return;
        }
        
        VmCopyCmdOptions vmOptions = null;
        
        //just return if we aren't creating an archive for this copy

        vmOptions = (VmCopyCmdOptions)cmdOptions.getExtendedOption(
            vmCopyCmdOptionsClass == null 
                ? (vmCopyCmdOptionsClass = loadClass("pvcs.vm.VmCopyCmdOptions"))
                : vmCopyCmdOptionsClass);

        // Copies without VM-specific options create no archive, so nothing is checked.
        if (vmOptions == null)
        {
            return;
        }

        VmVersionedItem sourceArchiveObject = VmTypeManager.getVmVersionedItem(sourceEntity);
        VmVersionedItem destinationObj = VmTypeManager.getVmVersionedItem(event.getPvcsEntity());

        // Only archive option 2 copies the archive into the destination project's archive
        // directory. Other values leave the archive path untouched.
        if(vmOptions.getArchiveOption() == VmCopyCmdOptions.COPY) 
        {
            String srcArchPath = sourceArchiveObject.getArchivePath();
            //diaspora archive is always put into new project's archive dir
            String dstPrjPath = (VmTypeManager.getVmProject(
                                        destinationObj.getParent(VmTypeManager.VM_PROJECT_ATTRID))).getArchiveDir();
            String oldLeaf =  MixedFilePath.getLeaf(srcArchPath);
            // Only the file name is kept. For example, source ".../old/arch/foo.c-arc" becomes
            // "<new project archive dir>/foo.c-arc".
            String newArchPath = MixedFilePath.addLeaf(dstPrjPath, oldLeaf);
            // ARCHPATH is set here, before creation, because creatingChildFrom reads it back
            // through getArchivePath.
            destinationObj.getCore().loadAttribute(VmTypeManager.ARCHPATH,newArchPath);

            PvcsFile destination = new PvcsFile(newArchPath);

            // An existing archive file at the target stops the copy instead of being overwritten.
            if(destination.exists()) 
            {
                throw new PvcsCannotOverwriteException(destination);
            }

            if(vmOptions.getCopyLatestRevOnly()) 
            {
                String branch = vmOptions.getBaselineRevision();

                // With no baseline named, there is nothing to check, so the entity is copied.
                if(branch == null || branch.length() == 0) 
                {
                    return;
                }

                String versionLabelRev = sourceArchiveObject.getRevByLabel(branch);
                String  promotionGroupNode = sourceArchiveObject.getRevByPromoGroup(branch);

                // The baseline may be either a label or a promotion group. When it is neither in
                // this archive, the entity is skipped rather than copied empty.
                if( versionLabelRev == null && promotionGroupNode == null) 
                {
                    //skip this entity if there is no such label/prom grp in it
                    throw new PvcsSkipEntityException();
                }
            }
        }
    }

    /**
     * Invoked while an entity copy command is executed.
     *
     * @param event an <code>PvcsTypeEvent</code> object indicating an event about to happen.
     * @throws PvcsIoException if an I/O error occurred while attempting to stage the data
     *                         to a work path
     * @throws IOException if an I/O error occurred
     */
    public void creatingChildFrom(PvcsTypeEvent event) throws PvcsIoException, IOException
    {
        //make sure to do anything the base class needs to do
        super.creatingChildFrom(event);

        // The event arguments have the same layout as in preCreateChildFrom.
        Object[] args = event.getArgs();
        PvcsEntity sourceEntity = (PvcsEntity)args[0];
        PvcsCmdOptions cmdOptions = (CopyCmdOptions)args[1];

        if (cmdOptions == null)
        {
            return;
        }

        VmCopyCmdOptions vmOptions = null;

        vmOptions = (VmCopyCmdOptions)cmdOptions.getExtendedOption(
            vmCopyCmdOptionsClass == null 
                ? (vmCopyCmdOptionsClass = loadClass("pvcs.vm.VmCopyCmdOptions"))
                : vmCopyCmdOptionsClass);

        if (vmOptions == null)
        {
            return;
        }

        VmVersionedItem sourceArchiveObject = VmTypeManager.getVmVersionedItem(sourceEntity);
        VmVersionedItem destinationObj = VmTypeManager.getVmVersionedItem(event.getPvcsEntity());

        if(vmOptions.getArchiveOption() == VmCopyCmdOptions.COPY) 
        {
            VmProject newProject = VmTypeManager.getVmProject(
                destinationObj.getParent(VmTypeManager.VM_PROJECT_ATTRID));

            String srcArchPath = sourceArchiveObject.getArchivePath();
            String dstArchDir = newProject.getArchiveDir();
            // This is the path stored in preCreateChildFrom.
            String fullDstArchPath = destinationObj.getArchivePath();

            PvcsFile source = new PvcsFile(srcArchPath);
            // A missing source archive leaves the destination without an archive and raises no
            // error.
            if(!source.exists()) 
            {
                //skip if archive does not exist
                return;
            }

            // Latest-only mode builds a fresh archive holding a single revision: the baseline is
            // checked out into a temp file and checked in as the initial revision.
            if(vmOptions.getCopyLatestRevOnly()) 
            {
                try 
                {
                    // create a new archive in destination project dir
                    String newArchDesc = sourceArchiveObject.getDescription();

                    if (newArchDesc == null) 
                    {
                        newArchDesc = I18n.getStr(this, "DEFAULT_DESC_FOR_ARCHIVE", "No description available.");
                    }

                    newProject.newArchive(new CreateArchiveCmdOptions(
                        fullDstArchPath,
                        destinationObj.getName(),
                        newArchDesc,
                        true,
                        null,
                        sourceArchiveObject.getOwner(),
                        false, 
                        2,
                        false, false));
                    //check out the baseline revision into a temporary work item
                    TemporaryFile tmpWorkItem = new TemporaryFile();
                    VmVersionable sourceVersionable = VmTypeManager.getVmVersionable(sourceEntity);

                    CheckOutCmdOptions checkOutOptions = new CheckOutCmdOptions();
                    checkOutOptions.setWorkItem(tmpWorkItem);
                    checkOutOptions.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM);
                    checkOutOptions.setWorkItemTarget(true);
                    checkOutOptions.setUseWorkpathAttribute(false);
                    // A null or empty baseline revision is passed through unchanged;
                    // preCreateChildFrom returns early for that case.
                    checkOutOptions.setRevision(vmOptions.getBaselineRevision());
                    sourceVersionable.checkOut(checkOutOptions);

                    try 
                    {
                        VmVersionable destinationIF = VmTypeManager.getVmVersionable(destinationObj);
                        CheckInCmdOptions checkInOptions = new CheckInCmdOptions();
                        checkInOptions.setWorkItem(tmpWorkItem);
                        checkInOptions.setWorkItemTarget(true);
                        checkInOptions.setUseWorkpathAttribute(false);
                        checkInOptions.setChangeDescription(I18n.getStr(this, "DEFAULT_CHECK_IN_DESC_FOR_ADD_FILES", "Initial revision."));
                        destinationIF.checkIn(checkInOptions);
                    }
                    finally 
                    {
                        // The temp file is removed even if check-in fails.
                        tmpWorkItem.delete();
                    }
                }
                catch (Exception e) 
                {
                    // Every failure, including creation and checkout, is rethrown as an I/O error
                    // that keeps only the message.
                    throw new PvcsIoException(e.getMessage());
                }
            }
            else 
            {
                // physically copy archive
                PvcsFileLib.copyArchive(srcArchPath, fullDstArchPath);
                try 
                {
                    // After a raw copy, a split archive still records the source's revision
                    // library path. Resetting it points the copy at its own path.
                    if (PureJavaArchiveFile.isArchiveSplit(fullDstArchPath)) 
                    {
                        ModifyArchivesCmdOptions ModifyArchivesCmdOptions = new ModifyArchivesCmdOptions();
                        ModifyArchivesCmdOptions.setRevLibPath(fullDstArchPath);
                        (VmTypeManager.getVmVersionable(destinationObj)).modifyArchiveAttributes(ModifyArchivesCmdOptions);
                    }
                }
                catch (Exception e) 
                {
                    throw new PvcsIoException(e.getMessage());
                }
            }
        }
    }

    /**
     * Load the specified class.
     *
     * @param className  name of class to load
     * @return           the specified class object
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is turned into an Error, so callers need no checked handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
