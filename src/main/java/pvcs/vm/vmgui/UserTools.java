package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.RunCmdOptions;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsSubMenu;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.ConfigureToolbar;
import pvcs.suite.ConfigureToolbarOpenCmdOptions;
import pvcs.suite.ConfigureToolbarSaveCloseCmdOptions;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsToolbarItem;
import pvcs.suite.SuiteCmdSet;
import pvcs.system.PvcsSystem;
import pvcs.util.FixedStreamTokenizer;

/**
 * The user tools of the active project database: the tools of its tool configuration that are
 * shown on the tool menu get a menu item there, which runs the tool's command with its arguments.
 */
public class UserTools
{
    /** The project database whose tools are on the menu. */
    protected PvcsProjectRoot m_activeProjectDb = null;
    /** The tools on the menu, as MenuTools. */
    protected Vector m_menuTools = new Vector();

    /**
     * Puts the tools of the given project database on the tool menu in place of those there;
     * null removes them.
     */
    public void setActiveProjectDb(PvcsProjectRoot projectDb)
    {
        if (projectDb == m_activeProjectDb)
        {
            return;
        }
        m_activeProjectDb = projectDb;

        VmGuiMenuBar menuBar = VmGuiApp.getApp().getMenuBar();
        if (!m_menuTools.isEmpty())
        {
            menuBar.discardUserTools();
            m_menuTools.removeAllElements();
        }
        if (projectDb == null)
        {
            return;
        }

        Vector toolbarItems = loadTools(projectDb);
        if (toolbarItems == null)
        {
            return;
        }
        for (int i = 0; i < toolbarItems.size(); i++)
        {
            PvcsToolbarItem item = (PvcsToolbarItem)toolbarItems.elementAt(i);
            if (item.getDisplayOnToolMenu())
            {
                MenuTool tool = new MenuTool(item);
                tool.setMenuItem(new PvcsMenuItemLeaf(item.getName(), item.getName(), new ToolRunner(tool)));
                m_menuTools.addElement(tool);
            }
        }
        if (m_menuTools.isEmpty())
        {
            return;
        }
        PvcsSubMenu toolMenu = menuBar.enableUserTools();
        for (int i = 0; i < m_menuTools.size(); i++)
        {
            toolMenu.getMenuItems().addElement(((MenuTool)m_menuTools.elementAt(i)).getMenuItem());
        }
        toolMenu.updateMenuItems(null);
    }

    /**
     * Reads the tool configuration of the project database, without locking it.
     *
     * @return the toolbar items, or null when the configuration could not be read
     */
    protected Vector loadTools(PvcsProjectRoot projectDb)
    {
        PvcsSelectionSet selection = new PvcsSelectionSet();
        selection.appendSelection(projectDb);
        try
        {
            ConfigureToolbar toolbar = SuiteCmdSet.getCmdSet().configureToolbarOpen(
                new ConfigureToolbarOpenCmdOptions(false), selection);
            Vector items = toolbar.getToolbarItems();
            SuiteCmdSet.getCmdSet().configureToolbarClose(
                new ConfigureToolbarSaveCloseCmdOptions(toolbar), selection);
            return items;
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().log(e, MsgProcessor.ERROR);
            return null;
        }
    }

    /**
     * Runs one tool as an external command in the background: the tool's command followed by its
     * arguments.
     */
    protected static class ToolRunner implements ActionListener
    {
        protected MenuTool m_tool;

        ToolRunner(MenuTool tool)
        {
            m_tool = tool;
        }

        public void actionPerformed(ActionEvent event)
        {
            PvcsSelectionSet command = new PvcsSelectionSet();
            command.appendSelection(m_tool.getCommand());
            String args = m_tool.getCommandArgs();
            if (args != null && args.length() > 0)
            {
                Vector argv = FixedStreamTokenizer.parseFilePaths(args);
                for (int i = 0; i < argv.size(); i++)
                {
                    command.appendSelection(argv.elementAt(i));
                }
            }
            RunCmdOptions options = new RunCmdOptions();
            options.setBackground(true);
            options.setExternal(true);
            try
            {
                PvcsUserIo userIo = (PvcsUserIo)PvcsSystem.getSystem().getInterface(PvcsUserIo.class);
                userIo.run(options, command);
            }
            catch (Exception e)
            {
                MsgProcessor.getMsgProcessor().show(e, I18n.getStr(this, "USER_TOOL_FAILED",
                    "The tool \"{0}\" failed to run.  Please check its command in the Tool Configuration dialog.",
                    m_tool.getName()), MsgProcessor.WARNING);
            }
        }
    }
}
