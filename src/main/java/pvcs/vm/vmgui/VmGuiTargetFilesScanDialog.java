/*
 * Builds a fixed, display-only panel that shows progress while target files are scanned: a bold
 * heading, a read-only project name field, and a group box holding a read-only count of files
 * scanned. The constructor lays everything out once through initComponents on a GridBagLayout, and
 * the panel implements TargetFileScanForm. Label text and the preferred size both come from
 * m_i18n. The field initializer creates m_i18n before the constructor body runs, so initComponents
 * can already use it.
 */
package pvcs.vm.vmgui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.WindowEvent;

import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.suite.gui.TargetFileScanForm;
import pvcs.util.PvcsBasePanel;


public class VmGuiTargetFilesScanDialog
extends PvcsBasePanel
implements TargetFileScanForm
{





/////////////////////////////////////////////////////////////////////////////
//    ===================================================================
//    Data members
//
//    ===================================================================
/////////////////////////////////////////////////////////////////////////////

	private Label label2;
	private Label label1;
	/**
	 * textField11 shows the files-scanned value inside panel1, and textField1 shows the project
	 * name on row 1 of the outer grid.
	 */
	private TextField textField11;
	private Panel panel1;
	private Label label11;
	private TextField textField1;


  public VmGuiTargetFilesScanDialog()
  {
     // Every component is created and placed here, and nothing else in this class adds or replaces
     // one.
     initComponents();
  }

	private void initComponents()
	{
		label1 = new Label();
		label2 = new Label();
		textField1 = new TextField();
		panel1 = new PvcsGroupBox();
		label11 = new Label();
		textField11 = new TextField();

		// The outer grid has three rows: the heading at row 0 spanning three columns, the project
		// label and field on row 1, and the group box on row 2 spanning all three columns.
		setLayout(new GridBagLayout());
		setBackground(SystemColor.control);
		// Style value 1 is Font.BOLD, so the heading renders in bold 12-point Dialog.
		label1.setFont(new Font("Dialog", 1, 12));
		label1.setText(m_i18n.getString("SCANNING_FOR_MERANT_BUILD_FILES", "Scanning for ChangeMan Builder target files:"));
		GridBagConstraints constraintsLabel1 = new GridBagConstraints();
		constraintsLabel1.gridwidth = 3;
		constraintsLabel1.insets = new Insets(5,5,5,5);
		constraintsLabel1.anchor = GridBagConstraints.WEST;
		add(label1, constraintsLabel1);
		label2.setText(m_i18n.getString("PROJECT", "Project:"));
		GridBagConstraints constraintsLabel2 = new GridBagConstraints();
		constraintsLabel2.gridx = 0;
		constraintsLabel2.gridy = 1;
		constraintsLabel2.insets = new java.awt.Insets(5,5,5,5);
		constraintsLabel2.anchor = GridBagConstraints.WEST;
		add(label2, constraintsLabel2);
		// The field is neither editable nor enabled, so it only shows text set by code and cannot
		// be typed into or focused.
		textField1.setEditable(false);
		textField1.setEnabled(false);
		// setName gives the component a fixed name that a lookup by getName can match.
		textField1.setName("TFSD_PROJECT_NAME_TEXTFIELD");
		GridBagConstraints constraintsTextField1 = new GridBagConstraints();
		constraintsTextField1.gridx = 1;
		constraintsTextField1.gridy = 1;
		constraintsTextField1.gridwidth = 2;
		constraintsTextField1.fill = GridBagConstraints.HORIZONTAL;
		constraintsTextField1.insets = new Insets(5,5,5,5);
		constraintsTextField1.anchor = GridBagConstraints.WEST;
		// A nonzero weightx lets this column range take extra horizontal space when the panel is
		// wider than needed, while the weight-0 label keeps its preferred width.
		constraintsTextField1.weightx = 0.2;
		add(textField1, constraintsTextField1);
		// The group box gets its own grid. label11 and textField11 keep relative placement, so
		// they sit side by side on one row in the order they are added.
		panel1.setLayout(new GridBagLayout());
		label11.setText(m_i18n.getString("FILES_SCANNED", "Files scanned:"));
		GridBagConstraints constraintsLabel11 = new GridBagConstraints();
		constraintsLabel11.anchor = GridBagConstraints.WEST;
		panel1.add(label11, constraintsLabel11);
		textField11.setEditable(false);
		textField11.setEnabled(false);
		textField11.setName("TFSD_FILES_SCANNED_TEXTFILED");
		GridBagConstraints constraintsTextField11 = new GridBagConstraints();
		constraintsTextField11.gridwidth = 2;
		constraintsTextField11.fill = GridBagConstraints.HORIZONTAL;
		constraintsTextField11.insets = new Insets(5,5,5,5);
		constraintsTextField11.anchor = GridBagConstraints.WEST;
		constraintsTextField11.weightx = 0.2;
		panel1.add(textField11, constraintsTextField11);
		GridBagConstraints constraintsPanel1 = new GridBagConstraints();
		constraintsPanel1.gridx = 0;
		constraintsPanel1.gridy = 2;
		constraintsPanel1.gridwidth = 3;
		// fill BOTH lets the group box grow in both directions to fill its row-2 cell.
		constraintsPanel1.fill = GridBagConstraints.BOTH;
		constraintsPanel1.insets = new Insets(5,5,5,5);
		constraintsPanel1.anchor = GridBagConstraints.WEST;
		constraintsPanel1.weightx = 0.2;
		add(panel1, constraintsPanel1);
        
        setSize(getPreferredSize());     
	}


    private void closeDialog(WindowEvent evt)
    {
        setVisible(false);
    }

   public Dimension getPreferredSize()
   {      
      // The base size of 300 by 150 goes to m_i18n. The Dimension it returns serves as the
      // preferred size and, through getMinimumSize, as the minimum size too.
      return m_i18n.getPreferredSize(300,150);
   }
   
   public Dimension getMinimumSize()
   {
      // Because minimum equals preferred, a layout manager that honours minimum sizes will not
      // shrink the panel below it.
      return getPreferredSize();
   }
   
    protected I18nBorland m_i18n = new I18nBorland(this);

}
