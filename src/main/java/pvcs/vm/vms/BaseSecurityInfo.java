/*
 * Holds a named security entry with an optional list of privilege strings, and tracks through the
 * VmChanges state constants whether it was changed or renamed. setChangeState guards the
 * transitions: a rename is recorded only from the unchanged state, and a change only from the
 * unchanged or renamed state. setName and the successful privilege edits drive those transitions,
 * and getPrivilegesAsVector substitutes UNLIMITED for an empty list.
 */
package pvcs.vm.vms;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.vm.param.VmChanges;

public abstract class BaseSecurityInfo implements VmChanges, Serializable {
    /**
     * Shared empty enumeration whose nextElement returns null instead of throwing.
     */
    public static final Enumeration EMPTY_ENUMERATION = 
        new Enumeration() {
            public boolean hasMoreElements() {
                return false;
            }
            
            public Object nextElement() {
                return null;
            }
        };
        
    public static String UNLIMITED = "UNLIMITED";
    
    protected String m_name;
    protected String m_originalName;
    protected int m_state;
    protected Vector m_privileges;
    
    ConfigureSecurityClass m_securityImpl = null;
    
    public BaseSecurityInfo(ConfigureSecurityClass securityImpl,
                            String name) {
        m_securityImpl = securityImpl;
        m_name = name;
        m_state = IS_UNCHANGED;
    }

    public BaseSecurityInfo(ConfigureSecurityClass securityImpl, 
                            String name,
                            Vector privileges) {
        m_securityImpl = securityImpl;
        m_name = name;
        if( privileges != null ) {
            // The list is cloned, so later changes to the caller's Vector do not reach this
            // object; the other constructor leaves the list null.
            m_privileges = (Vector)privileges.clone();
        }
        m_state = IS_UNCHANGED;
    }
    
    public String getName() {
        return m_name;
    }
    
    public void setName(String value) {
        // The pre-rename name is captured only once, so after renaming a to b and then to c,
        // getOriginalName still gives a; from IS_CHANGED the name is captured but the state stays
        // IS_CHANGED.
        if( (m_state == IS_UNCHANGED || m_state == IS_CHANGED)
            && m_originalName == null ) {
            m_originalName = m_name;
            setChangeState(IS_RENAMED);
        }
        m_name = value;
    }

    public boolean hasChanged() {
        return m_state != IS_UNCHANGED;
    }
    
    public String getOriginalName() {
        return m_originalName;
    }
    
    public int getChangeState() {
        return m_state;
    }
    
    public void setChangeState(int state) {
        // Example: addPrivilege after a rename moves IS_RENAMED to IS_CHANGED, while setName after
        // a change leaves IS_CHANGED in place; any other state is set unconditionally.
        if( state == IS_CHANGED
            && m_state != IS_UNCHANGED
            && m_state != IS_RENAMED ) {
            return;
        }
        if( state == IS_RENAMED
            && m_state != IS_UNCHANGED ) {
            return;
        }
        m_state = state;
    }

    public boolean hasPrivileges() {
        return m_privileges != null && m_privileges.size() > 0;
    }
    
    public Enumeration getPrivileges() {
        if( m_privileges != null ) {
            return m_privileges.elements();
        }
        return EMPTY_ENUMERATION;
    }
    
    Vector getPrivilegesAsVector() {
        Vector priv = null;
        // A non-empty list is returned itself, not a copy, so changes made through the result
        // reach this object.
        if( m_privileges != null && m_privileges.size() > 0 ) {
            priv = m_privileges;
        } else {
            priv = new Vector();
        }
        // An empty list stands for UNLIMITED; the filler goes into a new Vector, never into
        // m_privileges.
        if( priv.size() == 0 ) {
            priv.addElement(UNLIMITED);
        }
        return priv;
    }
    
    public void addPrivilege(String priv) {
        if( m_privileges == null ) {
            m_privileges = new Vector();
        }
        m_privileges.addElement(priv);
        setChangeState(IS_CHANGED);
    }
    
    public void removePrivilege(String priv) {
        if( m_privileges == null ) {
            return;
        }
        // Only the first equal entry is removed, and the state changes only if one was found.
        if( m_privileges.removeElement(priv) ) {
            setChangeState(IS_CHANGED);
        }
    }
    
    public void removeAllPrivileges() {
        // Null rather than an empty Vector, so hasPrivileges becomes false and getPrivileges
        // returns EMPTY_ENUMERATION.
        m_privileges = null;
        setChangeState(IS_CHANGED);
    }

    void renamePrivilege(String oldPriv, String newPriv) {
        if( m_privileges == null ) {
            return;
        }
        int index = m_privileges.indexOf(oldPriv);
        if( index != -1 ) {
            m_privileges.setElementAt(newPriv, index);
            setChangeState(IS_CHANGED);
        }
    }

}
