package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.gui.SingletonThread;
import pvcs.gui.SingletonThreadData;
import pvcs.i18n.I18n;
import pvcs.indius.grid.Grid;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;
import pvcs.vm.VmTypeManager;

/**
 * Background thread for updating the revisions tab.
 *
 */
public abstract class RevisionGridThread extends SingletonThread
{	static SingletonThreadData c_threadData = new SingletonThreadData();

	Object m_item;
	Grid m_grid;

	/**
	 * Creates and starts the thread.
	 */
	public RevisionGridThread(Object item, Grid grid)
	{
		// All instances share c_threadData, which is how stopThread reaches whichever revision-tab
		// thread is current.
		super(c_threadData);
		m_item = item;
		m_grid = grid;
		start(I18n.getStr(this, "REVISION_PANE_UPDATER_THREAD", "Revision Pane Updater"));
	}

	/**
	 * Stops the background thread.
	 */
	public static void stopThread()
	{
		// The current thread can be cleared between this check and the call below, so a null
		// pointer there is swallowed.
		if (c_threadData.m_currentSingletonThread != null)
		{
			try
			{
				c_threadData.m_currentSingletonThread._stopThread();
			}
			catch (NullPointerException npe)
			{
				/* Do nothing */
			}
		}
	}

	/**
	 * Background processing for thread.
	 */
	protected void runImplementation()
	{
		try
		{
			PvcsApp.getApp().getAppFrame().showStatus(getStatusBarText(m_item));

			createGrids(m_item, m_grid);
		}
		finally
		{
			// Runs in finally so the status bar returns to "Ready" even if createGrids throws.
			PvcsApp.getApp().getAppFrame().showStatus(I18n.getStr(this, "STATUS_BAR_READY", "Ready"));
			// Drop the references once the grids are built so the item and grid are not kept alive
			// by a finished thread.
			m_item = null;
			m_grid = null;
		}
	}

	/**
	 * Traverse the children and determine if additional sub-grids are
	 * needed for this revision tab.
	 *
	 * @param item
	 */
	protected void createGrids(Object item, Grid grid)
	{
	}

	/**
	 * Returns the text to display in the status bar when this thread is being
	 * run.
	 */
	protected String getStatusBarText(Object parameter)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(I18n.getStr(this, "UPDATING_PREFIX", "Updating "));

		if (parameter instanceof PvcsEntity &&
			((PvcsEntity)parameter).isA(VmTypeManager.VERSIONEDITEM_ATTRID))
		{
			buffer.append(((PvcsEntity)parameter).getName());
		}
		else if (parameter instanceof Vector)
		{
			Vector itemVector = (Vector)parameter;
			// An empty vector adds no name, giving just "Updating  ...".
			if (itemVector.size() > 0)
			{
				// Assumes the first element of a non-empty vector is a PvcsEntity; anything else
				// throws ClassCastException.
				PvcsEntity entity = (PvcsEntity)itemVector.elementAt(0);
				if (entity.isA(VmTypeManager.VERSIONEDITEM_TYPEID))
				{
					buffer.append(entity.getName());
				}
			}
		}
		buffer.append(" ");
		buffer.append(".");
		buffer.append(".");
		buffer.append(".");

		return buffer.toString();
	}
}
