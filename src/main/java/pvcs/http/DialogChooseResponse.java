/*
 * The user's answer to a choice dialog: the chosen string, the apply-to-all flag and the caption
 * of the pressed button. equals adds these three fields to DialogResponse.equals, and toString
 * appends them to the parent's text.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class DialogChooseResponse extends DialogResponse {

    protected String    m_choice;
    /**
     * Starts false, so a response whose flag is never set compares and prints as false.
     */
    protected boolean   m_applyToAll = false;
    protected String  m_buttonPressed;

    //=============================  Constructors

    public DialogChooseResponse() {
    }

    /**
     * The message and handle are passed straight to DialogResponse.
     */
    public DialogChooseResponse(String message, AppletCmdHandle handle) {
        super(message, handle);
    }

    ////////////////////////////////////////////
    //                  get/set methods
    ////////////////////////////////////////////

    public void setChoice(String choice) {
        m_choice = choice;
    }
    public String getChoice() {
        return m_choice;
    }

    public void setApplyToAll(boolean applyToAll) {
        m_applyToAll = applyToAll;
    }
    public boolean getApplyToAll() {
        return m_applyToAll;
    }

    public void setButtonPressed(String b) {
        m_buttonPressed = b;
    }
    public String getButtonPressed() {
        return m_buttonPressed;
    }

    //====================================== Equality

    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // The cast is reached only after super.equals returned true, so obj has already passed the
        // parent comparison.
        DialogChooseResponse dcr = (DialogChooseResponse)obj;

        // The flag is compared with ==, while the choice and button caption go through
        // EqualityTester.
        return (super.equals(obj) &&
                (m_applyToAll == dcr.m_applyToAll) &&
                EqualityTester.equals(m_choice,        dcr.m_choice) &&
                EqualityTester.equals(m_buttonPressed, dcr.m_buttonPressed));
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\n");
        sb.append("\tchoice: ");          sb.append(getChoice());
        sb.append("\n");
        // Prints "true" or "false" from the flag.
        sb.append("\tapplyToAll: ");      sb.append(getApplyToAll());
        sb.append("\n");
        sb.append("\tbuttonPressed: ");   sb.append(getButtonPressed());
        return sb.toString();
    }
}
