/*
 * Default wizard callbacks, so a subclass overrides only the ones it needs.
 */
package pvcs.gui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;

public class PvcsWizardActionsAdapter implements PvcsWizardActions
{
	public boolean back(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		// False lets the wizard manager go to the previous visible page.
		return false;
	}

	public boolean next(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		return false;
	}

	public boolean activate(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		return false;
	}

	public boolean isVisible(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		// The only default returning true, so pages using these defaults are visible and are
		// included in navigation and post-processing.
		return true;
	}

	public boolean isEnabled(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		return false;
	}

	public boolean postProcess(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		return false;
	}

	public boolean help(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		return false;
	}
}
