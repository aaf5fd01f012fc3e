/*
 * Per-page callbacks that PvcsWizardPage forwards to, each receiving the wizard's current options
 * and selection set.
 */
package pvcs.gui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;

public interface PvcsWizardActions
{
	public boolean back(PvcsCmdOptions cmdOptions, PvcsSelectionSet set);
	/**
	 * Returning true keeps the wizard on this page; false lets PvcsWizardMgr move to the next
	 * visible page.
	 */
	public boolean next(PvcsCmdOptions cmdOptions, PvcsSelectionSet set);
	public boolean activate(PvcsCmdOptions cmdOptions, PvcsSelectionSet set);
	public boolean isVisible(PvcsCmdOptions cmdOptions, PvcsSelectionSet set);
	public boolean isEnabled(PvcsCmdOptions cmdOptions, PvcsSelectionSet set);
	public boolean postProcess(PvcsCmdOptions cmdOptions, PvcsSelectionSet set);
	public boolean help(PvcsCmdOptions cmdOptions, PvcsSelectionSet set);
}
