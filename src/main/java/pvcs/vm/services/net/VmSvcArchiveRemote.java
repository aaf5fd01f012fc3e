package pvcs.vm.services.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.system.PvcsConnection;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogInfo;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcArchive;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
 * Workstation side of the remote archive services: runs archive commands
 * through the archive service and returns the results together with the
 * work items that have to be copied to their destinations.
 */

/* begin-interface */
public class VmSvcArchiveRemote
{
    protected PvcsConnection m_connection;
    protected VmSvcArchive   m_svcArchive;

    public VmSvcArchiveRemote(PvcsConnection connection,
                              VmSvcArchive svcArchive)
    {
        m_connection = connection;
        m_svcArchive = svcArchive;
    }

    public Object[] checkOut(VmsContext context, String name,
                             CheckOutCmdOptions cmd, PvcsWorkItem localWorkItem)
        throws PvcsFileSystemAccessDeniedException,
        VmAccessViolationException,
        PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException,
    VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException
    {

/* begin-user-code */


        CheckOutInfo coi;
        //If we are checking out to a local work item, then first,
        //create the file locally so pvcs can check the attributes locally.
        //Make sure read-only, executable is set properly.
        CopyWorkItem ctwi = null;
        if (localWorkItem == null)
        {
            if ( ! cmd.getUseWorkpathAttribute() &&
                ! cmd.getWorkItemTarget())
            {
                PvcsWorkItem wi = cmd.getComputedWorkItem();
                if (wi instanceof WorkPath)
                {
                    WorkPath wp = new WorkPath((WorkPath)wi);
                    wp.setPath(MixedFilePath.convertToFilePath(wi.getPath()));
                    cmd.setComputedWorkItem(wp);
                }
            }
            // Only a WorkPath computed item is copied and its mixed path converted to a plain file
            // path, and only when neither the work path attribute nor a work item target was
            // requested; any other work item is passed on unchanged.
            coi = m_svcArchive.checkOut(context, name, cmd);
        }
        else
        {
            // The local file has to exist with its attributes and timestamp before the check out,
            // so the archive service can inspect it where it lives. When the work item carries no
            // FileAttributeFlags, nothing is created.
            createTempFile(localWorkItem);
            //remember destination work item
            PvcsWorkItem dwi = cmd.getComputedWorkItem();
            // Both the work item and the computed work item are pointed at the local file, so the
            // revision is written there and not straight to the destination.
            cmd.setWorkItem(localWorkItem);
            cmd.setComputedWorkItem(localWorkItem);
            coi = m_svcArchive.checkOut(context, name, cmd);
            //put back the time stamp into the local file
            localWorkItem.setModificationTime(coi.getModificationTime());
            //put back the file attributes into the local file
            localWorkItem.setAttributes(coi.getAttributes());
            //copy the local file over to the destination work item
            ctwi = new CopyWorkItem(localWorkItem,
                                    dwi,
                                    cmd.getUpdateWorkItemTimestamp());
        }

    // Element 0 is always the CheckOutInfo. Element 1 is null when no local work item was given.
    return new Object[] {
        coi,
        ctwi,
        };


/* end-user-code */

    }

    public Object[] checkIn(VmsContext context, String name,
                            CheckInCmdOptions cmd, CopyWorkItem workItem)
        throws PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, VmNoSuchArchiveException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
        VmVersionLabelAlreadyExistsInArchiveException,
        PvcsFileSystemNoSuchWorkItemException,
        VmArchiveOpenedReadOnlyException, PvcsException
    {

/* begin-user-code */


        //Check in from the destination of the copy work item (which
        //may be a TemporaryFile) instead of the original work item.
        CopyWorkItem ctwi = null;
        // The original computed work item is saved before it is replaced, because expanded text is
        // copied back to it.
        PvcsWorkItem wi = cmd.getComputedWorkItem();
        PvcsWorkItem dest = null;
        TemporaryFile tf = null;
        // A null workItem leaves cmd as given. Then dest stays null, so nothing is copied back and
        // nothing is deleted.
        if (workItem != null)
        {
            dest = workItem.getDestination();
            cmd.setWorkItem(dest);
            cmd.setComputedWorkItem(dest);
        }
        CheckInInfo cii = m_svcArchive.checkIn(context, name, cmd);
        if (dest instanceof TemporaryFile)
            tf = (TemporaryFile)dest;
        // A copy back is returned only when the check in expanded the text and a destination was
        // used. In every other case, a temporary destination is deleted here.
        if (cii.wasExpanded() && dest != null)
        {
            //Copy the expanded text back to the original work item,
            //unless the temporary file no longer exists.
            if (tf == null || tf.getFile().exists())
                ctwi = new CopyWorkItem(dest, wi);
        }
        else
        {
            //Delete the temporary file if one was used.
            if (tf != null)
                tf.getFile().delete();
        }

    // Element 0 is the CheckInInfo. Element 1 is null unless expanded text has to be copied back.
    return new Object[] {
        cii,
        ctwi,
        };


/* end-user-code */

    }

    public Object[] log(VmsContext context, String name, LogCmdOptions cmd)
        throws PvcsActionCancelledByUserException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemFileBusyException,
        PvcsFileSystemInvalidFilenameException,
        VmAccessViolationException, VmInvalidDateException,
        VmInvalidParameterException,
        VmInvalidRedirectionSpecificationException,
        VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsException
    {

/* begin-user-code */


        //Create a temporary file to use as output file and run the log
        //into it. The returned copy work item moves the temporary file
        //to the requested output file.
        TemporaryFile tf =
            new TemporaryFile(UniqueFiles.tempName());
        // The requested output work item is saved before cmd is pointed at the temporary file, so
        // the copy back can target it.
        PvcsWorkItem wi = cmd.getOutputFile();
        cmd.setOutputFile(tf);
        LogInfo li =
            m_svcArchive.log(context, name, cmd);
        // A copy is always returned, even when the caller gave no output file. In that case its
        // destination is null.
        CopyWorkItem ctwi = new CopyWorkItem(tf, wi);
        return new Object[] {
            li,
            ctwi,
            };


/* end-user-code */

    }

    public Object[] isDifferent(VmsContext context, String name,
                                IsDifferentCmdOptions cmd,
                                CopyWorkItem reference,
                                CopyWorkItem target)
        throws PvcsFileSystemAccessDeniedException,
        VmAccessViolationException, PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
        PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException
    {

/* begin-user-code */


        Boolean b = null;
        PvcsWorkItem referenceWorkItem = null;
        PvcsWorkItem targetWorkItem = null;
        TemporaryFile tf = null;
        if (reference != null)
        {
            //Use the destination of the copy work item as the
            //reference work item.
            referenceWorkItem = reference.getDestination();
            // Only the destination of each copy work item is handed to the service. A null
            // argument leaves the matching cmd setting as given.
            cmd.setReferenceWorkItem(referenceWorkItem);
        }
        if (target != null)
        {
            targetWorkItem = target.getDestination();
            cmd.setTargetWorkItem(targetWorkItem);
        }
        b = m_svcArchive.isDifferent(context, name, cmd);
        //remove the temporary files
        if (referenceWorkItem instanceof TemporaryFile)
        {
            tf = (TemporaryFile)referenceWorkItem;
            tf.getFile().delete();
        }
        if (targetWorkItem instanceof TemporaryFile)
        {
            tf = (TemporaryFile)targetWorkItem;
            tf.getFile().delete();
        }
        // The result is wrapped in a one-element array to match the Object[] shape of the other
        // calls.
        return new Object[] {
            b,
            };


/* end-user-code */

    }

    public Vector[] archiveSearch(String expression, String tailName)
        throws IllegalRegularExprException, VmArchiveIOException, PvcsIoException, IOException
    {

/* begin-user-code */


        Vector localList = new Vector();
        Vector remoteList = new Vector();
        // The service fills both vectors in place. Local results come at index 0 and remote
        // results at index 1.
        m_svcArchive.archiveSearch(expression, tailName, localList, remoteList);
        return new Vector[] {
            localList,
            remoteList,
            };


/* end-user-code */

    }

    public Vector search(String wildCard)
    {

/* begin-user-code */


        Enumeration en = m_svcArchive.search(wildCard);
        Vector v = new Vector();
        // The enumeration is copied into a Vector so the result can be returned as a single
        // object.
        for ( ; en.hasMoreElements(); )
            v.addElement(en.nextElement());
        return v;


/* end-user-code */

    }

/* begin-user-code */


    private void createTempFile(PvcsWorkItem wi) throws PvcsException
    {

        FileAttributeFlags attr =
        (FileAttributeFlags)wi.getAttribute(FileAttributeFlags.class);
        if (attr != null)
        {
            try
            {
                // When the file is not a PvcsFile, nothing is created and no attributes are set.
                File file = wi.getFile(3);
                if (file instanceof PvcsFile)
                {
                    PvcsFile pf = (PvcsFile)file;
                    if (!pf.exists())
                    {
                        // The file is created only if it is missing, and an existing file keeps
                        // its contents.
                        FileOutputStream fos = new FileOutputStream(pf);
                        //Put a character in this (not an empty file)
                        fos.write('7');
                        fos.flush();
                        fos.close();
                    }
                    // The work item's modification time is applied before chmod, because the
                    // attributes may make the file read-only.
                    pf.setTime(new Date(), wi.getModificationTime());
                    pf.chmod(attr);
                }
            }
            catch (IOException ioe)
            {
                // The IOException is rethrown unchecked, with its message only, and the original
                // cause is not kept.
                throw new PvcsRuntimeException(ioe.getMessage());
            }
        }
    }
/* end-user-code */

}
