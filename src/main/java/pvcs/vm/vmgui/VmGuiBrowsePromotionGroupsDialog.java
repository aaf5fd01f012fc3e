/*
 * Dialog that lets the user pick one promotion group name, or several in multiple mode, from a
 * list filled from BrowsePromotionGroupsCmdOptions. init builds the single view and loads the
 * entries and any preselection from the options. onOK first checks that something is selected.
 * Only then does getOptions write the choice back into the same options object. In single mode the
 * chosen name is also stored in the static VmDlgCmdSet.c_defaultPromotionGroup.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Label;
import java.awt.List;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.param.BrowsePromotionGroupsCmdOptions;

public class VmGuiBrowsePromotionGroupsDialog extends SuiteDialog 
{

	/**
	 * Supplies the entries, preselection, label text and mode, and receives the result on OK.
	 */
	private BrowsePromotionGroupsCmdOptions m_options;

	private Container m_generalView;

//-----------------------------------------------------------------------------

	private static final String BROWSE_PROMOTION_GROUPS_FORM = "BrowsePromotionGroup";

	private static final String DIALOG_NAME = "VmGuiBrowsePromotionGroupsDialog";

	public static final HelpIdContainer[] HELP_ID_LIST =
	{
        new HelpIdContainer(BROWSE_PROMOTION_GROUPS_FORM, BrowsePromotionGroupForm.HELPIDS)

	};

//-----------------------------------------------------------------------------

	public VmGuiBrowsePromotionGroupsDialog(BrowsePromotionGroupsCmdOptions options)
	{
		// No listener and no browser name are passed to the base dialog.
		super(PvcsFocus.getActiveFrame(), null, null);

		// A title supplied in the options overrides the localized default.
		String title = options.getDialogTitle();
		if (title != null)
			setTitle(title);
		else
			setTitle(I18n.getStr(this,"BROWSE_PROMO_GROUP_DIALOG_TITLE","Select development promotion group"));

		setName(DIALOG_NAME);
        m_options = options;

		initDialog();

	}

//------------------------------------------------------------------------------

	protected boolean onOK()
	{
		// Selection is checked before anything is written, so cancelling after a failed OK leaves
		// the options untouched.
		if ( isSomethingSelected() )
		{
			getOptions(m_options);
			return super.onOK();
		}
		else
			return false;
	}

//------------------------------------------------------------------------------

	public void init()
	{
		m_generalView = (Container) appendView(BROWSE_PROMOTION_GROUPS_FORM,
			I18n.getStr(this,"GeneralTabLabel","General"),
			I18n.getStr(this,"BrowsePromotionGroupForm","pvcs.vm.vmgui.forms.BrowsePromotionGroup"));

		registerHelpIds(HELP_ID_LIST);
		setDefaultValues();
		super.init();
	}

//-----------------------------------------------------------------------------

	private boolean isSomethingSelected()
	{
		List list = ((List)getComponent(BROWSE_PROMOTION_GROUPS_FORM, "PROMOTION_GROUP_LISTBOX"));
		// AWT List.getSelectedIndex returns -1 both when nothing is selected and when more than
		// one item is. That is why this check applies only in single mode.
		if (list.getSelectedIndex() == -1 && !m_options.getMultiple())
		{
			MsgProcessor msgProcessor = MsgProcessor.getMsgProcessor();
			String s = I18n.getStr(this,"NO_PROMOTION_GROUP_SELECTED_WARNING","Please select a development promotion group.");
			msgProcessor.show(s, MsgProcessor.WARNING);
			FocusChanger.requestFocus(list);
			return false;			
		}
		else if (m_options.getMultiple())
		{
			// In multiple mode, an empty selection array means nothing is chosen.
			String[] strings = list.getSelectedItems(); 
			if (strings == null || strings.length == 0)
			{
				MsgProcessor msgProcessor = MsgProcessor.getMsgProcessor();
				String s = I18n.getStr(this,"NO_PROMOTION_GROUP_MULTIPLE_SELECTED_WARNING","Please select one or more promotion groups.");
				msgProcessor.show(s, MsgProcessor.WARNING);
				FocusChanger.requestFocus(list);
				return false;	
			}
		}
		return true;
	}


//-----------------------------------------------------------------------------

	public void getOptions(BrowsePromotionGroupsCmdOptions options) 
	{
		List list = ((List)getComponent(BROWSE_PROMOTION_GROUPS_FORM, "PROMOTION_GROUP_LISTBOX"));

		// The mode is read from m_options even when a different options object is passed in.
		if (m_options.getMultiple() == false)
		{
			// Null if nothing is selected, but onOK only gets here after isSomethingSelected
			// passed.
			options.setSelectedPromotionGroup(list.getSelectedItem());
            // Shared static state: the last single-mode choice becomes the default that other code
            // can read.
            VmDlgCmdSet.c_defaultPromotionGroup = options.getSelectedPromotionGroup();
		}
		else
		{
			// Copies the selected names into a Vector in list order; for example, picking the
			// first and third of A, B, C gives [A, C].
			String[] strings = list.getSelectedItems(); 
			Vector vec = new Vector();
			for (int i = 0; i < strings.length; i++)
			{
				vec.addElement(strings[i]);
			}
			options.setSelectedItems(vec);
		}		
	}

//-----------------------------------------------------------------------------

	private void setDefaultValues()
	{

		// With null options the view stays empty and keeps its form defaults.
		if(m_options != null)
		{
			initializeGeneralTab();
		}
	}

//-----------------------------------------------------------------------------

	private void initializeGeneralTab() 
	{
		Label label = ((Label)getComponent(BROWSE_PROMOTION_GROUPS_FORM, "PROMOTION_GROUP_LABEL"));
		String tempLabel = m_options.getLabel();
		// Null or empty leaves the label text from the form.
		if(tempLabel != null && tempLabel.length() > 0)
		{
			label.setText(tempLabel);
		}

		List list = ((List)getComponent(BROWSE_PROMOTION_GROUPS_FORM, "PROMOTION_GROUP_LISTBOX"));
		// Set before items are added and selected, so multiple preselections are kept in multiple
		// mode.
		list.setMultipleMode(m_options.getMultiple());

		String promotionGroup = m_options.getSelectedPromotionGroup();
		Vector selectedItems = m_options.getSelectedItems();
		Vector promotionModelVector = m_options.getPromotionModelEntries();
		if (promotionModelVector != null)
		{
			Enumeration enumeration =promotionModelVector.elements();
			String element;
			// Index of the item just added; it matches list positions only if the list starts
			// empty.
			int cnt = 0;
			while(enumeration.hasMoreElements())
			{
				element = (String) enumeration.nextElement();
				list.add(element);
				// An entry is selected if it is in selectedItems or equals promotionGroup. For
				// entries A, B, C and promotionGroup "B", select(1) is called.
				if (selectedItems != null && selectedItems.contains(element))
				{
					list.select(cnt);
				}
				else if (promotionGroup != null && promotionGroup.equals(element))
				{
					// In single mode a later match replaces an earlier one, so the last matching
					// entry stays selected.
					list.select(cnt);
				}
				cnt++;
			}
		}

	}

//-----------------------------------------------------------------------------

}
