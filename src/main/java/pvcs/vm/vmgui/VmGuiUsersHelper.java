package pvcs.vm.vmgui;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;

/**
 * Lists the users and groups of the access database of the current project, for the dialogs
 * that let the user browse them.
 */
public class VmGuiUsersHelper
{
    /**
     * Returns the user names, sorted, or null when the access database cannot be read.
     *
     * @param showErrors true to tell the user why the access database could not be read
     */
    public static Vector getAllUsers(boolean showErrors)
    {
        ConfigureSecurity security = open(showErrors);
        if (security == null)
        {
            return null;
        }
        try
        {
            return sorted(security.getUsers());
        }
        finally
        {
            close(security);
        }
    }

    /**
     * Returns the group names, sorted, or null when the access database cannot be read.
     *
     * @param showErrors true to tell the user why the access database could not be read
     */
    public static Vector getAllGroups(boolean showErrors)
    {
        ConfigureSecurity security = open(showErrors);
        if (security == null)
        {
            return null;
        }
        try
        {
            return sorted(security.getGroups());
        }
        finally
        {
            close(security);
        }
    }

    /**
     * Opens the access database of the current project, or of the active project database when
     * no project is current, for reading.
     */
    protected static ConfigureSecurity open(boolean showErrors)
    {
        PvcsEntity project = PvcsApp.getApp().getCurrentProject();
        if (project == null)
        {
            project = PvcsApp.getApp().getActiveProjectRoot();
        }
        if (project == null)
        {
            return null;
        }
        PvcsSelectionSet selection = new PvcsSelectionSet();
        selection.appendSelection(project);
        try
        {
            return VmCmdSet.getCmdSet().configureSecurityOpen(
                new ConfigureSecurityOpenCmdOptions(false), selection);
        }
        catch (IllegalArgumentException e)
        {
            if (showErrors)
            {
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            }
        }
        catch (PvcsException e)
        {
            if (showErrors)
            {
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            }
        }
        return null;
    }

    protected static void close(ConfigureSecurity security)
    {
        try
        {
            VmCmdSet.getCmdSet().configureSecurityClose(new ConfigureSecurityCmdOptions(security));
        }
        catch (PvcsException e)
        {
            MsgProcessor.getMsgProcessor().log(e, MsgProcessor.ERROR);
        }
    }

    /**
     * Copies the names into a vector in the order of the global collator.
     */
    protected static Vector sorted(Enumeration names)
    {
        Vector result = new Vector();
        while (names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            int i = 0;
            while (i < result.size()
                   && BaseEntity.getGlobalCollator().compare((String)result.elementAt(i), name) <= 0)
            {
                i++;
            }
            result.insertElementAt(name, i);
        }
        return result;
    }
}
