/*
 * Serializes the four DialogRequest subclasses inside a "DialogRequest" element. A "type" field
 * tells them apart: text, choice, msg or login. read takes the type and a title first, creates the
 * matching subclass, fills the parent fields and then the subclass fields. write emits the parent
 * fields first, then the type value picked by an instanceof chain, then that subclass's fields.
 * The DialogRequest subclasses and DialogResponseCommHandler share the field names declared here,
 * and the response handler reuses the type constants.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class DialogRequestCommHandler extends CmdResponseCommHandler implements CommClassHandler {
    public static final String TAG = "DialogRequest";
    public static final String FLD_TITLE = "title";
    public static final String FLD_BUTTON_TEXT = "buttons";
    public static final String CHOICES_FLD = "choices";
    public static final String MSG_FLD = "msg";
    public static final String ALL_LABEL = "allLabel";
    public static final String CHOICE_LABEL = "choiceLabel";
    public static final String TEXT_LABEL = "textLabel";
    public static final String USER_LABEL = "userLabel";
    public static final String PW_LABEL = "passwordLabel";
    public static final String PROJECT_LABEL = "projectLabel";
    public static final String PROJECT = "project";
    public static final String REMEMBER_LABEL = "remember";
    /**
     * Values of the type field; read maps each one to one DialogRequest subclass, and write picks
     * one by instanceof.
     */
    public static final String TYPE_FLD = "type";
    public static final String TYPE_CHOICE = "choice";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_MESSAGE = "msg";
    public static final String TYPE_LOGIN = "login";
    public static final String WF_LABEL = "wflabel";
    public static final String WF_VALUE = "wfvalue";

    public DialogRequestCommHandler() {
    }

    public String getTag() {
        return TAG;
    }

    /**
     * If the type value matches none of the four constants, including a missing null type, no
     * object is built. The element is still closed and null is returned.
     */
    public Object read(CommInputStreamReader in) throws IOException {
        DialogRequest ret = null;

        in.startElement(TAG);

        // get the dialog type
        String type = in.readStringField(TYPE_FLD);

        // the title is read here and again by each dialog type
        in.readStringField(FLD_TITLE);

        // based on the type create the specific DialogRequest object
        if(TYPE_TEXT.equals(type)) {
            // For the text type the title is read after the apply-to-all and description labels
            // and before the workfile label and value.
            DialogDescriptionRequest actualRequest = new DialogDescriptionRequest();
            super.readParentFields(actualRequest, in);
            actualRequest.setApplyToAllFieldLabel(in.readStringField(ALL_LABEL));
            actualRequest.setDescriptionFieldLabel(in.readStringField(TEXT_LABEL));
            actualRequest.setTitle(in.readStringField(FLD_TITLE));
            actualRequest.setWorkfileFieldLabel(in.readStringField(WF_LABEL));
            actualRequest.setWorkfileFieldValue(in.readStringField(WF_VALUE));
            actualRequest.setButtonText((String[]) in.readArrayField(FLD_BUTTON_TEXT));

            ret = actualRequest;
            
        } else if(TYPE_CHOICE.equals(type)) {
            DialogChooseRequest actualRequest = new DialogChooseRequest();
            super.readParentFields(actualRequest, in);
            actualRequest.setTitle(in.readStringField(FLD_TITLE));
            actualRequest.setApplyToAllFieldLabel(in.readStringField(ALL_LABEL));
            actualRequest.setChoiceFieldLabel(in.readStringField(CHOICE_LABEL));
            actualRequest.setMessage(in.readStringField(MSG_FLD));
            actualRequest.setChoices((String[]) in.readArrayField(CHOICES_FLD));
            actualRequest.setButtonText((String[]) in.readArrayField(FLD_BUTTON_TEXT));

            ret = actualRequest;
            
        } else if(TYPE_MESSAGE.equals(type)) {
            // The message is read with readObject and turned into a String with toString, because
            // write stores it wrapped in a StringWithWhiteSpace and not as a plain string field. A
            // null object here would throw.
            DialogMessageRequest actualRequest = new DialogMessageRequest();
            super.readParentFields(actualRequest, in);
            actualRequest.setTitle(in.readStringField(FLD_TITLE));
            actualRequest.setButtonText((String[]) in.readArrayField(FLD_BUTTON_TEXT));
            actualRequest.setMessage(in.readObject(MSG_FLD).toString());

            ret = actualRequest;
            
        } else if(TYPE_LOGIN.equals(type)) {
            // The login branch has no apply-to-all label. Its title is read after the remember
            // label, matching the order write uses.
            DialogProjectLoginRequest actualRequest = new DialogProjectLoginRequest();
            super.readParentFields(actualRequest, in);
            actualRequest.setMessage(in.readStringField(MSG_FLD));
            actualRequest.setUserIdFieldLabel(in.readStringField(USER_LABEL));
            actualRequest.setPasswordFieldLabel(in.readStringField(PW_LABEL));
            actualRequest.setProjectNameFieldLabel(in.readStringField(PROJECT_LABEL));
            actualRequest.setProjectName(in.readStringField(PROJECT));
            actualRequest.setRememberCheckboxFieldLabel(in.readStringField(REMEMBER_LABEL));
            actualRequest.setTitle(in.readStringField(FLD_TITLE));
            actualRequest.setButtonText((String[]) in.readArrayField(FLD_BUTTON_TEXT));

            ret = actualRequest;
            
        }

        in.endElement(TAG);

        return ret;
    }

    /**
     * The cast to DialogRequest comes after the element has started, so a wrong object type throws
     * with the start tag already written. Order matters in the instanceof chain: a subclass of one
     * listed class would be written as that class. An object that matches none gets only the
     * parent fields and no type field, and read would then return null for it.
     */
    public void write(Object obj, CommOutputStreamWriter out) throws IOException {
        out.startElement(TAG);

        DialogRequest actual = (DialogRequest) obj;

        super.writeParentFields(actual, out);

        if(obj instanceof DialogDescriptionRequest) {
            DialogDescriptionRequest specific = (DialogDescriptionRequest) obj;
            out.writeField(TYPE_FLD, TYPE_TEXT);
            out.writeField(TEXT_LABEL, specific.getDescriptionFieldLabel());
            out.writeField(ALL_LABEL, specific.getApplyToAllFieldLabel());
            out.writeField(FLD_TITLE, specific.getTitle());
            out.writeField(WF_LABEL, specific.getWorkfileFieldLabel());
            out.writeField(WF_VALUE, specific.getWorkfileFieldValue());
            out.writeField(FLD_BUTTON_TEXT, specific.getButtonText());
            
        } else if(obj instanceof DialogChooseRequest) {
            DialogChooseRequest specific = (DialogChooseRequest) obj;
            out.writeField(TYPE_FLD, TYPE_CHOICE);
            out.writeField(FLD_TITLE, specific.getTitle());
            out.writeField(CHOICE_LABEL, specific.getChoiceFieldLabel());
            out.writeField(ALL_LABEL, specific.getApplyToAllFieldLabel());
            out.writeField(MSG_FLD, specific.getMessage());
            out.writeField(CHOICES_FLD, specific.getChoices());
            out.writeField(FLD_BUTTON_TEXT, specific.getButtonText());
            
        } else if(obj instanceof DialogMessageRequest) {
            DialogMessageRequest specific = (DialogMessageRequest) obj;
            out.writeField(TYPE_FLD, TYPE_MESSAGE);
            out.writeField(FLD_TITLE, specific.getTitle());
            out.writeField(FLD_BUTTON_TEXT, specific.getButtonText());
            // The message is wrapped in StringWithWhiteSpace so that read can recover it through
            // readObject and toString.
            out.writeField(MSG_FLD, new StringWithWhiteSpace(specific.getMessage()));
            
        } else if(obj instanceof DialogProjectLoginRequest) {
            DialogProjectLoginRequest specific = (DialogProjectLoginRequest) obj;
            out.writeField(TYPE_FLD, TYPE_LOGIN);
            out.writeField(MSG_FLD, specific.getMessage());
            out.writeField(USER_LABEL, specific.getUserIdFieldLabel());
            out.writeField(PW_LABEL, specific.getPasswordFieldLabel());
            out.writeField(PROJECT_LABEL, specific.getProjectNameFieldLabel());
            out.writeField(PROJECT, specific.getProjectName());
            out.writeField(REMEMBER_LABEL, specific.getRememberCheckboxFieldLabel());
            out.writeField(FLD_TITLE, specific.getTitle());
            out.writeField(FLD_BUTTON_TEXT, specific.getButtonText());
            
        }

        out.endElement(TAG);
    }
}
