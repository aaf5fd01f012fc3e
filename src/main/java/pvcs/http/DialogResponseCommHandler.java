/*
 * Serializes the four DialogResponse subclasses inside a "DialogResponse" element. It uses the
 * type field and type values from DialogRequestCommHandler to pick the subclass. read and write
 * lay the fields out in different orders. read takes the type, the button and the type-specific
 * fields, then the parent fields, the action and the cancel flag, and takes the description text
 * last. write puts the parent fields, the action and the cancel flag first. Passwords pass through
 * StringEx.encodePassword when written and StringEx.decodePassword when read, both with KEY_FLD as
 * the key.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.util.StringEx;

public class DialogResponseCommHandler extends CmdRequestCommHandler implements CommClassHandler {
    public static final String TAG = "DialogResponse";
    public static final String FLD_ACTION = "action";
    public static final String CANCEL_FLD = "cancel";
    public static final String CHOICE_FLD = "choice";
    public static final String TEXT_FLD = "text";
    public static final String ALL_FLD = "applyToAll";
    public static final String FLD_BUTTON = "pressed";
    public static final String USER_FLD = "user";
    public static final String REMEMBER_FLD = "remember";
    public static final String PASSWORD_FLD = "unused";
    /**
     * Passed as the key argument to StringEx.encodePassword and decodePassword. Changing it on one
     * side only would make the two sides decode passwords differently.
     */
    public static final String KEY_FLD = "<PASSWORD_ENCODING_KEY>";

    public DialogResponseCommHandler() {
    }

    public String getTag() {
        return TAG;
    }

    /**
     * The pressed button is read once, before the branch, and every subclass stores it.
     */
    public Object read(CommInputStreamReader in) throws IOException {
        DialogResponse ret = null;
        in.startElement(TAG);

        String type = in.readStringField(DialogRequestCommHandler.TYPE_FLD);
        DialogDescriptionResponse actualTextResponse = null;

        // determine specific type then read fields and then type specific fields
        String buttonPressed = in.readStringField(FLD_BUTTON);
        // The type decides which response is built. Any value other than text, choice or msg,
        // including a missing null type, falls to the login branch.
        if(DialogRequestCommHandler.TYPE_TEXT.equals(type)) {
            actualTextResponse = new DialogDescriptionResponse();

            actualTextResponse.setApplyToAll(in.readBoolField(ALL_FLD));
            actualTextResponse.setButtonPressed(buttonPressed);
            ret = actualTextResponse;
            
        } else if(DialogRequestCommHandler.TYPE_CHOICE.equals(type)) {
            DialogChooseResponse actualChooseResponse = new DialogChooseResponse();
            
            actualChooseResponse.setChoice(in.readStringField(CHOICE_FLD));
            actualChooseResponse.setApplyToAll(in.readBoolField(ALL_FLD));
            actualChooseResponse.setButtonPressed(buttonPressed);
            ret = actualChooseResponse;
            
        } else if(DialogRequestCommHandler.TYPE_MESSAGE.equals(type)) {
            DialogMessageResponse actualMessageResponse = new DialogMessageResponse();
            
            actualMessageResponse.setButtonPressed(buttonPressed);
            ret = actualMessageResponse;
            
        } else   // login type
        {
            // A user id, a password decoded with KEY_FLD and the remember flag are read. The
            // password field is read as a string and decoded before it is stored.
            DialogProjectLoginResponse actualLoginResponse = new DialogProjectLoginResponse();
            
            actualLoginResponse.setUserId(in.readStringField(USER_FLD));
            String temp = in.readStringField(PASSWORD_FLD);
            String password = StringEx.decodePassword(temp, KEY_FLD);
            actualLoginResponse.setPassword(password);
            actualLoginResponse.setRememberUserIdAndPassword(in.readBoolField(REMEMBER_FLD));
            actualLoginResponse.setButtonPressed(buttonPressed);
            ret = actualLoginResponse;
            
        }

        // The parent fields, action and cancel flag are applied to whichever subclass the branch
        // built.
        super.readParentFields(ret, in);
        ret.setActionCmd(in.readStringField(FLD_ACTION));
        ret.setUserCancelled(in.readBoolField(CANCEL_FLD));

        // read fields that does not fit in the dialog specific classes
        if(actualTextResponse != null) {
            actualTextResponse.setDescription(in.readObject(TEXT_FLD).toString());
        }

        in.endElement(TAG);

        return ret;
    }

    /**
     * The type-specific part is chosen by instanceof. Any DialogResponse that is not a
     * description, choice or message response is cast to DialogProjectLoginResponse, so another
     * subclass would throw ClassCastException after the common fields have been written.
     */
    public void write(Object obj, CommOutputStreamWriter out) throws IOException {
        out.startElement(TAG);

        DialogResponse actual = (DialogResponse) obj;
        super.writeParentFields(actual, out);
        out.writeField(FLD_ACTION, actual.getActionCmd());
        out.writeField(CANCEL_FLD, actual.getUserCancelled());

        // write specific fields
        if(obj instanceof DialogDescriptionResponse) {
            DialogDescriptionResponse specific = (DialogDescriptionResponse) obj;
            out.writeField(DialogRequestCommHandler.TYPE_FLD, DialogRequestCommHandler.TYPE_TEXT);
            out.writeField(ALL_FLD, specific.getApplyToAll());
            out.writeField(FLD_BUTTON, specific.getButtonPressed());
            out.writeField(TEXT_FLD, new StringWithWhiteSpace(specific.getDescription()));
            
        } else if(obj instanceof DialogChooseResponse) {
            DialogChooseResponse specific = (DialogChooseResponse) obj;
            out.writeField(DialogRequestCommHandler.TYPE_FLD, DialogRequestCommHandler.TYPE_CHOICE);
            out.writeField(CHOICE_FLD, specific.getChoice());
            out.writeField(ALL_FLD, specific.getApplyToAll());
            out.writeField(FLD_BUTTON, specific.getButtonPressed());
            
        } else if(obj instanceof DialogMessageResponse) {
            DialogMessageResponse specific = (DialogMessageResponse) obj;
            out.writeField(DialogRequestCommHandler.TYPE_FLD, DialogRequestCommHandler.TYPE_MESSAGE);
            out.writeField(FLD_BUTTON, specific.getButtonPressed());
            
        } else   // must be the project login response
        {
            DialogProjectLoginResponse specific = (DialogProjectLoginResponse) obj;
            out.writeField(DialogRequestCommHandler.TYPE_FLD, DialogRequestCommHandler.TYPE_LOGIN);
            out.writeField(USER_FLD, specific.getUserId());
            // The password is encoded with KEY_FLD before it is written, and read reverses this
            // with decodePassword and the same key.
            String password = specific.getPassword();
            password = StringEx.encodePassword(password, KEY_FLD);
            out.writeField(PASSWORD_FLD, password);
            out.writeField(REMEMBER_FLD, specific.getRememberUserIdAndPassword());
            out.writeField(FLD_BUTTON, specific.getButtonPressed());
            
        }

        out.endElement(TAG);
    }
}
