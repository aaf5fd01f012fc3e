/*
 * Drives a rename dialog for a selection. The create factories first set the options' new name to
 * the first selected entity's name, then build the manager and its RenameDialog with those same
 * options. saveResults runs the suite rename command with the current options and selection.
 * setOptions swaps the options in both the manager and the dialog, so later saves use the
 * replacement.
 */
package pvcs.suite.gui;

import java.awt.Frame;
import java.io.IOException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsIoException;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsRename;
import pvcs.suite.PvcsBadCharInNameException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.SuiteCmdSet;

public class RenameDialogMgr extends PvcsDialogMgr
{
	protected CmdOptionsRename m_options;
	protected PvcsSelectionSet m_selectionSet;

	public RenameDialogMgr(PvcsDialogListener l, String title, CmdOptionsRename options,
						   PvcsSelectionSet selectionSet)
	{
		// Both constructors hand a RenameDialog to the superclass, which is what the cast in
		// setOptions relies on.
		super(new RenameDialog(l, title, options));
		m_options      = options;
		m_selectionSet = selectionSet;
	}

	public RenameDialogMgr(Frame parent, PvcsDialogListener l, String title,
						   CmdOptionsRename options, PvcsSelectionSet selectionSet)
	{
		super(new RenameDialog(parent, l, title, options));
		m_options      = options;
		m_selectionSet = selectionSet;
	}

	public static RenameDialogMgr create(Frame frame, PvcsDialogListener listener, String title,
										 CmdOptionsRename options, PvcsSelectionSet selectionSet)
	{
		initOptions(options, selectionSet);
		return new RenameDialogMgr(frame, listener, title, options, selectionSet);
	}

	public static RenameDialogMgr create(PvcsDialogListener listener, String title,
										 CmdOptionsRename options, PvcsSelectionSet selectionSet)
	{
		initOptions(options, selectionSet);
		return new RenameDialogMgr(listener, title, options, selectionSet);
	}

	public void setOptions(CmdOptionsRename options)
	{
		m_options = options;
		// Without this the dialog would keep showing the old options even though saveResults uses
		// the new ones.
		RenameDialog renameDialog = (RenameDialog)getDialog();
		renameDialog.setOptions(options);
	}

	/**
	 * Returns false and shows the error, so the dialog can stay open; user errors show as warnings,
	 * I/O errors as errors.
	 */
	public boolean saveResults()
	{
		try
		{
			// One options object applies to the whole selection, although only the first entity
			// supplied the default name.
			SuiteCmdSet.getCmdSet().rename(m_options, m_selectionSet);
		}
		catch (PvcsLockedByOtherException ex)
		{
			MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.WARNING);
			return false;
		}
		catch (PvcsNonUniqueNameException ex)
		{
			MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.WARNING);
			return false;
		}
		catch (PvcsBadCharInNameException ex)
		{
			MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.WARNING);
			return false;
		}
		catch (PvcsIoException ex)
		{
			MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
			return false;
		}
		catch (IOException ex)
		{
			MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
			return false;
		}
		return true;
	}

	/**
	 * The first selection must be a PvcsEntity or null, or the cast throws. When getFirst returns
	 * null, the options keep whatever new name they already had.
	 */
	protected static void initOptions(CmdOptionsRename options, PvcsSelectionSet selectionSet)
	{
		PvcsEntity entity = (PvcsEntity)selectionSet.getFirst();
		if (entity == null)
		{
			return;
		}

		options.setNewName(entity.getName());
	}
}
