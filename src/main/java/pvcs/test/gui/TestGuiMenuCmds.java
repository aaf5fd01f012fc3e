package pvcs.test.gui;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.BaseLocator;
import pvcs.suite.EntityTypeAscending;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.ProjectBrowseCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.util.ArrayBean;
import pvcs.util.Debug;
import pvcs.util.ObjectMonitor;
import pvcs.vm.vmgui.VmGuiMenuCmds;

/**
* Commands for the debug menu.
*/
public class TestGuiMenuCmds extends VmGuiMenuCmds {

   /**
   * This is the onMemoryUsage
   * This processes a debug option.
   */
   public void onMemoryUsage () {

      // In use is total minus free, e.g. total 64000000 and free 16000000 print 48000000.
      System.out.println ();

      System.out.println ( "Memory:\t In Use\t\tTotal\t\tAvailable" );
      System.out.println ( "\t---------\t---------\t---------" );
      System.out.println ( "\t" +
                           (Runtime.getRuntime().totalMemory() -
                           Runtime.getRuntime().freeMemory())  +
                           "\t\t" +
                           Runtime.getRuntime().totalMemory() +
                           "\t\t" +
                           Runtime.getRuntime().freeMemory() );

   }

   /**
   * This is the onGarbageCollection.
   * This processes a debug option.
   */
   public void onGarbageCollection () {
      
      System.out.println ();

      System.out.println ( "Calling GC ................" );
      // System.gc is only a request, so the figures after it may not change.
      System.gc ();

      System.out.println ( "Memory:\t In Use\t\tTotal\t\tAvailable" );
      System.out.println ( "\t---------\t---------\t---------" );
      System.out.println (  "\t" +
                           (Runtime.getRuntime().totalMemory() -
                           Runtime.getRuntime().freeMemory())  +
                           "\t\t" +
                           Runtime.getRuntime().totalMemory() +
                           "\t\t" +
                           Runtime.getRuntime().freeMemory() );


   }

   /**
   * This shows what entities are active within this project database.
   */
   public void onActiveEntities () {

      System.out.println ();

      // Get the current root.
      PvcsEntity root = PvcsApp.getApp().getActiveProjectRoot ();

      // If no root then no active entities.
      if ( root == null ) {

         System.out.println ( "No active root" );

         // Without an active project root there is no locator to ask, so nothing is listed.
         return;

      }

      System.out.println ( "Root: " + root.getName () );

      System.out.println ( "List active entities" );
      System.out.println ( "==============================================" );

      // Get the active entities.
      Enumeration entities =
         ((BaseLocator)root.getId().getLocator()).
            getActiveEntities ();

      // Entities are copied into a Vector so the sort adapter can reorder them; the order of the
      // enumeration is not relied on.
      Vector listOfEntities = new Vector ();

      // Collect the entities.
      while (entities.hasMoreElements())
         listOfEntities
            .addElement (((PvcsEntityCore)entities
                            .nextElement ())
                              .getPvcsEntity ());

      // Sort them based on type.
      Sorting.sort ( new VectorArray(listOfEntities),
                     new EntityTypeAscending () );

      Enumeration enumeration = listOfEntities.elements ();

      // For each entity print out a line.
      while ( enumeration.hasMoreElements()) {

         PvcsEntity entity = (PvcsEntity) enumeration.nextElement ();

         System.out.println ( "[" + entity.getType().getName() + "]" + "\t" +
                              entity.getName()  +
                              "\t\t" +
                              "ID: " + entity.getId() );

      }

      System.out.println ( "-----------------------------------------------" );

   }

   /**
   * This sweeps memory.
   */
   public void onMemorySweep () {

      MemoryMonitor.doSweep ();

   }

   /**
   * This sweeps memory and shows the counts of referenced objects.
   */
   public void onObjectCounts () {

      MemoryMonitor.doSweep ();

      ObjectMonitor.show ( true );

   }

   /**
   * This turns debugging off.
   */
   public void onModeOff () {

      // Only off also stops object monitoring.
      Debug.setMode (Debug.OFF);
      ObjectMonitor.set ( false );

   }

   /**
   * This turns brief debugging on.
   */
   public void onModeBrief () {

      Debug.setMode (Debug.BRIEF);
      ObjectMonitor.set ( true );

   }

   /**
   * This turns verbose debugging on.
   */
   public void onModeVerbose () {

      Debug.setMode (Debug.VERBOSE);
      ObjectMonitor.set ( true );

   }

   /**
   * This causes the refresh event to happen as often as possible.
   */
   public void onRefreshAlways () {

      // Null means there is not exactly one selection, and nothing changes. The interval is in
      // milliseconds: 0 is always, -1 never, 10000 ten seconds.
      ArrayBean beans = PvcsMenuCmds.getOnlySelectedEntity ();

      if ( beans != null ) {

         ((PvcsEntity)beans.getFirst()).
            getId().
               getLocator().
                  getRoot().
                     setRefreshInterval (0L);

      }

   }

   /**
   * This disables the refresh event from happening.
   */
   public void onRefreshNever () {

      ArrayBean beans = PvcsMenuCmds.getOnlySelectedEntity ();

      if ( beans != null ) {

         ((PvcsEntity)beans.getFirst()).
            getId().
               getLocator().
                  getRoot().
                     setRefreshInterval (-1L);

      }

   }

   /**
   * This sets the refresh interval to once every 10 seconds.
   */
   public void onRefresh10 () {

      ArrayBean beans = PvcsMenuCmds.getOnlySelectedEntity ();

      if ( beans != null ) {

         ((PvcsEntity)beans.getFirst()).
            getId().
               getLocator().
                  getRoot().
                     setRefreshInterval (10000L);

      }

   }

   /**
   * This tests the project browse dialog.
   */
   public void onProjectBrowse () {

      ArrayBean currentEntity = PvcsMenuCmds.getOnlySelectedEntity ();

      // If none selected then this is not used.
      if ( currentEntity == null )
         return;

      // Requires a single selection first; the first selected entity is then read again from the
      // full selection.
      ArrayBean beans = PvcsMenuCmds.getSelectedEntities ();

      PvcsEntity entity = (PvcsEntity) beans.getFirst ();

      // Create command options.
      ProjectBrowseCmdOptions opt = new ProjectBrowseCmdOptions ();

      // Get the current project databases.
      opt.setProjectDatabases (
         PvcsApp.getApp().getMainView().getProjectDomains());

      // Expands the tree at the currently selected main-tree node.
      opt.setNodeToExpand(
         PvcsApp.getApp().getMainTreeView().getTreePath(
            PvcsApp.getApp().getMainTreeView().getSelectedIndex()).getPath());

      // Cause the project browse dialog box to appear.
      GuiDlgCmdSet.getCmdSet ().projectBrowseDlg ( opt );

      System.out.println ( "projectBrowseDlg ()" );
      System.out.println ( opt );

   }

}
