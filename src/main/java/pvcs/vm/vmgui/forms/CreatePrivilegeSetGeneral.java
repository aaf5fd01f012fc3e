package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.PrivilegeTreeControlPanel;

/**
 * Privilege Set Control for entering the privilege set name, its privileges
 * and the promotion group restriction
 */
public class CreatePrivilegeSetGeneral extends PvcsBasePanel {
	protected PvcsBasePanel m_NAME_PANEL 						= new PvcsBasePanel();
	protected Label m_NAME_LABEL 								= new Label();
	/**
	 * A width of 20 columns sets the preferred width, since the enclosing panel's default layout
	 * does not stretch it.
	 */
	protected TextField m_PRIVILEGE_SET_NAME_EDIT 				= new TextField( 20 );
	protected PrivilegeTreeControlPanel m_PRIVILEGE_SET_TREE_PANEL = new PrivilegeTreeControlPanel();
	protected PvcsBasePanel m_RESTRICT_BY_PANEL 				= new PvcsBasePanel();
	protected Label m_RESTRICT_BY_LABEL 						= new Label();
	protected TextField m_RESTRICT_BY_EDIT 						= new TextField( 20 );
	protected Button m_PROMOTION_GROUP_BROWSE 					= new Button();
	
	protected GridBagLayout gridBagLayout 						= new GridBagLayout();
	protected I18nBorland m_i18n 								= new I18nBorland(this);

	/**
	 * Constructs the panel
	 */
	public CreatePrivilegeSetGeneral() {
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
		return m_i18n.getPreferredSize(400, 400);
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
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout( gridBagLayout );

		// Name Panel - Label and Edit box
		m_NAME_PANEL.setName("PRIVILEGE_SET_NAME_PANEL");
		// The name row has zero weight and no fill, so it keeps its natural size at the top left.
		add( m_NAME_PANEL, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0 
								,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
		m_NAME_LABEL.setText( m_i18n.getString("NAME", "Name:") );
		// Label and edit box sit side by side in this inner panel's default layout rather than in
		// the outer grid.
		m_NAME_PANEL.add( m_NAME_LABEL );
		m_PRIVILEGE_SET_NAME_EDIT.setName("PRIVILEGE_SET_NAME_EDIT");
		m_NAME_PANEL.add( m_PRIVILEGE_SET_NAME_EDIT );
				
		// Access Privilege Set List - Tree
		m_PRIVILEGE_SET_TREE_PANEL.setName("PRIVILEGE_SET_PANEL");
		// The tree spans three columns with weight 1.0 on both axes, so it takes nearly all
		// resized space.
		this.add(m_PRIVILEGE_SET_TREE_PANEL, new GridBagConstraints2(0, 1, 3, 1, 1.0, 1.0, 
									GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 0, 0), 0, 0));
		
		// Restrict By Panel - Label, edit box and button
		m_RESTRICT_BY_PANEL.setName("RESTRICT_BY_PANEL");
		// The restrict row sits below the tree and keeps its natural size; the tree above absorbs
		// the growth.
		this.add(m_RESTRICT_BY_PANEL, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0 
					 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 4, 0), 0, 0));
		m_RESTRICT_BY_LABEL.setText( m_i18n.getString("RESTRICT_BY", "Restrict by promotion group:") );
		m_RESTRICT_BY_PANEL.add( m_RESTRICT_BY_LABEL );
		m_RESTRICT_BY_EDIT.setName("RESTRICT_BY_EDIT");
		m_RESTRICT_BY_PANEL.add( m_RESTRICT_BY_EDIT );
		// The "..." default is the localizable browse button label.
		m_PROMOTION_GROUP_BROWSE.setLabel( m_i18n.getString("PROMOTION_GROUP_BROWSE", "...") );
		m_PROMOTION_GROUP_BROWSE.setName("PROMOTION_GROUP_BROWSE");
		m_RESTRICT_BY_PANEL.add( m_PROMOTION_GROUP_BROWSE );
	} // jbInit

	/**
	 * Constructs a frame to place the panel and displays it.  Used for testing.
	 * @param args the command line arguments.
	 */
	public static void main(String[] args) {
		CreatePrivilegeSetGeneral panel = new CreatePrivilegeSetGeneral();
		Frame frame = new Frame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}

}
