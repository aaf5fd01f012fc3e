package pvcs.gui;

import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.indius.common.StringPainter;
import pvcs.indius.tree.IndentedList;
import pvcs.indius.tree.ListOutline;
import pvcs.indius.tree.TreeSelection;
import pvcs.indius.tree.TreeView;

public class TreeItemView extends TreeView implements ItemSelectable
{
    protected ItemListener m_itemListener;
    protected IndentedList m_model;
    
    public TreeItemView(IndentedList model)
    {
        super(model);
        m_model = model;
        // use the standard font and the system window colors
        StringPainter painter = m_painter.getStringPainter();
        painter.setFont(PvcsSettings.getFont());
        painter.setColor(SystemColor.windowText);
        painter.setBackgroundColor(SystemColor.window);
    }

    /**
     * Add an item listener.<br>
     * Only a single item listener is kept; a new one replaces
     * the previous one.
     */
    public void addItemListener(ItemListener l) 
    {
        m_itemListener = l;
    }
    public Object[] getSelectedObjects()
    {
        // Always returns an empty array, whatever is selected; listeners get the item through the
        // ItemEvent instead.
        return new Object[0];
    }

    public void removeItemListener(ItemListener l) 
    {
         if (m_itemListener == l) {
             m_itemListener = null;
         }
    }

    public void setModel(IndentedList newModel)
    {
        // Take the currently selected item and then attempt
        // to select that item.
        TreeItem ti = null;
        // The selection is captured before the outline is replaced, because clearSelection below
        // discards it.
        if (!m_selectionModel.isSelectionEmpty() && m_outline != null) {
            ti = (TreeItem)m_outline.getItem(m_selectionModel.getSelectionIndex());
        }
        m_model = newModel;
        m_outline = new ListOutline(m_model);
        m_selectionModel.setOutline(m_outline);
        m_isListOutline = true;
        m_selectionModel.clearSelection();
        if (ti != null)
        {
            // find the first occurance of the object
            int index = ((TreeItemList)m_model).indexOfItem(ti);
            if (index != -1) {
                // Converts the model index into the row index of the new outline before selecting
                // it.
                index = ((ListOutline)m_outline).indexOf(index);
                m_selectionModel.setSelection(new TreeSelection(index, m_outline.getIndentLevel(index), getTreePath(index)));
                onSelect(getSelectedIndex());
            }
            else if (m_itemListener!=null) {
                // tell the listener that the item is no longer selected
                ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_FIRST, ti, ItemEvent.DESELECTED);
                m_itemListener.itemStateChanged(ie);
            }
        }
        // Redraw only while showing; otherwise the next paint shows the new model.
        if (isShowing()) {
            redraw();
        }
    }
    public IndentedList getModel()
    {
        return m_model;
    }

    public void expandAll() 
	{
        m_outline.expandAll();
    }

    public boolean isFocusTraversable() {
        return true;
    }

    protected void onSelect(int index)
    {
        // report the selected item to the listener
        if (index != -1)
        {
            // The outline looks the item up by view row, as in setModel.
            Object o = ((ListOutline)m_outline).getItem(index);
            if (m_itemListener!=null) {
                ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_FIRST, o, ItemEvent.SELECTED);
                m_itemListener.itemStateChanged(ie);
            }
        }
    }

}
