/*
 * Builds the archive locking page of the project configuration dialog: two radio-button groups
 * choosing whether one or more than one lock is allowed per revision and per user, and a checkbox
 * for removing the lock on an unchanged revision. jbInit, called from each constructor, places
 * each radio pair inside a titled group box and stacks the two boxes and the checkbox in one
 * column. It wires every button so that any state change marks the owner dialog modified. It then
 * disables controls when the project is read-only or the matching configuration item is
 * disallowed. Owner access goes through three guarded helpers, which treat a missing owner as
 * read-only.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18nBorland;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class ConfigureProjectArchiveLocking extends PvcsPanel
{
    protected PvcsGroupBox  m_perRevision           = new PvcsGroupBox();

    /**
     * Makes m_oneRevision and m_multiRevision mutually exclusive, so only one of the pair can be
     * selected at a time.
     */
    protected CheckboxGroup m_perRevisionButtons    = new CheckboxGroup();

    protected Checkbox      m_oneRevision           = new Checkbox();

    protected Checkbox      m_multiRevision         = new Checkbox();

    protected PvcsGroupBox  m_perUser               = new PvcsGroupBox();

    /**
     * A separate group from the per-revision one, so each group box keeps its own selection.
     */
    protected CheckboxGroup m_perUserButtons        = new CheckboxGroup();

    protected Checkbox      m_oneUser               = new Checkbox();

    protected Checkbox      m_multiUser             = new Checkbox();

    protected Checkbox      m_removeLock            = new Checkbox();

    protected GridBagLayout m_layout                = new GridBagLayout();

    protected I18nBorland   m_i18n                  = new I18nBorland(this);

    /**
     * Optional owner, set only by the one-argument constructor before jbInit reads it.
     */
    private VmGuiConfigureProjectDialog     m_dialogOwner = null;

    public ConfigureProjectArchiveLocking()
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

    public ConfigureProjectArchiveLocking(VmGuiConfigureProjectDialog atDialogOwner)
    {
        //  Call the super class constructor passing in the owner
        //  dialog.  We'll use this reference to modify and set the
        //  modified flag and to determine user rights.

        super(atDialogOwner);
        // Assigned before jbInit, because jbInit's final read-only and disallow checks read this
        // field.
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
        //  Lock Access Groupbox and children
        //

        // Locks Access - Per Revision

        m_perRevision.setName("PER_REVISION_GB");
        m_perRevision.setTitle(m_i18n.getString("LOCKS_PER_REVISION"," Locks Allowed On Each Revision "));
        // The group box reuses the panel's own m_layout object, so any change to that layout
        // object affects the panel and both group boxes.
        m_perRevision.setLayout(m_layout);

        m_oneRevision.setName("ONE_REVISION_RB");
        m_oneRevision.setLabel(m_i18n.getString("ONE","One"));
        m_oneRevision.setCheckboxGroup(m_perRevisionButtons);
        // One starts selected, so the group opens with a selection.
        m_oneRevision.setState(true);

        GridBagConstraints2 gbc = new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 8, 4, 8), 0, 0);

        m_perRevision.add(m_oneRevision, gbc);

        m_oneRevision.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // Any item event on a radio button marks the dialog modified; no initial
                    // events are skipped on this page.
                    setModified(true);
                }
            });

        m_multiRevision.setName("MULTI_REVISION_RB");
        m_multiRevision.setLabel(m_i18n.getString("MORE_THAN_ONE","More Than One"));
        m_multiRevision.setCheckboxGroup(m_perRevisionButtons);

        // The second button's weighty of 1.0 takes the box's spare height, keeping both buttons at
        // the top.
        gbc = new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(0, 8, 8, 8), 0, 0);

        m_perRevision.add(m_multiRevision, gbc);

        m_multiRevision.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setModified(true);
                }
            });

        //  Add the Per Revision Groupbox to the surrounding panel

        gbc = new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(8, 0, 4, 0), 0, 0);

        // Both group boxes fill horizontally in column 0: per revision in row 0, per user in row
        // 1.
        this.add(m_perRevision, gbc);

        // Locks Access - Per User
        m_perUser.setName("PER_USER_GB");
        m_perUser.setTitle(m_i18n.getString("LOCKS_PER_USER"," Locks Allowed By Each User "));
        m_perUser.setLayout(m_layout);

        m_oneUser.setName("ONE_USER_RB");
        m_oneUser.setLabel(m_i18n.getString("ONE","One"));
        m_oneUser.setCheckboxGroup(m_perUserButtons);
        m_oneUser.setState(true);

        gbc = new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 8, 4, 8), 0, 0);

        m_perUser.add(m_oneUser, gbc);

        m_oneUser.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setModified(true);
                }
            });


        m_multiUser.setName("MULTI_USER_RB");
        m_multiUser.setLabel(m_i18n.getString("MORE_THAN_ONE","More Than One"));
        m_multiUser.setCheckboxGroup(m_perUserButtons);

        gbc = new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(0, 8, 8, 8), 0, 0);

        m_perUser.add(m_multiUser, gbc);

        m_multiUser.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setModified(true);
                }
            });

        //  Add the Per User Groupbox to the surrounding panel

        gbc = new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(4, 0, 4, 0), 0, 0);

        this.add(m_perUser, gbc);

        //
        //  Remove lock if archive unchanged Option
        //

        m_removeLock.setName("REMOVE_LOCK_CB");
        m_removeLock.setLabel(m_i18n.getString("REMOVE_LOCK_ON_UNCHNAGED_REVISION", "Remove lock on unchanged revision"));
        // Checked by default, and set before its listener is attached.
        m_removeLock.setState(true);

        // Row 2. Its weighty of 1.0 gives it all spare height, so the group boxes stay at the top.
        gbc = new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(4, 0, 8, 0), 0, 0);

        this.add(m_removeLock, gbc);

        m_removeLock.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setModified(true);
                }
            });


        //  Disable controls if the disallow menus are - and make read-only
        //  if the project file is read-only.

        if (isReadOnly() || isDisallowed(ConfigItemType.MULTILOCK))
        {
            // A single disallow item covers both radio groups, so all four buttons are disabled
            // together.
            m_oneRevision.setEnabled(false);
            m_multiRevision.setEnabled(false);
            m_oneUser.setEnabled(false);
            m_multiUser.setEnabled(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.FORCEUNLOCK))
        {
            // Has its own disallow item, independent of the lock-count buttons.
            m_removeLock.setEnabled(false);
        }

    }

    //  A disallow check needs to be done on each control during the
    //  initialization - however the primary mechanism that disables all of the
    //  groups should be in jbInit.

    private boolean isReadOnly()
    {
        // With no owner the project counts as read-only, so the test harness shows every control
        // disabled.
        boolean lock = true;

        if (m_dialogOwner != null)
        {
            lock = !m_dialogOwner.getConfigureProject().canWrite();
        }

        return(lock);
    }

    private boolean isDisallowed(int disallowMenuNum)
    {
        // With no owner, nothing is disallowed.
        boolean lock = false;

        if (m_dialogOwner != null)
        {
            lock = m_dialogOwner.isDisallowed(disallowMenuNum);
        }

        return(lock);
    }

    private void setModified(boolean modified)
    {
        // Silently ignored when there is no owner.
        if (m_dialogOwner != null)
        {
            m_dialogOwner.setModified(modified);
        }
    }

    //  Test
    public static void main(String[] args)
    {
        // Manual test with no owner, so all controls appear disabled.
        ConfigureProjectArchiveLocking pan = new ConfigureProjectArchiveLocking();
        Frame f = new Frame();
        f.add(pan);
        f.pack();
        f.setVisible(true);
    }

}
