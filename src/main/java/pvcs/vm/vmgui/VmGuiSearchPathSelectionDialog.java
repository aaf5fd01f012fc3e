/*
 * Builds a wizard panel that collects a builder project, a search path, a build job and a set of
 * build machines, using plain AWT widgets arranged by GridBagLayout. The widgets go into one inner
 * panel, and that panel becomes the only card of a CardLayout installed on this container.
 * getLayout and getContentPanel hand that same CardLayout and container to a dialog manager, so it
 * can add further cards next to "card2". Both sizes come from m_i18n for a 450 by 375 request, and
 * the minimum size is the same as the preferred size.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsWizardPanel;
import pvcs.i18n.I18nBorland;
import pvcs.suite.gui.SearchPathSelectionForm;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;

/**
 *  Builder's GUI -- Search Path Selection panel
 *  <p>
 *  <br><b>Note:</b>
 *  <br> -- CardLayout m_layout : The CardLayout manager for the dialog
 *
 */
public class VmGuiSearchPathSelectionDialog extends PvcsBasePanel
                                            implements PvcsWizardPanel
                                            , SearchPathSelectionForm
{
    /**
     * Supplies each visible string, with the English text given as the fallback, and the Dimension
     * returned by getPreferredSize.
     */
    protected I18nBorland m_i18n = new I18nBorland(this);
    /**
     * Shared by setLayout in initComponents and by getLayout. A field initializer runs before the
     * constructor body, so this is already set when initComponents installs it.
     */
    protected CardLayout  m_layout = new CardLayout();

    // Creates new form VmGuiSearchPathSelectionDialog
    public VmGuiSearchPathSelectionDialog()
    {
        // The widget fields have no initializers, so the values assigned here are not overwritten
        // after construction.
        initComponents();
    }

    /**
     * Return the Card layout of the panel
     */
    public LayoutManager getLayout()
    {
        // Returns m_layout, the same CardLayout instance installed by setLayout in
        // initComponents.
        return m_layout;
    }

    /**
     * Return the container, for dialog manager to add cards to it
     */
    public Container getContentPanel()
    {
        // Returns the panel itself. Cards that a caller adds here are managed by m_layout
        // alongside "card2".
        return (Container) this;
    }

    /**
     * This is to override the java.awt.Container.getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
        // Every size query goes through m_i18n, so callers see whatever Dimension it derives from
        // 450 by 375.
        return m_i18n.getPreferredSize(450, 375);
    }

    /**
     * This is to override the java.awt.Container.getMinimumSize()
     */
    public Dimension getMinimumSize()
    {
        // Makes the minimum equal to the preferred size, so a layout that honours minimums will
        // not shrink the panel below it.
        return getPreferredSize();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents()
    {
        pnMain = new PvcsPanel();
        lblBuildProject = new Label();
        txtBuildProject = new TextField();
        lblSearchPath = new Label();
        chSearchPath = new Choice();
        lblAvailableBuildJob = new Label();
        lblBuildJobName = new Label();
        chBuildJob = new Choice();
        txtBuildJobName = new TextField();
        pnBuildMachine = new PvcsGroupBox(m_i18n.getString("SPSD_BUILD_MACHINE", "Build Machine"));
        chBuildMachine = new Choice();
        scrollPane1 = new ScrollPane();
        lsBuildMachine = new PvcsBaseList();
        btnAdd = new Button();
        btnRemove = new Button();
        cbg = new CheckboxGroup();

        // This must come before add(pnMain, "card2"). The string constraint is only meaningful to
        // a CardLayout, which shows the first card added.
        setLayout(m_layout);

        // A new GridBagConstraints is created for every widget, so fields such as gridwidth 2 or
        // fill HORIZONTAL from one widget do not carry over to the next.
        GridBagConstraints gridBagConstraints1;


        setBackground(SystemColor.control);
        pnMain.setLayout(new GridBagLayout());

        lblBuildProject.setText(m_i18n.getString(
                                    "SPSD_MERANT_BUILD_PROJECT", "Builder Project"));
        // The grid uses column 0 for labels, with each field starting at column 1 and spanning two
        // columns. Rows 0 to 3 hold the four label/field pairs, and the machine group box sits on
        // row 4.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(lblBuildProject, gridBagConstraints1);

        // The project name is shown read-only. Only the search path, the job and the job name
        // fields below take user input.
        txtBuildProject.setEditable(false);
        txtBuildProject.setName("SPSD_BUILD_PROJECT_TEXTFIELD");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // All four fields share a weightx of 0.2, so extra width goes to the field column rather
        // than to the label column, whose weight is 0.
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(txtBuildProject, gridBagConstraints1);

        lblSearchPath.setText(m_i18n.getString(
                                  "SPSD_SEARCH_PATH_NAME", "Search Path Name"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(lblSearchPath, gridBagConstraints1);

        chSearchPath.setName("SPSD_PATH_NAME_CHOICE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(chSearchPath, gridBagConstraints1);

        lblAvailableBuildJob.setText(m_i18n.getString(
                                         "SPSD_AVAILABLE_BUILD_JOBS", "Available Build Jobs"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(lblAvailableBuildJob, gridBagConstraints1);

        chBuildJob.setName("SPSD_AVAILABLE_BUILD_JOB_CHOICE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(chBuildJob, gridBagConstraints1);

        lblBuildJobName.setText(m_i18n.getString(
                                    "SPSD_BUILD_JOB_NAME", "Build Job Name"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(lblBuildJobName, gridBagConstraints1);

        txtBuildJobName.setName("SPSD_BUILD_JOB_NAME_TEXTFIELD");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(txtBuildJobName, gridBagConstraints1);


        pnBuildMachine.setLayout(new GridBagLayout());

        // Component names are set only on the interactive widgets. The labels are left unnamed.
        chBuildMachine.setName("SPSD_BUILD_MACHINE_CHOICE");
        // No gridx or gridy is set, so both stay RELATIVE. In the empty group box the choice
        // therefore lands at row 0, column 0, spanning three columns.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        pnBuildMachine.add(chBuildMachine, gridBagConstraints1);

        lsBuildMachine.setName("SPSD_PATH_BUILD_MACHINE_LIST");
        // The list goes inside the ScrollPane, and the ScrollPane, not the list, is the grid
        // child. It spans five columns on row 1, wider than the three the choice uses.
        scrollPane1.add(lsBuildMachine);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnBuildMachine.add(scrollPane1, gridBagConstraints1);

        btnAdd.setLabel(m_i18n.getString("SPSD_ADD", "Add"));
        btnAdd.setName("SPSD_BUILD_MACHINE_ADD_BUTTON");
        gridBagConstraints1 = new GridBagConstraints();
        // Add and Remove sit side by side on row 2, in columns 0 and 1 of the group box's own
        // grid, not pnMain's.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnBuildMachine.add(btnAdd, gridBagConstraints1);

        btnRemove.setLabel(m_i18n.getString("SPSD_REMOVE", "Remove"));
        btnRemove.setName("SPSD_BUILD_MACHINE_REM_BUTTON");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnBuildMachine.add(btnRemove, gridBagConstraints1);


        // The group box spans columns 0 to 2, covering the label column and the two columns the
        // fields span above it.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5,5,5,5);
        pnMain.add(pnBuildMachine, gridBagConstraints1);


        // "card2" is the only card this class adds, so it is what CardLayout shows until a caller
        // adds and switches to another card.
        add(pnMain, "card2");

        // set the dialog contents to its preferred size
        setSize(getPreferredSize());
    }

    /**
     * Test Driver
     */
    public static void main(String args[]) {
        // The test frame is sized by pack from getPreferredSize, which gives the same size as the
        // setSize call in initComponents.
        Frame f = new Frame();
        f.add(new VmGuiSearchPathSelectionDialog());
        f.pack();
        f.show();
    }

    ///////////////////////// Select search path panel ////////////////////////
    private TextField txtBuildProject;
    private Button btnAdd;
    private Button btnRemove;
    private ScrollPane scrollPane1;


    private Choice chBuildMachine;
    private Label lblSearchPath;
    private Label lblAvailableBuildJob;
    private Label lblBuildJobName;
    private Label lblBuildProject;
    private PvcsPanel pnMain;

    private PvcsGroupBox pnBuildMachine;
    private PvcsBaseList lsBuildMachine;

    private CheckboxGroup cbg;

    private TextField txtBuildJobName;
    private Choice chSearchPath;
    private Choice chBuildJob;

}
