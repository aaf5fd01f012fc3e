/*
 * Command-line test that checks a project root rejects project and folder names differing only by
 * letter case. main parses the arguments into ValidateOptions and calls caseTest. For each root
 * kind chosen in the options' bitmask, caseTest builds a root through caseTestModifyRoot and
 * caseTestBuildRoot, then creates a second root whose name differs only by case. caseTestBuildRoot
 * expects the second of each project and folder pair to raise PvcsNonUniqueNameException, then
 * adds two versioned items through newVersionedItem. Any failure reaches main, which logs it and
 * exits with status 1, and the test directories are removed unless KEEP is set.
 */
package pvcs.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoadException;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.WorkPathAttribute;
import pvcs.vm.VmArchive;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

public class CaseTest extends Validate
{

  public static void main(String[] args)
  {
    try
    {
      CaseTest test = new CaseTest();
      ValidateOptions opt = new ValidateOptions();
      test.parseArgs(args, opt);

      test.caseTest(opt);

      System.out.println("Test successful");
    } 
    catch (PvcsLoadException ple)
    {
        // A load failure wraps the real cause, so the cause is logged rather than the wrapper.
        Throwable cause = ple.getCaughtException();

        System.out.println("\n\nTEST FAILED");
        PvcsLogger.getErrorLog().showWithStack(cause, MsgProcessor.ERROR);

        System.exit(1);
    }
    catch (Throwable e)
    {
        System.out.println("\n\nTEST FAILED");
        PvcsLogger.getErrorLog().showWithStack(e, MsgProcessor.ERROR);

        System.exit(1);
    }
  }

  /**
   * Checks that project and folder names differing only by case are
   * rejected as duplicates.
   */
   public void caseTest(ValidateOptions opt) throws Exception, IOException
   {
       // Bitmask of root kinds: each set bit below runs one block, so both blocks run when both
       // bits are set.
       int roots = opt.getTestRoots();
       String rootParent = getRootDir(opt);
       String archiveParent = getArchDir(opt);
       String workParent  = getWorkDir(opt);

       try {
           if ((roots & ValidateOptions.ROOT_FILE53) != 0)
           {
               if (!opt.isOption(ValidateOptions.QUIET))
               {
                   System.out.println("\nTesting 53 root");
               }

               String rootBase = "root53";
               // Builds, prints and cleans a root named root53 whose root, work and archive
               // directories are each their parent directory plus that name.
               caseTestModifyRoot(opt,
                                  createRoot("file53", rootBase, rootParent + File.separatorChar + rootBase),
                                  workParent + File.separatorChar + rootBase,
                                  archiveParent + File.separatorChar + rootBase);

               // The second root's name differs only by case and its directory gets a trailing 1,
               // e.g. rootParent/ROOT531, so its path differs from root53's even where the file
               // system ignores case.
               rootBase = "ROOT53";
     	       PvcsEntity root =
          	   createRoot("file53", rootBase, rootParent + File.separatorChar + rootBase + "1");

               RootTest.print(root, "");

               cleanRoot(opt, root);
           }

          if ((roots & ValidateOptions.ROOT_FILE) != 0)
           {
               if (!opt.isOption(ValidateOptions.QUIET))
               {
                   System.out.println("\nTesting file root");
               }

               String rootBase = "root";
               caseTestModifyRoot(opt,
                                  createRoot("file", rootBase, rootParent + File.separatorChar + rootBase),
                                  workParent + File.separatorChar + rootBase,
                                  archiveParent + File.separatorChar + rootBase);

               rootBase = "ROOT";
     	       PvcsEntity root =
          	   createRoot("file", rootBase, rootParent + File.separatorChar + rootBase + "1");

               RootTest.print(root, "");

               cleanRoot(opt, root);
           }
       } 
       finally
       {
          // Runs whether or not a step failed, so the test trees are removed unless KEEP asks to
          // leave them.
          if (!opt.isOption(ValidateOptions.KEEP))
          {
            deleteDirs(rootParent);
            deleteDirs(archiveParent);
            deleteDirs(workParent);
          }
       }
    }

    protected void caseTestModifyRoot(ValidateOptions opt, PvcsEntity root, String workParent, String archiveParent)
      throws Exception, IOException
    {
        boolean silent = opt.isOption(ValidateOptions.QUIET);
        // Printing after the build lets the listing show the projects, folders and items that were
        // created; cleanRoot follows in every case.
        caseTestBuildRoot(opt, root, workParent, archiveParent);
        if (! silent)
        {
            RootTest.print(root, "");
        }

        cleanRoot(opt, root);
    }

    protected void caseTestBuildRoot(ValidateOptions opt, PvcsEntity root, 
                                     String workParent, String archiveParent)
      throws Exception, IOException
    {
        VmProjectRoot vmRoot = VmTypeManager.getVmProjectRoot(root);
        boolean silent  = opt.isOption(ValidateOptions.QUIET);

        // Set by the first pass of the loops below; the second pass either throws
        // PvcsNonUniqueNameException, keeping the first value, or aborts the test, and the later
        // loops rely on both being non-null.
        PvcsEntity project = null;
        PvcsEntity folder = null;

        // Pass 0 must succeed and pass 1, whose name differs only by case, must be refused.
        // Success on pass 1 aborts with a RuntimeException, and a non-unique-name failure on pass
        // 0 is rethrown.
        for (int i = 0; i < 2; ++i)
        {
            String name;
            if (i == 0)
            {
              name  = "projectName";
            }
            else
            {
              name = "PROJECTname";
            }

            if (! silent)
            {
                System.out.print("Creating project " + name);
            }
            try
            {
                project = newProject(name, root.getPvcsContainer(), workParent, ".", null);
                if (i != 0)
                {
                    throw new RuntimeException("Project name is case-sensitive!");
                }
            }
            catch (PvcsNonUniqueNameException exc)
            {
                if (i == 0)
                {
                  throw exc;
                }
            }
            if (! silent)
            {
                if (i == 0)
                {
                    System.out.println(" ... done.");
                }
                else
                {
                    System.out.println(" ... correctly failed.");
                }
            }
        }

        // Hold the directories of the folder actually created; they change only on success, so
        // after the loop they point at pass 0's paths, e.g. workParent/0/0.
        String currWorkParent = null;
        String currArchiveParent = null;
        for (int i = 0; i < 2; ++i)
        {
            String name;
            if (i == 0)
            {
                name = "folderName";
            }
            else
            {
                name  = "FOLDERname";
            }

            // Pass i uses the relative path i/i, e.g. 1/1 on the second pass, so the two folders
            // would not share a work directory.
            String workPath = Integer.toString(i) + File.separatorChar + i;
            String fullWorkParent = workParent + File.separatorChar + workPath;
            String fullArchiveParent = archiveParent + File.separatorChar + workPath;

            if (! silent)
            {
                System.out.print("Creating folder " + name);
            }
            try
            {
                // currArchiveParent is still null on pass 0 and holds pass 0's archive path on
                // pass 1.
                folder = newFolder(name, project.getPvcsContainer(), workPath, currArchiveParent);
                if (i != 0)
                {
                    throw new RuntimeException("Folder name is case-sensitive!");
                }
                currWorkParent = fullWorkParent;
                currArchiveParent = fullArchiveParent;
            }
            catch (PvcsNonUniqueNameException exc)
            {
                if (i == 0)
                {
                  throw exc;
                }
            }
            if (! silent)
            {
                if (i == 0)
                {
                    System.out.println(" ... done.");
                }
                else
                {
                    System.out.println(" ... correctly failed.");
                }
            }
        }

        // Both items go into the pass 0 folder and are not expected to fail; any exception
        // propagates. The pass number is appended on disk, e.g. test.txt0 and TEST.TXT1, so their
        // work and archive files differ.
        for (int i = 0; i < 2; ++i)
        {
            String name = "test.txt";
            if (i == 1)
            {
                name = name.toUpperCase();
            }
            if (! silent)
            {
                System.out.print("Creating versioned item " + name);
            }
            newVersionedItem(name, vmRoot, folder.getPvcsContainer(),
                             currWorkParent, currArchiveParent, i);
            if (! silent)
            {
                System.out.println(" ... done.");
            }
        }
    }

    public VmVersionedItem newVersionedItem(String entityName, VmProjectRoot root, PvcsContainer parent,
                                            String parentWorkPath, String parentArchivePath, int number)
      throws Exception, IOException
    {
        // make sure the archive and work directories exist
        (new File(parentArchivePath)).mkdirs();
        File curr = new File(parentWorkPath);
        curr.mkdirs();

        String currDir = curr.getPath();
        String workPath = currDir + File.separatorChar + entityName + number;

        /* Create the file  */
        FileOutputStream fout = new FileOutputStream(workPath);
        // Auto-flush makes each println reach the stream, which matters because only fout is
        // closed, never the writer.
        PrintWriter writer = new PrintWriter(fout, true);
        writer.println("// $Workfile:   CaseTest.java  $");
        writer.println("// $Header:   Y:/archives/dv/acme/pvcs/test/CaseTest.java-arc   1.6   Apr 16 1999 15:52:34   devuser  $");
        fout.close();

        // Everything up to saveChanges is one transaction; endTransaction runs even on failure, in
        // which case saveChanges has been skipped.
        PvcsTransactionIo trans = parent.getTransaction();
        trans.beginTransaction();
        try {
            String archivePath = parentArchivePath + File.separatorChar + entityName + number + "-arc";

            VmProject vmProj;
            // The archive belongs to a project: the parent itself when it is one, otherwise the
            // project that getParent returns for the project attribute, as for a folder.
            if (!parent.isA(VmTypeManager.VM_PROJECT_ATTRID))
            {
              vmProj = VmTypeManager.getVmProject(parent.getParent(VmTypeManager.VM_PROJECT_ATTRID));
            }
            else
            {
              vmProj = VmTypeManager.getVmProject(parent);
            }
            VmArchive archive = newArchive(vmProj, archivePath, entityName);

            // Child properties: work path "." relative to the parent, and the archive just
            // created.
            Hashtable props = new Hashtable(2);
            props.put(WorkPathAttribute.WORKPATHID, ".");
            props.put(VmTypeManager.ARCHIVE_ATTRID, archive);

            VmVersionedItem vItem = VmTypeManager.getVmVersionedItem(parent.createChild(
                VmTypeManager.VERSIONEDITEM_TYPEID, entityName, props));


            if (archive == null)
            {
                throw new PvcsException("Failed to create archive entity " +
                                         archivePath);
            }

            // Commits only after the child exists and the archive check has passed.
            trans.saveChanges();

            return vItem;
        }
        finally
        {
          trans.endTransaction();
        }
    }

}
