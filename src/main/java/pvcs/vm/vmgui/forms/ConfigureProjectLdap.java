package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18nBorland;
import pvcs.util.WhichOS;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

/**
 * Panel for the LDAP configuration page of the project configuration dialog: SSL, anonymous or
 * DN/password binding, base user context, user naming attribute, referrals and the connection
 * timeout. The dialog fills the controls by name from the LDAP information it loads and reads
 * them back when the configuration is saved or the connection is tested.
 */
public class ConfigureProjectLdap extends PvcsPanel
{
    protected Checkbox      m_sslCheck          = new Checkbox();

    protected Checkbox      m_bindCheck         = new Checkbox();

    protected Label         m_dnLabel           = new Label();

    protected TextField     m_dnEdit            = new TextField();

    protected Label         m_passwdLabel       = new Label();

    protected TextField     m_passwdEdit        = new TextField();

    protected Label         m_baseCntxLabel     = new Label();

    protected TextField     m_baseCntxEdit      = new TextField();

    protected Label         m_userAttrLabel     = new Label();

    /**
     * The dialog selects the stored attribute by name; a name that is not in the list is added
     * first, so a stored value is shown and saved back unchanged.
     */
    protected Choice        m_userAttrChoice    = new Choice()
    {
        public synchronized void select(String str)
        {
            boolean found = false;

            for (int i = 0; !found && i < getItemCount(); i++)
                found = getItem(i).equals(str);

            if (!found && str != null)
                add(str);

            super.select(str);
        }
    };

    protected Checkbox      m_followReferrals   = new Checkbox();

    protected Label         m_timeoutLabel      = new Label();

    protected TextField     m_timeoutEdit       = new TextField(6);

    protected GridBagLayout m_layout            = new GridBagLayout();

    protected I18nBorland   m_i18n              = new I18nBorland(this);

    //  Pointer to the owner may / may not have been set.  Don't assume it is OK
    //  to use.

    private VmGuiConfigureProjectDialog m_dialogOwner = null;

    /**
     * Without an owner the panel is read-only. This form is used by main for a standalone view.
     */
    public ConfigureProjectLdap()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public ConfigureProjectLdap(VmGuiConfigureProjectDialog atDialogOwner)
    {
        super(atDialogOwner);
        m_dialogOwner = atDialogOwner;

        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        return m_i18n.getPreferredSize(350, 280);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        this.setSize(getPreferredSize());
        this.setBackground(SystemColor.control);
        this.setLayout(m_layout);

        //
        //  Use SSL
        //
        m_sslCheck.setName("LDAP_SSL_CB");
        m_sslCheck.setLabel(m_i18n.getString("LDAP_SSL", "Use secure sockets (SSL)"));
        this.add(m_sslCheck, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 0, 4, 0), 0, 0));
        m_sslCheck.addItemListener(new ModifiedItemListener());

        //
        //  Bind anonymously: the user DN and password are used only when it is off.
        //
        m_bindCheck.setName("LDAP_BIND_CB");
        m_bindCheck.setLabel(m_i18n.getString("LDAP_BIND", "Bind anonymously"));
        this.add(m_bindCheck, new GridBagConstraints2(0, 1, 2, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(4, 0, 4, 0), 0, 0));
        m_bindCheck.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setBindControls(!m_bindCheck.getState());
                    setModified(true);
                }
            });

        //
        //  User DN
        //
        m_dnLabel.setName("LDAP_DN_LABEL");
        m_dnLabel.setText(m_i18n.getString("LDAP_DN", "User DN:"));
        addLabel(m_dnLabel, 2);
        m_dnEdit.setName("LDAP_DN_EDIT");
        addEdit(m_dnEdit, 2);

        //
        //  Password
        //
        m_passwdLabel.setName("LDAP_PASSWD_LABEL");
        m_passwdLabel.setText(m_i18n.getString("LDAP_PASSWD", "Password:"));
        addLabel(m_passwdLabel, 3);
        m_passwdEdit.setName("LDAP_PASSWD_EDIT");
        m_passwdEdit.setEchoChar('*');
        addEdit(m_passwdEdit, 3);

        //
        //  Base user context
        //
        m_baseCntxLabel.setName("LDAP_BASECNTX_LABEL");
        m_baseCntxLabel.setText(m_i18n.getString("LDAP_BASECNTX", "Base User Context:"));
        addLabel(m_baseCntxLabel, 4);
        m_baseCntxEdit.setName("LDAP_BASECNTX_EDIT");
        addEdit(m_baseCntxEdit, 4);

        //
        //  User naming attribute
        //
        m_userAttrLabel.setName("LDAP_USERATTR_LABEL");
        m_userAttrLabel.setText(m_i18n.getString("LDAP_USERATTR", "User Naming Attribute:"));
        addLabel(m_userAttrLabel, 5);
        m_userAttrChoice.setName("LDAP_USERATTR_COMBO");
        m_userAttrChoice.add(VmGuiConfigureProjectDialog.none);
        m_userAttrChoice.add("cn");
        m_userAttrChoice.add("uid");
        m_userAttrChoice.add("sAMAccountName");
        m_userAttrChoice.add("userPrincipalName");
        this.add(m_userAttrChoice, new GridBagConstraints2(1, 5, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.WEST, GridBagConstraints2.NONE,
                             new Insets(4, 4, 4, 0), 0, 0));
        m_userAttrChoice.addItemListener(new ModifiedItemListener());

        //
        //  Follow referrals
        //
        m_followReferrals.setName("LDAP_FOLLOW_REFERRALS");
        m_followReferrals.setLabel(m_i18n.getString("LDAP_FOLLOW_REFERRALS", "Follow referrals"));
        this.add(m_followReferrals, new GridBagConstraints2(0, 6, 2, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 0, 4, 0), 0, 0));
        m_followReferrals.addItemListener(new ModifiedItemListener());

        //
        //  Connection timeout in seconds. This row takes the extra vertical weight, which pushes
        //  the rows to the top of the panel.
        //
        m_timeoutLabel.setName("LDAP_CONN_TIMEOUT_LABEL");
        m_timeoutLabel.setText(m_i18n.getString("LDAP_CONN_TIMEOUT", "Connection Timeout (seconds):"));
        this.add(m_timeoutLabel, new GridBagConstraints2(0, 7, 1, 1, 0.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(4, 0, 4, 4), 0, 0));
        m_timeoutEdit.setName("LDAP_CONN_TIMEOUT_EDIT");
        this.add(m_timeoutEdit, new GridBagConstraints2(1, 7, 1, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(4, 4, 4, 0), 0, 0));
        m_timeoutEdit.addTextListener(new ModifiedTextListener());

        //  Disable controls if the disallow menus are - and make read-only
        //  if the project file is read-only.

        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPAUTHTYPE))
        {
            m_sslCheck.setEnabled(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPDISTNAME) || isDisallowed(ConfigItemType.LDAPPASSWORD))
        {
            m_bindCheck.setEnabled(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPDISTNAME))
        {
            m_dnEdit.setEditable(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPPASSWORD))
        {
            m_passwdEdit.setEditable(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPBASECNTX))
        {
            m_baseCntxLabel.setEnabled(false);
            m_baseCntxEdit.setEditable(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPUSERATTR))
        {
            m_userAttrLabel.setEnabled(false);
            m_userAttrChoice.setEnabled(false);
        }

        if (isReadOnly())
        {
            m_followReferrals.setEnabled(false);
            m_timeoutLabel.setEnabled(false);
            m_timeoutEdit.setEditable(false);
        }
    }

    private void addLabel(Label label, int row)
    {
        this.add(label, new GridBagConstraints2(0, row, 1, 1, 0.0, 0.0,
                             GridBagConstraints2.WEST, GridBagConstraints2.NONE,
                             new Insets(4, 0, 4, 4), 0, 0));
    }

    private void addEdit(TextField edit, int row)
    {
        this.add(edit, new GridBagConstraints2(1, row, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(4, 4, 4, 0), 0, 0));
        edit.addTextListener(new ModifiedTextListener());
    }

    /**
     * The user DN and password count only for a bind that is not anonymous.
     */
    private void setBindControls(boolean enable)
    {
        m_dnLabel.setEnabled(enable);
        m_dnEdit.setEnabled(enable);
        m_passwdLabel.setEnabled(enable);
        m_passwdEdit.setEnabled(enable);
    }

    private boolean isReadOnly()
    {
        boolean lock = true;

        if (m_dialogOwner != null)
        {
            lock = !m_dialogOwner.getConfigureProject().canWrite();
        }

        return(lock);
    }

    private boolean isDisallowed(int disallowMenuNum)
    {
        boolean lock = false;

        if (m_dialogOwner != null)
        {
            lock = m_dialogOwner.isDisallowed(disallowMenuNum);
        }

        return(lock);
    }

    private void setModified(boolean modified)
    {
        if (m_dialogOwner != null)
        {
            m_dialogOwner.setModified(modified);
        }
    }

    private class ModifiedItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            setModified(true);
        }
    }

    /**
     * The first change event of a field comes from the dialog loading the stored value, not from
     * the user, so it does not mark the dialog modified; on UNIX one more event is skipped.
     */
    private class ModifiedTextListener implements TextListener
    {
        private boolean m_init = false;

        private boolean m_initUnix = false;

        public void textValueChanged(TextEvent e)
        {
            if (m_init)
            {
                setModified(true);
            }

            if (m_initUnix || WhichOS.isUnix() == false)
            {
                m_init = true;
            }

            m_initUnix = true;
        }
    }

    //  Test
    public static void main(String[] args)
    {
        ConfigureProjectLdap pan = new ConfigureProjectLdap();
        Frame f = new Frame();
        f.add(pan);
        f.pack();
        f.setVisible(true);
    }
}
