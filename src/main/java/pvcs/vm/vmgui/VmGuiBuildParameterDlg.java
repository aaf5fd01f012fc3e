/*
 * Edits per-build-machine build parameters kept in an options object and generates the bldmake and
 * om command lines from them. The constructor calls initDialog(). init() builds the form view and
 * attaches listeners, and initDialog(Button, Button) fills the fields from the options and from
 * the helper of the selected machine. One working reference, m_BuildMachineRef, is reloaded by
 * getBuildMachineReference and shared by most methods. switchBuildMachines writes the GUI back to
 * the machine named in m_SelectedBuildMachineName before it loads the newly chosen one. Key, item
 * and text events mark the build job modified, Next is enabled only while the build directory is
 * non-blank, and saveResults flushes the current machine and fills in defaults for every machine.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.gui.FileBrowser;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.BuildParametersForm;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmMerantBuildCmdOptionsHelper;

public class VmGuiBuildParameterDlg extends SuiteDialog implements
	BuildParametersForm
{
	/**
	 * Key of the form view: every getComponent lookup and the help id registration use it.
	 */
	private static final String		GET_MERANT_BUILD_FORM	= "VmGuiMerantBuildParameterDialog";

	private static final String		DIALOG_NAME				= "VmGuiBuildParameterDlg";

	/**
	 * Resolved through the target selection dialog's class name rather than this class, with
	 * DIALOG_NAME passed as the last argument.
	 */
	public static final String		GENERAL_LABEL			= I18n.getStr(
																VmGuiTargetSelectionDlg.class
																	.getName(),
																"BUILD_PARAMETER_DIALOG_LABEL",
																DIALOG_NAME);

	private Container				m_view					= null;

	private VmMerantBuildCmdOptions	m_options				= null;

	private TextField				buildProject			= null;

	private TextField				searchPath				= null;

	private TextField				jobName					= null;

	private Choice					m_BuildMachinesPullDown	= null;

	private TextField				m_buildDirectoryTextField	= null;

	private TextField				buildMakeParam			= null;

	private TextField				omParam					= null;

	private Choice					bldMode					= null;

	private Button					browse					= null;

	private Checkbox				cmpFlagDebug			= null;

	private Checkbox				cmpFlagRelease			= null;

	private Checkbox				m_oFootprintCheckBox	= null;

	private Checkbox				m_oProjProcessingCheckBox	= null;

	private Button					btnNext					= null;

	private Button					btnBack					= null;

	private TextField				txtBuildproject			= null;

	/**
	 * Working reference overwritten by every getBuildMachineReference call, so the value it holds
	 * depends on the last lookup made.
	 */
	private VmMerantBuildCmdOptionsHelper	m_BuildMachineRef		= null;

	/**
	 * Machine whose values the GUI currently shows. switchBuildMachines saves to this name before
	 * it reads the new pull-down selection.
	 */
	private String					m_SelectedBuildMachineName	= null;

	/**
	 * Text of a field captured at key press, compared with the text at key release.
	 */
	private String					strTemp					= "";

	private int						once					= 0;
	
	/**
	 * Guards the text listener so that repeated initDialog calls attach it only once.
	 */
	private boolean					m_bBuildDirTextListenerAdded = false;

	public static final HelpIdContainer[]	HELP_ID_LIST			= new HelpIdContainer[] { new HelpIdContainer(
																	GET_MERANT_BUILD_FORM,
																	HELPIDS) };

	public VmGuiBuildParameterDlg(
		PvcsDialogListener listener,
		String formTitle,
		VmMerantBuildCmdOptions options)
	{
		// Uses the currently active frame as the parent.
		this(PvcsFocus.getActiveFrame(), listener, formTitle, options);
	}

	public VmGuiBuildParameterDlg(
		Frame aParent,
		PvcsDialogListener listener,
		String formTitle,
		VmMerantBuildCmdOptions options)
	{
		super(aParent, listener, formTitle);
		this.setTitle(I18n.getStr(this, "NEW_BUILD_PARAMETER_DLG_TITLE",
			"Build Parameters Dialog"));
		this.setName(DIALOG_NAME);
		m_options = options;
		initDialog();
	}

	public void init()
	{
		// The view must be appended before any getComponent lookup on GET_MERANT_BUILD_FORM can
		// find its components.
		m_view = (Container) appendView(GET_MERANT_BUILD_FORM, GENERAL_LABEL,
			"pvcs.vm.vmgui.VmGuiBuildParametersDialog");
		m_BuildMachinesPullDown = (Choice) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BUILD_MACHINE_CHOICE");
		// Changing the machine saves the GUI into the old machine and loads the new one.
		m_BuildMachinesPullDown.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				switchBuildMachines();
			}
		});
		bldMode = (Choice) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BLD_MODE_CHOICE");
		bldMode.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				buildModeChanged();
			}
		});
		m_buildDirectoryTextField = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BUILD_DIR_TEXTFIELD");
		// The three parameter fields share the same press/release pair, which detects edits while
		// the job is still unmodified.
		m_buildDirectoryTextField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				textFieldKeyPressed(e);
			}

			public void keyReleased(KeyEvent e)
			{
				textFieldKeyReleased(e);
			}
		});
		buildMakeParam = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BLD_MAKE_PARAM_TEXTFIELD");
		buildMakeParam.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				textFieldKeyPressed(e);
			}

			public void keyReleased(KeyEvent e)
			{
				textFieldKeyReleased(e);
			}
		});
		omParam = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_OM_PARAM_TEXTFIELD");
		omParam.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				textFieldKeyPressed(e);
			}

			public void keyReleased(KeyEvent e)
			{
				textFieldKeyReleased(e);
			}
		});
		registerHelpIds(HELP_ID_LIST);
		// Runs after all components are wired and the help ids are registered.
		super.init();
	}

	/**
	 * Needs the view created by init. It looks the components up again, then loads the option
	 * values and the selected machine's values into them.
	 */
	public void initDialog(
		Button btnNext,
		Button btnBack)
	{
		this.btnNext = btnNext;
		this.btnBack = btnBack;

		buildProject = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BUILD_PROJECT_TEXTFIELD");
		searchPath = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_SEARCH_PATH_TEXTFIELD");
		jobName = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_JOB_NAME_TEXTFIELD");
		m_BuildMachinesPullDown = (Choice) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BUILD_MACHINE_CHOICE");
		m_buildDirectoryTextField = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BUILD_DIR_TEXTFIELD");
		buildMakeParam = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BLD_MAKE_PARAM_TEXTFIELD");
		omParam = (TextField) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_OM_PARAM_TEXTFIELD");
		bldMode = (Choice) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BLD_MODE_CHOICE");
		browse = (Button) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_BROWSE_BUTTON");
		cmpFlagDebug = (Checkbox) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_DEBUG_CHECKBOX");
		cmpFlagRelease = (Checkbox) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_RELEASE_CHECKBOX");
		m_oFootprintCheckBox = (Checkbox) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_ENABLE_FOOT_CHECKBOX");
		m_oProjProcessingCheckBox = (Checkbox) getComponent(GET_MERANT_BUILD_FORM,
			"BPD_ENABLE_PROJ_CHECKBOX");

		buildProject.setText(m_options.getBuildProjectName());
		searchPath.setText(m_options.getSearchPathNameSelected());
		jobName.setText(m_options.getBuildJobNameSelected());

		String[] aBuildMachineNames = m_options.getBuildMachineNames();
		// Clearing the pull-down first keeps a second call from duplicating the machine names.
		m_BuildMachinesPullDown.removeAll();
		for (int i = 0; i < aBuildMachineNames.length; i++)
			m_BuildMachinesPullDown.addItem(aBuildMachineNames[i]);

		// Selection is attempted only when at least one machine exists.
		if (m_BuildMachinesPullDown.getItemCount() != 0)
			m_BuildMachinesPullDown
				.select(m_options.getBuildMachineNameToUse());

		m_BuildMachinesPullDown.requestFocus();
		// Records which machine the loaded values belong to, for the next switchBuildMachines.
		m_SelectedBuildMachineName = m_BuildMachinesPullDown
			.getSelectedItem();
		getBuildMachineReference(m_SelectedBuildMachineName);
		m_buildDirectoryTextField.setText(m_BuildMachineRef
			.getBuildDirectory());
		buildMakeParam.setText(m_BuildMachineRef.getBuildMakeParameter());
		omParam.setText(m_BuildMachineRef
			.getOmParameter());

		// Modes come from one semicolon-separated string, so "A;B" gives two items. They are added
		// only while the list is empty, so calling this again adds no duplicates.
		StringTokenizer st = new StringTokenizer(m_options
			.getParametersDialog_BuildMode(), ";");
		if (bldMode.getItemCount() == 0)

			while (st.hasMoreTokens())
				bldMode.add(st.nextToken());

		bldMode.select(m_BuildMachineRef.getBuildMode());
		// Only one box is set to true. The other box keeps whatever state it had.
		if (m_BuildMachineRef.isDebugFlag())
			cmpFlagDebug.setState(true);
		else
			cmpFlagRelease.setState(true);
		m_oFootprintCheckBox.setState(m_BuildMachineRef.isEnableFootPrint());
		m_oProjProcessingCheckBox.setState(m_BuildMachineRef
			.isEnableProjectProcessing());

		// Project processing gates both the build mode choice and the footprint option.
		if (m_BuildMachineRef.isEnableProjectProcessing())
		{
			bldMode.setEnabled(true);
			m_oFootprintCheckBox.setEnabled(true);
		}
		else
		{
			bldMode.setEnabled(false);
			m_oFootprintCheckBox.setEnabled(false);
		}

		// Trimming means a directory of only blanks still disables Next.
		if (m_buildDirectoryTextField.getText().trim().equals(""))
		{
			btnNext.setEnabled(false);
		}
		else
		{
			btnNext.setEnabled(true);
		}
		if (!m_bBuildDirTextListenerAdded)
		{
			m_buildDirectoryTextField.addTextListener(new TextListener()
				{
					public void textValueChanged(TextEvent e)
					{
						buildDirectoryChanged(e);
					}
				});
			m_bBuildDirTextListenerAdded = true;
		}
	}

	/**
	 * Browse opens a directory dialog that starts at the current field text. A null result, such
	 * as a cancel, leaves the field unchanged, yet the job is still marked modified.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		String sDirOrFileName = null;
		if (source instanceof Button)
		{
			Button button = (Button) source;
			if (button.getName().equals("BPD_BROWSE_BUTTON"))
			{
				sDirOrFileName = FileBrowser.showDirectoryDialog(
					"ChangeMan Builder directory", m_buildDirectoryTextField
						.getText(), "", false, false);
				if (sDirOrFileName != null)
					m_buildDirectoryTextField.setText(sDirOrFileName);
				m_buildDirectoryTextField.requestFocus();
				m_options.setBuildJobModified();
			}
		}
		// Next is re-evaluated after every action event, whatever its source.
		if (m_buildDirectoryTextField.getText().trim().equals(""))
		{
			btnNext.setEnabled(false);
		}
		else
		{
			btnNext.setEnabled(true);
		}
	}

	/**
	 * Every item event marks the job modified before the source is checked.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		m_options.setBuildJobModified();
		Object source = e.getSource();
		if (source instanceof Checkbox)
		{
			Checkbox checkbox = (Checkbox) source;
			if (checkbox.getName().equals("BPD_ENABLE_PROJ_CHECKBOX"))
			{
				// Turning project processing on also checks footprint. Turning it off clears
				// footprint before disabling it, so a disabled footprint box is never left
				// checked.
				if (checkbox.getState())
				{
					bldMode.setEnabled(true);
					m_oFootprintCheckBox.setEnabled(true);
					m_oFootprintCheckBox.setState(true);
				}
				else
				{
					bldMode.setEnabled(false);
					m_oFootprintCheckBox.setState(false);
					m_oFootprintCheckBox.setEnabled(false);
				}
			}
		}
	}
	/**
	 * Keeps Next in step with the directory text. While the job is unmodified, it compares the
	 * text with the stored directory of the machine to use and reloads m_BuildMachineRef with that
	 * helper.
	 */
	private void buildDirectoryChanged(TextEvent e)
	{
		String bldDir = m_buildDirectoryTextField.getText().trim();
		if (bldDir.equals(""))
		{
			btnNext.setEnabled(false);
		}
		else
		{
			btnNext.setEnabled(true);
		}
		if (!m_options.isBuildJobModified()) //build job not modified
		{
			m_BuildMachineRef = m_options.getBuildMachineToUse();
			if (! m_BuildMachineRef.getBuildDirectory().equals(bldDir))
				m_options.setBuildJobModified();
		}
	}

	/**
	 * Save the results of the dialog.
	 */
	public void saveResults()
	{
		// The selected mode is stored through the same option that initDialog reads as the mode
		// list.
		m_options.setParametersDialog_BuildMode(bldMode.getSelectedItem());
		// save the actual parameters on the selected machine
		switchBuildMachines();
		initWithDefaultValue();
	}

	/**
	 * Order matters: the GUI is saved under the old name, then the name is updated from the
	 * pull-down, then the new machine is loaded. Reading the selection first would save the old
	 * values under the new machine.
	 */
	public void switchBuildMachines()
	{
		// store the GUI parameters on the previously selected build machine
		getBuildMachineReference(m_SelectedBuildMachineName);

		m_BuildMachineRef.setBuildDirectory(m_buildDirectoryTextField.getText());
		m_BuildMachineRef.setBuildMakeParameter(buildMakeParam.getText());
		m_BuildMachineRef.setOmParameter(omParam.getText());
		m_BuildMachineRef.setDebugFlag(cmpFlagDebug.getState());
		m_BuildMachineRef.setReleaseFlag(cmpFlagRelease.getState());
		m_BuildMachineRef.setBuildMode(bldMode.getSelectedItem().trim());
		m_BuildMachineRef.setEnableFootPrint(m_oFootprintCheckBox.getState());
		m_BuildMachineRef.setEnableProjectProcessing(m_oProjProcessingCheckBox
				.getState());

		// Command strings are regenerated from the values just stored, before the helper is
		// written back.
		genNsetStrBuildmake(m_BuildMachineRef);
		genNsetStrOm(m_BuildMachineRef);
		// Save	modified Build Machine Ref 
		setBuildMachineReference(m_SelectedBuildMachineName, m_BuildMachineRef);

		m_SelectedBuildMachineName = m_BuildMachinesPullDown
			.getSelectedItem();
		// Makes the newly chosen machine the one the options will use.
		setBuildMachineNameToUse(m_SelectedBuildMachineName);
		getBuildMachineReference(m_SelectedBuildMachineName);

		// load the newly selected build machine into the GUI
		m_buildDirectoryTextField.setText(m_BuildMachineRef
			.getBuildDirectory());
		buildMakeParam.setText(m_BuildMachineRef.getBuildMakeParameter());
		omParam.setText(m_BuildMachineRef
			.getOmParameter());

		// Same fill-once rule as in initDialog. The list is normally already populated here.
		StringTokenizer st = new StringTokenizer(m_options
			.getParametersDialog_BuildMode(), ";");
		if (bldMode.getItemCount() == 0)
			while (st.hasMoreTokens())
				bldMode.add(st.nextToken());

		bldMode.select(m_BuildMachineRef.getBuildMode());
		if (m_BuildMachineRef.isDebugFlag())
			cmpFlagDebug.setState(true);
		else
			cmpFlagRelease.setState(true);
		m_oFootprintCheckBox.setState(m_BuildMachineRef.isEnableFootPrint());
		m_oProjProcessingCheckBox.setState(m_BuildMachineRef
			.isEnableProjectProcessing());
		if (m_BuildMachineRef.isEnableProjectProcessing())
		{
			bldMode.setEnabled(true);
			m_oFootprintCheckBox.setEnabled(true);
		}
		else
		{
			bldMode.setEnabled(false);
			m_oFootprintCheckBox.setEnabled(false);
		}
	}

	private void buildModeChanged()
	{
		m_options.setBuildJobModified();
	}

	/**
	 * Runs only while the job is unmodified, so strTemp comes from the preceding key press. A key
	 * that leaves the text unchanged, such as an arrow key, does not mark the job modified.
	 */
	final void textFieldKeyReleased(KeyEvent e)
	{
		if (!m_options.isBuildJobModified()) //build job not modified
		{
			if (!((TextField) e.getSource()).getText().equals(strTemp)) //field text modified
			{
				m_options.setBuildJobModified();
			}
		}
	}

	final void textFieldKeyPressed(KeyEvent e)
	{
		if (!m_options.isBuildJobModified()) //build job not modified
		{
			strTemp = ((TextField) e.getSource()).getText();
		}
	}
	/**
	 * An empty build mode marks a machine as never configured; it takes the current checkbox and
	 * mode values from the GUI. Every machine then has its selected targets filtered to names in
	 * the options' target list, kept in that list's order. For example, targets [a,b,c] and
	 * selected [c,x,a] give [a,c]. A null target list gives an empty array.
	 */
	private void initWithDefaultValue()
	{
		String[] aBuildMachineNames = m_options.getBuildMachineNames();
		for (int i = 0; i < aBuildMachineNames.length; i++)
		{
			getBuildMachineReference(aBuildMachineNames[i]);
			if (m_BuildMachineRef.getBuildMode().equals(""))
			{
				m_BuildMachineRef.setEnableFootPrint(m_oFootprintCheckBox
					.getState());
				m_BuildMachineRef
					.setEnableProjectProcessing(m_oProjProcessingCheckBox
						.getState());
				m_BuildMachineRef.setBuildMode(bldMode.getSelectedItem()
					.trim());
			}
			// Build Selected Targets
			String tempString = "";
			int count = 0;
			Vector allTargets = new Vector(0, 1);
			for (int z = 0; m_options.getTargetFileNames() != null
				&& z < m_options.getTargetFileNames().size(); z++)
			{
				boolean bFound = false;
				for (int y = 0; y < m_BuildMachineRef
					.getTargetSelected().length; y++)
					if (m_options.getTargetFileNames().get(z).toString()
						.equals(
							m_BuildMachineRef.getTargetSelected()[y]))
					{
						bFound = true;
						break;
					}
				if (bFound)
					allTargets.add(m_options.getTargetFileNames().get(z));
			}
			String str[] = new String[allTargets.size()];
			for (int z = 0; allTargets != null && z < allTargets.size(); z++)
			{
				str[z] = allTargets.get(z).toString();
			}
			m_BuildMachineRef.setTargetsSelected(str);
			// Command strings are generated only when missing, so values already built by
			// switchBuildMachines are kept.
			if (m_BuildMachineRef.getStrBuildmake().equals(""))
			{
				genNsetStrBuildmake(m_BuildMachineRef);
			}
			if (m_BuildMachineRef.getStrOm().equals(""))
			{
				genNsetStrOm(m_BuildMachineRef);
			}
			setBuildMachineReference(aBuildMachineNames[i], m_BuildMachineRef);
		}
	}



	/**
	 * Builds the constant form, bldmake "project" "searchPath" targetParm, trimmed. The variable
	 * form appends a space, the make parameter and a newline. For example, P, S, T and -x give a
	 * constant of bldmake "P" "S" T and a variable of bldmake "P" "S" T -x followed by a newline.
	 */
	private void genNsetStrBuildmake(VmMerantBuildCmdOptionsHelper brmc)
	{

		String temp;

		//Construct strBuildmake const
		temp = new StringBuffer().append("bldmake \"").append(
			m_options.getBuildProjectName()).append("\"").append(" ")
			.append("\"").append(
				m_options.getSearchPathNameSelected())
			.append("\"").append(" ").append(brmc.getBldmakeTargetParm())
			.toString();
		brmc.setStrBuildmakeConst(temp.trim());

		//Construct strBuildmake variable
		temp = new StringBuffer().append(temp)
			.append(" ")
			.append(brmc.getBuildMakeParameter()).append("\n")
			.toString();

		brmc.setStrBuildmake(temp);

	}

	/**
	 * Concatenates "om ", then "-e " when footprint is on, then the om target parameter, then
	 * CFG=DEBUG or CFG=RELEASE with no separator in between. Any space between the target
	 * parameter and CFG must come from getOmTargetParm. The variable form adds a space, the om
	 * parameter and a newline.
	 */
	private void genNsetStrOm(VmMerantBuildCmdOptionsHelper brmc)
	{
		String temp;
		String starts = "";
		String ends = "";

		if (brmc.isEnableFootPrint())
			starts = "-e ";

		if (brmc.isDebugFlag())
			ends = "CFG" + "=" + "DEBUG";
		else
			ends = "CFG" + "=" + "RELEASE";

		temp = new StringBuffer().append("om ")
			.append(starts).append(
				brmc.getOmTargetParm()).append(
				ends).toString();

		brmc.setStrOmConst(temp.trim());

		//Construct strOm variable
		temp = new StringBuffer().append(temp).append(" ").append(
			brmc.getOmParameter()).append("\n").toString();

		brmc.setStrOm(temp);
	}
	/**
	 * On failure, the error is shown and the dialog is disposed, and m_BuildMachineRef keeps its
	 * previous value.
	 */
	public void getBuildMachineReference(String buildMachineName)
	{
		try
		{
			m_BuildMachineRef = m_options
				.getBuildMachineReference(buildMachineName);
		}
		catch (Exception e)
		{
			MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
			dispose();
		}
	}

	/**
	 * Failures are handled the same way: the error is shown and the dialog is disposed.
	 */
	public void setBuildMachineReference(
		String buildMachineName,
		VmMerantBuildCmdOptionsHelper obBuildMachineRef)
	{
		try
		{
			m_options.setBuildMachineReference(buildMachineName,
				obBuildMachineRef);
		}
		catch (Exception e)
		{
			MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
			dispose();
		}
	}

	/**
	 * A failure to record the machine name is reported and closes the dialog.
	 */
	public void setBuildMachineNameToUse(String buildMachineName)
	{
		try
		{
			m_options.setBuildMachineNameToUse(buildMachineName);
		}
		catch (Exception e)
		{
			MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
			dispose();
		}
	}

}
