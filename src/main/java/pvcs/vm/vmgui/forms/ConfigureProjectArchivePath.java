/*
 * Builds the archive path page of the project configuration dialog: a multi-line text area for the
 * archive path and a titled group box with two search-option checkboxes. jbInit, called from each
 * constructor, lays these out in one column and attaches listeners that mark the owner dialog
 * modified. It then locks any control whose configuration item is disallowed, or all of them if
 * the project is read-only. A missing owner makes the panel read-only and turns setModified into a
 * no-op.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18nBorland;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class ConfigureProjectArchivePath extends PvcsPanel     
{
    protected Label         m_archivePathLabel                  = new Label();

    protected TextArea      m_archivePathEdit                   = new TextArea("", 8, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);

    protected PvcsGroupBox  m_searchOptions                     = new PvcsGroupBox();

    protected Checkbox      m_ignoreWorkfilePath                = new Checkbox();

    protected Checkbox      m_stopAfterFirstMatch               = new Checkbox();

    /**
     * Gate for the text-area listener. It stays false until the first change event, which is
     * swallowed; unlike the branching page, there is no extra step on UNIX.
     */
    private boolean         m_archivePathInit = false;

    protected GridBagLayout m_layout                            = new GridBagLayout();

    protected I18nBorland   m_i18n                              = new I18nBorland(this);

    //  Pointer to the owner may / may not have been set.  Don't assume it is OK
    //  to use.

    private VmGuiConfigureProjectDialog m_dialogOwner = null;

    public ConfigureProjectArchivePath()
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

    public ConfigureProjectArchivePath(VmGuiConfigureProjectDialog atDialogOwner)
    {
        //  Call the super class constructor passing in the owner
        //  dialog.  We'll use this reference to modify and set the
        //  modified flag and to determine user rights.

        super(atDialogOwner);
        // Stored before jbInit, so its final read-only and disallow checks see the owner.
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
        //  Archive Path Label
        //
        m_archivePathLabel.setName("ARCHIVE_PATH_LABEL");
        m_archivePathLabel.setText(m_i18n.getString("ARCHIVE_PATH","Path:"));

        // Single column: the label in row 0 and the text area in row 1, filling the width.
        GridBagConstraints2 gbc = new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 0, 4, 0), 0, 0);

        this.add(m_archivePathLabel, gbc);

        //
        //  Archive Path Text Area Control
        //
        m_archivePathEdit.setName("ARCHIVE_PATH_EDIT");

        gbc = new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(0, 0, 4, 0), 0, 0);

        this.add(m_archivePathEdit, gbc);

        m_archivePathEdit.addTextListener(
            new TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    // Trace: event 1 only sets m_archivePathInit, and event 2 and every later
                    // event mark the dialog modified. The flag is never cleared.
                    if (m_archivePathInit)
                    {
                        setModified(true);
                    }

                    m_archivePathInit = true;
                }
            });

        //
        //  Search Options Group Box
        //
        m_searchOptions.setName("SEARCH_OPTIONS_GB");
        m_searchOptions.setTitle(m_i18n.getString("ARCHIVE_PATH_SEARCH_OPTIONS"," Search Options "));
        // The group box shares the panel's m_layout object.
        m_searchOptions.setLayout(m_layout);

        //
        //  Ignore Workfile Path Option
        //

        m_ignoreWorkfilePath.setName("IGNORE_WORKFILE_PATH_CB");
        // Neither checkbox is given a state, so both start unchecked, the AWT default.
        m_ignoreWorkfilePath.setLabel(m_i18n.getString("IGNORE_WORKFILE_PATH", "Ignore workfile path when searching for archives"));

        gbc = new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(8, 8, 4, 8), 0, 0);

        m_searchOptions.add(m_ignoreWorkfilePath, gbc);

        m_ignoreWorkfilePath.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // Every state change marks the dialog modified; no events are skipped.
                    setModified(true);
                }
            });

        //
        //  Stop After First Match (Wildcard Search) Option
        //

        m_stopAfterFirstMatch.setName("STOP_AFTER_FIRST_MATCH_CB");
        m_stopAfterFirstMatch.setLabel(m_i18n.getString("STOP_AFTER_FIRST_MATCH",
                                                        "Stop wildcard search after first archive directory"));

        // The second checkbox takes the box's spare height through its weighty of 1.0, keeping
        // both options at the top.
        gbc = new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(0, 8, 8, 8), 0, 0);

        m_searchOptions.add(m_stopAfterFirstMatch, gbc);

        m_stopAfterFirstMatch.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    setModified(true);
                }
            });

        //
        //  Add the Search Options Group Box to the Main Panel
        //
        gbc = new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(8, 0, 8, 0), 0, 0);

        // Placed in row 3. No component uses row 2, so that row gets no height and the box sits
        // directly under the text area. Its weighty of 1.0 takes the panel's spare height.
        this.add(m_searchOptions, gbc);

        //  Disable controls if the disallow menus are - and make read-only
        //  if the project file is read-only.

        if (isReadOnly() || isDisallowed(ConfigItemType.VCSDIR))
        {
            // The label is greyed out and the text area made non-editable, so the path text stays
            // visible.
            m_archivePathLabel.setEnabled(false);
            m_archivePathEdit.setEditable(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.IGNOREPATH))
        {
            m_ignoreWorkfilePath.setEnabled(false);
        }

        if (isReadOnly() || isDisallowed(ConfigItemType.FIRSTMATCH))
        {
            m_stopAfterFirstMatch.setEnabled(false);
        }
    }

    //  A disallow check needs to be done on each control during the
    //  initialization - however the primary mechanism that disables all of the
    //  groups should be in jbInit.

    private boolean isReadOnly()
    {
        // With no owner the project counts as read-only, so every control gets locked.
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
        // Does nothing when there is no owner.
        if (m_dialogOwner != null)
        {
            m_dialogOwner.setModified(modified);
        }
    }

    //  Test
    public static void main(String[] args)
    {
        // Manual test with no owner, so the page shows locked controls.
        ConfigureProjectArchivePath pan = new ConfigureProjectArchivePath();
        Frame f = new Frame();
        f.add(pan);
        f.pack();
        f.setVisible(true);
    }

}
