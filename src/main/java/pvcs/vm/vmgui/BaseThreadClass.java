package pvcs.vm.vmgui;

import java.awt.EventQueue;

import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;

/**
 * Base of the menu command threads: each command runs onNewThread on a pool thread, so the menu
 * returns at once. Subclasses read the menu commands through m_menuCmds.
 */
abstract class BaseThreadClass implements Runnable
{
    /**
     * The menu commands that started this thread.
     */
    protected VmGuiMenuCmds m_menuCmds;

    /**
     * Stores the menu commands and hands this command to a pool thread. The thread is bound from
     * the event queue, after the subclass constructor has set its own fields.
     */
    public BaseThreadClass(VmGuiMenuCmds menuCmds)
    {
        m_menuCmds = menuCmds;
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                PvcsSystem.getSystem().bindRunnable(BaseThreadClass.this);
            }
        });
    }

    /**
     * The work of the command, run on its own thread.
     */
    public abstract void onNewThread();

    public void run()
    {
        try
        {
            onNewThread();
        }
        catch (Throwable t)
        {
            MsgProcessor.getMsgProcessor().showWithStack(t, MsgProcessor.ERROR);
        }
    }
}
