/*
 * Request for a choice dialog. It holds a title, a message, a labelled list of choice strings, an
 * apply-to-all field label and button captions. It only stores what the setters give it, and the
 * array getters hand back the stored arrays themselves. equals extends DialogRequest.equals field
 * by field, and toString appends each field to the parent's summary.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class DialogChooseRequest extends DialogRequest {

    /**
     * Every field starts null; neither constructor sets any of them, so each holds only what its
     * setter was given.
     */
    protected String       m_title;
    protected String       m_message;
    protected String       m_choiceFieldLabel;
    protected String[]     m_choices;
    protected String       m_applyToAllFieldLabel;
    protected String[]     m_buttonText;

    public DialogChooseRequest() {
    }

    public DialogChooseRequest(AppletCmdHandle handle) {
        super(handle);
    }

    //=============================  Get/Set methods

    // Title
    public String getTitle() {
        return m_title;
    }
    public void setTitle(String title) {
        m_title = title;
    }

    // Message
    public String getMessage() {
        return m_message;
    }
    public void setMessage(String message) {
        m_message = message;
    }

    // Choice Field Label
    public String getChoiceFieldLabel() {
        return m_choiceFieldLabel;
    }
    public void setChoiceFieldLabel(String label) {
        m_choiceFieldLabel = label;
    }

    // Choices
    public String[] getChoices() {
        return m_choices;
    }
    /**
     * The caller's array is stored without copying, so later changes to it show through
     * getChoices, equals and toString.
     */
    public void setChoices(String[] choices) {
        m_choices = choices;
    }

    // Apply-to-all field
    public String getApplyToAllFieldLabel() {
        return m_applyToAllFieldLabel;
    }
    public void setApplyToAllFieldLabel(String label) {
        m_applyToAllFieldLabel = label;
    }

    // Button Text
    public String[] getButtonText() {
        return m_buttonText;
    }
    public void setButtonText(String[] buttonText) {
        m_buttonText = buttonText;
    }


    //================================== Equality

    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // This cast is reached only after super.equals returned true for obj.
        DialogChooseRequest dcr = (DialogChooseRequest)obj;

        // All six fields of this class must match, the two string arrays being passed to
        // EqualityTester like the strings.
        return (super.equals(dcr) &&
                EqualityTester.equals(m_title,   dcr.m_title) &&
                EqualityTester.equals(m_buttonText,   dcr.m_buttonText) &&
                EqualityTester.equals(m_message, dcr.m_message) &&
                EqualityTester.equals(m_choices, dcr.m_choices) &&
                EqualityTester.equals(m_choiceFieldLabel, dcr.m_choiceFieldLabel) &&
                EqualityTester.equals(dcr.m_applyToAllFieldLabel, m_applyToAllFieldLabel));
    }

    //=================================== Display

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\n");
        sb.append("\ttitle: ");             sb.append(getTitle());
        sb.append("\n");
        sb.append("\tmessage: ");           sb.append(getMessage());
        sb.append("\n");
        sb.append("\tchoiceFieldLabel: ");  sb.append(getChoiceFieldLabel());
        sb.append("\n");
        // A String[] is appended through Object.toString, so the output shows the array's type and
        // hash, such as "[Ljava.lang.String;@" followed by hex digits, not the choices themselves.
        sb.append("\tchoices: ");           sb.append(getChoices());
        sb.append("\n");
        sb.append("\tapplyToAllFieldLabel: "); sb.append(getApplyToAllFieldLabel());
        sb.append("\n");
        // As with choices, the button captions print as the array's type and hash; this last field
        // adds no trailing newline.
        sb.append("\tbuttonText: "); sb.append(getButtonText());
        return sb.toString();
    }
}
