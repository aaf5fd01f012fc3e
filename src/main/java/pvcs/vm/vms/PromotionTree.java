/*
 * Forwards promotion-model operations to native routines: adding a node under a parent, checking
 * the whole tree, classifying a node and looking up a node's parent. Each public wrapper holds the
 * shared Mutex.mutex lock for the whole native call, so these calls are serialized with any other
 * code that locks the same object.
 */
package pvcs.vm.vms;

import pvcs.vm.param.VmException;
import pvcs.vm.param.VmIllegalPromotionModelException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmNoSuchPromotionGroupInModelException;
import pvcs.vm.param.VmPromotionGroupAtTopOfModelException;

public class PromotionTree
{
    /**
     * nodeType returns the native code as is; nothing here maps it onto these four names.
     */
    public final static int GroupDoesNotExist = 1;
    public final static int DevelopmentGroup  = 2;
    public final static int ProductionGroup   = 3;
    public final static int OtherGroup        = 4;

    /**
     * Runs Init.loadOrExit(true) once, when the class is first initialized, so it comes before
     * every native call below.
     */
    static
    {
        Init.loadOrExit(true);
    }

    public static void addNode(
        String node,
        String parent) throws VmInvalidPromotionException, VmException
    {
        synchronized (pvcs.vm.vms.Mutex.mutex)
        {
            // Exceptions from the native call pass out unchanged, and the lock is released on both
            // return and throw.
            PvcsAddPromoteTreeNode(node, parent);
        }
    }

    public static void verify() throws VmIllegalPromotionModelException,
                                       VmException
    {
        synchronized (pvcs.vm.vms.Mutex.mutex)
        {
            PvcsVerifyPromoTree();
        }
    }

    public static int nodeType(String node) throws VmException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsVerifyPromoTreeNodeExist(node);
        }
    }

    public static String getParent(String node)
        throws VmInvalidPromotionException,
               VmNoSuchPromotionGroupInModelException,
               VmPromotionGroupAtTopOfModelException,
               VmException
        {
            synchronized(pvcs.vm.vms.Mutex.mutex)
            {
                return PvcsGetPromoParent(node);
            }
        }
    private static native void PvcsAddPromoteTreeNode(
        String node,
        String parent) throws VmInvalidPromotionException, VmException;

    private static native void PvcsVerifyPromoTree() throws
                                                        VmIllegalPromotionModelException,
                                                        VmException;

    private static native int PvcsVerifyPromoTreeNodeExist(String node) throws
        VmException;

    public static native  String PvcsGetPromoParent(String node) throws
        VmInvalidPromotionException,
        VmNoSuchPromotionGroupInModelException,
        VmPromotionGroupAtTopOfModelException,
        VmException;
}
