/*
 * Extends Disallow with an item id and a flag that makes toString append the toolkit name in
 * parentheses after the display name.
 */
package pvcs.vm.vmgui.forms;

import pvcs.suite.gui.Disallow;

public class DisallowEx extends Disallow {
    protected boolean   m_extended = false;
    protected int       m_itemId = 0;

    public DisallowEx() {
        super();
    }

    public DisallowEx(String s) {
        super(s);
    }

    public DisallowEx(String s, DisallowEx list) {
        super(s, list);
    }

    /**
     * Only these two constructors store itemId; the others leave it at 0.
     */
    public DisallowEx(String displayName, String toolkitName, int itemId) {
        super(displayName, toolkitName);
        m_itemId = itemId;
    }

    public DisallowEx(String displayName,
              String toolkitName,
              int itemId,
              DisallowEx tail) {
        super(displayName, toolkitName, tail);
        m_itemId = itemId;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    /**
     * Defaults to false, so toString returns only the display name until setExtendedString(true)
     * is called.
     */
    public boolean extendedString() {
        return m_extended;
    }

    public void setExtendedString(boolean value) {
        m_extended = value;
    }

    public int getItemId() {
        return m_itemId;
    }

    /**
     * Same as toString(), so the result depends on extendedString().
     */
    public String getString() {
        return toString();
    }

    /**
     * If extendedString is set, include toolkitName.
     */
    public String toString() {
        // Example: display name "Open" and toolkit name "tk" with the flag set give "Open (tk)";
        // with the flag clear or the toolkit name null, the result is just "Open".
        StringBuffer item = new StringBuffer(m_displayName);

        if (m_extended && m_toolkitName != null) {
            item.append(" ");
            item.append("(");
            item.append(m_toolkitName);
            item.append(")");
        }

        return item.toString();
    }
}
