package pvcs.vm.vmgui.forms;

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

/**
 * Group Control for entering the group name
 */
public class CreateGroupGeneral extends PvcsBasePanel {
	protected Label m_GROUP_NAME_LABEL 					= new Label();
	protected TextField m_GROUP_NAME_EDIT 				= new TextField();

	protected GridBagLayout m_layout 						= new GridBagLayout();
	protected I18nBorland m_i18n 							= new I18nBorland(this);

	/**
	 * Constructs the panel
	 */
	public CreateGroupGeneral() {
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
		// Minimum equals preferred, so the dialog is never narrower than the localized 290 by 50.
		return m_i18n.getPreferredSize(290, 50);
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
		setLayout( m_layout );

		m_GROUP_NAME_LABEL.setText( m_i18n.getString("GROUP_NAME", "Access list group name:") );
		// The label has zero weight, so all extra width goes to the edit box beside it.
		this.add(m_GROUP_NAME_LABEL, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
					 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));

		m_GROUP_NAME_EDIT.setName("GROUP_NAME_EDIT");
		// Weight 1.0 on both axes lets the edit box take spare space; horizontal fill stretches
		// only its width.
		this.add(m_GROUP_NAME_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0
					 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));
	} // jbInit

	/**
	 * Constructs a frame to place the panel and displays it.  Used for testing.
	 * @param args the command line arguments.
	 */
	public static void main(String[] args) {
		CreateGroupGeneral panel = new CreateGroupGeneral();
		Frame frame = new Frame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}

}
