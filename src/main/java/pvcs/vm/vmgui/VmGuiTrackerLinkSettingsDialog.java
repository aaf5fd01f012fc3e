package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.SuiteDialog;
import pvcs.trackerlink.TrackerLinkOptions;
import pvcs.vm.param.TrackerLinkSettingsCmdOptions;

/**
 * A modal dialog box for the tracker link options<br>
 * These options affect user interface flow and look and feel<br>
 *
 * @see pvcs.vm.param.TrackerLinkSettingsCmdOptions
 * @see pvcs.trackerlink.TrackerLinkOptions
 */
public class VmGuiTrackerLinkSettingsDialog extends SuiteDialog {

   //
   //  MEMBER VARIABLES
   //
   private TrackerLinkSettingsCmdOptions m_options;                //holds the result for this dialog
   private TrackerLinkOptions            m_trackerLinkOptions;     //used to map options
   private PvcsSelectionSet              m_selectionSet;           //selection set for this dialog

   //
   //  DIALOG CONSTANTS
   //
   private static final String DIALOG_NAME = "VmGuiTrackerLinkSettingsDialog";
   private static final String TRACKERLINKSETTINGS_GENERAL_FORM = "TrackerLinkSettingsGeneral";
   public static final HelpIdContainer[] HELP_ID_LIST = {
                                                         new HelpIdContainer(TRACKERLINKSETTINGS_GENERAL_FORM,
                                                                             TrackerLinkSettingsGeneralForm.HELPIDS)};

   //
   //  MEMBER VARIABLES (FORM)
   //
   private Container                     m_generalView;                       //for TabbedFormDlg; view sent in
   private Checkbox                      m_recursiveCB;
   private boolean                       m_supportsRecursion;
   private String                        m_nullRevisionString;
   private boolean                       m_isResolvedVersionOrGroup = false;
   private Checkbox                      m_allUsersRB;
   private Checkbox                      m_inetUsersRB;
   private Checkbox                      m_autoLoginCB;
   private Checkbox                      m_showCheckoutCB;
   private Checkbox                      m_checkoutRequiredCB;
   private Checkbox                      m_showCheckinCB;
   private Checkbox                      m_checkinRequiredCB;
   private Checkbox                      m_showCheckinIfNeededCB;
   private Checkbox                      m_cleanupOnUndoCB;
   private Checkbox                      m_tagWorkfileCB;
   private Checkbox                      m_beforeRadioButton;
   private Checkbox                      m_afterRadioButton;
   private TextField                     m_tagEdit;
   private Checkbox                      m_labelOnCheckinCB;

   /**
    * Constructor<br>
    *
    * @param   callback                User dialog callback.
    * @param   seqId                   Passed on to the base dialog.
    * @param   options                 Initial options for this dialog.
    * @param   selectionSet            Selections selected by user.
    */
   public VmGuiTrackerLinkSettingsDialog(PvcsDialogListener callback, String seqId, TrackerLinkSettingsCmdOptions options, PvcsSelectionSet selectionSet) {
      this(PvcsFocus.getActiveFrame(), callback, seqId, options, selectionSet);
   }

   /**
    * Constructor<br>
    *
    * @param   parent                  Parent frame.
    * @param   callback                User dialog callback.
    * @param   seqId                   Passed on to the base dialog.
    * @param   options                 Initial options for this dialog.
    * @param   selectionSet            Selections selected by user.
    */
   public VmGuiTrackerLinkSettingsDialog(Frame parent, PvcsDialogListener callback, String seqId, TrackerLinkSettingsCmdOptions options, PvcsSelectionSet selectionSet) {
      super(parent, callback, seqId);

      // The title takes its name from the first selection only, so the selection set must be
      // non-empty and its first element a PvcsEntity, or this cast and call fail before the dialog
      // is built.
      setTitle( I18n.getStr(this, "TRACKERLINKSETTINGS_DIALOG_TITLE", "SourceBridge Settings - {0}", ((PvcsEntity)selectionSet.getFirst()).getName()) );

      setName(DIALOG_NAME);
      m_options = options;
      // The dialog writes straight into the options object that the caller's
      // TrackerLinkSettingsCmdOptions holds, so changes made in onOK are visible through that
      // caller's options.
      m_trackerLinkOptions = options.getTrackerLinkOptions();  //just a ref
      m_selectionSet = selectionSet;
      // initDialog must run after the fields above are set, because init and initializeControls
      // read m_trackerLinkOptions.
      initDialog();
   }

   /**
    * framework call<br>
    */
   public void init() {
      // The general form must be appended before any getComponent call below, since the controls
      // are looked up by this form's name.
      m_generalView = (Container)appendView(TRACKERLINKSETTINGS_GENERAL_FORM,
                                            I18n.getStr(this, "GeneralTabLabel", "General"),
                                            I18n.getStr(this, "TrackerLinkSettingsGeneralForm", "pvcs.vm.vmgui.forms.TrackerLinkSettingsGeneral"));


      m_allUsersRB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "USERS_ALL_RB");
      m_inetUsersRB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "USERS_INET_RB");
      m_autoLoginCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "AUTOLOGIN_CB");

      m_showCheckoutCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "SHOW_CHECKOUT_CB");
      m_checkoutRequiredCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "CHECKOUT_REQUIRED_CB");

      m_showCheckinCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "SHOW_CHECKIN_CB");
      m_checkinRequiredCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "CHECKIN_REQUIRED_CB");
      m_showCheckinIfNeededCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "SHOW_CHECKIN_IF_NEEDED_CB");

      m_cleanupOnUndoCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "CLEANUP_ON_UNDO_CB");

      m_tagWorkfileCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "TAG_WORKFILE_CB");
      m_beforeRadioButton = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "BEFORE_RB");
      m_afterRadioButton = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "AFTER_RB");
      m_tagEdit = (TextField)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "TAG_EDIT");

      m_labelOnCheckinCB = (Checkbox)getComponent(TRACKERLINKSETTINGS_GENERAL_FORM, "LABEL_ON_CHECKIN_CB");

      // Controls are filled only after every field is looked up, because initializeControls
      // touches all of them and also the OK button.
      initializeControls();
   }

   /**
    * Make sure the necessary fields are entered
    * @return boolean true if something is wrong
    */
   public boolean checkRequiredFields() {
      boolean rc = false;
      //make sure a tag is entered when asked for
      if ( m_tagWorkfileCB.getState() ) {
         // An empty tag is only an error while tagging is on; with tagging off the tag text is
         // ignored here.
         if (m_tagEdit.getText().length() == 0) {
            rc = true;
         }
         else {
            //make sure position is selected
            if ( m_afterRadioButton.getState() == false && m_beforeRadioButton.getState() == false) {
               rc = true;
            }
         }
      }

      //enable/disable ok button
      if (rc) {
         // The return value is true when something is missing, the opposite of "valid"; OK is
         // disabled in exactly that case.
         if ( m_okButton.isEnabled() ) {
            m_okButton.setEnabled(false);
         }
      }
      else {
         if ( m_okButton.isEnabled() == false) {
            m_okButton.setEnabled(true);
         }
      }

      return rc;
   }

   /**
    * framework call to close dialog<br>
    *
    * @return  true if dialog can close (not currently used).
    *
    * @see  TrackerLinkSettingsCmdOptions
    */
   protected boolean onOK() {
      // Only the all-users button is read; the internet-users button is assumed to be its
      // opposite, as initializeControls sets them.
      m_trackerLinkOptions.setAppliesToAllUsers(m_allUsersRB.getState());
      m_trackerLinkOptions.setAutoLogin(m_autoLoginCB.getState());
      m_trackerLinkOptions.setShowCheckout(m_showCheckoutCB.getState());
      m_trackerLinkOptions.setCheckoutRequired(m_checkoutRequiredCB.getState());

      m_trackerLinkOptions.setShowCheckin(m_showCheckinCB.getState());
      m_trackerLinkOptions.setCheckinRequired(m_checkinRequiredCB.getState());
      m_trackerLinkOptions.setShowCheckinIfNeeded(m_showCheckinIfNeededCB.getState());

      m_trackerLinkOptions.setCleanupOnUndo(m_cleanupOnUndoCB.getState());

      m_trackerLinkOptions.setTagComment(m_tagWorkfileCB.getState());
      // Tag position is stored as 0 for before and 1 for after; any state other than "after" is
      // saved as 0.
      int position = 0;   //default
      if ( m_afterRadioButton.getState() ) {
         position = 1;    //1==after
      }
      m_trackerLinkOptions.setTagPosition(position);
      // The tag text is saved even when tagging is off, so the default tag filled in by
      // initializeControls can be written back.
      m_trackerLinkOptions.setTag(m_tagEdit.getText());

      m_trackerLinkOptions.setLabelOnCheckin(m_labelOnCheckinCB.getState());

      return super.onOK();
   }

   /**
    * Override for controlling OK button
    * @param tc TextComponent that generated the event
    */
   public void onTextChanged(TextComponent tc) {
      // Only the tag field affects the OK button, so other text fields skip the check.
      if ( "TAG_EDIT".equals(tc.getName()) ) {
         checkRequiredFields();
      }
      super.onTextChanged(tc);
   }

   /**
    * Event sensitive panel enabling<br>
    *
    * @param   name                    Component name.
    * @param   value                   New state of the option.
    */
   protected void onOptionClick(String name, boolean value) {
      // The dependent boxes are enabled or disabled here but keep their check state, so a hidden
      // "required" value is still saved by onOK.
      if (name.equals("SHOW_CHECKOUT_CB")) {
         //make it enabled if checkout is turned on
         m_checkoutRequiredCB.setEnabled(value);
      }
      else if (name.equals("SHOW_CHECKIN_CB")) {
         //make them enabled if checkin is turned on
         m_checkinRequiredCB.setEnabled(value);
         m_showCheckinIfNeededCB.setEnabled(value);
      }
      else if (name.equals("TAG_WORKFILE_CB")) {
         //if none selected, select one
         if ( m_beforeRadioButton.getState() == false && m_afterRadioButton.getState() == false ) {
            // Turning tagging on with no position chosen picks "after" so the required-field check
            // can pass.
            setButtonsForPosition(1);  //default to after
         }

         m_beforeRadioButton.setEnabled(value);
         m_afterRadioButton.setEnabled(value);
         m_tagEdit.setEnabled( value );

         // Re-check after the change, since turning tagging off can make an empty tag acceptable
         // again.
         checkRequiredFields();
      }
   }

   /**
    * Initialize all control states from stored values<br>
    * Also updates the OK button state<br>
    *
    * @see #onOptionClick
    */
   private void initializeControls() {
      boolean isChecked;

      //All users
      isChecked = m_trackerLinkOptions.getAppliesToAllUsers();
      m_allUsersRB.setState(isChecked);
      m_inetUsersRB.setState(!isChecked);

      //Auto Login
      isChecked = m_trackerLinkOptions.getAutoLogin();
      m_autoLoginCB.setState(isChecked);

      //Checkout
      isChecked = m_trackerLinkOptions.getShowCheckout();
      m_showCheckoutCB.setState(isChecked);
      //disable checkoutRequired if showCheckout is off
      if ( isChecked == true ) {
         m_checkoutRequiredCB.setState(m_trackerLinkOptions.getCheckoutRequired());
      }
      else {
         m_checkoutRequiredCB.setEnabled(false);
      }

      //Checkin
      isChecked = m_trackerLinkOptions.getShowCheckin();
      m_showCheckinCB.setState(isChecked);
      //disable checkinRequired and showCheckinIfNeeded if showCheckin is off
      if ( isChecked == true ) {
         m_checkinRequiredCB.setState(m_trackerLinkOptions.getCheckinRequired());
         m_showCheckinIfNeededCB.setState(m_trackerLinkOptions.getShowCheckinIfNeeded());
      }
      else {
         m_checkinRequiredCB.setEnabled(false);
         m_showCheckinIfNeededCB.setEnabled(false);
      }

      // Cleanup on Undo
      isChecked = m_trackerLinkOptions.getCleanupOnUndo();
      m_cleanupOnUndoCB.setState(isChecked);

      // Tag work file
      isChecked = m_trackerLinkOptions.getTagComment();
      m_tagWorkfileCB.setState(isChecked);
      // A stored position is applied only when tagging is on; with tagging off the position
      // buttons keep their form defaults.
      if ( isChecked == true ) {
         setButtonsForPosition(m_trackerLinkOptions.getTagPosition());
         m_tagEdit.setText(m_trackerLinkOptions.getTag());
      }
      else {
         m_beforeRadioButton.setEnabled(false);
         m_afterRadioButton.setEnabled(false);
         // With tagging off the field shows the default tag rather than the stored one, so turning
         // tagging on later starts from it.
         m_tagEdit.setText(TrackerLinkOptions.DEFAULT_TAG);
         m_tagEdit.setEnabled( false );
      }

      //Label on checkin
      isChecked = m_trackerLinkOptions.getLabelOnCheckin();
      m_labelOnCheckinCB.setState(isChecked);

      // Runs last so the OK button matches every control set above.
      checkRequiredFields();
   }

   private void setButtonsForPosition(int position) {
      // Any position other than 0 selects "after", matching how onOK writes 1 for after.
      boolean before = (position == 0);

      m_beforeRadioButton.setState(before);
      m_afterRadioButton.setState(!before);
   }
}
