/*
 * Builds one instance of each listed VM and SDK exception type with fixed sample arguments, then
 * throws and catches each in turn and prints its toString form, so a run lists what every type
 * reports. All instances go into one Vector first, and the loop takes them out in insertion order,
 * so the output follows the order of the addElement calls. Every object is built before any is
 * thrown, so a constructor that fails ends the run in the outer handler before a single exception
 * line is printed.
 */
package pvcs.test;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoMoreFilesException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsFileSystemOpenFileLimitException;
import pvcs.exception.PvcsFileSystemOutputDeviceFullException;
import pvcs.exception.PvcsFileSystemUnableToCreateSemaphoreException;
import pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException;
import pvcs.exception.PvcsInvalidPasswordForUserException;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAccessDBOpenedReadOnlyException;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmBranchWarningException;
import pvcs.vm.param.VmConfigurationOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptAccessDBException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmDiagnosticIOException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmGroupAlreadyExistsInGroupInAccessDBException;
import pvcs.vm.param.VmIllegalPromotionModelException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;
import pvcs.vm.param.VmNoSuchAliasException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException;
import pvcs.vm.param.VmNoSuchGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchGroupInGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInModelException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmProjectIsLockedException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupAtTopOfModelException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRequiredParameterNotSuppliedException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToCreateProjectSemaphoreException;
import pvcs.vm.param.VmUnableToDeleteProjectSemaphoreException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenAccessDBException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmUnableToOpenConfigurationWorkItemException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;
import pvcs.vm.param.VmUserAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmUserAlreadyExistsInGroupInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmWorkItemIsOlderThanItsParentException;
import pvcs.vm.param.VmWorkItemIsUnchangedException;

/*
 * VmExceptionTest.java
 *
 * Tests the exceptions
 *
 */
public class VmExceptionTest {
    
    /**
     * Takes no arguments; args is never read. Output goes only to standard output, one line per
     * exception, and the method returns normally even when the outer handler runs.
     */
    public static void main (String args[]) {
        
        try {
            
            // Raw Vector that keeps the exceptions in the order added; the printing loop below
            // relies on that order.
            Vector exceptionList = new Vector();
            
            // Sample values shared by many constructors below, so changing one changes every
            // exception built from it; for example accessDb feeds the fifteen exceptions from
            // VmAccessDBOpenedReadOnlyException through VmUserInAccessDBExpiredException.
            String accessDb = "access.db";
            String allGroups = "AllGroups";
            String group = "Developers";
            String user = "Elvis";
            String privilege = "LOCK";
            String userAlias = "MyUserName";
            String archive = "Test.java-arc";
            String promoGroup = "DEV";
            String label = "BETA";
            String configFile = "vcs.cfg";
            // Same text as configFile but a separate variable, so the work-item configuration
            // exception can get a different name without touching the two configuration exceptions
            // that take configFile.
            String workItemConfig = "vcs.cfg";
            // Passed as given to VmInvalidDateException only; the string is not parsed or checked
            // anywhere in this method.
            String date = "02-30-99";
            String parameter = "filename";
            String userIdSource = "Mars";
            String diagFile = "diag.out";
            String journalFile = "journal.vcs";
            String semaphoreName = "TestProjectSem";
            // The doubled backslashes are Java escapes, so the runtime string holds single
            // backslashes; this path reaches only the semaphore-creation exception.
            String projectPath = "y:\\Archives\\TestProject";
            String redirectFile = "redirect.out";
            // Shared by the six revision exceptions at the end of the VM list, each of which pairs
            // it with archive.
            String revision = "2.1";
            String attribute = "TESTER";
            String vconfigFile = "vconfig.dll";      
            	
	    // Access-database exceptions; the three-argument forms take the database, then the member,
	    // then the group it belongs to.
	    exceptionList.addElement(new VmAccessDBNotSpecifiedException());
	    exceptionList.addElement(new VmAccessDBOpenedReadOnlyException(accessDb));
	    exceptionList.addElement(new VmCorruptAccessDBException(accessDb));
	    exceptionList.addElement(new VmGroupAlreadyExistsInAccessDBException(accessDb, group));
	    exceptionList.addElement(new VmGroupAlreadyExistsInGroupInAccessDBException(accessDb, group, allGroups));
	    exceptionList.addElement(new VmInvalidPasswordForUserInAccessDBException(accessDb, user));
	    exceptionList.addElement(new VmNoSuchGroupInAccessDBException(accessDb, group));
	    exceptionList.addElement(new VmNoSuchGroupInGroupInAccessDBException(accessDb, group, allGroups));
	    exceptionList.addElement(new VmNoSuchPrivilegeInAccessDBException(accessDb, privilege));
	    exceptionList.addElement(new VmNoSuchUserInAccessDBException(accessDb, user));
	    exceptionList.addElement(new VmNoSuchUserInGroupInAccessDBException(accessDb, user, group));
	    exceptionList.addElement(new VmPrivilegeAlreadyExistsInAccessDBException(accessDb, privilege));
	    exceptionList.addElement(new VmUnableToOpenAccessDBException(accessDb));
	    exceptionList.addElement(new VmUserAlreadyExistsInAccessDBException(accessDb, user));
	    exceptionList.addElement(new VmUserAlreadyExistsInGroupInAccessDBException(accessDb, user, group));
	    exceptionList.addElement(new VmUserInAccessDBExpiredException(accessDb, user));
	    exceptionList.addElement(new VmNoSuchAliasException(userAlias));
	    // Archive exceptions all take the same archive name; those naming a promotion group or
	    // label add it second, while VmPromotionAcrossBranchesException and
	    // VmPromotionGroupAlreadyExistsException take only the group.
	    exceptionList.addElement(new VmAccessViolationException(archive));
	    exceptionList.addElement(new VmArchiveOpenedReadOnlyException(archive));
	    exceptionList.addElement(new VmCorruptArchiveException(archive));
	    exceptionList.addElement(new VmEmptyArchiveException(archive));
	    exceptionList.addElement(new VmNoSuchArchiveException(archive));
	    exceptionList.addElement(new VmNoSuchPromotionGroupInArchiveException(archive, promoGroup));
	    exceptionList.addElement(new VmNoSuchVersionLabelInArchiveException(archive, label));
	    exceptionList.addElement(new VmPromotionAcrossBranchesException(promoGroup));
	    exceptionList.addElement(new VmPromotionGroupAlreadyExistsException(promoGroup));
	    exceptionList.addElement(new VmPromotionGroupAlreadyLockedInArchiveException(archive, promoGroup));
	    exceptionList.addElement(new VmPromotionGroupIsNotADevelopmentGroupException(archive, promoGroup));
	    exceptionList.addElement(new VmVersionLabelAlreadyExistsInArchiveException(archive, label));
	    exceptionList.addElement(new VmWorkItemIsUnchangedException(archive));
	    exceptionList.addElement(new VmWorkItemIsOlderThanItsParentException(archive));
	    exceptionList.addElement(new VmConfigurationOpenedReadOnlyException(configFile));
	    exceptionList.addElement(new VmUnableToOpenConfigurationException(configFile));
	    exceptionList.addElement(new VmUnableToOpenConfigurationWorkItemException(workItemConfig));
	    exceptionList.addElement(new VmInvalidDateException(date));
	    exceptionList.addElement(new VmInvalidParameterException(parameter));
	    // These two take no arguments, so none of the sample values reach them.
	    exceptionList.addElement(new VmRequiredParameterNotSuppliedException());
	    exceptionList.addElement(new VmSerialNumbersDoNotMatchException());
	    exceptionList.addElement(new VmUnknownUserIdSourceException(userIdSource));
	    exceptionList.addElement(new VmDiagnosticIOException(diagFile));
	    exceptionList.addElement(new VmCorruptJournalException(journalFile));
	    exceptionList.addElement(new VmJournalNotFoundException());
	    exceptionList.addElement(new VmProjectIsLockedException());
	    // The only constructor here that takes a path as well; the semaphore name is reused on its
	    // own by the delete exception on the next line.
	    exceptionList.addElement(new VmUnableToCreateProjectSemaphoreException(semaphoreName, projectPath));
	    exceptionList.addElement(new VmUnableToDeleteProjectSemaphoreException(semaphoreName));
	    exceptionList.addElement(new VmIllegalPromotionModelException());
	    exceptionList.addElement(new VmInvalidPromotionException(promoGroup));
	    exceptionList.addElement(new VmNoSuchPromotionGroupInModelException(promoGroup));
	    exceptionList.addElement(new VmPromotionGroupAtTopOfModelException(promoGroup));
	    exceptionList.addElement(new VmInvalidRedirectionSpecificationException(redirectFile));
	    // Revision exceptions take revision then archive; the extended-attribute one adds the
	    // attribute name and the not-locked one adds the user.
	    exceptionList.addElement(new VmBranchWarningException(revision, archive));
	    exceptionList.addElement(new VmNoSuchExtendedAttributeForRevisionException(revision, archive, attribute));
	    exceptionList.addElement(new VmNoSuchRevisionException(revision, archive));
	    exceptionList.addElement(new VmRevisionContainsABranchException(revision, archive));
	    exceptionList.addElement(new VmRevisionIsAlreadyLockedException(revision, archive));
	    exceptionList.addElement(new VmRevisionIsNotLockedException(revision, archive, user));
	    exceptionList.addElement(new VmCorruptVConfigException(vconfigFile));
	    exceptionList.addElement(new VmUnableToGetVConfigException(vconfigFile));
	    exceptionList.addElement(new VmUnableToOpenVConfigException(vconfigFile));
	    exceptionList.addElement(new VmUnableToSetVConfigException(vconfigFile));

	    // Add the PVCS SDK exceptions
	    exceptionList.addElement(new PvcsActionCancelledByUserException());
	    // Each SDK exception uses its no-argument constructor, so none of the sample values above
	    // are passed to them.
	    exceptionList.addElement(new PvcsFileSystemAccessDeniedException());
	    exceptionList.addElement(new PvcsFileSystemFileAlreadyExistsException());
	    exceptionList.addElement(new PvcsFileSystemFileBusyException());
	    exceptionList.addElement(new PvcsFileSystemInvalidFilenameException());
	    exceptionList.addElement(new PvcsFileSystemNoMoreFilesException());
	    exceptionList.addElement(new PvcsFileSystemNoSuchDirectoryException());
	    exceptionList.addElement(new PvcsFileSystemNoSuchFileException());
	    exceptionList.addElement(new PvcsFileSystemNoSuchWorkItemException());
	    exceptionList.addElement(new PvcsFileSystemOpenFileLimitException());
	    exceptionList.addElement(new PvcsFileSystemOutputDeviceFullException());
	    exceptionList.addElement(new PvcsFileSystemUnableToCreateSemaphoreException());
	    exceptionList.addElement(new PvcsFileSystemWorkItemAlreadyExistsException());
            // Last element added, so its line is the last one printed.
            exceptionList.addElement(new PvcsInvalidPasswordForUserException());
            
            // Simulate each exception being thrown and caught
            Enumeration e = exceptionList.elements();
            
            // One pass per element; nextElement is called inside the inner try, so the enumeration
            // advances even when the current element cannot be thrown.
            while(e.hasMoreElements()) {
                
                try {
                    
                    // The cast assumes every element is a PvcsException; one that is not raises
                    // ClassCastException here, which the catch below also takes and prints, and
                    // the loop then goes on to the next element.
                    PvcsException ex = (PvcsException)e.nextElement();
                    throw ex;
                    
                } catch(Exception ex) {
                    
                    // Catching Exception rather than PvcsException is what also covers that cast
                    // failure.
                    System.out.println(ex.toString());
                    
                }
                
                
            }
            
        } catch (Exception e) {
            
            // Reached only from code outside the inner try, that is a constructor or addElement
            // failing; the exceptions after that point are then neither built nor printed.
            System.out.println("Exception Thrown");
            System.out.println(e.toString());
           
        }
        
    }
}
