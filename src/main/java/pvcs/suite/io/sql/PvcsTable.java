package pvcs.suite.io.sql;

import java.util.Vector;

/**
 * This class represents a database table.
 * It also extends the PvcsSchemaObject interface.
 * All PvcsSchemaObjects must have database names.
 *
 */

public class PvcsTable implements PvcsSchemaObject {

    /**
     * The ID of the table
     */
    public int m_tableId;

    /**
     * The name of the catalog this table belongs to.
     */
    public String m_catalog;

    /**
     * Tha name of the schema this table belongs to.
     */
    public String m_schema;

    /**
     * The nameo of the table.
     */
    public String m_name;

    /**
     * The type of the table.
     */
    public String m_tableType;

    /**
     * A list of columns in this table.
     */
    private Vector m_columnList;


    /**
     * Default constructor
     */
	public PvcsTable(){
        // Starts empty; until columns are added, every getColumn call returns null.
        m_columnList = new Vector();
	}


    /**
     * Returns the column specified by the given column id.
     * @return a PvcsTableColumn object
     * @param columnId the id of the column requested
     */

    public PvcsTableColumn getColumn(int columnId){
        try{
            // Column ids follow the table id, so the first column has id m_tableId+1; with
            // m_tableId 26000, column id 26003 maps to list index 2.
            return (PvcsTableColumn)m_columnList.elementAt(columnId-m_tableId-1);
        }
		catch (ArrayIndexOutOfBoundsException ex){
			// An id outside the columns added so far gives null instead of an exception.
			return null;
        }
    }


    /**
     * Returns the index within this table of the column specified by the columnId.
     * @return the index of the column
     * @param columnId the id of the column requested
     */
    public int getColumnIndex(int columnId){
        // This is one more than the list index used by getColumn: with m_tableId 26000, column
        // 26003 gives 3 here but is stored at index 2.
        return (columnId - m_tableId);
    }


    /**
     * Adds a column to this table.
     * @param col a PvcsTableColumn object representing the column
     */
    public void addColumn(PvcsTableColumn col){
        // Columns must be added in id order, since getColumn finds them by position rather than by
        // id.
        m_columnList.addElement(col);
    }


    //---- Methods from PvcsSchemaObject Interface becomes ---------------------------------------------


    /**
     * From the PvcsSchemaObject interface
     * @return the name of the catalog for this object
     */
    public String getCatalogName(){
        return m_catalog;
    }

    /**
     * From the PvcsSchemaObject interface
     * @return the name of the schema for this object
     */
    public String getSchemaName(){
        return m_schema;
    }

    /**
     * From the PvcsSchemaObject interface
     * @return the name of this object
     */
    public String getName(){
        return m_name;
    }

    //---- Methods from PvcsSchemaObject Interface ends ------------------------------------------------

}
