/*
 * Builds default option objects for version-control commands from the user's selection, then
 * normalizes the edited options before a command runs. Each initializer takes proxyItems, which is
 * what was selected, and an actualItems set that getSelectionSet fills in, so the items a command
 * acts on are known only after that call. A selected revision is swapped for its versioned item,
 * and its name becomes the revision value. Revision fields are seeded with the DEFAULT_REVISION
 * placeholder. The matching postProcess overloads turn that placeholder, blank text and the
 * no-group or default-group text back into null or cleared properties. One overload of each pair
 * works through typed setters, the other through a string-keyed property bag.
 */
package pvcs.vm;

import java.text.SimpleDateFormat;
import java.util.Date;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsSecurityException;
import pvcs.i18n.I18n;
import pvcs.suite.BaseEntity;
import pvcs.suite.CmdOptionsRename;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.CopyMoveInvalidTypeException;
import pvcs.suite.CopyOptions;
import pvcs.suite.MoveCmdOptions;
import pvcs.suite.MoveOptions;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.ProjectOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.AssignPromoGroupOptions;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.AssignVersionLabelOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LockRevisionOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.ReportDifferencesOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.UnlockRevisionOptions;
import pvcs.workitem.WorkPath;

/**
 * Holds no state besides its static constants, so one instance can serve any number of commands;
 * the class is not final and its helpers are protected, so a subclass can replace them.
 */
public class VmDefaultCommandOptions
{
	/**
	 * Returned by getSelectionSet when the first selected item is not a revision, including an
	 * empty selection; REVISION_SELECTED marks a selected revision item.
	 */
	public static final byte FILE_OR_ABOVE_SELECTED = 0;
	public static final byte REVISION_SELECTED = 1;
	
	/**
	 * Localized placeholder put into revision fields when no specific revision was selected.
	 * processRevisionText maps it back to null, so a seeded field that the user leaves untouched
	 * reaches the command as no revision, while text such as 1.4 passes through unchanged.
	 */
	public static final String DEFAULT_REVISION = I18n.getStr(VmDefaultCommandOptions.class, "NULL_REVISION_STRING", "[Default Revision]");
	/**
	 * Localized text for choosing no promotion group; post-processing treats it like an unset
	 * group and clears the field.
	 */
	public static final String NO_PROMOTION_GROUP = I18n.getStr(VmDefaultCommandOptions.class, "NO_PROMO_GROUP_STRING", "[None]");
	
	/**
	 * Seeds check-in options with a revision taken from the selection or the placeholder, a work
	 * item path, and a base project path when versioned items or several projects are chosen.
	 * Returns null for an empty proxy selection.
	 */
	public CheckInCmdOptions initializeCheckInCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		CheckInCmdOptions options = new CheckInCmdOptions();
		
		String commonParentPath;
		StringBuffer revisionNumber = new StringBuffer();
		
		// getSelectionSet must run first because it fills actualItems, which every later step
		// reads; skipping it would compute the work path and the base project path from an empty
		// set.
		byte selection = getSelectionSet(proxyItems, actualItems, revisionNumber);
		if (selection != FILE_OR_ABOVE_SELECTED)
			options.setRevisionNumber(revisionNumber.toString());
		else
			options.setRevisionNumber(DEFAULT_REVISION);
		
		// When several items include a versioned one, the work path is the WORKPATHID attribute of
		// their nearest common parent. A single item, or a selection with no versioned items,
		// takes the helper's work path instead.
		if (actualItems.getSize() > 1 && VmSelectionHelper.hasVersionedItem(actualItems))
			commonParentPath = (String) BaseEntity.findCommonParent(actualItems.getSelections()).getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
		else
			commonParentPath = VmSelectionHelper.getWorkPath(actualItems);
			
		// set the work item path
		options.setWorkItem(new WorkPath(commonParentPath));
		
		// re-assign the label if one already exists
		options.setReassignExistingLabel(2);
		// This call runs after the one above, so 1 is the value left on the options.
		options.setReassignExistingLabel(1);
		
		// set the projectPath incase a projects or versioned files were selected
		// the base project path is the parent of the first selected item
		if (VmSelectionHelper.hasVersionedItem(actualItems) || (VmSelectionHelper.hasProjectOrFolder(actualItems) && actualItems.getSize() > 1))
		{
			// Only the first item's parent is used, even when the selected items have different
			// parents.
			options.setBaseProjectPath(((PvcsEntity) actualItems.getFirst()).getParent().getEntityPath());
		}
		
		return options;
	}
	
	/**
	 * Turns the placeholder or an empty revision back into null.
	 */
	public void postProcessCheckInCmdOptions(CheckInCmdOptions options)
	{
		options.setRevisionNumber(processRevisionText(options.getRevisionNumber()));
	}
	
	/**
	 * Property-bag form of the check-in post-process. A null revision removes the key instead of
	 * storing null, and the working folder decides between the check-out location and an explicit
	 * WorkPath.
	 */
	public void postProcessCheckInCmdOptions(CheckInOptions options)
	{
		String revision = processRevisionText(options.getStringPropertySafe("REVISION_NUMBER"));
		if (revision == null)
			options.clearProperty("REVISION_NUMBER");
		else
			options.setStringProperty("REVISION_NUMBER", revision);
		
		// only use the work item if it isn't checked out to it's normal work item
		String newWorkingFolder = options.getStringProperty("WORKING_FOLDER");
		// An empty working folder counts as none, which sends the options down the
		// check-out-location branch below.
		if (newWorkingFolder != null && newWorkingFolder.length() == 0)
			newWorkingFolder = null;
		String originalWorkingFolder = options.getStringProperty("WORKING_FOLDER_ORIGINAL_VALUE");
		boolean originalBooleanValue = options.getBooleanProperty("USE_WORKPATH_ATTRIBUTE");
		
		// The default location is kept when no folder was entered, or when the work-path attribute
		// was in use and the folder still names the original path. For example, a null folder sets
		// USE_CHECKOUT_LOC to true and removes WORK_ITEM_OR_PATH.
		if (newWorkingFolder == null || (originalBooleanValue && MixedFilePath.samePath(newWorkingFolder, originalWorkingFolder)))
		{
			options.setBooleanProperty("USE_CHECKOUT_LOC", true);
			options.clearProperty("WORK_ITEM_OR_PATH");
		}
		else
		{
			// A different folder was chosen, so the check-out location is turned off and the
			// folder becomes an explicit WorkPath, while the work-path attribute flag keeps the
			// value it was read with.
			options.setBooleanProperty("USE_CHECKOUT_LOC", false);
			options.setBooleanProperty("USE_WORKPATH_ATTRIBUTE", originalBooleanValue);
			options.setProperty("WORK_ITEM_OR_PATH", new WorkPath(newWorkingFolder));
		}
	}
	
	/**
	 * Seeds check-out options with a revision from the selection or the placeholder, a writable
	 * work item with lock, and the work path of actualItems. Returns null for an empty proxy
	 * selection; initializeGetCmdOptions builds on this result.
	 */
	public CheckOutCmdOptions initializeCheckOutCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		WorkPath workPath = null;
		
		if (proxyItems.getSize() == 0)
			return null;
		
		CheckOutCmdOptions options = new CheckOutCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		// Fills actualItems before getWorkPath and the base project path read it.
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevision);
		if (selection != FILE_OR_ABOVE_SELECTED)
			options.setRevision(selectedRevision.toString());
		else
			options.setRevision(DEFAULT_REVISION);
		
		options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK);
		
		String workItemPath = VmSelectionHelper.getWorkPath(actualItems);
		
		workPath = new WorkPath(workItemPath);
		
		options.setWorkItem(workPath);
		
		// set the projectPath incase a projects or versioned files were selected
		// the base project path is the parent of the first selected item
		if (VmSelectionHelper.hasVersionedItem(actualItems) || (VmSelectionHelper.hasProjectOrFolder(actualItems) && actualItems.getSize() > 1))
		{
			options.setBaseProjectPath(((PvcsEntity) actualItems.getFirst()).getParent().getEntityPath());
		}
		
		return options;
	}
	
	/**
	 * Maps the placeholder revision to null and sets the target promotion group to null when it is
	 * the no-group text or the default development group. It then sets the after-checkout option
	 * to writable with lock, whatever value it held before.
	 */
	public void postProcessCheckOutCmdOptions(CheckOutCmdOptions options)
	{
		options.setRevision(processRevisionText(options.getRevision()));
		
		String promotionGroup = options.getTargetPromotionGroup();
		if (promotionGroup.equals(NO_PROMOTION_GROUP) || isDefaultPromoGroup(promotionGroup))
			options.setTargetPromotionGroup(null);
		
		options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK);
	}
	
	/**
	 * Property-bag check-out post-process. AFTER_CHECKOUT_OPTION is set to 1 here, while the get
	 * variant picks 0 or 2 from WRITABLE.
	 */
	public void postProcessCheckOutCmdOptions(CheckOutOptions options)
	{	
		String revision = processRevisionText(options.getStringPropertySafe("REVISION"));
		if (revision == null)
			options.clearProperty("REVISION");
		else
			options.setStringProperty("REVISION", revision);
		
		String promotionGroup = options.getStringPropertySafe("TO_PROMOTION_GROUP");
		if (promotionGroup.equals(NO_PROMOTION_GROUP) || isDefaultPromoGroup(promotionGroup))
			options.clearProperty("TO_PROMOTION_GROUP");
		
		options.setIntProperty("AFTER_CHECKOUT_OPTION", 1);
		
		// only use the work item if it isn't checked out to it's normal work item
		String newWorkingFolder = options.getStringProperty("WORKING_FOLDER");
		String originalWorkingFolder = options.getStringProperty("WORKING_FOLDER_ORIGINAL_VALUE");
		boolean originalBooleanValue = options.getBooleanProperty("USE_WORKPATH_ATTRIBUTE");
		
		// Same rule as check-in, except that an empty folder string is not mapped to null first,
		// and the kept-location branch sets USE_WORKPATH_ATTRIBUTE to true instead of
		// USE_CHECKOUT_LOC.
		if (newWorkingFolder == null || (originalBooleanValue && MixedFilePath.samePath(newWorkingFolder, originalWorkingFolder)))
		{
			options.setBooleanProperty("USE_WORKPATH_ATTRIBUTE", true);
			options.clearProperty("WORK_ITEM_OR_PATH");
		}
		else
		{
			options.setBooleanProperty("USE_WORKPATH_ATTRIBUTE", originalBooleanValue);
			options.setProperty("WORK_ITEM_OR_PATH", new WorkPath(newWorkingFolder));
		}
	}
	
	/**
	 * Reuses the check-out defaults, then switches the after-checkout option to a read-only work
	 * item; a null result from an empty selection is passed through unchanged.
	 */
	public CheckOutCmdOptions initializeGetCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		CheckOutCmdOptions options = initializeCheckOutCmdOptions(proxyItems, actualItems);
		
		// get options are read only
		if (options != null)
			options.setAfterCheckOutOption(CheckOutCmdOptions.READ_ONLY_WORKITEM);
		
		return options;
	}
		
	/**
	 * Same as the typed check-out post-process, but the after-checkout option is left as it was,
	 * so a get keeps the read-only setting from initializeGetCmdOptions.
	 */
	public void postProcessGetCmdOptions(CheckOutCmdOptions options)
	{
		options.setRevision(processRevisionText(options.getRevision()));
		
		String promotionGroup = options.getTargetPromotionGroup();
		if (promotionGroup.equals(NO_PROMOTION_GROUP) || isDefaultPromoGroup(promotionGroup))
			options.setTargetPromotionGroup(null);
	}
	
	/**
	 * Property-bag get post-process. A missing WRITABLE property counts as false and yields
	 * AFTER_CHECKOUT_OPTION 0; true yields 2.
	 */
	public void postProcessGetCmdOptions(CheckOutOptions options)
	{
		String revision = processRevisionText(options.getStringPropertySafe("REVISION"));
		if (revision == null)
			options.clearProperty("REVISION");
		else
			options.setStringProperty("REVISION", revision);
		
		String promotionGroup = options.getStringPropertySafe("TO_PROMOTION_GROUP");
		if (promotionGroup.equals(NO_PROMOTION_GROUP) || isDefaultPromoGroup(promotionGroup))
			options.clearProperty("TO_PROMOTION_GROUP");
		
		// get can either be read-only or writable
		if (options.getBooleanPropertySafe("WRITABLE", false))
			options.setIntProperty("AFTER_CHECKOUT_OPTION", 2);
		else
			options.setIntProperty("AFTER_CHECKOUT_OPTION", 0);
		
		// only use the work item if it isn't checked out to it's normal work item
		String newWorkingFolder = options.getStringProperty("WORKING_FOLDER");
		String originalWorkingFolder = options.getStringProperty("WORKING_FOLDER_ORIGINAL_VALUE");
		boolean originalBooleanValue = options.getBooleanProperty("USE_WORKPATH_ATTRIBUTE");
		
		// Same folder rule as check-out: the work-path attribute is switched on and
		// WORK_ITEM_OR_PATH is removed unless a different folder was chosen.
		if (newWorkingFolder == null || (originalBooleanValue && MixedFilePath.samePath(newWorkingFolder, originalWorkingFolder)))
		{
			options.setBooleanProperty("USE_WORKPATH_ATTRIBUTE", true);
			options.clearProperty("WORK_ITEM_OR_PATH");
		}
		else
		{
			options.setBooleanProperty("USE_WORKPATH_ATTRIBUTE", originalBooleanValue);
			options.setProperty("WORK_ITEM_OR_PATH", new WorkPath(newWorkingFolder));
		}
	}
	
	/**
	 * Only the revision is seeded here, with the same selection-or-placeholder rule as check-in.
	 */
	public AssignVersionLabelCmdOptions initializeAssignVersionLabelCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		AssignVersionLabelCmdOptions options = new AssignVersionLabelCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevision);
		if (selection != FILE_OR_ABOVE_SELECTED)
			options.setRevision(selectedRevision.toString());
		else
			options.setRevision(DEFAULT_REVISION);
		
		return options;
	}
		
	/**
	 * getSelectionSet is called for its effect on actualItems; its return value and the revision
	 * text are not stored, so the options keep their constructor defaults.
	 */
	public PromoteCmdOptions initializePromoteCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		PromoteCmdOptions options = new PromoteCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		getSelectionSet(proxyItems, actualItems, selectedRevision);
		
		return options;
	}
	
	/**
	 * Seeds the revision with the same selection-or-placeholder rule as the label command.
	 */
	public AssignToPromoGroupCmdOptions initializeAssignToPromoGroupCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		AssignToPromoGroupCmdOptions options = new AssignToPromoGroupCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevision);
		if (selection != FILE_OR_ABOVE_SELECTED)
			options.setRevision(selectedRevision.toString());
		else
			options.setRevision(DEFAULT_REVISION);
		
		return options;
	}
	
	/**
	 * Like promote, this only fills actualItems; the returned options carry constructor defaults.
	 */
	public MoveToPromoGroupCmdOptions initializeMoveToPromoGroupCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		MoveToPromoGroupCmdOptions options = new MoveToPromoGroupCmdOptions();
		StringBuffer selectedRevisions = new StringBuffer();
		
		getSelectionSet(proxyItems, actualItems, selectedRevisions);
		
		return options;
	}
	
	/**
	 * Like promote, this only fills actualItems before returning default options.
	 */
	public RemoveFromPromoGroupCmdOptions initializeRemoveFromPromoGroupCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		RemoveFromPromoGroupCmdOptions options = new RemoveFromPromoGroupCmdOptions();
		StringBuffer selectedRevisions = new StringBuffer();
		
		getSelectionSet(proxyItems, actualItems, selectedRevisions);
		
		return options;
	}
	
	/**
	 * Maps the placeholder or empty revision to null.
	 */
	public void postProcessAssignVersionLabelCmdOptions(AssignVersionLabelCmdOptions options)
	{
		options.setRevision(processRevisionText(options.getRevision()));
	}
	
	/**
	 * A null result removes REVISION, so the command sees no revision key at all rather than an
	 * empty value.
	 */
	public void postProcessAssignVersionLabelCmdOptions(AssignVersionLabelOptions options)
	{
		String revision = processRevisionText(options.getStringPropertySafe("REVISION"));
		if (revision == null)
			options.clearProperty("REVISION");
		else
			options.setStringProperty("REVISION", revision);
	}
	
	/**
	 * Maps the placeholder or empty revision to null.
	 */
	public void postProcessAssignPromoGroupCmdOptions(AssignToPromoGroupCmdOptions options)
	{
		options.setRevision(processRevisionText(options.getRevision()));
	}
	
	/**
	 * Same revision handling as the property-bag label post-process.
	 */
	public void postProcessAssignPromoGroupCmdOptions(AssignPromoGroupOptions options)
	{
		String revision = processRevisionText(options.getStringPropertySafe("REVISION"));
		if (revision == null)
			options.clearProperty("REVISION");
		else
			options.setStringProperty("REVISION", revision);
	}
	
	/**
	 * Seeds the revision with the same selection-or-placeholder rule as the other revision
	 * commands.
	 */
	public UnlockRevisionCmdOptions initializeUnlockRevisionCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
			
		UnlockRevisionCmdOptions options = new UnlockRevisionCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevision);
		if (selection != FILE_OR_ABOVE_SELECTED)
			options.setRevision(selectedRevision.toString());
		else
			options.setRevision(DEFAULT_REVISION);
		
		return options;
	}
	
	/**
	 * Unlike the other revision commands, no placeholder is set when a file or something above it
	 * is chosen, so the revision keeps its LogCmdOptions default in that case.
	 */
	public LogCmdOptions initializeLogCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		LogCmdOptions options = new LogCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevision);
		if (selection != FILE_OR_ABOVE_SELECTED)
			options.setRevision(selectedRevision.toString());
		
		return options;
	}
	
	/**
	 * Maps the placeholder or empty revision to null.
	 */
	public void postProcessLogCmdOptions(LogCmdOptions options)
	{
		options.setRevision(processRevisionText(options.getRevision()));
	}
	
	/**
	 * Removes REVISION when the processed value is null, otherwise stores it.
	 */
	public void postProcessLogCmdOptions(LogOptions options)
	{
		String revision = processRevisionText(options.getStringPropertySafe("REVISION"));
		if (revision == null)
			options.clearProperty("REVISION");
		else
			options.setStringProperty("REVISION", revision);
	}
	
	/**
	 * Fills actualItems only; the options carry constructor defaults.
	 */
	public ProjectCmdOptions initializeProjectCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		ProjectCmdOptions options = new ProjectCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		getSelectionSet(proxyItems, actualItems, selectedRevision);
		
		return options;
	}
	
	public void postProcessProjectCmdOptions(ProjectCmdOptions options)
	{
		// Project does not need to postProcessed
	}
	
	public void postProcessProjectCmdOptions(ProjectOptions options)
	{
		// Project does not need to postProcessed
	}
	
	/**
	 * Fills actualItems only; the options carry constructor defaults.
	 */
	public ShowPropertiesCmdOptions initializeShowPropertiesCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		ShowPropertiesCmdOptions options = new ShowPropertiesCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		getSelectionSet(proxyItems, actualItems, selectedRevision);
		
		return options;
	}
	
	public void postProcessShowPropertiesCmdOptions(ShowPropertiesCmdOptions options)
	{
		// Show Properties does not need to postProcessed
	}
	
	public void postProcessShowPropertiesCmdOptions(ShowPropertiesOptions options)
	{
		// Show Properties does not need to postProcessed
	}
	
	/**
	 * Maps the placeholder or empty revision to null.
	 */
	public void postProcessUnlockRevisionCmdOptions(UnlockRevisionCmdOptions options)
	{
		options.setRevision(processRevisionText(options.getRevision()));
	}
	
	/**
	 * Removes REVISION when the processed value is null, otherwise stores it.
	 */
	public void postProcessUnlockRevisionCmdOptions(UnlockRevisionOptions options)
	{
		String revision = processRevisionText(options.getStringPropertySafe("REVISION"));
		if (revision == null)
			options.clearProperty("REVISION");
		else
			options.setStringProperty("REVISION", revision);
	}
	
	/**
	 * Seeds the revision with the same selection-or-placeholder rule as unlock.
	 */
	public LockRevisionCmdOptions initializeLockRevisionCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
			
		LockRevisionCmdOptions options = new LockRevisionCmdOptions();
		StringBuffer selectedRevision = new StringBuffer();
		
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevision);
		if (selection != FILE_OR_ABOVE_SELECTED)
			options.setRevision(selectedRevision.toString());
		else
			options.setRevision(DEFAULT_REVISION);
		
		return options;
	}
	
	/**
	 * Maps the revision, then sets the destination promotion group to null when it is the no-group
	 * text or the default development group.
	 */
	public void postProcessLockRevisionCmdOptions(LockRevisionCmdOptions options)
	{
		options.setRevision(processRevisionText(options.getRevision()));
		
		// default to not setting the promotion group
		String promotionGroup = options.getToPromotionGroup();
		
		if (promotionGroup.equals(NO_PROMOTION_GROUP) || isDefaultPromoGroup(promotionGroup))
			options.setToPromotionGroup(null);
	}
	
	/**
	 * Property-bag lock post-process: same revision handling, and TO_PROMOTION_GROUP is removed
	 * for the no-group or default-group text.
	 */
	public void postProcessLockRevisionCmdOptions(LockRevisionOptions options)
	{
		String revision = processRevisionText(options.getStringPropertySafe("REVISION"));
		if (revision == null)
			options.clearProperty("REVISION");
		else
			options.setStringProperty("REVISION", revision);
		
		String promotionGroup = options.getStringPropertySafe("TO_PROMOTION_GROUP");
		if (promotionGroup.equals(NO_PROMOTION_GROUP) || isDefaultPromoGroup(promotionGroup))
			options.clearProperty("TO_PROMOTION_GROUP");
	}
	
	/**
	 * Fills actualItems only; the rename options carry constructor defaults.
	 */
	public CmdOptionsRename initializeRenameCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		CmdOptionsRename options = new CmdOptionsRename();
		StringBuffer selectedRevisions = new StringBuffer();
		
		getSelectionSet(proxyItems, actualItems, selectedRevisions);
		
		return options;
	}
	
	/**
	 * Fills actualItems only; the workspace options are built with all three constructor arguments
	 * null.
	 */
	public CmdOptionsWorkspace initializeSetWorkspaceCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		CmdOptionsWorkspace options = new CmdOptionsWorkspace(null, null, null);
		StringBuffer selectedRevisions = new StringBuffer();
		
		getSelectionSet(proxyItems, actualItems, selectedRevisions);
		
		return options;
	}
	
	/**
	 * Requires the first actual item to be a container. It then seeds recursive copying into the
	 * project location, no overwriting of existing entities or workfiles, reporting of existing
	 * workfiles, and nested check-in and create-archive options. Any other first item throws
	 * PvcsException.
	 */
	public AddWorkfilesCmdOptions initializeAddWorkfilesCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		AddWorkfilesCmdOptions options = new AddWorkfilesCmdOptions();

		StringBuffer selectedRevisions = new StringBuffer();
		// Fills actualItems, which the container check below reads.
		getSelectionSet(proxyItems, actualItems, selectedRevisions);
		
		// Only the first item is checked; any other selected items are not examined here.
		PvcsEntity entity = (PvcsEntity) actualItems.getFirst();
		if (entity.isContainer())
		{
			options.setParentContainer(entity.getPvcsContainer());
			
			options.setCopyFilesToProjectLocation(true);
	        options.setRecurseDirectories(true);
			
			options.setOverwriteExistingEntities(0);
			options.setOverwriteExistingWorkfiles(0);
			options.setReportExistingWorkfiles(true);
			
			CheckInCmdOptions checkInOptions = new CheckInCmdOptions();
			
			// copying the files to the project location requires deleting the work item or path
			int deleteOption = 0 != 0 ? 0 : 1;
			
			// The conditional above evaluates to 1, so the nested check-in gets delete option 1 to
			// go with copying files to the project location.
			checkInOptions.setChangeDescription(I18n.getStr(this, "DEFAULT_CHECK_IN_DESC_FOR_ADD_FILES", "Initial revision."));
			checkInOptions.setDeleteWorkItem(deleteOption);
			
			options.setCheckInCmdOptions(checkInOptions);
			
			options.setCreateArchiveCmdOptions(new CreateArchiveCmdOptions());
		}
		else
			throw new PvcsException("Programming error.  Only containers should can have workfiles added to them!");
		
		return options;
	}
	
	/**
	 * Normalizes add-files properties. It clears a no-group or default promotion group and blank
	 * filter, file list and archive directory keys, sets entity overwrite to 0, and writes
	 * explicit booleans for three flags.
	 */
	public void postProcessAddWorkfilesCmdOptions(AddFilesOptions options)
	{
		String promotionGroup = options.getStringPropertySafe("PROMOTION_GROUP");
		if (isNoPromoGroup(promotionGroup) || isDefaultPromoGroup(promotionGroup))
			options.clearProperty("PROMOTION_GROUP");
		
		options.setIntProperty("OVERWRITE_EXISTING_ENTITIES", 0);
		
		// clear this field is it's blank
		String fileNameFilter = options.getStringPropertySafe("FILE_NAME_FILTER");
		if (fileNameFilter == null || fileNameFilter.length() == 0)
			options.clearProperty("FILE_NAME_FILTER");
		
		// clear this field is it's blank
		String filesList = options.getStringPropertySafe("FILES_LIST");
		if (filesList == null || filesList.length() == 0)
			options.clearProperty("FILES_LIST");
		
		// a delete option of 0 turns off copying the files to the project location
		if (options.getIntPropertySafe("DELETE_WORK_ITEM", 2) == 0)
			options.setBooleanProperty("COPY_FILES_TO_PROJECT_LOCATION", false);
		
		// A blank archive directory is removed, just like the filter and the file list above.
		String topLevelArchiveDir = options.getStringPropertySafe("TOP_LEVEL_53_ARCHIVE_DIR");
		if (topLevelArchiveDir == null || topLevelArchiveDir.length() == 0)
			options.clearProperty("TOP_LEVEL_53_ARCHIVE_DIR");
		
		// Each of these three lines reads the flag with a false default and writes it back, so a
		// missing flag becomes an explicit false and a present one keeps its value.
		options.setBooleanProperty("FLOATING_LABEL", options.getBooleanPropertySafe("FLOATING_LABEL", false));
		
		options.setBooleanProperty("NO_CHECKIN_WORKFILE", options.getBooleanPropertySafe("NO_CHECKIN_WORKFILE", false));
		
		options.setBooleanProperty("USE_ARCHIVE_DESCRIPTION_FOR_ALL", options.getBooleanPropertySafe("USE_ARCHIVE_DESCRIPTION_FOR_ALL", false));
	}
	
	/**
	 * Ignores the selection and returns options with constructor defaults; unlike most
	 * initializers it returns a non-null result even for an empty selection.
	 */
	public CreateArchiveCmdOptions initializeCreateArchiveCmdOptions(PvcsSelectionSet proxyItems) throws PvcsException
	{
		CreateArchiveCmdOptions options = new CreateArchiveCmdOptions();
		
		return options;
	}
	
	/**
	 * Picks the reference revision: the selected revision's name, otherwise the first item's
	 * default revision when that item is versioned, otherwise empty text. When actualItems holds
	 * exactly two items and the second is versioned, its default revision becomes the target.
	 * Display defaults follow, and the user can change them.
	 */
	public ReportDifferencesCmdOptions initializeReportDifferencesCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
			
		ReportDifferencesCmdOptions options = new ReportDifferencesCmdOptions();
		StringBuffer selectedRevisions = new StringBuffer();
		String referenceRevision = "";
		VmVersionedItem versionedItem = null;
			
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevisions);
		// select the reference revision
		PvcsEntity selectedItem = (PvcsEntity) actualItems.getFirst();
		
		if (selection != FILE_OR_ABOVE_SELECTED)
		{
			// a revision item was selected, use the specific revision for the reference
			versionedItem = VmTypeManager.getVmVersionedItem(selectedItem);
			referenceRevision = selectedRevisions.toString();
		}
		else if (selectedItem != null && selectedItem.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
		{
			// use the default revision at the root file for the reference because no revision specifc was selected
			versionedItem = VmTypeManager.getVmVersionedItem(selectedItem);
			try
			{
				referenceRevision = versionedItem.getDefaultRevision();
				
				// A default revision that contains an asterisk is replaced by the item's default
				// label.
				if (referenceRevision.indexOf("*") != -1)
					referenceRevision = versionedItem.getDefaultLabel();
			}
			catch(PvcsSecurityException exception)
			{
				// Writes a timestamped line with the item and archive names to standard output,
				// then rethrows so the caller still receives the security failure.
				String pattern = "MM-dd-yyyy hh:mm:ss.SSS";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			
				System.out.println("[" + sdf.format(new Date()) + "] initializeReportDifferencesCmdOptions: exception=" + exception.getMessage() + ", versionedFile=" + versionedItem.getName() + ", archive=" + versionedItem.getArchive().getName());
				
				throw exception;
			}
		}
		
		options.setReferenceRevision(referenceRevision);
		
		// if two items are selected, then assume a reference revision before it and a target revision next to it
		if (actualItems.getSize() == 2)
		{
			// Index 1 is the second selected item, which supplies the target revision.
			PvcsEntity targetItem = (PvcsEntity) actualItems.getSelection(1);
			if (targetItem != null && targetItem.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
			{
				VmVersionedItem versionedFile = VmTypeManager.getVmVersionedItem(targetItem);
				options.setTargetRevision(versionedFile.getDefaultRevision());
			}
		}
		
		// set the defaults allowing the user to change them if they wish
		options.setIgnoreWhitespace(true);
		// Along with ignored whitespace, this seeds line numbers on, tab stops of 4, 2 context
		// lines, record length 0 and an empty column mask.
		options.setShowLineNumbers(true);
		options.setTabStops(4);
		options.setContextLines(2);
		options.setRecordLength(0);
		options.setColumnMask("");
		
		return options;
	}
	
	/**
	 * Both revisions go through the placeholder mapping, so a placeholder or empty reference or
	 * target becomes null.
	 */
	public void postProcessReportDifferencesCmdOptions(ReportDifferencesCmdOptions options)
	{
		options.setReferenceRevision(processRevisionText(options.getReferenceRevision()));
		options.setTargetRevision(processRevisionText(options.getTargetRevision()));
	}
	
	/**
	 * DIFFERENCE_TYPE, which reads as 0 when missing, decides which revisions survive: 3 clears
	 * both, 0 keeps only the processed reference, and any other value keeps both after processing.
	 * Example: type 0 with reference 1.2 and target 1.5 leaves REFERENCE_REVISION 1.2 and no
	 * TARGET_REVISION.
	 */
	public void postProcessReportDifferencesCmdOptions(ReportDifferencesOptions options)
	{
		int differenceType =  options.getIntPropertySafe("DIFFERENCE_TYPE", 0);
		
		if (differenceType == 3)
		{
			options.clearProperty("REFERENCE_REVISION");
			options.clearProperty("TARGET_REVISION");
		}
		else
		{
			String revision = processRevisionText(options.getStringPropertySafe("REFERENCE_REVISION"));
			if (revision == null)
				options.clearProperty("REFERENCE_REVISION");
			else
				options.setStringProperty("REFERENCE_REVISION", revision);
			
			if (differenceType == 0)
			{
				options.clearProperty("TARGET_REVISION");
			}
			else
			{
				revision = processRevisionText(options.getStringPropertySafe("TARGET_REVISION"));
				if (revision == null)
					options.clearProperty("TARGET_REVISION");
				else
					options.setStringProperty("TARGET_REVISION", revision);
			}
		}
	}
	
	/**
	 * Move accepts only a selection at file level or above; a selected revision throws
	 * CopyMoveInvalidTypeException after actualItems has already been filled.
	 */
	public MoveCmdOptions initializeMoveCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
			
		MoveCmdOptions options = new MoveCmdOptions();
		StringBuffer selectedRevisions = new StringBuffer();
		
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevisions);
		
		if (selection != FILE_OR_ABOVE_SELECTED)
			throw new CopyMoveInvalidTypeException();
		
		return options;
	}
	
	public void postProcessMoveCmdOptions(MoveCmdOptions options)
	{
		// Move does not need to postProcessed
	}
	
	public void postProcessMoveCmdOptions(MoveOptions options)
	{
		// Move does not need to postProcessed
	}
	
	/**
	 * Same rule as move: a selected revision throws CopyMoveInvalidTypeException.
	 */
	public CopyCmdOptions initializeCopyCmdOptions(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems) throws PvcsException
	{
		if (proxyItems.getSize() == 0)
			return null;
		
		CopyCmdOptions options = new CopyCmdOptions();
		StringBuffer selectedRevisions = new StringBuffer();
		
		byte selection = getSelectionSet(proxyItems, actualItems, selectedRevisions);
		
		if (selection != FILE_OR_ABOVE_SELECTED)
			throw new CopyMoveInvalidTypeException();
		
		return options;
	}
	
	public void postProcessCopyCmdOptions(CopyCmdOptions options)
	{
		// Copy does not need to postProcessed
	}
	
	public void postProcessCopyCmdOptions(CopyOptions options)
	{
		// Copy does not need to postProcessed
	}
	
	/**
	 * Looks only at the first proxy item. A revision item yields REVISION_SELECTED, appends its
	 * name to selectedRevision and appends its versioned item to actualItems. Anything else yields
	 * FILE_OR_ABOVE_SELECTED and appends every proxy item. Because entries are appended, any items
	 * already in actualItems stay ahead of them.
	 */
	protected byte getSelectionSet(PvcsSelectionSet proxyItems, PvcsSelectionSet actualItems, StringBuffer selectedRevision)
	{
		// An empty selection or a null buffer returns early without touching actualItems or the
		// buffer.
		if (proxyItems.getSize() == 0 || selectedRevision == null)
			return FILE_OR_ABOVE_SELECTED;
		
		PvcsEntity selection = (PvcsEntity) proxyItems.getFirst();
		byte retVal;
		
		if (selection != null && selection.isA(VmTypeManager.REVISIONITEM_ATTRID))
		{
			// the selection was a revision item, so use the selected versioned file
			retVal = REVISION_SELECTED;
			
			// set the selected revision
			selectedRevision.append(selection.getName());
			
			// always use the selected versioned file
			actualItems.appendSelection(VmTypeManager.getVmRevisionItem(selection).getVmVersionedItem());
		}
		else
		{
			// nothing was selected or a only a versioned file was selected, return the proxy items
			retVal = FILE_OR_ABOVE_SELECTED;
			// Example: three selected files are appended to actualItems in their selection order,
			// and selectedRevision stays empty.
			for (int index=0; index < proxyItems.getSize(); index++)
				actualItems.appendSelection(proxyItems.getSelection(index));
		}
		
		return retVal;
	}
	
	/**
	 * Maps null, empty text and the DEFAULT_REVISION placeholder to null; any other text, such as
	 * 1.3, is returned unchanged.
	 */
	protected String processRevisionText(String revisionText)
	{
		if (revisionText == null)
			return null;
		
		if (revisionText.length() == 0 || revisionText.equals(DEFAULT_REVISION))
			return null;
		
		return revisionText;
	}
	
	protected boolean isDefaultPromoGroup(String promoGroup)
	{
		// One trailing space is appended before the comparison, so a name X matches only when
		// DEFAULT_DEV_GROUP_TEXT is exactly X followed by a single space.
		String defaultText = promoGroup + " ";
		return defaultText.equals(DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT);
	}
	
	protected boolean isNoPromoGroup(String promoGroup)
	{
		// Exact comparison with the localized no-group text; the add-files post-process uses it,
		// while the other post-process methods compare with NO_PROMOTION_GROUP inline.
		return promoGroup.equals(NO_PROMOTION_GROUP);
	}
}
