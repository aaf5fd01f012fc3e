/*
 * Adapts a vector of ResultsOfActionRecord objects to the Grid interface as a two-column table.
 * Column 0 yields the record itself and column 1 its result string, while row -1 yields the
 * localized header labels. A second constructor builds a filtered copy of another grid's records,
 * keeping each record whose status bit is set in a mask. The row count is cached, so after a
 * record is appended to the vector passed in, rowAdded must be called for it to show.
 */
package pvcs.suite.gui;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;

class ResultsGrid implements Grid
{
   /**
    * Bit masks over record statuses: ALL_RECORDS is 1|2|4, so every status is kept.
    */
   public static final int ALL_RECORDS = 7;
   public static final int INFO_RECORDS = 1;
   public static final int ERROR_RECORDS = 2;
   public static final int WARNING_RECORDS = 4;
   /**
    * WARNING_RECORDS | ERROR_RECORDS (4|2), which drops info records.
    */
   public static final int WARNING_ERROR_RECORDS = 6;

   /**
    * The class literal is resolved once through classForName and cached in resultsGridClass for
    * both label lookups.
    */
   final static String c_nameLabel =
      I18n.getStr(ResultsGrid.resultsGridClass == null
                  ? ResultsGrid.resultsGridClass = classForName("pvcs.suite.gui.ResultsGrid")
                  : ResultsGrid.resultsGridClass,
                  "NAME_COLUMN", "Item");
   final static String c_statusLabel =
      I18n.getStr(ResultsGrid.resultsGridClass == null
                  ? ResultsGrid.resultsGridClass = classForName("pvcs.suite.gui.ResultsGrid")
                  : ResultsGrid.resultsGridClass,
                  "STATUS_COLUMN", "Result");

   protected GridNotifier m_notifier = new GridNotifier(this);
   protected Vector       m_results;

   /**
    * getRows reports this count rather than m_results.size(), so it changes only at construction
    * and in rowAdded.
    */
   protected int          m_resultsSize;

   public ResultsGrid(Vector results)
   {
      m_results = results;
      m_resultsSize = results.size();
   }

   public ResultsGrid(ResultsGrid gridToCopyFrom, int recordTypeToCopy)
   {
      m_results = new Vector();
      Vector results = gridToCopyFrom.m_results;
      Vector globalResultsSubset = m_results;
      Enumeration enumeration = results.elements();
      while (enumeration.hasMoreElements())
      {
         ResultsOfActionRecord currentRecord = (ResultsOfActionRecord)enumeration.nextElement();
         // Check for the various different statuses of
         // ResultsOfActionRecord and check their respective bitmask
         // to see if they should be copied.
         switch (currentRecord.getResultStatus())
         {
            case ResultsOfActionRecord.WARNING_STATUS:
            {
               if ((recordTypeToCopy & WARNING_RECORDS) != 0)
               {
                  globalResultsSubset.addElement(currentRecord);
               }
               break;
            }
            case ResultsOfActionRecord.ERROR_STATUS:
            {
               if ((recordTypeToCopy & ERROR_RECORDS) != 0)
               {
                  globalResultsSubset.addElement(currentRecord);
               }
               break;
            }
            case ResultsOfActionRecord.INFO_STATUS:
            {
               if ((recordTypeToCopy & INFO_RECORDS) != 0)
               {
                  globalResultsSubset.addElement(currentRecord);
               }
               break;
            }
         }
      }

      m_resultsSize = m_results.size();
   }

   public Enumeration getObjects()
   {
      // Returns null rather than an empty enumeration when there is no vector.
      return m_results != null ?  m_results.elements() : null;
   }

   public void rowAdded()
   {
      // Expects exactly one element to have been added to m_results for each call, or getValue
      // will index past its end.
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

   /**
    * Column -1 has no content, and row -1 is the header row.
    */
   public Object getValue(int row, int col)
   {
      if(col == -1)
      {
         return null;
      }

      if(row == -1)
      {
         return col == 0 ? c_nameLabel : c_statusLabel;
      }

      // Throws ArrayIndexOutOfBoundsException if row is at or beyond the vector's size.
      ResultsOfActionRecord record = (ResultsOfActionRecord)m_results.elementAt(row);
      return col == 0 ? (Object)record : (Object)record.getResultString();
   }

   /**
    * Edits are ignored, so the grid is read-only.
    */
   public void setValue(int row, int col, Object value)
   {
   }

   public void addGridListener(GridListener l)
   {
      m_notifier.addListener(l);
   }

   public void removeGridListener(GridListener l)
   {
      m_notifier.removeListener(l);
   }

   static Class resultsGridClass;

  /**
    * Looks up a class by name, rethrowing a missing class as
    * <code>NoClassDefFoundError</code>.
    */
   static Class classForName(String c)
   {
       try
       {
           return Class.forName(c);
       }
       catch (ClassNotFoundException x)
       {
           // Turns the checked exception into an Error, so callers in static initializers need no
           // try block.
           throw new NoClassDefFoundError(x.getMessage());
       }
   }
}
