/*
 * Caches the current project's promotion model and its group-name lists in static fields, with
 * every write made while holding the TreeLock. reload fetches the model for the current project,
 * marks the model active when one is found, and resets both name lists to null.
 * readDevelopmentGroups and readAllGroups then fill their list lazily from the cached model,
 * checking once outside the lock and again inside it. A failure while fetching the model is shown
 * on the status line and leaves the model null, so the model counts as inactive.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.i18n.MsgLog;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.TreeLock;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.PromotionModel;

public class VmGuiPromotionModelReader
{
    protected static boolean c_isPromotionModelActive = false;
    protected static Vector  c_devGroups  = null;
    protected static Vector  c_allGroups  = null;
    protected static PromotionModel c_promotionModel = null;

    /**
     * All four statics are replaced together under the lock, so readers never combine a new model
     * with lists from the old one. The lists are set to null so that the next read rebuilds them.
     */
    public static void reload()
    {
        synchronized (TreeLock.getTreeLock())
        {
            boolean isActive = false;
            Vector  devGroups = null;
            Vector  allGroups = null;
            PromotionModel promotionModel = null;

            PvcsEntity currentProject = PvcsApp.getApp().getCurrentProject();
            if ( currentProject != null )
            {
                VmProject vmProject = VmTypeManager.getVmProject(currentProject);
                if ( vmProject != null )
                {
                    promotionModel = getPromotionModel(vmProject);
                    isActive = promotionModel != null;
                }
            }

            c_isPromotionModelActive = isActive;
            c_devGroups = devGroups;
            c_allGroups = allGroups;
            c_promotionModel = promotionModel;
        }
    }

    public static boolean isPromotionModelActive()
    {
        return c_isPromotionModelActive;
    }

    public static Vector readDevelopmentGroups()
    {
        // The unlocked check skips locking once filled; the second check inside the lock stops two
        // threads from both building the list. If no model is cached, null is returned and the
        // next call tries again.
        if ( c_devGroups != null )
            return c_devGroups;
        synchronized ( TreeLock.getTreeLock() )
        {
            if ( c_devGroups != null )
                return c_devGroups;
            PromotionModel model = getPromotionModel();
            if ( model != null )
                c_devGroups = model.getDevNodeNames();
            return c_devGroups;
        }
    }

    public static Vector readAllGroups()
    {
        if ( c_allGroups != null )
            return c_allGroups;
        synchronized ( TreeLock.getTreeLock() )
        {
            if ( c_allGroups != null )
                return c_allGroups;
            PromotionModel model = getPromotionModel();
            if ( model != null )
                c_allGroups = model.getAllNodeNames();
            return c_allGroups;
        }
    }

    /**
     * Returns the model found by the last reload; it is null before the first reload or when no
     * project or model was found.
     */
    public static PromotionModel getPromotionModel()
    {
        return c_promotionModel;
    }

    protected static PromotionModel getPromotionModel(PvcsEntity project)
    {
        PromotionModel result = null;
        try
        {
            result = VmCmdSet.getCmdSet().getPromotionModel(project);
        }
        catch ( ThreadDeath e )
        {
            // ThreadDeath is rethrown so the catch-all below does not swallow a thread stop.
            throw e;
        }
        catch ( Throwable t )
        {
            // Any other failure is reduced to a status-line message, and null is returned as if
            // there were no model.
            PvcsApp.getApp().getAppFrame().showStatus( MsgLog.getDescriptiveMessage(t) );
        }
        return result;
    }
}
