/*
 * Lists a project's contents for a cached container view by building an iterator over the
 * project's archives and folders when asked. A security failure gives an empty iterator instead of
 * an error. Out-of-memory conditions, direct or wrapped in a load exception, are passed to panic
 * before the exception propagates.
 */
package pvcs.vm.vmgui;

import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsCachedContainerContents;
import pvcs.vm.ProjectArchivesAndFoldersIterator;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public class PvcsProjectArchivesAndFoldersContents extends PvcsCachedContainerContents
{
   public PvcsProjectArchivesAndFoldersContents( PvcsEntity entity )
   {
      // The false flag is passed to the base class unchanged.
      super( entity, false );
   }

   protected void initIterator()
   {
      // Marks initialization as in progress; the finally block clears it on every exit, including
      // the throwing ones.
      m_initializing = true;
      try
      {
         VmProject      vmProject;

         vmProject            = VmTypeManager.getVmProject( m_entity );
         m_iterator           = new ProjectArchivesAndFoldersIterator( vmProject );
      }
      catch( PvcsSecurityException e )
      {
         // Without access rights, the container shows as empty rather than failing.
         m_iterator = new CachedContainerContents.EmptyContainerIterator( m_entity.getPvcsContainer() );
      }
      catch( OutOfMemoryError e )
      {
         panic( e );
         throw new PvcsLoadException( e );
      }
      catch( PvcsLoadException e )
      {
         // Unwraps the cause so an out-of-memory error wrapped inside the load exception still
         // triggers panic before the exception is rethrown.
         Throwable    caughtException = e.getCaughtException( );

         if( caughtException instanceof OutOfMemoryError)
         {
            panic( caughtException );
         }
         throw e;
      }
      finally
      {
         m_initializing = false;
      }
   }
}
