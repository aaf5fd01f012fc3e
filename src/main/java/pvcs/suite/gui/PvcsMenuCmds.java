package pvcs.suite.gui;

import java.awt.CheckboxMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsItemView;
import pvcs.gui.PvcsPopupMenu;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.util.PvcsReflect;

/**
* Base class for PVCS menu commands.
* 
*/
public class PvcsMenuCmds implements ActionListener, ItemListener
{
   /**
   * The single PvcsApp instance.
   * @see PvcsApp
   */
   protected PvcsApp m_app;

   /**
   * Track whether we're already in here for the current command.
   */
   static boolean c_performingAction = false;

   /**
   * The Class for this derivation.
   */
   protected Class m_thisClass;

   /**
   * The command objects registered to receive dispatched calls.
   */
   protected PvcsMenuCmds[] m_registeredCmds = null;

   /**
   * The basic constructor for a PvcsMenu.
   */
   public PvcsMenuCmds()
   {
      super();

      m_app = PvcsApp.getApp();
      m_thisClass = getClass();
      m_registeredCmds = null;
   }

   /**
    * Dispatches a menu action by reflection: the action command string names a declared method of
    * this class. A method taking no arguments is tried first; only if none exists is a method
    * taking a single int tried, which receives the event modifiers.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Ignore re-entrant calls while a command is already running.
      if (!c_performingAction)
      {
         try
         {
            // The flag is static, so it blocks a second action from any PvcsMenuCmds instance
            // until this one finishes, not just from this object.
            c_performingAction = true;

            // If the PvcsPopupMenu has not yet had a chance to execute its show
            // operation, we need to wait until it has had a chance.
            while (!PvcsPopupMenu.c_readyToShow)
            {
               // wait until the popup is ready to show
               try
               {
                  // Polls every 10 ms with no upper bound, so the action cannot proceed until the
                  // popup sets its ready flag. An interrupt does not end the wait.
                  Thread.currentThread().sleep(10);
               }
               catch (InterruptedException ie)
               {
                  ; // no-op
               }
            }

            // Use the action command to dynamically choose a command to invoke.
            Method command = findMethod(e.getActionCommand());
            // A null result means this class declares no such no-argument method. The lookup uses
            // getDeclaredMethod, so inherited methods are not found.
            if (command != null)
            {
               try
               {
                  // Errors thrown by the command are shown to the user instead of propagating out
                  // of the AWT event handler.
                  command.invoke(this, null);
               }
               catch (InvocationTargetException ite)
               {
                  // Get the target exception that the method threw
                  Throwable te = ite.getTargetException();
                  MsgProcessor.getMsgProcessor().showWithStack(te, MsgProcessor.ERROR);
               }
               catch (ThreadDeath td)
               {
                  // ThreadDeath is rethrown so that stopping the thread still works; every other
                  // Throwable is reported.
                  throw td;
               }
               catch (Throwable t)
               {
                  MsgProcessor.getMsgProcessor().showWithStack(t, MsgProcessor.ERROR);
               }
            }
            else
            {
               // Fallback signature: the command method takes the primitive int, so Integer.TYPE
               // is required here rather than Integer.class.
               command = findMethod(e.getActionCommand(), new Class[]
               {
                  Integer.TYPE
               });
               // If neither signature is declared, the action is silently ignored.
               if (command != null)
               {
                  try
                  {
                     // Get the modifiers (CTRL/SHIFT/ALT) and pass that along to
                     // the
                     // action.
                     command.invoke(this, new Object[]
                     {
                        new Integer(e.getModifiers())
                     });
                  }
                  catch (InvocationTargetException ite)
                  {
                     // Get the target exception that the method threw
                     Throwable te = ite.getTargetException();
                     MsgProcessor.getMsgProcessor().showWithStack(te, MsgProcessor.ERROR);
                  }
                  catch (ThreadDeath td)
                  {
                     throw td;
                  }
                  catch (Throwable t)
                  {
                     MsgProcessor.getMsgProcessor().showWithStack(t, MsgProcessor.ERROR);
                  }
               }

            }
         }
         finally
         {
            // Cleared in finally so that an exception thrown by the wait or the lookup does not
            // leave every later action blocked.
            c_performingAction = false;
         }
      }
   }

   /**
    * Handles checkbox menu items as radio-style choices: an item can only be turned on, and
    * turning it on runs the method named by its action command.
    */
   public void itemStateChanged(ItemEvent e)
   {
      // Assumes every item this listener is attached to is a CheckboxMenuItem; any other source
      // throws ClassCastException.
      CheckboxMenuItem item = (CheckboxMenuItem) e.getItemSelectable();
      if (e.getStateChange() == ItemEvent.DESELECTED)
      {
         // Deselection is not allowed; keep the item selected.
         item.setState(true);
         // Returns early so a forced re-selection never runs the command a second time.
         return;
      }

      // Use the action command to dynamically choose a command to invoke.
      Method command = findMethod(item.getActionCommand());
      // Unlike actionPerformed, only the no-argument signature is tried here, and there is no
      // re-entrancy guard.
      if (command != null)
      {
         try
         {
            command.invoke(this, null);
         }
         catch (InvocationTargetException ite)
         {
            // Get the target exception that the method threw
            Throwable te = ite.getTargetException();
            MsgProcessor.getMsgProcessor().showWithStack(te, MsgProcessor.ERROR);
         }
         catch (ThreadDeath td)
         {
            throw td;
         }
         catch (Throwable t)
         {
            MsgProcessor.getMsgProcessor().showWithStack(t, MsgProcessor.ERROR);
         }
      }
   }

   /**
   * Method to register a class with callbacks, in case we want to let plug-in
   * modules have a chance to call a dispatchCmds method.
   * 
   * @param cmds
   */
   public synchronized void registerCmds(PvcsMenuCmds cmds)
   {
      // Don't do anything if someone passed us null.
      if (cmds == null)
      {
         // A null argument is ignored, so the array never holds null entries.
         return;
      }
      if (m_registeredCmds == null)
      {
         // The array stays null until the first registration, which is why every reader checks it
         // for null.
         m_registeredCmds = new PvcsMenuCmds[1];
         m_registeredCmds[0] = cmds;
      }
      else
      {
         // TODO: Ensure that an object is only added once. The easy way is to
         // just
         // check the cmds is installed in registerCmds and just not add it, but
         // that
         // wouldn't work very well in the case of unregisterCmds. Probably the
         // best
         // approach would be to keep a reference counter on the PvcsMenuCmds
         // objects
         // so that they get removed when they get unregistered as many times as
         // they
         // were registered.
         int ndx = m_registeredCmds.length;
         // Copy-on-write: each call builds a new array one slot longer, so a loop already
         // iterating the old array is not disturbed. Duplicates are not rejected.
         PvcsMenuCmds[] newArray = new PvcsMenuCmds[ndx + 1];
         System.arraycopy(m_registeredCmds, 0, newArray, 0, ndx);
         newArray[ndx] = cmds;
         m_registeredCmds = newArray;
      }
   }

   /**
   * Method to unregister a class with callbacks, in case we want to let plug-in
   * modules un-register their dispatchCmds methods.
   * 
   * @param cmds
   */
   public synchronized void unregisterCmds(PvcsMenuCmds cmds)
   {
      // Nothing to do if no commands have been registered or if the argument is null.
      if (m_registeredCmds == null || cmds == null)
      {
         return;
      }
      int numElts = m_registeredCmds.length;
      // Search through the list to find the matching PvcsMenuCmds object.
      int ndx = 0;
      // Matches by identity, not equals(), and removes only the first occurrence of an object
      // registered more than once.
      while (ndx < numElts)
      {
         if (m_registeredCmds[ndx] == cmds)
         {
            break;
         }
         ndx++;
      }
      // If we didn't find it, just quit.
      if (ndx == numElts)
      {
         // An unknown object is ignored rather than reported.
         return;
      }

      // If we found it, copy the remaining elements into a shorter array.
      PvcsMenuCmds[] newArray = new PvcsMenuCmds[numElts - 1];
      // Example: with 4 elements and ndx 1, this copies element 0, then elements 2 and 3 into
      // slots 1 and 2. Removing the last entry leaves an empty array, not null.
      System.arraycopy(m_registeredCmds, 0, newArray, 0, ndx);
      System.arraycopy(m_registeredCmds, ndx + 1, newArray, ndx, (numElts - ndx - 1));
      m_registeredCmds = newArray;
   }

   /**
   * Method which can be called to check all registered methods for a particular
   * method name and invoke it with the given arguments.
   * 
   * @param method
   *           The method to invoke.
   * @param options
   *           The arguments for the method, as a single item.
   * @param selections
   *           The arguments for the method, as a single item.
   * @return Whether or not we succeeded.
   */
   public boolean dispatchCmds(String method, PvcsCmdOptions options, PvcsSelectionSet selections)
   {
      Object[] args = new Object[]
      {
         options, selections
      };
      // Defaults to false, so a call with no registered commands reports that no handler took the
      // command.
      Object result = new Boolean(false);
      try
      {
         // Make sure we have a non-null set of registered commands.
         if (m_registeredCmds != null)
         {
            // We invoke callbacks in the order they were registered.
            for (int i = 0; i < m_registeredCmds.length; i++)
            {
               // The first callback to return true stops the loop; later registrants are not
               // called. Each callback must return a Boolean, or the cast below throws.
               result = PvcsReflect.reflectCall(m_registeredCmds[i], method, args);
               if (((Boolean) result).booleanValue())
               {
                  break;
               }
            }
         }
      }
      catch (InvocationTargetException ite)
      {
         // Get the target exception that the method threw
         Throwable te = ite.getTargetException();
         // If a callback throws, the remaining callbacks are skipped and the last result seen is
         // returned.
         MsgProcessor.getMsgProcessor().showWithStack(te, MsgProcessor.ERROR);
      }
      catch (ThreadDeath td)
      {
         throw td;
      }
      catch (Throwable t)
      {
         MsgProcessor.getMsgProcessor().showWithStack(t, MsgProcessor.ERROR);
      }
      // These only reassign the local parameters, so the caller never sees a replaced object.
      options = (PvcsCmdOptions) args[0];
      selections = (PvcsSelectionSet) args[1];
      return ((Boolean) result).booleanValue();
   }

   /*
   * public class methods
   */

   /**
   * Use this method for menu cmds which are not yet implemented.
   */
   public static void unimplemented()
   {
      // The strings are looked up under GuiMenuCmds' resource keys, not this class's keys.
      MsgDialog.showMessage(I18n.getStr(GuiMenuCmds.class.getName(), "UNIMPLEMENTED_TITLE",
            "Example Revision Tool"), I18n.getStr(GuiMenuCmds.class.getName(),
            "UNIMPLEMENTED", "This feature is not yet implemented."), 0);
   } // unimplemented()

   /**
   * Method which PvcsApp-based menu commands can use to get the PvcsItemView
   * for the currently active control board.
   * 
   * @return The PvcsItemView which currently has focus (or is active if no view
   *         has focus), or null if there is none.
   */
   public static PvcsItemView getItemView()
   {
      // This is implemented as basically a wrapper for PvcsFocus' method, just
      // to provide a standard interface for pulling things out of the
      // ControlBoard
      // for menu command classes to make use of without needing to violate the
      // PvcsItemView abstraction.
      return PvcsFocus.getActivePvcsItemView();
   } // getItemView()

   /**
   * Method which PvcsApp-based menu commands can use to get the PvcsEntityView
   * for the currently active control board.
   * 
   * @return The PvcsEntityView which currently has focus (or is active if no
   *         view has focus), or null if there is none.
   */
   public static PvcsEntityView getEntityView()
   {
      // This is implemented as basically a wrapper for EntityViewFocus' method,
      // just to provide a standard interface for pulling things out of the
      // ControlBoard
      // for menu command classes to make use of without needing to violate the
      // PvcsEntityView abstraction.
      return EntityViewFocus.getActivePvcsEntityView();
   } // getEntityView()

   /**
   * Method which PvcsApp-based menu commands can use to get the PvcsContainer
   * which is the parent for the currently selected PvcsEntity in the active
   * PvcsEntityView.
   * 
   * @return The PvcsContainer which is the parent to the selected entity, or
   *         null if there isn't a selected PvcsEntity.
   */
   public static PvcsContainer getParentEntity()
   {
      // Uses the selected entity of the active PvcsEntityView without requiring
      // the caller to be aware of the ActivePvcsEntityView.
      PvcsEntityView view = getEntityView();
      // There may be no active entity view, for example when no control board has focus.
      if (view == null)
      {
         return null;
      }

      PvcsEntity selectedEntity = view.getSelectedEntity();
      if (selectedEntity == null)
      {
         return null;
      }
      return selectedEntity.getParent();
   } // getParentEntity()

   /**
   * Method which PvcsApp-based menu commands can use to get a handle to all the
   * selected items. This version differs from getSelectedEntities() in that the
   * items are returned as the view holds them.
   * 
   * @return A vector of the selected items, or null if there is no active view.
   */
   public static Vector getSelectedWrappers()
   {
      // The entity view is used through its PvcsItemView interface. Returns the selection exactly
      // as the view holds it, without converting it to a PvcsSelectionSet.
      PvcsItemView view = getEntityView();
      if (view == null)
      {
         return null;
      }
      return view.getSelectedItems();
   } // getSelectedWrappers()

   /**
   * Method which PvcsApp-based menu commands can use to get a handle to all the
   * PvcsEntity selected in the active control board.
   * 
   * @return a PvcsSelectionSet representing the selected PvcsEntity objects, or
   *         an empty PvcsSelectionSet if there are none.
   */
   public static PvcsSelectionSet getSelectedEntities()
   {
      // This is implemented as basically a wrapper for the PvcsEntityView
      // getSelectedItems() method without requiring the caller to be aware of
      // the ActivePvcsEntityView.
      PvcsItemView view = getEntityView();

      // Unlike getSelectedWrappers, callers always get a non-null set, and it is empty when there
      // is no view.
      PvcsSelectionSet selection = new PvcsSelectionSet();
      if (view == null)
      {
         return selection;
      }
      // Get the selected entities.
      Vector v = view.getSelectedItems();
      // Assumes getSelectedItems never returns null when a view exists.
      for (int i = 0; i < v.size(); ++i)
      {
         selection.appendSelection(v.elementAt(i));
      }
      return selection;
   } // getSelectedEntities()

   /**
   * Method which PvcsApp-based menu commands can use to get a handle to the
   * selected PvcsEntity in the active control board.
   * 
   * @return a PvcsSelectionSet representing the selected PvcsEntity object, or
   *         an empty PvcsSelectionSet if there is none.
   */
   public static PvcsSelectionSet getFirstSelectedEntity()
   {
      // This is implemented as basically a wrapper for the PvcsEntityView
      // getSelectedEntity() method without requiring the caller to be aware of
      // the ActivePvcsEntityView.
      PvcsEntityView view = getEntityView();

      PvcsSelectionSet selection = new PvcsSelectionSet();
      if (view == null)
      {
         return selection;
      }

      PvcsEntity selectedEntity = view.getSelectedEntity();
      if (selectedEntity != null)
      {
         selection.appendSelection(selectedEntity);
      }
      return selection;
   } // getFirstSelectedEntity()

   /**
   * Method which PvcsApp-based menu commands can use to get a handle to any
   * selected PvcsEntity in the active control board, but only if the selection
   * in the active view is currently limited to that PvcsEntity.
   * 
   * @return a PvcsSelectionSet representing the selected PvcsEntity object, or
   *         null if there is none.
   */
   public static PvcsSelectionSet getOnlySelectedEntity()
   {
      // This is implemented as basically a wrapper for the PvcsEntityView
      // getSelectedEntity() method without requiring the caller to be aware of
      // the ActivePvcsEntityView.
      PvcsEntityView view = getEntityView();

      // Returns null, not an empty set, both when there is no view and when zero or several items
      // are selected.
      if ((view == null) || (view.getSelectedCount() != 1))
      {
         return null;
      }
      PvcsSelectionSet selection = new PvcsSelectionSet();
      PvcsEntity selectedEntity = view.getSelectedEntity();
      if (selectedEntity != null)
      {
         selection.appendSelection(selectedEntity);
      }
      return selection;
   } // getOnlySelectedEntity()

   public static void refreshSelectedItems()
   {
      PvcsFocus.resyncAllWindows();
   }

   /*
   * protected class methods
   */

   /**
   * Method to find a declared method instance given its name, taking no
   * parameters.
   * 
   * @param name
   *           The name of the method to match.
   * @return The method object if a match was located, otherwise null.
   */
   protected Method findMethod(String name)
   {
      Method m = null;
      try
      {
         // Passing null for the parameter types is the same as asking for a method that takes no
         // arguments.
         m = m_thisClass.getDeclaredMethod(name, null);
      }
      catch (NoSuchMethodException nsme)
      {
         // If we didn't find the method, that's not a problem.
         m = null;
      }
      catch (SecurityException se)
      {
         // A security refusal is reported to the user; a missing method is expected and stays
         // silent.
         MsgProcessor.getMsgProcessor().showWithStack(se, MsgProcessor.ERROR);
         m = null;
      }
      return (m);
   } // findMethod()

   /**
   * Method to find a declared method instance given the name and complete
   * array of parameters to its signature.
   * 
   * @param name
   *           The name of the method to match.
   * @param parms
   *           The array of parameters to the method.
   * @return The method object if a match was located, otherwise null.
   */
   protected Method findMethod(String name, Class[] parms)
   {
      Method m = null;
      try
      {
         m = m_thisClass.getDeclaredMethod(name, parms);
      }
      catch (NoSuchMethodException nsme)
      {
         // If we didn't find the method, that's not a problem.
         m = null;
      }
      catch (SecurityException se)
      {
         MsgProcessor.getMsgProcessor().showWithStack(se, MsgProcessor.ERROR);
         m = null;
      }
      return (m);
   } // findMethod()
}
