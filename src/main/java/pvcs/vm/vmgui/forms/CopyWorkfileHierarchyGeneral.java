/*
 * Builds an AWT wizard panel for choosing how copied projects are organised. A block of
 * explanatory text sits above a titled group box that holds two radio-style choices, existing
 * project structure or workfile hierarchy. Each choice is followed by indented option checkboxes.
 * jbInit, which the constructor runs once, creates and places every control with GridBagLayout.
 * The selection state lives in the checkbox fields and m_copy_cbg, and item events from the
 * recursive checkbox are forwarded to m_recursive_cb_itemStateChanged.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.CopyWorkfileHierarchyGeneralForm;

/**
 * Wizard Control for settings project structure options
 */
public class CopyWorkfileHierarchyGeneral extends PvcsBasePanel implements CopyWorkfileHierarchyGeneralForm {

	
    /**
     * Titled box holding both structure choices and the three indented checkboxes beneath them.
     */
    protected PvcsGroupBox m_infoPanel 						= new PvcsGroupBox();
    protected Checkbox m_projectStructure_rb 			= new Checkbox();
    protected Checkbox m_workfileHierarchy_rb 			= new Checkbox();
    /**
     * Only the two structure options join this group; the three other checkboxes toggle
     * independently of it and of each other.
     */
    protected CheckboxGroup m_copy_cbg 					= new CheckboxGroup();
    protected Checkbox m_copyProjectArchivesCheckbox 	= new Checkbox();    
    
    protected GridBagLayout m_layout 					= new GridBagLayout();
    protected I18nBorland m_i18n 						= new I18nBorland(this);
    protected MultiLineCanvas m_msgText;

    /**
     * Package-private, unlike the protected fields above, so subclasses outside this package
     * cannot reach these two checkboxes.
     */
    Checkbox m_migrateSccFrontpageCheckbox = new Checkbox();
    Checkbox m_recursive_cb = new Checkbox();

    /**
     * Constructs the panel
     */
    public CopyWorkfileHierarchyGeneral() {
        // Exceptions from jbInit are printed and swallowed, so construction always completes,
        // possibly with a partly built panel.
        try {
			jbInit();
        }
        catch(Exception e) {
			e.printStackTrace();
        }
    }

    /**
     * Get the requested size of the of the panel
     * @return requested size of the of the panel
     */
    public Dimension getPreferredSize(){
			// The base request of 420 by 200 goes through the i18n helper; getMinimumSize returns
			// the same value.
			return m_i18n.getPreferredSize(420, 200);
    }

    /**
     * Get the minimum size of the panel
     * @return minimum size of the panel
     */
    public Dimension getMinimumSize() {
		return getPreferredSize();
    }

    /**
     * Initializes the form
     * @exception java.lang.Exception if form fails to initialize
     */
    public void jbInit() throws Exception  {
        setSize(420, 200);
        setBackground(SystemColor.control);

        setLayout(m_layout);

        String string = m_i18n.getString("STRUCTURE_INFO_WORKFILE","You can choose to organize the copied projects based on the existing structure of your 5.3/6.0 projects, or you can choose to base the new structure on the workfile hierarchy.");
        // Wraps the text to the preferred width; the font is set before calculateRequiredHeight so
        // the height it computes uses that font.
        m_msgText = new MultiLineCanvas( string, 0, 5, getPreferredSize().width);
        m_msgText.setBackground(SystemColor.control);
        m_msgText.setForeground(SystemColor.controlText);
        m_msgText.setFont(PvcsSettings.getFont());
        m_msgText.calculateRequiredHeight();

        m_migrateSccFrontpageCheckbox.setName("MIGRATE_SCC_FRONTPAGE_CB");
        m_migrateSccFrontpageCheckbox.setLabel( m_i18n.getString("MIGRATE_SCC_OR_FPAGE_PROJECT", "Migrate SCC Project"));

        m_recursive_cb.setLabel( m_i18n.getString("COPY_ALL_ITEMS_IN_FOLDERS", "Copy all items in folders"));
        // An anonymous listener forwards every state change of the recursive checkbox to
        // m_recursive_cb_itemStateChanged.
        m_recursive_cb.addItemListener(
        		new ItemListener() {
				    public void itemStateChanged(ItemEvent e) {
				        m_recursive_cb_itemStateChanged(e);
				    }
        		}
        );
        m_recursive_cb.setName("RECURSIVE_CB");
        
        this.add(m_msgText, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 5));

        m_infoPanel.setLayout( m_layout );
        m_infoPanel.setTitle( m_i18n.getString("COPY_53_60", "Organize New Project Structure") );
        this.add(m_infoPanel, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

        m_projectStructure_rb.setLabel(m_i18n.getString("PROJECT_HIERARCHY","Based on existing 5.3/6.0 project structure"));
        m_projectStructure_rb.setName("PROJECTSTRUCTURE_RB");
        m_projectStructure_rb.setCheckboxGroup(m_copy_cbg);

        // Rows inside the box are 0 project structure, 1 recursive, 2 archives, 3 workfile
        // hierarchy and 4 migrate; the components are added out of that order, but their gridy
        // values fix where each one appears.
        m_infoPanel.add(m_projectStructure_rb, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));

        m_copyProjectArchivesCheckbox.setLabel(m_i18n.getString("COPY_PROJECT_ARCHIVES_CB", "Include archives that are not in folders"));
        m_copyProjectArchivesCheckbox.setName("COPY_PROJECT_ARCHIVES_CB");
        


        m_workfileHierarchy_rb.setLabel(m_i18n.getString("PROJECT_WORKFILE_HIERARCHY","Based on existing 5.3/6.0 workfile hierarchy"));
        m_workfileHierarchy_rb.setName("WORKFILEHIERARCHY_RB");
        m_workfileHierarchy_rb.setCheckboxGroup(m_copy_cbg);
        m_infoPanel.add(m_workfileHierarchy_rb, new GridBagConstraints2(0, 3, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));

        // The left inset of 32, against 4 for the options, indents this checkbox under the
        // workfile-hierarchy option above it, and it spans two columns.
        m_infoPanel.add( m_migrateSccFrontpageCheckbox, new GridBagConstraints2(0, 4, 2, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 32, 4, 0), 0, 0));
        // The archives and recursive checkboxes use the same 32 indent and sit in rows 2 and 1,
        // under the project-structure option in row 0.
        m_infoPanel.add(m_copyProjectArchivesCheckbox, new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 32, 0, 0), 0, 0));
        m_infoPanel.add(m_recursive_cb,  new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 32, 0, 0), 0, 0));

        
        
        // The spacer goes in outer row 3, leaving row 2 empty; its weighty of 1.0 takes up the
        // spare height so the text and the group box stay at the top.
        this.add(new Label(), new GridBagConstraints2(0, 3, 1, 1, 0.0, 1.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


    }

    /**
     * Constructs a frame to place the panel and displays it.  Used for testing.
     * @param args the command line arguments.
     */
    public static void main(String[] args) {
        // Standalone preview: pack sizes the frame from the panel's preferred size.
        CopyWorkfileHierarchyGeneral panel = new CopyWorkfileHierarchyGeneral();
        Frame frame = new Frame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
    /**
     * Called by the listener set up in jbInit for each state change of m_recursive_cb; it is
     * package-private, so only classes in this package can override it.
     */
    void m_recursive_cb_itemStateChanged(ItemEvent e) {
    }
}
