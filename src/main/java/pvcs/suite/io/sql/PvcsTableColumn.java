package pvcs.suite.io.sql;

/**
 * This is a representation of a database column.
 * Implements the PvcsColumn interface.
 *
 */

public class PvcsTableColumn implements PvcsColumn {

    /**
     * The name of the column
     */
    public String m_columnName;

    /**
     * The data type of the column as defined by JDBC.
     */
    public short m_dataType;

    /**
     * The name of the data type as used by the DBMS.
     */
    public String m_typeName;

    /**
     * The column's size in decimal or bytes.
     */
    public int m_columnSize;

    /**
     * Indicates if the column contains nill values.
     */
    public int m_containNulls;



    /**
     * Defualt constructor
     */
	public PvcsTableColumn(){

	}


    //---- Methods from PvcsColumn Interface becomes ---------------------------------------------------

    /**
     * From the PvcsColumn Interface
     * @return the name of this column
     */
    public String getColumnName(){
        return m_columnName;
    }

    /**
     * From the PvcsColumn Interface
     * @return the SQL data type of this column
     */
    public short getSQLDataType(){
        // One of the java.sql.Types codes, as reported by JDBC.
        return m_dataType;
    }

    /**
     * From the PvcsColumn Interface
     * @return the name of the data type used by the DBMS
     */
    public String getDBMSTypeName(){
        return m_typeName;
    }

    /**
     * From the PvcsColumn Interface
     * @return the decimal or byte size of the column
     */
    public int getPrecision(){
        // Decimal digits for numeric columns, bytes for others, as stored in m_columnSize.
        return m_columnSize;
    }

    //---- End of methods from PvcsColumn Interface  ---------------------------------------------------


}
