/*
 * Carries the content of a message dialog: a title, a message text and the button labels, each
 * held as-is through plain getters and setters. DialogRequestCommHandler fills it when reading the
 * "msg" dialog type and writes it back out. Its equality test builds on the parent's test and then
 * compares the three fields.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class DialogMessageRequest extends DialogRequest {
    protected String m_title;
    protected String m_message;
    protected String[] m_buttonText;

    public DialogMessageRequest() {
    }

    public DialogMessageRequest(AppletCmdHandle handle) {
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

    public String[] getButtonText() {
        return m_buttonText;
    }

    public void setButtonText(String[] buttonText) {
        m_buttonText = buttonText;
    }

    /**
     * The parent's test runs first, and the cast below relies on obj being a DialogMessageRequest
     * once that test has passed. The fields are then compared through EqualityTester, and the
     * button labels are compared as whole arrays.
     */
    public boolean equals(Object obj) {
        if(!super.equals(obj))
            return false;

        DialogMessageRequest other = (DialogMessageRequest) obj;
        return EqualityTester.equals(m_title, other.m_title) &&
                EqualityTester.equals(m_message, other.m_message) &&
                EqualityTester.equals(m_buttonText, other.m_buttonText);
    }

    /**
     * Only the first button label is printed. The button array therefore has to be set and hold at
     * least one element before this is called, or the index lookup throws.
     */
    public String toString() {
        return super.toString() +
                "\n\t" + "title: " + m_title +
                "\n\t" + "message: " + m_message +
                "\n\t" + "1st button text: " + m_buttonText[0];
    }
}
