/*
 * A selectable grid view for a FileGrid, showing the one file-name column with no row or column
 * labels. It turns selection changes into ItemEvents and left double-clicks into ActionEvents,
 * sending both to listener lists that ignore duplicates. When the grid it is given is a FileGrid,
 * column 0 is drawn with that grid's file-name painter so that every name is shown with its folder
 * or file image.
 */
package pvcs.applet.ui;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import pvcs.applet.uibase.AppletSettings;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridSelectView;
import pvcs.indius.grid.GridValuePainter;

public class FileGridView extends GridSelectView implements ItemSelectable
{
    // Extra painters.
    protected GridValuePainter
                                            m_fileNameValuePainter;      

    // Usual selection listeners
    protected Vector        m_itemListener = null;
    protected Vector        m_actionListener = null;


    public FileGridView()
    {
        // Initialize data
        setRowLabelsWidth(0);
        setColumnLabelsHeight(0);
        setSearchColumn(0);

        getDimensions().setElasticColumn(0);
        m_fileNameValuePainter = null;
    }

    public void onSelectChange()
    {
        if (m_itemListener != null)
        {
            // -1 means nothing is selected; the event is still sent, with a null item.
            int        selectedRow = getSelectedRow();

            Object      value = null;
            
            if (selectedRow != -1)
                value = m_grid.getValue(selectedRow, 0);

            ItemListener    item;

            for (int i=0; i < m_itemListener.size(); i++)
            {
                item = (ItemListener)m_itemListener.elementAt(i);
                // A separate event is made for each listener; the item is the value of column 0 in
                // the selected row.
                item.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, value, ItemEvent.SELECTED));
            }
        }
    }

    public void onLeftDoubleClick(int row)
    {
        if (m_actionListener != null)
        {
            ActionListener     action;

            for (int i=0; i < m_actionListener.size(); i++)
            {
                action = (ActionListener)m_actionListener.elementAt(i);
                // The command string is the component's name, CONTENT_VIEW when the view is built
                // by FileGeneral, and not the clicked row or file.
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
            }
        }
    }

    public void setGrid(Grid grid)
    {
        if (grid instanceof FileGrid)
        {
            // Fetched before super.setGrid, so the painter and its font are already in place when
            // the new grid is first shown.
            m_fileNameValuePainter = ((FileGrid)grid).getFileNamePainter();
            m_fileNameValuePainter.setFont(AppletSettings.getFont());
        }

        super.setGrid(grid);
    }

    protected GridValuePainter getValuePainter(int row, int column, Object value)
    {
        GridValuePainter        painter;

        // Row -1 is the header, which keeps the default painter.
        if (row == -1)
            painter = super.getValuePainter(row, column, value);
        else if (column == 0)
        {
            if (m_fileNameValuePainter != null)
            {
                painter = m_fileNameValuePainter;
                // A single painter instance is shared by all cells and is reloaded with this
                // cell's value on every call, so it must be used before the next cell is
                // requested.
                m_fileNameValuePainter.setValue(getGrid(), row, column, value);
            }
            else
                painter = super.getValuePainter(row, column, value);
        }
        else
            painter = super.getValuePainter(row, column, value);

        return painter;
    }

    public void addItemListener(ItemListener l)
    {
        // The vector is created on the first add; later adds skip a listener that is already
        // registered, so each listener receives each event once.
        if (m_itemListener == null)
        {
            m_itemListener = new Vector();
            m_itemListener.addElement(l);
        }
        else if (!m_itemListener.contains(l))
            m_itemListener.addElement(l);
    }

    public Object[] getSelectedObjects()
    {
        Object[]  objs = new Object[0];

        return objs;
    }

    public void removeItemListener(ItemListener l)
    {
        // Removing a listener that was never added does nothing.
        if ((m_itemListener != null) && m_itemListener.contains(l))
            m_itemListener.removeElement(l);
    }

    public void addActionListener(ActionListener l)
    {
        if (m_actionListener == null)
        {
            m_actionListener = new Vector();
            m_actionListener.addElement(l);
        }
        else if (!m_actionListener.contains(l))
            m_actionListener.addElement(l);
    }

    public void removeActionListener(ActionListener l)
    {
        if ((m_actionListener != null) && m_actionListener.contains(l))
            m_actionListener.removeElement(l);
    }
}
