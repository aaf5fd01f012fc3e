/*
 * An AWT panel for the project configuration dialog that edits the reference directory path and
 * three options tied to it: a directory per archive directory, trunk revisions only, and read-only
 * reference files. The constructors build the whole layout through jbInit, and listeners on each
 * control report edits back to the owning dialog through setModified. The text listener enables
 * the three checkboxes only while the trimmed path is non-empty, does not start with "<", the
 * project is writable and the reference directory item is allowed. Without an owner dialog, the
 * panel treats the project as read only and drops modification reports.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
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
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.WhichOS;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

/**
 * PVCS VM Configure form for Reference Directory configuration.
 *
 */
public class ConfigureProjectReferenceDirectory extends PvcsPanel {
    protected Label     m_referenceDirLabel = new Label();
    protected TextField m_referenceDirEdit = new TextField();
    protected Button    m_referenceDirBrowse = new Button();
    protected Checkbox  m_perArchiveDir = new Checkbox();
    protected Checkbox  m_trunkOnly = new Checkbox();
    protected Checkbox  m_writeProtect = new Checkbox();

    /**
     * Becomes true once the text listener has seen its first change, or its second on Unix. Until
     * then, text changes count as loading the initial value and do not mark the dialog modified.
     */
    private boolean     m_referenceDirInit = false;
    /**
     * Set by the first text event; on Unix that event alone does not arm m_referenceDirInit, so
     * one more event must pass before edits count.
     */
    private boolean     m_referenceDirInitUnix = false;

    protected GridBagLayout                m_layout = new GridBagLayout();
    protected I18nBorland                  m_i18n = new I18nBorland(this);
    
    /**
     * Stays null with the no-argument constructor, in which case isReadOnly returns true and
     * isDisallowed returns false.
     */
    private VmGuiConfigureProjectDialog    m_dialogOwner = null;

    /**
     * Default constructor.
     */
    public ConfigureProjectReferenceDirectory() {
        super();
        try   {
            // Exceptions from jbInit are printed and not rethrown, so construction still
            // completes.
            jbInit();
        }   catch(Exception e)    {
            e.printStackTrace();
        }
    }

    /**
     * Overloaded constructor for this JBuilder form, this is used by the
     * VmGuiConfigureProjectDialog class to provide access to it.
     */
    public ConfigureProjectReferenceDirectory(VmGuiConfigureProjectDialog dialogOwner) {
        // m_dialogOwner must be assigned before jbInit runs, because isReadOnly and isDisallowed
        // consult it when jbInit decides whether to disable the controls.
        super(dialogOwner);
        m_dialogOwner = dialogOwner;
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
    public Dimension getPreferredSize() {
        // The I18nBorland helper derives the size from a 350 by 280 base.
        return m_i18n.getPreferredSize(350,280);
    }

    /**
     * This method is an override of the Panel getMinimumSize() method.  It
     * returns the value below which the panel may not be resized.  
     *
     * @return the minimum allowed size for this Panel
     */
    public Dimension getMinimumSize() {
        // Reports the preferred size as the minimum, so layout managers are never told the panel
        // can shrink below it.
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

        m_referenceDirLabel.setName("REFERENCE_DIR_LABEL");
        m_referenceDirLabel.setText(m_i18n.getString("REFERENCE_DIRECTORY", "Reference Directory:"));
        // Row 0 holds the label, text field and browse button in columns 0 to 2. Only the text
        // field has horizontal weight, so it takes the extra width.
        this.add(m_referenceDirLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 4, 0), 0, 0));

        m_referenceDirEdit.setName("REFERENCE_DIR_EDIT");
        this.add(m_referenceDirEdit, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 4, 0), 0, 0));
        m_referenceDirEdit.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent te) {
                TextField tf = (TextField) te.getSource();
                if (tf != null) {
                    String text = tf.getText().trim();
                    // Example: a path of only spaces trims to empty and disables the checkboxes. A
                    // text starting with "<" also disables them, the same way the browse button
                    // ignores it. A normal path enables them only if the project is writable and
                    // REFDIR is allowed.
                    boolean b = (text.length() > 0 && !text.startsWith("<")
                        && !isReadOnly() && !isDisallowed(ConfigItemType.REFDIR));
                    m_perArchiveDir.setEnabled(b);
                    m_trunkOnly.setEnabled(b);
                    m_writeProtect.setEnabled(b);

                    // The modified check runs before the flags are updated, so the event that arms
                    // m_referenceDirInit is itself never counted. Off Unix, the first event only
                    // arms it and the second marks the dialog modified. On Unix, the first sets
                    // m_referenceDirInitUnix, the second arms it, and the third marks it modified.
                    if (m_referenceDirInit)  {
                        setModified(true);
                    }

                    if (m_referenceDirInitUnix || !WhichOS.isUnix())  {
                        m_referenceDirInit = true;
                    }
                    m_referenceDirInitUnix = true;
                }
            }
        });

        m_referenceDirBrowse.setName("REFERENCE_DIR_BROWSE");
        m_referenceDirBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
        this.add(m_referenceDirBrowse, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 4, 0), 0, 0));
        m_referenceDirBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String selected;
                String current = m_referenceDirEdit.getText().trim();
                // A value starting with "<" is not used as the starting folder, so the browser
                // opens with an empty current directory.
                if (current.startsWith("<"))
                    current = "";
                    
                String title = I18n.getStr(this, "SELECT_REFERENCE_DIRECTORY", "Select Reference Directory");

                selected = FileBrowser.directoryBrowse(title, current, 
                    (String)null, false, true);

                // A null result from the browser leaves the text untouched. A non-null one
                // replaces it, which also fires the text listener and recomputes the checkbox
                // enablement.
                if (selected != null) {
                     m_referenceDirEdit.setText(selected);
                     setModified(true);
                }
            }
        });

        m_perArchiveDir.setName("REF_DIR_PER_ARCHIVE_DIR_CB");
        m_perArchiveDir.setLabel(m_i18n.getString("PER_ARCHIVE_DIRECTORY", "Keep a reference directory for each archive directory"));
        // Starts checked and disabled; the text listener enables it once a usable path appears.
        m_perArchiveDir.setState(true);
        m_perArchiveDir.setEnabled(false);
        this.add(m_perArchiveDir, new GridBagConstraints2(0, 1, 3, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 4, 0), 0, 0));
        m_perArchiveDir.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                setModified(true);
            }
        });

        m_trunkOnly.setName("REF_DIR_TRUNK_ONLY_CB");
        m_trunkOnly.setLabel(m_i18n.getString("TRUNK_ONLY", "Reference directory for trunk revisions only"));
        m_trunkOnly.setState(true);
        m_trunkOnly.setEnabled(false);
        this.add(m_trunkOnly, new GridBagConstraints2(0, 2, 3, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 4, 0), 0, 0));
        m_trunkOnly.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                setModified(true);
            }
        });

        m_writeProtect.setName("REF_DIR_WRITE_PROTECT_CB");
        m_writeProtect.setLabel(m_i18n.getString("WRITE_PROTECT_REF_DIR_FILES", "Make reference files read only"));
        m_writeProtect.setEnabled(false);
        // Weight y of 1.0 on this last row takes all spare vertical space, keeping the rows above
        // packed at the top.
        this.add(m_writeProtect, new GridBagConstraints2(0, 3, 3, 1, 1.0, 1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
        m_writeProtect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                setModified(true);
            }
        });
        
        /* adjust components to read only, if project read only or command 
         * disallowed.
         */
        if (isReadOnly() || isDisallowed(ConfigItemType.REFDIR))   {
            // These run after the listeners are attached. The text field is made non-editable
            // rather than disabled. Because the text listener repeats the same checks, later text
            // changes cannot re-enable the checkboxes.
            m_referenceDirLabel.setEnabled(false);
            m_referenceDirEdit.setEditable(false);
            m_referenceDirBrowse.setEnabled(false);
            m_perArchiveDir.setEnabled(false);
            m_trunkOnly.setEnabled(false);
            m_writeProtect.setEnabled(false);
        }
   }

    /**
     * Gets whether the project is read only.
     *
     * @return true == read only, false == read/write
     */
    private boolean isReadOnly()   {
        // Defaults to read only when there is no owner dialog.
        boolean readOnly = true;
        if (m_dialogOwner != null)   {
            // Read only means the owner's configure project reports that it cannot be written.
            readOnly = !m_dialogOwner.getConfigureProject().canWrite();
        }
        return readOnly;
    }
    
    /**
     * Returns whether the configure project sub command is disallowed.
     *
     * @return true == disallowed, false == allowed
     */
    private boolean isDisallowed(int subCmdId)   {
        boolean disallow = false;
        if (m_dialogOwner != null)   {
            disallow = m_dialogOwner.isDisallowed(subCmdId);
        }
        return disallow;    
    }
    
    /**
     * Set dialog as dirty and ValueModified == true.
     *
     * @param modified true == dirty and changed
     */
    private void setModified(boolean modified)   {
        // Without an owner, as in main, modification reports are dropped.
        if (m_dialogOwner != null)   {
            m_dialogOwner.setModified(modified);
        }
    }

    /**
     * Provided for test purposes only.
     */
    public static void main(String[] args) {
        // Uses the no-owner constructor, so every control appears in its read-only state.
        ConfigureProjectReferenceDirectory alm = new ConfigureProjectReferenceDirectory();
        Frame frm = new Frame();
        
        frm.add(alm);
        frm.pack();
        frm.setVisible(true);
    }
}
