package pvcs.vm.param;

import java.util.Date;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsIoException;
import pvcs.workitem.PvcsWorkItem;

/** Interface that describes archive utilities
 **/

public interface VmsArchiveUtil extends VmsService
{

 /** Creates a new archive.
  **/

  void create(CreateArchiveCmdOptions options)
    throws
      PvcsFileSystemAccessDeniedException,
      VmAccessViolationException,
      PvcsFileSystemFileAlreadyExistsException,
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemFileBusyException,
      PvcsActionCancelledByUserException,
PvcsException;




 /** Deletes an archive file.
  *
  *  @param archiveName - the name of the archive
  **/

  void delete(String archiveName);

 /** Copies an archive file.
  *
  *  @param sourceName - the name of the source archive
  *  @param targetName - the name of the created archive
  *
  * <p>
  *  The following exceptions can be thrown
  *    PvcsIoException
  *    PvcsException
  **/

 void copy(String sourceName, String targetName )
   throws 
     PvcsIoException,
     PvcsException;




 /** Determines if a file is a PCM archive.
  *
  *  @input aFileName - the name of the file to check
  **/

  boolean isArchive(String  aFileName)
    throws
      VmInvalidParameterException,
      VmNoSuchArchiveException,
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemFileBusyException,
PvcsException;


 /** Generates a delta file between two revisions.
  *
  * <p>
  * The following exceptions can be thrown
  *   PvcsFileSystemAccessDeniedException,
  *   VmAccessViolationException,
  *   PvcsFileSystemInvalidFilenameException,
  *   PvcsFileSystemFileBusyException,
  *   VmNoSuchRevisionException,
  *   PvcsActionCancelledByUserException,
  *   VmArchiveOpenedReadOnlyException,
  *   VmInvalidRedirectionSpecificationException,
  *   PvcsException;
  *
  *  @input archiveName - the archive
  *  @input file1 - the filename
  *  @input rev1 - the original revision
  *  @input rev2 - the new revision
  *  @input diffType - the type of diff to generate
  *  @input line - the name of the delta file to create
  *  @input type - a message to print when the file section is displayed
  *  @input pageLength - the page length in the delta file
  *  @input rev - the header for the section
  *  @input flags - flags controlling how whitespace should be ignored
  **/

  void genDeltaFile(String  archiveName,
                    String  file1,
                    String  rev1,
                    String  rev2,
                    int  diffType,
                    String  line,
                    String  type,
                    int pageLength,
                    String rev,
       DiffFlags flags)
    throws
      PvcsFileSystemAccessDeniedException,
      VmAccessViolationException,
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemFileBusyException,
      VmNoSuchRevisionException,
      PvcsActionCancelledByUserException,
      VmArchiveOpenedReadOnlyException,
      VmInvalidRedirectionSpecificationException,
PvcsException;



 /** Generates a delta listing between a workfile and an archive revision *
  *
  *  @input  archiveName - the archive
  *  @input  file1 - the filename
  *  @input  options - the options
  **/

  void reportDifferences(String  archiveName,
                         String  file1 ,
                         ReportDifferencesCmdOptions options)
    throws
      IllegalArgumentException,
      PvcsFileSystemAccessDeniedException,
      VmAccessViolationException,
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemFileBusyException,
      VmNoSuchRevisionException,
      PvcsActionCancelledByUserException,
      VmArchiveOpenedReadOnlyException,
      VmInvalidRedirectionSpecificationException,
PvcsException;


 /**  Determines whether two revisions of an archive file are different
  *
  * <p>
  * The following exceptions can be thrown
  *   PvcsFileSystemAccessDeniedException,
  *   VmAccessViolationException,
  *   PvcsFileSystemInvalidFilenameException,
  *   PvcsFileSystemFileBusyException,
  *   VmNoSuchRevisionException,
  *   PvcsActionCancelledByUserException,
  *   VmArchiveOpenedReadOnlyException,
  *   PvcsException;
  **/

  boolean isDifferent(String  archiveName,
                      String  rev1,
                      String  rev2,
                      String  diffType,
                      int line,
                      String line2,
          DiffFlags flags)
    throws 
      PvcsFileSystemAccessDeniedException,
      VmAccessViolationException,
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemFileBusyException,
      VmNoSuchRevisionException,
      PvcsActionCancelledByUserException,
      VmArchiveOpenedReadOnlyException,
PvcsException;



 /** Reports the archive revision history *
  **/

  void log(String archiveName,
            String  name,
            String  filename, 
            Vector v,
            Vector s,
            Vector s2,
            Vector s3, 
            String date, 
            String date2,
            LogFlags flags)
    throws 
      VmInvalidParameterException,
      VmAccessViolationException,
      VmNoSuchArchiveException,
      VmNoSuchRevisionException,
      PvcsFileSystemFileBusyException,
      VmInvalidDateException,
      VmInvalidRedirectionSpecificationException,
PvcsException;

 /** Produces journal information
  *
  * <p>
  * The following exceptions can be thrown
  *   PvcsActionCancelledByUserException;
  *   PvcsFileSystemAccessDeniedException;
  *   PvcsFileSystemFileBusyException;
  *   PvcsFileSystemInvalidFilenameException;
  *   VmAccessViolationException;
  *   VmInvalidDateException;
  *   VmInvalidParameterException;
  *   VmInvalidRedirectionSpecificationException;
  *   VmCorruptJournalException;
  *   VmJournalNotFoundException;
  *   VmException;
  *   PvcsException;
  **/

 JournalInfo journal(String  archiveName,
       Date afromDate,
       Date atoDate,
       Vector user,
       Vector revision,
       Vector promoGroup,
       PvcsWorkItem aJobName, 
       JournalFlags flags)
   throws PvcsActionCancelledByUserException,
    PvcsFileSystemAccessDeniedException,
    PvcsFileSystemFileBusyException, 
    PvcsFileSystemInvalidFilenameException, 
    VmAccessViolationException,
    VmInvalidDateException,
    VmInvalidParameterException,
    VmInvalidRedirectionSpecificationException,
    VmCorruptJournalException,
    VmJournalNotFoundException,
    VmException,
    PvcsException;


 /**  merges archive revisions
  *
  * <p>
  * The following exceptions can be thrown.
  *  PvcsFileSystemAccessDeniedException,
  *  VmAccessViolationException,
  *  PvcsFileSystemInvalidFilenameException,
  *  PvcsFileSystemFileBusyException,
  *  VmNoSuchRevisionException,
  *  PvcsActionCancelledByUserException,
  *  VmInvalidRedirectionSpecificationException,
  *   PvcsException;
  **/

  long merge(String  archiveName,
              String  oldRevStr,
              String  newRevStr,
           MergeCmdOptions  options)
    throws
      PvcsFileSystemAccessDeniedException,
      VmAccessViolationException,
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemFileBusyException,
      VmNoSuchRevisionException,
      PvcsActionCancelledByUserException,
      VmInvalidRedirectionSpecificationException, 
PvcsException;



//=============================================
// computeArchiveName - compute the archive
// name for a given workfile
//=============================================
   String  computeArchiveName(String  aWorkfileName)
    throws
      VmInvalidParameterException,
      PvcsFileSystemInvalidFilenameException,
PvcsException;




 /** Generates a delta file between two revisions.

  * <p>
  * The following exceptions can be thrown
  *   PvcsFileSystemAccessDeniedException,
  *   VmAccessViolationException,
  *   PvcsFileSystemInvalidFilenameException,
  *   PvcsFileSystemFileBusyException,
  *   VmNoSuchRevisionException,
  *   PvcsActionCancelledByUserException,
  *   VmArchiveOpenedReadOnlyException,
  *   VmInvalidRedirectionSpecificationException,
  *   PvcsException;
  *
  *  @input archiveName - the archive
  *  @input filename - the filename
  *  @input rev1 - the original revision
  *  @input rev2 - the new revision
  *  @input type - the type of diff to generate
  *  @input line - the name of the html file to create
  *  @input type2 - a message to print when the file section is displayed
  *  @input callback - the callback for line by line status reporting
  *  @input flags - flags controlling how whitespace should be ignored
  **/

  GeneratedFiles genGuiDelta(String  archiveName, 
                              String  filename, 
                              String  rev1,
                              String  rev2,
                              int type,
                              String line ,
                              String type2,
                              DiffStatusCallback callback, 
                              DiffFlags flags)
    throws
      PvcsFileSystemAccessDeniedException,
      VmAccessViolationException,
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemFileBusyException,
      VmNoSuchRevisionException,
      PvcsActionCancelledByUserException,
      VmArchiveOpenedReadOnlyException,
      VmInvalidRedirectionSpecificationException,
      PvcsException;

}
