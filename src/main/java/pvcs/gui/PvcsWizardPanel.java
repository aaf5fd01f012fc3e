package pvcs.gui;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * The interface to be implemented for all Wizard Page panels.
 */
public interface PvcsWizardPanel
{
	/**
	 * The layout to use for the page content.
	 */
	public LayoutManager getLayout();
	public Container getContentPanel();
}
