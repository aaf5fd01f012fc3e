package pvcs.servlet;

/**
   Describes a menu item and the state for enabling it
 */
public class PvcsMenuItem {

    /** item's name */
    protected String m_itemName;

    /** item's enable state */
    protected boolean m_isEnabled;

    /**
      Constructs the instance

      @param pvcsMenuMgr
      @param itemName
     */
    public PvcsMenuItem(PvcsMenuMgr pvcsMenuMgr, String itemName) {

        m_isEnabled = true;
        // Registers with the manager before the name is set, so the manager must not read the name
        // during add().
        pvcsMenuMgr.add(this);
        m_itemName = itemName;
    }

    /**
       @return item's name
     */
    public String getItemName() {
        return m_itemName;
    }

    /**
       Is this item enabled.

       @return true if enabled, false otherwise
     */
    public boolean isEnabled() {
        return m_isEnabled;
    }

    /**
       Sets enable state of this item.

       @param isEnabled true if enabled
     */
    public void setEnabled(boolean isEnabled) {
        m_isEnabled = isEnabled;
    }

}
