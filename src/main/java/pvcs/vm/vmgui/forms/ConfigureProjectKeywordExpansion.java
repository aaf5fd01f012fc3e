package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18nBorland;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

/**
 * Panel for the keyword expansion page of the project configuration dialog: the path separator
 * used in expanded keywords and whether expanding keywords updates the workfile time stamp.
 * The dialog fills and reads the controls by name; item 0 of the choice stands for '/', item 1
 * for '\', and each label holds its character so the dialog can find the stored one.
 */
public class ConfigureProjectKeywordExpansion extends PvcsPanel
{
    protected Label         m_pathSeparatorLabel  = new Label();

    protected Choice        m_pathSeparatorChoice = new Choice();

    protected Checkbox      m_updateTimestamp     = new Checkbox();

    protected GridBagLayout m_layout              = new GridBagLayout();

    protected I18nBorland   m_i18n                = new I18nBorland(this);

    //  Pointer to the owner may / may not have been set.  Don't assume it is OK
    //  to use.

    private VmGuiConfigureProjectDialog m_dialogOwner = null;

    /**
     * Without an owner the panel is read-only. This form is used by main for a standalone view.
     */
    public ConfigureProjectKeywordExpansion()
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

    public ConfigureProjectKeywordExpansion(VmGuiConfigureProjectDialog atDialogOwner)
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
        //  Path Separator Label
        //
        m_pathSeparatorLabel.setName("PATH_SEPARATOR_LABEL");
        m_pathSeparatorLabel.setText(m_i18n.getString("PATH_SEPARATOR", "Path Separator:"));

        this.add(m_pathSeparatorLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                             GridBagConstraints2.WEST, GridBagConstraints2.NONE,
                             new Insets(8, 0, 4, 4), 0, 0));

        //
        //  Path Separator Choice
        //
        m_pathSeparatorChoice.setName("PATH_SEPARATOR_CHOICE");
        m_pathSeparatorChoice.add(m_i18n.getString("FORWARD_SLASH", "Forward slash ( / )"));
        m_pathSeparatorChoice.add(m_i18n.getString("BACKSLASH", "Backslash ( \\ )"));

        this.add(m_pathSeparatorChoice, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.WEST, GridBagConstraints2.NONE,
                             new Insets(8, 4, 4, 0), 0, 0));

        m_pathSeparatorChoice.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setModified(true);
                }
            });

        //
        //  Update Time Stamp Option
        //
        m_updateTimestamp.setName("UPDATE_TIMESTAMP_CB");
        m_updateTimestamp.setLabel(m_i18n.getString("UPDATE_TIMESTAMP",
                             "Update workfile time stamp when expanding keywords"));

        // This row spans both columns and takes all extra vertical weight, which pushes the rows
        // to the top of the panel.
        this.add(m_updateTimestamp, new GridBagConstraints2(0, 1, 2, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 0, 4, 0), 0, 0));

        m_updateTimestamp.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setModified(true);
                }
            });

        //  Disable controls if the disallow menus are - and when the project file is read-only.

        if (isReadOnly() || isDisallowed(ConfigItemType.PATHSEP))
        {
            m_pathSeparatorLabel.setEnabled(false);
            m_pathSeparatorChoice.setEnabled(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.EXPKEYWORDS_TOUCH))
        {
            m_updateTimestamp.setEnabled(false);
        }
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

    //  Test
    public static void main(String[] args)
    {
        ConfigureProjectKeywordExpansion pan = new ConfigureProjectKeywordExpansion();
        Frame f = new Frame();
        f.add(pan);
        f.pack();
        f.setVisible(true);
    }
}
