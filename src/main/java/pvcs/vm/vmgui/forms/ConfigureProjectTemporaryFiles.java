/*
 * Builds the temporary-files page of the project configuration dialog: two directory text fields,
 * for temporary archive copies and temporary internal files, each with a label and a browse
 * button. Text listeners and browse selections report edits to the owning dialog through
 * setModified, while per-field flags ignore each field's first text event, or first two on Unix.
 * After layout, jbInit locks each row when the project configuration cannot be written or the
 * owner disallows that item. Without an owner the page is read-only.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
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

public class ConfigureProjectTemporaryFiles extends PvcsPanel
{
	protected Label               m_archiveCopiesLabel      = new Label();
	protected TextField           m_archiveCopiesDirEdit    = new TextField();
	protected Button              m_archiveCopiesDirBrowse  = new Button();
	protected Label               m_internalFilesLabel      = new Label();
	protected TextField           m_internalFilesDirEdit    = new TextField();
	protected Button              m_internalFilesDirBrowse  = new Button();

	/**
	 * Guards for the two text listeners. A change marks the project modified only after the
	 * field's Init flag is set. On non-Unix systems the first event sets it; on Unix the InitUnix
	 * flag must already be true, so events 1 and 2 are absorbed and event 3 is the first to call
	 * setModified(true).
	 */
	private boolean m_archiveCopiesInit     = false;
	private boolean m_internalFilesInit     = false;

	private boolean m_archiveCopiesInitUnix = false;
	private boolean m_internalFilesInitUnix = false;

	protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland m_i18n     = new I18nBorland(this);

	/**
	 * Receives modified notifications and answers the read-only and disallowed queries; null with
	 * the default constructor.
	 */
	private VmGuiConfigureProjectDialog m_dialogOwner = null;

	/**
	 * Default constructor.
	 */
	public ConfigureProjectTemporaryFiles()
	{
		super();

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Constructor with dialog owner.
	 * @param dialog Configure Project Dialog.
	 */
	public ConfigureProjectTemporaryFiles(final VmGuiConfigureProjectDialog dialog)
	{
		super(dialog);
		// Assigned before jbInit so that the read-only and disallowed checks there see the owner
		// rather than locking every row.
		m_dialogOwner = dialog;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the preferred size.
	 */
        @Override
	public Dimension getPreferredSize()
	{
		return m_i18n.getPreferredSize(350, 280);
	}

	/**
	 * Returns the minimum size.
	 */
        @Override
	public Dimension getMinimumSize()
	{
		// Minimum equals preferred, so the layout never shrinks the page below it.
		return getPreferredSize();
	}

	public  void jbInit() throws Exception
	{
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        this.setLayout(m_layout);

		m_archiveCopiesLabel.setName("ARCHIVE_COPIES_LABEL");
		m_archiveCopiesLabel.setText(
			m_i18n.getString("TEMP_ARCHIVE_COPIES_DIR", "Temporary Archive Copies Directory:"));
		this.add(
			m_archiveCopiesLabel,
			new GridBagConstraints2(
				0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(8, 0, 0, 0), 0, 0));

		m_archiveCopiesDirEdit.setName("ARCHIVE_COPIES_EDIT");
		this.add(
			m_archiveCopiesDirEdit,
			new GridBagConstraints2(
				0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 8, 0), 0, 0));
		m_archiveCopiesDirEdit.addTextListener(new TextListener(){
			@Override
			public void textValueChanged(TextEvent e)
			{
				if(m_archiveCopiesInit == true)
					setModified(true);
				if(m_archiveCopiesInitUnix == true || WhichOS.isUnix() == false)
					m_archiveCopiesInit = true;
				m_archiveCopiesInitUnix = true;
			}
		});

		m_archiveCopiesDirBrowse.setName("ARCHIVE_COPIES_BROWSE");
		m_archiveCopiesDirBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
		this.add(
			m_archiveCopiesDirBrowse,
			new GridBagConstraints2(
                1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(4, 8, 8, 0), 0, 0));
		m_archiveCopiesDirBrowse.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String initValue = m_archiveCopiesDirEdit.getText().trim();
				// Text beginning with "<" is not offered as a starting directory; the browser
				// starts from an empty value instead.
				initValue = (initValue.startsWith("<") == true ? "" : initValue);
				String selection = FileBrowser.directoryBrowse(
					I18n.getStr(
						this, "SELECT_TEMP_ARCHIVE_COPIES_DIRECTORY",
						"Select Temporary Archive Copies Directory"),
						initValue,
						null,
						false,
						false);

				// A cancelled browse (null) leaves the field and the modified state alone. Unlike
				// the semaphore page, any selected directory is accepted without a file-server
				// check.
				if(selection != null)
				{
					m_archiveCopiesDirEdit.setText(selection);
					setModified(true);
				}
			}
		});

		m_internalFilesLabel.setName("INTERNAL_FILES_LABEL");
		m_internalFilesLabel.setText(
			m_i18n.getString("TEMP_INTERNAL_FILES_DIR", "Temporary Internal Files Directory:"));
		this.add(
			m_internalFilesLabel,
			new GridBagConstraints2(
				0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(8, 0, 0, 0), 0, 0));

		m_internalFilesDirEdit.setName("INTERNAL_FILES_EDIT");
		this.add(
			m_internalFilesDirEdit,
			new GridBagConstraints2(
				0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 8, 0), 0, 0));
		m_internalFilesDirEdit.addTextListener(new TextListener(){
			@Override
			public void textValueChanged(TextEvent e)
			{
				if(m_internalFilesInit == true)
					setModified(true);
				if(m_internalFilesInitUnix == true || WhichOS.isUnix() == false)
					m_internalFilesInit = true;
				m_internalFilesInitUnix = true;
			}
		});

		m_internalFilesDirBrowse.setName("INTERNAL_FILES_BROWSE");
		m_internalFilesDirBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
		this.add(
			m_internalFilesDirBrowse,
			new GridBagConstraints2(
                1, 3, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(4, 8, 8, 0), 0, 0));
		m_internalFilesDirBrowse.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String initValue = m_internalFilesDirEdit.getText().trim();
				// Same rule as the archive copies browse: text starting with "<" becomes an empty
				// starting value.
				initValue = (initValue.startsWith("<") == true ? "" : initValue);
				String selection = FileBrowser.directoryBrowse(
					I18n.getStr(
						this, "SELECT_TEMP_INTERNAL_FILES_DIRECTORY",
						"Select Temporary Internal Files Directory"),
						initValue,
						null,
						false,
						false);

				if(selection != null)
				{
					m_internalFilesDirEdit.setText(selection);
					setModified(true);
				}
			}
		});

		// A locked row keeps its text field enabled but non-editable, while its label and browse
		// button are disabled.
		if(isReadOnly() == true || isDisallowed(ConfigItemType.ARCHIVEWORKDIR) == true)
		{
			m_archiveCopiesLabel.setEnabled(false);
			m_archiveCopiesDirEdit.setEditable(false);
			m_archiveCopiesDirBrowse.setEnabled(false);
		}
		if(isReadOnly() == true || isDisallowed(ConfigItemType.WORKDIR) == true)
		{
			m_internalFilesLabel.setEnabled(false);
			m_internalFilesDirEdit.setEditable(false);
			m_internalFilesDirBrowse.setEnabled(false);
		}
	}

	/**
	 * Is the configuration owned by the project read only?
	 * @return <b>true</b> if read only
	 * @return <b>false</b> if changes are allowed
	 */
	private boolean isReadOnly()
	{
		// No owner means read-only, so the standalone panel shows both rows locked.
		boolean readOnly = true;
		if(m_dialogOwner != null)
			readOnly = !m_dialogOwner.getConfigureProject().canWrite();
		return readOnly;
	}

	/**
	 * Is the parameter disallowed by the dialog owner?
	 * @param param Input parameter.
	 * @return <b>true</b> if disallowed.
	 * @return <b>false</b> if allowed.
	 */
	private boolean isDisallowed(int param)
	{
		// Without an owner nothing is disallowed, and the read-only check alone decides.
		boolean exists = false;
		if(m_dialogOwner != null)
			exists = m_dialogOwner.isDisallowed(param);
		return exists;
	}

	/**
	 * Set the project modified flag.
	 * @param modified project modified flag.
	 */
	private void setModified(boolean modified)
	{
		if(m_dialogOwner != null)
			m_dialogOwner.setModified(modified);
	}

	/**
	 * Test driver.
	 */
	public static void main(String[] args)
	{
		// Standalone run with no owner, so both rows appear locked and nothing reports
		// modifications.
		ConfigureProjectTemporaryFiles panel = new ConfigureProjectTemporaryFiles();

		Frame frame = new Frame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
