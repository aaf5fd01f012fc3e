package pvcs.gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.i18n.I18n;

/**
 * This is the main driver class for a multi-paged wizard.
 */
public class PvcsWizardMgr extends PvcsDialog
{
	public static final String c_finishButton =
		I18n.getStr(PvcsDialog.class.getName(), "FINISH_BUTTON"/*NOI18N*/, "Finish"/*NOI18N*/);

	/**
	 * Wizard back button.
	 * @see PvcsWizardPage#getButtonMask
	 * @see PvcsWizardPage#setButtonMask
	 */
	public static final short WIZARD_BACK_BTN = 1;
	/**
	 * Wizard next button.
	 * @see PvcsWizardPage#getButtonMask
	 * @see PvcsWizardPage#setButtonMask
	 */
	public static final short WIZARD_NEXT_BTN = 2;
	/**
	 * Wizard cancel button.
	 * @see PvcsWizardPage#getButtonMask
	 * @see PvcsWizardPage#setButtonMask
	 */
	public static final short WIZARD_CANCEL_BTN = 4;
	/**
	 * Wizard apply button.
	 * @see PvcsWizardPage#getButtonMask
	 * @see PvcsWizardPage#setButtonMask
	 */
	public static final short WIZARD_APPLY_BTN = 8;
	/**
	 * Wizard help button.
	 * @see PvcsWizardPage#getButtonMask
	 * @see PvcsWizardPage#setButtonMask
	 */
	public static final short WIZARD_HELP_BTN = 16;
	/**
	 * Wizard default set of buttons.
	 * @see PvcsWizardPage#getButtonMask
	 * @see PvcsWizardPage#setButtonMask
	 */
	public static final short WIZARD_DEFAULT = WIZARD_BACK_BTN | WIZARD_NEXT_BTN | WIZARD_CANCEL_BTN | WIZARD_HELP_BTN;

	/** The first page is the head of the list. */
	protected Vector m_pages = null;
	/** The panel that the pages are on. */
	protected java.awt.Container m_panel;
	/** The current page that the wizard is on. */
	protected PvcsWizardPage m_currentPage = null;
	/** The current page number. */
	protected int m_currentIndex = -1;
	/** The number of pages in this wizard. */
	protected int m_pageCount = 0;
	/** The layout of the panel when using a card layout, null otherwise. */
	protected java.awt.CardLayout m_layout = null;
	/** The current selection set. */
	protected PvcsSelectionSet m_wSelectionSet = null;
	/** The current option set. */
	protected PvcsCmdOptions m_wCmdOptions = null;

	/**
	 * Constructor, creates a PvcsWizardMgr, linking to the designated
	 * frame as its parent.
	 * @param frame the main application frame
	 */
    public PvcsWizardMgr(Frame frame)
    {
		super(frame);
		m_pages = new Vector();
	}

	/**
	 * Add a PvcsWizardPage to manage.
	 * @param pvcsWizardPage a PvcsWizardPage.
	 */
	public int addPage(PvcsWizardPage pvcsWizardPage)
	{
		m_pages.addElement(pvcsWizardPage);
		pvcsWizardPage.setWizard(this);
		// The page name is the card key for m_layout.show, so names should be unique; setPanel
		// must be called before the first addPage.
		m_panel.add(pvcsWizardPage.getContainer(), pvcsWizardPage.getName());
		// Returns the index the page was added at, then counts it.
		return m_pageCount++;
	}

	/** Use with care.  Resets the mgr. */
	public void reset()
	{
		// After this, every navigation method throws on the null m_pages until a new Vector is
		// assigned.
		m_pages = null;
		m_currentPage = null;
	}

	/**
	 * Sets the panel layout for the card layout used in this
	 * wizard.
	 * @param layout the card layout
	 */
	public void setLayout(java.awt.CardLayout layout)
	{
		m_layout = layout;
	}

	/**
	 * Sets the panel that the pages are on.
	 * @param panel the panel that the wizard pages are on
	 */
	public void setPanel(java.awt.Container panel)
	{
		m_panel = panel;
	}

	/**
	 * Sets the current selection set for the wizard pages.
	 * @param sSet the selection set
	 */
	public void setSelectionSet(PvcsSelectionSet sSet)
	{
		m_wSelectionSet = sSet;
	}

	/**
	 * Sets the options that the wizard is manipulating.
	 * @param cmdOptions the options for the wizard
	 */
	public void setOptions(PvcsCmdOptions cmdOptions)
	{
		m_wCmdOptions = cmdOptions;
	}

	/**
	 * Goes to the first Wizard page.
	 */
	public void firstPage()
	{
		// Shows index 0 even if that page is not visible; use firstVisiblePage to skip hidden
		// ones.
		m_currentPage = (PvcsWizardPage)m_pages.elementAt(0);
		gotoPage(0);
	}

	/**
	 * Goes to the specified Wizard page.
	 */
	public boolean gotoPage(PvcsWizardPage page)
	{
		if(page != null)
		{
			m_currentPage = page;
			// Buttons are set from the page's enabled mask before activate runs, so activate may
			// still change them through setEnabledButtonMask.
			enableButtons(m_currentPage.getEnabledButtonMask());
			m_currentPage.activate(m_wCmdOptions, m_wSelectionSet);
			// Needs setLayout to have been called, or this throws.
			m_layout.show(m_panel, m_currentPage.getName());
			return true;
		}
		return false;
	}

	/**
	 * Goes to the specified Wizard page.
	 * @param pageIndex the zero-based index of the page to go to
	 * @return true if the page exists and is shown
	 */
	public boolean gotoPage(int pageIndex)
	{
		return gotoPage((PvcsWizardPage)m_pages.elementAt(pageIndex));
	}

	/**
	 * Gets the next page after the current one.
	 */
	public PvcsWizardPage getNextPage()
	{
		PvcsWizardPage rc = null;
		if(m_currentPage != null)
		{
			// indexOf returns -1 for an unknown page, so the index becomes 0 and the first page is
			// returned.
			int index = (m_pages.indexOf(m_currentPage)) + 1;
			// Visibility is not checked here, unlike nextVisiblePage.
			if(index >= 0 && index < m_pageCount)
				rc = (PvcsWizardPage)m_pages.elementAt(index);
		}
		return rc;
	}

	/**
	 * Gets the page prior to the current one.
	 */
	public PvcsWizardPage getBackPage()
	{
		PvcsWizardPage rc = null;
		if(m_currentPage != null)
		{
			// For the first page or an unknown page the index is below 0 and the result is null.
			int index = (m_pages.indexOf(m_currentPage)) - 1;
			if(index >= 0 && index < m_pageCount)
				rc = (PvcsWizardPage)m_pages.elementAt(index);
		}
		return rc;
	}

	/**
	 * Gets the first visible page in the wizard.
	 */
	public PvcsWizardPage firstVisiblePage()
	{
		PvcsWizardPage page = null;

		PvcsWizardPage curPage;
		for(int i = 0; i < m_pages.size(); i++)
		{
			curPage = (PvcsWizardPage)m_pages.elementAt(i);
			if(curPage.isVisible(m_wCmdOptions, m_wSelectionSet))
			{
				page = curPage;
				break;
			}
		}
		return page;
	}

	/**
	 * Gets the next visible page after the current one.
	 */
	public PvcsWizardPage nextVisiblePage()
	{
		PvcsWizardPage page = null;
		if(m_currentPage != null)
		{
			int index = m_pages.indexOf(m_currentPage)+1;
			PvcsWizardPage curPage = null;

			// Hidden pages are skipped; null past the last visible page, which makes gotoPage
			// return false.
			for(int i = index; i < m_pages.size() ; i++)
			{
				curPage = (PvcsWizardPage)m_pages.elementAt(i);
				if(curPage.isVisible(m_wCmdOptions, m_wSelectionSet))
				{
					page = curPage;
					break;
				}
			}
		}
		return page;
	}

	/**
	 * Gets the visible page before the current one.
	 */
	public PvcsWizardPage prevVisiblePage()
	{
		PvcsWizardPage page = null;
		if(m_currentPage != null)
		{
			int index = m_pages.indexOf(m_currentPage)-1;
			PvcsWizardPage curPage = null;

			for(int i = index; i >= 0 ; i--)
			{
				curPage = (PvcsWizardPage)m_pages.elementAt(i);
				if(curPage.isVisible(m_wCmdOptions, m_wSelectionSet))
				{
					page = curPage;
					break;
				}
			}
		}
		return page;
	}

	/**
	 * Gets the last visible page in the wizard.
	 */
	public PvcsWizardPage lastVisiblePage()
	{
		PvcsWizardPage page = null;

		PvcsWizardPage curPage;
		for(int i = m_pages.size()-1; i >= 0; i--)
		{
			curPage = (PvcsWizardPage)m_pages.elementAt(i);
			if(curPage.isVisible(m_wCmdOptions, m_wSelectionSet))
			{
				page = curPage;
				break;
			}
		}
		return page;
	}

	/**
	 * Tests to see if any of the wizard pages are visible.
	 */
	public boolean anyVisible()
	{
		boolean vis = false;

		PvcsWizardPage curPage;
		for(int i = 0; i < m_pages.size(); i++)
		{
			curPage = (PvcsWizardPage)m_pages.elementAt(i);
			if(curPage.isVisible(m_wCmdOptions, m_wSelectionSet))
			{
				vis = true;
				break;
			}
		}
		return vis;
	}

	/**
	 * Is the last visible page the currentPage?
	 */
	public boolean isLastVisiblePage()
	{
		// Also true when no page is visible and there is no current page, since both sides are
		// null.
		return m_currentPage == lastVisiblePage();
	}

	/**
	 * Is the first visible page the currentPage?
	 */
	public boolean isFirstVisiblePage()
	{
		return m_currentPage == firstVisiblePage();
	}

	/**
	 * Gets the current page.
	 */
	public PvcsWizardPage getCurrentPage()
	{
		return m_currentPage;
	}


	public boolean next()
	{
		if(m_currentPage != null)
		{
			// Moves only when the page's own next handler returns false.
			if(!m_currentPage.next(m_wCmdOptions, m_wSelectionSet))
				return gotoPage(nextVisiblePage());
			else
				return true;
		}
		else
			return true;
	}

	public boolean back()
	{
		if(m_currentPage != null)
		{
			if(!m_currentPage.back(m_wCmdOptions, m_wSelectionSet))
				return gotoPage(prevVisiblePage());
			else
				return true;
		}
		else
			return true;
	}

	public boolean postProcess()
	{
		PvcsWizardPage curPage;
		// Runs for every visible page, including ones the user never reached, in the order they
		// were added.
		for(int i = 0; i < m_pages.size(); i++)
		{
			curPage = (PvcsWizardPage)m_pages.elementAt(i);
			if(curPage.isVisible(m_wCmdOptions, m_wSelectionSet))
				curPage.postProcess(m_wCmdOptions, m_wSelectionSet);
		}
		return true;
	}

    public void nextButtonClick()
    {
    	next();
    }

    public void backButtonClick()
    {
    	back();
    }

    public void helpButtonClick()
    {
        // Records help as the clicked button in the dialog's field.
        m_buttonClicked = 2;
        if(m_currentPage != null)
        	m_currentPage.help(m_wCmdOptions, m_wSelectionSet);
    }

	/**
	 * There is no apply button in this wizard, so the apply bit is ignored.
	 */
	public void enableButtons(short buttons)
	{
		m_backButton.setEnabled((buttons & PvcsWizardMgr.WIZARD_BACK_BTN) != 0);
		m_nextButton.setEnabled((buttons & PvcsWizardMgr.WIZARD_NEXT_BTN) != 0);
		m_helpButton.setEnabled((buttons & PvcsWizardMgr.WIZARD_HELP_BTN) != 0);
		m_cancelButton.setEnabled((buttons & PvcsWizardMgr.WIZARD_CANCEL_BTN) != 0);
	}

	public Button getOKButton()
	{
		// Next stands in for OK as the default button.
		return m_nextButton;
	}

    protected void createDialogButtons()
	{
		m_backButton = addButton(PvcsDialog.c_backButton, "backButtonClick"/*NOI18N*/);
		m_nextButton = addButton(PvcsDialog.c_nextButton, "nextButtonClick"/*NOI18N*/);
		m_cancelButton = addButton(PvcsDialog.c_cancelButton, "cancelButtonClick"/*NOI18N*/);
		m_helpButton = addButton(PvcsDialog.c_helpButton, "helpButtonClick"/*NOI18N*/);

		setDefaultButton(m_nextButton);
		// Back starts disabled; the first gotoPage resets it from the page's mask.
		m_backButton.setEnabled(false);
    }
}
