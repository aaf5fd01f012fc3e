/*
 * Holds what the user entered in the project login dialog: the user id, the password, whether to
 * remember them and the button pressed. It sits alongside the action command and cancel flag from
 * DialogResponse. DialogResponseCommHandler encodes the password with StringEx before writing it
 * and decodes it after reading.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class DialogProjectLoginResponse extends DialogResponse {
    protected String m_userId;
    protected String m_password;
    /**
     * The field starts false, so a response built without calling the setter reports that the
     * credentials should not be remembered.
     */
    protected boolean m_rememberUserIdAndPassword = false;
    protected String m_buttonPressed;

    public DialogProjectLoginResponse() {
    }

    public DialogProjectLoginResponse(String actionCmd, AppletCmdHandle handle) {
        super(actionCmd, handle);
    }

    public void setUserId(String userId) {
        m_userId = userId;
    }

    public String getUserId() {
        return m_userId;
    }

    public void setPassword(String password) {
        m_password = password;
    }

    public String getPassword() {
        return m_password;
    }

    public void setRememberUserIdAndPassword(boolean rememberUserIdAndPassword) {
        m_rememberUserIdAndPassword = rememberUserIdAndPassword;
    }

    public boolean getRememberUserIdAndPassword() {
        return m_rememberUserIdAndPassword;
    }

    public void setButtonPressed(String buttonPressed) {
        m_buttonPressed = buttonPressed;
    }

    public String getButtonPressed() {
        return m_buttonPressed;
    }

    /**
     * The remember flag is compared directly as a primitive. The user id, password and pressed
     * button are compared through EqualityTester.
     */
    public boolean equals(Object obj) {
        if(!super.equals(obj)) return false;

        DialogProjectLoginResponse other = (DialogProjectLoginResponse)obj;

        return super.equals(obj) && m_rememberUserIdAndPassword == other.m_rememberUserIdAndPassword &&
                EqualityTester.equals(m_userId, other.m_userId) &&
                EqualityTester.equals(m_password, other.m_password) &&
                EqualityTester.equals(m_buttonPressed, other.m_buttonPressed);

    }

    /**
     * A null password prints as "null", while any non-null value, the empty string included,
     * prints as the mask.
     */
    public String toString() {
        // the password itself is masked
        return super.toString() + "\n" +
                "\tuserId: " + getUserId() + "\n" +
                "\tpasswd: " + (getPassword() != null ? "********" : null) + "\n" +
                "\tRemember: " + getRememberUserIdAndPassword() + "\n" +
                "\tbuttonPressed: " + getButtonPressed();
    }
}
