package pvcs.gui;

import java.awt.Image;

import pvcs.indius.common.ImageString;

/*
	Provides a List which can display bitmaps associated with CheckBoxItem entries
*/
public class CheckBoxList
	extends		TreeItemList
{
	protected CheckBoxSelectionModel	m_selectionModel;

	public CheckBoxList()
	{
	}

	public CheckBoxList(int nInitialSize)
	{
		super(nInitialSize);
	}

	// Used to construct a list from another list; with bSelectedOnly, check box items are copied only when selected.
	public CheckBoxList(CheckBoxList source, boolean bSelectedOnly)
	{
		for (int ii = 0; ii < source.getRows(); ii++)
		{
			TreeItem item = (TreeItem)source.getItem(ii);
			int nIndentLevel = source.getIndentLevel(ii);
			if (bSelectedOnly && item instanceof CheckBoxItem)
			{
				// An item with no selection model on the source is dropped when copying selected
				// only.
				if (source.m_selectionModel != null && source.m_selectionModel.getState(item) == 1)
					addItem(item, nIndentLevel);
			}
			else
			{
				addItem(item, nIndentLevel);
			}
		}
	}

	public void setSelectionModel(CheckBoxSelectionModel selectionModel)
	{
		m_selectionModel = selectionModel;
	}

	public Image getImage(int nIndex, boolean bIsSelected)
	{
		// Assumes every item in the list is a TreeItem; anything else throws ClassCastException.
		ImageString checkBoxItem = (TreeItem)getItem(nIndex);
		if (checkBoxItem != null)
		{
			int state = bIsSelected?1:0;
			if (checkBoxItem instanceof CheckBoxItem)
				state = m_selectionModel.getState(checkBoxItem);
			return checkBoxItem.getImage(state);
		}
		
		return null;
	}
}
