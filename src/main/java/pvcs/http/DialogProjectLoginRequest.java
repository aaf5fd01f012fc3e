/*
 * Describes a project login dialog: the title, the message, labels for the user id, password,
 * project name and remember checkbox, the project name itself and the button labels.
 * DialogRequestCommHandler reads and writes it under the "login" dialog type. Every field is a
 * plain property with no checks, so nulls pass through unchanged.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

/**
 * The matching response holding what the user entered is DialogProjectLoginResponse.
 */
public class DialogProjectLoginRequest extends DialogRequest {
    protected String m_title;
    protected String m_message;
    protected String m_userIdFieldLabel;
    protected String m_passwordFieldLabel;
    protected String m_projectNameFieldLabel;
    protected String m_projectName;
    protected String m_rememberCheckboxFieldLabel;
    protected String[] m_buttonText;

    public DialogProjectLoginRequest() {
    }

    public DialogProjectLoginRequest(AppletCmdHandle handle) {
        super(handle);
    }

    public String getTitle() {
        return m_title;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public String getMessage() {
        return m_message;
    }

    public void setMessage(String message) {
        m_message = message;
    }

    public String getUserIdFieldLabel() {
        return m_userIdFieldLabel;
    }

    public void setUserIdFieldLabel(String userIdFieldLabel) {
        m_userIdFieldLabel = userIdFieldLabel;
    }

    public String getPasswordFieldLabel() {
        return m_passwordFieldLabel;
    }

    public void setPasswordFieldLabel(String passwordFieldLabel) {
        m_passwordFieldLabel = passwordFieldLabel;
    }

    public String getProjectNameFieldLabel() {
        return m_projectNameFieldLabel;
    }

    public void setProjectNameFieldLabel(String projectNameFieldLabel) {
        m_projectNameFieldLabel = projectNameFieldLabel;
    }

    public String getProjectName() {
        return m_projectName;
    }

    public void setProjectName(String projectName) {
        m_projectName = projectName;
    }

    public String getRememberCheckboxFieldLabel() {
        return m_rememberCheckboxFieldLabel;
    }

    public void setRememberCheckboxFieldLabel(String rememberCheckboxFieldLabel) {
        m_rememberCheckboxFieldLabel = rememberCheckboxFieldLabel;
    }

    public String[] getButtonText() {
        return m_buttonText;
    }

    public void setButtonText(String[] buttonText) {
        m_buttonText = buttonText;
    }

    /**
     * Not every field takes part in this comparison. The user id field label and the project name
     * field label are not compared, so two requests that differ only in those labels are reported
     * equal. The button label arrays are tested twice, and the second test cannot change the
     * outcome.
     */
    public boolean equals(Object obj) {
        if(!super.equals(obj))
            return false;

        DialogProjectLoginRequest other = (DialogProjectLoginRequest) obj;
        return EqualityTester.equals(m_title, other.m_title) &&
                EqualityTester.equals(m_message, other.m_message) &&
                EqualityTester.equals(m_projectName, other.m_projectName) &&
                EqualityTester.equals(m_buttonText, other.m_buttonText) &&
                EqualityTester.equals(m_passwordFieldLabel, other.m_passwordFieldLabel) &&
                EqualityTester.equals(m_rememberCheckboxFieldLabel, other.m_rememberCheckboxFieldLabel) &&
                EqualityTester.equals(m_buttonText, other.m_buttonText);
    }

    /**
     * Besides the parent's text, this prints only the project name. The title, labels and buttons
     * are left out.
     */
    public String toString() {
        return super.toString() + "\n" +
                "\t" + "Project: " + getProjectName();
    }
}
