/*
 * Form panel holding one empty content panel named CONTENT_VIEW inside a framed ILayoutContainer
 * that fills the whole form. ProjectChooserDialog finds the content panel by that name and puts
 * its tree view into it.
 */
package pvcs.applet.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.applet.uibase.AppletImages;
import pvcs.applet.uibase.GridBagConstraints2;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;

/**
 * The general form panel.
 */
public class ProjectGeneral extends PvcsBasePanel implements ProjectGeneralForm
{
    protected GridBagLayout m_layout = new GridBagLayout();
    protected ILayoutContainer m_viewContainer;
    protected PvcsBasePanel m_contentView = new PvcsBasePanel();

    /**
     * Both bitmaps are loaded once, at class initialization, and shared by every instance.
     */
    protected static Bitmap c_parentDirectoryImage =
	AppletImages.getBitmap("parentfolder.gif");

    protected static Bitmap c_newDirectoryImage =
	AppletImages.getBitmap("newfolder.gif");

    public ProjectGeneral()
    {
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public Dimension getPreferredSize()
    {
	return new Dimension( 400, 300 );
    }
            
    /**
     * Returns the preferred size, so the form asks for 400 by 300 pixels in both cases.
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

	// This name must match ProjectGeneralForm.CONTENT_VIEW, because the dialog uses that name to
	// find the panel.
	m_contentView.setName(CONTENT_VIEW);
	m_viewContainer = new ILayoutContainer();
	ILayout layout = new ILayout(m_viewContainer);
        layout.setFrameWidth( 2 );
        layout.setSpacing(4);
	layout.setColumnWidth(0, 100, 1);
	// The content panel gets a lowered frame border. The container around it uses a 2-pixel frame
	// width and 4-pixel spacing.
	layout.add(0, 0, 100, 1, m_contentView,
		   IndiusBorder.loweredFrame());

	// Weights of 1.0 in both directions with BOTH fill let the container take all of the form's
	// space.
	add(m_viewContainer,
	    new GridBagConstraints2( 0, 0, 0, 0, 1.0, 1.0,
				     GridBagConstraints2.NORTH, GridBagConstraints2.BOTH,
				     new Insets(4, 4, 0, 0), 0, 0 ) );
    }

    /**
     * Main test panel.
     */
    static public void main( String[] args )
    {
	FileGeneral panel = new FileGeneral();
	Frame frame = new Frame();
	frame.add(panel);
	frame.pack();
	frame.setVisible(true);
    }
}
