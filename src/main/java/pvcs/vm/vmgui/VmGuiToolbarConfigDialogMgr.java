package pvcs.vm.vmgui;

import java.awt.Frame;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.PvcsDialogMgr;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.ConfigureToolbar;
import pvcs.suite.ConfigureToolbarOpenCmdOptions;
import pvcs.suite.ConfigureToolbarSaveCloseCmdOptions;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsToolbarItem;
import pvcs.suite.SuiteCmdSet;

/**
 * The VmGuiToolbarConfigDialogMgr is the dialog manager for the VmGuiToolbarConfigDialog.
 * It differs from PvcsDialogMgr in the following ways:  1) The OK event
 * performs the save results action,  2) The cancel action also closes the
 * current tools configuration.
 */

public class VmGuiToolbarConfigDialogMgr extends PvcsDialogMgr
{
	// Options
    protected ToolbarConfigCmdOptions m_options;
    /**
     * The same selection set is used to open, save and close the configuration.
     */
    protected PvcsSelectionSet m_selectionSet;
	protected ConfigureToolbar m_toolbarObject;

    /**
     * Constructor.
     */
	public VmGuiToolbarConfigDialogMgr(
            ToolbarConfigCmdOptions o,
            PvcsSelectionSet selectionSet
            )
    {
        m_options = o;
        m_selectionSet = selectionSet;
		// The tools are loaded and the read-only flag is set before the dialog is built, because
		// the dialog's own loadTools reads both.
		loadTools();
		setDialog(new VmGuiToolbarConfigDialog(o, selectionSet));
    }

    /**
     * Constructor.
     * @param parent The parent window frame.
     */
	public VmGuiToolbarConfigDialogMgr(
        Frame parent,
        ToolbarConfigCmdOptions o,
        PvcsSelectionSet selectionSet
		)
	{
        m_options = o;
        m_selectionSet = selectionSet;
		// The tools are loaded and the read-only flag is set before the dialog is built, because
		// the dialog's own loadTools reads both.
		loadTools();
		setDialog(new VmGuiToolbarConfigDialog(parent, o, selectionSet));
    }

    // Processes a Cancel event from the dialog.
    public void onCancel()
	{
        // The close runs only when the configuration was opened for editing. A read-only open,
        // taken because another user holds it, is left alone.
        if (!m_options.getReadOnly())
        {
		    ConfigureToolbarSaveCloseCmdOptions opt =
			    new ConfigureToolbarSaveCloseCmdOptions(m_toolbarObject);
		    try
		    {
			    SuiteCmdSet.getCmdSet().configureToolbarClose(opt, m_selectionSet);
		    }
		    catch (Exception e)
		    {
                // Close failures are reported but do not stop the cancel.
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
		    }
        }
    }

    // Saves data from dialog.
    // called after validation
    public boolean saveResults()
    {
		// REVIEW: Should the block below be done here??
        // if the selection set is empty, bail out now
        if (m_selectionSet.isEmpty())
        {
            // An empty selection set is treated as a successful save, and nothing is written.
            return(true);
        }

		Vector userTools = m_options.getUserTools();

		m_toolbarObject.setToolbarItems(userTools);
		ConfigureToolbarSaveCloseCmdOptions opt =
			new ConfigureToolbarSaveCloseCmdOptions(m_toolbarObject);
		try
		{
			// Save and close use the same options. If save throws, close is skipped, the error is
			// shown, and false is returned.
			SuiteCmdSet.getCmdSet().configureToolbarSave(opt, m_selectionSet);
			SuiteCmdSet.getCmdSet().configureToolbarClose(opt, m_selectionSet);
		}
		catch (Exception e)
		{
			MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
			return false;
		}
		// The application's tools are refreshed only after a successful save and close.
		VmGuiApp.getApp().updateUserTools();
        return (true);
    }

	protected void loadTools()
	{
		Vector userTools = m_options.getUserTools();
		ConfigureToolbarOpenCmdOptions opt = new ConfigureToolbarOpenCmdOptions(true);
		// The first attempt opens for editing. This resets any read-only flag left from an earlier
		// open.
		m_options.setReadOnly(false);
		// Retries until an open succeeds. A lock held by another user switches to a read-only open
		// (false) and tries again. Any other exception leaves the loop and propagates.
		while (true)
		{
			try
			{
				m_toolbarObject = SuiteCmdSet.getCmdSet().configureToolbarOpen(
					opt,
					m_selectionSet
					);
				break;
			}
			catch (PvcsLockedByOtherException lbe)
			{
				// Another user holds the configuration: reopen it read-only
				MsgProcessor.getMsgProcessor().show(
					I18n.getStr(this, "TOOL_CONFIG_IN_USE_WARNING", //i18n
						"Another user is modifying the Tool Configuration.  No changes will be allowed in the Tool Configuration dialog."),
					MsgProcessor.WARNING);
				m_options.setReadOnly(true);
				opt = new ConfigureToolbarOpenCmdOptions(false);
			}
		}
		Vector toolbarItems = m_toolbarObject.getToolbarItems();
		for (int i = 0; i < toolbarItems.size(); i++)
		{
			// Each toolbar item is wrapped and appended to the shared options vector that the
			// dialog edits in place.
			userTools.addElement(new ToolbarConfigUserTool((PvcsToolbarItem)toolbarItems.elementAt(i)));
		}
	}
}
