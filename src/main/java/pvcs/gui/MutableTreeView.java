package pvcs.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import pvcs.indius.tree.IndentedList;
import pvcs.util.WhichOS;

/**
 * A <code>TreeItemView</code> that allows editing of the tree item names.
 *
 */
public class MutableTreeView extends TreeItemView implements PopupEditor
{
	protected int m_clickSelected;
	protected int m_editSelected;
	protected Font m_font;

	/**
	 * Constructor for the MutableTreeView class.
	 * @param outline the outline to display.
	 */
	public MutableTreeView( IndentedList outline )
	{
		super(outline);
	}


	/**
     * Start the tree item edit field.
	 * @param  index  The index of the item to edit.
     */
    public void showEditor( int index )
    {
    	// Index -1 means no selection. Non-mutable items, and items that refuse programmatic
    	// editing, are skipped silently.
    	if (index == -1) return;
    	Object item = m_outline.getItem(index);
    	if(item instanceof MutableTreeItem == false) return;
    	if(((MutableTreeItem)item).isNameEditable(false)== false) return;
    	
    	m_editSelected = index;
    	PopupEditorManager manager = PopupEditorManager.sharedInstance();
    	manager.showEditor(this, this);
    }
    
    /**
     * End the tree item edit field.
	 * @param  save  True if the edit field should be tell the user of
	 *               any edit changes have been made.
	 * @return True if the edit field was hidden.
     */
    public boolean hideEditor(boolean save)
    {
    	return PopupEditorManager.sharedInstance().hideEditor(save);
    }
    
	/**
	 * Change the tree item's name, override to hook into the change name action.
	 * @param   mutableItem  The item to change.
	 * @param   newName  The new name.
	 * @return  True if the names was changed.
	 */
	public boolean changeName(MutableTreeItem mutableItem, String newName)
	{ return mutableItem.changeName(newName); }

	
	/**
	 * Invoked when a mouse button is pressed on the component.
	 * @param  event  The <code>MouseEvent</code> that occurred.
	 */
    public void mousePressed(MouseEvent event)
    {
    	// Any pending delayed edit is cancelled first, so a new press never opens an editor
    	// started by an earlier click.
    	FocusChanger.requestFocus(this);
    	PopupEditorManager.sharedInstance().cancelEditor();
    	if (event.getClickCount() == 1)
    	{
    		hideEditor(true);
    		// Remembers which item was already selected before this press. A second single click
    		// on that same item starts a rename.
    		m_clickSelected = m_selectionModel.getSelectionIndex();
    	}
    	else
    		m_clickSelected = -1;
		super.mousePressed(event);
    }


	/**
	 * Invoked when a mouse button is released on the component.
	 * @param  event  The <code>MouseEvent</code> that occurred.
	 */
    public void mouseReleased(MouseEvent event)
    {
		super.mouseReleased(event);
		PopupEditorManager manager = PopupEditorManager.sharedInstance();
		// An editor is already showing, so no new one is started.
		if (manager.m_useCount > 0) return;

		int editSelected = -1;
		if (event.getClickCount() == 1 && m_clickSelected != -1)
		{
			// Converts the pointer y into a row index. With 16-pixel lines and 32 pixels scrolled,
			// y = 10 gives row 2.
			int index = (event.getY() + m_yScroll) / m_lineHeight;
			if (index == m_clickSelected && index >= 0 && index < m_outline.size())
			{
				Rectangle rect = getTextBounds(index);
				if (rect.contains(event.getX(), event.getY()))
				{
					editSelected = index;
				}
			}
		}

    	if (editSelected != -1)
		{
			Object item = m_outline.getItem(editSelected);
			// Passing true marks this as a user-initiated edit.
			if (item instanceof MutableTreeItem && ((MutableTreeItem)item).isNameEditable(true))
			{
				m_editSelected = editSelected;
				// The editor starts after a delay of 1000, so a double click can cancel it in
				// mousePressed.
				manager.startEditor(this, this, 1000);
			}
		}
    }

    
	/**
	 * Invoked when a key has been pressed.
	 * @param  event  The <code>KeyEvent</code> that occurred.
	 */
    public void keyPressed(KeyEvent event)
    {
    	// Any key cancels a pending delayed edit.
    	PopupEditorManager.sharedInstance().cancelEditor();
		super.keyPressed(event);
    }


	/**
	 * Return the text bounds for the given index.
	 * @param index the index of the item to get the bounds.
	 */
	protected Rectangle getTextBounds(int index)
	{
		// Reuses the shared painter, so this changes the painter's bounds and outline.
		m_painter.setBounds(getBounds(index));
		m_painter.setOutline(m_outline, index);
		return m_painter.getTextBounds();
	}

    /**
     * Create the tree item edit field.
	 * @return The component to use as the editor.
     */
    public Component createEditor()
    {
		Object item = m_outline.getItem(m_editSelected);
		Rectangle size = getTextBounds(m_editSelected);
		// When the text starts left of the view, the view scrolls so the field begins at x = 0.
		if (size.x < 0)
		{
			hScrollBy(size.x);
			size.x = 0;
		}
        String s = item.toString();
        if (m_font == null)
    		m_font = PvcsSettings.getFont();
		FontMetrics fm = getFontMetrics(m_font);
		int maxSize = getSize().width - size.x;
		if (m_verticalScrollBar != null)
			maxSize -= 16;
		// The field is 24 pixels wider than the text, capped at the visible width. 16 pixels are
		// kept back for a vertical scroll bar.
		int width = Math.min(fm.stringWidth(s) + 24, maxSize);
        TextField editField = new TextField();
		// Created hidden; the editor manager decides when to show it.
		editField.setVisible(false);
		if (WhichOS.isWindows())
			editField.setBounds(size.x, size.y, width, size.height);
		else
			// makes the edit field taller on non-Windows platforms
	    	editField.setBounds(size.x, size.y, width, 2 * size.height);
		editField.setText(s);
        editField.setFont(m_font);
		return editField;
    }

	/**
     * Save any changes made to the tree item.
	 * @param  editor  The editor component.
	 * @return True if the changes were saved.
     */
    public boolean saveChanges(Component editor)
    {
    	// Assumes the item is still mutable. m_editSelected was checked when the editor was
    	// started.
    	MutableTreeItem item = (MutableTreeItem)m_outline.getItem(m_editSelected);
    	if (changeName(item, ((TextField)editor).getText()))
		{
			redraw(getBounds(m_editSelected));
			return true;
		}
		return false;
    }
    

	/**
	 * Set the scroll offset for the view as well as the scroll bars.
     *
     * @param hScroll the horizontal scrollbar value.
     * @param vScroll the vertical scrollbar value.
	 */
	protected void scrollTo (int hScroll, int vScroll)
	{
    	// Scrolls only when the editor could be hidden. Otherwise the field would stay fixed while
    	// the rows moved.
    	if (hideEditor(true))
			super.scrollTo(hScroll, vScroll);	
	}


	/**
	 * Resizes this component so that it has the specified size.
	 * @param   x  The new x.
	 * @param   y  The new y.
	 * @param   width  The new width.
	 * @param   height  The new height.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
    	// The editor is closed, saving changes, before any resize, because its bounds would no
    	// longer match the row.
    	hideEditor(true);
        super.setBounds(x,y,width,height);
	}
}
