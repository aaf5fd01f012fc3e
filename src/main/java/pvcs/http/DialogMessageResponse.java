/*
 * Records which button the user pressed in a message dialog, on top of the action command and
 * cancel flag kept by DialogResponse.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class DialogMessageResponse extends DialogResponse {
    protected String m_buttonPressed;

    public DialogMessageResponse() {
    }

    public DialogMessageResponse(String actionCmd, AppletCmdHandle handle) {
        super(actionCmd, handle);
    }

    public void setButtonPressed(String buttonPressed) {
        m_buttonPressed = buttonPressed;
    }

    public String getButtonPressed() {
        return m_buttonPressed;
    }

    /**
     * After the parent's test passes, super.equals is evaluated again in the return. Only the
     * pressed-button text decides the final result.
     */
    public boolean equals(Object obj) {
        if(!super.equals(obj)) return false;

        DialogMessageResponse other = (DialogMessageResponse)obj;

        return super.equals(obj) &&
                EqualityTester.equals(m_buttonPressed, other.m_buttonPressed);
    }
}
