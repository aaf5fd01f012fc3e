/*
 * Builds the archive branching page of the project configuration dialog: three text fields for the
 * base, branch and default version, and a checkbox to warn before locking for a branch. Each
 * constructor calls jbInit, which lays the controls out in a two-column grid and hooks listeners
 * that report edits to the owner dialog through setModified. jbInit then locks the controls the
 * project may not change. The owner, when present, is the only source of write rights, disallow
 * settings and the modified flag; without it the helpers answer read-only and allowed, and
 * setModified does nothing. The text-field listeners use per-field flags to swallow the first
 * change events.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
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

public class ConfigureProjectArchiveBranching extends PvcsPanel
{
    protected Label         m_baseLabel     = new Label();

    protected TextField     m_baseEdit      = new TextField();

    protected Label         m_branchLabel   = new Label();

    protected TextField     m_branchEdit    = new TextField();

    protected Label         m_defaultLabel  = new Label();

    protected TextField     m_defaultEdit   = new TextField();

    protected Checkbox      m_branchWarn    = new Checkbox();

    /**
     * Per-field gates for the text listeners. The plain flag lets changes mark the dialog
     * modified. The Unix flag records that one event has already been skipped, so on UNIX the
     * plain flag turns on one event later. Once set, neither flag is cleared.
     */
    private boolean         m_baseInit = false,
                            m_branchInit = false,
                            m_defaultInit = false,
                            m_baseInitUnix = false,
                            m_branchInitUnix = false,
                            m_defaultInitUnix = false;

    protected GridBagLayout m_layout        = new GridBagLayout();

    protected I18nBorland   m_i18n          = new I18nBorland(this);

    //  Pointer to the owner may / may not have been set.  Don't assume it is OK
    //  to use.

    private VmGuiConfigureProjectDialog m_dialogOwner = null;

    /**
     * Builds the panel with no owner dialog, as main does; isReadOnly then answers true, so every
     * control ends up disabled or non-editable. Any exception from jbInit is printed and
     * swallowed, which can leave a partly built panel.
     */
    public ConfigureProjectArchiveBranching()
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

    public ConfigureProjectArchiveBranching(VmGuiConfigureProjectDialog atDialogOwner)
    {
        //  Call the super class constructor passing in the owner
        //  dialog.  We'll use this reference to modify and set the
        //  modified flag and to determine user rights.

        super(atDialogOwner);
        // Must be stored before jbInit runs, because jbInit ends by calling isReadOnly and
        // isDisallowed, which read this field; with the field still null they would treat the
        // project as read-only.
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
        // The size comes from the i18n helper, given a 350 by 280 base.
        return m_i18n.getPreferredSize(350, 280);
    }

    public Dimension getMinimumSize()
    {
        // Minimum equals preferred, so the layout will not squeeze the page below its preferred
        // size.
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        this.setSize(getPreferredSize());
        this.setBackground(SystemColor.control);
        this.setLayout(m_layout);

        //
        //  Base Version Label
        //
        m_baseLabel.setName("BASE_VERSION_LABEL");
        m_baseLabel.setText(m_i18n.getString("BASE_VERSION","Base Version:"));

        // Column 0 holds the labels at their natural width (weight 0). Column 1 holds the edit
        // fields with weightx 1.0 and horizontal fill, so they take all spare width. Rows 0 to 2
        // are the three version fields.
        GridBagConstraints2 gbc = new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 0, 4, 4), 0, 0);

        this.add(m_baseLabel, gbc);

        //
        //  Base Version Edit Field
        //
        m_baseEdit.setName("BASE_VERSION_EDIT");

        gbc = new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(8, 4, 4, 0), 0, 0);

        this.add(m_baseEdit, gbc);

        m_baseEdit.addTextListener(
            new TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    // Trace for this field: off UNIX, event 1 only sets m_baseInit and every event
                    // from 2 on marks the dialog modified. On UNIX, event 1 sets m_baseInitUnix,
                    // event 2 sets m_baseInit, and every event from 3 on marks the dialog
                    // modified.
                    if (m_baseInit)
                    {
                        setModified(true);
                    }

                    //  On UNIX one more change event is skipped before
                    //  changes start to mark the dialog as modified.

                    if (m_baseInitUnix || WhichOS.isUnix() == false)
                    {
                        m_baseInit = true;
                    }

                    m_baseInitUnix = true;
                }
            });

        //
        //  Branch Version Label
        //
        m_branchLabel.setName("BRANCH_VERSION_LABEL");
        m_branchLabel.setText(m_i18n.getString("BRANCH_VERSION","Branch Version:"));

        gbc = new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(4, 0, 4, 4), 0, 0);

        this.add(m_branchLabel, gbc);

        //
        //  Branch Version Edit Field
        //
        m_branchEdit.setName("BRANCH_VERSION_EDIT");

        gbc = new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(4, 4, 4, 0), 0, 0);

        this.add(m_branchEdit, gbc);

        m_branchEdit.addTextListener(
            new TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    // Same gating as the base field, but with its own pair of flags, so events
                    // skipped on one field do not affect the others.
                    if (m_branchInit)
                    {
                        setModified(true);
                    }

                    //  On UNIX one more change event is skipped before
                    //  changes start to mark the dialog as modified.

                    if (m_branchInitUnix || WhichOS.isUnix() == false)
                    {
                        m_branchInit = true;
                    }

                    m_branchInitUnix = true;
                }
            });


        //
        //  Default Version Label
        //
        m_defaultLabel.setName("DEFAULT_VERSION_LABEL");
        m_defaultLabel.setText(m_i18n.getString("DEFAULT_VERSION","Default Version:"));

        gbc = new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(4, 0, 4, 4), 0, 0);

        this.add(m_defaultLabel, gbc);

        //
        //  Default Version Edit Field
        //
        m_defaultEdit.setName("DEFAULT_VERSION_EDIT");

        gbc = new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(4, 4, 4, 0), 0, 0);

        this.add(m_defaultEdit, gbc);

        m_defaultEdit.addTextListener(
            new TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    // Same gating again, using the default-version flags.
                    if (m_defaultInit)
                    {
                        setModified(true);
                    }

                    //  On UNIX one more change event is skipped before
                    //  changes start to mark the dialog as modified.

                    if (m_defaultInitUnix || WhichOS.isUnix() == false)
                    {
                        m_defaultInit = true;
                    }

                    m_defaultInitUnix = true;
                }
            });

        //
        //  Warn if Locking For Branching Option
        //

        m_branchWarn.setName("BRANCH_WARNING_CB");
        m_branchWarn.setLabel(m_i18n.getString("BRANCH_WARNING","Warn before locking for branch"));
        // Checked by default. The state is set before the item listener is attached, so this
        // initial state does not reach setModified.
        m_branchWarn.setState(true);

        // Spans both columns in row 3. Its weighty of 1.0 takes all spare height, so the rows
        // above stay packed at the top.
        gbc = new GridBagConstraints2(0, 3, 2, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 0, 4, 0), 0, 0);

        this.add(m_branchWarn, gbc);

        m_branchWarn.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // Unlike the text fields, every state change here marks the dialog modified,
                    // with no skipped events.
                    setModified(true);
                }
            });

        //  Disable controls if the disallow menus are - and make read-only
        //  if the project file is read-only.

        if (isReadOnly() || isDisallowed(ConfigItemType.BASEVERS))
        {
            // Labels are greyed out, while the text fields are made non-editable rather than
            // disabled. Each field has its own disallow item, but a read-only project locks all of
            // them.
            m_baseLabel.setEnabled(false);
            m_baseEdit.setEditable(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.BRANCHVERS))
        {
            m_branchLabel.setEnabled(false);
            m_branchEdit.setEditable(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.DEFVERS))
        {
            m_defaultLabel.setEnabled(false);
            m_defaultEdit.setEditable(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.BRANCHWARN))
        {
            // The checkbox has no editable state, so it is disabled outright.
            m_branchWarn.setEnabled(false);
        }
    }

    //  A disallow check needs to be done on each control during the
    //  initialization - however the primary mechanism that disables all of the
    //  groups should be in jbInit.

    private boolean isReadOnly()
    {
        // Starts locked, so with no owner the project counts as read-only. With an owner, write
        // rights come from the owner's configure-project object.
        boolean lock = true;

        if (m_dialogOwner != null)
        {
            lock = !m_dialogOwner.getConfigureProject().canWrite();
        }

        return(lock);
    }

    private boolean isDisallowed(int disallowMenuNum)
    {
        // Starts unlocked, so with no owner nothing is disallowed; isReadOnly already locks every
        // control in that case.
        boolean lock = false;

        if (m_dialogOwner != null)
        {
            lock = m_dialogOwner.isDisallowed(disallowMenuNum);
        }

        return(lock);
    }

    private void setModified(boolean modified)
    {
        // Without an owner, edits are not reported anywhere.
        if (m_dialogOwner != null)
        {
            m_dialogOwner.setModified(modified);
        }
    }

    //  Test
    public static void main(String[] args)
    {
        // Manual test: the panel has no owner, so it shows read-only controls.
        ConfigureProjectArchiveBranching pan = new ConfigureProjectArchiveBranching();
        Frame f = new Frame();
        f.add(pan);
        f.pack();
        f.setVisible(true);
    }

}
