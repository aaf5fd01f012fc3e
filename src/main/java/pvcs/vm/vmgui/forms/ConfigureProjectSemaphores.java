/*
 * Builds the semaphore page of the project configuration dialog: a radio group choosing the
 * archive directory or another directory, plus suffix, retry-count and retry-delay text fields
 * with defaults. jbInit lays out the controls and wires listeners that report edits to the owning
 * dialog through setModified. It then disables each group when the project configuration cannot be
 * written or the owner disallows that item. The owner constructor records the first selected
 * project root's path, which isPathValid and getFileServerPathMaps use to check a browsed
 * directory against the file server's client path maps. Without an owner the panel is read-only
 * and no browsed directory is accepted.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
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

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.FileServers;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.gui.FileBrowser;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.WhichOS;
import pvcs.vm.ProjectRoot;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class ConfigureProjectSemaphores extends PvcsPanel
{
	protected PvcsGroupBox       m_semaphoreDir         = new PvcsGroupBox();
		protected CheckboxGroup  m_semaphoreDirButtons  = new CheckboxGroup();
			protected Checkbox   m_archiveDir           = new Checkbox();
			protected Checkbox   m_otherDir             = new Checkbox();
			protected TextField  m_otherDirEdit         = new TextField();
			protected Button     m_otherDirBrowse       = new Button();
	protected Label              m_suffixLabel          = new Label();
	protected TextField          m_suffixEdit           = new TextField();
	protected Label              m_retriesLabel         = new Label();
	protected TextField          m_retriesEdit          = new TextField();
	protected Label              m_delayLabel           = new Label();
	protected TextField          m_delayEdit            = new TextField();

	/**
	 * Per-field guards for the text listeners below. A listener marks the project modified only
	 * once its field's Init flag is set. On non-Unix systems the first text event sets that flag;
	 * on Unix the matching InitUnix flag must already be true, so the first two events are
	 * absorbed. Example on Unix: events 1 and 2 only change the flags, and event 3 calls
	 * setModified(true). On other systems event 2 is the first to count.
	 */
	private boolean m_semaphoreDirInit     = false;
	private boolean m_suffixInit           = false;
	private boolean m_retriesInit          = false;
	private boolean m_delayInit            = false;

	private boolean m_semaphoreDirInitUnix = false;
	private boolean m_suffixInitUnix       = false;
	private boolean m_retriesInitUnix      = false;
	private boolean m_delayInitUnix        = false;

	protected GridBagLayout m_layout       = new GridBagLayout();
	protected I18nBorland m_i18n           = new I18nBorland(this);

	/**
	 * Receives modified notifications and answers the read-only and disallowed queries; null when
	 * the default constructor is used.
	 */
	private VmGuiConfigureProjectDialog m_dialogOwner = null;
	/**
	 * Root path of the first selected project, used to validate browsed semaphore directories;
	 * stays null without an owner or if reading it throws.
	 */
	private String m_rootPath = null;

	/**
	 * Default constructor.
	 */
	public ConfigureProjectSemaphores()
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
	 * Stores the owner before jbInit because jbInit's read-only and disallowed checks consult
	 * m_dialogOwner; if it were still null, every control would be disabled. Any exception, such
	 * as a failed cast of the first selection to ProjectRoot, is printed and leaves m_rootPath
	 * null, which makes isPathValid reject every directory.
	 */
	public ConfigureProjectSemaphores(final VmGuiConfigureProjectDialog owner)
	{
		super(owner);
		m_dialogOwner = owner;
		try
		{
			jbInit();
			m_rootPath = ((ProjectRoot)owner.getSelectionSet().getSelections().nextElement()).getRootPath();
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
		// Minimum equals preferred, so the layout never squeezes the page below its preferred
		// size.
		return getPreferredSize();
	}

	/**
	 * Initializes data.
	 */
        public void jbInit() throws Exception
	{
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		this.setLayout(m_layout);

		m_semaphoreDir.setName("SEMAPHORE_DIR_GB");
		m_semaphoreDir.setTitle(
			m_i18n.getString("SEMAPHORE_DIRECTORY", " Semaphore Directory "));
		m_semaphoreDir.setLayout(m_layout);

		m_archiveDir.setName("ARCHIVE_DIR_RB");
		m_archiveDir.setLabel(
			m_i18n.getString("ARCHIVE_DIRECTORY", "Archive Directory"));
		m_archiveDir.setCheckboxGroup(m_semaphoreDirButtons);
		// Archive Directory starts selected; a non-blank Other Directory path switches the group
		// through the text listener below.
		m_archiveDir.setState(true);
		m_semaphoreDir.add(
			m_archiveDir,
			new GridBagConstraints2(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(8, 8, 4, 8),
				0,
				0));
		// Toggling either radio button marks the project modified at once, with none of the init
		// guards the text fields use.
		m_archiveDir.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				setModified(true);
			}
		});
		m_otherDir.setName("OTHER_DIR_RB");
		m_otherDir.setLabel(
			m_i18n.getString("OTHER_DIRECTORY", "Other Directory:"));
		m_otherDir.setCheckboxGroup(m_semaphoreDirButtons);
		m_semaphoreDir.add(
			m_otherDir,
			new GridBagConstraints2(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 8, 4, 8),
				0,
				0));
		m_otherDir.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				setModified(true);
			}
		});
		m_otherDirEdit.setName("OTHER_DIR_EDIT");
		// Not editable, so the path normally changes only through the browse button or through
		// code that sets the text.
		m_otherDirEdit.setEditable(false);
		m_semaphoreDir.add(
			m_otherDirEdit,
			new GridBagConstraints2(
				0,
				3,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 32, 8, 0),
				0,
				0));
		// Any non-blank text forces Other Directory to be selected, so filling in a path also
		// selects the matching radio button; a blank path leaves the selection as it was. The init
		// flags then decide whether this event counts as a modification.
		m_otherDirEdit.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent e)
			{
				TextField field = (TextField)e.getSource();
				if(field != null)
				{
					if(field.getText().trim().length() > 0)
						m_otherDir.setState(true);
					if(m_semaphoreDirInit == true)
						setModified(true);
					if(m_semaphoreDirInitUnix == true || WhichOS.isUnix() == false)
						m_semaphoreDirInit = true;
					m_semaphoreDirInitUnix = true;
				}
			}
		});
		m_otherDirBrowse.setName("OTHER_DIR_BROWSE");
		m_otherDirBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
		m_semaphoreDir.add(
			m_otherDirBrowse,
			new GridBagConstraints2(
				1,
				3,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 8, 8, 24),
				0,
				0));
		m_otherDirBrowse.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The trimmed current path is passed to the directory browser as its starting
				// value.
				String initialValue = m_otherDirEdit.getText().trim();

				String directory = FileBrowser.directoryBrowse(
					I18n.getStr(this, "SELECT_SEMAPHORE_DIRECTORY", "Select Semaphore Directory"),
					initialValue,
					null,
					true,
					true);

				if(directory != null)
				{
					// The picked directory is rejected with a message unless isPathValid accepts
					// it; the field keeps its old text and nothing is marked modified.
					if(isPathValid(directory) == false)
					{
						String msg = I18n.getStr(
							this,
							"SELECT_SEMAPHORE_DIRECTORY_ERROR",
							"The selected semaphore directory path \"{0}\" does not exist on the project file server.\n" +
							"Choose a directory on the file server.",
							directory);
						MsgDialog.showMessage(
							I18n.getStr(
								this,
								"SELECT_SEMAPHORE_DIRECTORY_ERROR_TITLE",
								"Semaphore Directory Error"),
								msg,
								MsgDialog.OK);
						return;
					}
					m_otherDirEdit.setText(directory);
					setModified(true);
				}
			}
		});
		this.add(
			m_semaphoreDir,
			new GridBagConstraints2(
				0,
				0,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(8, 0, 8, 0),
				0,
				0));

		m_suffixLabel.setName("SUFFIX_LABEL");
		m_suffixLabel.setText(
			m_i18n.getString("SEMAPHORE_SUFFIX", "Semaphore Suffix:"));
		this.add(
			m_suffixLabel,
			new GridBagConstraints2(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 0, 4, 4),
				0,
				0));

		m_suffixEdit.setName("SUFFIX_EDIT");
		// Defaults are assigned before this field's listener is registered, so they pass through
		// no init guard.
		m_suffixEdit.setText("??$___");
		this.add(
			m_suffixEdit,
			new GridBagConstraints2(
				1,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 4, 40),
				0,
				0));
		m_suffixEdit.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent e)
			{
				if(m_suffixInit == true)
					setModified(true);
				if(m_suffixInitUnix == true || WhichOS.isUnix() == false)
					m_suffixInit = true;
				m_suffixInitUnix = true;
			}
		});

		m_retriesLabel.setName("RETRY_LABEL");
		m_retriesLabel.setText(
			m_i18n.getString("NUMBER_OF_RETRIES", "Number of Retries:"));
		this.add(
			m_retriesLabel,
			new GridBagConstraints2(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 0, 4, 4),
				0,
				0));

		m_retriesEdit.setName("RETRY_EDIT");
		m_retriesEdit.setText("3");
		this.add(
			m_retriesEdit,
			new GridBagConstraints2(
				1,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 4, 140),
				0,
				0));
		m_retriesEdit.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent e)
			{
				if(m_retriesInit == true)
					setModified(true);
				if(m_retriesInitUnix == true || WhichOS.isUnix() == false)
					m_retriesInit = true;
				m_retriesInitUnix = true;
			}
		});

		m_delayLabel.setName("DELAY_LABEL");
		m_delayLabel.setText(
			m_i18n.getString("RETRY_DELAY", "Retry Delay (in seconds):"));
		this.add(
			m_delayLabel,
			new GridBagConstraints2(
				0,
				3,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 0, 4, 4),
				0,
				0));

		m_delayEdit.setName("DELAY_EDIT");
		m_delayEdit.setText("1.0");
		this.add(
			m_delayEdit,
			new GridBagConstraints2(
				1,
				3,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 4, 140),
				0,
				0));
		m_delayEdit.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent e)
			{
				if(m_delayInit == true)
					setModified(true);
				if(m_delayInitUnix == true || WhichOS.isUnix() == false)
					m_delayInit = true;
				m_delayInitUnix = true;
			}
		});

		// Each setting group is locked when the configuration is read-only or the owner disallows
		// its item type. For the directory group, the radio buttons and browse button are disabled
		// while the group box itself is left alone. The suffix, retries and delay fields and their
		// labels are both disabled and made non-editable.
		if(isReadOnly() == true || isDisallowed(ConfigItemType.SEMDIR) == true)
		{
			m_archiveDir.setEnabled(false);
			m_otherDir.setEnabled(false);
			m_otherDirEdit.setEditable(false);
			m_otherDirBrowse.setEnabled(false);
		}
		if(isReadOnly() == true || isDisallowed(ConfigItemType.SEMSUF) == true)
		{
			m_suffixLabel.setEnabled(false);
			m_suffixEdit.setEnabled(false);
			m_suffixEdit.setEditable(false);
		}
		if(isReadOnly() == true || isDisallowed(ConfigItemType.SEMRETRY) == true)
		{
			m_retriesLabel.setEnabled(false);
			m_retriesEdit.setEnabled(false);
			m_retriesEdit.setEditable(false);
		}
		if(isReadOnly() == true || isDisallowed(ConfigItemType.SEMDELAY) == true)
		{
			m_delayLabel.setEnabled(false);
			m_delayEdit.setEnabled(false);
			m_delayEdit.setEditable(false);
		}
	}

	/**
	 * Is the configuration owned by the project read only?
	 * @return <b>true</b> if read only
	 * @return <b>false</b> if changes are allowed
	 */
	private boolean isReadOnly()
	{
		// Defaults to read-only when there is no owner, so the standalone panel shows every
		// control locked.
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
		// Does nothing without an owner.
		if(m_dialogOwner != null)
			m_dialogOwner.setModified(modified);
	}

	/**
	 * Is the selected directory a valid server path?
	 * @return <b>true</b> if valid server path.
	 */
	private boolean isPathValid(String filePath)
	{
		// A path is valid when the project root does not use a file server, or when it starts with
		// one of the client path maps from getFileServerPathMaps. Example: with maps {"/srv/"},
		// "/srv/sem" is valid and "/tmp/sem" is not. A null root or path, no matching server, or
		// an FsApiException all give false.
		boolean valid = false;
		if(m_rootPath != null && filePath != null)
		{
			try
			{
				if(ProjectFileAPI.shouldUseFileServer(m_rootPath) == false)
					valid = true;
				else
				{
					String[] pathMap = getFileServerPathMaps();
					if(pathMap != null)
					{
						for(int i = 0; i < pathMap.length; i++)
							if(filePath.startsWith(pathMap[i]) == true)
								valid = true;
					}
				}
			}
			catch(FsApiException e)
			{
			}
		}
		return valid;
	}

	/**
	 * Find a file server path map which will map the root path to a server path.
	 * @return client path maps.
	 */
	private String[] getFileServerPathMaps()
	{
		// Reads the server list from the servers ini file and returns the whole client path map
		// array of the first server that has a map prefixing the project root path. The other
		// entries of that array are then accepted by isPathValid as well. Returns null when no
		// server matches or an FsApiException occurs.
		String[] clientPathMaps = null;
		if(m_rootPath != null)
		{
			try
			{
				String serversIniPath = FileServers.getServersIniPath();
				String[] fileServers = FileServers.getFileServerUrls(serversIniPath);
				for(int i = 0; i < fileServers.length; i++)
				{
					clientPathMaps = ProjectFileAPI.getClientPathMaps(fileServers[i]);
					for(int j = 0; j < clientPathMaps.length; j++)
					{
						if(m_rootPath.startsWith(clientPathMaps[j]))
							return clientPathMaps;
					}
				}
				clientPathMaps = null;
			}
			catch(FsApiException e)
			{
				clientPathMaps = null;
			}
		}
		return clientPathMaps;
	}

	/**
	 * Test driver.
	 */
	public static void main(String[] args)
	{
		// Standalone run with no owner: every control is disabled, so the browse path is never
		// reached.
		ConfigureProjectSemaphores panel = new ConfigureProjectSemaphores();

		Frame frame = new Frame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
