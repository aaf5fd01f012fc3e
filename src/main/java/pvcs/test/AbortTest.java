/*
 * Runs the standard validation through the Validate superclass, but overrides its versioned-item,
 * folder and project creation methods to also exercise transaction aborts. Each override first
 * creates an extra sibling entity in a transaction it begins and ends itself. It then delegates to
 * the superclass for the real entity and renames that entity inside a second transaction. Finally
 * it checks that ending that transaction left the original name in place. Any mismatch raises
 * PvcsRuntimeException, which main reports as a failed test with exit status 1.
 */
package pvcs.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.MixedFilePath;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmArchive;
import pvcs.vm.VmFolder;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

/**
 * Runs the validation with additional checks of transaction abort logic on
 * entity creation.
 */
public class AbortTest extends Validate {

    /**
     * Main method implements command-line processing.
     */
    public static void main(String args[]) {
        try {
            // The instance is typed as Validate so parseArgs and validate run the superclass flow,
            // while entity creation dispatches to the overrides below.
            Validate testProcess = new AbortTest();
            ValidateOptions testOptions = new ValidateOptions();
            testProcess.parseArgs(args, testOptions);
            testProcess.validate(testOptions);
            System.out.println("Test successful");
        } catch (PvcsLoadException e) {
            // A load failure wraps the real cause, so the wrapped throwable is unwrapped before
            // logging to show the underlying stack rather than the wrapper's.
            Throwable caughtException = e.getCaughtException();
            System.out.println("\n\nTEST FAILED");
            PvcsLogger.getErrorLog().showWithStack(caughtException, MsgProcessor.ERROR);
            System.exit(1);
        } catch (Throwable th) {
            System.out.println("\n\nTEST FAILED");
            PvcsLogger.getErrorLog().showWithStack(th, MsgProcessor.ERROR);
            System.exit(1);
        }
    }

    //  These methods test transaction abort logic.  Each first creates an extra entity, with a
    //  suffix appended to its name, in its own transaction, then creates the normal entity through
    //  the superclass.  A rename is then made in a separate transaction, and the name is checked to
    //  be unchanged; otherwise it is a PvcsRuntimeException.

    public VmVersionedItem newVersionedItem(String name,
                                            VmProjectRoot root,
                                            PvcsContainer parentContainer,
                                            String workPath,
                                            String archiveDir)
            throws Exception, IOException {

        //  Create expected directories if they do not exist
        File dirFile = new File(archiveDir);
        // mkdirs is called for both the archive and work directories so the work file and archive
        // path built below resolve on a fresh tree; existing directories are left as they are.
        dirFile.mkdirs();
        File workFile = new File(workPath);
        workFile.mkdirs();
        // The extra item's name is the requested name plus a fixed suffix, so it never collides
        // with the real item: name "Foo" gives work file "FooVVVV" and archive leaf "FooVVVV-arc".
        String workFileStr = name + "VVVV";
        String workFilePath = workFile.getPath() + File.separatorChar + workFileStr;
        FileOutputStream fileStream = new FileOutputStream(workFilePath);
        // Autoflush is on because the underlying stream, not the writer, is closed below; each
        // println is pushed to the file before that close.
        PrintWriter fileWriter = new PrintWriter(fileStream, true);
        fileWriter.println("// $Workfile:   AbortTest.java  $");
        fileWriter.println("// $Header:   Y:/archives/dv/example/pvcs/test/AbortTest.java-arc   1.5   Apr 16 1999 15:52:34   devuser  $");
        fileStream.close();
        PvcsTransactionIo tranIo = parentContainer.getTransaction();
        // The transaction begins outside the try so the finally block only ends a transaction that
        // actually started, even if archive or child creation throws.
        tranIo.beginTransaction();
        try {
            String archivePath =
                    MixedFilePath.addLeaf(archiveDir, workFileStr + "-arc");
            VmProject vmProject;
            // The archive must belong to a project: a project parent is used directly, otherwise
            // the nearest ancestor of project type is looked up.
            if (parentContainer.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                vmProject = VmTypeManager.getVmProject(parentContainer);
            } else {
                vmProject = VmTypeManager.getVmProject(parentContainer.getParent
                        (VmTypeManager.VM_PROJECT_ATTRID));
            }
            VmArchive archive = newArchive(vmProject,
                    archivePath,
                    workFileStr
            );
            // The work path attribute is "." and the archive attribute holds the archive entity
            // just created, linking the new item to it.
            Hashtable attrs = new Hashtable(2);
            attrs.put(WorkPathAttribute.WORKPATHID, ".");
            attrs.put(VmTypeManager.ARCHIVE_ATTRID, archive);
            PvcsEntity entity;
            entity = parentContainer.createChild(VmTypeManager.VERSIONEDITEM_TYPEID,
                    workFileStr,
                    attrs
            );
            // The conversion result is discarded; the call only checks that the created entity can
            // be viewed as a versioned item.
            VmTypeManager.getVmVersionedItem(entity);
            if (archive == null) {
                throw new PvcsException("Failed to create archive entity " + archivePath);
            }
        } finally {
            tranIo.endTransaction();
        }

        // The real entity is created with the unmodified name, in whatever transactions the
        // superclass uses.
        VmVersionedItem vmVVI = super.newVersionedItem(name, root, parentContainer,
                workPath, archiveDir);
        PvcsTransactionIo transaction = parentContainer.getTransaction();
        // No commit happens between begin and end, so the name check below expects this rename to
        // be rolled back when the transaction ends.
        transaction.beginTransaction();
        vmVVI.setName("TroubleVI");
        transaction.endTransaction();
        // If "TroubleVI" survived the end of the transaction, the abort did not take effect and
        // the test fails.
        if (!vmVVI.getName().equals(name)) {
            throw new PvcsRuntimeException("ERROR!  Aborted name set failed to abort");
        }
        return vmVVI;
    }

    public VmFolder newFolder(String name,
                              PvcsContainer parentContainer,
                              String workPath,    //  may be null
                              String archiveDir)  //  may be null
            throws PvcsLockedByOtherException, PvcsIdCreationException,
            PvcsNonUniqueNameException, PvcsTypeNotFoundException,
            PvcsBadChildTypeException, PvcsEntityCreationException,
            PvcsIoException, IOException {
        PvcsTransactionIo tranIo = parentContainer.getTransaction();
        // As in newVersionedItem, the extra entity's transaction is ended in the finally block
        // whether or not creation succeeds.
        tranIo.beginTransaction();
        // Built before the try; left null when archiveDir is not given, as it is documented as
        // optional.
        File dirFile = archiveDir != null ? new File(archiveDir) : null;
        try {
            Hashtable attrs = new Hashtable(2);
            // Work path and archive directory are optional here, so each attribute is added only
            // when given; with both null the folder is created with an empty attribute table.
            if (workPath != null) {
                attrs.put(WorkPathAttribute.WORKPATHID, workPath);
            }
            if (archiveDir != null) {
                attrs.put(ArchiveDirAttribute.ARCHIVEDIRID, archiveDir);
            }
            PvcsEntity entity;
            // The extra folder gets the suffix "FFF", so a folder named "Src" has sibling
            // "SrcFFF".
            entity = parentContainer.createChild(PvcsTypeManager.FOLDER_TYPEID,
                    name + "FFF",
                    attrs
            );
            VmTypeManager.getVmFolder(entity);
        } finally {
            tranIo.endTransaction();
        }
        VmFolder vmVF = super.newFolder(name, parentContainer, workPath, archiveDir);
        PvcsTransactionIo transaction = parentContainer.getTransaction();
        transaction.beginTransaction();
        // The rename to "TroubleFOLDER" is expected to be discarded when the transaction ends,
        // leaving the superclass's name.
        vmVF.setName("TroubleFOLDER");
        transaction.endTransaction();
        if (!vmVF.getName().equals(name)) {
            throw new PvcsRuntimeException("ERROR!  Aborted name set failed to abort");
        }
        return vmVF;
    }

    public VmProject newProject(String name,
                                PvcsContainer parentContainer,
                                String workPath,
                                String archiveDir,
                                String configPath)
            throws PvcsLockedByOtherException, PvcsIdCreationException,
            PvcsNonUniqueNameException, PvcsTypeNotFoundException,
            PvcsBadChildTypeException, PvcsEntityCreationException,
            PvcsIoException, IOException {
        PvcsTransactionIo tranIo = parentContainer.getTransaction();
        // Begun before the try so the finally block always ends it, including when createChild
        // throws a type or name exception.
        tranIo.beginTransaction();
        try {
            Object args[] = new Object[]{
                    workPath,
                    archiveDir,
                    configPath

            };
            PvcsEntity entity;
            Hashtable attrs = new Hashtable(3);
            // Each of the three settings is optional; only non-null values become attributes, and
            // the config path uses its own attribute key.
            if (workPath != null) {
                attrs.put(WorkPathAttribute.WORKPATHID, workPath);
            }
            if (archiveDir != null) {
                attrs.put(ArchiveDirAttribute.ARCHIVEDIRID, archiveDir);
            }
            if (configPath != null) {
                attrs.put(VmTypeManager.CONFIG_PATH, configPath);
            }
            // The extra project gets the suffix "PPP", so a project "Main" also produces "MainPPP"
            // under the same parent.
            entity = parentContainer.createChild(PvcsTypeManager.PROJECT_TYPEID,
                    name + "PPP",
                    attrs
            );
            VmTypeManager.getVmProject(entity);
        } finally {
            tranIo.endTransaction();
        }
        VmProject vmVP = super.newProject(name, parentContainer, workPath,
                archiveDir, configPath);
        PvcsTransactionIo transaction = parentContainer.getTransaction();
        transaction.beginTransaction();
        // Same abort check as for items and folders: the rename made inside this uncommitted
        // transaction must not remain after it ends.
        vmVP.setName("TroublePROJECT");
        transaction.endTransaction();
        if (!vmVP.getName().equals(name)) {
            throw new PvcsRuntimeException("ERROR!  Aborted name set failed to abort");
        }
        return vmVP;
    }
}
