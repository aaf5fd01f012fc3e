package pvcs.gui;

import java.awt.Container;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;

/**
 * A single page of a multi-paged wizard.
 */
public class PvcsWizardPage implements PvcsWizardActions
{
	/** The container for this page's UI. */
	protected java.awt.Container m_container = null;
	/** The buttons contained on the bottom of this page. */
	protected short m_buttonMask = PvcsWizardMgr.WIZARD_DEFAULT;
	/** The buttons contained on the bottom of this page.  Not the same
	 * as buttons visible, they could be disabled.
	 */
	protected short m_enabledButtonMask = PvcsWizardMgr.WIZARD_DEFAULT;
	/** The actions to apply when wizard buttons are clicked and a new
	 * page has been displayed.
	 */
	protected PvcsWizardActions m_actions = null;
	/** The wizard that this page works for. */
	protected PvcsWizardMgr m_wizard = null;
	/** The name of this page. */
	protected java.lang.String m_name = null;

	/**
	 * Constructor, creates a PvcsWizardPage.
	 * @param container the container for this page's UI
	 * @param buttonMask the buttons to send to the wizard when this page is being displayed
	 * @param enabledButtonMask the buttons that are initially enabled
	 * @param actions the actions that this page performs
	 * @param wizard the Wizard that this page is managed by
	 * @param name the name of this page
	 */
    public PvcsWizardPage(java.awt.Container container, short buttonMask, short enabledButtonMask, PvcsWizardActions actions, PvcsWizardMgr wizard, String name)
    {
		super();
		m_buttonMask = buttonMask;
		m_enabledButtonMask = enabledButtonMask;
		m_container = container;
		m_actions = actions;
		m_wizard = wizard;
		m_name = name;
	}

	/**
	 * Gets the container for this page
	 */
	public java.awt.Container getContainer()
	{
		return m_container;
	}

	/**
	 * Sets the container for this page
	 * @param container the data container for this page
	 */
	public void setContainer(java.awt.Container container)
	{
		m_container = container;
	}

	/**
	 * Gets the wizard that this page works for.
	 */
	public PvcsWizardMgr getWizard()
	{
		return m_wizard;
	}

	/**
	 * Sets the wizard that this page works for.
	 * @param wizard the WizardMgr for this page
	 */
	public void setWizard(PvcsWizardMgr wizard)
	{
		m_wizard = wizard;
	}

	/**
	 * Gets the name of this page.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Sets the name for this page.
	 * @param name a unique name for this page
	 */
	public void setName(java.lang.String name)
	{
		m_name = name;
	}

	/**
	 * Executes the backward function for this page.
	 * @param cmdOptions the current options
	 * @param set the current selections
	 */
	public boolean back(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		// With no actions, back returns false, so the wizard moves on by default.
		if(m_actions != null)
			return m_actions.back(cmdOptions, set);
		else
			return false;
	}

	/**
	 * Executes the forward function for this page.
	 * @param cmdOptions the current options
	 * @param set the current selections
	 */
	public boolean next(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		if(m_actions != null)
			return m_actions.next(cmdOptions, set);
		else
			return false;
	}

	/**
	 * Executes the activate function for this page.
	 * @param cmdOptions the current options
	 * @param set the current selections
	 */
	public boolean activate(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		if(m_actions != null)
			return m_actions.activate(cmdOptions, set);
		else
			return false;
	}

	/**
	 * Executes the isVisible function for this page.
	 * @param cmdOptions the current options
	 * @param set the current selections
	 */
	public boolean isVisible(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		// A page without actions is never visible, so it is skipped by navigation and postProcess.
		boolean vis = false;
		if(m_actions != null)
			vis = m_actions.isVisible(cmdOptions, set);
		return vis;
	}

	/**
	 * Executes the isEnabled function for this page.
	 * @param cmdOptions the current options
	 * @param set the current selections
	 */
	public boolean isEnabled(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		// With no actions, a page reports disabled.
		if(m_actions != null)
			return m_actions.isEnabled(cmdOptions, set);
		else
			return false;
	}

	/**
	 * Executes the postProcess function for this page.
	 * @param cmdOptions the current options
	 * @param set the current selections
	 */
	public boolean postProcess(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		if(m_actions != null)
			return m_actions.postProcess(cmdOptions, set);
		else
			return false;
	}

	/**
	 * Executes the help function for this page.
	 * @param cmdOptions the current options
	 * @param set the current selections
	 */
	public boolean help(PvcsCmdOptions cmdOptions, PvcsSelectionSet set)
	{
		if(m_actions != null)
			return m_actions.help(cmdOptions, set);
		else
			return false;
	}

	/**
	 * Returns a bit mask indicating the wizard buttons that are shown
	 * while this page is showing.
	 */
	public short getButtonMask()
	{
		return m_buttonMask;
	}

	/**
	 * Sets the bit mask indicating the wizard buttons that are shown
	 * while this page is showing.
	 * @param buttonMask the new button mask
	 */
	public void setButtonMask(short buttonMask)
	{
		m_buttonMask = buttonMask;
	}

	/**
	 * Returns a bit mask indicating the wizard buttons that are enabled
	 * while this page is showing.
	 */
	public short getEnabledButtonMask()
	{
		return m_enabledButtonMask;
	}

	/**
	 * Sets the bit mask indicating the wizard buttons that are enabled
	 * while this page is showing.
	 * @param buttonMask the new button mask
	 */
	public void setEnabledButtonMask(short buttonMask)
	{
		// The change shows at once only when this page is current; otherwise it applies at the
		// next gotoPage.
		m_enabledButtonMask = buttonMask;
		if(m_wizard != null)
		{
			if(m_wizard.getCurrentPage() == this)
				m_wizard.enableButtons(m_enabledButtonMask);
		}
	}

	public String toString()
	{
		// Throws if no container is set.
		return "["/*NOI18N*/ + m_name + ": \n"/*NOI18N*/ +
			   "\tContainer = "/*NOI18N*/ + m_container.getName() + "\n"/*NOI18N*/ +
			   "\tActions = "/*NOI18N*/ + m_actions + "\n"/*NOI18N*/ +
			   "\tWizard = "/*NOI18N*/ + m_wizard + "\n"/*NOI18N*/;
	}
}
