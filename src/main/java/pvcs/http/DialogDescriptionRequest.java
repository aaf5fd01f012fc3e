/*
 * Request for a description dialog. It holds a title, a workfile field given by label and value, a
 * description field label, an apply-to-all field label and button captions. It stores only what
 * the setters give it and shares the button array by reference. equals extends
 * DialogRequest.equals with all six fields, and toString appends them to the parent's summary.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class DialogDescriptionRequest extends DialogRequest {

    /**
     * Every field starts null; neither constructor sets any of them.
     */
    protected String   m_title;
    protected String   m_workfileFieldLabel;
    protected String   m_workfileFieldValue;
    protected String   m_descriptionFieldLabel;
    protected String   m_applyToAllFieldLabel;
    protected String[] m_buttonText;

    public DialogDescriptionRequest() {
    }

    public DialogDescriptionRequest(AppletCmdHandle handle) {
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

    // Workfile Field Label
    public String getWorkfileFieldLabel() {
        return m_workfileFieldLabel;
    }
    public void setWorkfileFieldLabel(String value) {
        m_workfileFieldLabel = value;
    }

    // Workfile Field Value
    public String getWorkfileFieldValue() {
        return m_workfileFieldValue;
    }
    public void setWorkfileFieldValue(String value) {
        m_workfileFieldValue = value;
    }

    // Description Field Label
    public String getDescriptionFieldLabel() {
        return m_descriptionFieldLabel;
    }
    public void setDescriptionFieldLabel(String value) {
        m_descriptionFieldLabel = value;
    }

    // ApplyToAllField Label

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
    /**
     * The array is stored without copying, so later changes by the caller show through
     * getButtonText and equals.
     */
    public void setButtonText(String[] buttonText) {
        m_buttonText = buttonText;
    }


    //============================== Equality
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // The cast is reached only after super.equals returned true for obj.
        DialogDescriptionRequest cfd = (DialogDescriptionRequest)obj;

        // The early return above already covers the parent fields, so only this class's six fields
        // are compared here, the button array through EqualityTester like the strings.
        return (
                EqualityTester.equals(m_workfileFieldValue,     cfd.m_workfileFieldValue) &&
                EqualityTester.equals(m_applyToAllFieldLabel,   cfd.m_applyToAllFieldLabel) &&
                EqualityTester.equals(m_descriptionFieldLabel,  cfd.m_descriptionFieldLabel) &&
                EqualityTester.equals(m_workfileFieldLabel,     cfd.m_workfileFieldLabel) &&
                EqualityTester.equals(m_title,                  cfd.m_title) &&
                EqualityTester.equals(m_buttonText, cfd.m_buttonText) );
    }

    //=================================== Display
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\n");
        // Title and its newline share a line; each later field except buttonText is followed by a
        // newline, so the text does not end with one.
        sb.append("\ttitle: ");  sb.append(getTitle());  sb.append("\n");
        sb.append("\tworkfileFieldLabel: ");    sb.append(getWorkfileFieldLabel());
            sb.append("\n");
        sb.append("\tworkfileFieldValue: ");    sb.append(getWorkfileFieldValue());
            sb.append("\n");
        sb.append("\tdescriptionFieldLabel: "); sb.append(getDescriptionFieldLabel());
            sb.append("\n");
        sb.append("\tapplyToAllFieldLabel: "); sb.append(getApplyToAllFieldLabel());
            sb.append("\n");
        // The array is appended through Object.toString, giving its type and hash rather than the
        // captions.
        sb.append("\tbuttonText: "); sb.append(getButtonText());

        return sb.toString();
    }
}
