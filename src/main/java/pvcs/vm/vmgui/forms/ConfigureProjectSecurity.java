package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;

/**
 * PVCS VM Configure form for Security configuration.
 *
 */
public class ConfigureProjectSecurity extends PvcsPanel {
    /**
     * Each canvas wraps its text to 332 pixels; the width has to fit inside the 350-pixel panel
     * less the 8-pixel left and right insets (350 - 16 = 334).
     */
    protected MultiLineCanvas m_accessDbText = new MultiLineCanvas("", 0, 0, 332);
    protected MultiLineCanvas m_journalText  = new MultiLineCanvas("", 0, 0, 332);
    protected MultiLineCanvas m_loginText    = new MultiLineCanvas("", 0, 0, 332);
    protected MultiLineCanvas m_ldapText     = new MultiLineCanvas("", 0, 0, 332);

    protected GridBagLayout   m_layout       = new GridBagLayout();
    protected I18nBorland     m_i18n         = new I18nBorland(this);

    /**
     * Default constructor.
     */
    public ConfigureProjectSecurity() {
        super();
        try   {
            jbInit();
        }   catch(Exception e)    {
            e.printStackTrace();
        }
    }

    /**
     * This method is an override of the Panel getPreferredSize() method.  It
     * returns the value used to initially size the panel.
     *
     * @return the preferred window size
     */
    @Override
    public Dimension getPreferredSize() {
        // Same base size as the other configure forms, so the dialog's pages match; the minimum
        // size equals it.
        return m_i18n.getPreferredSize(350,280);
    }

    /**
     * This method is an override of the Panel getMinimumSize() method.  It
     * returns the value below which the panel may not be resized.  
     *
     * @return the minimum allowed size for this Panel
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /**
     * Component initialization.  This defines the entire JBuilder form.
     *
     * @exception Exception
     */
    public void jbInit() throws Exception {
        // set panel size
        this.setSize(getPreferredSize());
        this.setBackground(SystemColor.control);
        
        // set layout manager for panel
        this.setLayout(m_layout);

        m_accessDbText.setName("ACCESSDB_TEXT");
        m_accessDbText.setLabel(m_i18n.getString("SECURITY_ACCESSDB_TEXT", 
            "Select Access Control Database to change the location of the Access Control Database."));
        m_accessDbText.setForeground(SystemColor.controlText);
        m_accessDbText.setFont(PvcsSettings.getFont());
        // Must run after the label and font are set, because the height depends on both.
        m_accessDbText.calculateRequiredHeight();
        this.add(m_accessDbText, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 30));

        m_journalText.setName("JOURNAL_TEXT");
        m_journalText.setLabel(m_i18n.getString("SECURITY_JOURNAL_TEXT", 
            "Select Journal File to change the name of the journal file."));
        m_journalText.setForeground(SystemColor.controlText);
        m_journalText.setFont(PvcsSettings.getFont());
        m_journalText.calculateRequiredHeight();
        this.add(m_journalText, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 30));

        m_loginText.setName("LOGIN_TEXT");
        m_loginText.setLabel(m_i18n.getString("SECURITY_LOGIN_TEXT", 
            "Select Login Sources to change the order of selecting User ID's."));
        m_loginText.setForeground(SystemColor.controlText);
        m_loginText.setFont(PvcsSettings.getFont());
        m_loginText.calculateRequiredHeight();
        // This row and the LDAP row both have weighty 1.0, so the extra vertical space is split
        // between them rather than going to the last row alone.
        this.add(m_loginText, new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 30));

        m_ldapText.setName("LDAP_TEXT");
        m_ldapText.setLabel(m_i18n.getString("LDAP_TEXT", 
            "Select LDAP to configure server settings for LDAP authentication."));
        m_ldapText.setForeground(SystemColor.controlText);
        m_ldapText.setFont(PvcsSettings.getFont());
        m_ldapText.calculateRequiredHeight();
        this.add(m_ldapText, new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 30));
    }

    /**
     * Provided for test purposes only.
     */
    public static void main(String[] args) {
        // This panel has no owner constructor and no controls; it only shows descriptive text.
        ConfigureProjectSecurity alm = new ConfigureProjectSecurity();
        Frame frm = new Frame();
        
        frm.add(alm);
        frm.pack();
        frm.setVisible(true);
    }
}
