/*
 * Adds GUI behaviour to cached container contents: when the class loads, it installs one listener
 * that shows a warning after an incremental change, and it applies file cache limits taken from
 * the GUI settings. Calling initFileCacheParameters again reapplies the limits.
 */
package pvcs.suite.gui;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.IncrementalContainerIterator;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsIncrementalChangeEvent;
import pvcs.suite.PvcsIncrementalChangeListener;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.system.PvcsSystem;

public class PvcsCachedContainerContents extends CachedContainerContents 
{
	/**
	 * Only postChange acts; preChange returns at once.
	 */
	public static class IncrementalChangeListener implements PvcsIncrementalChangeListener
	{
		public void preChange(final PvcsIncrementalChangeEvent event)
		{
			return;
		}
		
		public void postChange(final PvcsIncrementalChangeEvent event)
		{
			final IncrementalContainerIterator iterator = (IncrementalContainerIterator)(event.getSource());
			
			Thread.dumpStack();
			// The warning is shown from a Runnable handed to bindRunnable, not from the listener
			// call itself.
			PvcsSystem.getSystem().bindRunnable(new Runnable()
			{
				public void run()
				{
					MsgProcessor.getMsgProcessor().show(I18n.getStr(PvcsCachedContainerContents.cachedContainerContentsClass == null ? (PvcsCachedContainerContents.cachedContainerContentsClass = classForName("pvcs.suite.gui.PvcsCachedContainerContents")) : PvcsCachedContainerContents.cachedContainerContentsClass, "PCC_MSG_STR1", "The contents of the file pane have changed and file selection has not be preserved. Please verify your selection."), MsgProcessor.WARNING);
				}
			});
		}
	}
	
	/**
	 * Runs once at class load, so all instances share one listener and the same limits, and
	 * PvcsApp's GUI settings must already be readable here.
	 */
	static
	{
		CachedContainerContents.setIncrementalChangeListener(new IncrementalChangeListener());
		PvcsCachedContainerContents.initFileCacheParameters();
	}
		
	public PvcsCachedContainerContents(PvcsEntity container, boolean preFetch)
	{
		super(container, preFetch);
		
		return;
	}
	
	public static void initFileCacheParameters()
	{
		int minSize = PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.MIN_FILE_CACHE_SIZE);
		CachedContainerContents.setMinimumItemCacheSize(minSize);
		
		int maxPercent = PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.MAX_FILE_CACHE_PERCENT);
		// Clamps the setting to 0..100 before it becomes a fraction, e.g. 150 gives 1.0 and 25
		// gives 0.25.
		if(maxPercent < 0)
		{
			maxPercent = 0;
		}
		else if(maxPercent > 100)
		{
			maxPercent = 100;
		}
		CachedContainerContents.setMaximumItemCachePercent(maxPercent / 100.0);
		
		 return;
	}

	static Class cachedContainerContentsClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
