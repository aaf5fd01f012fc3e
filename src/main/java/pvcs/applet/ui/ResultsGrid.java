/*
 * Two-column grid over a vector of ResultRecords: item in column 0 and result text in column 1,
 * with row -1 as the header. The filtering constructor copies into a new vector only the records
 * whose status matches a bitmask. The row count is kept apart from the vector, so records appended
 * to a shared vector appear only after rowAdded raises it.
 */
package pvcs.applet.ui;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.applet.i18n.I18n;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;

class ResultsGrid implements Grid
{
    /**
     * Bit flags tested by the filter constructor: ALL_RECORDS is 1|2|4 = 7 and
     * WARNING_ERROR_RECORDS is 2|4 = 6.
     */
    public static final int ALL_RECORDS = 7;
    public static final int INFO_RECORDS = 1;
    public static final int ERROR_RECORDS = 2;
    public static final int WARNING_RECORDS = 4;
    public static final int WARNING_ERROR_RECORDS = 6;

    final String c_nameLabel = I18n.getStr(this, "RESULTS_GRID_ITEM_LABEL",
        "Item");
    final String c_statusLabel = I18n.getStr(this, "RESULTS_GRID_RESULT_LABEL",
        "Result");
        
    protected GridNotifier m_notifier = new GridNotifier(this);
    protected Vector m_results;
    protected int m_resultsSize;

    public ResultsGrid(Vector results)
    {
        // The caller's vector is shared, not copied.
        m_results = results;
        m_resultsSize = results.size();
    }

    /**
     * With filterStatus 6 error and warning records are kept and info records dropped; a record
     * with any other result type is dropped by every filter.
     */
    public ResultsGrid(ResultsGrid sourceGrid, int filterStatus)
    {
        m_results = new java.util.Vector();
        Vector origVector = sourceGrid.m_results;
        Vector newVector = m_results;

        Enumeration myEnum = origVector.elements();
        while (myEnum.hasMoreElements())
        {
            ResultRecord elem = (ResultRecord)myEnum.nextElement();
            switch (elem.getResultType()) 
            {
            case ResultRecord.INFO_STATUS:       
                if ((filterStatus & INFO_RECORDS) != 0)
                    newVector.addElement(elem);
                break;
            
            case ResultRecord.ERROR_STATUS:      
                if ((filterStatus & ERROR_RECORDS) != 0)
                    newVector.addElement(elem);
                break;
            
            case ResultRecord.WARNING_STATUS:    
                if ((filterStatus & WARNING_RECORDS) != 0)
                    newVector.addElement(elem);
                break;
            }
        }         
        
        // A filtered grid owns its own vector, so later additions to the source grid do not reach
        // it.
        m_resultsSize = m_results.size();
    }

    public Enumeration getObjects()
    {
        return m_results != null ? m_results.elements() : null;
    }

    public void rowAdded()
    {
        m_resultsSize++;
    }

    public int getRows()
    {
        return m_resultsSize;
    }

    public int getColumns()
    {
        return 2;
    }

    public Object getValue(int row, int column)
    {
        // -1 marks no column / the title row
        if (column == -1)
            return null;
        else if (row == -1)
        {
            if (column == 0)
                return c_nameLabel;
            else
                return c_statusLabel;
        }
        else
        {
            // Column 0 returns the record itself, which as an ImageString supplies both name and
            // icon; column 1 returns the plain result text.
            ResultRecord rec = (ResultRecord)m_results.elementAt(row);
            if (column == 0)
                return rec;
            else
                return rec.getResult();
        }
    }

    /**
     * Edits are discarded.
     */
    public void setValue(int row, int column, Object newValue)
    {
    }

    public void addGridListener(GridListener listener)
    {
        m_notifier.addListener(listener);
    }

    public void removeGridListener(GridListener listener)
    {
        m_notifier.removeListener(listener);
    }
}
