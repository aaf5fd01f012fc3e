package pvcs.vm.vms;

import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmNoSuchAliasException;

/**
 * Alias - this class provides name to physical path translation
 */
public class Alias 
{
    static {
        // Loading the native library must succeed before any native alias method below can be
        // called.
        Init.loadOrExit(true);
    }
    
    /**
     * Only stores the pair; nothing reaches the native layer until add or query is called.
     */
    public Alias(String name, String value) 
    {
        m_aliasName = name;
        m_aliasValue = value;
    }
    
    /**
     * getName - returns the name of this alias
     */
    public String getName() 
    {
        return m_aliasName;
    }
    
    /**
     * getValue returns the physical portion of this alias
     */
    public String getValue() 
    {
        return m_aliasValue;
    }
    
    /**
     * add - adds this alias
     * @throws pvcs.vm.param.VmInvalidParameterException
     * @throws pvcs.vm.param.VmException
     */
    public void add() 
        throws VmInvalidParameterException, 
            VmException 
    {
        // Every native call in this package takes the shared Mutex.mutex lock, so native alias
        // work is serialized with archive searches.
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            PvcsAddAlias();
        }
    }

    /**
     * query - looks up the value of this alias
     * @throws pvcs.vm.param.VmInvalidParameterException
     * @throws pvcs.vm.param.VmNoSuchAliasException
     * @throws pvcs.vm.param.VmException
     */
    public String query()
        throws VmInvalidParameterException,
                VmNoSuchAliasException,
                VmException
    {
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            // Uses this instance's name; the stored value is not updated from the result.
            return PvcsQueryAlias();
        }
    }
    
    /**
     * query - looks up the value of the named alias
     * @throws pvcs.vm.param.VmInvalidParameterException
     * @throws pvcs.vm.param.VmNoSuchAliasException
     * @throws pvcs.vm.param.VmException
     */
    public static String query(String name)
        throws VmInvalidParameterException,
               VmNoSuchAliasException,
               VmException
    {
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            // Static form for a lookup by name alone, without building an Alias.
            return PvcsQueryAlias( name );
        }
    }
    
    private String m_aliasName;
    private String m_aliasValue;
    
    private native void PvcsAddAlias()
        throws VmInvalidParameterException,
               VmException;
    private native String PvcsQueryAlias()
        throws VmInvalidParameterException,
                VmNoSuchAliasException,
                VmException;
    private static native String PvcsQueryAlias(String name)
        throws VmInvalidParameterException,
                VmNoSuchAliasException,
                VmException;
}
