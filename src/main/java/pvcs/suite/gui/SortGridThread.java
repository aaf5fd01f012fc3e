/*
 * Base for column-sort threads; every instance shares one static SingletonThreadData.
 */
package pvcs.suite.gui;

import pvcs.gui.SingletonThread;
import pvcs.gui.SingletonThreadData;
import pvcs.i18n.I18n;
import pvcs.indius.grid.GridView;

public abstract class SortGridThread extends SingletonThread
{
    static SingletonThreadData c_threadData = new SingletonThreadData();	
    GridView m_gridView = null;
    int m_column = 0;

    public SortGridThread(GridView gridView, int col)
    {
        super(c_threadData);
        m_gridView = gridView;
        m_column = col;
        // The thread starts from the constructor, so the grid and column must be assigned first;
        // the thread name is localized.
        start(I18n.getStr(this, "GRID_SORTER_THREAD", "Grid Column Sorter"));
    }

    /**
     * Stops the thread recorded in the shared data, if any, and swallows a NullPointerException
     * from that call.
     */
    public static void stopThread()
    {
        if (c_threadData.m_currentSingletonThread != null)
        {
            try
            {
                c_threadData.m_currentSingletonThread._stopThread();
            }
            catch (NullPointerException e)
            {
            }
        }
    }
}
