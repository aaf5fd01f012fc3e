/*
 * Keeps a fixed table of eleven login sources, pairing each upper-case internal name such as HOST
 * or LDAP with a display name that is fetched through I18n. The constructor fills two parallel
 * vectors in the same order and two hash tables, one for lookup in each direction, and then
 * registers itself as the shared instance that getLoginSourceNames returns. Lookup by display name
 * needs the exact display text. Lookup by internal name upper-cases its argument first, so
 * internal names are matched without regard to case.
 */
package pvcs.vm.param;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.i18n.I18n;

public class LoginSourceNames implements Serializable {
    /**
     * Parallel lists: the display name at index i belongs to the internal name at index i, because
     * the constructor adds both lists in the same order. The 19 is only the initial capacity.
     */
    private Vector m_internalLoginSourceNames = new Vector(19);
    private Vector m_displayLoginSourceNames = new Vector(19);

    /**
     * Each map is the inverse of the other. If two display strings come back as the same text, the
     * later put replaces the earlier one in the display-name map.
     */
    private Hashtable m_lookupByDisplayName = new Hashtable(19);
    private Hashtable m_lookupByInternalName = new Hashtable(19);

    /**
     * Set both by getLoginSourceNames and at the end of every constructor call, so the most
     * recently constructed instance is the one that is shared.
     */
    private static LoginSourceNames c_loginSourceNames = null;

    /**
     * Holds the Class object that classForName resolves on its first use. Its name is passed to
     * I18n to select where the display strings are looked up.
     */
    static Class loginSourceNamesClass;

    public static LoginSourceNames getLoginSourceNames() {
        if (c_loginSourceNames == null) {
            c_loginSourceNames = new LoginSourceNames();
        }

        return(c_loginSourceNames);
    }

    public LoginSourceNames() {
        super();

        final String INTERNAL_HOST_ID = "HOST";
        final String INTERNAL_NETWARE_ID = "NETWARE";
        final String INTERNAL_VCS_ID = "VCSID";
        final String INTERNAL_WNET_ID = "WNET";
        final String INTERNAL_VLOGIN_ID = "VLOGIN";
        final String INTERNAL_LDAP_ID = "LDAP";
        final String INTERNAL_LANMAN_ID = "LANMAN";
        final String INTERNAL_3PLUS_ID = "3PLUS";
        final String INTERNAL_ASK_ME_ID = "ASKME";
        final String INTERNAL_TELL_ME_ID = "TELLME";
        final String INTERNAL_UNKNOWN_ID = "UNKNOWN";

        // The conditional resolves the Class only when the field is still null, so the first line
        // caches it and later lines reuse it. Each call passes the class name, a resource key, and
        // an English default text.
        final String DISPLAY_HOST_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_HOST_LOGIN_SOURCE_NAME_", "Host Id");
        final String DISPLAY_NETWARE_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_NETWARE_LOGIN_SOURCE_NAME_", "NetWare Id");
        final String DISPLAY_VCS_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_VCSID_LOGIN_SOURCE_NAME_", "VCS Id");
        final String DISPLAY_WNET_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_WNET_LOGIN_SOURCE_NAME_", "WNET Id");
        final String DISPLAY_VLOGIN_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_VLOGIN_LOGIN_SOURCE_NAME_", "Login Dialog");
        final String DISPLAY_LDAP_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_LDAP_LOGIN_SOURCE_NAME_", "LDAP Id");
        final String DISPLAY_LANMAN_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_LANMAN_LOGIN_SOURCE_NAME_", "Lan Manager");
        final String DISPLAY_3PLUS_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_3PLUS_LOGIN_SOURCE_NAME_", "3 Plus");
        final String DISPLAY_ASK_ME_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_ASKME_LOGIN_SOURCE_NAME_", "Ask Me");
        final String DISPLAY_TELL_ME_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_TELLME_LOGIN_SOURCE_NAME_", "Tell Me");
        final String DISPLAY_UNKNOWN_ID = I18n.getStr(((loginSourceNamesClass == null) ? (loginSourceNamesClass = classForName("pvcs.vm.param.LoginSourceNames")) : loginSourceNamesClass).getName(), "_UNKNOWN_LOGIN_SOURCE_NAME_", "Unknown");

        // This order must match the display list below, because the two vectors are read by shared
        // index.
        m_internalLoginSourceNames.addElement(INTERNAL_HOST_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_NETWARE_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_VCS_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_WNET_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_VLOGIN_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_LDAP_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_LANMAN_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_3PLUS_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_ASK_ME_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_TELL_ME_ID);
        m_internalLoginSourceNames.addElement(INTERNAL_UNKNOWN_ID);

        m_displayLoginSourceNames.addElement(DISPLAY_HOST_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_NETWARE_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_VCS_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_WNET_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_VLOGIN_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_LDAP_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_LANMAN_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_3PLUS_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_ASK_ME_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_TELL_ME_ID);
        m_displayLoginSourceNames.addElement(DISPLAY_UNKNOWN_ID);

        // Keys here are the display strings as I18n returned them, so lookUpInternalName must be
        // given that exact text.
        m_lookupByDisplayName.put(DISPLAY_HOST_ID, INTERNAL_HOST_ID);
        m_lookupByDisplayName.put(DISPLAY_NETWARE_ID, INTERNAL_NETWARE_ID);
        m_lookupByDisplayName.put(DISPLAY_VCS_ID, INTERNAL_VCS_ID);
        m_lookupByDisplayName.put(DISPLAY_WNET_ID, INTERNAL_WNET_ID);
        m_lookupByDisplayName.put(DISPLAY_VLOGIN_ID, INTERNAL_VLOGIN_ID);
        m_lookupByDisplayName.put(DISPLAY_LDAP_ID, INTERNAL_LDAP_ID);
        m_lookupByDisplayName.put(DISPLAY_LANMAN_ID, INTERNAL_LANMAN_ID);
        m_lookupByDisplayName.put(DISPLAY_3PLUS_ID, INTERNAL_3PLUS_ID);
        m_lookupByDisplayName.put(DISPLAY_ASK_ME_ID, INTERNAL_ASK_ME_ID);
        m_lookupByDisplayName.put(DISPLAY_TELL_ME_ID, INTERNAL_TELL_ME_ID);
        m_lookupByDisplayName.put(DISPLAY_UNKNOWN_ID, INTERNAL_UNKNOWN_ID);

        m_lookupByInternalName.put(INTERNAL_HOST_ID, DISPLAY_HOST_ID);
        m_lookupByInternalName.put(INTERNAL_NETWARE_ID, DISPLAY_NETWARE_ID);
        m_lookupByInternalName.put(INTERNAL_VCS_ID, DISPLAY_VCS_ID);
        m_lookupByInternalName.put(INTERNAL_WNET_ID, DISPLAY_WNET_ID);
        m_lookupByInternalName.put(INTERNAL_VLOGIN_ID, DISPLAY_VLOGIN_ID);
        m_lookupByInternalName.put(INTERNAL_LDAP_ID, DISPLAY_LDAP_ID);
        m_lookupByInternalName.put(INTERNAL_LANMAN_ID, DISPLAY_LANMAN_ID);
        m_lookupByInternalName.put(INTERNAL_3PLUS_ID, DISPLAY_3PLUS_ID);
        m_lookupByInternalName.put(INTERNAL_ASK_ME_ID, DISPLAY_ASK_ME_ID);
        m_lookupByInternalName.put(INTERNAL_TELL_ME_ID, DISPLAY_TELL_ME_ID);
        m_lookupByInternalName.put(INTERNAL_UNKNOWN_ID, DISPLAY_UNKNOWN_ID);

        // Because every constructor call runs this, even a directly constructed instance replaces
        // the shared one.
        c_loginSourceNames = this;
    }

    /**
     * Returns null when no display name matches exactly. For example, "host id" does not find
     * "Host Id". Hashtable.get throws NullPointerException for a null argument.
     */
    public String lookUpInternalName(String displayName) {
        return((String)m_lookupByDisplayName.get(displayName));
    }

    /**
     * The argument is upper-cased first, so "ldap" and "Ldap" both find the entry stored under
     * "LDAP". A null argument throws NullPointerException at toUpperCase, and an unknown name
     * returns null.
     */
    public String lookUpDisplayName(String internalName) {
        return((String)m_lookupByInternalName.get(internalName.toUpperCase()));
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * caching expressions in the constructor need no try block or throws clause.
     */
    static Class classForName(String node) {
        try {
            return(Class.forName(node));
        } catch (ClassNotFoundException exc) {
            throw(new NoClassDefFoundError(exc.getMessage()));
        }
    }
}
