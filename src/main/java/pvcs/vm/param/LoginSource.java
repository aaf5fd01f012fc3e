package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.CommaSeparatedStringList;

/**
 *     This class represents a specific login source (such as Host Id or Vcs Id).  A login
 *     source may be followed by a parenthesized list of default privileges, which turns
 *     on the automatic creation of users.
 */
public class LoginSource implements Cloneable, Serializable {
    /**
     *     The default privilege set to use if none is explicitly specified.
     */
    public static final CommaSeparatedStringList DEFAULT_PRIVILEGE_SET = new CommaSeparatedStringList("UNLIMITED");

    /**
     *     The name of the login source as defined by the LoginSourceNames class.
     */
    private String m_loginSourceName = null;

    /**
     *     If true, indicates that first time users should be dynamically added to
     *     the database.
     */
    private boolean m_autoCreateUsers = false;

    /**
     *     The default privileges to use when dynamically creating users.
     */
    private CommaSeparatedStringList m_defaultPrivileges = null;

    /**
     *     Constructor given initial settings.
     *
     *     @param loginSourceName The internal name of the login source.
     *     @param autoCreateUsers If true, indicates that first time users should be dynamically added to the database.
     *     @param defaultPrivileges The default privileges to use when dynamically creating users.
     */
    public LoginSource(String loginSourceName, boolean autoCreateUsers, CommaSeparatedStringList defaultPrivileges) {
        m_loginSourceName = loginSourceName;
        m_autoCreateUsers = autoCreateUsers;
        m_defaultPrivileges = defaultPrivileges;
    }

    /**
     *     Constructor given the directive string.
     *
     *     @param directiveString The directive string, e.g. NAME or NAME(PRIV1,PRIV2).
     */
    public LoginSource(String directiveString) {
        // Only the first '(' and the last ')' are used, so "HOST(A,(B))" yields the name "HOST"
        // and the list text "A,(B)".
        int startParenIdx = directiveString.indexOf('(');
        int endParenIdx = directiveString.lastIndexOf(')');

        // Both parentheses must be present; a lone '(' or ')' falls to the else branch and stays
        // inside the name untrimmed. A ')' before the '(' would make the substring call below
        // throw StringIndexOutOfBoundsException.
        if (((startParenIdx >= 0) && (endParenIdx >= 0))) {
            // The name is trimmed only in this branch, so "HOST (UNLIMITED)" gives "HOST", while a
            // plain " HOST " keeps its spaces.
            m_loginSourceName = directiveString.substring(0, startParenIdx).trim();
            m_autoCreateUsers = true;
            // Empty parentheses such as "HOST()" still turn on auto-creation, with a list built
            // from an empty string rather than null.
            m_defaultPrivileges = new CommaSeparatedStringList(directiveString.substring((startParenIdx + 1), endParenIdx));
        } else {
            m_loginSourceName = directiveString;
            m_autoCreateUsers = false;
            m_defaultPrivileges = null;
        }
    }

    /**
     *     Returns the name of the login source as defined by the LoginSourceNames class.
     */
    public String getLoginSourceName() {
        return (m_loginSourceName);
    }

    /**
     *     Returns true if first time users should be dynamically added to the database.
     */
    public boolean isAutoCreateUsers() {
        return (m_autoCreateUsers);
    }

    /**
     *     Returns the default privileges to use when dynamically creating users.
     */
    public CommaSeparatedStringList getDefaultPrivileges() {
        return (m_defaultPrivileges);
    }

    /**
     *     Sets whether or not to dynamically add first time users into the database.
     *
     *     @param autoCreateUsers If true, indicates that first time users should be dynamically added to the database.
     */
    public void setAutoCreateUsers(boolean autoCreateUsers) {
        m_autoCreateUsers = autoCreateUsers;
    }

    /**
     *     Sets the default privileges to be used when dynamically creating users.
     *
     *     @param defaultPrivileges The default privileges to use when dynamically creating users.
     */
    public void setDefaultPrivileges(CommaSeparatedStringList defaultPrivileges) {
        m_defaultPrivileges = defaultPrivileges;
    }

    /**
     *     Returns the directive string for the login source.
     */
    public String getDirectiveString() {
        // Inverse of the parsing constructor: "NAME" when auto-creation is off, otherwise "NAME("
        // plus the privilege list plus ")". With a null list the result is "NAME()".
        String ret = (getLoginSourceName());

        if (isAutoCreateUsers()) {
            ret = (ret + "(");

            if (getDefaultPrivileges() != null) {
                // Relies on the list's toString form to give back text that the parsing
                // constructor can read again.
                ret += getDefaultPrivileges();
            }

            ret += ")";
        }

        return (ret);
    }

    /**
     *     Create a clone of the LoginSource.
     */
    public Object clone() {
        // The privilege list is shared with the clone, not copied, so changing it through one
        // object shows in the other.
        return (new LoginSource(m_loginSourceName, m_autoCreateUsers, m_defaultPrivileges));
    }

    /**
     *     Checks for equality of this LoginSource versus another given one.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return (false);
        } else if (!(obj instanceof LoginSource)) {
            return (false);
        } else {
            LoginSource loginSource = (LoginSource)obj;

            // Both names must be null or both non-null before they are compared.
            if (((getLoginSourceName() == null) ? true : false) != ((loginSource.getLoginSourceName() == null) ? true : false)) {
                return (false);
            } else if ((getLoginSourceName() != null) && (!(getLoginSourceName().equalsIgnoreCase(loginSource.getLoginSourceName())))) {
                return (false);
            } else if (isAutoCreateUsers() != loginSource.isAutoCreateUsers()) {
                return (false);
            } else {
                // Privileges count only when auto-creation is on; two sources with it off are
                // equal whatever their lists hold.
                if (isAutoCreateUsers()) {
                    if ((getDefaultPrivileges() == null)) {
                        return (loginSource.getDefaultPrivileges() == null);
                    } else {
                        return (getDefaultPrivileges().equals(loginSource.getDefaultPrivileges()));
                    }
                } else {
                    return (true);
                }
            }
        }
    }

    /**
     *     Returns a string representation of the LoginSource.
     */
    public String toString() {
        // A null list is printed as "null"; otherwise its vector form is shown.
        if (getDefaultPrivileges() == null) {
            return ("LoginSource(name = \"" + getLoginSourceName() + "\", autoCreate = " + isAutoCreateUsers() + ", defPrivs = " + getDefaultPrivileges() + ")");
        } else {
            return ("LoginSource(name = \"" + getLoginSourceName() + "\", autoCreate = " + isAutoCreateUsers() + ", defPrivs = " + getDefaultPrivileges().toStringVector() + ")");
        }
    }
}
