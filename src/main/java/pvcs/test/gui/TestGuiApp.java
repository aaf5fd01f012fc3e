package pvcs.test.gui;

import pvcs.gui.PvcsAppEvent;
import pvcs.gui.PvcsAppListener;
import pvcs.suite.gui.PvcsApp;

/**
* This object manages events that come to the application. The following types of
* events are caught. <BR>
* <OL>
*  <LI>Before the view is visible.</LI>
*  <LI>After the view is visible.</LI>
*  <LI>When the project database changes.</LI>
*  <LI>When the project changes.</LI>
*  <LI>When the toolbar requests a refresh.</LI><P>
* </OL>
*/
public class TestGuiApp implements PvcsAppListener {

   //
   // Static variables. -------------------------------------------
   //

   /**
   * PvcsApp - The application.
   */
   private static PvcsApp c_app;

   /**
   * TestGuiApp - The application to be controlled.
   */
   private static TestGuiApp c_thisApp;

   //
   // Instance variable. ------------------------------------------
   //

   /**
   * TestGuiMenuBar - The menu bar.
   */
   private TestGuiMenuBar m_menuBar;

   /**
   * Constructor.
   */
   public TestGuiApp () {
      
      // Init variables.
      c_app      = PvcsApp.getApp ();
      // Each construction overwrites both statics, so getApp returns the most recently built
      // instance.
      c_thisApp  = this;
      // The menu bar stays null until initAppBeforeVisible runs, so getMenuBar returns null before
      // then.
      m_menuBar = null;

   }

   /**
   * This returns the only TestGuiApp that should ever be used.
   * @return The only TestGuiApp that should ever be used.
   */
   public static TestGuiApp getApp () {

      // Returns null if no TestGuiApp has been constructed yet.
      return c_thisApp;

   }

   /**
   * This returns the menu bar.
   * @return The menu bar.
   */
   public TestGuiMenuBar getMenuBar () {

      // Null until the before-visible event has fired.
      return m_menuBar;

   }

   /**
   * This is an empty handler for initAppAtStartup event.
   */
   public void initAppAtStartup ( PvcsAppEvent event ) { }

   /**
   * This creates the menus before the view is visible.
   */
   public void initAppBeforeVisible ( PvcsAppEvent event ) {

      // Init the menus.
      m_menuBar = new TestGuiMenuBar ();

   }

   /**
   * This is an empty handler for initAppAfterVisible event.
   */
   public void initAppAfterVisible ( PvcsAppEvent event ) { }

   /**
   * This is an empty handler for exitApp event.
   */
   public void exitApp ( PvcsAppEvent event ) { }

   /**
   * This is an empty handler for projectDBSelectionChanged event.
   */
   public void projectDBSelectionChanged ( PvcsAppEvent event ) { }

   /**
   * This is an empty handler for projectSelectionChanged event.
   */
   public void projectSelectionChanged ( PvcsAppEvent event ) { }

   /**
   * This is an empty handler for refresh event.
   */
   public void refresh ( PvcsAppEvent event ) { }

   /**
   * Empty hook for obtaining the input parameters passed into the program.
   */
   protected void getParameters ( ){ }

}
