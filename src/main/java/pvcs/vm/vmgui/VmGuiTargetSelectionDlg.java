package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.SuiteDialog;
import pvcs.suite.gui.TargetSelectionForm;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmMerantBuildCmdOptionsHelper;

/**
 * This class represents the gui for the Target Selection.
 */
public class VmGuiTargetSelectionDlg extends SuiteDialog implements TargetSelectionForm {

    private Container m_view = null;
    private VmMerantBuildCmdOptions m_options = null;
    private TextField buildProject = null;
    private Choice m_BuildMachinesPullDown = null;
    private List tarSelection = null;
    private List tarSelected = null;
    private Button add = null;
    private Button addAll = null;
    private Button remove = null;
    private Button removeAll = null;
    private Button btnNext = null;
    private Button btnBack = null;
    private String[] bldMachines = new String[0];
    private VmMerantBuildCmdOptionsHelper m_BuildMachineRef = null;
    private String m_SelectedBuildMachineName = null;
    private static final String GET_MERANT_BUILD_FORM = "VmGuiMerantBuildTargetSelectionDialog";
    private static final String DIALOG_NAME = "VmGuiTargetSelectionDlg";
    public static final String GENERAL_LABEL = I18n.getStr(VmGuiTargetSelectionDlg.class.getName(),
        "VMGUI_TARGET_SELECTION_DLG_LABEL", DIALOG_NAME);
    public static final HelpIdContainer[] HELP_ID_LIST =
        {new HelpIdContainer(GET_MERANT_BUILD_FORM, TargetSelectionForm.HELPIDS)};

    /**
     * Creates this dialog on the active frame.
     */
    public VmGuiTargetSelectionDlg(PvcsDialogListener listener, String name, VmMerantBuildCmdOptions options) {
        this(PvcsFocus.getActiveFrame(), listener, name, options);
    }

    /**
     * Creates this dialog on the given frame.
     */
    public VmGuiTargetSelectionDlg(Frame parent, PvcsDialogListener listener, String name,
        VmMerantBuildCmdOptions options) {
        super(parent, listener, name);
        setTitle(I18n.getStr(this, "NEW_TSD_DLG_TITLE", "Target Selection Dialog"));
        setName(DIALOG_NAME);
        this.m_options = options;
        initDialog();
    }

    /**
     * This method is called after the different views have been added.
     */
    public void init() {

        // The view must be appended before getComponent can find its controls by name.
        m_view =
            (Container) appendView(GET_MERANT_BUILD_FORM, GENERAL_LABEL,
                "pvcs.vm.vmgui.VmGuiTargetSelectionDialog");

        m_BuildMachinesPullDown =
            (Choice) getComponent(GET_MERANT_BUILD_FORM, "TSD_BUILD_MACHINE_CHOICE");
        // Every change of the build machine Choice saves the current lists and loads those of the
        // new machine.
        m_BuildMachinesPullDown.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                VmGuiTargetSelectionDlg.this.switchBuildMachines();
            }
        });

        registerHelpIds(HELP_ID_LIST);

        // Called last, after the view, listener and help ids are in place.
        super.init();
    }

    /**
     * Sets default command values in controls.
     * 
     * @param btnNext Next button to enable if a target has been moved to the targetSelected list
     * @param btnBack Back button of the wizard.
     */
    public void setDefaults(Button btnNext, Button btnBack) {

        // Stored so that later list changes can enable or disable Next.
        this.btnNext = btnNext;
        this.btnBack = btnBack;

        // get a handle to the UI objects
        buildProject =
            (TextField) getComponent(GET_MERANT_BUILD_FORM, "TSD_BUILD_PROJECT_TEXTFIELD");
        m_BuildMachinesPullDown =
            (Choice) getComponent(GET_MERANT_BUILD_FORM, "TSD_BUILD_MACHINE_CHOICE");
        tarSelection =
            (List) getComponent(GET_MERANT_BUILD_FORM, "TSD_TARGET_SELECTION_LIST");
        tarSelected = (List) getComponent(GET_MERANT_BUILD_FORM, "TSD_TARGET_SELECTED_LIST");
        add = (Button) getComponent(GET_MERANT_BUILD_FORM, "TSD_ADD_BUTTON");
        addAll = (Button) getComponent(GET_MERANT_BUILD_FORM, "TSD_ADD_ALL_BUTTON");
        remove = (Button) getComponent(GET_MERANT_BUILD_FORM, "TSD_REMOVE_BUTTON");
        removeAll = (Button) getComponent(GET_MERANT_BUILD_FORM, "TSD_REMOVE_ALL_BUTTON");
        // Multiple mode lets Add and Remove move several targets in one click.
        tarSelection.setMultipleMode(true);
        tarSelected.setMultipleMode(true);

        // load the objects
        buildProject.setText(m_options.getBuildProjectName());// Set current build project
        bldMachines = m_options.getBuildMachineNames();
        m_BuildMachinesPullDown.removeAll();
        for (int ix = 0; ix < bldMachines.length; ix++)
            m_BuildMachinesPullDown.add(bldMachines[ix]);

        // sets the current selection from the list of build machines
        if (m_BuildMachinesPullDown.getItemCount() != 0) {
            // Selecting only when the Choice has items; with no build machines the selected item
            // stays null and that null is passed to getBuildMachineReference.
            m_BuildMachinesPullDown.select(m_options.getBuildMachineNameToUse());//Set selected build machine
        }
        // get the object containing the selected build machines references 
        m_SelectedBuildMachineName = m_BuildMachinesPullDown.getSelectedItem();
        getBuildMachineReference(m_SelectedBuildMachineName);

        // The target file names are shared by all machines; only the selection is kept per
        // machine.
        Enumeration targetFileNames = m_options.getTargetFileNames().elements();
        tarSelection.removeAll();
        while (targetFileNames.hasMoreElements()) {
            tarSelection.add((String) targetFileNames.nextElement());
        }

        //Enable or disable the "NEXT" button
        this.btnNext.setEnabled(false);

        // Populate the Target selected
        tarSelected.removeAll();
        // Same rebuild as in switchBuildMachines: all target files are listed as available, then
        // the stored selection for the chosen machine is moved across.
        for (int ix = 0; ix < m_BuildMachineRef.getTargetSelected().length; ix++) {
            try {
                tarSelection.remove(m_BuildMachineRef.getTargetSelected()[ix]);
                tarSelected.add(m_BuildMachineRef.getTargetSelected()[ix]);
            } catch (Exception e) {
            }
        }
        if (tarSelected.getItemCount() > 0)
            this.btnNext.setEnabled(true);
    }

    /**
     * @see java.awt.event.ActionListener
     */
    public void actionPerformed(ActionEvent event) {

        Object src = event.getSource();
        // Empty array so the null checks in the loops below stay valid if no branch matches.
        String[] movedItems = new String[0];

        if (src instanceof Button) {

            Button btnSrc = (Button) src;

            // "Add"
            if (btnSrc.getName().equals("TSD_ADD_BUTTON")) {
                // Every list change marks the build job as modified, even when nothing was
                // selected and nothing moved.
                m_options.setBuildJobModified();
                movedItems = tarSelection.getSelectedItems();
                // Items are removed by name, so with duplicate names remove takes the first match;
                // any failure for one item is ignored and the rest are still moved.
                for (int ix = 0; movedItems != null && ix < movedItems.length; ix++) {
                    try {
                        tarSelection.remove(movedItems[ix]);
                        tarSelected.add(movedItems[ix]);
                    } catch (Exception e) {
                    }
                }
                // Next is enabled only once the selected list holds at least one target.
                if (tarSelected.getItemCount() != 0) {
                    btnNext.setEnabled(true);
                }
            }
            // "Add All" 
            if (btnSrc.getName().equals("TSD_ADD_ALL_BUTTON")) {
                m_options.setBuildJobModified();
                movedItems = tarSelection.getItems();
                for (int ix = 0; movedItems != null && ix < movedItems.length; ix++) {
                    try {
                        tarSelection.remove(movedItems[ix]);
                        tarSelected.add(movedItems[ix]);
                    } catch (Exception e) {
                    }
                }
                // Next is enabled even when the available list was already empty.
                btnNext.setEnabled(true);
            }
            // "Remove"
            if (btnSrc.getName().equals("TSD_REMOVE_BUTTON")) {
                m_options.setBuildJobModified();
                movedItems = tarSelected.getSelectedItems();
                for (int ix = 0; movedItems != null && ix < movedItems.length; ix++) {
                    try {
                        tarSelected.remove(movedItems[ix]);
                        tarSelection.add(movedItems[ix]);
                    } catch (Exception e) {
                    }
                }
                // Next is disabled only when nothing remains selected.
                if (tarSelected.getItemCount() == 0) {
                    btnNext.setEnabled(false);
                }
            }
            // "Remove All" 
            if (btnSrc.getName().equals("TSD_REMOVE_ALL_BUTTON")) {
                m_options.setBuildJobModified();
                movedItems = tarSelected.getItems();
                for (int ix = 0; movedItems != null && ix < movedItems.length; ix++) {
                    try {
                        tarSelected.remove(movedItems[ix]);
                        tarSelection.add(movedItems[ix]);
                    } catch (Exception e) {
                    }
                }
                // After Remove All the selected list is empty, so Next is always disabled.
                btnNext.setEnabled(false);
            }
        }
    }

    /**
     * Set the webdepot to the new build machine.
     */
    public void switchBuildMachines() {

        // Save the results from the current build machine
        getBuildMachineReference(m_SelectedBuildMachineName);
        // Writes the list for the machine being left before m_SelectedBuildMachineName moves on;
        // by this point the Choice already shows the new machine, so the old name kept in the
        // field is the only way back to it. Reordering these steps would file the old targets
        // under the new machine.
        m_BuildMachineRef.setTargetsSelected(tarSelected.getItems());
        setBuildMachineReference(m_SelectedBuildMachineName, m_BuildMachineRef);

        // Load the results for the new build machine
        m_SelectedBuildMachineName = m_BuildMachinesPullDown.getSelectedItem();
        // Records the new machine as the one to use, so a later setDefaults selects it again.
        setBuildMachineNameToUse(m_SelectedBuildMachineName);// sets the new machine name for later retrieval
        getBuildMachineReference(m_SelectedBuildMachineName);

        Enumeration targetFileNames = m_options.getTargetFileNames().elements();
        tarSelection.removeAll();
        while (targetFileNames.hasMoreElements()) {
            tarSelection.add((String) targetFileNames.nextElement());
        }

        //Disable the "NEXT" button
        this.btnNext.setEnabled(false);

        // Populate the Target selected
        tarSelected.removeAll();
        // Rebuilds both lists from the full target set each switch: every target starts available,
        // then those stored for this machine move across. For example, targets A, B, C with B
        // stored gives available A, C and selected B.
        for (int ix = 0; ix < m_BuildMachineRef.getTargetSelected().length; ix++) {
            try {
                // A stored target that is no longer among the target files is still added to the
                // selected list; a failure for one name is ignored so the rest still load.
                tarSelection.remove(m_BuildMachineRef.getTargetSelected()[ix]);
                tarSelected.add(m_BuildMachineRef.getTargetSelected()[ix]);
            } catch (Exception e) {
            }
        }
        // Next is enabled only when this machine already has at least one selected target.
        if (tarSelected.getItemCount() > 0)
            this.btnNext.setEnabled(true);
    }

    /**
     * Save the changes made to the data object
     */
    public void saveResults() {
        // Save the results from the current build machine
        getBuildMachineReference(m_SelectedBuildMachineName);

        // Store the selected target files
        m_BuildMachineRef.setTargetsSelected(tarSelected.getItems());

        // Commit the changes to the build machine
        setBuildMachineReference(m_SelectedBuildMachineName, m_BuildMachineRef);
    }

    /**
     * Loads the data object of the given build machine into m_BuildMachineRef
     */
    public void getBuildMachineReference(String bldMachineName) {
        // Any failure is shown to the user and closes the dialog; m_BuildMachineRef then keeps its
        // previous value, so callers that continue may work on another machine's data.
        try {
            m_BuildMachineRef = m_options.getBuildMachineReference(bldMachineName);
        } catch (Exception ex) {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            dispose();
        }
    }

    /**
     * This is used to pass user configuration changes into the data object
     */
    public void setBuildMachineReference(String bldMachineName, VmMerantBuildCmdOptionsHelper ref) {
        // Same failure handling as getBuildMachineReference: the error is shown and the dialog is
        // disposed.
        try {
            m_options.setBuildMachineReference(bldMachineName, ref);
        } catch (Exception ex) {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            dispose();
        }
    }

    /**
     * This is used to pass user configuration changes into the data object
     */
    public void setBuildMachineNameToUse(String bldMachineName) {
        // Same failure handling: the error is shown and the dialog is disposed.
        try {
            m_options.setBuildMachineNameToUse(bldMachineName);
        } catch (Exception ex) {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            dispose();
        }
    }

}
