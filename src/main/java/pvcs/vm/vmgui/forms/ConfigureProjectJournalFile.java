/*
 * Builds the journal-file tab of the project configuration dialog from three radio buttons: no
 * journal, a default journal in each archive directory, and a journal with a given name. A
 * file-name field and a browse button serve the named choice. User changes are forwarded to the
 * owning VmGuiConfigureProjectDialog through setModified. Typing or browsing to a non-blank name
 * selects the named-journal button. Every control is disabled together when the configuration file
 * cannot be written or the JOURNAL key is disallowed, and always when no owner is set, as in main.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pvcs.gui.FileBrowser;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class ConfigureProjectJournalFile extends PvcsPanel {
    /**
     * Adding the three checkboxes to this group makes them behave as radio buttons, with at most
     * one selected.
     */
    protected CheckboxGroup m_journalFileButtons = new CheckboxGroup();
    protected Checkbox m_noJournal = new Checkbox();
    protected Checkbox m_defaultJournal = new Checkbox();
    protected Checkbox m_userDefinedJournal = new Checkbox();
    protected TextField m_userDefinedJournalEdit = new TextField();
    protected Button m_userDefinedJournalBrowse = new Button();
    /**
     * Gate for the name field's text listener: off Unix the first text event opens it, on Unix the
     * second, and only later events mark the dialog modified.
     */
    private boolean m_journalInit = false;
    private boolean m_journalInitUnix = false;
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);
    /**
     * Null when built by the no-argument constructor; isReadOnly then returns true and setModified
     * does nothing.
     */
    private VmGuiConfigureProjectDialog m_dialogOwner = null;

    public ConfigureProjectJournalFile() {
        try  {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor
     * @param owner the dialog owner
     */
    public ConfigureProjectJournalFile(VmGuiConfigureProjectDialog owner) {
        super(owner);
        // Assigned before jbInit because the final enable check in jbInit reads the owner.
        m_dialogOwner = owner;
        try  {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the preferred size for this component.
     *
     * @return the preferred size for this component.
     */
    public Dimension getPreferredSize() {
        // The base size 350 by 280 is scaled through the i18n helper.
        return (m_i18n.getPreferredSize(350,280));
    }


    public Dimension getMinimumSize() {
        return (getPreferredSize());
    }

    public void jbInit() throws Exception {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_noJournal.setName("NO_JOURNAL_RB");
        m_noJournal.setLabel(m_i18n.getString("NO_JOURNAL", "Do not keep a journal file"));
        m_noJournal.setCheckboxGroup(m_journalFileButtons);
        // The no-journal button starts selected; with the group, this deselects the other two.
        m_noJournal.setState(true);
        this.add(m_noJournal,  new GridBagConstraints2(0, 0, 2, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8, 0, 4, 0), 0, 0));
        m_noJournal.addItemListener(
             new ItemListener() {
                 public void itemStateChanged(ItemEvent e) {
                     setModified(true);
                 }
             });
        m_defaultJournal.setName("DEFAULT_JOURNAL_RB");
        m_defaultJournal.setLabel(m_i18n.getString("DEFAULT_JOURNAL", "Keep journal 'journal.vcs' in each archive directory"));
        m_defaultJournal.setCheckboxGroup(m_journalFileButtons);
        this.add(m_defaultJournal,  new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8, 0, 4, 0), 0, 0));
        m_defaultJournal.addItemListener(
             new ItemListener() {
                 public void itemStateChanged(ItemEvent e) {
                     setModified(true);
                 }
             });
        m_userDefinedJournal.setName("USER_DEFINED_JOURNAL_RB");
        m_userDefinedJournal.setLabel(m_i18n.getString("USER_DEFINED_JOURNAL", "Keep a journal file named:"));
        m_userDefinedJournal.setCheckboxGroup(m_journalFileButtons);
        this.add(m_userDefinedJournal,  new GridBagConstraints2(0, 2, 2, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8, 0, 4, 0), 0, 0));
        m_userDefinedJournal.addItemListener(
             new ItemListener() {
                 public void itemStateChanged(ItemEvent e) {
                     setModified(true);
                 }
             });
        m_userDefinedJournalEdit.setName("USER_DEFINED_JOURNAL_EDIT");
        // The field sits in column 0, indented 24 pixels under the radio buttons, with the browse
        // button in column 1 of the same row.
        this.add(m_userDefinedJournalEdit,  new GridBagConstraints2(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 24, 8, 0), 0, 0));
        m_userDefinedJournalEdit.addTextListener(
             new TextListener()  {
                 public void textValueChanged(TextEvent e) {
                     final TextComponent field = (TextField)e.getSource();
                     if (field != null && field.getText() != null) {
                         // Any non-blank name selects the named-journal button, so entering a name
                         // implies that choice; only whitespace leaves the selection unchanged.
                         if (field.getText().trim().length() > 0) {
                             m_userDefinedJournal.setState(true);
                         }
                         // Off Unix the first event only opens the gate and the second is
                         // reported; on Unix the first two pass silently.
                         if (m_journalInit) {
                             setModified(true);
                         }
                         if (m_journalInitUnix || !WhichOS.isUnix()) {
                            m_journalInit = true;
                         }
                         m_journalInitUnix = true;
                     }
                 }
             });
        m_userDefinedJournalBrowse.setName("USER_DEFINED_JOURNAL_BROWSE");
        m_userDefinedJournalBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
        // Weighty 1.0 on this last row absorbs extra height, keeping all rows at the top of the
        // panel.
        this.add(m_userDefinedJournalBrowse,  new GridBagConstraints2(1, 3, 1, 1, 0.0, 1.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 8, 8, 24), 0, 0));
        m_userDefinedJournalBrowse.addActionListener(
             new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
					 // The current text is split into parent directory and leaf so the browser
					 // opens at the entered path.
					 String fullPath = m_userDefinedJournalEdit.getText().trim();
					 String dirPath = (fullPath == null) ? null : MixedFilePath.getParent(fullPath);
					 String name = (fullPath == null) ? null : MixedFilePath.getLeaf(fullPath);
					 String startFile = FileBrowser.fullPathBrowse(
						 I18n.getStr(this, "SELECT_JOURNAL_FILE", "Select Journal File")
                         , dirPath, name, null, null, false, true);
                     // A non-null result becomes the field text, which through the text listener
                     // also selects the named-journal button when non-blank.
                     if (startFile != null) {
                         m_userDefinedJournalEdit.setText(startFile);
                         setModified(true);
                     }
                 }
             });
        // Disable these components if the assigned RES_INI file is read-only or the key is disallowed
        if (isReadOnly() || isDisallowed(ConfigItemType.JOURNAL)) {
            // One key governs all five controls, so they are disabled as a group.
            m_noJournal.setEnabled(false);
            m_defaultJournal.setEnabled(false);
            m_userDefinedJournal.setEnabled(false);
            m_userDefinedJournalEdit.setEditable(false);
            m_userDefinedJournalBrowse.setEnabled(false);
        }
    }

    /**
     * Return true if the RES_INI file is read-only
     * @return true if the RES_INI file is read-only
     */
    private boolean isReadOnly() {
        // Defaults to true, so without an owner all journal controls are disabled.
        boolean readOnly = true;
        if (m_dialogOwner != null) {
            readOnly = !m_dialogOwner.getConfigureProject().canWrite();
        }
        return (readOnly);
    }

    /**
     * Return true if the specified RES_INI key is disallowed
     * @param key the RES INI key to check
     * @return true if the specified RES_INI key is disallowed
     */
    private boolean isDisallowed(int key) {
        // Without an owner no key counts as disallowed.
        boolean disallowed = false;
        if (m_dialogOwner != null) {
            disallowed = m_dialogOwner.isDisallowed(key);
        }
        return (disallowed);
    }

    /**
     * Set the modified flag in the dialog viewer
     * @param modified true to set, false otherwise
     */
    private void setModified(boolean modified) {
        if (m_dialogOwner != null) {
            m_dialogOwner.setModified(modified);
        }
    }

    // for testing
    static public void main(String [] args) {
        // With no owner, the frame shows the panel with every journal control disabled.
        ConfigureProjectJournalFile dialog = new ConfigureProjectJournalFile();
        Frame frame = new Frame();
        frame.add(dialog);
        frame.pack();
        frame.setVisible(true);
    }
}
