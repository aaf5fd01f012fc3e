/*
 * The user's reply to a description dialog: the entered description, the apply-to-all flag and the
 * caption of the pressed button. The second constructor forwards message and handle to
 * DialogResponse. equals and toString extend the parent versions with these three fields.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class DialogDescriptionResponse extends DialogResponse {
    protected String      m_description;
    /**
     * Starts false, so a reply whose flag is never set compares and prints as false.
     */
    protected boolean     m_applyToAll = false;
    protected String      m_buttonPressed;

    //=============================  Constructors

    public DialogDescriptionResponse() {
    }

    public DialogDescriptionResponse(String message, AppletCmdHandle handle) {
        super(message, handle);
    }

    ////////////////////////////////////////////
    //                  get/set methods
    ////////////////////////////////////////////

    public void setDescription(String description) {
        m_description = description;
    }
    public String getDescription() {
        return m_description;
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

        // The cast is reached only after super.equals returned true for obj.
        DialogDescriptionResponse cfd = (DialogDescriptionResponse)obj;

        // After the parent fields match, the flag is compared with ==, and the description and
        // button caption are compared through EqualityTester.
        return (super.equals(obj) && (m_applyToAll == cfd.m_applyToAll) &&
                EqualityTester.equals(m_description,  cfd.m_description) &&
                EqualityTester.equals(m_buttonPressed, cfd.m_buttonPressed));
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\n");
        // A description that was never set prints as "null".
        sb.append("\tdescription: ");   sb.append(getDescription());
        sb.append("\n");
        sb.append("\tapplyToAll: ");    sb.append(getApplyToAll());
        sb.append("\n");
        sb.append("\tbuttonPressed: "); sb.append(getButtonPressed());
        return sb.toString();
    }
}
