package pvcs.vm.io.file53;

import java.util.Vector;

import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;
import pvcs.vm.ProjectArchivesIterator;
import pvcs.vm.ProjectRoot;
import pvcs.vm.VmTypeManager;

/**
 * This is the IO module for looking up the project archives
 *   of a project by name.
 */
public class ProjectRoot53  extends ProjectRoot
{

   /**
    * Returns the matching children for the given container using the given expression.
    *
    * @param cont the container whose children are searched.
    * @param expr a string for the regular expression to match.
    * @param archive true to return versioned items, false to return regular items.
    * @throws IllegalRegularExprException if the expression has a syntax error.
    */
   protected Vector getChildrenByRexp(PvcsContainer cont, String expr, boolean archive)
   throws IllegalRegularExprException
   {
      Vector entities = new Vector();
      // The root itself holds no project archives, so archive lookups there, and all non-archive
      // lookups, use the parent implementation.
      if (archive && !cont.isA(VmTypeManager.VM_ROOT_ATTRID))
      {
         // this is a project
         ProjectArchivesIterator iterator
            = new ProjectArchivesIterator(VmTypeManager.getVmProject(cont));
         // Only wildcard expressions go through FMatch; a plain name is compared
         // case-insensitively, so "a.c" and "A.C" both match an archive named "a.c".
         if (FMatch.isWild(expr))
         {
            // The false argument is passed as FMatch's second constructor parameter as it stands.
            FMatch match = new FMatch(expr, false);
            while (iterator.hasMoreElements())
            {
               PvcsEntity entity = (PvcsEntity) iterator.nextElement();
               if (match.matchName(entity.getName()))
                  entities.addElement(entity);
            }
         }
         else
         {
            while (iterator.hasMoreElements())
            {
               PvcsEntity entity = (PvcsEntity) iterator.nextElement();
               if (entity.getName().equalsIgnoreCase(expr))
                  entities.addElement(entity);
            }
         }
      }
      else
         entities = super.getChildrenByRexp(cont, expr, archive);
      return entities;
   }


} // end of class ProjectRoot53
