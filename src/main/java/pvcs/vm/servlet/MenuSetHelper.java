package pvcs.vm.servlet;

import pvcs.suite.PvcsEntity;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

/**
    A class for use with the JSP menu set command classes.
    Caches menu related properties of an entity and computes them
    only when first needed. Call reload to clear the cached values.
*/
class MenuSetHelper
{
    protected Object m_lock;
        

    PvcsEntity m_entity;
    Boolean    m_isIn53Root; // whether our VM server's root is 5.3
    Boolean    m_hasConfig; // whether this entity's project has a config
    Boolean    m_hasAccessDb; // whether this entity's project is linked to Access DB


    public MenuSetHelper( VmHttpSession pvcsHttpSession, PvcsEntity entity )
    {
        m_lock = new Object();

        m_entity = entity;
        m_isIn53Root = new Boolean( pvcsHttpSession.getVmServletContext().isIn53Root() );
    }

    public PvcsEntity getEntity()
    {
        return m_entity;
    }
    
    public boolean isIn53Root()
    {
        return m_isIn53Root.booleanValue();
    }

    /**
     * A NullPointerException while checking the entity or its project returns false without
     * caching, so the check runs again on the next call.
     */
    public boolean hasConfig()
    {
        if( m_hasConfig == null )
        {
            boolean hasConfig = false;

            boolean doProcess = false;
            try
            {
                // Only root and project entities can have a config; any other entity type caches
                // false.
                if( ( m_entity != null )
                    && ( m_entity.isA( VmTypeManager.VM_ROOT_ATTRID )
                        || m_entity.isA( VmTypeManager.VM_PROJECT_ATTRID ) ) )
                {
                    doProcess = true;
                }
            }
            catch( NullPointerException e )
            {
                return false;
            }

            if( doProcess == true )
            {
                VmProject project;
                try
                {
                    project = VmTypeManager.getVmProject( m_entity );
                }
                catch( NullPointerException e )
                {
                    return false;
                }
                hasConfig = project.hasConfig();
            }

            m_hasConfig = new Boolean( hasConfig );
        }

        return ( m_hasConfig ).booleanValue();
    }


    /**
     * Always caches and returns false.
     */
    public boolean hasAccessDb()
    {
        if( m_hasAccessDb == null )
        {
            boolean hasAccessDb = false;

            m_hasAccessDb = new Boolean( hasAccessDb );
        }

        return ( m_hasAccessDb ).booleanValue();
    }


    /**
        Synchronize and reset all the cachable entity accessors to null.
    */
    public void reload()
    {
        synchronized( m_lock )
        {
            m_entity       = null;
            m_hasConfig    = null;
            m_hasAccessDb  = null;
        }
    }
}
