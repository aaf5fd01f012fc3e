package pvcs.vm.vmgui.forms;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.SystemColor;

import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsWizardPanel;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * General Wizard panel to switch panels for the Copy Project Wizard.
 */
public class CopyProjectWizardGeneral extends PvcsPanel implements PvcsWizardPanel {
    protected PvcsBasePanel m_blankPanel	= new PvcsBasePanel();
    protected PvcsBasePanel m_contentPanel	= new PvcsBasePanel();
    protected CardLayout m_layout			= new CardLayout();
    protected I18nBorland m_i18n 			= new I18nBorland(this);

    /**
     * Constructs the panel
     */
    public CopyProjectWizardGeneral() {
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
		// Minimum equals this localized preferred size, so the wizard never lays out smaller than
		// 600 by 320.
		return m_i18n.getPreferredSize(600, 320);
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
    public void jbInit() throws Exception {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);

        // Card layout shows one child at a time; callers add wizard pages to this panel and switch
        // between them.
        this.setLayout(m_layout);
        
    }

    /**
     * Return the layout for the panel
     * @return the layout for the panel
     */
    public LayoutManager getLayout() {
		// Returns the card layout field directly so callers can flip pages with it.
		return m_layout;
    }

     /**
     * Get the object which should hold the panels to be switched
     * @return this panel
     */
    public Container getContentPanel() {
		// The panel itself is the card container, so pages added through this call are managed by
		// the card layout.
		return this;
    }


    /**
     * Constructs a frame to place the panels and displays them.  Used for testing.
     * @param args the command line arguments.
     */
    public static void main(String[] args) {
        CopyProjectWizardGeneral panel = new CopyProjectWizardGeneral();
        Frame frame = new Frame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }



}
