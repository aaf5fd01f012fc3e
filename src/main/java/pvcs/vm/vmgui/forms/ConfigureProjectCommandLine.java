/*
 * Builds the command-line tab of the project configuration dialog as three group boxes: output
 * checkboxes, editor and temporary-file paths with browse buttons, and the message-file suffix
 * with a delete option. jbInit creates the controls and lays them out. It attaches listeners that
 * forward user changes to the owning VmGuiConfigureProjectDialog through setModified, then
 * disables controls whose configuration key is disallowed or whose file cannot be written. The
 * owner must be assigned before jbInit runs, because isReadOnly and isDisallowed read it. Without
 * an owner the panel counts as read-only and reports no changes.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pvcs.gui.FileBrowser;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

/**
 * The command-line properties view
 */
public class ConfigureProjectCommandLine extends PvcsPanel {
    protected PvcsGroupBox m_commandLineOutput = new PvcsGroupBox();
    protected Checkbox m_signonMessages = new Checkbox();
    protected Checkbox m_detailedMessages = new Checkbox();
    protected PvcsGroupBox m_commandLineEditor = new PvcsGroupBox();
    protected Label m_editorPathLabel = new Label();
    protected TextField m_editorPathEdit = new TextField();
    protected Button m_editorPathBrowse = new Button();
    protected Label m_tempFilePathLabel = new Label();
    protected TextField m_tempFilePathEdit = new TextField();
    protected Button m_tempFilePathBrowse = new Button();
    protected PvcsGroupBox m_messageFiles = new PvcsGroupBox();
    protected Label m_suffixLabel = new Label();
    protected TextField m_suffixEdit = new TextField();
    protected Checkbox m_delete = new Checkbox();
    /**
     * Gates for the three text listeners: a field reports a change only once its Init flag is
     * true. Off Unix the first text event sets Init, so the second event is the first reported. On
     * Unix the first event only sets InitUnix and the second sets Init, so reporting starts with
     * the third event.
     */
    private boolean m_editorPathInit = false;
    private boolean m_tempFileInit = false;
    private boolean m_suffixInit = false;
    private boolean m_editorPathInitUnix = false;
    private boolean m_tempFileInitUnix = false;
    private boolean m_suffixInitUnix = false;

    /**
     * One GridBagLayout instance serves this panel and all three group boxes; GridBagLayout keeps
     * constraints per component, so sharing it between containers is workable.
     */
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);
    /**
     * Stays null when the no-argument constructor is used, which turns isReadOnly to true and
     * makes setModified a no-op.
     */
    private VmGuiConfigureProjectDialog m_dialogOwner = null;

    /**
     * Used by main for standalone display; any exception from jbInit is only printed, leaving the
     * panel partly built.
     */
    public ConfigureProjectCommandLine() {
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
    public ConfigureProjectCommandLine(VmGuiConfigureProjectDialog owner) {
        super(owner);
        // Must be set before jbInit, whose enable checks query the owner; field initializers have
        // already run after super(owner), so this assignment is not overwritten.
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
        // The base size 350 by 288 is handed to the i18n helper, which returns the dimension
        // actually used.
        return (m_i18n.getPreferredSize(350,288));
    }

    public Dimension getMinimumSize() {
        // Minimum equals preferred, so the layout never shrinks this panel below its preferred
        // size.
        return (getPreferredSize());
    }

    /**
     * Builds the controls in three steps: the output box at row 0, the editor box at row 1 and the
     * message-file box at row 2. It then runs the enable checks, which must come after all
     * controls exist.
     */
    public void jbInit() throws Exception {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_commandLineOutput.setName("COMMAND_LINE_OUTPUT_GB");
        m_commandLineOutput.setTitle(m_i18n.getString("COMMAND_LINE_OUTPUT", " Command Line Output "));
        m_commandLineOutput.setLayout(m_layout);
        m_signonMessages.setName("SIGNON_MESSAGES_CB");
        m_signonMessages.setLabel(m_i18n.getString("DISPLAY_SIGN_ON_MESSAGES", "Display sign on messages"));
        // Both output checkboxes start checked; their states are set before the item listeners are
        // attached.
        m_signonMessages.setState(true);
        m_commandLineOutput.add(m_signonMessages, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8, 8, 4, 8), 0, 0));
        m_signonMessages.addItemListener(
             new ItemListener() {
                 public void itemStateChanged(ItemEvent e) {
                     setModified(true);
                 }
             });
        m_detailedMessages.setName("DETAILED_MESSAGES_CB");
        m_detailedMessages.setLabel(m_i18n.getString("DISPLAY_DETAILED_MESSAGES", "Display detailed messages"));
        m_detailedMessages.setState(true);
        // Weighty 1.0 on the second row gives this box's extra vertical space to that row, keeping
        // the first checkbox at the top.
        m_commandLineOutput.add(m_detailedMessages, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 8, 8, 8), 0, 0));
        m_detailedMessages.addItemListener(
             new ItemListener() {
                 public void itemStateChanged(ItemEvent e) {
                     setModified(true);
                 }
             });
        this.add(m_commandLineOutput, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
        m_commandLineEditor.setName("COMMAND_LINE_EDITOR_GB");
        m_commandLineEditor.setTitle(m_i18n.getString("COMMAND_LINE_EDITOR", " Command Line Editor "));
        m_commandLineEditor.setLayout(m_layout);
        m_editorPathLabel.setName("EDITOR_PATH_LABEL");
        m_editorPathLabel.setText(m_i18n.getString("EDITOR", "Editor:"));
        m_commandLineEditor.add(m_editorPathLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8, 8, 4, 0), 0, 0));
        m_editorPathEdit.setName("EDITOR_PATH_EDIT");
        m_commandLineEditor.add(m_editorPathEdit, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(8, 8, 4, 0), 0, 0));
        m_editorPathEdit.addTextListener(
             new TextListener()  {
                 public void textValueChanged(TextEvent e) {
                     // Reports only after the gate opens. For example, on Windows the first event
                     // sets m_editorPathInit and the second marks the dialog modified; on Unix
                     // events one and two only set the flags.
                     if (m_editorPathInit) {
                         setModified(true);
                     }
                     if (m_editorPathInitUnix || !WhichOS.isUnix()) {
                         m_editorPathInit = true;
                     }
                     m_editorPathInitUnix = true;
                 }
             });
        m_editorPathBrowse.setName("EDITOR_PATH_BROWSE");
        m_editorPathBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
        m_commandLineEditor.add(m_editorPathBrowse, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8, 8, 4, 8), 0, 0));
        m_editorPathBrowse.addActionListener(
             new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
					 // Splits the current text into parent directory and leaf name so the file
					 // browser starts at the currently entered path.
					 String fullPath = m_editorPathEdit.getText().trim();
					 String dirPath = (fullPath == null) ? null : MixedFilePath.getParent(fullPath);
					 String name = (fullPath == null) ? null : MixedFilePath.getLeaf(fullPath);
					 String startFile = FileBrowser.fullPathBrowse(
						 I18n.getStr(this, "SELECT_COMMAND_LINE_EDITOR", "Select Command Line Editor")
						 , dirPath, name, null, m_editorPathEdit, null, true, false);
                     // Only a non-null result replaces the text; setText also fires the text
                     // listener, and setModified is called directly in case that gate is still
                     // closed.
                     if (startFile != null) {
                         m_editorPathEdit.setText(startFile);
                         setModified(true);
                     }
                 }
             });
        m_tempFilePathLabel.setName("TEMP_FILE_PATH_LABEL");
        m_tempFilePathLabel.setText(m_i18n.getString("TEMPORARY_FILE", "Temporary File:"));
        m_commandLineEditor.add(m_tempFilePathLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 8, 8, 0), 0, 0));
        m_tempFilePathEdit.setName("TEMP_FILE_PATH_EDIT");
        m_commandLineEditor.add(m_tempFilePathEdit, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(4, 8, 8, 0), 0, 0));
        m_tempFilePathEdit.addTextListener(
             new TextListener()  {
                 public void textValueChanged(TextEvent e) {
                     if (m_tempFileInit) {
                         setModified(true);
                     }
                     if (m_tempFileInitUnix || !WhichOS.isUnix()) {
                         m_tempFileInit = true;
                     }
                     m_tempFileInitUnix = true;
                 }
             });
        m_tempFilePathBrowse.setName("TEMP_FILE_PATH_BROWSE");
        m_tempFilePathBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
        m_commandLineEditor.add(m_tempFilePathBrowse, new GridBagConstraints2(2, 1, 1, 1, 0.0, 1.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 8, 8, 8), 0, 0));
        m_tempFilePathBrowse.addActionListener(
             new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
					 String fullPath = m_tempFilePathEdit.getText().trim();
					 String dirPath = (fullPath == null) ? null : MixedFilePath.getParent(fullPath);
					 String name = (fullPath == null) ? null : MixedFilePath.getLeaf(fullPath);
					 // Unlike the editor browse call, the edit field is not passed here and the
					 // trailing flags differ.
					 String startFile = FileBrowser.fullPathBrowse(
						 I18n.getStr(this, "SELECT_COMMAND_LINE_EDITOR_TEMP_FILE", "Select Command Line Editor Temporary File")
						 , dirPath, name, null, null, false, false);
                     if (startFile != null) {
                         m_tempFilePathEdit.setText(startFile);
                         setModified(true);
                     }
                 }
             });
        this.add(m_commandLineEditor, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
        m_messageFiles.setName("MESSAGE_FILES_GB");
        m_messageFiles.setTitle(m_i18n.getString("MESSAGE_FILES", " Message Files "));
        m_messageFiles.setLayout(m_layout);
        m_suffixLabel.setName("MESSAGE_SUFFIX_LABEL");
        m_suffixLabel.setText(m_i18n.getString("MESSAGE_SUFFIX", "Message File Suffix:"));
        m_messageFiles.add(m_suffixLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 8, 4, 0), 0, 0));
        m_suffixEdit.setName("MESSAGE_SUFFIX_EDIT");
        // The default suffix is set before the text listener is attached, so it passes no event
        // through the gate.
        m_suffixEdit.setText("??@___");
        // Spans two columns with a 40-pixel right inset, so the field stops short of the panel's
        // right edge.
        m_messageFiles.add(m_suffixEdit, new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(4, 8, 4, 40), 0, 0));
        m_suffixEdit.addTextListener(
             new TextListener()  {
                 public void textValueChanged(TextEvent e) {
                     if (m_suffixInit) {
                         setModified(true);
                     }
                     // Same gating as the editor path: first event off Unix, second on Unix, opens
                     // the gate without marking the dialog modified.
                     if (m_suffixInitUnix || !WhichOS.isUnix()) {
                        m_suffixInit = true;
                     }
                     m_suffixInitUnix = true;
                 }
             });
        m_delete.setName("DELETE_MESSAGE_FILE_CB");
        m_delete.setLabel(m_i18n.getString("DELETE_MESSAGE_FILE_AFTER_USE", "Delete message file after use"));
        m_messageFiles.add(m_delete, new GridBagConstraints2(0, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 8, 8, 8), 0, 0));
        m_delete.addItemListener(
             new ItemListener() {
                 public void itemStateChanged(ItemEvent e) {
                     setModified(true);
                 }
             });
        this.add(m_messageFiles, new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0
                , GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(8, 0, 8, 0), 0, 0));
        // Disable these components if the assigned RES_INI file is read-only or the key is disallowed
        if (isReadOnly() || isDisallowed(ConfigItemType.SIGNON)) {
            m_signonMessages.setEnabled(false);
        }
        if (isReadOnly() || isDisallowed(ConfigItemType.QUIET)) {
            m_detailedMessages.setEnabled(false);
        }
        // One key, VCSEDIT, controls both the editor path row and the temp file row.
        if (isReadOnly() || isDisallowed(ConfigItemType.VCSEDIT)) {
            m_editorPathLabel.setEnabled(false);
            // Path fields are made non-editable but stay enabled, while the suffix field below is
            // both disabled and non-editable.
            m_editorPathEdit.setEditable(false);
            m_editorPathBrowse.setEnabled(false);
            m_tempFilePathLabel.setEnabled(false);
            m_tempFilePathEdit.setEditable(false);
            m_tempFilePathBrowse.setEnabled(false);
        }
        if (isReadOnly() || isDisallowed(ConfigItemType.MSGSUF)) {
            m_suffixLabel.setEnabled(false);
            m_suffixEdit.setEnabled(false);
            m_suffixEdit.setEditable(false);
        }
        if (isReadOnly() || isDisallowed(ConfigItemType.DELMSGFILE)) {
            m_delete.setEnabled(false);
        }
    }

    /**
     * Return true if the RES_INI file is read-only
     * @return true if the RES_INI file is read-only
     */
    private boolean isReadOnly() {
        // Defaults to true, so with no owner every guarded control is disabled.
        boolean readOnly = true;
        if (m_dialogOwner != null) {
            // Read-only means the owner's configure-project object reports that it cannot write.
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
        // Defaults to false with no owner; read-only alone then decides the enable state.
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
        // Without an owner, change notifications are dropped.
        if (m_dialogOwner != null) {
            m_dialogOwner.setModified(modified);
        }
    }

    // for testing
    static public void main(String [] args) {
        // Uses the no-argument constructor, so isReadOnly returns true and the frame shows every
        // guarded control disabled.
        ConfigureProjectCommandLine dialog = new ConfigureProjectCommandLine();
        Frame frame = new Frame();
        frame.add(dialog);
        frame.pack();
        frame.setVisible(true);
    }
}
