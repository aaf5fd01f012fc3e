/*
 * Opens a project database as Admin and walks its project tree depth first, printing each
 * container path. In every container that has sub-projects, the first one is rewritten with its
 * own name in a committed transaction, and the walk continues into all sub-projects. A failed
 * rewrite is reported and the walk goes on.
 */
package pvcs.test;

import java.io.IOException;
import java.util.Enumeration;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.ContainerIterator;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteSystem;

/**
 * Builds the project cache for the projects of a project database.
 */
public class BuildProjectCache {
    /**
     * Shared predicate that makes the iterator yield only children of the project type.
     */
    protected static EntityTypeFilterPredicate c_projFilter =
            new EntityTypeFilterPredicate(PvcsTypeManager.PROJECT_TYPEID);

    public static void main(String[] args) {
        // Only args[0] is read; without it the usage line is printed and main returns.
        if (args.length < 1) {
            System.out.println("Usage:  BuildProjectCache <project database path>");
            return;
        }
        PvcsProjectRoot proot = null;
        SuiteSystem ss = new SuiteSystem();
        try {
            proot = ss.openProjectRoot("Root", args[0], "Admin", "");
        } catch (PvcsLoginException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (PvcsFileSystemAccessDeniedException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (PvcsRootHandlerNotFoundException e) {
            e.printStackTrace();
            System.exit(1);
        }
        applyCache(proot.getPvcsContainer());

        proot.getLocator().logout();
    }  //  main

    /**
     * Recursively apply the cache to each project starting at the given container.
     */
    public static void applyCache(PvcsContainer cont) {
        System.out.println(cont.getEntityPath());

        // A container with no sub-projects ends the recursion, so a leaf prints its path and
        // returns.
        if (cont.getChildCount(PvcsTypeManager.PROJECT_TYPEID) > 0) {

            cont.getChildren();
            //  Only save the first sub-project of this container.
            Enumeration projects =
                    new ContainerIterator(cont, c_projFilter, null, null);
            boolean firstFlag = false;

            //  Walk each sub-project.
            while (projects.hasMoreElements()) {
                PvcsEntity proj = (PvcsEntity) projects.nextElement();
                // firstFlag is set after the first attempt whether or not it worked, so each
                // container gets at most one save; e.g. with sub-projects A, B and C only A is
                // saved, but all three are walked.
                if (!firstFlag) {
                    try {
                        triggerSave(proj);
                    } catch (Exception e) {
                        // The message names the parent container's path, not the sub-project's.
                        System.out.println("Unable to update cache for " + cont.getEntityPath() + ": " + e.getMessage());
                    }
                    firstFlag = true;
                }
                applyCache(proj.getPvcsContainer());
            }
        }
    }  //  applyCache

    protected static void triggerSave(PvcsEntity proj) throws PvcsLockedByOtherException,
            IOException, PvcsIoException {
        PvcsTransactionIo tranIo = proj.getTransaction();
        tranIo.inTransaction();
        tranIo.beginTransaction();
        try {
            String projName = proj.getName();
            // Renaming the project to its current name leaves the name unchanged while still
            // making a change inside the transaction for saveChanges to commit.
            proj.setName(projName);

            //  Commit the transaction.
            tranIo.saveChanges();
        } finally {
            // endTransaction runs even when saveChanges throws, and the exception then reaches
            // applyCache, which reports it.
            tranIo.endTransaction();
        }
    }  //  triggerSave
}  //  class
