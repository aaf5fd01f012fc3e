/*
 * Holds per-project privilege state: an access-database flag, a privilege table, a current id and
 * an enabled flag, plus a second set of flag, table and id fields, and a lock object.
 */
package pvcs.vm;

import java.util.Hashtable;

import pvcs.suite.PvcsId;

class ProjectPriv {
    public ProjectPriv() {
        m_hasAccessDb = false;
        m_privilegeTable = null;
        m_enabled = true;
    }


    public ProjectPriv(boolean initEnabledVal, Hashtable initPrivTable) {
        this();
    }


    public Object m_lock                = new Object();
    
    public boolean m_hasAccessDb;
    public Hashtable m_privilegeTable;
    public PvcsId m_currentId           = null;
    public boolean m_enabled;

    public boolean m_hasAccessDb2;
    public Hashtable m_privilegeTable2;
    public PvcsId m_currentId2;
}
