package pvcs.gui;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridSelectView;
import pvcs.indius.grid.GridValuePainter;

/**
 * Displays the contents of a directory in a grid.
 */
public class FileGridView extends GridSelectView implements ItemSelectable {

	/** 
	 * Painter used for file name cells.
	 */
	protected GridValuePainter m_fileNameValuePainter;

	protected java.util.Vector m_itemListener = null;
    protected java.util.Vector m_actionListener = null;
    

	/**
	 * Creates a new file list view without row or column labels.
	 */
	public FileGridView() {

		// No row or column labels are shown, and column 0 is the searchable column that takes the
		// spare width.
		setRowLabelsWidth(0);
		setColumnLabelsHeight(0);
		setSearchColumn(0);
		getDimensions().setElasticColumn(0);
		m_fileNameValuePainter = null;
	}
    public void addItemListener(ItemListener l)
    {
        // A listener already in the list is not added again.
        if (m_itemListener == null) {
            m_itemListener = new java.util.Vector();
            m_itemListener.addElement(l);
        } else if (m_itemListener.contains(l) == false) {
            m_itemListener.addElement(l);
        }
    }
    public void addActionListener(ActionListener l)
    {
        if (m_actionListener == null) {
            m_actionListener = new java.util.Vector();
            m_actionListener.addElement(l);
        } else if (m_actionListener.contains(l) == false) {
            m_actionListener.addElement(l);
        }
    }
    public void removeItemListener(ItemListener l)
    {
        if (m_itemListener != null && m_itemListener.contains(l))
        {
            m_itemListener.removeElement(l);
        }
    }
    public void removeActionListener(ActionListener l)
    {
        if (m_actionListener != null && m_actionListener.contains(l))
        {
            m_actionListener.removeElement(l);
        }
    }
    public Object [] getSelectedObjects()
    {
        // Always returns an empty array; the selection is sent through item events instead.
        return new Object[] {};
    }
    

	public void onSelectChange() {
        if (m_itemListener != null)
        {
            // When nothing is selected, the row is -1 and listeners get a null item.
            int row = getSelectedRow();
            
            Object obj = null;
            
            if ( row != -1 )
            {
                obj = m_grid.getValue(row,0);
            }
            
            for (int x=0; x < m_itemListener.size(); x++)
            {
                ItemListener _l = (ItemListener) m_itemListener.elementAt(x);
                // Every change is reported as SELECTED, including a change to no selection.
                _l.itemStateChanged( new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, obj, ItemEvent.SELECTED));
            }        
        }
    }
    public void onLeftDoubleClick(int row)
    {
        if (m_actionListener != null)
        {
            for (int x=0; x < m_actionListener.size(); x++)
            {
                ActionListener _l = (ActionListener) m_actionListener.elementAt(x);
                // The action command is this component's name, not the double-clicked row's value.
                _l.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, this.getName()));
            }        
        }
    }

	/**
	 * Sets the GridControl to be used by this order-n-grid.  Also sets the
	 * font-painter for file name values.
	 *
	 * @param grid the grid to use for this order-n-grid.
	 */
	public void setGrid(Grid grid) {
		if (grid instanceof FileGrid) {
			// Only a FileGrid supplies the file-name painter; other grids keep whatever painter
			// was set before.
			m_fileNameValuePainter = 
				((FileGrid)grid).getFileNamePainter();
			m_fileNameValuePainter.setFont(PvcsSettings.getFont());
		}
		super.setGrid(grid);
	}

	/**
	 * Gets the <code>GridValuePainter</code> for the element at the given row 
     * and column. 
     * @param row referencing the Grid cell row.
	 * @param column referencing the column.
	 * @param value to be used in choosing the proper painter.
	 *
	 * @return the <code>GridValuePainter</code> for the given row, column and 
     * value
	 */
	protected GridValuePainter getValuePainter(int row, int column, Object value) {
		Object result = null;

		// Column 0 uses the file-name painter when one exists; the row -1 header cell and other
		// columns use the default.
		if (row != -1 
			&& column == 0
			&& m_fileNameValuePainter != null) {
			result = m_fileNameValuePainter;
			((GridValuePainter)result).setValue(getGrid(), row, column, value);
		} else {
			result = super.getValuePainter(row, column, value);
		}
		return (GridValuePainter)result;
	}
}
