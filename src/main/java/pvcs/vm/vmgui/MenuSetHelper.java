/*
 * Caches yes/no answers about one entity for menu enabling: each getter works its answer out on
 * first call, stores it as a Boolean where null means not yet known, and reuses it until reload
 * clears all three under a lock shared by every instance.
 */
package pvcs.vm.vmgui;

import pvcs.suite.PvcsEntity;
import pvcs.vm.VmProject;

/**
 * Provides simple mechanism for getting entity info for menu enabling
 */
class MenuSetHelper {
    /**
     * Static, so it is shared by all instances; in this class only reload takes it.
     */
    protected static Object c_lock = new Object();

    PvcsEntity m_entity;
    Boolean m_isIn53Root;
    Boolean m_hasConfig;
    Boolean m_hasAccessDb;

    public MenuSetHelper(PvcsEntity entity) {
        m_entity = entity;
    }

    public PvcsEntity getEntity() {
        return m_entity;
    }

    public boolean isIn53Root() {
        if (m_isIn53Root == null) {
            m_isIn53Root = new Boolean(pvcs.suite.gui.PvcsApp.isIn53Root(m_entity));
        }

        return m_isIn53Root.booleanValue();
    }

    public boolean hasConfig() {
        if (m_hasConfig == null) {
            boolean bHasConfig = false;

            boolean bIsProject = false;
            try {
                bIsProject = m_entity != null && (m_entity.isA(pvcs.vm.VmTypeManager.VM_ROOT_ATTRID)
                        || m_entity.isA(pvcs.vm.VmTypeManager.VM_PROJECT_ATTRID));
            } catch (NullPointerException ne) {
                // A NullPointerException here returns false without caching it, so the next call
                // tries again.
                return false;
            }

            // Only root or project entities are asked about a config; any other entity caches
            // false.
            if (bIsProject) {
                VmProject vmProj = null;
                try {
                    vmProj = pvcs.vm.VmTypeManager.getVmProject(m_entity);
                } catch (NullPointerException ne) {
                    return false;
                }

                bHasConfig = vmProj.hasConfig();
            }

            m_hasConfig = new Boolean(bHasConfig);
        }

        return m_hasConfig.booleanValue();
    }

    public boolean hasAccessDb() {
        if (m_hasAccessDb == null) {
            // Nothing sets this to true, so the answer is always false.
            m_hasAccessDb = new Boolean(false);
        }

        return m_hasAccessDb.booleanValue();
    }

    /**
     * Clears the cached answers; the entity stays, so the next calls work them out again for it.
     */
    public void reload() {
        synchronized (c_lock) {
            m_isIn53Root = null;
            m_hasConfig = null;
            m_hasAccessDb = null;
        }
    }
}
