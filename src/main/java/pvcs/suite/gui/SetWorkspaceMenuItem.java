/*
 * Provides the Set Workspace command plus a toolbar pair: a read-only workspace text field and a
 * browse button. Static state lives on the last constructed instance in c_this, so an instance
 * must exist before getProjectRoot or setWorkSpaceName runs. setWorkSpaceName looks up the current
 * workspace of the active project root through the command set and hands it to the status display.
 * It skips the lookup when the root is unchanged, unless the caller forces a refresh.
 */
package pvcs.suite.gui;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsToolBar;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;

public class SetWorkspaceMenuItem extends PvcsMenuItemLeaf implements FocusListener
{
    /**
     * The class object is loaded by name once and cached in workspaceMenuItemClass; each localized
     * string uses it as the lookup key, with the last argument as the default text.
     */
    final static String c_displayName = I18n.getStr(SetWorkspaceMenuItem.workspaceMenuItemClass == null ? SetWorkspaceMenuItem.workspaceMenuItemClass = loadClass("pvcs.suite.gui.SetWorkspaceMenuItem") : SetWorkspaceMenuItem.workspaceMenuItemClass, 
                                            "SET_WORKSPACE_MENUITEM", "Set Workspace...");
    final static String c_browseWorkspace = I18n.getStr(SetWorkspaceMenuItem.workspaceMenuItemClass == null ? SetWorkspaceMenuItem.workspaceMenuItemClass = loadClass("pvcs.suite.gui.SetWorkspaceMenuItem") : SetWorkspaceMenuItem.workspaceMenuItemClass,
                                                "BROWSE_WORKSPACE_TOOLBAR_BUTTON", "...");
    final static String c_workspaceFieldTip = I18n.getStr(SetWorkspaceMenuItem.workspaceMenuItemClass == null ? SetWorkspaceMenuItem.workspaceMenuItemClass = loadClass("pvcs.suite.gui.SetWorkspaceMenuItem") : SetWorkspaceMenuItem.workspaceMenuItemClass,
                                                "WORKSPACE_FIELD_TOOLTIP", "Current Workspace");
    /**
     * Reassigned by each constructor; the static methods dereference it without a null check.
     */
    protected static SetWorkspaceMenuItem c_this = null;
    protected TextField m_workSpaceField = null;
    protected PvcsProjectRoot m_projectDomain = null; //project domain for which workspace is displayed

    public SetWorkspaceMenuItem(ActionListener target)
    {
        super(c_displayName, "onSetWorkspace", target);
        c_this = this;
    }

    public void addToToolBar(PvcsToolBar toolBar)
    {
        m_workSpaceField = toolBar.addToolTextField("", 140, c_workspaceFieldTip);
        // Lets focusGained resync the menu bar when the user clicks into the field.
        m_workSpaceField.addFocusListener(this); //add a focus listener to the text field
        m_workSpaceField.setEditable(false);
        toolBar.addMiniSeparator();
        m_toolBarWidget = toolBar.addToolButton(c_browseWorkspace, this, getDisplayName());
    }

    static public PvcsProjectRoot getProjectRoot()
    {
        return c_this.m_projectDomain;
    }

    static public void setWorkSpaceName(boolean refreshEvenIfCalledBefore)
    {
        PvcsProjectRoot projectdomain = PvcsApp.getApp().getActiveProjectRoot();
        //don't bother updating the workspace if the project domain hasn't changed
        if ((c_this.m_projectDomain == projectdomain) && (refreshEvenIfCalledBefore == false))
        {
            return;
        }
        // Clearing the cached root means a later non-null root will not match it and will be
        // looked up.
        if (projectdomain == null)
        {
            c_this.m_projectDomain = null;
            PvcsApp.getApp().showStatusWorkspace(null);
            return;
        }

        c_this.m_projectDomain = projectdomain; //save the project domain for which the workspace is displayed
        CmdOptionsWorkspace cmdoptions = new CmdOptionsWorkspace(c_this.m_projectDomain, null, null);
        PvcsWorkspace workspace = SuiteCmdSet.getCmdSet().getCurrentWorkspace(cmdoptions);
        PvcsApp.getApp().showStatusWorkspace(workspace);
    }

    public void perform(int mods)
    {
        ActionEvent e = new ActionEvent(this, 0, m_itemName, mods);
        m_target.actionPerformed(e);
        // Passes true so the workspace is requeried even when the active project root has not
        // changed.
        setWorkSpaceName(true);
    }

    //implements FocusListener interface
    public void focusGained(FocusEvent e)
    {
        PvcsFocus.notifyPreviousFocusOwner();

        //sync up the menubar and dynamic button bar
        PvcsApp.getApp().getMenuBar().getMenuManager().changeState(new Vector(0));
    }

    public void focusLost(FocusEvent e)
    {
    }

    static Class workspaceMenuItemClass;

    /**
     * Wraps a missing class as NoClassDefFoundError, an unchecked error, so it can be called
     * inside the static field initializers above.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
