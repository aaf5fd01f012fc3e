/*
 * Runs a wizard-step dialog that hosts the VmGuiSourceSelectionDialog form and keeps its controls
 * in step with a VmMerantBuildCmdOptions object. init appends the form by class name. setDefaults
 * then finds the controls by their component names, seeds them from the options and stores the
 * Next and Back buttons. setDefaults must run before the item, action and text handlers, because
 * they use the fields it fills. saveResults copies the control state back into the options and
 * calls getTarget. getTarget checks out each matching target file into the temp directory at the
 * chosen label or group, reads its target info through MB_API, and stores the collected target
 * names in the options.
 */
package pvcs.vm.vmgui;

import com.objectspace.jgl.Sequence;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMBAPIException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.SourceSelectionForm;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;
import pvcs.vm.MB_API;
import pvcs.vm.MB_TgtInfo;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmMbDialogException;
import pvcs.workitem.WorkPath;

public class VmGuiSourceSelectionDlg extends SuiteDialog
	implements SourceSelectionForm
  {

	/**
	 * Key under which the form view is appended, its controls are looked up and its help IDs are
	 * registered.
	 */
	private static final String GET_MERANT_BUILD_FORM = "VmGuiMerantBuildSourceSelectionDialog";

	private static final String DIALOG_NAME = "VmGuiSourceSelectionDlg";
	/**
	 * Resolved once at class load through I18n.getStr, with DIALOG_NAME as the fallback text.
	 */
	public static final String GENERAL_LABEL = I18n.getStr(VmGuiSourceSelectionDlg.class.getName(),
	  "VMGUI_SOURCE_SELECTION_DLG", DIALOG_NAME);

	// The file name text field.
	private TextField m_fileName;

	// View to be added.
	private Container m_view;

	// The options for the dialog box.
	private VmMerantBuildCmdOptions m_options;
	/**
	 * Set only by the four-argument constructor, after the delegated constructor has finished; it
	 * is passed to the browse dialog as its selection.
	 */
	protected PvcsSelectionSet m_selectionSet;

	// Control components

	private Checkbox defaultRevision;
	private Checkbox versionLabel;
	private Checkbox promotionGroup;
	private Button browseButton;
	private Checkbox includeSourceFiles;
	private TextField fileVersionLabels;
	private Button btnNext;
	private Button btnBack;


	// Definition of which help IDs to be registered.

	public static final HelpIdContainer[] HELP_ID_LIST =
	{
		new HelpIdContainer(GET_MERANT_BUILD_FORM, SourceSelectionForm.HELPIDS)
	};

	/**
		Construct a new dialog using the passed in listener.
	*/

	public VmGuiSourceSelectionDlg(PvcsDialogListener listener, String name, VmMerantBuildCmdOptions options, PvcsSelectionSet selectionSet)
	  {
		// The active frame becomes the parent, and the selection set is assigned only after the
		// other constructor, including initDialog, has returned.
		this(PvcsFocus.getActiveFrame(), listener, name, options);
		m_selectionSet = selectionSet;
	  }

	/**
		Constructor using a specified parent frame.
		@param frame Frame to parent this object.
		@param listener Listener object to add to the retrieval object.
		@param name Name passed to the parent dialog.
		@param options Options object for this command.
	*/

	public VmGuiSourceSelectionDlg(Frame frame, PvcsDialogListener listener,
	  String name, VmMerantBuildCmdOptions options)
	  {
		super(frame, listener, name);
		setTitle(I18n.getStr(this, "NEW_SSD_DLG_TITLE", "Source Selection "));
		setName(DIALOG_NAME);
		m_options = options;
		initDialog();
	  }


	public void init()
	  {
		// append the get manager view
		m_view = (Container) appendView(GET_MERANT_BUILD_FORM, GENERAL_LABEL,
		  "pvcs.vm.vmgui.VmGuiSourceSelectionDialog");
		registerHelpIds(HELP_ID_LIST);
		super.init();
	  }

	/**
	 * Stays 0 until the first setDefaults call, so later calls leave controls and stored buttons
	 * untouched.
	 */
	private int once = 0;

	public void setDefaults(Button btnNext, Button btnBack)
	  {
		if (once == 0)
		  {
			once = 1;
			defaultRevision = (Checkbox) getComponent(GET_MERANT_BUILD_FORM, "SSD_DEFAULT_REV_CHECKBOX");
			versionLabel = (Checkbox) getComponent(GET_MERANT_BUILD_FORM, "SSD_VERSION_LABEL_CHECKBOX");
			promotionGroup = (Checkbox) getComponent(GET_MERANT_BUILD_FORM, "SSD_PROMOTION_GROUP_CHECKBOX");
			fileVersionLabels = (TextField) getComponent(GET_MERANT_BUILD_FORM, "SSD_FILE_NAME_TEXTFIELD");
			// The text field starts with the label saved in the options from an earlier
			// saveResults.
			fileVersionLabels.setText(m_options.getSourceSelectionDialog_Label());
			includeSourceFiles = (Checkbox) getComponent(GET_MERANT_BUILD_FORM, "SSD_INCLUDE_CHECKBOX");
			includeSourceFiles.setState(m_options.getSourceSelectionDialog_subProject());
			browseButton = (Button) getComponent(GET_MERANT_BUILD_FORM, "SSD_BROWSE_BUTTON");
			// The three flags are applied in order, and later blocks overwrite the editability
			// that earlier ones set. For example, with DefaultRevision and VersionLabel both true,
			// the field ends up editable and browse enabled, and the shared CheckboxGroup leaves
			// versionLabel as the selected box.
			if (m_options.getSourceSelectionDialog_DefaultRevision())
			  {
				defaultRevision.setState(true);
				fileVersionLabels.setEditable(false);
				browseButton.setEnabled(false);
			  }
			if (m_options.getSourceSelectionDialog_VersionLabel())
			  {
				versionLabel.setState(true);
				fileVersionLabels.setEditable(true);
				browseButton.setEnabled(true);
			  }
			if (m_options.getSourceSelectionDialog_PromotionalGroup())
			  {
				promotionGroup.setState(true);
				fileVersionLabels.setEditable(true);
				browseButton.setEnabled(true);
			  }
			// Whatever the flags say, the placeholder that itemStateChanged writes locks the field
			// and the browse button again.
			if (fileVersionLabels.getText().equals("[Default Revision]"))
			  {
				fileVersionLabels.setEditable(false);
				browseButton.setEnabled(false);
			  }
			// Stored for the handlers, which call btnNext without a null check, so they rely on
			// this having run.
			this.btnNext = btnNext;
			this.btnBack = btnBack;
		  }
	  }

	public void itemStateChanged(ItemEvent e)
	  {
		Object temp = e.getSource();
		if (temp instanceof Checkbox)
		  {
			Checkbox component = (Checkbox) temp;
			// The names are distinct, so at most one of these branches matches a given event.
			if (component.getName().equals("SSD_DEFAULT_REV_CHECKBOX"))
			  {
				fileVersionLabels.setEditable(false);
				// This placeholder is the text that getTarget treats like an empty tag, so no
				// label is applied to the checkout.
				fileVersionLabels.setText("[Default Revision]");
				browseButton.setEnabled(false);
				m_options.setSourceSelectionDialog_DefaultRevision(true);
				m_options.setSourceSelectionDialog_VersionLabel(false);
				m_options.setSourceSelectionDialog_PromotionalGroup(false);
			  }
			if (component.getName().equals("SSD_VERSION_LABEL_CHECKBOX"))
			  {
				fileVersionLabels.setEditable(true);
				browseButton.setEnabled(true);
				m_options.setSourceSelectionDialog_DefaultRevision(false);
				m_options.setSourceSelectionDialog_VersionLabel(true);
				m_options.setSourceSelectionDialog_PromotionalGroup(false);
				// The field is cleared and Next is disabled until onTextChanged sees non-empty
				// text.
				fileVersionLabels.setText("");
				btnNext.setEnabled(false);
			  }
			if (component.getName().equals("SSD_PROMOTION_GROUP_CHECKBOX"))
			  {
				fileVersionLabels.setEditable(true);
				browseButton.setEnabled(true);
				m_options.setSourceSelectionDialog_DefaultRevision(false);
				m_options.setSourceSelectionDialog_VersionLabel(false);
				m_options.setSourceSelectionDialog_PromotionalGroup(true);
				fileVersionLabels.setText("");
				btnNext.setEnabled(false);
			  }
			// The include checkbox changes nothing here; its state is read only in saveResults.
			if (component.getName().equals("SSD_INCLUDE_CHECKBOX"))
			  {
			  }
		  }
	  }

	public void actionPerformed(ActionEvent ev)
	  {
		Object temp = ev.getSource();
		if (temp instanceof Button)
		  {
			Button p = (Button) temp;
			if (p.getName().equals("SSD_BROWSE_BUTTON"))
			  {
				RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
				options.setSingleSelection(true);
				// The version-label flag selects browse type 2 and the promotion-group flag
				// selects type 4; with default revision neither applies and the options keep their
				// own type.
				if (m_options.getSourceSelectionDialog_VersionLabel())
				  {
					options.setBrowseType(2);
				  }
				if (m_options.getSourceSelectionDialog_PromotionalGroup())
				  {
					options.setBrowseType(4);
				  }
				RevLabelGroupBrowseDialog dlg = new RevLabelGroupBrowseDialog(options, m_selectionSet);
				// Only a doModal result of 0 writes the selected names into the form's text field;
				// any other result leaves the text as it was.
				if (dlg.doModal() == 0)
				  {
					TextField target = (TextField) getComponent(GET_MERANT_BUILD_FORM, "SSD_FILE_NAME_TEXTFIELD");
					options.getBrowseType();
					PvcsUtility.setText(target, options.getSelectedNames());
				  }
			  }
		  }
	  }

	public void onTextChanged(TextComponent textComp)
	  {
		if (textComp.getName().equals("SSD_FILE_NAME_TEXTFIELD"))
		  {
			// No trim happens here, so whitespace-only text enables Next even though saveResults
			// stores it trimmed to an empty string.
			if (!textComp.getText().equals(""))
			  {
				btnNext.setEnabled(true);
			  }
			else
			  {
				btnNext.setEnabled(false);
			  }
		  }
	  }

	/**
	   Retrieves the newly selected information and stores it in the
	   options objects.
	*/

	public void saveResults()
	  {
		m_options.setSourceSelectionDialog_DefaultRevision(defaultRevision.getState());
		m_options.setSourceSelectionDialog_VersionLabel(versionLabel.getState());
		m_options.setSourceSelectionDialog_PromotionalGroup(promotionGroup.getState());
		// The label is stored trimmed, so " REL1 " is saved as "REL1", and getTarget receives the
		// same trimmed text.
		m_options.setSourceSelectionDialog_Label(fileVersionLabels.getText().trim());

		// now determine the target
		getTarget(fileVersionLabels.getText().trim());
		// This still runs if getTarget has disposed the dialog after failing to get the build API.
		m_options.setSourceSelectionDialog_subProject(includeSourceFiles.getState());
	  }

	public void getTarget(String versionTag)
	  {
		Vector targetNames = new Vector(0, 1);

		// Entities are paired with target leaves by suffix, and every matching pair is processed
		// in turn.
		Vector files = m_options.getEntities();
		Vector tgtFiles = m_options.getTgtFiles();
		MB_API mbApi = null;
		String tgt_projectName = "";
		String tgt_omTgtVersion = "";

		try
		  {
			mbApi = m_options.getMBAPI();
		  }
		catch (VmMbDialogException mb)
		  {
			MsgProcessor.getMsgProcessor().show(mb, MsgProcessor.ERROR);
			// The dialog is disposed and no target is read without the build API.
			dispose();
			return;
		  }

		for (int i = 0; i < files.size(); i++)
		  {
			String fileName = files.get(i).toString();
			for (int j = 0; j < tgtFiles.size(); j++)
			  {
				String tgtLeaf = tgtFiles.get(j).toString();
				// Matching is a plain endsWith on the strings: an entity "src/app.x" matches leaf
				// "app.x", and so does "src/myapp.x".
				if (fileName.endsWith(tgtLeaf))
				  {
					PvcsEntity entity = (PvcsEntity) files.get(i);
					boolean foundVersionTag = false;

					// Check Out the file with given label.

					PvcsSelectionSet selectedEntities = null;
					if (selectedEntities == null)
					  {
						// Each checkout gets a selection set that holds only this entity.
						selectedEntities = new PvcsSelectionSet();
						selectedEntities.appendSelection(entity);
					  }
					CheckOutCmdOptions chkoutOptions = null;
					StringBuffer revision =  new StringBuffer();

					try
					  {
						chkoutOptions = VmCmdOptionsInitializer.initializeCheckOutCmdOptions(entity);

						// Sets the target work item with different name for each file.
						String targetFilePath = UniqueFiles.getTempDirPath() +
						  File.separatorChar + MixedFilePath.getLeaf(((VmVersionedItem) entity).getWorkPath().getPath());
						// The work item is the temp directory plus the leaf of the entity's work
						// path, for example temp dir /tmp and work path /w/src/app.x give
						// /tmp/app.x. That file is then overwritten read-only rather than written
						// to the workpath.
						chkoutOptions.setWorkItem(new WorkPath(targetFilePath));
						chkoutOptions.setAfterCheckOutOption(CheckOutCmdOptions.READ_ONLY_WORKITEM);
						chkoutOptions.setOverwriteWorkItem(1);
						chkoutOptions.setUseWorkpathAttribute(false);
						chkoutOptions.setWorkItemTarget(true);
					  }
					catch (PvcsException ex)
					  {
						MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
						// Every break in this loop leaves only the inner loop over target leaves,
						// so the remaining leaves for this entity are skipped and the next entity
						// is processed.
						break;
					  }

					if (foundVersionTag)
					  {
						chkoutOptions.setRevision(revision.toString());
					  }

					// set label or groups based on configured label
					if ((versionTag != null) && !versionTag.equals("") && !versionTag.equals("[Default Revision]"))
					  {

						VmVersionedItem vItem = (VmVersionedItem) entity;
						Sequence revisions = null;

						try
						  {
							// for versionlabels
							if (versionLabel.getState())
							  {
								revisions = vItem.getVersionLabels();
							  }
							if (promotionGroup.getState())
							  {
								revisions = vItem.getPromotionGroups();
							  }

							// If neither option box is selected, revisions stays null and the tag
							// is used as given. If the item's labels or groups lack the tag, for
							// example tag REL1 against {REL0}, the entity is skipped without any
							// message.
							if ((revisions == null) || revisions.contains(versionTag))
							  {
								chkoutOptions.setRevision(versionTag);
							  }
							else
							  {
								break;              // go to the next entity
							  }
						  }
						catch (VmCorruptArchiveException ex1)
						  {
							MsgProcessor.getMsgProcessor().show(ex1, MsgProcessor.ERROR);
							break;
						  }
						catch (VmArchiveIOException va)
						  {
							MsgProcessor.getMsgProcessor().show(va, MsgProcessor.ERROR);
							break;
						  }
					  }

					// Checkout file in the user's favorite way.
					PvcsApp.getApp().getGuiSettings().getSettings()
						.getBooleanEntry(SuiteGuiSettingsCmdOptions.DIALOGS_FILE_GETFILE_DISPLAY);
					// The after-checkout option is READ_ONLY_WORKITEM when the read-only setting is
					// true and WRITABLE_WORKITEM otherwise, replacing the READ_ONLY_WORKITEM set earlier.
					chkoutOptions.setAfterCheckOutOption((PvcsApp.getApp().getGuiSettings().getSettings()
					  .getBooleanEntry(SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION)) ?
					  CheckOutCmdOptions.READ_ONLY_WORKITEM : CheckOutCmdOptions.WRITABLE_WORKITEM);
					// The checkout runs without showing its own dialog.
					chkoutOptions.setShowDialog(false);

					try
					  {
						// A checkout failure is only reported; processing continues and still
						// tries to read target info from the work item path.
						VmCmdSet.getCmdSet().get(chkoutOptions, selectedEntities);
					  }
					catch (Exception e2)
					  {
						MsgProcessor.getMsgProcessor().show(e2, MsgProcessor.ERROR);
					  }

					// Read the target file and get the tgt Name.
					String tgtFile = chkoutOptions.getWorkItem().getPath();
					MB_TgtInfo tgtInfo = null;

					// make sure tgtInfo is accessible
					try
					  {
						// MB_API reads the target info from the checked-out file's path, and a
						// failure skips the remaining leaves for this entity.
						tgtInfo = mbApi.getTgtInfo(tgtFile);
					  }
					catch (PvcsMBAPIException e)
					  {
						MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
						break;
					  }

					String tgtName = tgtInfo.getTgtName();
					// The first target read sets the reference project and build version, and
					// every later target is compared against them.
					if (targetNames.isEmpty())
					  {
						tgt_projectName = tgtInfo.getProjectName();
						tgt_omTgtVersion = tgtInfo.getOmTgtVersion();
					  }

					// Target files should be built from the same project.
					// Check the project names and Merant Build version.
					String projectName = tgtInfo.getProjectName();
					// A mismatch only warns and the target name is still collected. For example,
					// with a first project A and a later project B, the warning shows "A - B
					// (name)" and both names are kept.
					if (!projectName.equals(tgt_projectName))
					  {
						MsgProcessor.getMsgProcessor().show(
						  I18n.getStr(this, "VMGUI_MERANT_BUILD_DIFF_PROJ_ERROR",
							"Target files were found with different project names: {0} - {1} ({2})",
							new Object[] {
							  tgt_projectName,
							  tgtInfo.getProjectName(),
							  tgtName
							}),
						  MsgProcessor.WARNING);
					  }

					// Check the Merant Build version used to create the targets.
					if (!tgtInfo.getOmTgtVersion().equals(tgt_omTgtVersion))
					  {
						MsgProcessor.getMsgProcessor().show(
						  I18n.getStr(this, "VMGUI_MERANT_BUILD_DIFF_OM_VER_ERROR",
							"Target files were found which were constructed from different Merant Build versions: {0} - {1} ({2})",
							new Object[] {
							  tgt_omTgtVersion,
							  tgtInfo.getOmTgtVersion(),
							  tgtName
							}),
						  MsgProcessor.WARNING);
					  }

					targetNames.add(tgtName);
				  }
			  }
		  }

		// The names are stored even when the list is empty, and in that case a warning names the
		// tag that was tried.
		m_options.setTargetFileNames(targetNames);
		if (targetNames.size() == 0)
		  {
			MsgProcessor.getMsgProcessor().show(
			  I18n.getStr(this, "VMGUI_MERANT_BUILD_NO_TARGET_FOUND_ERROR",
				"No targets found with : {0}", versionTag), MsgProcessor.WARNING);
		  }

	  }
  }
