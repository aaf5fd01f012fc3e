/*
 * Builds a panel that shows either a progress view (a current-file label above a progress bar) or
 * a message view (an information icon beside wrapped text). Both views are added to the same grid
 * cell with full fill, and the message panel starts hidden. The label and bar therefore show until
 * the message panel is made visible. jbInit runs once from the constructor, which prints and
 * swallows any exception, and main shows the panel in a Frame for preview.
 */
package pvcs.suite.gui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.ProgressBar;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

public class Progress extends PvcsBasePanel
{

    protected PvcsBasePanel m_progressPanel = new PvcsBasePanel();
    protected Label m_CURRENT_FILE_LABEL = new Label();
    protected ProgressBar m_PROGRESS_BAR = new ProgressBar();
    protected PvcsBasePanel m_messagePanel = new PvcsBasePanel();
    /**
     * These two stay null until jbInit creates them; if jbInit fails earlier, they remain null.
     */
    protected ImageField m_imageField = null;
    protected MultiLineCanvas m_messageText = null;
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    public Progress()
    {
        try
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        return m_i18n.getPreferredSize( 380, 50 );
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setSize( getPreferredSize() );
        setBackground( SystemColor.control );
        setLayout( m_layout );

        m_progressPanel.setName("PROGRESS_PANEL");
        m_progressPanel.setLayout( new GridBagLayout() );

        m_CURRENT_FILE_LABEL.setName("CURRENT_FILE_LABEL");
        // Label in row 0 and bar in row 1 with a 4-pixel gap; both stretch horizontally, and with
        // no weighty they keep their natural heights at the top.
        m_progressPanel.add( m_CURRENT_FILE_LABEL, new GridBagConstraints2( 0, 0, 1, 1, 1.0, 0.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        m_PROGRESS_BAR.setName("PROGRESS_BAR");
        m_progressPanel.add( m_PROGRESS_BAR, new GridBagConstraints2( 0, 1, 1, 1, 1.0, 0.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 4, 0, 0, 0 ), 0, 0 ) );

        add( m_progressPanel, new GridBagConstraints2( 0, 0, 1, 1, 1.0, 1.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        m_messagePanel.setName("MESSAGE_PANEL");
        m_messagePanel.setLayout( new GridBagLayout() );

        // The icon bitmap is fetched by name from ImageCache.
        m_imageField = new ImageField( 1, ImageCache.getBitmap("Information Icon.gif") );
        m_imageField.setName("IMAGE_FIELD");
        m_messagePanel.add( m_imageField, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // Passes 400 on Windows and 500 on other systems as the canvas's fourth argument; the text
        // starts empty.
        int idealWidth = WhichOS.isWindows() ? 400 : 500;
        m_messageText = new MultiLineCanvas("", 0, 0, idealWidth);
        // Background, foreground and font are set to match the panel's SystemColor.control look
        // and the settings font.
        m_messageText.setBackground( SystemColor.control );
        m_messageText.setForeground( SystemColor.controlText );
        m_messageText.setFont( PvcsSettings.getFont() );
        m_messageText.setName("MESSAGE_TEXT");
        m_messagePanel.add( m_messageText, new GridBagConstraints2( 1, 0, 1, 1, 1.0, 1.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 8, 0, 0 ), 0, 0 ) );

        // Hidden before it is added: GridBagLayout skips invisible children, so until this panel
        // is shown the progress panel alone fills cell (0,0).
        m_messagePanel.setVisible(false);
        add( m_messagePanel, new GridBagConstraints2( 0, 0, 1, 1, 1.0, 1.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    }

    public static void main( String[] args )
    {
        Progress progress = new Progress();
        Frame temp = new Frame();
        temp.add( progress );
        temp.pack();
        temp.setVisible( true );
    }
}
