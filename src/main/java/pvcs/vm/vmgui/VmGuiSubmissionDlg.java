package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.SubmissionForm;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmMerantBuildCmdOptionsHelper;

/**
 *
 * <p>This class implements the submission form for performing merant builds.
 * It fetches the view to be used from VmGuiSubmissionDialog and registers the
 * help ids for the VmGuiMerantBuildSubmissionDialog view.</p>
 *
 * <p>The defaults are set through the public method setDefaults, which
 * receives the buttons of the surrounding wizard.</p>
 *
 * <p>Note: Changes made in the fields of this form are relayed to
 *          VmMerantBuildCmdOptions.</p>
 *
 *
 */
public class VmGuiSubmissionDlg extends SuiteDialog implements SubmissionForm {
    private static final String GET_MERANT_BUILD_SUBMISSION_FORM = "VmGuiMerantBuildSubmissionDialog";
    private static final String DIALOG_NAME = "VmGuiSubmissionDlg";
    /**
     * The view for this window.
     */
    private Container m_view = null;
    /**
     * The object holding the build command options
     */
    private VmMerantBuildCmdOptions m_options = null;
    /**
     * The object reference of he currently selected build machine
     */
    private VmMerantBuildCmdOptionsHelper m_BuildMachineRef = null;
    /**
     * Build Project = [Current Selected Project Name]
     */
    private TextField buildProject = null;
    /**
     * Search Path = [Current Selected Project Search Path]
     */
    private TextField searchPath = null;
    /**
     * Job Name = [Current Selected Project Name]
     */
    private TextField jobName = null;
    /**
     * Build Machines Pulldown
     */
    private Choice m_BuildMachinesPullDown = null;
    /**
     * Job Available: Public
     */
    private Checkbox publicJobAvailability = null;
    /**
     * Job Available: Private
     */
    private TextField privateJobAvailability = null;
    /**
     * Build Commands
     */
    private TextArea buildCommand = null;
    /**
     * The button that is used to advance to the next scree
     */
    private Button m_oButtonNext = null;
    /**
     * The button that is used to move to previous screen
     */
    private Button m_oButtonBack = null;
    /**
     * The button that is used to save the data provided-no screen changes
     */
    private Button m_oButtonSave = null;
    /**
     * The currently selected build machine name
     */
    private String m_SelectedBuildMachineName = null;
    /**
     * The text value of the build commands when a key is pressed
     */
    private String m_sTextFieldKeyPressedTextValue = "";
    /**
     * Keeps track if there was a selection change
     */
    private boolean m_buildMachineChange = false;
    /**
     * A list of containers for this work group form
     */
    public static final HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer( GET_MERANT_BUILD_SUBMISSION_FORM, HELPIDS), };

    private static Class searchPathSelectionDlgClass;

    /**
     * The class object is cached in a static field so it is loaded only once. The label is looked
     * up under that class's name, with DIALOG_NAME as the fallback text. If the class cannot be
     * loaded, classForName throws NoClassDefFoundError, and this class fails to initialize.
     */
    public static final String GENERAL_LABEL = I18n.getStr((searchPathSelectionDlgClass == null ? searchPathSelectionDlgClass = classForName("pvcs.vm.vmgui.VmGuiSearchPathSelectionDlg") : searchPathSelectionDlgClass).getName(), "VMGUI_SUBMISSION_DIALOG_LABEL", DIALOG_NAME);
    /**
     * Constructor
     *
     * @param listener The Pvcs GUI listener
     * @param title The title of this form
     * @param options A reference object for a specific tool
     */
    public VmGuiSubmissionDlg(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
       // The parent is whichever frame is active when the dialog is constructed.
       this(PvcsFocus.getActiveFrame(), listener, title, options);
    }

    /**
     * Constructor
     *
     * @param parent parent frame
     * @param listener The Pvcs GUI listener
     * @param title The title of this form
     * @param options A reference object for a specific tool
     */
    public VmGuiSubmissionDlg(Frame parent, PvcsDialogListener listener, String title,VmMerantBuildCmdOptions options) {
       super(parent, listener, title);
       setTitle(I18n.getStr( this, "NEW_DOMAIN_SD_TITLE", "Submission Dialog" ));
       setName(DIALOG_NAME);
       // Options must be stored before initDialog, because later steps read m_options.
       m_options=options;
       initDialog();
    }

    /**
     * Set up the view for this form, add the listeners for the build machine
     * pull down and the build commands, register the help ids and initialize
     * the base class.
     */
    public void init() {
       // The view must be appended before any getComponent call on
       // GET_MERANT_BUILD_SUBMISSION_FORM can find its fields.
       m_view=(Container)appendView(GET_MERANT_BUILD_SUBMISSION_FORM,GENERAL_LABEL,"pvcs.vm.vmgui.VmGuiSubmissionDialog");
       m_BuildMachinesPullDown = (Choice)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_BUILD_MACHINE_CHOICE");
       m_BuildMachinesPullDown.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent event) {
               buildMachineItemStateChanged(event);
            }
          }
       );
       buildCommand =(TextArea)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_BUILD_COMMANDS_TEXTAREA");
       // Key pressed and key released are paired so that an edit is detected by comparing the text
       // before and after each keystroke.
       buildCommand.addKeyListener(new KeyAdapter() {
               public void keyPressed(KeyEvent event) {
                   textFieldKeyPressed(event);
               }

               public void keyReleased(KeyEvent event) {
                  textFieldKeyReleased(event);
               }
       });
       // Help ids are registered before the base class initializes the dialog.
       registerHelpIds(HELP_ID_LIST);
       super.init();
    }

    /**
     * Set the defaults for this form. The contents of each text field is replaced
     * with the values of the selected build machine
     */
    public void setDefaults(Button next,Button back, Button save) {
     // The save button must be stored before the user types, since textFieldKeyReleased enables
     // it.
     m_oButtonNext=next;
     m_oButtonBack=back;
     m_oButtonSave=save;
     // Set the defaults in the Submission Dialog form
     buildProject = (TextField)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_BUILD_PROJECT_TEXTFIELD");
     buildProject.setText(m_options.getBuildProjectName());
     buildProject.setEditable(false);
     searchPath =  (TextField)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_SEARCH_PATH_TEXTFIELD");
     searchPath.setText(m_options.getSearchPathNameSelected());
     searchPath.setEditable(false);
     jobName = (TextField)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_JOB_NAME_TEXTFIELD");
     jobName.setText(m_options.getBuildJobNameSelected());
     jobName.setEditable(false);
     m_BuildMachinesPullDown = (Choice)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_BUILD_MACHINE_CHOICE");
     String[] buildMachineNames=m_options.getBuildMachineNames();
     // Clearing first keeps repeated calls from listing the same machine twice.
     m_BuildMachinesPullDown.removeAll();
     for (int i=0;i<buildMachineNames.length;i++) {
        m_BuildMachinesPullDown.add(buildMachineNames[i]);
     }
     // Selecting only happens when the list has items. A name that is not in the list leaves the
     // current selection unchanged.
     if (m_BuildMachinesPullDown.getItemCount()!=0)
         m_BuildMachinesPullDown.select(m_options.getBuildMachineNameToUse());
     // This is null when the list is empty, and switchBuildMachines then returns without doing
     // anything.
     m_SelectedBuildMachineName=m_BuildMachinesPullDown.getSelectedItem();
     // This loads m_BuildMachineRef, which every following line reads.
     getBuildMachineReference(m_SelectedBuildMachineName);
     privateJobAvailability=(TextField)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_JOB_AVAILABILITY_PRIVATE");
     // The text field, not the checkbox, carries the availability. switchBuildMachines reads it
     // back by comparing it to "PUBLIC".
     if (m_options.getSubmissionDialog_JobAvailabe_private())
         privateJobAvailability.setText("PRIVATE");
     else
         privateJobAvailability.setText("PUBLIC");
     privateJobAvailability.setEditable(false);
     buildCommand=(TextArea)getComponent(GET_MERANT_BUILD_SUBMISSION_FORM,"SD_BUILD_COMMANDS_TEXTAREA");
     String targets="";
     // Each target is followed by a space. For example, targets {"a","b"} give "a b ".
     if (m_BuildMachineRef.isAllTargetsSelected())
         targets="all ";
     else
         for (int i=0;i< m_BuildMachineRef.getTargetSelected().length;i++){
             targets+= m_BuildMachineRef.getTargetSelected()[i]+" ";
         }
     String arch=null;
     String config="";
         if (m_BuildMachineRef.isDebugFlag()) config="DEBUG";
         else config="RELEASE";
     int value=0;

     m_BuildMachineRef.isEnableProjectProcessing();
     String footprint="";
     if ( m_BuildMachineRef.isEnableFootPrint()) footprint="-e ";
     String parsedString=null;
     // With all targets, "all " goes on the om line after the footprint flag. Otherwise the target
     // list goes on the bldmake line before its parameter. Example: bldmake "P" "S" a b -x, then
     // om -e CFG=DEBUG ...
     if ( m_BuildMachineRef.isAllTargetsSelected())
         parsedString=m_BuildMachineRef.getFirstCommand()+ "bldmake"+" " + "\"" + m_options.getBuildProjectName() + "\"" + " " + "\"" + m_options.getSearchPathNameSelected() + "\"" +" "+ m_BuildMachineRef.getBuildMakeParameter()+"\n"+m_BuildMachineRef.getMiddleCommand() +"om"+ " " + footprint+targets+ "CFG="+config+" " + m_BuildMachineRef.getOmParameter() +"\n"+ m_BuildMachineRef.getExtraCommandLine();
     else
         parsedString=m_BuildMachineRef.getFirstCommand()+ "bldmake"+" " + "\"" + m_options.getBuildProjectName() + "\"" + " " + "\"" + m_options.getSearchPathNameSelected() + "\"" +" "+ targets + m_BuildMachineRef.getBuildMakeParameter()+"\n"+m_BuildMachineRef.getMiddleCommand() +"om"+ " " + footprint+ "CFG="+config+" " + m_BuildMachineRef.getOmParameter() +"\n"+ m_BuildMachineRef.getExtraCommandLine();
     buildCommand.setText("");
     buildCommand.setText(parsedString);
    }
    /**
     * This method sets the build machine name corresponding to the pull down menu
     * selection. It moves back to the field the settings for the previous selected
     * build machine, sets the new selection, gets the references to this new selected
     * build machine reference and displays those values to the fields.
     */
    public void buildMachineItemStateChanged(ItemEvent e){
        //set the build machine name of the selected Item in the pull which is the current one
        //selected
        m_buildMachineChange=true;
        switchBuildMachines();
    }

    /**
     * Item changes are handled by buildMachineItemStateChanged.
     */
    public void itemStateChanged(ItemEvent e) {}

    /**
     * This method does the following:
     * 1. Stores the job availability and the parsed build commands in the
     *    reference of the previously selected build machine
     * 2. Makes the build machine selected in the pull down the one to use
     * 3. If the selection changed, displays the build commands of the newly
     *    selected build machine in the textarea
     *
     */
    private void switchBuildMachines() {
        // With no machine selected yet, there is nothing to store or switch.
        if (m_SelectedBuildMachineName==null) return;
        getBuildMachineReference(m_SelectedBuildMachineName);
        // Any text other than exactly "PUBLIC" is stored as private.
        if (privateJobAvailability.getText().equals("PUBLIC")){
            m_BuildMachineRef.setJobAvailablePublic(true);
            m_BuildMachineRef.setJobAvailablePrivate(false);
            m_options.setSubmissionDialog_JobAvailabe_private(false);
            m_options.setSubmissionDialog_JobAvailabe_public(true);
        }else {
            m_BuildMachineRef.setJobAvailablePrivate(true);
            m_BuildMachineRef.setJobAvailablePublic(false);
            m_options.setSubmissionDialog_JobAvailabe_private(true);
            m_options.setSubmissionDialog_JobAvailabe_public(false);
        }
        // The text currently shown belongs to the previously selected machine, so it is parsed
        // into that machine's reference before the selection is read.
        parseBldCmds(buildCommand.getText(),m_BuildMachineRef);
        //Associate this reference with a new value
        setBuildMachineReference(m_SelectedBuildMachineName,m_BuildMachineRef);
        // The new selection is read only after the old machine's settings are saved. Reversing the
        // order would store the old text under the new machine.
        m_SelectedBuildMachineName=m_BuildMachinesPullDown.getSelectedItem();
        setBuildMachineNameToUse(m_SelectedBuildMachineName);
        getBuildMachineReference(m_SelectedBuildMachineName);
        // saveResults clears this flag, so saving stores the text without rewriting the textarea.
        if (m_buildMachineChange){
            String targets="";
            if (m_BuildMachineRef.isAllTargetsSelected())
                targets="all ";
            else
                for (int i=0;i< m_BuildMachineRef.getTargetSelected().length;i++){
                    targets+= m_BuildMachineRef.getTargetSelected()[i]+" ";
                }
            String arch="";
            String config="";
            if (m_BuildMachineRef.isDebugFlag()) config="DEBUG";
            else config="RELEASE";
         int value=0;
         m_BuildMachineRef.isEnableProjectProcessing();
        String footprint="";
        if ( m_BuildMachineRef.isEnableFootPrint()) footprint="-e ";
        String bldMake="";
        String omakeFileName="";
        String omake="";
        // The bldmake line is rebuilt only if the last parse found one. parseBldCmds stores ""
        // when the text has no "bldmake ".
        if (!m_BuildMachineRef.getStrBuildmake().equals("")){
            if ( m_BuildMachineRef.isAllTargetsSelected())
                bldMake="bldmake "+  "\"" + m_options.getBuildProjectName() + "\"" + " " + "\""
                       + m_options.getSearchPathNameSelected() + "\""+" "+m_BuildMachineRef.getBuildMakeParameter()+"\n";
            else
                bldMake="bldmake " + "\"" + m_options.getBuildProjectName() + "\"" + " " + "\"" + m_options.getSearchPathNameSelected() + "\""
                  +" " + targets + m_BuildMachineRef.getBuildMakeParameter()+"\n";
        }
        // Likewise, the om line is omitted when the stored om string is empty.
        if (!m_BuildMachineRef.getStrOm().equals("")){
            if ( m_BuildMachineRef.isAllTargetsSelected())
                omake="om "+ footprint + targets + "CFG="+config+" " + m_BuildMachineRef.getOmParameter()+"\n";
            else
                omake= "om " + footprint + "CFG="+config+" " + m_BuildMachineRef.getOmParameter()+"\n";
        }
        String parsedString=null;
        if (m_BuildMachineRef.isAllTargetsSelected())
            parsedString=m_BuildMachineRef.getFirstCommand()+bldMake+
                m_BuildMachineRef.getMiddleCommand()+omake+
                m_BuildMachineRef.getExtraCommandLine();
        else
            parsedString=m_BuildMachineRef.getFirstCommand()+bldMake+
                   m_BuildMachineRef.getMiddleCommand()+omake+
                   m_BuildMachineRef.getExtraCommandLine();
        buildCommand.setText(parsedString);
        }
    }

    /**
     * This method finds the parametes for the build commands.
     */
    public void parseBldCmds(String commands,VmMerantBuildCmdOptionsHelper CurrentBuildMachine) {
        try {
            int index1=-1;
            String sOption=null;
            String firstcommand="";
            String middlecommand="";
            String bldmake="";
            String om="";
             //checking to see if something has been entered for bldmake
            if (commands.indexOf("bldmake ")!=-1){
                // Everything before the first "bldmake " is kept verbatim as the first command.
                firstcommand=commands.substring(0,commands.indexOf("bldmake "));
                String bldmakeLine=commands.substring(commands.indexOf("bldmake "),commands.length());
                // The bldmake line must end with a newline. Otherwise substring receives -1 and
                // throws, the catch below shows the error, and the remaining fields keep their old
                // values.
                bldmake=bldmakeLine.substring(0,bldmakeLine.indexOf("\n")).trim()+'\n';
            }else{
                CurrentBuildMachine.setStrBuildmake("");
                CurrentBuildMachine.setStrBuildmakeConst("");
                // Without bldmake, the first command is whatever precedes "om ". With neither
                // keyword present, the first command stays "" and both om strings are cleared.
                if (commands.indexOf("om ")!=-1)firstcommand=commands.substring(0,commands.indexOf("om "));
                else{
                    CurrentBuildMachine.setStrOm("");
                    CurrentBuildMachine.setStrOmConst("");
                }
            }
            CurrentBuildMachine.setFirstCommand(firstcommand);
            sOption=CurrentBuildMachine.getStrBuildmakeConst();
                // The parameter is updated only when the line still starts with the stored
                // constant prefix. For example, constant "bldmake " and line "bldmake x -y\n" give
                // parameter "x -y".
                if (!sOption.equals("")) {
                    if (bldmake.startsWith(sOption)) {
                        int nSpace = sOption.length();
                        index1=bldmake.indexOf("\n");
                        CurrentBuildMachine.setBuildMakeParameter( bldmake.substring(nSpace,index1).trim());
                    }
            }
            CurrentBuildMachine.setStrBuildmake(bldmake);
            int omIndex=commands.indexOf("om ",commands.indexOf("bldmake ")==-1 ? 0 : commands.indexOf("\n",commands.indexOf("bldmake "))+1);
            // The middle command is the text between the end of the bldmake line and "om ". Both
            // keywords must be present.
            if (commands.indexOf("bldmake ")!=-1 && omIndex!=-1){
                middlecommand=commands.substring(commands.indexOf("bldmake "),commands.length());
                middlecommand=middlecommand.substring(middlecommand.indexOf("\n")+1,omIndex-commands.indexOf("bldmake "));
            }
            CurrentBuildMachine.setMiddleCommand(middlecommand);
            // the text from the om command on
            String omLine="";
            if (omIndex!=-1){
                omLine=commands.substring(omIndex,commands.length());
                // An om line with no trailing newline is kept whole, without trimming.
                if (omLine.indexOf("\n")!=-1){
                    om=omLine.substring(0,omLine.indexOf("\n")).trim()+'\n';
                }else
                    om=omLine;
            }
            sOption=CurrentBuildMachine.getStrOmConst();
            if (!sOption.equals("")) {
                if (om.startsWith(sOption)) {
                    int nSpace = sOption.length();
                    index1=om.indexOf("\n");
                    if (index1==-1) index1=om.length();
                    CurrentBuildMachine.setOmParameter( om.substring(nSpace,index1).trim());
                }
            }
             CurrentBuildMachine.setStrOm(om);
            String extracommand="";
            // With neither keyword, the whole text is the extra command. Otherwise the extra
            // command is whatever follows the om line, or the bldmake line when there is no om.
            if (commands.indexOf("bldmake ")==-1 && commands.indexOf("om ")==-1)
                extracommand=commands;
            else if (omLine.indexOf("\n")!=-1)
                extracommand=omLine.substring(omLine.indexOf("\n"),omLine.length()).trim();
            else if (commands.indexOf("bldmake ")!=-1 && omIndex==-1) {
                String bldmakeRest=commands.substring(commands.indexOf("bldmake "),commands.length());
                extracommand=bldmakeRest.substring(bldmakeRest.indexOf("\n"),bldmakeRest.length()).trim();
            }
            CurrentBuildMachine.setExtraCommandLine(extracommand);
        } catch (Exception e) {
            // Parse errors are reported and swallowed, so the caller continues with partially
            // updated fields.
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }

    }

    /**
     * Save the results. This method take the previously selected method and applies
     * the new settings to that object reference. It then changes to currently selected
     * build machine.
     */
    public void saveResults() {
        // Saving stores the current text under the selected machine but leaves the textarea as the
        // user typed it.
        m_buildMachineChange=false;
        switchBuildMachines();
    }

    /**
     * Remembers the build commands text when a key is pressed, unless the build
     * job is already modified.
     */
    final void textFieldKeyPressed(KeyEvent e) {
        // The snapshot is taken only until the first change. After that the job stays modified, so
        // no comparison is needed.
        if (!m_options.isBuildJobModified())
            m_sTextFieldKeyPressedTextValue = ((TextArea)e.getSource()).getText();
    }

    /**
     * Marks the build job as modified and enables the save button when the
     * build commands text has changed.
     */
    final void textFieldKeyReleased(KeyEvent e) {
        // Only a real text change marks the job modified. Keys that leave the text unchanged, such
        // as arrows, do not.
        if (!m_options.isBuildJobModified()  &&
            !((TextArea)e.getSource()).getText().equals(m_sTextFieldKeyPressedTextValue)) {
            m_options.setBuildJobModified();
            m_oButtonSave.setEnabled(true);
        }
    }

    /**
     * Stores the settings of the current build machine selection before going back
     */
    public void processAndGoBack(Button next,Button back){
        // Going back stores the current machine's settings and refreshes the text as on a
        // selection change, because m_buildMachineChange stays as last set.
        switchBuildMachines();
    }

    /**
     * a method for fetching the object reference to the currently selected build machine
     */
    public void getBuildMachineReference(String buildMachineName){
        try{
            m_BuildMachineRef = m_options.getBuildMachineReference(buildMachineName);
        } catch (Exception e) {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            // Any failure fetching the reference closes the dialog after showing the error.
            this.dispose();
        }

    }

    /**
     * Sets a currently selected build machin reference
     */
    public void setBuildMachineReference(String buildMachineName,VmMerantBuildCmdOptionsHelper ref){
        try{
            m_options.setBuildMachineReference(buildMachineName,ref);
        } catch (Exception e) {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            this.dispose();
        }

    }


    /**
     * Sets the selected machine name to use. This is to know what build machine is clicked on
     * to proceed to next step in customizing the build platform.
     */
    public void setBuildMachineNameToUse(String buildMachineName){
        try{
            m_options.setBuildMachineNameToUse(buildMachineName);
        } catch (Exception e) {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            this.dispose();
        }

    }

     /**
      * This converts the checked ClassNotFoundException into an error, so it can be used in a
      * static field initializer.
      */
     static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
     }
}
