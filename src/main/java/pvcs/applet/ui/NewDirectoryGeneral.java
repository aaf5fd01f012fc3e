/*
 * Builds a fixed-size panel with a label and one text field where the user types a new folder's
 * name.
 */
package pvcs.applet.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.applet.i18n.I18n;
import pvcs.applet.uibase.GridBagConstraints2;
import pvcs.util.PvcsBasePanel;

/**
 * This class is the general form used for getting a folder name from the user.
 */
public class NewDirectoryGeneral extends PvcsBasePanel
{
    protected Label m_LTEXT0 = new Label();
    protected TextField m_NAME_EDIT = new TextField();

    protected GridBagLayout m_layout = new GridBagLayout();

    public NewDirectoryGeneral()
    {
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public Dimension getPreferredSize()
    {
	return new Dimension( 350, 30 );
    }
            
    /**
     * Returns the preferred size, so the panel asks for 350 by 30 pixels in both cases.
     */
    public Dimension getMinimumSize()
    {
	return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
	setSize( getPreferredSize() );
	setBackground( SystemColor.control );
	setLayout( m_layout );

        m_LTEXT0.setText( I18n.getStr( this, "NEW_FOLDER", " New Folder:") );
	add( m_LTEXT0, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
						new Insets(4, 4, 0, 0), 0, 0 ) );
	// The dialog looks this field up by the name NAME_EDIT, so the name must match that constant.
	m_NAME_EDIT.setName("NAME_EDIT");
	// The field sits in column 1, spans two columns and takes all the extra width through its 1.0
	// weight. The label keeps its natural size.
	add( m_NAME_EDIT, new GridBagConstraints2( 1, 0, 2, 1, 1.0, 0.0,
						   GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
						   new Insets(4, 4, 0, 4), 0, 0 ) );
    }
    
    /**
     * Main test panel.
     */
    static public void main( String[] args )
    {
	// Shows the panel on its own in a frame for manual testing.
	NewDirectoryGeneral panel = new NewDirectoryGeneral();
	Frame frame = new Frame();
	frame.add(panel);
	frame.pack();
	frame.setVisible(true);
    }
}
